/*
 * A two-state slide switch: a bordered rectangle with a centred label and a knob bitmap that can
 * be dragged sideways or tapped. alpha follows the knob's position from 0 at the left stop to 255
 * at the right stop, and crossing 128 switches the colours, label and icon. On release the knob is
 * animated to the nearer stop, or to the opposite stop after a tap, and when it arrives isOpen is
 * set and the listener gets open or close. Measuring rescales the icons to the view's height and
 * places the knob from isOpen, which is also saved and restored with the view state.
 */
package com.braravik.zhongyibd.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.braravik.zhongyibd.R;

public class SlideSwitch extends View {

    private Paint paint;

    private Bitmap doneBitmap;
    private Bitmap undoBitmap;
    /** The icons as decoded; each measure scales these, not the copies scaled on the pass before. */
    private Bitmap doneIcon;
    private Bitmap undoIcon;
    /**
     * Gap in px to the left of the knob at the closed stop, width taken off the scaled knob, and
     * the largest movement still counted as a tap.
     */
    private static final int RIM_SIZE = 3;

    /**
     * 0 to 255 in proportion to the knob's position; only whether it is below 128 affects drawing.
     */
    private int alpha;
    private int bitmapWidth = 0;
    private int bitmapHeight = 0;
    private int bitmapTop = 0;

    private Rect backBondRect;
    private Rect backRect;

    private int frontRect_left;
    private int frontRect_left_begin = RIM_SIZE;
    /**
     * Knob x ranges from min_left to max_left; frontRect_left_begin is where the current drag
     * started.
     */
    private int max_left;
    private int min_left;

    private int eventStartX, eventLastX;

    private int diffX = 0;

    private SlideListener listener = null;

    /**
     * Each state has a stronger colour for the 2 px border and a lighter colour for the inside.
     */
    private static final int COLOR_DONE_BOUND = Color.parseColor("#ef8c89");
    private static final int COLOR_DONE = Color.parseColor("#ebcac9");

    private static final int COLOR_UNDO_BOUND = Color.parseColor("#1398d3");
    private static final int COLOR_UNDO = Color.parseColor("#87b6cb");

    private boolean isOpen;

    /**
     * When false, touches go to View's default handling and the knob cannot be moved.
     */
    private boolean slideable = true;

    public interface SlideListener {
        void open();

        void close();

        void scroll();
    }

    public SlideSwitch(Context context) {
        this(context, null);

    }

