/*
 * Holds one record of String values plus one int, each reached through a plain setter and getter
 * pair with no checks, parsing or derived values. Serializable lets a whole instance be written
 * and read back by Java serialization.
 */
package com.braravik.zhongyibd.bean;

import java.io.Serializable;

/**
 * bd首页bean
 */
public class BDHomeBean implements Serializable{
    /**
     * Every String field stays null until its setter is called, because nothing here supplies
     * defaults, so a reader must handle null.
     */
    private String time;
    private String week;
    private String bd_id;
    private String bd_name;
    private String bd_position;
    private String bd_avatar;
    /**
     * doctor_month_count and kpi_count are kept as text, so any arithmetic needs the caller to
     * parse them first, and a non-numeric value is stored without complaint.
     */
    private String doctor_month_count;
    private String kpi_count;
    /**
     * As an int, kpi_percent reads 0 both when it was never set and when it was set to zero, and
     * the setter stores any int, including values below 0 or above 100.
     */
    private int kpi_percent;
    private String doctor_count;

    public void setTime(String time) {
        this.time = time;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public void setBd_id(String bd_id) {
        this.bd_id = bd_id;
    }

    public void setBd_name(String bd_name) {
        this.bd_name = bd_name;
    }

    public void setBd_position(String bd_position) {
        this.bd_position = bd_position;
    }

    public void setBd_avatar(String bd_avatar) {
        this.bd_avatar = bd_avatar;
    }

    public void setDoctor_month_count(String doctor_month_count) {
        this.doctor_month_count = doctor_month_count;
    }

    public void setKpi_count(String kpi_count) {
        this.kpi_count = kpi_count;
    }

    public void setKpi_percent(int kpi_percent) {
        this.kpi_percent = kpi_percent;
    }

    public void setDoctor_count(String doctor_count) {
        this.doctor_count = doctor_count;
    }

    public void setNodoctor_count(String nodoctor_count) {
        this.nodoctor_count = nodoctor_count;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * These two fields are declared after their setters, which Java allows because fields are
     * visible across the whole class body, so the placement has no effect on behavior.
     */
    private String nodoctor_count;
    private String price;

    public String getTime() {
        return time;
    }

    public String getWeek() {
        return week;
    }

    public String getBd_id() {
        return bd_id;
    }

    public String getBd_name() {
        return bd_name;
    }

    public String getBd_position() {
        return bd_position;
    }

    public String getBd_avatar() {
        return bd_avatar;
    }

    public String getDoctor_month_count() {
        return doctor_month_count;
    }

    public String getKpi_count() {
        return kpi_count;
    }

    public int getKpi_percent() {
        return kpi_percent;
    }

    public String getDoctor_count() {
        return doctor_count;
    }

    public String getNodoctor_count() {
        return nodoctor_count;
    }

    public String getPrice() {
        return price;
    }
}
