/*
 * A quantity-entry dialog for one goods id. An EditText plus minus and plus buttons keep
 * mCurNumber within 1 to mMaxNumber. OK posts MSG_CHANGE_MODIFY_EDIT_COMPLETED to the caller's
 * Handler, with the goods id in arg1, the quantity in arg2 and the user data in obj. The back key
 * hides the keyboard, dismisses the dialog and posts MSG_CHANGE_MODIFY_EDIT_CANCEL, while the
 * Cancel button closes without sending anything. show() opens the soft keyboard 200 ms later by
 * routing a Timer task through an internal Handler. The public setContentView overrides do
 * nothing, so only setCustomDialog sets the layout, by calling super.
 */
package com.ralneza.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.braneza.BeeFramework.view.ToastView;
import com.ralneza.app.R;

import java.util.Timer;
import java.util.TimerTask;

public class NumberEditDialog extends Dialog implements View.OnClickListener {
	/**
	 * what codes sent to the caller's Handler on back-key cancel and on a confirmed quantity.
	 */
	public static final int MSG_CHANGE_MODIFY_EDIT_CANCEL = 1900;
	public static final int MSG_CHANGE_MODIFY_EDIT_COMPLETED = 1901;

	private Context mContext = null;
	private Handler mMsgHandler = null;
	private int mGoodsId = 0;
	private int mMaxNumber = 0;
    private Object mUserData = null;
	private EditText editText;
	private Button CancelButton;
	private Button OkButton;
	/**
	 * Kept as long for parsing typed text; it is range-checked against mMaxNumber before the int
	 * cast in onClick.
	 */
	private long mCurNumber;
	Button min;
	Button max;
	private String newText;
	private String oldText;

	public NumberEditDialog(Context context, int goods_id, int olderNumber, int maxNumber, Object UserData, Handler msgHandler) {
		super(context, R.style.dialog);
		mContext = context;
		mMsgHandler = msgHandler;
		mGoodsId = goods_id;
		mMaxNumber = maxNumber;
        mUserData = UserData;
		setCustomDialog(olderNumber);
	}

	@Override
	public void show() {

		super.show();

        // TimerTask runs off the main thread, so it only posts a message and the keyboard is shown
        // from msgHandler.
        Timer timer = new Timer();
        timer.schedule( new TimerTask(){
            public void run() {
                msgHandler.sendEmptyMessage(MSG_SHOWKEYBOARD);
            }
        }, 200);
	}

