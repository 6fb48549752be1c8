/*
 * Shows a list of sub-users, one row per item with an avatar and a nickname. The adapter keeps the
 * list object it is given, not a copy. getView inflates a row only when the ListView has none to
 * recycle, and caches the child views in a ViewHolder kept as the row's tag. The avatar is fetched
 * asynchronously by Universal Image Loader.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.Secretary.SubUser.SubUserItem;
import com.ralneza.app.R;
import com.ralneza.contant.MeishiApp;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class E26_SubUserListAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<SubUserItem> mList;
	
	public E26_SubUserListAdapter(Context context, ArrayList<SubUserItem> list) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mList = list;
	}
	
	/**
	 * Only swaps the reference, so the caller must call notifyDataSetChanged for the ListView to
	 * redraw; passing null makes getCount report zero rows.
	 */
	public void setAdapterData(ArrayList<SubUserItem> list) {
		mList = list;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Assumes a non-null list and a position inside it; the ListView only asks for positions
		// below getCount.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row position, so ids are not stable when items are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		
		if (convertView == null) {
			// attachToRoot is false so the parent's layout params apply while the ListView itself
			// adds the row.
			convertView = mInflater.inflate(R.layout.e26_subuser_list_cell, parent, false);
			viewHolder = new ViewHolder();
			
			viewHolder.avatar = (ImageView)convertView.findViewById(R.id.e26_subuser_list_cell_avatar);
			viewHolder.nickname = (TextView)convertView.findViewById(R.id.e26_subuser_list_cell_nickname);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		SubUserItem item = mList.get(position);
		
		// Clearing first stops a recycled row from briefly showing the previous user's avatar
		// while the new image loads.
		viewHolder.avatar.setImageDrawable(null);
		ImageLoader.getInstance().displayImage(item.headimg, viewHolder.avatar, MeishiApp.options_head);
		viewHolder.nickname.setText(item.uname);
		
		return convertView;
	}
	
	private static class ViewHolder{
		public ImageView avatar;
		public TextView nickname;
	}
}
