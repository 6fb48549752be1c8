/*
 * Forwards ScrollView's scroll-change callback to a single listener, after ScrollView's own
 * handling has run, so callers can follow the scroll position without subclassing.
 */
package com.ralneza.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports each change of its scroll position to a listener.
 */
public class UIScrollView extends ScrollView {

    public interface UIScrollViewListener {
        public void onScrollChanged(UIScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    private UIScrollViewListener mListener;

    public UIScrollView(Context context) {
        super(context);
    }

    public UIScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UIScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollViewListener(UIScrollViewListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // Super runs first, so the view's scroll state is up to date when the listener reads it.
        super.onScrollChanged(x, y, oldx, oldy);
        // Only one listener is held; a second call to setScrollViewListener replaces the first.
        if (mListener != null) {
            mListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
