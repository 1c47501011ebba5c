/*
 * Pairs an id with a cooperation string; both are plain strings set and read through accessors
 * with no checks.
 */
package com.braravik.zhongyibd.bean;

import java.io.Serializable;

public class CoopBean implements Serializable {

    private String id;
    private String cooperation;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCooperation() {
        return cooperation;
    }

    public void setCooperation(String cooperation) {
        this.cooperation = cooperation;
    }
}
