/*
 * Binds each REGIONS entry to a cell through a ViewHolder kept in the view's tag. The list is
 * fixed at construction, and a null list counts as empty.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.Region.REGIONS;
import com.ralneza.app.R;

import java.util.ArrayList;

/**
 * One row per region of the level being picked, showing its name.
 */
public class F3_RegionPickAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<REGIONS> mList;

	public F3_RegionPickAdapter(Context context, ArrayList<REGIONS> list) {
		mList = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty instead of throwing.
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
		ViewHolder viewHolder;
		// The name view is looked up once per inflated cell. A recycled cell gets its holder back
		// from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.f3_region_pick_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) convertView.findViewById(R.id.f3_region_pick_item_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.name.setText(mList.get(position).name);
		return convertView;
	}

	private static class ViewHolder {
		public TextView name;	// 地区名称
	}
}
