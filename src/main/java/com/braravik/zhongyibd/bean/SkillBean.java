/*
 * Pairs an id with one good_skills String, unlike DoctorDetailBean, where good_skills is a List;
 * the accessors only store and return values.
 */
package com.braravik.zhongyibd.bean;

import java.io.Serializable;

public class SkillBean implements Serializable {

    private String id;
    private String good_skills;

    public void setId(String id) {
        this.id = id;
    }

    public void setGood_skills(String good_skills) {
        this.good_skills = good_skills;
    }

    public String getId() {
        return id;
    }

    public String getGood_skills() {
        return good_skills;
    }
}
