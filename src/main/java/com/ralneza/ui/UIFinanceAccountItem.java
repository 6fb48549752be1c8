/*
 * A row view that pairs an account item's type name with a toggle; setData fills both and keeps
 * the item, and callers later read the item back together with the toggle's current state.
 */
package com.ralneza.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.braneza.ecmobile.protocol.Finance.FinanceAccountItem;
import com.ralneza.app.R;

public class UIFinanceAccountItem extends LinearLayout
{
	private TextView title;
	private ToggleButton toggleButton;
	private FinanceAccountItem mAccountItem;
	
	public UIFinanceAccountItem(Context context)
	{
		this(context, null);
	}
	
	public UIFinanceAccountItem(Context context, AttributeSet attrs)
	{ 
	    this(context, attrs, 0); 
	} 
	
	public UIFinanceAccountItem(Context context, AttributeSet attrs, int defStyle)
	{ 
		super(context, attrs, defStyle);
		View view = LayoutInflater.from(context).inflate(R.layout.ui_finance_account_item, this);
        title = (TextView) view.findViewById(R.id.ui_finance_account_item_title);
        toggleButton = (ToggleButton) view.findViewById(R.id.ui_finance_account_item_togglebutton);
	}
	
	public void setData(FinanceAccountItem item, boolean istoggleon)
	{
		title.setText(item.type_name);
		// Kept so getData can return the same item the row was filled with; it is null until
		// setData runs.
		mAccountItem = item;
		toggleButton.setChecked(istoggleon);
	}
	
	public boolean getChecked()
	{
		// Reads the live toggle, so it reflects user taps after setData, not just the value passed
		// in.
		return toggleButton.isChecked();
	}
	
	public FinanceAccountItem getData()
	{
		return mAccountItem;
	}
}
