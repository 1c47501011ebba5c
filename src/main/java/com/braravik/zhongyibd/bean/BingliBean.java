/*
 * Carries one stored case as plain string fields with getters and setters. Every field, including
 * age and gender, is a string. The case card therefore tests gender against "1" and "2", and
 * prints age unchanged once it is non-empty. order_id is the only value the card passes on when it
 * opens the case record.
 */
package com.braravik.zhongyibd.bean;

import java.io.Serializable;

/**
 * A row of the case list (Cases); gender "2" is female, describe_txt is the case summary.
 */
public class BingliBean implements Serializable {

    private String order_id;
    private String user_name;
    private String gender;
    private String age;
    private String create_date;
    private String describe_txt;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getDescribe_txt() {
        return describe_txt;
    }

    public void setDescribe_txt(String describe_txt) {
        this.describe_txt = describe_txt;
    }
}
