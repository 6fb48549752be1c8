/*
 * Binds a list of purchase-list goods items to list rows, each showing the goods image, name,
 * tags, an optional gift, its specs and totals. Row clicks and spec-view callbacks become Message
 * objects for the parent Handler, which decides what to do with them. Edit mode keeps two
 * recid-keyed maps: the select values saved before the mode began and the selections made while
 * editing. The spec items are changed in place, so rows redraw from them. SwitchMode must enter
 * edit mode before the selection methods have any effect.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.WareHouse.PurchaseList.PurchaseListGoodsItem;
import com.braneza.ecmobile.protocol.WareHouse.PurchaseList.PurchaseListSpecsItem;
import com.ralneza.app.R;
import com.ralneza.contant.MeishiApp;
import com.ralneza.ui.UIPurchaseListGoodsTagsView;
import com.ralneza.ui.UIPurchaseListSpecsView;
import com.ralneza.util.GoodsNameUtil;
import com.ralneza.util.PriceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class M11_WareHousePurchaseListAdapter extends BaseAdapter implements UIPurchaseListSpecsView.OnSpecsViewClickListener {
	/**
	 * Widget types are stored as view tags so the shared click listener knows whether a goods item
	 * or a gift was clicked.
	 */
	public final static int WIDGET_TYPE_GOODSITEM	= 0;
	public final static int WIDGET_TYPE_GIFTITEM	= 1;
	/**
	 * Message codes sent to the parent Handler; arg1 and arg2 carry the recid and value, or the
	 * widget type for detail requests.
	 */
	public final static int MSG_WAREHOUSE_PURCHASE_LIST_SHOW_DETAIL = 100;
	public final static int MSG_WAREHOUSE_PURCHASE_LIST_UPDATE_PRICE = 101;
	public final static int MSG_WAREHOUSE_PURCHASE_LIST_CHANGE_MODIFY = 102;
	public final static int MSG_WAREHOUSE_PURCHASE_LIST_CHANGE_MODIFY_EDIT = 103;

	/**
	 * Caches a row's child views so recycled rows skip the findViewById lookups.
	 */
	private static class ViewHolder {
		private ImageView image;
		private TextView text;
		private UIPurchaseListGoodsTagsView tagsView;
		
		private LinearLayout gift_layout;
		private ImageView gift_image;
		private TextView gift_name;
		private TextView gift_number;
		private TextView gift_desc;

		private UIPurchaseListSpecsView specsView;
		
		private TextView goods_total;
		private TextView goods_amout;
	}
	
	private Context mContext;
	
	private LayoutInflater mInflater;
	private ArrayList<PurchaseListGoodsItem> mList;
	private Handler mParentHandler;
	
	/**
	 * Controls whether checkbox changes are tracked in edit_select_Map and whether the selection
	 * methods act.
	 */
	private boolean	mIsEditMode	= false;
	/**
	 * Each spec's select value from just before edit mode began, restored when SwitchMode leaves
	 * edit mode.
	 */
	private Map<String, Integer>	backup_select_Map;
	/**
	 * The select value of each spec while editing, reapplied to the spec items on every
	 * notifyDataSetChanged.
	 */
	private Map<String, Integer>	edit_select_Map;

	/**
	 * One listener shared by every row; it reads the clicked view's tags instead of capturing a
	 * position.
	 */
	private ItemOnClickListener mItemOnClickListener;
	

	/**
	 * The list is held by reference, so spec select changes made here are visible to whoever
	 * supplied it.
	 */
	public M11_WareHousePurchaseListAdapter(Context context,
											Handler parentHandler,
											ArrayList<PurchaseListGoodsItem> list) {
    	// 初始化适配器
    	mContext 	= context;
		mList 		= list;
		mInflater 	= LayoutInflater.from(context);
		backup_select_Map	= new HashMap<String, Integer>();
		edit_select_Map		= new HashMap<String, Integer>();
		mParentHandler 		= parentHandler;
		
		mItemOnClickListener = new ItemOnClickListener();
	}
	
	/**
	 * Only swaps the list reference; callers must refresh the adapter themselves, and the edit
	 * maps are left as they are.
	 */
	public void setAdapterData(ArrayList<PurchaseListGoodsItem> list) {
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions give null instead of throwing, while getView indexes the list
		// directly.
		return (position>=0 && position<mList.size()?mList.get(position):null) ;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Fills a row from the item at position, reusing convertView and its ViewHolder when given
	 * one.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.m11_warehouse_purchase_list_cell, null);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.m11_warehouse_purchase_list_cell_image);
			viewHolder.text = (TextView) convertView.findViewById(R.id.m11_warehouse_purchase_list_cell_name);
			viewHolder.tagsView = (UIPurchaseListGoodsTagsView)convertView.findViewById(R.id.m11_warehouse_purchase_list_cell_tags);

			viewHolder.gift_layout = (LinearLayout) convertView.findViewById(R.id.m11_warehouse_purchase_list_cell_gift_layout);
			viewHolder.gift_image = (ImageView) convertView.findViewById(R.id.m11_warehouse_purchase_list_cell_gift_image);
			viewHolder.gift_name = (TextView) convertView.findViewById(R.id.m11_warehouse_purchase_list_cell_gift_name);
			viewHolder.gift_number = (TextView) convertView.findViewById(R.id.m11_warehouse_purchase_list_cell_gift_number);
			viewHolder.gift_desc = (TextView) convertView.findViewById(R.id.m11_warehouse_purchase_list_cell_gift_desc);

			viewHolder.specsView = (UIPurchaseListSpecsView)convertView.findViewById(R.id.m11_warehouse_purchase_list_cell_specsview);
			viewHolder.goods_total = (TextView) convertView.findViewById(R.id.m11_warehouse_purchase_list_cell_total);
			viewHolder.goods_amout = (TextView) convertView.findViewById(R.id.m11_warehouse_purchase_list_cell_amount);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}

		// Every row sets every listener, tag and visibility below, because a recycled row may
		// still hold another item's state.
		PurchaseListGoodsItem goodsItem = mList.get(position);
		viewHolder.tagsView.setData(goodsItem.goods_tag);

		viewHolder.image.setTag(R.id.shopcart_widget_type, WIDGET_TYPE_GOODSITEM);
		viewHolder.image.setTag(R.id.shopcart_widget_value, goodsItem);
		viewHolder.image.setOnClickListener(mItemOnClickListener);
		// Clearing the drawable first keeps a recycled row from showing the previous item's image
		// while the new one loads.
		viewHolder.image.setImageDrawable(null);
		ImageLoader.getInstance().displayImage(goodsItem.image, viewHolder.image, MeishiApp.options);

		viewHolder.text.setTag(R.id.shopcart_widget_type, WIDGET_TYPE_GOODSITEM);
		viewHolder.text.setTag(R.id.shopcart_widget_value, goodsItem);
		viewHolder.text.setOnClickListener(mItemOnClickListener);
		GoodsNameUtil.ShowGoodsName(mContext, viewHolder.text, goodsItem);
		// The gift block appears only when a gift exists with a non-empty goods_id; otherwise it
		// is hidden.
		if (goodsItem.gift!=null) {
			if (goodsItem.gift.goods_id!=null &&
					goodsItem.gift.goods_id.length()>0 ) {
				viewHolder.gift_layout.setVisibility(View.VISIBLE);
				viewHolder.gift_layout.setTag(R.id.shopcart_widget_type, WIDGET_TYPE_GIFTITEM);
				viewHolder.gift_layout.setTag(R.id.shopcart_widget_value, goodsItem.gift);
				viewHolder.gift_layout.setOnClickListener(mItemOnClickListener);
				ImageLoader.getInstance().displayImage(goodsItem.gift.image, viewHolder.gift_image, MeishiApp.options);
				viewHolder.gift_name.setText(goodsItem.gift.goods_name);
				// When the requested gift count exceeds stock, the stock count is shown with a
				// note: goods_number 3 and storage_number 1 gives "x1" and a one-left note, and
				// storage_number 0 gives the sold-out note and "x0".
				if (goodsItem.gift.goods_number > goodsItem.gift.storage_number) {
					viewHolder.gift_desc.setVisibility(View.VISIBLE);
					if (goodsItem.gift.storage_number == 0) {
						viewHolder.gift_desc.setText("已送完");
					}else{
						viewHolder.gift_desc.setText(String.format("仅剩%d件", goodsItem.gift.storage_number));
					}
					viewHolder.gift_number.setText("x"+goodsItem.gift.storage_number);
				} else {
					viewHolder.gift_desc.setVisibility(View.GONE);
					viewHolder.gift_number.setText("x"+goodsItem.gift.goods_number);
				}
			} else {
				viewHolder.gift_layout.setVisibility(View.GONE);
			}
		} else {
			viewHolder.gift_layout.setVisibility(View.GONE);
		}

		// Passing this adapter makes its OnSpecsViewClick receive the spec view's checkbox,
		// quantity button and edit events.
		viewHolder.specsView.SetData(goodsItem.specs, this);
		// The totals are filled in only when the layout contains both views.
		if (viewHolder.goods_total!=null && viewHolder.goods_amout!=null ) {
			String sTotal = String.format("%d件", goodsItem.goodsTotal);
			viewHolder.goods_total.setText(sTotal);
			viewHolder.goods_amout.setText(mContext.getString(R.string.general_page_currency) + PriceUtil.getFloatPrice(goodsItem.goodsAmount) );
		}
		
		return convertView;
	}

	/**
	 * In edit mode, every spec whose recid is in edit_select_Map gets that select value back
	 * before the rows redraw, so the edit selections win over the list's own values.
	 */
	@Override
	public void notifyDataSetChanged() {
		if (mIsEditMode && mList!=null) {
			for( int i=0; i<mList.size(); i++ ) {
				PurchaseListGoodsItem goodsItem = mList.get(i);
				for(int j=0; j<goodsItem.specs.size(); j++) {
					PurchaseListSpecsItem specsItem = goodsItem.specs.get(j);
					if ( edit_select_Map.containsKey(specsItem.recid) ) {
						specsItem.select = edit_select_Map.get(specsItem.recid).intValue();
					}
				}
			}
		}
		super.notifyDataSetChanged();
	}
	
	@Override
	public int getItemViewType(int position) {
		// Every row uses the same cell layout, so all rows share a single view type and getView
		// resets every field of a recycled convertView.
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		// A single view type keeps the count at least one and valid however the list changes.
		return 1;
	}

	/**
	 * Only in edit mode does a checkbox change update the map and spec item before the price
	 * message; recId must parse as a decimal int, or Integer.parseInt throws
	 * NumberFormatException.
	 */
	@Override
	public void OnSpecsViewClick(UIPurchaseListSpecsView.SpcesViewType viewType, String recId, int value) {
		switch(viewType) {
		case VIEW_TYPE_CHECKBOX:
			if ( mIsEditMode ) {
				edit_select_Map.put(recId, value);
				InnerChangeCheckState(recId, value);
				this.notifyDataSetChanged();
				Message msg = new Message();
				msg.what = MSG_WAREHOUSE_PURCHASE_LIST_UPDATE_PRICE;
				msg.arg1 = Integer.parseInt(recId);
				msg.arg2 = value;
				mParentHandler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = MSG_WAREHOUSE_PURCHASE_LIST_UPDATE_PRICE;
				msg.arg1 = Integer.parseInt(recId);
				msg.arg2 = value;
				mParentHandler.sendMessage(msg);
			}
			break;
		case VIEW_TYPE_BUTTON_DECREASE:
		case VIEW_TYPE_BUTTON_INCREASE:{
			Message msg = new Message();
			msg.what = MSG_WAREHOUSE_PURCHASE_LIST_CHANGE_MODIFY;
			msg.arg1 = Integer.parseInt(recId);
			msg.arg2 = value;
			// handleMessage runs the parent's handling at once on this thread, unlike sendMessage
			// above, which queues the message.
			mParentHandler.handleMessage(msg);
			}
			break;
		case VIEW_TYPE_EDIT_NUMBER:
			Message msg = new Message();
			msg.what = MSG_WAREHOUSE_PURCHASE_LIST_CHANGE_MODIFY_EDIT;
			msg.arg1 = Integer.parseInt(recId);
			msg.arg2 = value;
			mParentHandler.handleMessage(msg);
			break;
			
		}
	}
	
	/**
	 * Toggles edit mode. Entering saves each spec's select value and clears every selection to 0;
	 * leaving restores the saved values for the recids found in the backup.
	 */
	public void SwitchMode() {
		if ( mIsEditMode==false ) {
			mIsEditMode = true;
			backup_select_Map.clear();
			edit_select_Map.clear();
			for( int i=0; i<mList.size(); i++ ) {
				PurchaseListGoodsItem goodsItem = mList.get(i);
				for(int j=0; j<goodsItem.specs.size(); j++) {
					PurchaseListSpecsItem specsItem = goodsItem.specs.get(j);
					backup_select_Map.put(specsItem.recid, specsItem.select);
					specsItem.select = 0;
					edit_select_Map.put(specsItem.recid, 0);
				}
			}
		} else {
			mIsEditMode = false;
			for( int i=0; i<mList.size(); i++ ) {
				PurchaseListGoodsItem goodsItem = mList.get(i);
				for(int j=0; j<goodsItem.specs.size(); j++) {
					PurchaseListSpecsItem specsItem = goodsItem.specs.get(j);
					if ( backup_select_Map.containsKey(specsItem.recid) ) {
						int select = backup_select_Map.get(specsItem.recid);
						specsItem.select = select;
					}
				}
			}
		}
		// The base refresh is called directly, since on entry edit_select_Map already matches the
		// specs and on exit it must not be applied.
		super.notifyDataSetChanged();
	}
	
	public boolean IsEditMode() {
		return mIsEditMode;
	}
	
	/**
	 * Builds a string with a comma before each recid selected in edit mode, such as ",12,15", in
	 * HashMap iteration order. It is empty outside edit mode or when nothing is selected.
	 */
	public String getEditModeSelectedGoodsRecIds() {
		String strAllIds = "";
		if ( mIsEditMode && !edit_select_Map.isEmpty() ) {
			for(String key : edit_select_Map.keySet()) {
				if ( edit_select_Map.get(key).intValue()==1 ) {
					strAllIds += ",";
					strAllIds += key;
				}
			}
		}
		return strAllIds;		
	}
	
	/**
	 * Marks every spec selected or unselected in both the spec items and edit_select_Map, but only
	 * in edit mode.
	 */
	public void setAllSelected(boolean bSelected) {
		if ( mIsEditMode ) {
			for( int i=0; i<mList.size(); i++ ) {
				PurchaseListGoodsItem goodsItem = mList.get(i);
				for(int j=0; j<goodsItem.specs.size(); j++) {
					PurchaseListSpecsItem specsItem = goodsItem.specs.get(j);
					if ( bSelected ) {
						specsItem.select = 1;
						edit_select_Map.put(specsItem.recid, 1);
					} else {
						specsItem.select = 0;
						edit_select_Map.put(specsItem.recid, 0);		
					}
				}
			}
			super.notifyDataSetChanged();
		}
	}

	/**
	 * Sets the select value of the spec with the given recid.
	 */
	private void InnerChangeCheckState(final String recId, final int checkState) {
		for( int i=0; i<mList.size(); i++ ) {
			PurchaseListGoodsItem goodsItem = mList.get(i);
			for(int j=0; j<goodsItem.specs.size(); j++) {
				PurchaseListSpecsItem specsItem = goodsItem.specs.get(j);
				if ( specsItem.recid.equals(recId) ) {
					specsItem.select = checkState;
					// The break leaves only the inner loop, so the remaining goods items are still
					// searched and each can have one matching spec updated.
					break;
				}
			}
		}
	}
	
	/**
	 * Turns clicks on a goods image, goods name or gift layout into a show-detail message carrying
	 * the clicked object.
	 */
	private class ItemOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Unboxing the type tag assumes the view was tagged in getView; a view without it
			// would throw a NullPointerException.
			int type = (Integer)v.getTag(R.id.shopcart_widget_type);
			Object value = v.getTag(R.id.shopcart_widget_value);
			switch( type ) {
			case WIDGET_TYPE_GOODSITEM:
				if ( v instanceof TextView ) {
					Message msg = new Message();
					msg.what = MSG_WAREHOUSE_PURCHASE_LIST_SHOW_DETAIL;
					msg.arg1 = WIDGET_TYPE_GOODSITEM;
					msg.obj	 = value;
					mParentHandler.handleMessage(msg);
				} else
				if ( v instanceof ImageView ) {
					Message msg = new Message();
					msg.what = MSG_WAREHOUSE_PURCHASE_LIST_SHOW_DETAIL;
					msg.arg1 = WIDGET_TYPE_GOODSITEM;
					msg.obj	 = value;
					mParentHandler.handleMessage(msg);
				}
				break;
			// For a gift, msg.obj is the gift object rather than the goods item, and arg1 tells
			// the handler which kind it got.
			case WIDGET_TYPE_GIFTITEM:
				if ( v instanceof LinearLayout ) {
					Message msg = new Message();
					msg.what = MSG_WAREHOUSE_PURCHASE_LIST_SHOW_DETAIL;
					msg.arg1 = WIDGET_TYPE_GIFTITEM;
					msg.obj	 = value;
					mParentHandler.handleMessage(msg);
				}
				break;
			}
		}	
	}
	
}
