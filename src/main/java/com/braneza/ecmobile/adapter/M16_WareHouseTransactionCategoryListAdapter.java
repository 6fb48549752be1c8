/*
 * Keeps the filter items and the index of the checked row. getView colors only that row
 * differently. setCheckItem moves the mark and redraws.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.WareHouse.Transaction.TransactionFilterItem;
import com.ralneza.app.R;

import java.util.ArrayList;

/**
 * One choice of a transaction filter per row (change type or month); the checked row is marked.
 */
public class M16_WareHouseTransactionCategoryListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<TransactionFilterItem> mList;
	/**
	 * Position of the checked row. It starts at 0, so the first choice is marked until
	 * setCheckItem is called.
	 */
	private int mCheckItem = 0;

	public M16_WareHouseTransactionCategoryListAdapter(Context context, ArrayList<TransactionFilterItem> list){
		mList = list;
		mInflater = LayoutInflater.from(context);
	}

	public void setCheckItem(int position) {
		mCheckItem = position;
		// Redraws so the old and new checked rows both update their color.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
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
		TextView name;
		if (convertView == null){
			convertView = mInflater.inflate(R.layout.m16_warehouse_transaction_category_list_cell, parent, false);
			name = (TextView)convertView.findViewById(R.id.m16_warehouse_transaction_category_list_cell_name);
			// The tag holds the TextView itself rather than a holder, since it is the only child
			// view the cell needs.
			convertView.setTag(name);
		}else{
			name = (TextView) convertView.getTag();
		}

		name.setText(mList.get(position).name);
		// Set on every bind because a recycled cell may still carry the checked color. Example:
		// after setCheckItem(2), only row 2 gets the checked color.
		name.setTextColor(Color.parseColor(position == mCheckItem ? "#ff3674" : "#262626"));
		return convertView;
	}
}
