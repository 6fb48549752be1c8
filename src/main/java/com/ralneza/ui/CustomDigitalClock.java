/*
 * Lays out five children, the three time fields with a colon label between each pair, and fills
 * the fields from the device clock. While the view is attached, mTicker redraws the time and posts
 * itself again. Attaching starts it and detaching removes it, so a clock that is off screen posts
 * nothing.
 */
package com.ralneza.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * Clock showing the current time as hours, minutes and seconds in three boxes ("08:30:05"),
 * ticking once a second while it is attached to a window.
 */
public class CustomDigitalClock extends LinearLayout {

    private static final long TICK = 1000;

    /**
     * Hours, minutes and seconds, in that order, matching the values array in showTime.
     */
    private final TextView[] mFields = new TextView[3];

    private final Runnable mTicker = new Runnable() {
        @Override
        public void run() {
            showTime();
            long now = System.currentTimeMillis();
            // Waits only until the next whole second, for example 750 ms when the clock reads 250
            // ms past one, so updates stay on the second boundary instead of drifting by the time
            // each run takes.
            postDelayed(this, TICK - now % TICK);
        }
    };

    public CustomDigitalClock(Context context) {
        super(context);
        init(context);
    }

    public CustomDigitalClock(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        for (int i = 0; i < mFields.length; i++) {
            if (i > 0) {
                TextView colon = new TextView(context);
                colon.setText(":");
                addView(colon);
            }
            mFields[i] = new TextView(context);
            mFields[i].setGravity(Gravity.CENTER);
            addView(mFields[i]);
        }
        // Fills the fields at once, so the clock has text before it is first attached.
        showTime();
    }

    /** Sets the drawable drawn behind each of the three time fields. */
    public void setTimeTextBackground(int resId) {
        for (TextView field : mFields) {
            field.setBackgroundResource(resId);
        }
    }

    private void showTime() {
        Calendar now = Calendar.getInstance();
        // HOUR_OF_DAY runs 0 to 23, and %02d pads each value, so 14, 7 and 9 show as 14, 07 and
        // 09.
        int[] values = {now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), now.get(Calendar.SECOND)};
        for (int i = 0; i < mFields.length; i++) {
            mFields[i].setText(String.format(Locale.CHINA, "%02d", values[i]));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mTicker.run();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTicker);
        super.onDetachedFromWindow();
    }
}
