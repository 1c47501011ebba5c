/*
 * Draws a horizontal percent bar: a grey strip, a gradient fill whose width is the progress share
 * of the view width, and an icon bitmap above the end of the fill. Measuring calls initDrawingVal,
 * which sets the width, height and backRect that onDraw reads, so drawing relies on a prior
 * measure pass. Progress changes at once through setProgress, or gradually through
 * ProgressAnimation. ProgressAnimation calls setProgress on each frame and keeps inAnimation
 * current. Saved state wraps the parent's state in a Bundle under one key.
 */
package com.braravik.zhongyibd.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.braravik.zhongyibd.R;

public class HomeProgressView extends View
{
    private int mProgress = 0;

    int height;
    int width;

    private Rect backRect;

    private Bitmap topBitmap;
    private int topBitmapW;
    private int topBitmapH;

    private boolean inAnimation = false;

    private Paint bgPaint = new Paint();
    private Paint paint;


    public HomeProgressView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(Color.parseColor("#bcbcbc"));

        paint = new Paint();
        paint.setAntiAlias(true);

        topBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_jifen);
        topBitmapW = topBitmap.getWidth();
        topBitmapH = topBitmap.getHeight();
    }

    public HomeProgressView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public HomeProgressView(Context context)
    {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = measureDimension(200, widthMeasureSpec);
        int height = measureDimension(100, heightMeasureSpec);
        setMeasuredDimension(width, height);
        initDrawingVal();
    }

    public void initDrawingVal()
    {
        width = getMeasuredWidth();
        height = getMeasuredHeight();

        // The bar starts below a band as tall as the icon bitmap, which leaves room to draw the
        // icon above it.
        backRect = new Rect(0, topBitmapH, width, height);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        canvas.drawRect(backRect, bgPaint);
        // Progress is read as a percent of width: width 400 and progress 25 give a fill 100 px
        // wide. The gradient runs from x 0 to rWidth, so its full color range always fits the
        // filled part.
        int rWidth = width * mProgress / 100;
        Rect rect = new Rect(0, topBitmapH, rWidth, height);
        LinearGradient linearGradient = new LinearGradient(0f, 0f, rWidth, 0f, new int[]{Color.parseColor("#3caadb"), Color.parseColor("#ff4747")}, null, Shader.TileMode.CLAMP);
        paint.setShader(linearGradient);
        canvas.drawRect(rect, paint);

        // The icon is shifted left of the fill end by a third of its width, then clamped to stay
        // inside the view. With rWidth 100 and icon width 60 it sits at 80. At rWidth 400 in a 400
        // px view, 380 is clamped to 340.
        int bWidth = rWidth - topBitmapW / 3;
        if (bWidth < 0)
            bWidth = 0;
        if (bWidth > (width - topBitmapW))
            bWidth = width - topBitmapW;
        if(mProgress!=0) {
            canvas.drawBitmap(topBitmap, bWidth, 0, paint);
        }
    }

    public int measureDimension(int defaultSize, int measureSpec)
    {
        int result = defaultSize;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        // EXACTLY takes the parent's size, and AT_MOST caps the default, so a default of 200 under
        // AT_MOST 150 gives 150. UNSPECIFIED keeps the default.
        if (specMode == MeasureSpec.EXACTLY)
        {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST)
        {
            result = Math.min(result, specSize);
        }
        return result;
    }

    public int getProgress()
    {
        // Adding 0.5 and then truncating leaves any non-negative int unchanged, so for such values
        // this is mProgress itself.
        return (int) (mProgress + 0.5f);
    }

    public void setProgress(int progress)
    {
        this.mProgress = progress;
        invalidate();
    }

    public void setProgress(int progress, boolean withAnim)
    {
        // A running animation is cleared before a new one starts, and the new one takes its
        // starting value from the current progress. Without animation, negative values are
        // ignored, unlike in the one-argument setProgress.
        if (withAnim)
        {
            if (inAnimation)
                clearAnimation();
            Animation an = new ProgressAnimation(progress);
            startAnimation(an);
            inAnimation = true;
        } else
        {
            if (progress >= 0)
            {
                mProgress = progress;
                invalidate();
            }
        }
    }

    private void invalidateView()
    {
        if (Looper.getMainLooper() == Looper.myLooper())
        {
            invalidate();
        } else
        {
            postInvalidate();
        }
    }


    @Override
    protected void onRestoreInstanceState(Parcelable state)
    {
        // Unwraps the parent's state from the Bundle built by onSaveInstanceState; other state
        // types are passed on as they are.
        if (state instanceof Bundle)
        {
            Bundle bundle = (Bundle) state;
            state = bundle.getParcelable("instanceState");
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState()
    {
        Bundle bundle = new Bundle();
        bundle.putParcelable("instanceState", super.onSaveInstanceState());
        return bundle;
    }

    public class ProgressAnimation extends Animation
    {
        float start = getProgress();
        float end;
        public ProgressAnimation(float end)
        {
            this.end = end;
            final float interval = Math.abs(end - start);
            if (interval >= 1f)
            {
                // Duration grows with the square root of the distance: a change of 25 takes 500 ms
                // and a change of 100 takes 1000 ms. Below 1, the default duration is kept.
                setDuration((long) (100 * Math.sqrt(interval)));
            }
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t)
        {
            super.applyTransformation(interpolatedTime, t);
            // Linear interpolation truncated to int; the frame at interpolatedTime 1 clears
            // inAnimation.
            setProgress((int) (start + (end - start) * interpolatedTime));
            if (interpolatedTime == 1f)
                inAnimation = false;
        }

        @Override
        public void start()
        {
            super.start();
            inAnimation = true;
        }

        @Override
        public void cancel()
        {
            super.cancel();
            inAnimation = false;
        }

        @Override
        public boolean willChangeBounds()
        {
            return false;
        }
    }
}
