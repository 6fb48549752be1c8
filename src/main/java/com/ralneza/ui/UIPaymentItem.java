/*
 * Shows one payment method as a clickable row with logo, name and description. setData fills the
 * row from a CheckOrderPayment and stores the callback. Clicking the row hands this item to the
 * callback, which can then read getPayId.
 */
package com.ralneza.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.CheckOrderV2.CheckOrderPayment;
import com.ralneza.app.R;
import com.ralneza.contant.MeishiApp;
import com.nostra13.universalimageloader.core.ImageLoader;

public class UIPaymentItem extends LinearLayout implements View.OnClickListener {
    private ImageView		logo;
    private TextView 		name;
    private TextView 		desc;

    /**
     * Returns 2 from getPayId until setData replaces it with the payment's pay_id.
     */
    private int mPayId = 2;
	private UIPaymentItemCallback mCallback;

    public UIPaymentItem(Context context) {
        this(context, null);
    }

    public UIPaymentItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UIPaymentItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.ui_payment_item, this);

        logo = (ImageView) findViewById(R.id.ui_payment_item_logo);
        name = (TextView) findViewById(R.id.ui_payment_item_name);
        desc = (TextView) findViewById(R.id.ui_payment_item_desc);

		// The listener is on the whole row, so a tap anywhere on it triggers the callback.
		setOnClickListener(this);
    }

    public void setData(CheckOrderPayment payment, UIPaymentItemCallback callback) {
        ImageLoader.getInstance().displayImage(payment.pay_logo, logo, MeishiApp.options);
        name.setText(payment.pay_name);
		desc.setText(payment.pay_desc);
        mPayId=payment.pay_id;
		mCallback=callback;
    }

    public int getPayId()
    {
        return mPayId;
    }

	@Override
	public void onClick(View v) {
		// With no callback set, clicks are ignored.
		if(mCallback!=null)
		{
			mCallback.onUIPaymentItemCallback(this);
		}
	}

	/**
	 * The callback receives the clicked item itself, so one handler can serve many rows and tell
	 * them apart by getPayId.
	 */
	public interface UIPaymentItemCallback{
		void onUIPaymentItemCallback(UIPaymentItem item);
	}
}
