/*
 * Lists IntegralItem records, each row showing a name, a time string and an amount. The amount's
 * color depends on the record's change type. The list is held by reference and swapped by
 * setAdapterData. getView reuses rows through a tag-held ViewHolder, and getCount treats a null
 * list as empty.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.Integral.IntegralItem;
import com.ralneza.app.R;

import java.util.ArrayList;

public class E20_IntergalListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<IntegralItem> mList;
    public E20_IntergalListAdapter(Context context, ArrayList<IntegralItem> list){
    	mContext = context;
    	mList = list;
    	mInflater = LayoutInflater.from(mContext);
    }
    
    public void setAdapterData(ArrayList<IntegralItem> list){
    	mList = list;
    }
    
	@Override
	public int getCount() {
		// A null list reports zero rows, so the view shows nothing instead of throwing.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount, this has no null check. It is reached only for positions below
		// getCount.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null){
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.e20_integral_list_cell, parent, false);
			viewHolder.type = (TextView)convertView.findViewById(R.id.e20_integral_list_cell_type);
			viewHolder.time = (TextView)convertView.findViewById(R.id.e20_integral_list_cell_time);
			viewHolder.number = (TextView)convertView.findViewById(R.id.e20_integral_list_cell_number);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		IntegralItem item = mList.get(position);
		viewHolder.type.setText(item.integral_name);
		viewHolder.time.setText(item.integral_time);
		// Change type 1 uses the highlight color. Every other value, including unknown ones, gets
		// the dark color. Both branches set a color, so a reused row never keeps the previous
		// row's color.
		if (item.integral_change_type == 1)
		{
			viewHolder.number.setTextColor(Color.parseColor("#ff3674"));
			viewHolder.number.setText(item.integral_number);
		}
		else
		{
			viewHolder.number.setTextColor(Color.parseColor("#151515"));
			viewHolder.number.setText(item.integral_number);
		}
		return convertView;
	}

	
 	private static class ViewHolder{
 		public TextView type;
 		public TextView time;
 		public TextView number;
 	}
}
