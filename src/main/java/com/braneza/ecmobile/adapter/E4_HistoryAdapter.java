/*
 * Binds each HistoryOrderData to a cell by looking up its three text views on every call. The
 * constructor's flag is stored, and parentHandler is a public field.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.OrderV2.HistoryOrderData;
import com.ralneza.app.R;

import java.util.ArrayList;

/**
 * Order rows of the older order list (E4_HistoryActivity): order number, state and amount. The list
 * and the handler are replaced by the activity after each load.
 */
public class E4_HistoryAdapter extends BaseAdapter {
	/**
	 * Public so the activity can replace it. It must not be null, because getCount reads its size
	 * directly.
	 */
	public ArrayList<HistoryOrderData> list;
	public Handler parentHandler;
	private Context mContext;
	private int flag;

	public E4_HistoryAdapter(Context context, ArrayList<HistoryOrderData> list, int flag) {
		this.mContext = context;
		this.list = list;
		this.flag = flag;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent. A recycled view is reused and only its texts are
			// replaced.
			convertView = View.inflate(mContext, R.layout.e4_history_cell, null);
		}
		HistoryOrderData item = list.get(position);
		((TextView) convertView.findViewById(R.id.e4_history_cell_sn)).setText(item.order_sn);
		((TextView) convertView.findViewById(R.id.e4_history_cell_status)).setText(item.order_status_desc);
		((TextView) convertView.findViewById(R.id.e4_history_cell_amount)).setText(String.valueOf(item.order_amount));
		return convertView;
	}
}
