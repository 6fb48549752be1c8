package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.GroupBuying.GroupBuyingUser;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralneza.app.R;
import com.ralneza.contant.MeishiApp;

import java.util.ArrayList;

/**
 * The member list of a group-buying detail (K3): each member's head picture and name.
 */
public class GroupBuyingMemberDataDetailAdapter extends BaseAdapter {
	/**
	 * Binds each GroupBuyingUser to a cell by looking up the head image and name views on every
	 * call. The head picture is loaded through ImageLoader with the app's head-picture options.
	 */
	private Context mContext;
	private ArrayList<GroupBuyingUser> mList;

	public GroupBuyingMemberDataDetailAdapter(Context context, ArrayList<GroupBuyingUser> list) {
		mContext = context;
		mList = list;
	}

	@Override
	public int getCount() {
		// mList must not be null, because its size is read directly.
		return mList.size();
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
		if (convertView == null) {
			// Inflated without a parent. A recycled view is reused and rebound.
			convertView = View.inflate(mContext, R.layout.k3_groupbuying_member_detail_cell, null);
		}
		GroupBuyingUser item = mList.get(position);
		ImageView head = (ImageView) convertView.findViewById(R.id.k3_groupbuying_member_detail_cell_head);
		TextView name = (TextView) convertView.findViewById(R.id.k3_groupbuying_member_detail_cell_name);
		// Loaded with MeishiApp.options_head rather than the goods options the other lists use.
		ImageLoader.getInstance().displayImage(item.headimg, head, MeishiApp.options_head);
		name.setText(item.uname);
		return convertView;
	}
}
