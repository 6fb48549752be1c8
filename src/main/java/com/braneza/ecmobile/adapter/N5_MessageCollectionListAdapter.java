/*
 * Feeds a ListView of push message items with an image, one row per MessageListItem passed to
 * SetAdapterData. getView inflates the row and caches its child views in a ViewHolder tag only
 * when no recycled row is offered. It then fills title, content and image from the item's
 * extendData, writes add_time as a date, and shows the check-detail row for every action type
 * except "text".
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

public class N5_MessageCollectionListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	private ArrayList<MessageListItem> mList;

	public N5_MessageCollectionListAdapter(Context context) {
		super();
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Holds the given list itself, so getCount and getView follow later changes to it. A null list
	 * gives zero rows.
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
		// A fresh row is inflated and its children are looked up once; a recycled row returns its
		// holder through the tag.
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = mInflater
					.inflate(R.layout.n5_message_collection_list_cell, null);

			holder.time = (TextView) convertView.findViewById(R.id.n5_message_collection_list_cell_time); 
			holder.title = (TextView) convertView.findViewById(R.id.n5_message_collection_list_cell_title);
			holder.image = (ImageView) convertView.findViewById(R.id.n5_message_collection_list_cell_image);	
			holder.content = (TextView) convertView.findViewById(R.id.n5_message_collection_list_cell_content);		
			holder.checkdetail = (LinearLayout) convertView.findViewById(R.id.n5_message_collection_list_cell_checkdetail);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		MessageListItem item = mList.get(position);
		if(item.extendData != null){
			holder.title.setText(item.extendData.title);
			holder.content.setText(item.extendData.content);	
			// The shared ImageLoader gets the image address, this row's ImageView and the
			// application's display options, and loads the picture into that view.
			ImageLoader.getInstance().displayImage(item.extendData.image,
					holder.image, MeishiApp.options);
		}
		
		// 消息通知时间
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年M月d日");
		// add_time counts seconds, so it is scaled to milliseconds, e.g. 30 becomes 30000. The
		// long literal makes the product long.
		Date add_time = new Date(item.add_time * 1000l);
		holder.time.setText(sdf.format(add_time));	
		
		// "text" hides the check-detail row and any other action type shows it. Both branches set
		// it so reused rows do not keep a stale state.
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
