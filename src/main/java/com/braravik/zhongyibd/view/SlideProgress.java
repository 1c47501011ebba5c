/*
 * An abstract two-handle selector view that draws coloured background bands, a row of evenly
 * spaced titles, a top and a bottom icon handle, and two centred lines of text, with the colours,
 * titles, icons and texts all coming from subclass overrides. Each measure pass runs
 * initDrawingVal, which derives the column widths and puts both handles at their current indexes.
 * A touch picks the top or the bottom handle by which half of the view it lands in. Moving drags
 * that handle from where the drag began and recomputes its index, and release or cancel commits
 * the position and reports both indexes. In exclusive mode the top handle stays at least one
 * column left of the bottom one.
 */
package com.braravik.zhongyibd.view;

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
import android.widget.ScrollView;

public abstract class SlideProgress extends View {

    /**
     * Shared by drawing and by calcTopIndex and calcBottomIndex, so text size, colour and
     * alignment are set again before each use.
     */
    protected Paint paint;

    protected Bitmap topBitmap;
    protected int topBitmapW;
    protected int topBitmapH;

    protected Bitmap bottomBitmap;
    protected int bottomBitmapW;
    protected int bottomBitmapH;

    protected Rect backRect;

    /**
     * Copied from the measured size in initDrawingVal; onTouchEvent uses height to split the top
     * and bottom touch halves.
     */
    int width, height;// View宽高

    /**
     * The colors of background
     * 大背景色
     */
    public abstract int[] getBgColors();

    // 小分类别背景宽度
    protected int bg_step = 0;

    // 分布文字
    public abstract String[] getTitles();

    // 分布文字背景宽度
    protected int name_step = 0;

    // 头部文字
    public abstract String getTopText();

    // 信息文字
    public abstract String getInfoText(int topIndex, int bottomIndex);

    // Top 坐标
    protected int top_left_max = 0;
    /**
     * Current x of the top icon; top_left_begin is its x when the drag began, and each move adds
     * the drag distance to it.
     */
    protected int top_left = 0;
    protected int top_left_begin = 0;
    // Bottom 坐标
    protected int bottom_left_max = 0;
    /**
     * Same pair for the bottom icon, which is drawn flush with the view's bottom edge.
     */
    protected int bottom_left = 0;
    protected int bottom_left_begin = 0;
    // 手指滑动的横向距离
    protected int diffX = 0;
    // 是否是上下
    protected boolean isTop = true;

    int textW, textH, textT, marginH;
    private ScrollView scrollView;

    protected int topIndex = 0;
    protected int bottomIndex = 0;


    protected OnSelectListener listener;

    /**
     * Raw screen coordinates, so they compare directly with getLocationOnScreen and stay stable
     * while the view itself moves.
     */
    protected int eventStartX, eventStartY;
    protected int eventLastX, eventLastY;

    public interface OnSelectListener {
        void onSelected(int topIndex, int bottomIndex);
    }

    public SlideProgress(Context context) {
        this(context, null);
    }

