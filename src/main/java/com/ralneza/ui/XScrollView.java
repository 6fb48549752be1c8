package com.ralneza.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * ScrollView with pull-down refresh and a "load more" footer around one content view given by
 * setView(). It reports refresh and load requests to an IXScrollViewListener, and its scrolling
 * (with list-style scroll states) to an OnXScrollListener.
 */
public class XScrollView extends ScrollView {

    public interface IXScrollViewListener {
        public void onRefresh();

        public void onLoadMore();

        /** Called when a pull passes the refresh height (true) or falls back under it (false). */
        public default void OnOverRangeStateChanged(boolean isOverRange) {
        }
    }

    public interface OnXScrollListener {
        /** scrollState is one of AbsListView.OnScrollListener's SCROLL_STATE_ values. */
        public void onXScrollStateChanged(XScrollView view, int scrollState);

        public void onXScrollChanged(int l, int t, int oldl, int oldt);
    }

    private static final float PULL_RATIO = 1.8f;
    private static final int IDLE_CHECK_DELAY = 50;

    private IXScrollViewListener mListener;
    private OnXScrollListener mScrollListener;
    private XListViewHeader mHeader;
    private XListViewFooter mFooter;
    private FrameLayout mContentLayout;
    private boolean mPullRefreshEnable = true;
    private boolean mPullLoadEnable = false;
    private boolean mAutoLoadEnable = false;
    private float mLastY = -1;
    private float mPullUpDistance = 0;
    private int mScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    private int mLastCheckedY;

    private final Runnable mIdleCheck = new Runnable() {
        @Override
        public void run() {
            if (getScrollY() == mLastCheckedY) {
                setScrollState(AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            } else {
                mLastCheckedY = getScrollY();
                postDelayed(this, IDLE_CHECK_DELAY);
            }
        }
    };

    public XScrollView(Context context) {
        super(context);
        init(context);
    }

    public XScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        mHeader = new XListViewHeader(context);
        mContentLayout = new FrameLayout(context);
        mFooter = new XListViewFooter(context);
        mFooter.setContentClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        mFooter.setShown(false);
        layout.addView(mHeader, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.addView(mContentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.addView(mFooter, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(layout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Puts view between the header and the footer, replacing any earlier content. */
    public void setView(View view) {
        mContentLayout.removeAllViews();
        mContentLayout.addView(view);
    }

    public void setIXScrollViewListener(IXScrollViewListener l) {
        mListener = l;
    }

    public void setOnXScrollListener(OnXScrollListener l) {
        mScrollListener = l;
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
        if (!enable) {
            mHeader.finish();
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        if (!enable) {
            mFooter.finish();
        }
        mFooter.setShown(enable);
    }

    /** Loads the next page as soon as the end of the content scrolls into view. */
    public void setAutoLoadEnable(boolean enable) {
        mAutoLoadEnable = enable;
    }

    public void setRefreshTime(String time) {
        mHeader.setTime(time);
    }

    public void stopRefresh() {
        mHeader.finish();
    }

    public void stopLoadMore() {
        mFooter.finish();
    }

    private void startLoadMore() {
        if (!mPullLoadEnable || mFooter.isLoading() || mHeader.isRefreshing()) {
            return;
        }
        mFooter.setLoading();
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    private void setScrollState(int state) {
        if (state != mScrollState) {
            mScrollState = state;
            if (mScrollListener != null) {
                mScrollListener.onXScrollStateChanged(this, state);
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollListener != null) {
            mScrollListener.onXScrollChanged(l, t, oldl, oldt);
        }
        if (mAutoLoadEnable && t > oldt && !canScrollVertically(1)) {
            startLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                mPullUpDistance = 0;
                removeCallbacks(mIdleCheck);
                setScrollState(AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mLastY < 0) {
                    mLastY = ev.getRawY();
                }
                float dy = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                setScrollState(AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
                if (mPullRefreshEnable && getScrollY() == 0 && (mHeader.getVisibleHeight() > 0 || dy > 0)) {
                    boolean wasReady = mHeader.isReady();
                    mHeader.pull(dy / PULL_RATIO);
                    if (wasReady != mHeader.isReady() && mListener != null) {
                        mListener.OnOverRangeStateChanged(mHeader.isReady());
                    }
                    return true;
                }
                if (mPullLoadEnable && dy < 0 && !canScrollVertically(1)) {
                    mPullUpDistance -= dy / PULL_RATIO;
                    mFooter.setReady(mPullUpDistance > mFooter.getThreshold());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (mPullRefreshEnable && mHeader.getVisibleHeight() > 0 && mHeader.release() && mListener != null) {
                    mListener.onRefresh();
                }
                if (mPullUpDistance > mFooter.getThreshold()) {
                    startLoadMore();
                } else {
                    mFooter.setReady(false);
                }
                mPullUpDistance = 0;
                // A fling may go on after the finger lifts; the state turns idle once it stops.
                setScrollState(AbsListView.OnScrollListener.SCROLL_STATE_FLING);
                mLastCheckedY = getScrollY();
                postDelayed(mIdleCheck, IDLE_CHECK_DELAY);
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
