// Stand-in for the pull-to-refresh library (not served by any registry here): a vertical layout
// around one scrollable view that reports a drag down at its top (and, in BOTH mode, a drag up at
// its end) to a refresh listener.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Watches touches on their way to the wrapped view: a press records whether that view sits at its
 * top (and, in BOTH mode, its end), a drag shows a hint, and a release past the pull distance
 * starts a refresh until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        /**
         * The public library also has PULL_FROM_END and MANUAL_REFRESH_ONLY; this stub offers only
         * these three.
         */
        DISABLED, PULL_FROM_START, BOTH
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final int PULL_DISTANCE_DP = 60;

    /** Holds the state text; collapses to zero height while the text is hidden. */
    protected final FrameLayout mHeader;
    private final TextView mHeaderText;
    private final T mRefreshableView;
    private final float mPullDistance;

    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> mListener;
    private boolean mRefreshing;
    private float mDownY;
    private boolean mStartReady;
    private boolean mEndReady;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mPullDistance = PULL_DISTANCE_DP * context.getResources().getDisplayMetrics().density;
        mHeaderText = new TextView(context);
        mHeaderText.setGravity(android.view.Gravity.CENTER);
        mHeaderText.setPadding(0, 24, 0, 24);
        mHeaderText.setTextColor(0xff666666);
        mHeaderText.setVisibility(GONE);
        mHeader = new FrameLayout(context);
        mHeader.addView(mHeaderText, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mListener = listener;
    }

    /** Hides the indicator; does nothing when no refresh is running. */
    public final void onRefreshComplete() {
        if (mRefreshing) {
            mRefreshing = false;
            mHeaderText.setVisibility(GONE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mMode != Mode.DISABLED && !mRefreshing) {
            float dy = ev.getY() - mDownY;
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownY = ev.getY();
                    mStartReady = isReadyForPullStart();
                    mEndReady = mMode == Mode.BOTH && isReadyForPullEnd();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mStartReady && dy > 0) {
                        showText(dy > mPullDistance ? "松开刷新" : "下拉刷新");
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (mStartReady && dy > mPullDistance) {
                        refresh(true);
                    } else if (mEndReady && -dy > mPullDistance) {
                        refresh(false);
                    } else {
                        mHeaderText.setVisibility(GONE);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    mHeaderText.setVisibility(GONE);
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private void showText(String text) {
        mHeaderText.setText(text);
        mHeaderText.setVisibility(VISIBLE);
    }

    private void refresh(boolean fromStart) {
        mRefreshing = true;
        showText("正在刷新...");
        if (mListener != null) {
            if (fromStart) {
                mListener.onPullDownToRefresh(this);
            } else {
                mListener.onPullUpToRefresh(this);
            }
        }
    }
}
