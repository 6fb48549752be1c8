/*
 * Feeds a ListView of push message items that carry an image, one row per MessageListItem from
 * SetAdapterData. getView inflates the row layout only for a fresh row and keeps its child views
 * in a ViewHolder stored as the row's tag. Each call fills title, content and image from the
 * item's extendData, writes add_time as a date, and sets the check-detail row's visibility from
 * the action type.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.PushMessage.MessageListItem;
import com.ralneza.app.R;
import com.ralneza.contant.MeishiApp;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class N3_MessageDeliveryListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	private ArrayList<MessageListItem> mList;

	public N3_MessageDeliveryListAdapter(Context context) {
		super();
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Stores the caller's list by reference, so later changes to it show up in getCount. A null
	 * list gives zero rows.
	 */
	public void SetAdapterData(ArrayList<MessageListItem> list) {
		mList = list;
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

		ViewHolder holder;
		// Inflation and the findViewById lookups run only for a fresh row; a recycled row reuses
		// the holder saved in its tag.
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = mInflater
					.inflate(R.layout.n3_message_delivery_list_cell, null);

			holder.time = (TextView) convertView
					.findViewById(R.id.n3_message_delivery_list_cell_time);
			holder.title = (TextView) convertView.findViewById(R.id.n3_message_delivery_list_cell_title);
			holder.image = (ImageView) convertView.findViewById(R.id.n3_message_delivery_list_cell_image);	
			holder.content = (TextView) convertView.findViewById(R.id.n3_message_delivery_list_cell_content);		
			holder.checkdetail = (LinearLayout) convertView.findViewById(R.id.n3_message_delivery_list_cell_checkdetail);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		MessageListItem item = mList.get(position);
		if(item.extendData != null){
			holder.title.setText(item.extendData.title);
			holder.content.setText(item.extendData.content);	
			// The image address goes to the shared ImageLoader with the application-wide display
			// options, which loads it into this row's ImageView.
			ImageLoader.getInstance().displayImage(item.extendData.image,
					holder.image, MeishiApp.options);
		}
		
		// 消息通知时间
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年M月d日");
		// Seconds to milliseconds, e.g. 60 becomes 60000. The long literal makes the
		// multiplication happen in long.
		Date add_time = new Date(item.add_time * 1000l);
		holder.time.setText(sdf.format(add_time));	
		
		// Exactly "text" hides the check-detail row and any other action type shows it. Both cases
		// set it because rows are reused.
		if(item.message_action_type.equals("text")){
			holder.checkdetail.setVisibility(View.GONE);
		}
		else{
			holder.checkdetail.setVisibility(View.VISIBLE);
		}
										
		return convertView;
	}

	private static class ViewHolder {
		public TextView time;
		public TextView title;
		public ImageView image;
		public TextView content;
		public LinearLayout checkdetail;
	}
}
