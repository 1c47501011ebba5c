// Stand-in for MPAndroidChart 2.1 (not served by any registry here): a view that draws line data
// over x labels, with a y axis, grid, legend and description. It takes no touch input.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.text.DecimalFormat;
import java.util.List;

public class LineChart extends View {

    private static final int AXIS_COLOR = 0xff999999;
    private static final int GRID_BACKGROUND_COLOR = 0xfff0f0f0;
    private static final int FILL_ALPHA = 85;

    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();
    private final Legend mLegend = new Legend();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat mFormat = new DecimalFormat("#.##");
    private final float mDp;

    private LineData mData;
    private String mDescription = "";
    private boolean mDrawBorders;
    private boolean mDrawGridBackground = true;
    private float mPhaseX = 1f;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDp = context.getResources().getDisplayMetrics().density;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    /** The chart does not scroll, so there is no drag to slow down. */
    public void setDragDecelerationEnabled(boolean enabled) {
    }

    /** The chart takes no touch input (no dragging, zooming or highlighting) either way. */
    public void setTouchEnabled(boolean enabled) {
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setDescription(String desc) {
        mDescription = desc;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /** Reveals the lines from left to right over the given time. */
    public void animateX(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseX = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void setData(LineData data) {
        mData = data;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null || mData.getXVals().isEmpty()) {
            mPaint.setColor(AXIS_COLOR);
            mPaint.setTextSize(12 * mDp);
            mPaint.setTextAlign(Paint.Align.CENTER);
            // With no data this stub always draws this fixed text, whereas MPAndroidChart draws
            // its own no-data text, which setNoDataText can change.
            canvas.drawText("暂无数据", getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        List<String> xVals = mData.getXVals();

        // y range, widened to round steps
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        for (LineDataSet set : mData.getDataSets()) {
            for (Entry e : set.getYVals()) {
                min = Math.min(min, e.getVal());
                max = Math.max(max, e.getVal());
            }
        }
        if (min > max) {
            min = 0f;
            max = 1f;
        }
        if (mAxisLeft.isStartAtZeroEnabled()) {
            min = Math.min(0f, min);
            max = Math.max(0f, max);
        }
        if (max == min) {
            max = min + 1f;
        }
        double rawStep = (max - min) / 4.0;
        double mag = Math.pow(10, Math.floor(Math.log10(rawStep)));
        double norm = rawStep / mag;
        float step = (float) ((norm > 5 ? 10 : norm > 2 ? 5 : norm > 1 ? 2 : 1) * mag);
        min = (float) Math.floor(min / step) * step;
        max = (float) Math.ceil(max / step) * step;
        int yCount = Math.round((max - min) / step) + 1;
        String[] yLabels = new String[yCount];
        mPaint.setTextSize(mAxisLeft.getTextSize() * mDp);
        float yLabelWidth = 0f;
        for (int i = 0; i < yCount; i++) {
            yLabels[i] = mFormat.format(min + i * step);
            yLabelWidth = Math.max(yLabelWidth, mPaint.measureText(yLabels[i]));
        }

        // content area
        float gap = 8 * mDp;
        float xTextSize = mXAxis.getTextSize() * mDp;
        float legendHeight = mLegend.isEnabled() ? mLegend.getTextSize() * mDp + gap : 0f;
        float left = getPaddingLeft() + (mAxisLeft.isEnabled() ? yLabelWidth + gap : 0f) + gap;
        float right = getWidth() - getPaddingRight() - (mAxisRight.isEnabled() ? yLabelWidth + gap : 0f) - gap;
        float top = getPaddingTop() + gap;
        float bottom = getHeight() - getPaddingBottom() - (mXAxis.isEnabled() ? xTextSize + gap : 0f) - legendHeight - gap;
        float xStep = xVals.size() > 1 ? (right - left) / (xVals.size() - 1) : 0f;
        float yScale = (bottom - top) / (max - min);

        mPaint.setStyle(Paint.Style.FILL);
        if (mDrawGridBackground) {
            mPaint.setColor(GRID_BACKGROUND_COLOR);
            canvas.drawRect(left, top, right, bottom, mPaint);
        }

        // x labels, every n-th one when they would overlap
        mPaint.setTextSize(xTextSize);
        float widest = 0f;
        for (String x : xVals) {
            widest = Math.max(widest, mPaint.measureText(x));
        }
        int every = xStep > 0 ? Math.max(1, (int) Math.ceil((widest + gap) / xStep)) : 1;
        mPaint.setStrokeWidth(mDp);
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < xVals.size(); i += every) {
            float x = xVals.size() > 1 ? left + i * xStep : (left + right) / 2f;
            if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
                mPaint.setColor(mXAxis.getGridColor());
                canvas.drawLine(x, top, x, bottom, mPaint);
            }
            if (mXAxis.isEnabled()) {
                mPaint.setColor(mXAxis.getTextColor());
                canvas.drawText(xVals.get(i), x, bottom + gap + xTextSize, mPaint);
            }
        }

        // y grid and labels
        for (int i = 0; i < yCount; i++) {
            float y = bottom - i * step * yScale;
            if (mAxisLeft.isEnabled() && mAxisLeft.isDrawGridLinesEnabled()) {
                mPaint.setColor(mAxisLeft.getGridColor());
                canvas.drawLine(left, y, right, y, mPaint);
            }
            drawYLabel(canvas, mAxisLeft, yLabels[i], left - gap, y, Paint.Align.RIGHT);
            drawYLabel(canvas, mAxisRight, yLabels[i], right + gap, y, Paint.Align.LEFT);
        }

        // axis lines and border
        mPaint.setColor(AXIS_COLOR);
        if (mXAxis.isEnabled() && mXAxis.isDrawAxisLineEnabled()) {
            canvas.drawLine(left, bottom, right, bottom, mPaint);
        }
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawAxisLineEnabled()) {
            canvas.drawLine(left, top, left, bottom, mPaint);
        }
        if (mAxisRight.isEnabled() && mAxisRight.isDrawAxisLineEnabled()) {
            canvas.drawLine(right, top, right, bottom, mPaint);
        }
        if (mDrawBorders) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(0xff000000);
            canvas.drawRect(left, top, right, bottom, mPaint);
        }

        // lines
        for (LineDataSet set : mData.getDataSets()) {
            List<Entry> entries = set.getYVals();
            int shown = (int) Math.ceil(entries.size() * mPhaseX);
            if (shown == 0) {
                continue;
            }
            Path path = new Path();
            float firstX = 0f;
            float prevX = 0f;
            float prevY = 0f;
            for (int i = 0; i < shown; i++) {
                Entry e = entries.get(i);
                float x = xVals.size() > 1 ? left + e.getXIndex() * xStep : (left + right) / 2f;
                float y = bottom - (e.getVal() - min) * yScale;
                if (i == 0) {
                    path.moveTo(x, y);
                    firstX = x;
                } else if (set.isDrawCubicEnabled()) {
                    float midX = (prevX + x) / 2f;
                    path.cubicTo(midX, prevY, midX, y, x, y);
                } else {
                    path.lineTo(x, y);
                }
                prevX = x;
                prevY = y;
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(path);
                fill.lineTo(prevX, bottom);
                fill.lineTo(firstX, bottom);
                fill.close();
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getFillColor());
                mPaint.setAlpha(FILL_ALPHA);
                canvas.drawPath(fill, mPaint);
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(set.getColor());
            canvas.drawPath(path, mPaint);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setTextSize(9 * mDp);
            mPaint.setTextAlign(Paint.Align.CENTER);
            for (int i = 0; i < shown; i++) {
                Entry e = entries.get(i);
                float x = xVals.size() > 1 ? left + e.getXIndex() * xStep : (left + right) / 2f;
                float y = bottom - (e.getVal() - min) * yScale;
                if (set.isDrawCirclesEnabled()) {
                    mPaint.setColor(set.getColor());
                    canvas.drawCircle(x, y, 4 * mDp, mPaint);
                }
                if (set.isDrawValuesEnabled()) {
                    mPaint.setColor(0xff000000);
                    canvas.drawText(mFormat.format(e.getVal()), x, y - 6 * mDp, mPaint);
                }
            }
        }

        // legend below the x labels, description in the lower right corner of the content area
        if (mLegend.isEnabled()) {
            float x = left;
            float y = getHeight() - getPaddingBottom() - gap;
            float radius = mLegend.getFormSize() * mDp / 2f;
            mPaint.setTextSize(mLegend.getTextSize() * mDp);
            mPaint.setTextAlign(Paint.Align.LEFT);
            for (LineDataSet set : mData.getDataSets()) {
                if (set.getLabel() == null) {
                    continue;
                }
                mPaint.setColor(set.getColor());
                canvas.drawCircle(x + radius, y - radius, radius, mPaint);
                x += 2 * radius + gap / 2f;
                mPaint.setColor(mLegend.getTextColor());
                canvas.drawText(set.getLabel(), x, y, mPaint);
                x += mPaint.measureText(set.getLabel()) + gap;
            }
        }
        if (mDescription != null && !mDescription.isEmpty()) {
            mPaint.setColor(0xff000000);
            mPaint.setTextSize(9 * mDp);
            mPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription, right - gap / 2f, bottom - gap / 2f, mPaint);
        }
    }

    private void drawYLabel(Canvas canvas, YAxis axis, String label, float x, float y, Paint.Align align) {
        if (axis.isEnabled()) {
            mPaint.setColor(axis.getTextColor());
            mPaint.setTextSize(axis.getTextSize() * mDp);
            mPaint.setTextAlign(align);
            canvas.drawText(label, x, y + mPaint.getTextSize() / 3f, mPaint);
        }
    }
}
