/*
 * An EditText that paints a grey stroke line along its bottom edge, on top of its normal drawing.
 */
package com.braravik.zhongyibd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

public class LineEditText extends EditText {
    private Paint mPaint;

    public LineEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        // 设置Paint的style为STROKE
        mPaint.setStyle(Paint.Style.STROKE);
        // 设置Paint的颜色
        mPaint.setColor(Color.parseColor("#666666"));
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The parent draws first so the line lands on top of the text and background.
        super.onDraw(canvas);
        // 参数:起点x轴，起点y轴，终点x轴，终点y轴，画笔对象
        canvas.drawLine(0, this.getHeight() - 1, this.getWidth() - 1, this.getHeight() - 1, mPaint);
    }
}
