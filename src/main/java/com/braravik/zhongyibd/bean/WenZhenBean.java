/*
 * Gathers the answers of one consultation form in string fields, one per upload parameter, and
 * derives three more parameters from a list of body-region beans. Each plain field is stored and
 * returned unchanged, with no check or conversion, so unset answers stay null. The three derived
 * getters rebuild their strings from the region list on every call through joinParts. All three
 * apply the same skip rule, so their comma-separated entries line up by position, as long as the
 * list does not change between calls.
 */
package com.braravik.zhongyibd.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Answers collected by Step1..Step9 and sent by Step10 as the OrderCases parameters.
 */
public class WenZhenBean implements Serializable {

    /**
     * Identifies the order the answers are uploaded for; nothing here checks that it is set.
     */
    private String order_id;
    /**
     * Gender, age, height and weight are strings as entered, with no parsing or range check.
     */
    private String gender;
    private String name;
    private String age;
    private String professional;
    private String height;
    private String weight;
    private String allergy;
    private String medical_history;
    private String life_history;
    private String choose;
    /**
     * Each visits_ field holds one answer as a whole string; unlike visits_part and its siblings
     * below, none of them is derived.
     */
    private String visits_water;
    private String visits_try;
    private String visits_mouth_feel;
    private String visits_appetite;
    private String visits_bianci;
    private String visits_bianzhi;
    private String visits_paigan;
    private String visits_output;
    private String visits_time;
    private String visits_feel;
    private String mood;
    private String sleep;
    private String since_morning;
    private String situation;
    private String inspection_color;
    private String inspection_tongue;
    private String inspection_face;
    private String hear_voice;
    private String hear_language;
    private String hear_breathing;
    private String hear_supplement;
    private String heart;
    private String liver;
    private String renal;
    private String spleen;
    private String lung;
    private String life;
    /**
     * The six diagnosis_ fields from heart to blood match by name the six groups an ApparatusBean
     * id selects. diagnosis_other has no group of its own, and none of these fields is derived
     * from the organ fields above.
     */
    private String diagnosis_heart;
    private String diagnosis_liver;
    private String diagnosis_spleen;
    private String diagnosis_lung;
    private String diagnosis_renal;
    private String diagnosis_blood;
    private String diagnosis_other;
    /**
     * Starts as an empty list, so the derived getters return "" before any region is set; only a
     * later setZhengZhuangBeans(null) sends joinParts down its null branch.
     */
    private List<ZhengZhuangBean> zhengZhuangBeans = new ArrayList<ZhengZhuangBean>();

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getProfessional() {
        return professional;
    }

