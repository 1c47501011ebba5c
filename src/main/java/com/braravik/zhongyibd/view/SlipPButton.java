package com.braravik.zhongyibd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * On/off switch: a rounded track with a round knob, green with the knob on the right when on,
 * grey with the knob on the left when off. A tap flips it and reports the new state.
 */
public class SlipPButton extends View {

    /**
     * Track colours for the on and off states.
     */
    private static final int COLOR_ON = Color.parseColor("#4cd964");
    private static final int COLOR_OFF = Color.parseColor("#cccccc");

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF trackRect = new RectF();
    private boolean checkState;
    private OnChangedListener listener;

    public interface OnChangedListener {
        void OnChanged(SlipPButton sb, boolean checkState);
    }

    public SlipPButton(Context context) {
        super(context);
    }

    public SlipPButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void SetOnChangedListener(OnChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // The default size is 50x30 dp, which the parent's spec may cap or override.
        setMeasuredDimension(resolveSize((int) (50 * density + 0.5f), widthMeasureSpec),
                resolveSize((int) (30 * density + 0.5f), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        float radius = height / 2;
        trackRect.set(0, 0, width, height);
        paint.setColor(checkState ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(trackRect, radius, radius, paint);
        // The knob sits 2 px inside the track at the stop matching the state.
        paint.setColor(Color.WHITE);
        // The knob centre is one radius from the track end, so the circle touches the rounded end.
        float knobX = checkState ? width - radius : radius;
        canvas.drawCircle(knobX, radius, radius - 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP flips the state. A drag still counts as a tap wherever the finger lifts.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            checkState = !checkState;
            invalidate();
            if (listener != null) {
                listener.OnChanged(this, checkState);
            }
        }
        // Consuming every event is what lets ACTION_UP reach this view.
        return true;
    }
}
