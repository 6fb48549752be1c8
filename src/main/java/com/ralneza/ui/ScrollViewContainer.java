/*
 * Lays out two full-height children one above the other and moves both by a single offset, so a
 * vertical drag slides from one page to the other. onInterceptTouchEvent takes over a drag only
 * when the visible page cannot scroll any further that way. onTouchEvent then moves mOffset with
 * the finger and requests layout, and on release ShowScroll settles on a page. onLayout is the
 * only place that positions the children, always from mOffset, so every move has to go through
 * requestLayout. mCurrentIndex and mOffset are shared by all of these and agree again once a
 * gesture ends.
 */
package com.ralneza.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * Two pages stacked on top of each other, each as tall as the container: the first child (a
 * scrolling view) and the second below it. Pulling up at the end of the first page turns to the
 * second, pulling down on the second turns back; the listener hears the index of the page shown.
 */
public class ScrollViewContainer extends RelativeLayout {

    public interface ScrollViewContainerListener {
        public void OnScrollViewChanged(int ViewIndex);
    }

    private ScrollViewContainerListener mListener;
    /**
     * Index of the page settled on; only ShowScroll changes it, never the drag itself.
     */
    private int mCurrentIndex = 0;
    /** How far the pages are moved up, from 0 (first page) to the height (second page). */
    private int mOffset = 0;
    /**
     * Y of the ACTION_DOWN; the total travel from it is what gets compared with the slop.
     */
    private float mDownY;
    /**
     * Y of the previous event; onTouchEvent moves the offset by the difference from it.
     */
    private float mLastY;
    /**
     * Distance in pixels a finger must travel before a drag counts as a page turn rather than a
     * tap.
     */
    private int mTouchSlop;

    public ScrollViewContainer(Context context) {
        super(context);
        init(context);
    }

    public ScrollViewContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ScrollViewContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void SetOnScrollViewListener(ScrollViewContainerListener listener) {
        mListener = listener;
    }

    /** Shows page index (0 or 1) and tells the listener when the page changes. */
    public void ShowScroll(int index) {
        boolean changed = index != mCurrentIndex;
        mCurrentIndex = index;
        // Before the first layout getHeight() is 0, so index 1 gives offset 0 here; onLayout then
        // sets it to the height.
        mOffset = index == 0 ? 0 : getHeight();
        requestLayout();
        if (changed && mListener != null) {
            mListener.OnScrollViewChanged(index);
        }
    }

    /** Goes back to the top of the first page. */
    public void fill2Top() {
        // Scrolling the first child back to its top means a later pull on page 0 must reach its
        // end again before it can turn.
        if (getChildCount() > 0) {
            getChildAt(0).scrollTo(0, 0);
        }
        ShowScroll(0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        // Puts page 1 in view when index 1 is current but the offset is 0, as after ShowScroll(1)
        // was called before the height was known.
        if (mCurrentIndex == 1 && mOffset == 0) {
            mOffset = height;
        }
        for (int i = 0; i < getChildCount() && i < 2; i++) {
            // Example: height 800 and offset 200 put child 0 at top -200 and child 1 at top 600;
            // only the first two children are placed.
            int top = i * height - mOffset;
            getChildAt(i).layout(0, top, width, top + height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mLastY = mDownY;
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point, not the last event, so a slow drag still crosses
                // the slop.
                float dy = ev.getY() - mDownY;
                if (Math.abs(dy) > mTouchSlop && canTurn(dy)) {
                    // Starting mLastY here means onTouchEvent moves the pages only by travel after
                    // this point, with no jump by the slop distance.
                    mLastY = ev.getY();
                    // Returning true takes the rest of the gesture from the child, which then
                    // receives ACTION_CANCEL.
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /** Whether a drag by dy (down is positive) should move the pages instead of the page. */
    private boolean canTurn(float dy) {
        // With fewer than two children there is no other page to turn to.
        if (getChildCount() < 2) {
            return false;
        }
        if (mCurrentIndex == 0) {
            // On page 0 only an upward drag (negative dy) turns, and only once child 0 cannot
            // scroll down any further.
            return dy < 0 && !getChildAt(0).canScrollVertically(1);
        }
        // On page 1 only a downward drag turns, and only once child 1 is scrolled to its top.
        return dy > 0 && !getChildAt(1).canScrollVertically(-1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the down; returning true keeps the rest of the
                // gesture coming here.
                mLastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up makes the difference negative and raises the offset,
                // clamped to 0..height. Example: offset 0 and a move of -30 px give offset 30.
                mOffset = Math.max(0, Math.min(getHeight(), mOffset - (int) (ev.getY() - mLastY)));
                mLastY = ev.getY();
                requestLayout();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A pull of a sixth of the height turns the page; less springs back.
                int threshold = getHeight() / 6;
                // Example: height 600 gives threshold 100; on page 0 an offset of 150 turns to
                // page 1, while on page 1 an offset of 520 is a pull of only 80, so it stays.
                if (mCurrentIndex == 0) {
                    ShowScroll(mOffset > threshold ? 1 : 0);
                } else {
                    ShowScroll(getHeight() - mOffset > threshold ? 0 : 1);
                }
                return true;
            default:
                // Consumes every other action so the gesture keeps arriving here.
                return true;
        }
    }
}