    public void setProfessional(String professional) {
        this.professional = professional;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getAllergy() {
        return allergy;
    }

    public void setAllergy(String allergy) {
        this.allergy = allergy;
    }

    public String getMedical_history() {
        return medical_history;
    }

    public void setMedical_history(String medical_history) {
        this.medical_history = medical_history;
    }

    public String getLife_history() {
        return life_history;
    }

    public void setLife_history(String life_history) {
        this.life_history = life_history;
    }

    public String getChoose() {
        return choose;
    }

    public void setChoose(String choose) {
        this.choose = choose;
    }

    public String getVisits_water() {
        return visits_water;
    }

    public void setVisits_water(String visits_water) {
        this.visits_water = visits_water;
    }

    public String getVisits_try() {
        return visits_try;
    }

    public void setVisits_try(String visits_try) {
        this.visits_try = visits_try;
    }

    public String getVisits_mouth_feel() {
        return visits_mouth_feel;
    }

    public void setVisits_mouth_feel(String visits_mouth_feel) {
        this.visits_mouth_feel = visits_mouth_feel;
    }

    public String getVisits_appetite() {
        return visits_appetite;
    }

    public void setVisits_appetite(String visits_appetite) {
        this.visits_appetite = visits_appetite;
    }

    public String getVisits_bianci() {
        return visits_bianci;
    }

    public void setVisits_bianci(String visits_bianci) {
        this.visits_bianci = visits_bianci;
    }

    public String getVisits_bianzhi() {
        return visits_bianzhi;
    }

    public void setVisits_bianzhi(String visits_bianzhi) {
        this.visits_bianzhi = visits_bianzhi;
    }

    public String getVisits_paigan() {
        return visits_paigan;
    }

    public void setVisits_paigan(String visits_paigan) {
        this.visits_paigan = visits_paigan;
    }

    public String getVisits_output() {
        return visits_output;
    }

    public void setVisits_output(String visits_output) {
        this.visits_output = visits_output;
    }

    public String getVisits_time() {
        return visits_time;
    }

    public void setVisits_time(String visits_time) {
        this.visits_time = visits_time;
    }

    public String getVisits_feel() {
        return visits_feel;
    }

    public void setVisits_feel(String visits_feel) {
        this.visits_feel = visits_feel;
    }

    public String getMood() {
        return mood;
    }

    public void setMood(String mood) {
        this.mood = mood;
    }

    public String getSleep() {
        return sleep;
    }

    public void setSleep(String sleep) {
        this.sleep = sleep;
    }

    public String getSince_morning() {
        return since_morning;
    }

    public void setSince_morning(String since_morning) {
        this.since_morning = since_morning;
    }

    public String getSituation() {
        return situation;
    }

    public void setSituation(String situation) {
        this.situation = situation;
    }

    public String getInspection_color() {
        return inspection_color;
    }

    public void setInspection_color(String inspection_color) {
        this.inspection_color = inspection_color;
    }

    public String getInspection_tongue() {
        return inspection_tongue;
    }

    public void setInspection_tongue(String inspection_tongue) {
        this.inspection_tongue = inspection_tongue;
    }

    public String getInspection_face() {
        return inspection_face;
    }

    public void setInspection_face(String inspection_face) {
        this.inspection_face = inspection_face;
    }

    public String getHear_voice() {
        return hear_voice;
    }

    public void setHear_voice(String hear_voice) {
        this.hear_voice = hear_voice;
    }

    public String getHear_language() {
        return hear_language;
    }

    public void setHear_language(String hear_language) {
        this.hear_language = hear_language;
    }

    public String getHear_breathing() {
        return hear_breathing;
    }

    public void setHear_breathing(String hear_breathing) {
        this.hear_breathing = hear_breathing;
    }

    public String getHear_supplement() {
        return hear_supplement;
    }

    public void setHear_supplement(String hear_supplement) {
        this.hear_supplement = hear_supplement;
    }

    public String getHeart() {
        return heart;
    }

    public void setHeart(String heart) {
        this.heart = heart;
    }

    public String getLiver() {
        return liver;
    }

    public void setLiver(String liver) {
        this.liver = liver;
    }

    public String getRenal() {
        return renal;
    }

    public void setRenal(String renal) {
        this.renal = renal;
    }

    public String getSpleen() {
        return spleen;
    }

    public void setSpleen(String spleen) {
        this.spleen = spleen;
    }

    public String getLung() {
        return lung;
    }

    public void setLung(String lung) {
        this.lung = lung;
    }

    public String getLife() {
        return life;
    }

    public void setLife(String life) {
        this.life = life;
    }

    public String getDiagnosis_heart() {
        return diagnosis_heart;
    }

    public void setDiagnosis_heart(String diagnosis_heart) {
        this.diagnosis_heart = diagnosis_heart;
    }

    public String getDiagnosis_liver() {
        return diagnosis_liver;
    }

    public void setDiagnosis_liver(String diagnosis_liver) {
        this.diagnosis_liver = diagnosis_liver;
    }

    public String getDiagnosis_spleen() {
        return diagnosis_spleen;
    }

    public void setDiagnosis_spleen(String diagnosis_spleen) {
        this.diagnosis_spleen = diagnosis_spleen;
    }

    public String getDiagnosis_lung() {
        return diagnosis_lung;
    }

    public void setDiagnosis_lung(String diagnosis_lung) {
        this.diagnosis_lung = diagnosis_lung;
    }

    public String getDiagnosis_renal() {
        return diagnosis_renal;
    }

    public void setDiagnosis_renal(String diagnosis_renal) {
        this.diagnosis_renal = diagnosis_renal;
    }

    public String getDiagnosis_blood() {
        return diagnosis_blood;
    }

    public void setDiagnosis_blood(String diagnosis_blood) {
        this.diagnosis_blood = diagnosis_blood;
    }

    public String getDiagnosis_other() {
        return diagnosis_other;
    }

    public void setDiagnosis_other(String diagnosis_other) {
        this.diagnosis_other = diagnosis_other;
    }

    /**
     * Stores the list by reference, so selections changed on its beans afterwards show up in the
     * next derived getter call without setting the list again. There is no getter, so the three
     * derived strings are the only way this class reads the list.
     */
    public void setZhengZhuangBeans(List<ZhengZhuangBean> zhengZhuangBeans) {
        this.zhengZhuangBeans = zhengZhuangBeans;
    }

    // Only the regions with a selected symptom count, in the same order in all three strings:
    // visits_part "上焦,四肢", visits_part_symptoms "头痛_胸闷,手麻", visits_ymd "0-3-0,1-0-0".
    public String getVisits_part() {
        // Region names of the regions with at least one selected symptom; a region with none adds
        // nothing, not even an empty entry.
        return joinParts(0);
    }

    /**
     * Each entry holds one counted region's selected symptom names joined with "_", in the order
     * of that region's array.
     */
    public String getVisits_part_symptoms() {
        return joinParts(1);
    }

    /**
     * Each entry is the region's ymd text as stored, or "0" when that is null or empty; no other
     * format check is made.
     */
    public String getVisits_ymd() {
        return joinParts(2);
    }

    /**
     * what: 0 the region name, 1 its selected symptom names joined by "_", 2 its "y-m-d" ("0" if unset).
     */
    private String joinParts(int what) {
        // A null list gives "" for all three getters, and an empty list gives "" as well because
        // the loop appends nothing.
        if (zhengZhuangBeans == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (ZhengZhuangBean bean : zhengZhuangBeans) {
            // Symptom names are collected for every region whatever value what has, because the
            // decision to skip a region rests on them.
            StringBuilder symptoms = new StringBuilder();
            // A region with a null array counts as having no selection and so is skipped.
            if (bean.getArray() != null) {
                for (ZhengZhuangBean.ArrayEntity entity : bean.getArray()) {
                    if (entity.isSelected()) {
                        // "_" goes before every name but the first, so selected names "a" then "b"
                        // give "a_b" with no trailing separator.
                        if (symptoms.length() > 0) {
                            symptoms.append("_");
                        }
                        symptoms.append(entity.getName());
                    }
                }
            }
            // Skipping here, before any separator is written, keeps empty regions out of all three
            // strings and keeps the entries of the three in step.
            if (symptoms.length() == 0) {
                continue;
            }
            // A "," is written only between entries: with regions A (x selected), B (none) and C
            // (y selected), the names come out "A,C", not "A,,C".
            if (sb.length() > 0) {
                sb.append(",");
            }
            // what picks the column; any value other than 0 or 1 falls through to the ymd branch.
            if (what == 0) {
                // body_name is appended as is, so a null name turns into the text "null".
                sb.append(bean.getBody_name());
            } else if (what == 1) {
                sb.append(symptoms);
            } else {
                // TextUtils.isEmpty treats null and "" alike, so both become "0"; a region with
                // ymd "1-0-0" keeps it, and one without a ymd gives "0".
                sb.append(TextUtils.isEmpty(bean.getYmd()) ? "0" : bean.getYmd());
            }
        }
        return sb.toString();
    }
}
