// Stand-in for MPAndroidChart 2.1 (not served by any registry here): a y axis, labels outside the chart.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }

    private boolean mStartAtZero = true;

    /** Labels are always drawn outside the chart area, the only position this stand-in has. */
    public void setPosition(YAxisLabelPosition position) {
    }

    public void setStartAtZero(boolean startAtZero) {
        mStartAtZero = startAtZero;
    }

    public boolean isStartAtZeroEnabled() {
        return mStartAtZero;
    }
}
