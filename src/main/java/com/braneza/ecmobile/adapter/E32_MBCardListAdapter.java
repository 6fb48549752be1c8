/*
 * Lists member cards, each row showing a description, a source, a day count, an optional "new"
 * badge and a check image. The flag fixed at construction decides whether the check image is
 * visible at all, and each item's select field decides whether it looks checked. setAdapterData
 * copies the elements into the adapter's own list. onClickItem changes the shared item objects and
 * redraws.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.MBCard.MBCardItem;
import com.ralneza.app.R;
import com.ralneza.ui.UIRotateTextView;

import java.util.ArrayList;

public class E32_MBCardListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Owned by the adapter and never null, so getCount needs no null check.
	 */
	private ArrayList<MBCardItem> mList = new ArrayList<MBCardItem>();
	private int mFlag = 0;	// 0: selection check view is shown
	
	public E32_MBCardListAdapter(Context context, int flag) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mFlag = flag;
	}
	
	/**
	 * Later changes to the caller's list do not reach the rows, but the item objects are shared,
	 * so select changes made by onClickItem are visible to the caller. A null argument makes
	 * addAll throw, and nothing is refreshed here.
	 */
	public void setAdapterData(ArrayList<MBCardItem> list) {
		mList.clear();
		mList.addAll(list);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.e32_mbcard_list_cell, parent, false);
			viewHolder = new ViewHolder();
			
			viewHolder.name = (TextView)convertView.findViewById(R.id.e32_mbcard_list_cell_name);
			viewHolder.source = (TextView)convertView.findViewById(R.id.e32_mbcard_list_cell_source);
			viewHolder.period = (TextView)convertView.findViewById(R.id.e32_mbcard_list_cell_period_content);
			viewHolder.period_unit = (TextView)convertView.findViewById(R.id.e32_mbcard_list_cell_period_unit);
			viewHolder.isnew = (UIRotateTextView)convertView.findViewById(R.id.e32_mbcard_list_cell_isnew);
			viewHolder.select = (ImageView)convertView.findViewById(R.id.e32_mbcard_list_cell_checkview);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		MBCardItem item = mList.get(position);
		viewHolder.name.setText(item.message_desc);
		viewHolder.source.setText(item.main_card_source);
		// Converted to text so that a numeric day count is displayed rather than being treated as
		// a string resource id.
		viewHolder.period.setText(String.valueOf(item.main_card_days));
		
		if (mFlag == 0) {
			viewHolder.select.setVisibility(View.VISIBLE);
		} else {
			viewHolder.select.setVisibility(View.GONE);
		}
		// The check image is set even while it is hidden; select 1 shows checked and any other
		// value shows unchecked.
		if (item.select == 1) {
			viewHolder.select.setImageResource(R.drawable.check_selected);
		} else {
			viewHolder.select.setImageResource(R.drawable.check_unselected);
		}
		
		// The rotated "new" badge shows only when main_card_new is 1.
		if (item.main_card_new == 1) {
			viewHolder.isnew.setVisibility(View.VISIBLE);
		} else {
			viewHolder.isnew.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	/**
	 * Out-of-range positions, such as -1 or size(), are ignored. The click only ever sets select
	 * to 1 and never clears it on this or any other item, so several cards can end up selected.
	 * For example, select values [0,1,0] become [1,1,0] after a click on position 0. A click on an
	 * already selected card changes nothing and skips the redraw.
	 */
	public void onClickItem(int position) {
		if (position < 0 || position >= mList.size()) {
			return;
		}
		
		MBCardItem item = mList.get(position);
		if (item.select != 1) {
			item.select = 1;
			notifyDataSetChanged();
		}
	}
	
	private static class ViewHolder{
		public ImageView select;
		public TextView name;
		public TextView source;
		public TextView period;
		public TextView period_unit;
		public UIRotateTextView isnew;
	}
}
