/*
 * Holds one yes-or-no question and its answer; because flag starts at -1 rather than 0, a fresh
 * bean is never taken for a "no".
 */
package com.braravik.zhongyibd.bean;

import java.io.Serializable;

/**
 * flag 1 yes, 0 no; the default -1 leaves the question unanswered.
 */
public class TiCeBean implements Serializable {

    private String title;
    private int flag = -1;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }
}
