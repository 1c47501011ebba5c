/*
 * Holds one record that mixes String and int values behind plain getter and setter pairs. No
 * method derives, checks or combines values, and Serializable lets the instance be passed whole
 * through Java serialization.
 */
package com.braravik.zhongyibd.bean;

import java.io.Serializable;

public class HomeBean implements Serializable {
    /**
     * all_integral, level, the three _verify fields, read_count and ceiling are ints, so each
     * reads 0 until it is set and cannot signal an absent value apart from a real zero.
     */
    private int all_integral;
    private String uid;
    private String doctid;
    private String avatar;
    private String full_name;
    private String title;
    /**
     * money and ranking are Strings, so they keep whatever formatting was supplied and must be
     * parsed before any numeric comparison.
     */
    private String money;
    private int level;
    private String request;
    private String time;
    /**
     * The three verify fields are independent ints, and the class does not restrict them to any
     * range, so any int, including a negative one, is stored as given.
     */
    private int identity_verify;
    private int experience_verify;
    private int organization_verify;
    private String phone;
    private String ranking;
    private int read_count;
    /**
     * No code here links ceiling to all_integral, and no method compares them or caps one by the
     * other, so keeping them consistent is left to whoever sets them.
     */
    private int ceiling;

    public int getAll_integral() {
        return all_integral;
    }

    public void setAll_integral(int all_integral) {
        this.all_integral = all_integral;
    }

    public int getCeiling() {
        return ceiling;
    }

    public void setCeiling(int ceiling) {
        this.ceiling = ceiling;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setDoctid(String doctid) {
        this.doctid = doctid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setRequest(String request) {
        this.request = request;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setIdentity_verify(int identity_verify) {
        this.identity_verify = identity_verify;
    }

    public void setExperience_verify(int experience_verify) {
        this.experience_verify = experience_verify;
    }

    public void setOrganization_verify(int organization_verify) {
        this.organization_verify = organization_verify;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public String getUid() {
        return uid;
    }

    public String getDoctid() {
        return doctid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getFull_name() {
        return full_name;
    }

    public String getTitle() {
        return title;
    }

    public String getMoney() {
        return money;
    }

    public int getLevel() {
        return level;
    }

    public String getRequest() {
        return request;
    }

    public String getTime() {
        return time;
    }

    public int getIdentity_verify() {
        return identity_verify;
    }

    public int getExperience_verify() {
        return experience_verify;
    }

    public int getOrganization_verify() {
        return organization_verify;
    }

    public String getPhone() {
        return phone;
    }

    public String getRanking() {
        return ranking;
    }

    public int getRead_count() {
        return read_count;
    }

    public void setRead_count(int read_count) {
        this.read_count = read_count;
    }
}
