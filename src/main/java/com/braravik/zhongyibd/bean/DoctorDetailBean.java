/*
 * Stores one profile as Strings plus one list of Strings, with getters and setters that only pass
 * references in and out. Nothing is computed or checked, and Serializable lets an instance be
 * written out whole by Java serialization.
 */
package com.braravik.zhongyibd.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 医生信息
 */
public class DoctorDetailBean implements Serializable {

    private String doctor_id;
    private String name;
    private String phone;
    private String gender;
    private String identity;
    private String education_bg;
    private String employee_card;
    private String hospital;
    private String cooperation;
    private String avatar;
    private String integrity;
    /**
     * The setter keeps the caller's list reference rather than a copy, so later changes to that
     * list show through getGood_skills. For Java serialization to succeed, the runtime list object
     * must itself be serializable, such as an ArrayList.
     */
    private List<String> good_skills;

    /**
     * Held as a String rather than a boolean, so any flag test has to compare text, and null means
     * it was never set.
     */
    private String is_client_first;

    private String k;

    /**
     * education and organization are separate fields from education_bg and hospital, so setting
     * one field of a pair never changes the other.
     */
    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    /**
     * These fields sit below their accessors, which Java permits because fields are visible
     * throughout the class body.
     */
    private String education;
    private String organization;

    public String getIs_client_first() {
        return is_client_first;
    }

    public void setIs_client_first(String is_client_first) {
        this.is_client_first = is_client_first;
    }

    public String getK() {
        return k;
    }

    public void setK(String k) {
        this.k = k;
    }

    public void setDoctor_id(String doctor_id) {
        this.doctor_id = doctor_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setEducation_bg(String education_bg) {
        this.education_bg = education_bg;
    }

    public void setEmployee_card(String employee_card) {
        this.employee_card = employee_card;
    }

    public void setHospital(String hospital) {
        this.hospital = hospital;
    }

    public void setCooperation(String cooperation) {
        this.cooperation = cooperation;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setIntegrity(String integrity) {
        this.integrity = integrity;
    }

    public void setGood_skills(List<String> good_skills) {
        this.good_skills = good_skills;
    }

    public String getDoctor_id() {
        return doctor_id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getIdentity() {
        return identity;
    }

    public String getEducation_bg() {
        return education_bg;
    }

    public String getEmployee_card() {
        return employee_card;
    }

    public String getHospital() {
        return hospital;
    }

    public String getCooperation() {
        return cooperation;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIntegrity() {
        return integrity;
    }

    public List<String> getGood_skills() {
        return good_skills;
    }
}
