/*
 * Button that, in pay mode, widens itself and counts down the seconds left to pay for an order,
 * adding mm:ss to its label and switching to an order-cancelled label when time runs out. A
 * one-second java.util.Timer runs while the view is attached to a window, and each tick posts a
 * message to mHandler, which does the countdown on the handler's thread. setOrderAddTime enters
 * pay mode and starts the countdown, and reset goes back to normal width and mode. In pay mode,
 * clicks reach the outside listener only while seconds remain.
 */
package com.ralneza.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ralneza.app.R;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

public class UIHistoryPayButton extends AppCompatButton implements View.OnClickListener {
    private Context mContext;
    private float mNormalWidth;
    private float mWideWidth;
    private static final float DEFAULT_NORMAL_WIDTH = 70;
    private static final float DEFAULT_WIDE_WIDTH = 120;

    private View.OnClickListener mListener;

    private String mText;
    private boolean isTimerStart = false;
    private int mSecondCounter = 0;
    private Timer mTimer;

    public UIHistoryPayButton(Context context) {
        this(context, null);
    }

    public UIHistoryPayButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UIHistoryPayButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // mContext must be set before the dp2Px calls below, because dp2Px reads the display
        // density through it.
        mContext=context;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.UIHistoryPayButton, defStyleAttr, 0);
        // Indexes 0 and 1 are the first two entries of the UIHistoryPayButton styleable array.
        // When an attribute is unset, its default is converted from dp; for example, 70dp at
        // density 2.0 gives 140 px.
        mNormalWidth = a.getDimensionPixelSize(0,dp2Px(DEFAULT_NORMAL_WIDTH));
        mWideWidth = a.getDimensionPixelSize(1,dp2Px(DEFAULT_WIDE_WIDTH));

        a.recycle();

        m_IsPayMode = false;

        // Registers through super so that the internal onClick stays the view's real listener.
        // Calling the overridden setOnClickListener here would only store this in mListener.
        super.setOnClickListener(this);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // Outside listeners are stored for onClick to forward, so they never replace the internal
        // listener.
        mListener = l;
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The timer ticks only while the view is attached. mHandler ignores ticks that arrive
        // outside pay mode.
        startTimer();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopTimer();
    }

    //Timer信息
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only the tick id posted by startTimer is handled.
            if (msg.what == 100000) {
                if ((isTimerStart) && (m_IsPayMode)) {
                    // One second is taken off per tick. For example, a counter of 2300 becomes
                    // 2299 and shows 38:19.
                    mSecondCounter--;
                    if (mSecondCounter <= 0) {
                        // Clearing isTimerStart stops further decrements, so the cancelled label
                        // stays.
                        isTimerStart = false;
                        setText(mContext.getString(R.string.history_detail_page_order_cancelled));
                    } else {
                        formatTime(mSecondCounter);
                    }
                }
            }
        }
    };

    public void reset() {
        //size
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = (int) mNormalWidth;
        setLayoutParams(layoutParams);
        invalidate();

        m_IsPayMode = false;
    }

    private boolean m_IsPayMode = false;
    public  void setOrderAddTime(int add_time) {
        //size
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = (int) mWideWidth;
        setLayoutParams(layoutParams);
        invalidate();

        // The current label is saved as the prefix that formatTime puts before the time.
        mText=getText().toString();

        mSecondCounter = calcExperiedTimeLength(add_time);

        m_IsPayMode = true;

        // An order that has already expired shows the cancelled label at once and never starts
        // counting, so onClick withholds its clicks.
        if (mSecondCounter <= 0) {
            setText(mContext.getString(R.string.history_detail_page_order_cancelled));
        } else {
            isTimerStart = true;
        }
    }


    private void startTimer() {
        if (mTimer != null)
            mTimer.cancel();
        // Any previous timer is cancelled first, so reattaching never leaves two timers ticking.
        // true makes the timer thread a daemon.
        mTimer = new Timer(true);
        if (mTimer != null) {
            try {
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        message.what = 100000;
                        // TimerTask runs on the timer thread, so the view is changed only through
                        // mHandler.
                        mHandler.sendMessage(message);
                    }
                }, 0, 1000);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    private void stopTimer() {
        if (mTimer != null)
            mTimer.cancel();
    }

    private void formatTime(int timeLength) {
        String strTime;

        // For example, 125 seconds gives 02:05.
        int minuts = timeLength / 60, seconds = timeLength % 60;

        strTime = String.format("%02d:%02d", minuts, seconds);

        setText(mText+" "+strTime);
    }

    private int calcExperiedTimeLength(int add_time) {
        int cur_time = (int) (Calendar.getInstance().getTimeInMillis() / 1000);

        // Both add_time and cur_time are seconds since the epoch, and the result is what is left
        // of a 2400-second window. An order added 100 s ago gives 2300; one added 2500 s ago gives
        // -100.
        return add_time+2400-cur_time;
    }

    private int dp2Px(float dp) {
        float scale = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel.
        return (int) (dp * scale + 0.5f);
    }

    @Override
    public void onClick(View v) {
        if (mListener!=null) {
            // In pay mode, clicks pass only while seconds remain. Outside pay mode they always
            // pass when a listener is set.
            if (m_IsPayMode) {
                if (mSecondCounter>0) {
                    mListener.onClick(v);
                }
            } else {
                mListener.onClick(v);
            }
        }
    }
}
