/*
 * Decides for each gesture whether it is a sideways swipe on a row with a menu or an ordinary list
 * touch. ACTION_DOWN notes the row under the finger and that row's current scroll. Once a move
 * goes past the slop and further sideways than vertically, the list takes the gesture, cancels
 * ListView's own handling, and scrolls the row's content by the finger's travel within 0 to the
 * menu width. On release the row snaps open or shut. The swipe fields are shared between the
 * intercept and touch methods and are reset on every down.
 */
package com.ralneza.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * XListView whose rows open sideways: a row's last child is its menu (for example a remove
 * button) laid out past the right edge, and a swipe to the left scrolls the row to show it.
 * A row opened more than half way stays open until CloseAllOpenItem().
 */
public class XListViewFavorites extends XListView {

    private int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private View mSwipeRow;
    /**
     * The row's scrollX at the down, so an open row can be swiped shut from where it is.
     */
    private int mSwipeStartScroll;
    /**
     * True from the sideways decision until the up or cancel.
     */
    private boolean mSwiping = false;

    public XListViewFavorites(Context context) {
        super(context);
        init(context);
    }

    public XListViewFavorites(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public XListViewFavorites(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Exposes the protected flag from XListView.
     */
    public void setAutoLoadEnable(boolean enable) {
        mAutoLoadEnable = enable;
    }

    /** Scrolls every open row back shut. */
    public void CloseAllOpenItem() {
        // Only rows currently on screen are shut.
        for (int i = 0; i < getChildCount(); i++) {
            View row = getChildAt(i);
            if (row.getScrollX() != 0) {
                row.scrollTo(0, 0);
            }
        }
    }

    /** The width of the row's menu, or 0 when the row has none to show. */
    private static int menuWidth(View row) {
        // A row needs at least two children, and the last one is the menu; its width is 0 until
        // the row has been laid out.
        if (row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 1) {
            ViewGroup group = (ViewGroup) row;
            return group.getChildAt(group.getChildCount() - 1).getWidth();
        }
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
            mDownY = ev.getY();
            mSwiping = false;
            int position = pointToPosition((int) mDownX, (int) mDownY);
            // pointToPosition gives a position counted over all rows, header included; subtracting
            // the first visible position gives the child index.
            mSwipeRow = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
            mSwipeStartScroll = mSwipeRow == null ? 0 : mSwipeRow.getScrollX();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && isSideways(ev)) {
            mSwiping = true;
            // Intercepting takes the rest of the gesture from the row's own children.
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private boolean isSideways(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        // Example: with slop 16, dx 30 and dy 10 count as sideways, while dx 30 and dy 40 do not.
        return mSwipeRow != null && menuWidth(mSwipeRow) > 0
                && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mSwiping && ev.getActionMasked() == MotionEvent.ACTION_MOVE && isSideways(ev)) {
            mSwiping = true;
            // ListView has been tracking this gesture as a scroll or press; a copy sent as
            // ACTION_CANCEL ends that, so the list does not also scroll vertically. The copy is
            // recycled once used.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        if (!mSwiping) {
            return super.onTouchEvent(ev);
        }
        int menu = menuWidth(mSwipeRow);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Example: start scroll 0, down at x 300 and the finger now at 220 give 80; with a
                // 120 px menu the row scrolls 80 px. Moving right lowers x and shuts the row.
                int x = mSwipeStartScroll + (int) (mDownX - ev.getX());
                mSwipeRow.scrollTo(Math.max(0, Math.min(menu, x)), 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Example: with a 120 px menu, a scroll of 70 is past 60 and opens fully to 120,
                // while 50 shuts the row.
                mSwipeRow.scrollTo(mSwipeRow.getScrollX() > menu / 2 ? menu : 0, 0);
                mSwiping = false;
                break;
            default:
                break;
        }
        return true;
    }
}
