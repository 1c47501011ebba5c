/*
 * Holds Strings, one int and a list of Strings behind plain accessors, with no computation;
 * Serializable allows Java serialization of the whole instance.
 */
package com.braravik.zhongyibd.bean;

import java.io.Serializable;
import java.util.List;

public class MoneyBean implements Serializable {
    private String income_total;
    private String avatar;
    private String doctor_id;
    private String full_name;
    /**
     * income_total and total_revenue are separate Strings, and neither is computed from day_money,
     * so keeping them consistent is up to whoever sets them.
     */
    private String total_revenue;
    private int order_rate;
    /**
     * The list reference is stored and returned as-is, so the caller and this bean share one list,
     * and serialization needs the runtime list to be serializable.
     */
    private List<String> day_money;

    public void setIncome_total(String income_total) {
        this.income_total = income_total;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDoctor_id(String doctor_id) {
        this.doctor_id = doctor_id;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public void setTotal_revenue(String total_revenue) {
        this.total_revenue = total_revenue;
    }

    public void setOrder_rate(int order_rate) {
        this.order_rate = order_rate;
    }

    public void setDay_money(List<String> day_money) {
        this.day_money = day_money;
    }

    public String getIncome_total() {
        return income_total;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getDoctor_id() {
        return doctor_id;
    }

    public String getFull_name() {
        return full_name;
    }

    public String getTotal_revenue() {
        return total_revenue;
    }

    public int getOrder_rate() {
        return order_rate;
    }

    public List<String> getDay_money() {
        return day_money;
    }
}
