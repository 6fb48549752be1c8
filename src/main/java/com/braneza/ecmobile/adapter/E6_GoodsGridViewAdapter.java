/*
 * Fills shipping-status cells for the goods in a shipment from EXPRESS_GOODS records: an image
 * through the shared ImageLoader, the name, attribute text, price and quantity. Rows are recycled
 * from convertView, and every field is rewritten on each bind. The adapter owns its list:
 * setAdapterData replaces it and addAdapterData appends to it.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.EXPRESS_GOODS;
import com.ralneza.app.R;
import com.ralneza.contant.MeishiApp;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class E6_GoodsGridViewAdapter extends BaseAdapter {
	
	private Context mContext;
	private ArrayList<EXPRESS_GOODS> mDataList =new ArrayList<EXPRESS_GOODS>();
	private SharedPreferences mShared;
	private SharedPreferences.Editor mEditor;
	
	public E6_GoodsGridViewAdapter(Context context) {
		mContext = context;
		mShared = mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		mEditor = mShared.edit();
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// Inflating with the parent and attachToRoot false keeps the cell's XML layout params.
			view = LayoutInflater.from(mContext).inflate(R.layout.e6_shipping_status_goods_cell, parent, false);
		}
	
		
		if(mDataList.size() >= position){

			EXPRESS_GOODS item = mDataList.get(position);
			ImageView shipping_goods_image = (ImageView)view.findViewById(R.id.shipping_goods_image);
			TextView   shipping_goods_name = (TextView)view.findViewById(R.id.shipping_goods_name);
			TextView   shipping_goods_info = (TextView)view.findViewById(R.id.shipping_goods_info);
			TextView   shipping_goods_price = (TextView)view.findViewById(R.id.shipping_goods_price);
			TextView   shipping_goods_number = (TextView)view.findViewById(R.id.shipping_goods_number);
			ImageLoader.getInstance().displayImage(item.img,shipping_goods_image,MeishiApp.options);
			shipping_goods_name.setText(item.gname);
			shipping_goods_info.setText(item.attr);
	        // Price gets a leading ￥ and quantity a leading X, so price 12.5 and number 2 show as
	        // ￥12.5 and X2.
	        shipping_goods_price.setText("￥"+item.price);
	        shipping_goods_number.setText("X"+item.number);		        
		}			
		return view;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public EXPRESS_GOODS getItem(int position) {
		return mDataList == null ? null : mDataList.get(position);
	}

	@Override
	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}
  /**
   * 设置adapter数据
   * @param ExpressList
   */
	public void setAdapterData(ArrayList<EXPRESS_GOODS> ExpressList) {
		// Copies the elements into the adapter's own list, so later changes to the caller's list
		// do not change the rows.
		mDataList.clear();
		mDataList.addAll(ExpressList);
	}
   /**
    * 更新adapter数据
    * @param ExpressList
    */
	public void addAdapterData(ArrayList<EXPRESS_GOODS> ExpressList) {
		// Adds after the existing rows; the adapter must be notified to redraw.
		mDataList.addAll(ExpressList);
	}

}
