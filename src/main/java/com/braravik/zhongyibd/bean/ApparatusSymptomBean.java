/*
 * Holds one selectable symptom with a string id and a display name, plus the selection flag the
 * grid toggles in place; the flag starts false in every new bean.
 */
package com.braravik.zhongyibd.bean;

import java.io.Serializable;

/**
 * selected is kept on the client only.
 */
public class ApparatusSymptomBean implements Serializable {

    private String id;
    private String name;
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
