/*
 * Describes one consultation user as string fields plus a tag array. Setters store the given
 * values and getters return them unchanged. getTags returns the stored array itself, so a caller
 * that writes into it changes the bean, and a null array must be checked before it is read. hx_id
 * is kept apart from both id and userid.
 */
package com.braravik.zhongyibd.bean;

import java.io.Serializable;

/**
 * A consultation user. id is sent as DocToUser's userid, userid as ShowTags/UpdateTags' userid;
 * tags may be null.
 */
public class ChatBean implements Serializable {

    private String id;
    private String userid;
    private String name;
    private String hx_id;
    private String avatar;
    private String create_date;
    private String[] tags;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHx_id() {
        return hx_id;
    }

    public void setHx_id(String hx_id) {
        this.hx_id = hx_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String[] getTags() {
        return tags;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }
}
