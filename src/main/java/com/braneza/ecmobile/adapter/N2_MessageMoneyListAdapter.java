/*
 * Feeds a ListView of push message items, one row per MessageListItem in the list given to
 * SetAdapterData. getView inflates the row layout only for a fresh row and keeps its child views
 * in a ViewHolder stored as the row's tag. On every call it fills title and content from the
 * item's extendData, formats add_time as a date, and shows or hides the check-detail row by the
 * item's action type.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.PushMessage.MessageListItem;
import com.ralneza.app.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class N2_MessageMoneyListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context mContext;
	private ArrayList<MessageListItem> mList;

	public N2_MessageMoneyListAdapter(Context context) {
		super();
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Keeps the caller's list itself, not a copy, so getCount follows later changes to it. A null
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
		// Only a fresh row pays for inflation and findViewById; a recycled row gets its holder
		// back from the tag.
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = mInflater
					.inflate(R.layout.n2_message_money_list_cell, null);

			holder.time = (TextView) convertView.findViewById(R.id.n2_message_money_list_cell_time); 
			holder.title = (TextView) convertView.findViewById(R.id.n2_message_money_list_cell_title);
			holder.content = (TextView) convertView.findViewById(R.id.n2_message_money_list_cell_content);		
			holder.checkdetail = (LinearLayout) convertView.findViewById(R.id.n2_message_money_list_cell_checkdetail);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		MessageListItem item = mList.get(position);
		if(item.extendData != null){
			holder.title.setText(item.extendData.title);
			holder.content.setText(item.extendData.content);	
		}
		
		// 消息通知时间
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年M月d日");
		// add_time is in seconds and Date wants milliseconds, so 60 becomes 60000. Multiplying by
		// a long literal makes the product long.
		Date add_time = new Date(item.add_time * 1000l);
		holder.time.setText(sdf.format(add_time));	
		
		// Action type "text" hides the check-detail row and any other value shows it. Both
		// branches are needed because a recycled row keeps its last visibility.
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
		public TextView content;
		public LinearLayout checkdetail;
	}
}
