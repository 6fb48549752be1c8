/*
 * Footer button with a fixed cart icon and label whose badge shows the item count passed to
 * setCartNum.
 */
package com.ralneza.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.ralneza.app.R;

public class UIProductFooterCartButton extends UIProductFooterBaseButton
{	
	/**
	 * Last count given to setCartNum; it reaches the badge only when setCartNum is called.
	 */
	private int mCartNum = 0;
	
	public UIProductFooterCartButton(Context context) 
	{ 
		this(context, null); 
	}

	public UIProductFooterCartButton(Context context, AttributeSet attrs) 
	{ 
		this(context, attrs, 0); 
	}
	
	public UIProductFooterCartButton(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		
		setButtonImage(R.drawable.cart_icon_white);
		setButtonText(R.string.productdetail_page_cart);
	}

	private void refreshUI()
	{
		setButtonNum(mCartNum);
	}
	
	public void setCartNum(int cartNum)
	{
		mCartNum = cartNum;
		refreshUI();
	}
}
