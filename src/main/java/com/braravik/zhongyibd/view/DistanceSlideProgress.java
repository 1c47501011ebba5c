/*
 * Supplies the data a SlideProgress needs for a distance slider and draws the icon_car bitmap over
 * the parent's drawing. That data is five background colors, six km labels, a heading string, two
 * icon resources and a non-exclusive flag. The bitmap is decoded once in the constructor and
 * reused by every onDraw.
 */
package com.braravik.zhongyibd.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import com.braravik.zhongyibd.R;

public class DistanceSlideProgress extends SlideProgress {
    private Bitmap bitmap;
    private int cartH;
    private int[] colors = {
            Color.parseColor("#edff59"),
            Color.parseColor("#c4ff67"),
            Color.parseColor("#91f328"),
            Color.parseColor("#3be21b"),
            Color.parseColor("#06cb19"),
    };
    private String[] titles = {
            "0km", "1km", "3km", "5km", "10km", "15km"
    };


    public DistanceSlideProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Decoded once here; its height is cached in cartH so each onDraw can center it without
        // reading the bitmap again.
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_car);
        cartH = bitmap.getHeight();
    }

    public DistanceSlideProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DistanceSlideProgress(Context context) {
        this(context, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Centers the bitmap vertically in backRect: with top 20, bottom 80 and cartH 40 it starts
        // at 20 + (60 - 40) / 2 = 30, and it is drawn at x = marginH after the parent has drawn.
        int top = backRect.top + (backRect.bottom - backRect.top - cartH) / 2;
        canvas.drawBitmap(bitmap, marginH, top, paint);
    }


    @Override
    public int[] getBgColors() {
        return colors;
    }

    @Override
    public String getTopText() {
        return "出诊距离";
    }

    @Override
    public String getInfoText(int topIndex, int bottomIndex) {
        // Both indices are clamped into 0..5 before the lookup, so -2 gives "0km" and 9 gives
        // "15km" instead of throwing.
        topIndex = topIndex <= 0 ? 0 : topIndex;
        topIndex = topIndex > titles.length - 1 ? titles.length - 1 : topIndex;
        String top = titles[topIndex];

        bottomIndex = bottomIndex <= 0 ? 0 : bottomIndex;
        bottomIndex = bottomIndex > titles.length - 1 ? titles.length - 1 : bottomIndex;
        String bottom = titles[bottomIndex];
        return "我家 " + top + "                  医院" + bottom;
    }

    @Override
    public boolean isExclusive() {
        return false;
    }

    @Override
    public String[] getTitles() {
        return titles;
    }

    @Override
    public int getTopIcon() {
        return R.mipmap.icon_setting_h;
    }

    @Override
    public int getBottomIcon() {
        return R.mipmap.icon_setting_y;
    }
}
