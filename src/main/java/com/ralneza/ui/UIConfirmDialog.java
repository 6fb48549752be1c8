/*
 * General two-button confirmation dialog that shows a message and reports the user's choice
 * through an optional listener. OK reports true, while cancel and the back key both report false.
 * Each of these paths dismisses the dialog before calling the listener. The second constructor
 * sets custom button captions, and a null caption keeps the text defined in the layout.
 */
package com.ralneza.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralneza.app.R;

/**
 * 通用对话框
 *
 */
public class UIConfirmDialog extends Dialog
{
	private Context mContext;

    private TextView text;
    private Button ok;
    private Button cancel;
    /**
     * May be null, in which case any choice only closes the dialog.
     */
    private MyConfirmDialogCallbackListener mListener;

    public interface MyConfirmDialogCallbackListener 
    {
        void OnConfirmDialogCallback(boolean isOk);
    }

    public UIConfirmDialog(Context context, String info, MyConfirmDialogCallbackListener listener)
    {
        super(context, R.style.dialog);
        
        mContext = context;
        mListener = listener;
        // Passing null captions keeps the layout's default button texts.
        setCustomDialog(info, null, null);
    }

    public UIConfirmDialog(Context context, String info, String StrOk, String StrCancel, MyConfirmDialogCallbackListener listener)
    {
        super(context, R.style.dialog);
        
        mContext = context;
        mListener = listener;
        setCustomDialog(info, StrOk, StrCancel);
    }

    private void setCustomDialog(String info, String strOk, String strCancel)
    {
        // Inflated without a parent and set as the whole content view, styled by the resource
        // passed to the super constructor.
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_confirm_layout,null);
        setContentView(mView);
        
        text = (TextView) mView.findViewById(R.id.dialog_confirm_layout_text);
        ok = (Button) mView.findViewById(R.id.dialog_confirm_layout_ok);
        cancel = (Button) mView.findViewById(R.id.dialog_confirm_layout_cancel);
        
        if (strCancel != null)
        {
        	cancel.setText(strCancel);
        }
        
        if (strOk != null)
        {
        	ok.setText(strOk);
        }
        
        cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	// Dismisses first and notifies afterwards, so a listener that opens another dialog
            	// does so after this one is closed.
            	dismiss();
            	if (mListener != null)
            	{
            		mListener.OnConfirmDialogCallback(false);
            	}
            }
        });
        ok.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	dismiss();
            	if (mListener != null)
            	{
            		mListener.OnConfirmDialogCallback(true);
            	}
            }
        });
        text.setText(info);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean bRet = false;
    	// The back key closes the dialog and reports false, like the cancel button. Every other
    	// key goes to the default Dialog handling.
    	if(keyCode == KeyEvent.KEYCODE_BACK) {
    		dismiss();
    		if (mListener != null)
        	{
        		mListener.OnConfirmDialogCallback(false);
        	}
        } else {
        	bRet = super.onKeyDown(keyCode, event);
        }
        return bRet;
    }

}
