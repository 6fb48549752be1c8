/*
 * Reuses a UIAddressItem when the recycled view is one and otherwise builds a new one. Each bind
 * passes the address and whether the list is in manage mode.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.braneza.ecmobile.protocol.Addr.ADDRESS;
import com.ralneza.app.F0_AddressListActivity;
import com.ralneza.ui.UIAddressItem;

import java.util.ArrayList;

/**
 * Rows of the address list, one UIAddressItem card each. In manage mode the card shows its arrow,
 * since tapping it opens the address for editing.
 */
public class F0_AddressListAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<ADDRESS> mList;
	/**
	 * Compared with F0_AddressListActivity.FLAG_MODE_MANAGE on every bind.
	 */
	private int mFlag;

	public F0_AddressListAdapter(Context context, ArrayList<ADDRESS> list, int flag) {
		mContext = context;
		mList = list;
		mFlag = flag;
	}

	/**
	 * Only replaces the reference. The caller must notify the list to redraw.
	 */
	public void setAdapterData(ArrayList<ADDRESS> list) {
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
		UIAddressItem item;
		// Checks the type rather than null, so a recycled view is reused only when it is a
		// UIAddressItem.
		if (convertView instanceof UIAddressItem) {
			item = (UIAddressItem) convertView;
		} else {
			item = new UIAddressItem(mContext);
		}

		item.setData(mList.get(position), mFlag == F0_AddressListActivity.FLAG_MODE_MANAGE);
		return item;
	}
}
