/*
 * Holds one doctor row as five strings. integrity carries only the number, without a percent sign;
 * the doctor list appends "%" to it and leaves the column blank when it is null. The date and
 * phone are passed to the row unchanged.
 */
package com.braravik.zhongyibd.bean;

import java.io.Serializable;

/**
 * A row of the signed/unsigned doctor lists; integrity is the profile completeness in percent.
 */
public class DoctorBean implements Serializable {

    private String id;
    private String name;
    private String phone;
    private String create_date;
    private String integrity;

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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getIntegrity() {
        return integrity;
    }

    public void setIntegrity(String integrity) {
        this.integrity = integrity;
    }
}
