/*
 * Holds four strings, avatar, username, position and qrcode, each stored and returned by its
 * accessor without change or checks; an unset field reads as null.
 */
package com.braravik.zhongyibd.bean;

import java.io.Serializable;

public class QuickBean implements Serializable {

    private String avatar;
    private String username;
    private String position;
    private String qrcode;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }
}
