/*
 * Feeds a transaction history list that mixes month title rows and transaction rows, chosen per
 * item by view_type. getItemViewType maps each item to its layout, and getViewTypeCount declares
 * two kinds. The list therefore recycles each kind separately, and getView can cast a recycled
 * row's tag to the holder for its type. Transaction rows show a relative date built from the
 * item's timestamp in seconds, an icon and signed amount chosen by category, and a description.
 * Title rows show the year and month, or a this-month label.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.WareHouse.Transaction.TransactionItem;
import com.ralneza.app.R;
import com.ralneza.util.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class M16_WareHouseTransactionListAdapter extends BaseAdapter {
	/**
	 * Row kinds. The list treats view types as indexes from 0, so ITEM_VIEW_TYPE_COUNT must be
	 * larger than every kind returned.
	 */
	public static final int ITEM_VIEW_TYPE_CONTENT = 0;
	public static final int ITEM_VIEW_TYPE_TITLE = 1;
	public static final int ITEM_VIEW_TYPE_COUNT = 2;
	
	private ArrayList<TransactionItem> mList;
	private LayoutInflater mInflater;
	private Context mContext;
	
	public M16_WareHouseTransactionListAdapter( Context context,ArrayList<TransactionItem> list){
		mContext = context;
		this.mList = list;
		this.mInflater = LayoutInflater.from(mContext);
	}
	
	/**
	 * Replaces the list without refreshing. A null list is allowed and counts as zero rows.
	 */
	public void SetAdapterData(ArrayList<TransactionItem> list){
		this.mList = list;
	}
	
	@Override
	public int getCount() {
		return null == this.mList ? 0 : this.mList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderContent viewHolderContent = null;
		ViewHolderTitle viewHolderTitle = null;
		
		// The type is read before inflating, so a new row gets the layout that matches this item.
		int viewType = this.getItemViewType(position);
		if( convertView == null){
			switch (viewType) {
				case ITEM_VIEW_TYPE_CONTENT:
					viewHolderContent = new ViewHolderContent();
					// Inflating against parent without attaching lets the row take its layout
					// params from the list.
					convertView = this.mInflater.inflate(R.layout.m16_warehouse_transactionlist_content_cell, parent, false);
					viewHolderContent.divider = (View)convertView.findViewById(R.id.m16_warehouse_transactionlist_content_cell_divider);
					viewHolderContent.dayOfWeek = (TextView)convertView.findViewById(R.id.m16_warehouse_transactionlist_content_cell_dayofweek);
					viewHolderContent.month = (TextView)convertView.findViewById(R.id.m16_warehouse_transactionlist_content_cell_date);
					viewHolderContent.typeImage = (ImageView)convertView.findViewById(R.id.m16_warehouse_transactionlist_content_cell_image);
					viewHolderContent.amount = (TextView)convertView.findViewById(R.id.m16_warehouse_transactionlist_content_cell_amount);
					viewHolderContent.info = (TextView)convertView.findViewById(R.id.m16_warehouse_transactionlist_content_cell_info);
					convertView.setTag(viewHolderContent);
					break;
					
				case ITEM_VIEW_TYPE_TITLE:
					viewHolderTitle = new ViewHolderTitle();
					convertView = this.mInflater.inflate(R.layout.m16_warehouse_transactionlist_title_cell, parent, false);
					viewHolderTitle.title = (TextView)convertView.findViewById(R.id.m16_warehouse_transactionlist_title_cell_title);
					convertView.setTag(viewHolderTitle);
					break;
			}
		}else{
			// The list only hands back a convertView of the same view type, so its tag is the
			// matching holder.
			switch (viewType) {
			case ITEM_VIEW_TYPE_CONTENT:
				viewHolderContent = (ViewHolderContent)(convertView.getTag());
				break;
				
			case ITEM_VIEW_TYPE_TITLE:
				viewHolderTitle = (ViewHolderTitle)(convertView.getTag());
				break;
			}
		}

		TransactionItem item = this.mList.get(position);
		// Today and yesterday are taken fresh on each call and compared field by field with the
		// item's date.
		Calendar calCur = Calendar.getInstance();
		Calendar calYesterday = Calendar.getInstance();
		calYesterday.add(Calendar.DATE, -1);
		switch (viewType) {
		case ITEM_VIEW_TYPE_CONTENT:
			// INVISIBLE keeps the divider's space, so rows line up whether or not they show one.
			if(item.hasDivider){
				viewHolderContent.divider.setVisibility(View.VISIBLE);
			}else{
				viewHolderContent.divider.setVisibility(View.INVISIBLE);
			}
			
			Calendar calItem = Calendar.getInstance();
			// timestamp is in seconds. It is cast to long before multiplying by 1000, so the
			// millisecond product is computed in long.
			Date dateItem = new Date((long)item.timestamp * 1000);
			calItem.setTime(dateItem);
			
			//选取日期小于今天月份的日期，显示交易的周和月
			if((calCur.get(Calendar.YEAR) != calItem.get(Calendar.YEAR))||(calCur.get(Calendar.MONTH) != calItem.get(Calendar.MONTH))){
				viewHolderContent.dayOfWeek.setText(DateUtil.getWeekShortName(calItem,this.mContext));
				viewHolderContent.month.setText(DateUtil.getMonthShortName(calItem));
			}else{
				//如果今天，则显示“今天”
				if(calCur.get(Calendar.DAY_OF_MONTH) == calItem.get(Calendar.DAY_OF_MONTH)){
					viewHolderContent.dayOfWeek.setText(this.mContext.getText(R.string.warehouse_center_transactionlist_page_today));
					viewHolderContent.month.setText(DateUtil.getTimeShortName(calItem));
				//如果昨天，则显示“昨天”
				}else if(calYesterday.get(Calendar.DAY_OF_MONTH) == calItem.get(Calendar.DAY_OF_MONTH)){
					viewHolderContent.dayOfWeek.setText(this.mContext.getText(R.string.warehouse_center_transactionlist_page_yesterday));
					viewHolderContent.month.setText(DateUtil.getTimeShortName(calItem));
				}else{
					viewHolderContent.dayOfWeek.setText(DateUtil.getWeekShortName(calItem,this.mContext));
					viewHolderContent.month.setText(DateUtil.getMonthShortName(calItem));					
				}
			}
			
			// minus and encashment put a minus sign before the raw balance, and plus and rebate
			// put a plus sign; each category has its own icon.
			switch (item.assets_log_category) {
			case "minus":
				viewHolderContent.typeImage.setImageResource(R.drawable.warehouse_transaction_minus);
				viewHolderContent.amount.setText("- " + item.balance);//TODO:格式化
				viewHolderContent.info.setText(item.assets_log_change_desc);
				break;

			case "plus":
				viewHolderContent.typeImage.setImageResource(R.drawable.warehouse_transaction_plus);
				viewHolderContent.amount.setText("+ " + item.balance);//TODO:格式化
				viewHolderContent.info.setText(item.assets_log_change_desc);				
				break;

			case "encashment":
				viewHolderContent.typeImage.setImageResource(R.drawable.warehouse_transaction_cashout);
				viewHolderContent.amount.setText("- " + item.balance);//TODO:格式化
				viewHolderContent.info.setText(item.assets_log_change_desc);					
				break;

			case "rebate":
				viewHolderContent.typeImage.setImageResource(R.drawable.warehouse_transaction_rebate);
				viewHolderContent.amount.setText("+ " + item.balance);//TODO:格式化
				viewHolderContent.info.setText(item.assets_log_change_desc);					
				break;
			}
			break;
			
		case ITEM_VIEW_TYPE_TITLE:
			// title_month packs year * 100 + month, so a value ending in 07 is month 7.
			// Calendar.MONTH counts from 0, hence the - 1 before comparing. The current month gets
			// the this-month label; any other month shows its year and month.
			if((calCur.get(Calendar.MONTH) == item.title_month % 100 - 1)&&(calCur.get(Calendar.YEAR) == (item.title_month / 100))){
				viewHolderTitle.title.setText(this.mContext.getText(R.string.warehouse_center_transactionlist_page_thismonth));
			}else{
				viewHolderTitle.title.setText(String.format("%d年%d月", item.title_month / 100, item.title_month % 100));
			}
			break;
		}
		
		return convertView;
	}
	
	@Override
	public int getItemViewType(int position) {
		int itemViewType = ITEM_VIEW_TYPE_CONTENT;
		
		TransactionItem item = this.mList.get(position);
		// view_type 1 gives a title row; 0 and any other value give a transaction row.
		switch (item.view_type) {
		case 0:
			itemViewType = ITEM_VIEW_TYPE_CONTENT ;
			break;
		case 1:
			itemViewType = ITEM_VIEW_TYPE_TITLE;
			break;
		}
		
		return itemViewType;
	}
	
	@Override
	public int getViewTypeCount(){
		return ITEM_VIEW_TYPE_COUNT;
	}
	
	static class ViewHolderContent {
		public View divider;
		public TextView dayOfWeek;
		public TextView month;
		public ImageView typeImage;
		public TextView amount;
		public TextView info;
	}

	static class ViewHolderTitle {
		public TextView title;
	}
}
