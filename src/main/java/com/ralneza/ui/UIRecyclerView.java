/*
 * Turns taps on rows into calls carrying the adapter position. A GestureDetector is fed every
 * event through an item touch listener that never intercepts, so scrolling and the items' own
 * clicks keep working. onSingleTapUp maps the tap point to the child under it and that child's
 * adapter position.
 */
package com.ralneza.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * RecyclerView that reports a tap on one of its items, with the item's adapter position.
 */
public class UIRecyclerView extends RecyclerView {

    public interface ItemClickListener {
        public void onRecyclerViewItemClick(UIRecyclerView view, int postion);
    }

    /**
     * May be null; taps are then not reported.
     */
    private ItemClickListener mItemClickListener;
    private GestureDetector mTapDetector;

    public UIRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public UIRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UIRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mTapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Event coordinates are in this view's space, which is what findChildViewUnder
                // expects.
                View child = findChildViewUnder(e.getX(), e.getY());
                if (child == null || mItemClickListener == null) {
                    return false;
                }
                int position = getChildAdapterPosition(child);
                // NO_POSITION is returned for an item being removed, or while the adapter has
                // changed since the last layout; such taps are dropped.
                if (position != NO_POSITION) {
                    mItemClickListener.onRecyclerViewItemClick(UIRecyclerView.this, position);
                }
                // The return value only informs the detector; the item touch listener still
                // returns false.
                return true;
            }
        });
        // Item touch listeners see each event before the children do, even events a child would
        // consume.
        addOnItemTouchListener(new SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Only watches the gesture; the items still get every event.
                mTapDetector.onTouchEvent(e);
                return false;
            }
        });
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        mItemClickListener = listener;
    }
}
