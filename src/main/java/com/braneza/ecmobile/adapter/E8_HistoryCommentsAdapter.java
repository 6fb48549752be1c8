/*
 * Binds each goods row and attaches two click listeners that capture the row position. Both
 * listeners go through post, which turns a tap into a Message for parentHandler. The owner must
 * set that handler to receive taps; until then, taps are dropped.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.OrderV2.HistoryCommentGoods;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralneza.app.R;
import com.ralneza.contant.MeishiApp;

import java.util.ArrayList;

/**
 * Goods waiting for a review. A tap on the review button posts message 1 (go comment), a tap on the
 * row message 2 (go detail), each with the row position in arg1, to parentHandler.
 */
public class E8_HistoryCommentsAdapter extends BaseAdapter {
	/**
	 * Message.what codes read by whoever owns parentHandler.
	 */
	private static final int MSG_GO_COMMENT = 0x01;
	private static final int MSG_GO_DETAIL = 0x02;

	/**
	 * Public so the owner can replace it. It must not be null, because getCount reads its size
	 * directly.
	 */
	public ArrayList<HistoryCommentGoods> list;
	public Handler parentHandler;
	private Context mContext;

	public E8_HistoryCommentsAdapter(Context context, ArrayList<HistoryCommentGoods> list) {
		this.mContext = context;
		this.list = list;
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

	/**
	 * position is final so the click listeners can capture it.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.e8_history_comments_cell, null);
		}
		HistoryCommentGoods item = list.get(position);
		ImageLoader.getInstance().displayImage(item.image, (ImageView) convertView.findViewById(R.id.e8_history_comments_cell_image), MeishiApp.options);
		((TextView) convertView.findViewById(R.id.e8_history_comments_cell_name)).setText(item.goods_name);
		// Both listeners are set again on every bind because a recycled view still holds the
		// listeners of the row it last showed.
		convertView.findViewById(R.id.e8_history_comments_cell_comment).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				post(MSG_GO_COMMENT, position);
			}
		});
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				post(MSG_GO_DETAIL, position);
			}
		});
		return convertView;
	}

	/**
	 * Does nothing while parentHandler is null. Example: a tap on row 3's review button sends what
	 * = 1 and arg1 = 3.
	 */
	private void post(int what, int position) {
		if (parentHandler != null) {
			// obtainMessage takes the message from the shared pool and sets its target to this
			// handler.
			Message msg = parentHandler.obtainMessage(what);
			msg.arg1 = position;
			parentHandler.sendMessage(msg);
		}
	}
}
