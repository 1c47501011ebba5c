/*
 * Carries a set of String values grouped as describe, analysis and advice, each in _txt,
 * _recording and _pic form, plus note_id and three fields about a person. Getters return exactly
 * what the setters stored, with no validation or conversion, and Serializable lets an instance
 * travel whole through Java serialization.
 */
package com.braravik.zhongyibd.bean;

import java.io.Serializable;

/**
 * 病历详情
 */
public class BingliDetailBean implements Serializable{
    /**
     * Each group keeps its text, recording and pic values independently, so a reader should check
     * each one for null rather than assume that a present text value means the other two are
     * present.
     */
    private String describe_txt;
    private String describe_recording;
    private String describe_pic;
    private String analysis_txt;
    private String analysis_recording;
    private String analysis_pic;
    private String advice_txt;
    private String advice_recording;
    private String advice_pic;
    private String note_id;

    private String user_name;

    private String gender;
    /**
     * Age is kept as a String, so it is stored exactly as received, may be empty or non-numeric,
     * and must be parsed by any caller that compares or computes with it.
     */
    private String age;

    /**
     * Setters overwrite unconditionally, including with null, so a later call replaces any earlier
     * value.
     */
    public void setDescribe_txt(String describe_txt) {
        this.describe_txt = describe_txt;
    }

    public void setDescribe_recording(String describe_recording) {
        this.describe_recording = describe_recording;
    }

    public void setDescribe_pic(String describe_pic) {
        this.describe_pic = describe_pic;
    }

    public void setAnalysis_txt(String analysis_txt) {
        this.analysis_txt = analysis_txt;
    }

    public void setAnalysis_recording(String analysis_recording) {
        this.analysis_recording = analysis_recording;
    }

    public void setAnalysis_pic(String analysis_pic) {
        this.analysis_pic = analysis_pic;
    }

    public void setAdvice_txt(String advice_txt) {
        this.advice_txt = advice_txt;
    }

    public void setAdvice_recording(String advice_recording) {
        this.advice_recording = advice_recording;
    }

    public void setAdvice_pic(String advice_pic) {
        this.advice_pic = advice_pic;
    }

    public void setNote_id(String note_id) {
        this.note_id = note_id;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getDescribe_txt() {
        return describe_txt;
    }

    public String getDescribe_recording() {
        return describe_recording;
    }

    public String getDescribe_pic() {
        return describe_pic;
    }

    public String getAnalysis_txt() {
        return analysis_txt;
    }

    public String getAnalysis_recording() {
        return analysis_recording;
    }

    public String getAnalysis_pic() {
        return analysis_pic;
    }

    public String getAdvice_txt() {
        return advice_txt;
    }

    public String getAdvice_recording() {
        return advice_recording;
    }

    public String getAdvice_pic() {
        return advice_pic;
    }

    public String getNote_id() {
        return note_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getGender() {
        return gender;
    }

    public String getAge() {
        return age;
    }
}
