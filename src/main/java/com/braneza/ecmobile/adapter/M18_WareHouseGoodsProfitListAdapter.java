/*
 * Shows one row per goods profit item, with its image, name, specs and profit text, and caches
 * each row's views in a holder stored as the row's tag. A null list gives zero rows.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.WareHouse.Balance.WareHouseGoodsProfitItem;
import com.ralneza.app.R;
import com.ralneza.contant.MeishiApp;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class M18_WareHouseGoodsProfitListAdapter extends BaseAdapter {
	private LayoutInflater mInfalter;
	private Context mContext;
	private ArrayList<WareHouseGoodsProfitItem> mList;
	
	public M18_WareHouseGoodsProfitListAdapter(Context context,ArrayList<WareHouseGoodsProfitItem> list){
		this.mContext = context;
		this.mList = list;
		this.mInfalter = LayoutInflater.from(this.mContext);
	}
	
	/**
	 * Replaces the list without refreshing. A null list counts as zero rows.
	 */
	public void SetAdapterData(ArrayList<WareHouseGoodsProfitItem> list){
		this.mList = list;
	}
	
	@Override
	public int getCount() {
		return null == this.mList ? 0 : this.mList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder = null;
		
		if(convertView == null){
			convertView = this.mInfalter.inflate(R.layout.m18_warehouse_goodsprofitlist_cell, parent, false);
			
			viewholder = new ViewHolder();
			viewholder.image = (ImageView)convertView.findViewById(R.id.m18_warehouse_center_goodsprofitlist_cell_image);
			viewholder.name = (TextView)convertView.findViewById(R.id.m18_warehouse_center_goodsprofitlist_cell_title);
			viewholder.specs = (TextView)convertView.findViewById(R.id.m18_warehouse_center_goodsprofitlist_cell_specs);
			viewholder.profit = (TextView)convertView.findViewById(R.id.m18_warehouse_center_goodsprofitlist_cell_profit);
			
			convertView.setTag(viewholder);
		}else{
			viewholder = (ViewHolder)convertView.getTag();
		}
		
		WareHouseGoodsProfitItem item = this.mList.get(position);
		// Cleared first, so a recycled row doesn't keep the previous item's image while this one
		// loads.
		viewholder.image.setImageDrawable(null);
		ImageLoader.getInstance().displayImage(item.image, viewholder.image, MeishiApp.options);
		
		// A non-empty units_number is shown as a coloured prefix before the name. The combined
		// string goes through Html.fromHtml, so in this branch only, the name is also read as
		// HTML.
		if(null != item.units_number && item.units_number.length() > 0){
			String suit_prefix = String.format("<font color='#ff3674'>%s | </font>", item.units_number);
			viewholder.name.setText(Html.fromHtml(suit_prefix + item.goods_name));
		}else{
			viewholder.name.setText(item.goods_name);
		}
		
		viewholder.profit.setText(item.profit);
		// The specs text follows a label taken from the string resources.
		viewholder.specs.setText(this.mContext.getString(R.string.warehouse_center_goodsprofitlist_page_specs) + item.specs);
		
		return convertView;
	}

	private static class ViewHolder {
		public ImageView image;
		public TextView name;
		public TextView specs;
		public TextView profit;
	}
}
