// Stand-in for MPAndroidChart 2.1 (not served by any registry here): what every chart part has.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {

    private boolean mEnabled = true;
    private float mTextSizeDp = 10f;
    private int mTextColor = 0xff000000;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public void setTextSize(float sizeDp) {
        // The stub stores the size unchanged; MPAndroidChart clamps it to 6 to 24 dp.
        mTextSizeDp = sizeDp;
    }

    public float getTextSize() {
        return mTextSizeDp;
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public int getTextColor() {
        return mTextColor;
    }
}
