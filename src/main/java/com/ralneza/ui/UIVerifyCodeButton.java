/*
 * A text button for requesting a verification code that walks through send, sending, sent and
 * countdown states. A click in the normal state shows sending and forwards to the outside
 * listener; the caller then reports the outcome through setVerfiyCodeSendResult. A Timer runs
 * while the view is attached and posts a message every second to mHandler, which counts down only
 * after a successful send, shows the seconds left and returns to normal at zero. enabledButton
 * switches between the normal and disabled states.
 */
package com.ralneza.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.ralneza.app.R;

import java.util.Timer;
import java.util.TimerTask;

public class UIVerifyCodeButton extends AppCompatButton implements View.OnClickListener {
    private static final int DEFAULT_SECONDS_COUNT = 120;

    public enum BUTTON_STATUS {
        STATUS_DISABLE, STATUS_NORMAL, STATUS_PENDING, STATUS_END, STATUS_WAIT;
    }

    private Timer mTimer;
    private OnClickListener mListener;

    /**
     * After a successful send the counter runs from 120 down. The first tick shows 119, ticks keep
     * showing the value down to 1, and the tick that reaches 0 restores 120 and the normal state.
     */
    private int secondsCounter = DEFAULT_SECONDS_COUNT;
    /**
     * Set only by a successful send and cleared when the countdown ends; ticks are ignored while
     * false.
     */
    private boolean isTimerStart = false;
    private BUTTON_STATUS mStatus = BUTTON_STATUS.STATUS_NORMAL;

    public UIVerifyCodeButton(Context context) {
        this(context, null);
    }

    public UIVerifyCodeButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UIVerifyCodeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        startTimer();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        stopTimer();
    }

    /**
     * The view keeps itself as the real click listener so its onClick runs first, and the given
     * listener is stored and called from there.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(this);

        mListener = l;
    }

    /**
     * Enabling during a countdown shows the normal text only until the next tick, which sets the
     * waiting state again while isTimerStart is true.
     */
    public void enabledButton(boolean enabled) {
        if (enabled) {
            changeButtonStatus(BUTTON_STATUS.STATUS_NORMAL);
        } else {
            changeButtonStatus(BUTTON_STATUS.STATUS_DISABLE);
        }
    }

    private void initView() {
        setBackgroundColor(Color.TRANSPARENT);
        setTextColor(getResources().getColorStateList(R.color.color_button_verfiycode));
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        setGravity(Gravity.RIGHT);

        super.setOnClickListener(this);

        refreshUI();
    }

    private void refreshUI() {
        switch (mStatus) {
        // The disabled state keeps whatever text was last shown.
        case STATUS_DISABLE:
            setEnabled(false);
            break;
        case STATUS_NORMAL:
            setText(getResources().getString(R.string.register_verifycode_send));
            setEnabled(true);
            break;
        case STATUS_PENDING:
            setText(getResources().getString(R.string.register_verifycode_sending));
            setEnabled(false);
            break;
        case STATUS_END:
            setText(getResources().getString(R.string.register_verifycode_send_success));
            setEnabled(false);
            break;
        case STATUS_WAIT:
            setEnabled(false);
            setText(getResources().getString(R.string.register_verifycode_sendagain)
                    + String.format("(%s)", secondsCounter));
            break;
        default:
            break;
        }
    }

    /**
     * On success the sent text shows only until the next timer tick, at most a second, which
     * replaces it with the countdown.
     */
    public void setVerfiyCodeSendResult(boolean result) {
        if (result) {
            changeButtonStatus(BUTTON_STATUS.STATUS_END);

            isTimerStart = true;
        } else {
            changeButtonStatus(BUTTON_STATUS.STATUS_NORMAL);
        }
    }

    /**
     * A new daemon Timer is made on each attach and cancelled on detach. Its first task runs at
     * once and then repeats every 1000 ms.
     */
    private void startTimer() {
        mTimer = new Timer(true);
        if (null != mTimer) {
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The timer task runs on the Timer's own thread, so it only posts a message;
                    // view changes happen in mHandler.
                    Message message = new Message();
                    message.what = 100000;
                    mHandler.sendMessage(message);
                }
            }, 0, 1000);
        }
    }

    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * Created during construction with the no-argument constructor, so messages are handled on the
     * thread that built the view.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 100000:
                if (isTimerStart) {
                    secondsCounter--;
                    if (secondsCounter <= 0) {
                        secondsCounter = DEFAULT_SECONDS_COUNT;

                        isTimerStart = false;

                        changeButtonStatus(BUTTON_STATUS.STATUS_NORMAL);
                    } else {
                        changeButtonStatus(BUTTON_STATUS.STATUS_WAIT);
                    }
                }
                break;
            default:
                break;
            }
        }
    };

    /**
     * The listener is called after the sending state is already shown, and also for clicks in any
     * other state that can still receive one.
     */
    @Override
    public void onClick(View v) {
        if (mStatus == BUTTON_STATUS.STATUS_NORMAL) {
            mStatus = BUTTON_STATUS.STATUS_PENDING;

            refreshUI();
        }

        if (null != mListener) {
            mListener.onClick(v);
        }
    }

    private void changeButtonStatus(BUTTON_STATUS status) {
        mStatus = status;

        refreshUI();
    }
}
