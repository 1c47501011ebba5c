/*
 * Supplies a SlideProgress subclass with a fixed color ramp, hour labels, heading text and icons
 * for picking a time range; the parent class reads these overrides to draw itself. getInfoText
 * clamps both indices into the label range before lookup, so it accepts any int.
 */
package com.braravik.zhongyibd.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.braravik.zhongyibd.R;

public class TimeSlideProgress extends SlideProgress {

    /**
     * Fourteen background colors, twice the number of hour labels; getBgColors returns this same
     * array.
     */
    private int[] colors = {Color.parseColor("#fffadf"), Color.parseColor("#fff9b5"), Color.parseColor("#ffee91"),
            Color.parseColor("#ffe16a"), Color.parseColor("#ffcb66"), Color.parseColor("#ffba44"),
            Color.parseColor("#fca51b"), Color.parseColor("#ff8a00"), Color.parseColor("#ff7800"),
            Color.parseColor("#ec5e00"), Color.parseColor("#bd4300"), Color.parseColor("#510674"),
            Color.parseColor("#45065d"), Color.parseColor("#31004a")};
    /**
     * Seven labels spaced two hours apart; their count sets the index range that getInfoText
     * accepts.
     */
    private String[] titles = {"8:00", "10:00", "12:00", "14:00", "16:00", "18:00", "20:00"};

    public TimeSlideProgress(Context context, AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TimeSlideProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimeSlideProgress(Context context) {
        this(context, null);
    }

    @Override
    public int[] getBgColors() {
        return colors;
    }

    @Override
    public String[] getTitles() {
        return titles;
    }

    @Override
    public String getTopText() {
        return "出诊时间";
    }

    @Override
    public String getInfoText(int topIndex, int bottomIndex) {
        // Negative indices become 0 and indices past the end become the last one, so topIndex -2
        // gives "8:00" and bottomIndex 9 gives "20:00".
        if (topIndex <= 0)
            topIndex = 0;
        topIndex = (topIndex > titles.length - 1 ? titles.length - 1 : topIndex);
        String topStr = titles[topIndex];
        if (bottomIndex <= 0)
            bottomIndex = 0;
        bottomIndex = (bottomIndex > titles.length - 1 ? titles.length - 1 : bottomIndex);
        String bottomStr = titles[bottomIndex];
        // Joins the two labels with six em dashes and a space, as in "10:00—————— 16:00"; the
        // order of the two indices is not checked.
        return topStr + "\u2014\u2014\u2014\u2014\u2014\u2014 " + bottomStr;
    }

    @Override
    public boolean isExclusive() {
        return true;
    }

    @Override
    public int getTopIcon() {
        return R.mipmap.icon_time_d;
    }

    @Override
    public int getBottomIcon() {
        return R.mipmap.icon_time_n;
    }

}