    public SlideSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public SlideSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setAntiAlias(true);
        // Both fields start out pointing at the same decoded bitmap.
        doneBitmap = doneIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_done);
        undoBitmap = undoIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_undo);
        // The knob starts at the icon's size, so without an exact height the view measures as the
        // icon plus the 4 px above and below it.
        bitmapWidth = doneBitmap.getWidth();
        bitmapHeight = doneBitmap.getHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // After the first pass bitmapWidth and bitmapHeight hold the scaled values, so later
        // passes default to the scaled knob width and to the height measured before.
        int width = measureDimension(bitmapWidth, widthMeasureSpec);

        int height = measureDimension(bitmapHeight + 8, heightMeasureSpec);

        setMeasuredDimension(width, height);

        // 初始化数据
        initDrawingVal();
    }

    /**
     * 初始化
     */
    public void initDrawingVal() {
        // 获得View的宽高
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // The division happens before the multiplication: with height 90 and a 40 x 60 icon, 90 /
        // 60 = 1 gives 40. The view must be at least as tall as the icon and taller than 8
        // px, or a scaled size is not positive and createScaledBitmap throws
        // IllegalArgumentException. Every call scales the icons as decoded.
        bitmapWidth = height / doneIcon.getHeight() * doneIcon.getWidth();
        // The drawn knob is RIM_SIZE narrower than bitmapWidth, so at max_left it ends RIM_SIZE
        // short of the right edge, matching the gap at min_left.
        doneBitmap = Bitmap.createScaledBitmap(doneIcon, bitmapWidth - RIM_SIZE, height - 8, true);
        undoBitmap = Bitmap.createScaledBitmap(undoIcon, bitmapWidth - RIM_SIZE, height - 8, true);

        backBondRect = new Rect(0, 0, width, height);
        backRect = new Rect();

        // A 2 px inset, so the border colour shows as a frame around the inner colour.
        backRect.left = backBondRect.left + 2;
        backRect.right = backBondRect.right - 2;
        backRect.top = backBondRect.top + 2;
        backRect.bottom = backBondRect.bottom - 2;

        bitmapHeight = height - 8;
        min_left = RIM_SIZE;
        // Always 4, since bitmapHeight is height minus 8, which centres the knob vertically.
        bitmapTop = (height - bitmapHeight) / 2;
        max_left = width - bitmapWidth;
        // Both stops come with the matching alpha, so colours and label agree with the knob's
        // position.
        if (isOpen) {
            frontRect_left = max_left;
            alpha = 255;
        } else {
            frontRect_left = RIM_SIZE;
            alpha = 0;
        }
        frontRect_left_begin = frontRect_left;
    }

    /**
     * 根据xml的设定获取尺寸 *
     */
    public int measureDimension(int defaultSize, int measureSpec) {
        int result = defaultSize;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(result, specSize);
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Bitmap knob;
        String label;
        // The state shown changes at the midpoint: with max_left 100, a knob at 50 gives alpha 127
        // and still shows the done side.
        if (alpha < 128) {
            label = "已签约";
            paint.setColor(COLOR_DONE_BOUND);
            canvas.drawRect(backBondRect, paint);
            paint.setColor(COLOR_DONE);
            canvas.drawRect(backRect, paint);
            knob = doneBitmap;
        } else {
            label = "未签约";
            paint.setColor(COLOR_UNDO_BOUND);
            canvas.drawRect(backBondRect, paint);
            paint.setColor(COLOR_UNDO);
            canvas.drawRect(backRect, paint);
            knob = undoBitmap;
        }


        paint.setColor(Color.WHITE);
        int textSize = dip2px(getContext(), 14);
        paint.setTextSize(textSize);
        // Treats the label as three characters of textSize width and centres that span:
        // backRect.right 198 and textSize 42 give x = (198 - 126 + 4) / 2 = 38.
        int x = (backRect.right - textSize * 3 + RIM_SIZE + 1) / 2;
        // Puts the baseline near the vertical middle: bottom 98 and size 42 give (98 + 21) / 2 =
        // 59.
        int y = (backRect.bottom + textSize / 2) / 2;
        canvas.drawText(label, x, y, paint);

        // Drawn last, so the knob covers the label where they overlap.
        canvas.drawBitmap(knob, frontRect_left, bitmapTop, paint);

    }

    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (!slideable) {
            return super.onTouchEvent(event);
        }
        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_DOWN:
                eventStartX = (int) event.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:

                eventLastX = (int) event.getRawX();

                diffX = eventLastX - eventStartX;

                // The knob follows the finger from where it stood at the start of the drag,
                // clamped to the two stops.
                int tempX = diffX + frontRect_left_begin;
                if (tempX > max_left) {
                    tempX = max_left;
                }
                if (tempX < min_left) {
                    tempX = min_left;
                }
                // Passes after clamping unless min_left exceeds max_left, which happens when the
                // view is narrower than bitmapWidth + RIM_SIZE.
                if (tempX >= min_left && tempX <= max_left) {
                    frontRect_left = tempX;
                    // Example: max_left 100 and knob at 60 give alpha 153, which flips the drawing
                    // to the undo side mid-drag.
                    alpha = (int) (255.0f * frontRect_left / max_left);
                    invalidateView();
                }
                break;
            case MotionEvent.ACTION_UP:

                // Total horizontal movement since ACTION_DOWN, in raw screen pixels.
                int wholeX = (int) (event.getRawX() - eventStartX);

                frontRect_left_begin = frontRect_left;

                // Past half the travel the knob goes right: with max_left 100, a release at 60
                // opens the switch.
                boolean toRight = frontRect_left_begin > max_left / 2;

                // A tap without real movement toggles the switch
                if (Math.abs(wholeX) < RIM_SIZE) {
                    toRight = !toRight;
                }

                moveToDest(toRight);
                break;
            case MotionEvent.ACTION_CANCEL:
                // A drag taken over by a parent settles back at the stop it started from.
                moveToDest(frontRect_left_begin > max_left / 2);
                break;
            default:
                break;
        }
        return true;
    }

    private void invalidateView() {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    /**
     * 设置滑动事件
     */
    public void setSlideListener(SlideListener listener) {
        this.listener = listener;
    }

    public void moveToDest(final boolean toRight) {
        // Starts from wherever the knob is, so a drag released mid-way finishes smoothly; the move
        // takes 500 ms.
        final ValueAnimator toDestAnim = ValueAnimator.ofInt(frontRect_left, toRight ? max_left : min_left);
        toDestAnim.setDuration(500);
        toDestAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        toDestAnim.start();
        toDestAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame moves the knob and recomputes alpha the same way as a drag, so the
                // colours switch as it passes the midpoint.
                frontRect_left = (Integer) animation.getAnimatedValue();
                alpha = (int) (255.0f * frontRect_left / max_left);
                invalidateView();
            }
        });
        toDestAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // isOpen follows the stop reached, with or without a listener. frontRect_left_begin
                // always moves there too, so the next drag starts there.
                if (toRight) {
                    isOpen = true;
                    if (listener != null) {
                        listener.open();
                    }
                    frontRect_left_begin = max_left;
                } else {
                    isOpen = false;
                    if (listener != null) {
                        listener.close();
                    }
                    frontRect_left_begin = min_left;
                }
            }
        });
    }

    public void setSlideable(boolean slideable) {
        this.slideable = slideable;
    }

    public void setState(boolean isOpen) {
        this.isOpen = isOpen;
        // Re-places the knob without animation or listener callback, and rescales the bitmaps
        // again. Before the first measure there is no size yet: onMeasure places the knob then.
        if (getMeasuredHeight() > 0) {
            initDrawingVal();
        }
        invalidateView();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            Parcelable instanceState = bundle.getParcelable("instanceState");
            // isOpen is read before the superclass restores; the knob moves to match only when
            // initDrawingVal next runs, which this method does not call.
            isOpen = bundle.getBoolean("isOpen");
            super.onRestoreInstanceState(instanceState);
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("instanceState", super.onSaveInstanceState());
        // Stored beside the superclass state so the switch comes back in the same position after
        // recreation.
        bundle.putBoolean("isOpen", isOpen);
        return bundle;
    }

}
