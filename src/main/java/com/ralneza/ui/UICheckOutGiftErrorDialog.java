/*
 * Dialog that lists gift items which failed checkout as numbered lines, with OK and cancel
 * buttons. Either button reports the choice through an optional callback and then closes the
 * dialog. The list text is built once in the constructor, so later changes to the list are not
 * shown.
 */
package com.ralneza.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.CheckOrderV2.CheckOrderErrorGift;
import com.ralneza.app.R;

import java.util.ArrayList;

/**
 * 结算：赠品错误提示对话框
 *
 */
public class UICheckOutGiftErrorDialog extends Dialog
{
    private Context mContext;
    private TextView title;
    private TextView text;
    private Button ok;
    private Button cancel;
    
    /**
     * May be null, in which case both buttons only dismiss the dialog.
     */
    private MyUICheckOutGiftErrorCallback mCallback;

    public interface MyUICheckOutGiftErrorCallback 
    {
        void OnUICheckOutGiftErrorCallback(boolean isOk);
    }

    public UICheckOutGiftErrorDialog(Context context, ArrayList<CheckOrderErrorGift> giftErrorList, MyUICheckOutGiftErrorCallback callback)
    {
        // Uses the dialog style resource instead of the default dialog theme.
        super(context, R.style.dialog);
        
        mContext = context;
        mCallback = callback;
        setCustomDialog(giftErrorList);
    }

    private void setCustomDialog(ArrayList<CheckOrderErrorGift> giftErrorList)
    {
    	View mView = LayoutInflater.from(mContext).inflate(R.layout.ui_checkout_gifterror_dialog, null);
        setContentView(mView);
        
        title = (TextView) mView.findViewById(R.id.ui_checkout_gifterror_dialog_title);
        text = (TextView) mView.findViewById(R.id.ui_checkout_gifterror_dialog_text);
        ok = (Button) mView.findViewById(R.id.ui_checkout_gifterror_dialog_ok);
        cancel = (Button) mView.findViewById(R.id.ui_checkout_gifterror_dialog_cancel);

        cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	// The callback runs before dismiss, so it is notified while the dialog is still
            	// showing.
            	if (mCallback != null)
            	{
            		mCallback.OnUICheckOutGiftErrorCallback(false);
            	}
                dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	if (mCallback != null)
            	{
            		mCallback.OnUICheckOutGiftErrorCallback(true);
            	}
                dismiss();
            }
        });
        
        // 更新列表
        String strInfo = "";
        // Each gift becomes one line: its index starting at 1, a space, the goods name and a
        // newline. For example, gifts A and B give the lines "1 A" and "2 B". An empty list leaves
        // the text empty.
        for(int i = 0; i < giftErrorList.size(); i++)
        {
        	CheckOrderErrorGift item = giftErrorList.get(i);
        	
        	strInfo += String.valueOf(i + 1);
        	strInfo += " ";
        	strInfo += item.goods_name;
        	strInfo += "\n";
        }
        text.setText(strInfo);
        
    }

}
