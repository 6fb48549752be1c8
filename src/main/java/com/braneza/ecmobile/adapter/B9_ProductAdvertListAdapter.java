/*
 * Shows product advert entries as list rows, each with an image strip, a title, expandable body
 * text and preview and send buttons. setAdapterData copies the supplied items into the adapter's
 * own list, and getView binds a row from it through a cached ViewHolder. The adapter also listens
 * to each row's expandable text and records whether it is expanded on the item itself, so
 * rebinding a recycled cell restores that row's state. Button taps are forwarded with the row's
 * item to an optional action listener.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.WechatAdv.WechatAdvItem;
import com.ralneza.app.R;
import com.ralneza.interfaces.ProductAdvertActionListener;
import com.ralneza.ui.UIExpandableTextView;
import com.ralneza.ui.UIWechatAdvThumbList;

import java.util.ArrayList;

public class B9_ProductAdvertListAdapter extends BaseAdapter implements UIExpandableTextView.OnExpandStateChangeListener {

	private Context mContext;
	private ArrayList<WechatAdvItem> mList;
	private UIWechatAdvThumbList.MyItemClickListener mThumbItemClickListener;
	private ProductAdvertActionListener mActionListener;
	
	public B9_ProductAdvertListAdapter(Context context) {
		
		mContext = context;
		mList = new ArrayList<WechatAdvItem>();
		mThumbItemClickListener = null;
		mActionListener = null;
	}
	
	/**
	 * Copies the items rather than keeping the caller's list, so later changes to that list are
	 * not seen until this is called again; the view updates only after notifyDataSetChanged.
	 */
	public void setAdapterData(ArrayList<WechatAdvItem> list) {
		
		mList.clear();
		mList.addAll(list);
	}
	
	/**
	 * Handed to each row's thumbnail strip during getView, so rows already bound keep the listener
	 * they had until they are rebound.
	 */
	public void setMyItemClickListener(UIWechatAdvThumbList.MyItemClickListener listener) {
		
		mThumbItemClickListener = listener;
	}
	
	/**
	 * May be set or cleared at any time; the buttons read this field when tapped, not when bound.
	 */
	public void setActionListener(ProductAdvertActionListener listener) {
		
		mActionListener = listener;
	}
	
	private static class ViewHolder 
    {
        public UIWechatAdvThumbList thumbList;
        public TextView title;
        public UIExpandableTextView content;
        public Button priview;
        public Button send;
    }
	
	@Override
	public int getCount() {
		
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

		final ViewHolder viewHolder;
		if (convertView == null) {
	            
			convertView = LayoutInflater.from(mContext).inflate(R.layout.b9_product_advert_list_cell, parent, false);            
			viewHolder = new ViewHolder();
			viewHolder.thumbList = (UIWechatAdvThumbList) convertView.findViewById(R.id.b9_product_advert_list_cell_thumblist);
			viewHolder.title = (TextView) convertView.findViewById(R.id.b9_product_advert_list_cell_title);
			viewHolder.content = (UIExpandableTextView) convertView.findViewById(R.id.b9_product_advert_list_cell_content);
			// Registered only once per new cell; the same callback serves every row because the
			// row is found from the text view's tag.
			viewHolder.content.setOnExpandStateChangeListener(this);
			viewHolder.priview = (Button) convertView.findViewById(R.id.b9_product_advert_list_cell_button_preview);
			viewHolder.send = (Button) convertView.findViewById(R.id.b9_product_advert_list_cell_button_send);
			convertView.setTag(viewHolder);
	            
	    } else {
	
	    	viewHolder = (ViewHolder) convertView.getTag();
	    }
		
		final WechatAdvItem item = mList.get(position);
		viewHolder.thumbList.setData(item.image_list);
		viewHolder.thumbList.setMyItemClickListener(mThumbItemClickListener);
		viewHolder.title.setText(item.wechat_ad_title);
		// The position is passed along with the text so expand-state changes can be mapped back to
		// this row, whose stored state the text shows.
		viewHolder.content.setCollapsed(position, !item.wechat_ad_content_expanded);
		viewHolder.content.setText(item.wechat_ad_content, position);
		// Listeners are replaced on every bind so a recycled button acts on the item now shown,
		// which the closure captures.
		viewHolder.priview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				if (mActionListener != null) {
					
					mActionListener.OnProductAdvertAction(ProductAdvertActionListener.Action_Type.ACTION_TYPE_PREVIEW, item);
				}
			}
		});
		
		viewHolder.send.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (mActionListener != null) {
					
					mActionListener.OnProductAdvertAction(ProductAdvertActionListener.Action_Type.ACTION_TYPE_SEND, item);
				}
			}
		});
		
		return convertView;
	}

	@Override
	public void onExpandStateChanged(TextView textView, boolean isExpanded) {
		
		// The tag must be an Integer row position; any other tag, or a position outside the
		// current list, is ignored.
		Object tag = textView.getTag();
		if (tag != null && tag instanceof Integer) {
		
			int position = (Integer) tag;
			if (position >= 0 && position < mList.size()) {
				
				WechatAdvItem item = mList.get(position);
				// Storing the state on the item lets getView restore it, e.g. expanding row 3 sets
				// this to true and a later rebind of row 3 calls setCollapsed(3, false).
				item.wechat_ad_content_expanded = isExpanded;
			}
		}
	}
}
