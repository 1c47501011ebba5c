/*
 * Holds one message as a title, a numeric type, a date, a text and a link. type is an int, so a
 * bean whose type was never set reads as 0, which is not among the listed kinds. The other fields
 * are strings and stay null until set.
 */
package com.braravik.zhongyibd.bean;

import java.io.Serializable;

/**
 * type: 1 system, 2 consultation, 3 review passed, 4 review failed, 5 prescription request.
 */
public class MessageBean implements Serializable {

    private String title;
    private int type;
    private String create_date;
    private String message;
    private String href;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }
}
