// Stand-in for MPAndroidChart 2.1 (not served by any registry here): the x axis, labels below the chart.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    /** Labels are always drawn below the chart, the only position this stand-in has. */
    public void setPosition(XAxisPosition position) {
    }
}
