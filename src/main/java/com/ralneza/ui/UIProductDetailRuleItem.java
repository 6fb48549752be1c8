/*
 * Shows one product rule as a row with a title, a content line and an arrow, and decides from the
 * rule's type whether the row reacts to taps. The caller builds the view, then calls one setData
 * overload with either a Rule or a WareHouseRule plus the activity used to start screens. That
 * overload fills both texts, sets the arrow and, for "dialog" and "webview" rules, registers this
 * view as its own click listener. onClick then reads whichever rule field is non-null and either
 * shows the rule's details in an alert dialog or opens H5_BannerWebActivity with the details as
 * its "url" extra.
 */
package com.ralneza.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.Goods.Rule;
import com.braneza.ecmobile.protocol.WareHouse.Goods.WareHouseRule;
import com.ralneza.app.H5_BannerWebActivity;
import com.ralneza.app.R;

public class UIProductDetailRuleItem extends LinearLayout implements View.OnClickListener
{
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Both rule fields start null and each setData overload sets only its own; onClick tests
	 * mRuleData first, so once a Rule has been set, its type and details decide what a tap does.
	 */
	private Rule mRuleData;
	private WareHouseRule mWareHouseRuleData;
	/**
	 * Activity that starts the web screen in onClick; only setData assigns it.
	 */
	private Activity mParentActivity;

	private TextView title;
	private TextView content;
	private ImageView arrow;

	public UIProductDetailRuleItem(Context context) 
	{ 
		this(context, null); 
	}
	
	public UIProductDetailRuleItem(Context context, AttributeSet attrs) 
	{ 
		this(context, attrs, 0); 
	}
	
	public UIProductDetailRuleItem(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mRuleData = null;
		mWareHouseRuleData = null;
		
		InitView();
	}
	
	private void InitView()
	{
		setOrientation(LinearLayout.HORIZONTAL); 
		// Inflating with this view as root attaches the layout's children directly to this
		// horizontal row, so the lookups below search the inflated layout.
		View view = mInflater.inflate(R.layout.ui_product_detail_rule_item, this);
		title = (TextView) view.findViewById(R.id.ui_product_detail_rule_item_title);
		content = (TextView) view.findViewById(R.id.ui_product_detail_rule_item_content);
		arrow = (ImageView) view.findViewById(R.id.ui_product_detail_rule_item_arrow);
	}
	
	public void setData(Activity parent, Rule rule)
	{
		mRuleData = rule;
		mParentActivity = parent;
		title.setText(mRuleData.rule_title);
		
		// A type other than "text", "dialog" or "webview" leaves the content text and arrow as
		// they were and adds no click listener.
		if (mRuleData.rule_type.equals("text"))
		{
			content.setText(mRuleData.rule_content_text);
			// A plain text rule opens nothing, so the arrow is hidden and no listener is
			// registered here.
			arrow.setVisibility(GONE);
		}
		else if (mRuleData.rule_type.equals("dialog"))
		{
			content.setText(mRuleData.rule_content_dialog.dialog_intro);
			arrow.setVisibility(VISIBLE);
			setOnClickListener(this);
		}
		else if (mRuleData.rule_type.equals("webview"))
		{
			// A webview rule also takes its short line from rule_content_dialog.dialog_intro; the
			// address opened on tap comes from dialog_details.
			content.setText(mRuleData.rule_content_dialog.dialog_intro);
			arrow.setVisibility(VISIBLE);
			setOnClickListener(this);
		}
	}
	
	public void setData(Activity parent, WareHouseRule rule)
	{
		mWareHouseRuleData = rule;
		mParentActivity = parent;
		title.setText(mWareHouseRuleData.rule_title);
		
		if (mWareHouseRuleData.rule_type.equals("text"))
		{
			content.setText(mWareHouseRuleData.rule_content_text);
			arrow.setVisibility(GONE);
		}
		else if (mWareHouseRuleData.rule_type.equals("dialog"))
		{
			content.setText(mWareHouseRuleData.rule_content_dialog.dialog_intro);
			arrow.setVisibility(VISIBLE);
			setOnClickListener(this);
		}
		else if (mWareHouseRuleData.rule_type.equals("webview"))
		{
			content.setText(mWareHouseRuleData.rule_content_dialog.dialog_intro);
			arrow.setVisibility(VISIBLE);
			setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) 
	{
		if (mRuleData != null)
		{
			if (mRuleData.rule_type.equals("dialog"))
			{
				// The dialog's only button has a null listener, so tapping it just closes the
				// dialog.
				new AlertDialog.Builder(mContext)  
	            .setMessage(mRuleData.rule_content_dialog.dialog_details)  
	            .setPositiveButton("确定", null)  
	            .show(); 
			}
			else if (mRuleData.rule_type.equals("webview"))
			{
				Intent intent = new Intent(mContext, H5_BannerWebActivity.class);
				// dialog_details is passed to the web screen under the "url" key.
				intent.putExtra("url", mRuleData.rule_content_dialog.dialog_details);
				mParentActivity.startActivity(intent);
			}
		}
		else if (mWareHouseRuleData != null)
		{
			if (mWareHouseRuleData.rule_type.equals("dialog"))
			{
				new AlertDialog.Builder(mContext)  
	            .setMessage(mWareHouseRuleData.rule_content_dialog.dialog_details)  
	            .setPositiveButton("确定", null)  
	            .show(); 
			}
			else if (mWareHouseRuleData.rule_type.equals("webview"))
			{
				Intent intent = new Intent(mContext, H5_BannerWebActivity.class);
				intent.putExtra("url", mWareHouseRuleData.rule_content_dialog.dialog_details);
				mParentActivity.startActivity(intent);
			}
		}
	}
}
