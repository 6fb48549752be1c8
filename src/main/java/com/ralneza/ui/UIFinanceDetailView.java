/*
 * A horizontal key/value row filled from a FinanceDetailOtherItem.
 */
package com.ralneza.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.Finance.FinanceDetailOtherItem;
import com.ralneza.app.R;

public class UIFinanceDetailView extends LinearLayout
{
	private TextView key;
	private TextView val;
	
	public UIFinanceDetailView(Context context)
	{
		this(context, null);
	}
	
	public UIFinanceDetailView(Context context, AttributeSet attrs)
	{ 
	    this(context, attrs, 0); 
	} 
	
	public UIFinanceDetailView(Context context, AttributeSet attrs, int defStyle)
	{ 
		super(context, attrs, defStyle);
		InitView(context);
	}

	private void InitView(Context context)
	{
		// Set in code so the key and value text views sit side by side however the row is
		// declared.
		setOrientation(HORIZONTAL);
		
		View view = LayoutInflater.from(context).inflate(R.layout.ui_finance_detail_view, this);
        key = (TextView) view.findViewById(R.id.ui_finance_detail_view_key);
        val = (TextView) view.findViewById(R.id.ui_finance_detail_view_val);
	}
	
	public void setData(FinanceDetailOtherItem item)
	{
		// The key text changes only when the item and both its fields are non-null; otherwise the
		// key view keeps its earlier text.
		if( (item != null) && (item.key != null) && (item.val != null) )
		{
			key.setText(item.key);
		}

		val.setText(item.val);
	}
}
