/*
 * A payment-method picker dialog. It builds its content once from a `CHECK_ORDER_PAYMENT`, fills a
 * grid of options and preselects the option whose `pay_id` equals `default_pay_id`. Tapping an
 * option moves the single selection, tracked both in the items' `is_selected` flags and in
 * `nSelectedPaymentId`. OK dismisses the dialog and reports the selected id to the listener;
 * Cancel only dismisses.
 */
package com.ralneza.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.braneza.ecmobile.adapter.C1_PayListAdapter;
import com.braneza.ecmobile.protocol.CheckOrder.CHECK_ORDER_PAYMENT;
import com.braneza.ecmobile.protocol.CheckOrder.CHECK_ORDER_PAYMENT_LIST;
import com.ralneza.app.R;

import java.util.ArrayList;

public class PaymentDialog extends Dialog implements AdapterView.OnItemClickListener, View.OnClickListener
{
	private Context mContext;
	private MyPaymentSelectListener mPaymentListener;
	private C1_PayListAdapter payListAdapter;
	private ArrayList<CHECK_ORDER_PAYMENT_LIST> mPayList = new ArrayList<CHECK_ORDER_PAYMENT_LIST>();
	/**
	 * Stays -1 until an option matches the default id or is tapped, so OK can report -1.
	 */
	private int nSelectedPaymentId = -1;
	private Button CancelButton;
	private Button OkButton;
	private ExpandableHeightGridView payListview;

	public PaymentDialog(Context context, CHECK_ORDER_PAYMENT payment)
	{
		super(context, R.style.dialog);
		this.mContext = context;
		setCustomDialog(payment);
	}
	
	private void setCustomDialog(CHECK_ORDER_PAYMENT payment) 
	{
		View mView = LayoutInflater.from(getContext()).inflate(R.layout.payment_dialog, null);
		// Calls the superclass method directly because this class's own `setContentView` overrides
		// do nothing.
		super.setContentView(mView);
		payListview = (ExpandableHeightGridView) mView.findViewById(R.id.payment_dialog_pay_list);
		payListview.setExpanded(true);
		payListview.setOnItemClickListener(this);
		CancelButton = (Button) mView.findViewById(R.id.payment_dialog_cancel);
		OkButton = (Button) mView.findViewById(R.id.payment_dialog_ok);
		CancelButton.setOnClickListener(this);
		OkButton.setOnClickListener(this);
		setPayList(payment);
	}
	
	public void setPayList(CHECK_ORDER_PAYMENT payment)
	{
		if (null == mPayList)
			mPayList = new ArrayList<CHECK_ORDER_PAYMENT_LIST>();
		mPayList.clear();
		// The list holds the same item objects as `payment.payment_list`, so the `is_selected`
		// flags set below change those objects too.
		mPayList.addAll(payment.payment_list);
		for (int i = 0; i < mPayList.size(); i++) {
			CHECK_ORDER_PAYMENT_LIST item = mPayList.get(i);
			// If several options share the default id, all of them are marked selected and the id
			// is set to that shared value.
			if (item.pay_id == payment.default_pay_id)
			{
				item.is_selected = true;
				nSelectedPaymentId = item.pay_id;
			}else
				item.is_selected = false;
		}
		payListAdapter = new C1_PayListAdapter(mContext, mPayList);
		payListview.setAdapter(payListAdapter);
		payListview.setOnItemClickListener(this);
		payListAdapter.notifyDataSetChanged();
	}

	// Content is fixed in setCustomDialog; outside calls are ignored
	@Override
	public void setContentView(int layoutResID) 
	{

	} 
	
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) 
	{

	}

	@Override
	public void setContentView(View view) 
	{

	} 
	
	public void setPaymentSelectListener(MyPaymentSelectListener l)
	{
		mPaymentListener = l;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int i, long id)
	{
		CHECK_ORDER_PAYMENT_LIST item = mPayList.get(i);
		// A tap on the already selected option changes nothing. Otherwise every flag is cleared
		// before one is set, which keeps a single option selected.
		if (!item.is_selected)
		{
			for (int j = 0; j < mPayList.size(); j++)
				mPayList.get(j).is_selected = false;
			mPayList.get(i).is_selected = true;
			nSelectedPaymentId = item.pay_id;
			payListAdapter.setAdapterData(mPayList);
			payListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.payment_dialog_cancel:
			dismiss();
			break;
		case R.id.payment_dialog_ok:
			// The dialog is dismissed before the listener runs.
			dismiss();
			if (null != mPaymentListener)
				mPaymentListener.OnPaySelected(nSelectedPaymentId);
			break;
		}
	}
	
	public interface MyPaymentSelectListener
	{
		public void OnPaySelected(int payment_id);
	}
}