    public static final int MSG_SHOWKEYBOARD = 1;
    /**
     * Created during field initialization, so it handles messages on the looper of the thread that
     * builds the dialog.
     */
    private Handler msgHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOWKEYBOARD:
                    showKeyboard();
                    break;
             }
        }
    };


    /**
     * Outside calls to setContentView are ignored; setCustomDialog reaches the real one through
     * super.
     */
    @Override
    public void setContentView(View view) {

    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {

    }

    @Override
    public void setContentView(int layoutResID) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default cancel path is skipped and the
        // cancel message is sent instead.
        if(keyCode== KeyEvent.KEYCODE_BACK){
            CloseKeyBoard();
            dismiss();
            mMsgHandler.sendEmptyMessage(MSG_CHANGE_MODIFY_EDIT_CANCEL);
            return true;
        }else{
            return super.onKeyDown(keyCode,event);
        }
    }

	private void setCustomDialog(int olderNumber)
	{
		View mView = LayoutInflater.from(getContext()).inflate(R.layout.number_edit_dialog, null);
		super.setContentView(mView);

		editText=(EditText)mView.findViewById(R.id.editNum);
		editText.setText(String.valueOf(olderNumber));
		// The old value starts selected, so typing replaces it rather than appending.
		editText.selectAll();
		mCurNumber = olderNumber;

		CancelButton = (Button)mView.findViewById(R.id.numberedit_dialog_cancel);
		OkButton = (Button)mView.findViewById(R.id.numberedit_dialog_ok);
        min=(Button)mView.findViewById(R.id.min);
        max=(Button)mView.findViewById(R.id.max);
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                newText = editText.getText().toString();
                // Empty text counts as 0: minus is disabled and plus stays enabled so the user can
                // reach 1.
                if(newText.length() == 0){
                    mCurNumber = 0;
                    min.setEnabled(false);
                    max.setEnabled(true);
                }else{
                    // Non-numeric text, or text too long for a long, leaves mCurNumber at its
                    // previous value.
                    try{
                        mCurNumber = Long.parseLong(newText);
                    }catch (NumberFormatException e){
                        e.printStackTrace();
                    }
                }
                if(mCurNumber < 1){
                    min.setEnabled(false);
                    max.setEnabled(true);
                }else if(mCurNumber > mMaxNumber){
                    mCurNumber = mMaxNumber;
                    newText = String.valueOf(mCurNumber);
                    editText.setText(newText);
                    editText.setSelection(newText.length());
                    min.setEnabled(true);
                    max.setEnabled(false);

					String strWarning=String.format("库存紧张，最多只能买%s件哦",String.valueOf(mMaxNumber));
					ToastView toast = new ToastView(mContext, strWarning);
					toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL,
							0, 0);
					toast.setDuration(200);
					toast.show();
                }else{
                    min.setEnabled(true);
                    max.setEnabled(true);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                oldText = editText.getText().toString();

            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //自减一
        min.setOnClickListener(new android.view.View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Empty text is ignored; the value only drops while above 1, so the button never
                // goes below 1.
                if(editText.length()>0){
                    try{
                        mCurNumber = Long.parseLong(editText.getText().toString());
                    }catch (NumberFormatException e){
                        e.printStackTrace();
                    }
                    if(mCurNumber > 1){
                        editText.setText(""+ --mCurNumber);
                        editText.setSelection(editText.length());
                    }
                }

            }
        });
        //自加一
        max.setOnClickListener(new android.view.View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(editText.length()==0){
                    // With empty text mCurNumber was set to 0 by the watcher, so this writes 1.
                    editText.setText(""+ ++mCurNumber);
                    editText.setSelection(editText.length());
                }else{
                    try{
                        mCurNumber = Long.parseLong(editText.getText().toString());
                    }catch (NumberFormatException e){
                        e.printStackTrace();
                    }
                    // Increments only below the maximum, so plus never passes mMaxNumber.
                    if(mCurNumber < mMaxNumber){
                        editText.setText(""+ ++mCurNumber);
                        editText.setSelection(editText.length());
                    }
                }

            }
        });

		CancelButton.setOnClickListener(this);
		OkButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Message msg = new Message();
		switch (v.getId()) {
			// The Cancel button sends no message, unlike the back key.
			case R.id.numberedit_dialog_cancel:
				CloseKeyBoard();
				dismiss();
				break;
			case R.id.numberedit_dialog_ok:
				// An out-of-range value, such as 0 from empty text, leaves the dialog open with
				// nothing sent.
				if(mCurNumber >= 1 && mCurNumber<=mMaxNumber){
					CloseKeyBoard();
					msg.what = MSG_CHANGE_MODIFY_EDIT_COMPLETED;
					msg.arg1 = mGoodsId;
					// The cast cannot overflow, because the check above bounds the value by the
					// int mMaxNumber.
					msg.arg2 = (int)mCurNumber;
                    msg.obj = mUserData;
					mMsgHandler.sendMessage(msg);
					dismiss();
				}

				break;
			default:
				break;
		}

	}

	public void showKeyboard(){
        if (editText != null) {
            //设置可获得焦点
            editText.setFocusable(true);
            // Focus is made possible and requested before showSoftInput, which needs the view
            // focused.
            editText.setFocusableInTouchMode(true);
            //请求获得焦点
            editText.requestFocus();
            //调用系统输入法
            InputMethodManager inputManager = (InputMethodManager) editText
                    .getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(editText, 0);
        }
	}

	public void CloseKeyBoard(){
		// 得到InputMethodManager的实例
		InputMethodManager imm = (InputMethodManager) mContext . getSystemService(Context . INPUT_METHOD_SERVICE);

		// Uses the EditText's window token; editText is assigned in the constructor, so it is set
		// by the time this runs.
		imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
	}

}
