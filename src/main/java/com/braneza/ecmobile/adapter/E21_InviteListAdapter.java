/*
 * Draws each line of the list through a UIInviteInfoItem found inside the cell layout. The
 * listener is handed to that view on every bind.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ralneza.app.R;
import com.ralneza.ui.UIInviteInfoItem;

import java.util.ArrayList;

/**
 * The invitation steps of the invite page, one line each; a {word} in a line links to the task
 * list through the listener.
 */
public class E21_InviteListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<String> mList;
	private UIInviteInfoItem.TaskClickListener mListener;

    public E21_InviteListAdapter(Context context){
    	mContext = context;
    	mInflater = LayoutInflater.from(mContext);
    }

	public void setTaskClickListener(UIInviteInfoItem.TaskClickListener listener) {
		mListener = listener;
	}

	/**
	 * Only replaces the reference. The caller must call notifyDataSetChanged for the list to
	 * redraw.
	 */
	public void setAdapterData(ArrayList<String> list) {
		mList = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before any data is set.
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
		UIInviteInfoItem item;
		if (convertView == null){
			convertView = mInflater.inflate(R.layout.e21_invite_list_cell, parent, false);
		}
		item = (UIInviteInfoItem)convertView.findViewById(R.id.e21_invite_list_cell_info);
		// Set again on every bind because cells are recycled, so each row always carries the
		// current listener.
		item.setTaskClickListener(mListener);
		item.setUIText(mList.get(position));
		return convertView;
	}
}