    public SlideProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * getTopIcon and getBottomIcon run here, during construction and before any subclass field
     * initializers, so their resource ids cannot depend on subclass instance state.
     */
    public SlideProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setAntiAlias(true);
        topBitmap = BitmapFactory.decodeResource(context.getResources(), getTopIcon());
        topBitmapW = topBitmap.getWidth();
        topBitmapH = topBitmap.getHeight();
        bottomBitmap = BitmapFactory.decodeResource(context.getResources(), getBottomIcon());
        bottomBitmapW = bottomBitmap.getWidth();
        bottomBitmapH = bottomBitmap.getHeight();
    }

    public abstract int getTopIcon();

    public abstract int getBottomIcon();

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With no constraint the view is 200 x 100 px; an AT_MOST limit can only shrink these
        // defaults.
        int width = measureDimension(200, widthMeasureSpec);
        int height = measureDimension(100, heightMeasureSpec);
        setMeasuredDimension(width, height);
        // Runs on every measure pass: the handles are placed at the selected indexes and the
        // listener fires each time.
        initDrawingVal();
    }

    /**
     * Initial drawing values (size, position, etc)
     */
    public void initDrawingVal() {
        // Sizes
        width = getMeasuredWidth();
        height = getMeasuredHeight();

        // Integer division, so with width 1000 and 3 colours each band is 333 px and the last
        // pixel stays unpainted. An empty colour or title array divides by zero and throws
        // ArithmeticException.
        bg_step = width / getBgColors().length;
        name_step = width / getTitles().length;

        // In exclusive mode the bottom handle starts at the last title. It never rests on the first
        // title there, so 0 means it has not been placed yet, and a relayout keeps the choice.
        if (isExclusive() && bottomIndex == 0) {
            bottomIndex = getTitles().length - 1;
        }

        int textSize = dip2px(getContext(), 14);
        paint.setTextSize(textSize);
        // Only the first title is measured, and its height sets the layout for every row; at least
        // one title is required.
        textH = getTextHeight(paint, getTitles()[0]);
        textW = getTextWidth(paint, getTitles()[0]);

        marginH = dip2px(getContext(), 5);

        // The first colour band: it starts below the top icon, the titles and two margins, and
        // ends one margin above the bottom icon. onDraw repeats it across the width.
        backRect = new Rect(0, topBitmapH + textH + marginH * 2, bg_step, height - bottomBitmapH - marginH);
        // Baseline of the title row, just under the top icon.
        textT = topBitmapH + textH;

        // Keeps the whole icon inside the view. Each handle sits at the column of its index.
        top_left_max = width - topBitmapW;
        // Example: width 600, 4 titles give name_step 150. With a 40 px icon, top_left_max is 560,
        // so index 3 sits at min(450, 560) = 450.
        top_left = Math.min(topIndex * name_step, top_left_max);
        top_left_begin = top_left;

        if (isExclusive()) {
            bottom_left_max = width - bottomBitmapW;
            // In exclusive mode the last index is pinned to the right edge, 560 in the example
            // above, instead of its column start of 450.
            bottom_left = bottomIndex == getTitles().length - 1 ? bottom_left_max : bottomIndex * name_step;
            bottom_left_begin = bottom_left;
        } else {
            bottom_left_max = width - bottomBitmapW;
            bottom_left = Math.min(bottomIndex * name_step, bottom_left_max);
            bottom_left_begin = bottom_left;
        }

        if (listener != null) {
            listener.onSelected(topIndex, bottomIndex);
        }
    }

    public abstract boolean isExclusive();

    @Override
    protected void onDraw(Canvas canvas) {

//      *画背景
        Rect rect;
        // Band i is backRect shifted right by i * bg_step.
        for (int i = 0; i < getBgColors().length; i++) {
            rect = new Rect(backRect.left + bg_step * i, backRect.top, backRect.right + bg_step * i, backRect.bottom);
            paint.setColor(getBgColors()[i]);
            canvas.drawRect(rect, paint);
        }

//      *画文字
        paint.setColor(Color.BLACK);
        int left = 0;
        int top = textT;
        paint.setTextAlign(Paint.Align.LEFT);
        for (int i = 0; i < getTitles().length; i++) {
            // Titles are left-aligned at their column starts, the same positions that calcTopIndex
            // and calcBottomIndex compare the handles with.
            int leftTemp = left + i * name_step;
            canvas.drawText(getTitles()[i], leftTemp, top, paint);
        }

//      *画Selector
        canvas.drawBitmap(topBitmap, top_left, 0, paint);
        canvas.drawBitmap(bottomBitmap, bottom_left, height - bottomBitmapH, paint);

//      *画Top  白色
        paint.setColor(Color.WHITE);
        // Spans every band, since backRect.right plus (n - 1) * bg_step equals n * bg_step, so the
        // text is centred over the whole coloured area.
        rect = new Rect(backRect.left, backRect.top, backRect.right + (getBgColors().length - 1) * bg_step, backRect.bottom);
        top = rect.top + textH + marginH / 2;
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(getTopText(), rect.centerX(), top, paint);

//      *画Info  白色
        rect = new Rect(backRect.left, backRect.top, backRect.right + (getBgColors().length - 1) * bg_step, backRect.bottom);
        // Baseline near the bottom of the bands, half a text height up, so the info text sits
        // under the top text.
        top = rect.bottom - textH / 2 + marginH / 2;
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(getInfoText(topIndex, bottomIndex), rect.centerX(), top, paint);
    }

    /**
     * getTextBounds gives the tight glyph box, not the advance width, so the result can be
     * slightly smaller than the space the text takes.
     */
    public int getTextHeight(Paint paint, String text) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.height();
    }

    public int getTextWidth(Paint paint, String text) {
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.width();
    }

    /**
     * Determines the size of this view in one dimension
     *
     * @param measureSpec A measureSpec packed into an int
     * @return The size of the view, honoring constraints from measureSpec
     */
    public int measureDimension(int defaultSize, int measureSpec) {
        int result = defaultSize;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(defaultSize, specSize);
        }

        return result;
    }

    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 14 dp at density 2.75 gives 38.5 + 0.5, which truncates to
        // 39.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_DOWN:
                eventStartX = (int) event.getRawX();
                eventStartY = (int) event.getRawY();

                int[] layout = {0, 0};
                // Gives the view's top on screen. With the view at y 300 and height 200, a touch
                // above y 400 takes the top handle.
                this.getLocationOnScreen(layout);

                int touchY = (int) event.getRawY();
                isTop = touchY < layout[1] + height / 2;
                break;
            case MotionEvent.ACTION_CANCEL: // a parent took the drag over: the handle stays where it is
            case MotionEvent.ACTION_UP:
                // Commits the dragged position so the next drag continues from it; the indexes
                // were already updated while moving.
                if (isTop) {
                    top_left_begin = top_left;
                } else {
                    bottom_left_begin = bottom_left;
                }
                if (listener != null) {
                    listener.onSelected(topIndex, bottomIndex);
                }

                // Hands vertical scrolling back to the ScrollView, which the move step may have
                // blocked.
                if (scrollView != null) {
                    scrollView.requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                eventLastX = (int) event.getRawX();
                eventLastY = (int) event.getRawY();

                diffX = eventLastX - eventStartX;

                // Only a mainly horizontal drag stops the ScrollView from intercepting; a mainly
                // vertical one is left to scroll the page.
                if (Math.abs(diffX) > Math.abs(eventLastY - eventStartY)) {
                    if (scrollView != null) {
                        scrollView.requestDisallowInterceptTouchEvent(true);
                    }
                }

                if (isTop) {
                    int tempX = diffX + top_left_begin;
                    int max = top_left_max;
                    if (isExclusive()) {
                        // Example: bottom_left 450 and name_step 150 let the top handle go no
                        // further right than 300, one column before the bottom handle.
                        max = bottom_left - name_step;
                    }
                    if (tempX > max) {
                        tempX = max;
                    }
                    if (tempX < 0) {
                        tempX = 0;
                    }
                    // After clamping, this check fails only when max is below 0, as when the
                    // bottom handle sits less than one column from the left edge. The top handle
                    // then stays put.
                    if (tempX >= 0 && tempX <= max) {
                        top_left = tempX;
                        calcTopIndex(top_left);
                        invalidateView();
                    }
                } else {
                    int tempX = diffX + bottom_left_begin;
                    int min = 0;
                    if (isExclusive()) {
                        min = top_left + name_step;
                    }
                    if (tempX > bottom_left_max) {
                        tempX = bottom_left_max;
                    }
                    if (tempX < min) {
                        tempX = min;
                    }
                    // Likewise fails only when min is beyond bottom_left_max, so the bottom handle
                    // cannot pass within one column of the top one.
                    if (tempX >= min && tempX <= bottom_left_max) {
                        bottom_left = tempX;

                        calcBottomIndex(bottom_left);
                        invalidateView();
                    }
                }
                break;
        }
        return true;
    }

    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    /**
     * 将方块移到到就近Index位置
     */
    protected void moveTopToIndex() {
        // Snaps to the first column start within one name_step of the handle, which is the column
        // at or left of it: 200 moves to 150. Neither the begin position nor the index changes.
        int left = 0;
        for (int i = 0; i < getTitles().length; i++) {
            int leftTemp = left + name_step * i;
            int temp = leftTemp - top_left;
            if (Math.abs(temp) < name_step) {
                top_left = leftTemp;
                invalidateView();
                break;
            }
        }
    }

    protected void moveBottomToIndex() {
        int left = 0;
        for (int i = 0; i < getTitles().length; i++) {
            int leftTemp = left + name_step * i;
            int temp = leftTemp - bottom_left;
            if (Math.abs(temp) < name_step) {
                bottom_left = leftTemp;
                invalidateView();
                break;
            }
        }
    }

    /**
     * Picks the first column whose start lies less than name_step away, which works out as
     * top_left / name_step rounded down: 200 gives 1 and 149 gives 0. If no column matches, for
     * example when name_step is 0, the index keeps its old value.
     */
    public void calcTopIndex(int top_left) {
        int left = 0;
        paint.setTextAlign(Paint.Align.LEFT);
        for (int i = 0; i < getTitles().length; i++) {
            int leftTemp = left + name_step * i;
            int temp = leftTemp - top_left;
            if (Math.abs(temp) < name_step) {
                topIndex = i;
                break;
            }
        }
    }

    public void calcBottomIndex(int bottom_left) {
        int left = 0;
        paint.setTextAlign(Paint.Align.LEFT);
        for (int i = 0; i < getTitles().length; i++) {
            int leftTemp = left + name_step * i;
            int temp = leftTemp - bottom_left;
            if (Math.abs(temp) < name_step) {
                bottomIndex = i;
                break;
            }
        }
    }

    protected void invalidateView() {
        // invalidate works only on the UI thread, so other threads go through postInvalidate.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        // Only the superclass state is kept, wrapped under "instanceState"; onRestoreInstanceState
        // unwraps the same key.
        Bundle bundle = new Bundle();
        bundle.putParcelable("instanceState", super.onSaveInstanceState());
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            Parcelable instanceState = bundle.getParcelable("instanceState");
            super.onRestoreInstanceState(instanceState);
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    /**
     * The listener is called on every measure pass and on every touch release or cancel, even when
     * the indexes did not change.
     */
    public void setOnSelectedListener(OnSelectListener listener) {
        this.listener = listener;
    }

}
