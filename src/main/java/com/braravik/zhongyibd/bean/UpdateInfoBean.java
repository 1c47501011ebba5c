/*
 * Holds one update notice as four strings: title, description text, the force flag and the url to
 * fetch. force_update is kept as a string like the others, and every field stays null until set.
 */
package com.braravik.zhongyibd.bean;

import java.io.Serializable;

/**
 * force_update "1" makes the update dialog impossible to dismiss.
 */
public class UpdateInfoBean implements Serializable {

    private String title;
    private String version_desc;
    private String force_update;
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVersion_desc() {
        return version_desc;
    }

    public void setVersion_desc(String version_desc) {
        this.version_desc = version_desc;
    }

    public String getForce_update() {
        return force_update;
    }

    public void setForce_update(String force_update) {
        this.force_update = force_update;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
