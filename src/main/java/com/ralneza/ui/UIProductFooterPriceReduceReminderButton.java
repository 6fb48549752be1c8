/*
 * Footer button fixed to the price-reduce reminder icon and label; it keeps no state and registers
 * no click handling of its own, so any listener comes from the caller.
 */
package com.ralneza.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.ralneza.app.R;

public class UIProductFooterPriceReduceReminderButton extends UIProductFooterBaseButton
{	
	public UIProductFooterPriceReduceReminderButton(Context context) 
	{ 
		this(context, null); 
	}

	public UIProductFooterPriceReduceReminderButton(Context context, AttributeSet attrs) 
	{ 
		this(context, attrs, 0); 
	}
	
	public UIProductFooterPriceReduceReminderButton(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		
		// Set after super returns, because the base constructor is where the icon and label views
		// are looked up.
		setButtonImage(R.drawable.price_reduce_reminder);
		setButtonText(R.string.productdetail_page_price_reduce_reminder);
	}
	
}
