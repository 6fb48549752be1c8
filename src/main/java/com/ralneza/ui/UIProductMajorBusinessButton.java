/*
 * Two-state indicator that shows a checked or unchecked icon with a matching label according to
 * mIsMajor. The state changes only through setMajorStatus and is read back with IsMajorBusiness;
 * the class registers no click handling, so toggling on tap is up to the caller.
 */
package com.ralneza.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralneza.app.R;

public class UIProductMajorBusinessButton extends RelativeLayout
{	
	private Context 	mContext;
	private boolean 	mIsMajor = false;
	
	private ImageView 	btn_image;
	private TextView 	btn_text;

	public UIProductMajorBusinessButton(Context context) 
	{ 
		this(context, null); 
	}

	public UIProductMajorBusinessButton(Context context, AttributeSet attrs) 
	{ 
		this(context, attrs, 0); 
	}
	
	public UIProductMajorBusinessButton(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		
		mContext = context;
		InitView(context);
		// Must follow InitView, since it writes to the image and text views InitView looks up;
		// here it applies the unchecked look because mIsMajor starts false.
		refreshUI();
	}
	
	private void InitView(Context context)
	{
		View view = LayoutInflater.from(context).inflate(R.layout.ui_product_majorbusiness_button, this);
		btn_image = (ImageView) view.findViewById(R.id.ui_product_major_business_button_image);
		btn_text = (TextView) view.findViewById(R.id.ui_product_major_business_button_name);
	}
	
	private void refreshUI()
	{
		if (mIsMajor)
		{
			btn_image.setImageResource(R.drawable.major_business_checked);
			btn_text.setText(R.string.productdetail_page_majorbusiness_on);
		}
		else
		{
			btn_image.setImageResource(R.drawable.major_business_unchecked);
			btn_text.setText(R.string.productdetail_page_majorbusiness_off);
		}
	}
	
	public void setMajorStatus(boolean isMajor)
	{
		// Skips the redraw when the status is unchanged.
		if (mIsMajor != isMajor)
		{
			mIsMajor = isMajor;
			refreshUI();
		}
	}
	
	/**
	 * Returns the stored flag, which matches what refreshUI last drew.
	 */
	public boolean IsMajorBusiness()
	{
		return mIsMajor;
	}
}
