/*
 * Shows the keyword of each SearchHistoryItem in a cell inflated once and then reused. Data
 * arrives only through setAdapterData.
 */
package com.braneza.ecmobile.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.Search.SearchHistoryItem;
import com.ralneza.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史: one cell per stored keyword, newest first as the caller loads them.
 */
public class H8_SearchHistoryListAdapter extends BaseAdapter {

	/**
	 * Starts as an empty list so the adapter works before any data is set.
	 */
	private List<SearchHistoryItem> mList = new ArrayList<SearchHistoryItem>();
	private LayoutInflater mInflater;

	public H8_SearchHistoryListAdapter(Activity context) {
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Only swaps the list reference; the caller must call notifyDataSetChanged.
	 */
	public void setAdapterData(List<SearchHistoryItem> list) {
		mList = list;
	}

	@Override
	public int getCount() {
		// Also guards against setAdapterData having been given null.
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
		if (convertView == null) {
			// Inflated only when there is no recycled view; a reused cell just gets new text.
			convertView = mInflater.inflate(R.layout.h8_search_history_cell, parent, false);
		}
		TextView keyword = (TextView) convertView.findViewById(R.id.h8_search_history_cell_keyword);
		keyword.setText(mList.get(position).keyword);
		return convertView;
	}
}
