/*
 * Shows an agreement text in a dialog whose confirm button stays greyed out and disabled during a
 * short countdown after each show. show() starts a daemon Timer whose task posts a tick message
 * every second to the handler, which updates the button label with the remaining seconds. When the
 * count reaches zero, the handler stops the timer, enables the button and attaches the click
 * listener that reports true. Cancel and the back key dismiss the dialog and report false to the
 * same listener.
 */
package com.ralneza.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralneza.app.R;

import java.util.Timer;
import java.util.TimerTask;

//协议确认对话框
public class UIAgreementConfirmDialog extends Dialog{
    
    private Context mContext;
    private TextView text;                  //显示的文本内容
    private Button ok;                      //确认按钮(初始暗灰色，倒计时结束激活)
    private Button cancel;                  //取消按钮
    private MyAgreementConfirmDialogCallbackListener mListener;
    
    private Timer timer;
    /**
     * Decremented once per tick, and the first tick fires at once, so with 4 the label reads 3, 2,
     * 1 and the button unlocks about three seconds after show().
     */
    private int secondsCounter = 4;         //倒计时时间，单位s
    private String mStrOk;
    private boolean isTimerStart = false;
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the constructing
     * thread, and the Timer's background ticks touch the views there.
     */
    private Handler handler = new Handler() {
        
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x186a0:
                    // Ticks that arrive after the countdown has finished, including ones still
                    // queued when the timer is cancelled, are ignored through this flag.
                    if (isTimerStart) {
                        secondsCounter--;
		     ok.setBackgroundColor(Color.parseColor("#e0e0e0"));
                        ok.setTextColor(Color.GRAY);
                        ok.setText(mStrOk+String.format("(%s)", secondsCounter));
                        if (secondsCounter<=0){
                            ok.setEnabled(true);
		     ok.setBackgroundColor(Color.parseColor("#ff3674")); 
                            ok.setTextColor(Color.WHITE);
                            ok.setText(mStrOk);
                            isTimerStart = false;
                            timer.cancel();
                            // The confirm listener is attached only here, so true can be reported
                            // only after the countdown ends.
                            ok.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    dismiss();
                                    if (mListener!=null) mListener.OnConfirmDialogCallback(true);
                                }
                            });
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };
    
    public UIAgreementConfirmDialog(Context context, String info,MyAgreementConfirmDialogCallbackListener listener) {
        super(context, R.style.dialog);
        mContext = context;
        mListener = listener;
        setCustomDialog(info,null,null);
    }
    
    public UIAgreementConfirmDialog(Context context, String info,String mStrOk,String mStrCancel,MyAgreementConfirmDialogCallbackListener listener) {
        super(context, R.style.dialog);
        mContext = context;
        mListener = listener;
        setCustomDialog(info,mStrOk,mStrCancel);
    }
    
    private void setCustomDialog(String info,String mStrOk,String mStrCancel) {
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_confirm_layout, null);
        setContentView(mView);
        // A null label is replaced below by the layout's own button text, so the countdown suffix
        // has a base string.
        this.mStrOk = mStrOk;
        text = (TextView) mView.findViewById(R.id.dialog_confirm_layout_text);
        ok = (Button) mView.findViewById(R.id.dialog_confirm_layout_ok);
        cancel = (Button) mView.findViewById(R.id.dialog_confirm_layout_cancel);
        if (mStrCancel!=null)
        cancel.setText(mStrCancel);
        if (mStrOk!=null)
        ok.setText(mStrOk);
        else
        this.mStrOk = ok.getText().toString();   //未指定时沿用布局中的按钮文字
        
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
                if (mListener!=null) mListener.OnConfirmDialogCallback(false);
            }
        });

        //解析html文本
        Spanned result = Html.fromHtml(info);
        text.setText(result);
    }
    /**
     * Every call starts a new daemon Timer ticking once per second from now; the earlier timer is
     * cancelled first, and each timer is cancelled once the countdown ends.
     */
    public void show() {
        super.show();
        if (timer != null) timer.cancel();
        timer = new Timer(true);
        TimerTask task = new TimerTask() {
            public void run() {
                Message message = new Message();
                message.what = 0x186a0;
                handler.sendMessage(message);
            }
        };
        timer.schedule(task, 0, 1000);
        // The tick reaches the handler through its message queue, so when show() runs on the
        // handler's thread the tick is handled after this flag is set.
        isTimerStart = true;
        ok.setEnabled(false);
    }
    

    public boolean onKeyDown(int keyCode, KeyEvent event){
        boolean ret = false;
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // Back acts like cancel: it dismisses the dialog and reports false.
            dismiss();
            if (mListener!=null) mListener.OnConfirmDialogCallback(false);
        }
        else
            ret= super.onKeyDown(keyCode, event);

        return ret;
    }
    
    /**
     * Receives true from the unlocked confirm button, and false from cancel or back.
     */
    public interface MyAgreementConfirmDialogCallbackListener {
        void OnConfirmDialogCallback(boolean isOk);
    }
}
