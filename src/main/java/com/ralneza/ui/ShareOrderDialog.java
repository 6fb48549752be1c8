/*
 * Shows a modal dialog offering to share an order, where the cancel choice unlocks only after a
 * five-second countdown. The constructor builds the dialog, blocks the back key and outside
 * touches, and wires the share button to ShareUtil with the caller's callback. It also starts a
 * daemon Timer whose one-second ticks are posted to a Handler. The Handler updates the cancel
 * label on its own thread. At zero it stops the timer and attaches the listener that dismisses the
 * dialog and reports OnCancel.
 */
package com.ralneza.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.OrderV2.ORDER_SHARE_DATA;
import com.ralneza.app.R;
import com.ralneza.util.ShareUtil;

import java.util.Timer;
import java.util.TimerTask;

public class ShareOrderDialog {
	private ShareUtil.ShareCallback mShareCallback;
	private Dialog mDialog;
	private TextView dialog_title;
	private TextView dialog_message;
	private TextView positive;
    private TextView negative;
    private TextView tips;
    private Context mCtx;
    private ORDER_SHARE_DATA mShareData;
	public ShareOrderDialog(Context ctx,ORDER_SHARE_DATA shareData,final ShareUtil.ShareCallback shareCallback) {
		mCtx = ctx;
		mShareData = shareData;
		mShareCallback = shareCallback;
		View view = LayoutInflater.from(ctx).inflate(
				R.layout.share_order_dialog_layout, null);
		mDialog = new Dialog(ctx, R.style.dialog);
		mDialog.setContentView(view);
		mDialog.setCanceledOnTouchOutside(false);
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface arg0, int keyCode,
					KeyEvent keyEvent) {
				// Consuming the back key means the dialog can close only through dismiss(); other
				// keys pass through.
				if (keyCode  == KeyEvent.KEYCODE_BACK) {
					return true;
				} else {
					return false;
				}
			}
		});
		positive = (Button) view.findViewById(R.id.share_order_dialog_yes);
		negative = (Button) view.findViewById(R.id.share_order_dialog_no);
		tips = (TextView)view.findViewById(R.id.share_order_dialog_tips);
		// The daemon timer ticks every second starting immediately, and the handler performs the
		// UI updates. The timer is cancelled when the countdown ends or the dialog is dismissed.
		isTimerStart = true;
		// Field initializers, including handler, run before this constructor body, so the first
		// tick at delay 0 always finds a handler to post to.
		timer = new Timer(true);
		timer.schedule(new TimerTask(){
		  @Override
		  public void run() {
		   Message message =new Message();
		   message.what = 100000 ;
		   handler.sendMessage(message);
		  }
		  }, 0, 1000);
		positive.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Disabling the button first keeps a second tap from starting another share while
				// this dialog lives.
				positive.setEnabled(false);
				ShareUtil.getInstance(arg0.getContext()).ShareOrderEx(mShareData.title, mShareData.content, mShareData.url, mShareData.thumb, mShareCallback);
			}
		});
	}

	public void show() {
		mDialog.show();
	}
	
	
	private int secondsCounter = 5;
	private Timer timer;
	private boolean isTimerStart = false;

	/**
	 * Cancelling the timer again after the countdown has already stopped it has no further effect.
	 */
	public void dismiss() {
		timer.cancel();
		mDialog.dismiss();
	}
	/**
	 * Built with no Looper argument, this Handler binds to the thread that creates the dialog, so
	 * construct the dialog on the UI thread.
	 */
	private Handler handler =new Handler(){
		  
		  @Override
		  public void handleMessage(Message msg) {
		   if (msg.what==100000) {
		    // Guards against ticks already queued when the countdown ended. Starting from 5, the
		    // first tick shows (4) at once and the fifth, about four seconds in, reaches 0, so (5)
		    // never appears.
		    if(isTimerStart){
		    	secondsCounter --;
		    	String strBtnCancel = mCtx.getString(R.string.share_order_dialog_cancel);
		    	negative.setTextColor(Color.GRAY);
		    	negative.setText(strBtnCancel + String.format("(%s)",Integer.valueOf(secondsCounter)));
		    	if(secondsCounter<=0)
		    	{
		    		negative.setEnabled(true);
		    		negative.setTextColor(Color.BLACK);
		    		negative.setText(strBtnCancel);
		    		isTimerStart = false;
		    		timer.cancel();
		    		negative.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							dismiss();
							if (mShareCallback != null) {
								mShareCallback.OnCancel();
							}
						}
					});
		    	}
		    }
		   }
		    
		  }
		  
		 };
}
