/*
 * Draws a shipment's tracking history as a vertical timeline, one cell per EXPRESS entry showing
 * its content and time. Row 0 is styled as the newest step, with its own marker and red text.
 * Later rows use the other marker and the layout's own text colours, and connector lines are
 * hidden where the timeline ends. The default colours are captured from the first inflated cell so
 * that a recycled row can be set back after it has served as row 0.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.EXPRESS;
import com.ralneza.app.R;

import java.util.ArrayList;

public class E6_LogisticsGridViewAdapter extends BaseAdapter {
	
	private Context mContext;
	private ArrayList<EXPRESS> mDataList =new ArrayList<EXPRESS>();
	private SharedPreferences mShared;
	private SharedPreferences.Editor mEditor;
	/**
	 * Text colour lists taken from the layout on first inflation; they stay null until then.
	 */
	private ColorStateList mDefaultTextColors;
	private ColorStateList mDefaultTimeColors;
	
	public E6_LogisticsGridViewAdapter(Context context) {
		mContext = context;
		mShared = mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		mEditor = mShared.edit();
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.e6_shipping_status_logistics_cell, parent, false);
			// Captured only once, before any row has been recoloured, so they hold the XML colours
			// and not the red of row 0.
			if (mDefaultTextColors == null) {
				mDefaultTextColors = ((TextView)view.findViewById(R.id.logistics_itemstatus_text)).getTextColors();
				mDefaultTimeColors = ((TextView)view.findViewById(R.id.logistics_itemstatus_time)).getTextColors();
			}
		}
		

		if(mDataList.size() >= position){

			EXPRESS item = mDataList.get(position);
			FrameLayout logistics_itemstatus_new_image = (FrameLayout)view.findViewById(R.id.logistics_itemstatus_new_image);
			FrameLayout logistics_itemstatus_old_image = (FrameLayout)view.findViewById(R.id.logistics_itemstatus_old_image);
			TextView  logistics_itemstatus_text= (TextView)view.findViewById(R.id.logistics_itemstatus_text);
			TextView  logistics_itemstatus_time= (TextView)view.findViewById(R.id.logistics_itemstatus_time);
			View  new_bottom_line = view.findViewById(R.id.logistics_itemstatus_new_bottom_line);
			View  old_bottom_line = view.findViewById(R.id.logistics_itemstatus_old_bottom_line);
			
			// Row 0 shows the new image and red text; other rows restore the old image and default text colours.
			if(position == 0){
			    logistics_itemstatus_new_image.setVisibility(View.VISIBLE);
                logistics_itemstatus_old_image.setVisibility(View.GONE);

                // Opaque red in ARGB.
                logistics_itemstatus_text.setTextColor(0xffff0000);
                logistics_itemstatus_time.setTextColor(0xffff0000);
                // With one entry the newest step has nothing below it, so its line is hidden; with
                // two or more entries the line links down to the next row.
                if(mDataList.size() == 1){
                	new_bottom_line.setVisibility(View.GONE);
                }else{
                	new_bottom_line.setVisibility(View.VISIBLE);
                }
			}else{
				logistics_itemstatus_new_image.setVisibility(View.GONE);
				logistics_itemstatus_old_image.setVisibility(View.VISIBLE);
				// Resetting is needed because a recycled view may have been row 0 and still carry
				// red text.
				if (mDefaultTextColors != null) {
					logistics_itemstatus_text.setTextColor(mDefaultTextColors);
					logistics_itemstatus_time.setTextColor(mDefaultTimeColors);
				}
			}
			logistics_itemstatus_text.setText(item.content);
			logistics_itemstatus_time.setText(item.time);
			
			// The last row hides the old-style line: with 3 entries, row 2 has no line below while
			// rows 0 and 1 keep it. With a single entry, row 0 is also the last row, so both lines
			// are hidden.
			if(position == mDataList.size()-1){
				old_bottom_line.setVisibility(View.GONE);
			}else{
				old_bottom_line.setVisibility(View.VISIBLE);
			}
		}
		
		return view;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public EXPRESS getItem(int position) {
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
	public void setAdapterData(ArrayList<EXPRESS> ExpressList) {
		// Replaces the rows with the given entries in order; index 0 of the list becomes the
		// highlighted row.
		mDataList.clear();
		mDataList.addAll(ExpressList);
	}
   /**
    * 更新adapter数据
    * @param ExpressList
    */
	public void addAdapterData(ArrayList<EXPRESS> ExpressList) {
		mDataList.addAll(ExpressList);
	}

}
