/*
 * Horizontal strip of text tags: setData clears the strip and inflates one tag view per string in
 * list order, while addTag appends a single tag without clearing.
 */
package com.ralneza.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralneza.app.R;

import java.util.ArrayList;

public class UIPurchaseListGoodsTagsView extends LinearLayout
{	
	private Context mContext;
	private LayoutInflater mInflater;

	public UIPurchaseListGoodsTagsView(Context context) 
	{ 
		this(context, null); 
	}

	public UIPurchaseListGoodsTagsView(Context context, AttributeSet attrs) 
	{ 
		this(context, attrs, 0); 
	}

	public UIPurchaseListGoodsTagsView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		
		mContext = context;
		this.setOrientation(LinearLayout.HORIZONTAL);
		mInflater = LayoutInflater.from(mContext);
	}

	public void setData(ArrayList<String> tagList)
	{
		// Clearing first makes repeated setData calls replace the tags instead of adding to them;
		// a null list leaves the strip empty.
		removeAllViews();
		
		if (tagList != null)
		{
			for (int i = 0; i < tagList.size(); i++)
			{
				addTag(tagList.get(i));
			}
		}
	}
	
	public void addTag(String tagText)
	{
		// Inflated without a parent, so layout attributes on the tag's root are ignored and
		// addView gives it the LinearLayout default wrap-content size.
		View view = mInflater.inflate(R.layout.ui_purchaselist_goodstag_view, null);
		TextView tagTextView = (TextView)view.findViewById(R.id.ui_purchaselist_goodstag_text);
		tagTextView.setText(tagText);
		
		this.addView(view);
	}
}
