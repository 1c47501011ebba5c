/*
 * Holds one tag with its id, name, server state and a local select flag. state is an int and
 * select a boolean, so an unset bean reads as state 0 and not selected; only state 1 has a stated
 * meaning.
 */
package com.braravik.zhongyibd.bean;

import java.io.Serializable;

/**
 * state 1 means the doctor already gave this tag; select is kept on the client only.
 */
public class TagBean implements Serializable {

    private String id;
    private String tag_name;
    private int state;
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
