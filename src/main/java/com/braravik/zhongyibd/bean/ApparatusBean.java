/*
 * Holds one symptom group: its numeric id, display name and the symptom beans shown in its grid.
 * The list starts empty rather than null, and setArray replaces it outright, so code holding the
 * old list no longer sees changes.
 */
package com.braravik.zhongyibd.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A symptom group of Step9; id 1..6 selects heart, liver, spleen, lung, renal, blood.
 */
public class ApparatusBean implements Serializable {

    private int id;
    private String name;
    private ArrayList<ApparatusSymptomBean> array = new ArrayList<ApparatusSymptomBean>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<ApparatusSymptomBean> getArray() {
        return array;
    }

    public void setArray(ArrayList<ApparatusSymptomBean> array) {
        this.array = array;
    }
}
