/*
 * Base for the product page footer buttons: it inflates an icon, a label and a small count badge
 * into this RelativeLayout. Subclasses fill the icon and label through the protected setters in
 * their own constructors, and callers show or hide the badge with setButtonNum.
 */
package com.ralneza.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralneza.app.R;

public class UIProductFooterBaseButton extends RelativeLayout
{
	private LinearLayout 	btn_num_layout;
	private TextView 		btn_num_text;
	private ImageView 		btn_image;
	private TextView 		btn_text;

	public UIProductFooterBaseButton(Context context) 
	{ 
		this(context, null); 
	}

	public UIProductFooterBaseButton(Context context, AttributeSet attrs) 
	{ 
		this(context, attrs, 0); 
	}

	public UIProductFooterBaseButton(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		
		initView(context, attrs);
	}

	private void initView(Context context, AttributeSet attrs)
	{		
		// The layout attaches to this view during construction, so the four view fields are set
		// before any subclass constructor body runs and calls the setters.
		View view = LayoutInflater.from(context).inflate(R.layout.ui_product_footer_base_button, this);
		
		btn_num_layout = (LinearLayout) view.findViewById(R.id.ui_product_footer_base_button_num_layout);
		btn_num_text = (TextView) view.findViewById(R.id.ui_product_footer_base_button_num);
		btn_image = (ImageView) view.findViewById(R.id.ui_product_footer_base_button_image);
		btn_text = (TextView) view.findViewById(R.id.ui_product_footer_base_button_name);
	}
	
	protected void setButtonImage(Drawable image)
	{
		btn_image.setImageDrawable(image);
	}
	
	protected void setButtonImage(int image_res_id)
	{
		btn_image.setImageResource(image_res_id);
	}
	
	protected void setButtonText(int text_res_id)
	{
		btn_text.setText(text_res_id);
	}
	
	protected void setButtonText(String text)
	{
		btn_text.setText(text);
	}
	
	public void setButtonNum(int cart_num)
	{
		// A positive count is shown on the badge, for example 3 shows "3"; zero or a negative
		// count hides the badge with GONE so it takes no space.
		if (cart_num > 0)
		{
			btn_num_text.setText(String.valueOf(cart_num));
			// Visibility is only written when it differs from the current value, so repeated calls
			// with the same kind of count leave the view untouched.
			if (btn_num_layout.getVisibility() !=  LinearLayout.VISIBLE)
				btn_num_layout.setVisibility(LinearLayout.VISIBLE);
		}
		else
		{
			if (btn_num_layout.getVisibility() !=  LinearLayout.GONE)
				btn_num_layout.setVisibility(LinearLayout.GONE);
		}
	}
}
