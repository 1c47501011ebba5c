// Stand-in for MPAndroidChart 2.1 (not served by any registry here): the legend (a dot and the label of each data set).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    public enum LegendForm {
        CIRCLE
    }

    private float mFormSizeDp = 8f;

    /** Every legend entry is drawn as a circle, the only form this stand-in has. */
    public void setForm(LegendForm form) {
    }

    public void setFormSize(float sizeDp) {
        mFormSizeDp = sizeDp;
    }

    public float getFormSize() {
        return mFormSizeDp;
    }
}
