/*
 * Holds one record of Strings, a double, a long and an int behind plain accessors, with no
 * calculation, formatting or validation. Serializable lets an instance be written whole by Java
 * serialization.
 */
package com.braravik.zhongyibd.bean;

import java.io.Serializable;

public class OrderBean implements Serializable{

    private String address;
    /**
     * amount and reward are Strings, so money values keep their text form and need parsing before
     * any arithmetic.
     */
    private String amount;
    private String detail_name;
    /**
     * distance reads 0.0 until it is set, so a real zero and a missing value look the same, and
     * the setter stores NaN or negative values unchanged.
     */
    private double distance;
    private String order_id;
    private String reward;
    private String serice_name;
    /**
     * sub_date and sub_time are separate Strings rather than a parsed date, so any format is
     * accepted and combining or comparing them is left to callers.
     */
    private String sub_date;
    private String sub_time;
    /**
     * treatment_time and treatment_type are both 0 until set, and the class attaches no unit, time
     * zone or allowed set of values to them.
     */
    private long treatment_time;
    private int treatment_type;
    private String type;
    private String user_name;
    private String order_tel;

    public int getTreatment_type() {
        return treatment_type;
    }

    public void setTreatment_type(int treatment_type) {
        this.treatment_type = treatment_type;
    }

    public long getTreatment_time() {
        return treatment_time;
    }

    public void setTreatment_time(long treatment_time) {
        this.treatment_time = treatment_time;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getOrder_tel() {
        return order_tel;
    }

    public void setOrder_tel(String order_tel) {
        this.order_tel = order_tel;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public void setDetail_name(String detail_name) {
        this.detail_name = detail_name;
    }

    public void setSerice_name(String serice_name) {
        this.serice_name = serice_name;
    }

    public void setSub_date(String sub_date) {
        this.sub_date = sub_date;
    }

    public void setSub_time(String sub_time) {
        this.sub_time = sub_time;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getDetail_name() {
        return detail_name;
    }

    public String getSerice_name() {
        return serice_name;
    }

    public String getSub_date() {
        return sub_date;
    }

    public String getSub_time() {
        return sub_time;
    }

    public String getAddress() {
        return address;
    }

    public String getAmount() {
        return amount;
    }

    public String getReward() {
        return reward;
    }

    public double getDistance() {
        return distance;
    }

    public String getType() {
        return type;
    }

    /**
     * name is declared last, which does not change behavior, and it is stored apart from user_name
     * and detail_name.
     */
    private String name;

    public String getName() {return name;}

    public void setName(String name) {this.name = name;}
}
