/*
 * Keeps a map from page position to the adapter's page object so that a page's view can be found
 * again, and runs a self-rescheduling task that moves to the next page. scheduleSwitch is the only
 * place that posts the task, and it cancels any pending run first, so at most one switch is
 * queued. Touches, detaching and setPageAutoSwitch(false) all cancel it.
 */
package com.ralneza.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * ViewPager for banners. Adapters register each page's object with setObjectForPosition() so
 * destroyItem() can find the page's view again through findViewFromObject(); with auto switch on,
 * the pages turn by themselves every few seconds while nobody touches them.
 */
public class JazzyViewPager extends ViewPager {

    /** How pages move while changing; Standard is the plain ViewPager slide. */
    public enum TransitionEffect {
        Standard
    }

    private static final long AUTO_SWITCH_INTERVAL = 4000;

    private TransitionEffect mEffect = TransitionEffect.Standard;
    /**
     * One entry per position; registering again for a position replaces the old object.
     */
    private final Map<Integer, Object> mObjects = new HashMap<Integer, Object>();
    private boolean mAutoSwitch = false;

    private final Runnable mSwitchTask = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                // Wraps from the last page to the first, so with 3 pages, page 2 goes to 0. With
                // fewer than 2 pages nothing moves, but the task still schedules itself again.
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
            }
            scheduleSwitch();
        }
    };

    public JazzyViewPager(Context context) {
        super(context);
    }

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTransitionEffect(TransitionEffect effect) {
        mEffect = effect;
    }

    public void setObjectForPosition(Object obj, int position) {
        mObjects.put(Integer.valueOf(position), obj);
    }

    /** The child view that holds the object registered for position, or null. */
    public View findViewFromObject(int position) {
        Object obj = mObjects.get(Integer.valueOf(position));
        PagerAdapter adapter = getAdapter();
        if (obj == null || adapter == null) {
            return null;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The adapter decides which child belongs to the object, so any kind of page view can
            // be matched.
            if (adapter.isViewFromObject(child, obj)) {
                return child;
            }
        }
        return null;
    }

    public void setPageAutoSwitch(boolean autoSwitch) {
        mAutoSwitch = autoSwitch;
        scheduleSwitch();
    }

    private void scheduleSwitch() {
        removeCallbacks(mSwitchTask);
        // Removing first keeps repeated calls from stacking runs; with auto switch off, the
        // pending run is only cancelled.
        if (mAutoSwitch) {
            postDelayed(mSwitchTask, AUTO_SWITCH_INTERVAL);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch holds the pages still; the countdown starts again when the finger lifts.
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            removeCallbacks(mSwitchTask);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            scheduleSwitch();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the timer when the view comes back on screen, since detaching cancels it.
        scheduleSwitch();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mSwitchTask);
        super.onDetachedFromWindow();
    }
}
