/*
 * Modal dialog listing promotion-code errors, one row per item with its bonus name and message,
 * plus an OK button that dismisses it. The constructor keeps the passed list and builds the
 * content at once; an inline BaseAdapter reads rows straight from that list each time the ListView
 * asks for them.
 */
package com.ralneza.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.PromotionCode.PromotionCodeErrorItem;
import com.ralneza.app.R;

import java.util.ArrayList;

public class UIPromotionCodeErrorDialog extends Dialog
{
	/**
	 * Holds a row's two text views so a recycled row skips the findViewById lookups.
	 */
	private static class ViewHolder 
	{  
        public TextView bonusName;
        public TextView error;
    }
	
	private Context mContext;
	private LayoutInflater mInflater;
	private ListView mListView;
	private Button ok;
	private ArrayList<PromotionCodeErrorItem> mList;
	
	public UIPromotionCodeErrorDialog(Context context, ArrayList<PromotionCodeErrorItem> errorsList) 
	{
		super(context, R.style.dialog);
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mList = errorsList;
		
		setCustomDialog();
	}
	
	private void setCustomDialog() 
	{
		// Inflated without a parent because setContentView attaches it to the dialog's window.
		View mView = mInflater.inflate(R.layout.ui_promotion_code_error_dialog, null);
		setContentView(mView);
		mListView = (ListView) mView.findViewById(R.id.ui_promotion_code_error_dialog_listview);
		ok = (Button)mView.findViewById(R.id.ui_promotion_code_error_dialog_ok);
		ok.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				dismiss();
			}
		});
		
		mListView.setAdapter(new BaseAdapter()
		{
			@Override
			public int getCount() 
			{
				// The row count follows the list size, so an empty list shows only the OK button.
				return mList.size();
			}
			
			@Override
			public Object getItem(int position) 
			{
				return mList.get(position);
			}
			
			@Override
			public long getItemId(int position) 
			{
				// The position doubles as the row id, since items carry no id of their own here.
				return position;
			}
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				ViewHolder viewHolder;
				if (convertView == null) 
				{
					// Passing parent with false gives the row correct layout parameters without
					// attaching it, because ListView adds returned rows itself.
					convertView = mInflater.inflate(R.layout.ui_promotion_code_error_list_cell, parent, false);  
	            	viewHolder = new ViewHolder();  
	            	viewHolder.bonusName = (TextView)convertView.findViewById(R.id.ui_promotion_code_error_dialog_list_cell_bonusname);
	            	viewHolder.error = (TextView)convertView.findViewById(R.id.ui_promotion_code_error_dialog_list_cell_error);
	            	convertView.setTag(viewHolder);
				}
				else
				{
					// A recycled row already carries the ViewHolder stored in its tag when it was
					// first inflated.
					viewHolder = (ViewHolder)convertView.getTag();
				}
				PromotionCodeErrorItem item = (PromotionCodeErrorItem)mList.get(position);
				// Both texts are set on every call, since a recycled row still shows its previous
				// item.
				viewHolder.bonusName.setText(item.bonus_name);
				viewHolder.error.setText(item.message);
				return convertView;
			}
		});
	}
}
