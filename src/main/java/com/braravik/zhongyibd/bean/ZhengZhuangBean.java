package com.braravik.zhongyibd.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One body region of Step7 with its symptoms. ymd is the onset duration "year-month-day", with "0"
 * for an empty part; it and the selected flags are filled in on the client.
 */
public class ZhengZhuangBean implements Serializable {

    private String body_name;
    private String ymd;
    /**
     * Starts as an empty list, so getArray() returns non-null unless setArray is given null.
     */
    private List<ArrayEntity> array = new ArrayList<ArrayEntity>();

    public String getBody_name() {
        return body_name;
    }

    public void setBody_name(String body_name) {
        this.body_name = body_name;
    }

    public String getYmd() {
        return ymd;
    }

    public void setYmd(String ymd) {
        this.ymd = ymd;
    }

    public List<ArrayEntity> getArray() {
        return array;
    }

    public void setArray(List<ArrayEntity> array) {
        this.array = array;
    }

    /**
     * One symptom of the region. Java defaults selected to false until the client sets it.
     */
    public static class ArrayEntity implements Serializable {

        private String name;
        private boolean selected;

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
}
