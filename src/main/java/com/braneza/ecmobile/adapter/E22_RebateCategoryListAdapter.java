/*
 * Keeps the list of filter items and the index of the checked one. getView marks only the row
 * whose position equals that index. Changing the index redraws every row.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.Rebate.RebateFilterItem;
import com.ralneza.app.R;

import java.util.ArrayList;

/**
 * One choice of a rebate filter per row (month, level or status); the checked row is marked.
 */
public class E22_RebateCategoryListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<RebateFilterItem> mList;
	/**
	 * Position of the checked row. The default 0 marks the first choice until setCheckItem is
	 * called. This is a position, not an item id.
	 */
	private int mCheckItem = 0;

    public E22_RebateCategoryListAdapter(Context context, ArrayList<RebateFilterItem> list){
    	mContext = context;
    	mList = list;
    	mInflater = LayoutInflater.from(mContext);
    }

	public void setCheckItem(int position) {
		// Redraws the list so the old row loses its mark and the new row gets it.
		mCheckItem = position;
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
		ViewHolder viewHolder = null;
		// ViewHolder pattern: the two child views are looked up once per inflated cell and then
		// read back from the tag.
		if (convertView == null){
			convertView = mInflater.inflate(R.layout.e22_rebate_category_list_cell, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView)convertView.findViewById(R.id.e22_rebate_category_list_cell_name);
			viewHolder.check = (ImageView)convertView.findViewById(R.id.e22_rebate_category_list_cell_check);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		RebateFilterItem item = mList.get(position);
		viewHolder.name.setText(item.name);
		// Both branches set the color and the check mark because a recycled cell may still show
		// another row's state. INVISIBLE rather than GONE keeps the mark's space, so the names
		// stay aligned.
		if (position == mCheckItem)
		{
			viewHolder.name.setTextColor(Color.parseColor("#ff3674"));
			viewHolder.check.setVisibility(View.VISIBLE);
		}
		else
		{
			viewHolder.name.setTextColor(Color.parseColor("#262626"));
			viewHolder.check.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}


 	private static class ViewHolder{
 		public TextView name;
 		public ImageView check;
 	}
}
