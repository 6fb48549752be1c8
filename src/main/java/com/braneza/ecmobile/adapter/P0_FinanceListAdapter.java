/*
 * Feeds a ListView that mixes two row kinds. Title rows show a date with income, consumption and
 * surplus figures; content rows show one transaction with an icon, a title and a signed amount.
 * getItemViewType maps each FinanceListItem's own view type to one of the two kinds, and
 * getViewTypeCount makes the list keep a separate recycle pool per kind. getView first gets or
 * creates the holder for that kind, then fills it from the item at the same position.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.Finance.FinanceListItem;
import com.ralneza.app.R;
import com.ralneza.util.PriceUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class P0_FinanceListAdapter extends BaseAdapter {

	/**
	 * Row kinds. ListView uses them as indexes into its recycle pools, so they must stay from 0 up
	 * to VIEW_TYPE_COUNT - 1.
	 */
	private static final int VIEW_TYPE_TITLE = 0;
	private static final int VIEW_TYPE_CONTENT = 1;
	private static final int VIEW_TYPE_COUNT = 2;
	
	private LayoutInflater mInflater;
	private Context mContext;  
	private ArrayList<FinanceListItem> mList;

	public P0_FinanceListAdapter(Context context) {
		super();
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	/**
	 * Keeps the caller's list itself; a null list yields zero rows. getItemViewType and getView
	 * both read it by position, so the two must see the same list.
	 */
	public void setAdapterData(ArrayList<FinanceListItem> list) {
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
	
		ViewHolderTitle viewHolderTitle = null;
		ViewHolderContent viewHolderContent = null;
		
		// Computed once and used both to pick the holder and to fill it, so the two steps always
		// agree on the row kind.
		int viewType = getItemViewType(position);
		
		if(convertView == null){
			switch(viewType){
				case VIEW_TYPE_TITLE:
					// Passing the parent without attaching lets the row's layout parameters be
					// resolved against the list.
					convertView = mInflater.inflate(R.layout.p0_finance_list_cell_title, parent, false);
					viewHolderTitle = new ViewHolderTitle();  
					viewHolderTitle.month = (TextView) convertView.findViewById(R.id.p0_finance_list_cell_title_month);
			    	viewHolderTitle.day = (TextView) convertView.findViewById(R.id.p0_finance_list_cell_title_day);
			    	viewHolderTitle.income = (TextView) convertView.findViewById(R.id.p0_finance_list_cell_title_income);
			    	viewHolderTitle.consume = (TextView) convertView.findViewById(R.id.p0_finance_list_cell_title_consume);
			    	viewHolderTitle.surplus = (TextView) convertView.findViewById(R.id.p0_finance_list_cell_title_surplus);
			    	convertView.setTag(viewHolderTitle);
					break;
				case VIEW_TYPE_CONTENT:
					convertView = mInflater.inflate(R.layout.p0_finance_list_cell_content, parent, false);
					viewHolderContent = new ViewHolderContent(); 
			    	viewHolderContent.image = (ImageView) convertView.findViewById(R.id.p0_finance_list_cell_content_image);  
			    	viewHolderContent.title = (TextView) convertView.findViewById(R.id.p0_finance_list_cell_content_title);  
			    	viewHolderContent.balance = (TextView) convertView.findViewById(R.id.p0_finance_list_cell_content_balance);  	  
			    	convertView.setTag(viewHolderContent);
					break;
			}						
		} 
		else{
			switch(viewType){
				case VIEW_TYPE_TITLE:
					// The cast holds because a recycled row only comes back for a position of the
					// same view type, as counted by getViewTypeCount.
					viewHolderTitle = (ViewHolderTitle) convertView.getTag();
					break;
				case VIEW_TYPE_CONTENT:			
					viewHolderContent = (ViewHolderContent) convertView.getTag();
					break;
			}						
		}
	
    	FinanceListItem item = mList.get(position);  
		switch(viewType){
			case VIEW_TYPE_TITLE:
				// getFinanceAddTime is in seconds; multiplying by a long 1000 gives the
				// milliseconds Date expects.
				Date date = new Date(item.getFinanceAddTime() * 1000l);
				Calendar cal = Calendar.getInstance();
				cal.setTime(date);
				// 设置月显示,如 05月
				String strMonth = String.format("%02d", cal.get(Calendar.MONTH) + 1);
				// Calendar months start at 0, so May is 4; adding one gives 5, which "%02d" pads
				// to "05" before the month label is appended.
				viewHolderTitle.month.setText(strMonth + mContext.getString(R.string.finance_list_page_month));
				// 设置天显示,如 29
				String strDay = String.format("%02d", cal.get(Calendar.DAY_OF_MONTH));
				// "%02d" pads single-digit days, e.g. 9 is shown as "09".
				viewHolderTitle.day.setText(strDay);
				// 本月收益
		    	viewHolderTitle.income.setText(mContext.getString(R.string.finance_list_page_income) + PriceUtil.getFloatPrice(item.getFinanceIncome()));
				// 本月消费
		    	viewHolderTitle.consume.setText(mContext.getString(R.string.finance_list_page_consume) + PriceUtil.getFloatPrice(item.getFinanceConsume()));
				// 本月结余
		    	viewHolderTitle.surplus.setText(mContext.getString(R.string.finance_list_page_surplus) + PriceUtil.getFloatPrice(item.getFinanceSurplus()));
				break;
			case VIEW_TYPE_CONTENT:
				// 财务信息类型
				switch(item.getFinanceType()){
					case 10:
						// 充值
						viewHolderContent.image.setImageResource(R.drawable.warehouse_transaction_plus);
						break;
					case 20:
						// 返利
						viewHolderContent.image.setImageResource(R.drawable.warehouse_transaction_rebate);
						break;
					case 21:						
						// 返利回滚
						viewHolderContent.image.setImageResource(R.drawable.finance_rebate_rollback);
						break;
					case 30:
						// 提现
						viewHolderContent.image.setImageResource(R.drawable.warehouse_transaction_minus);
						break;
					case 31:
						// 自营订单
						viewHolderContent.image.setImageResource(R.drawable.finance_order_income);
						break;
					// Code 40 has no statements of its own and falls through to 41, so both show
					// the same icon.
					case 40:
						// 订单抵扣
					case 41:
						// 增值服务
						viewHolderContent.image.setImageResource(R.drawable.finance_vas_consume);
						break;
				}
				// An unlisted type code leaves whatever icon the row already had; only the listed
				// codes set one.
				viewHolderContent.title.setText(item.getFinanceTitle());
				// 减少为负的红色，加号为正的蓝色
				if(item.getFinanceAssetLogCategory().equals("minus")){
					// Only the exact category "minus" takes the negative form. Any other value,
					// including an unexpected one, is shown with a plus sign.
					viewHolderContent.balance.setTextColor(Color.parseColor("#ff648c"));
					viewHolderContent.balance.setText("-" + PriceUtil.getFloatPrice(item.getFinanceCash()));
				}
				else{
					viewHolderContent.balance.setTextColor(Color.parseColor("#69c7e9"));
					viewHolderContent.balance.setText("+" + PriceUtil.getFloatPrice(item.getFinanceCash()));
				}
				break;
		}
		
		return convertView;
	}
	
	@Override
    public int getItemViewType(int position) {
		// Defaults to the title kind, so an item view type other than 0 or 1, say 7, is drawn as a
		// title row.
		int view_type = VIEW_TYPE_TITLE;
    	FinanceListItem item = mList.get(position);  
    	switch(item.getViewType()){
    		case 0:
    			view_type = VIEW_TYPE_TITLE;
    			break;
    		case 1:
    			view_type = VIEW_TYPE_CONTENT;
    			break;    		
    	}
        return view_type;
    }

    // 表示列表需要显示n种类型的视图
    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType can return, here two.
        return VIEW_TYPE_COUNT;
    }
		
	/**
	 * Child views of a title row, looked up once when the row is inflated.
	 */
	private static class ViewHolderTitle {
		public TextView month;
		public TextView day;
		public TextView income;
		public TextView consume;
		public TextView surplus;
	}
	
	/**
	 * Child views of a transaction row, reused across recycles through the tag.
	 */
	private static class ViewHolderContent{
		public ImageView image;
		public TextView title;
		public TextView balance;	
	}	
	
}
