/*
 * Wraps one content view in a vertical stack of header, content frame and footer, and routes every
 * touch through an XPullHelper before ScrollView sees it. The helper's Host callbacks answer top
 * and bottom from the scroll position and pass refresh, load and over-range events on to the
 * IXScrollViewListener when one is set. dispatchTouchEvent also derives list-style scroll states:
 * touch scroll on down, fling on up, then idle once a polling runnable sees the scroll position
 * stop changing. With auto-load on, scrolling down to the end starts a load without a pull.
 */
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

    /**
     * Milliseconds between the idle checks after the finger lifts.
     */
    private static final int IDLE_CHECK_DELAY = 50;

    private IXScrollViewListener mListener;
    private OnXScrollListener mScrollListener;
    private XPullHelper mPull;
    private FrameLayout mContentLayout;
    private boolean mAutoLoadEnable = false;
    private int mScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
    /**
     * Scroll Y at the previous idle check, compared with the current one to tell whether a fling
     * still moves.
     */
    private int mLastCheckedY;
    /** Whether the gesture under way has pulled the header. */
    private boolean mPulling = false;

    private final Runnable mIdleCheck = new Runnable() {
        @Override
        public void run() {
            // Two readings 50 ms apart that match mean the scroll has stopped; otherwise the new
            // position is recorded and checked again.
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
        mPull = new XPullHelper(context, new XPullHelper.Host() {
            @Override
            public boolean atTop() {
                // The header is the first child of the scrolled layout, so a scroll of 0 means its
                // top edge is showing.
                return getScrollY() == 0;
            }

            @Override
            public boolean atBottom() {
                // No downward scroll is left, so the footer row is at the bottom edge.
                return !canScrollVertically(1);
            }

            @Override
            public void onRefresh() {
                if (mListener != null) {
                    mListener.onRefresh();
                }
            }

            @Override
            public void onLoadMore() {
                if (mListener != null) {
                    mListener.onLoadMore();
                }
            }

            @Override
            public void onOverRange(boolean overRange) {
                if (mListener != null) {
                    mListener.OnOverRangeStateChanged(overRange);
                }
            }
        });
        mContentLayout = new FrameLayout(context);
        layout.addView(mPull.header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.addView(mContentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.addView(mPull.footer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // ScrollView accepts only one direct child, so the three parts go into one vertical
        // LinearLayout.
        addView(layout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Puts view between the header and the footer, replacing any earlier content. */
    public void setView(View view) {
        // Only the frame's children change, so the header and footer keep their places around the
        // new content.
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
        mPull.setPullRefreshEnable(enable);
    }

    public void setPullLoadEnable(boolean enable) {
        mPull.setPullLoadEnable(enable);
    }

    /** Loads the next page as soon as the end of the content scrolls into view. */
    public void setAutoLoadEnable(boolean enable) {
        mAutoLoadEnable = enable;
    }

    public void setRefreshTime(String time) {
        mPull.setRefreshTime(time);
    }

    public void stopRefresh() {
        mPull.stopRefresh();
    }

    public void stopLoadMore() {
        mPull.stopLoadMore();
    }

    private void setScrollState(int state) {
        // Repeated states are dropped, so the listener hears each change once even though every
        // down and up event sets a state.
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
        // t > oldt limits this to scrolling downward; startLoadMore itself ignores the call while
        // a load or refresh runs or loading is off.
        if (mAutoLoadEnable && t > oldt && !canScrollVertically(1)) {
            mPull.startLoadMore();
        }
    }

    /**
     * Sees every touch before the content does, so a pull that starts on a button still moves
     * the header; once a pull starts, the content gets a cancel and no more of the gesture.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPulling = false;
                // A new touch cancels any pending idle check from the last gesture so it cannot
                // report idle mid-touch.
                removeCallbacks(mIdleCheck);
                setScrollState(AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A fling may go on after the finger lifts; the state turns idle once it stops.
                setScrollState(AbsListView.OnScrollListener.SCROLL_STATE_FLING);
                mLastCheckedY = getScrollY();
                postDelayed(mIdleCheck, IDLE_CHECK_DELAY);
                break;
            default:
                break;
        }
        // The helper sees each event first, including down and up, so it knows the gesture's start
        // and end even when this view keeps the moves.
        if (mPull.onTouch(ev)) {
            if (!mPulling) {
                mPulling = true;
                // Sent once per gesture: the content and ScrollView get a cancel copy of the event
                // so they drop any press or scroll they began.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                // obtain made a new event, which is recycled here once dispatched.
                cancel.recycle();
            }
            return true;
        }
        // Also covers the up event after a pull: the helper has already released the header, and
        // the children already saw a cancel.
        if (mPulling) {
            // The rest of a gesture that pulled the header.
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
