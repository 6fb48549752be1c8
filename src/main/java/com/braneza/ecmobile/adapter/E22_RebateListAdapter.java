/*
 * Lists RebateItem records, each row showing the source order number, a short date from TimeUtil,
 * a settlement status label and the amount. Status 1 gets the recorded label and one color scheme;
 * every other status gets the chargeoff label and a muted amount color. In both cases the amount
 * text is the currency string followed by PriceUtil's formatting of rebate_amount. The list is
 * held by reference and swapped by setAdapterData, and rows are reused through a tag-held
 * ViewHolder.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braneza.BeeFramework.Utils.TimeUtil;
import com.braneza.ecmobile.protocol.Rebate.RebateItem;
import com.ralneza.app.R;
import com.ralneza.util.PriceUtil;

import java.util.ArrayList;

public class E22_RebateListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<RebateItem> mList;
	
    public E22_RebateListAdapter(Context context, ArrayList<RebateItem> list){
    	mContext = context;
    	mList = list;
    	mInflater = LayoutInflater.from(mContext);
    }
    
	public void setAdapterData(ArrayList<RebateItem> list) {
		mList = list;
	}
    
	@Override
	public int getCount() {
		// A null list reports zero rows.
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
		ViewHolder viewHolder = null;
		// The holder is built only on first inflation and stored as the view's tag. Reused views
		// skip all findViewById calls.
		if (convertView == null){
			convertView = mInflater.inflate(R.layout.e22_rebate_list_cell, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.order_no = (TextView)convertView.findViewById(R.id.e22_rebate_list_cell_orderno_content);
			viewHolder.date = (TextView)convertView.findViewById(R.id.e22_rebate_list_cell_date);
			viewHolder.status = (TextView)convertView.findViewById(R.id.e22_rebate_list_cell_status);
			viewHolder.balance = (TextView)convertView.findViewById(R.id.e22_rebate_list_cell_balance);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		RebateItem item = mList.get(position);
		viewHolder.order_no.setText(item.rebate_from_order_sn);
		viewHolder.date.setText(TimeUtil.timeShortest(item.rebate_add_time));
		// Only the value 1 takes the recorded branch. Zero, negative or unknown codes all fall to
		// default and show the chargeoff label.
		switch (item.rebate_settlement_status)
		{
		case 1:
			viewHolder.status.setTextColor(Color.parseColor("#8ab54d"));
			viewHolder.status.setText(mContext.getText(R.string.profile_rebate_page_recorded));
			viewHolder.balance.setTextColor(Color.parseColor("#262626"));
			// The currency string is joined directly to the formatted amount, with no separator.
			viewHolder.balance.setText(mContext.getString(R.string.general_page_currency) + PriceUtil.getFloatPrice(item.rebate_amount));
			break;
		default:
			// Both branches set the status and balance colors, so a reused row never keeps the
			// previous record's scheme.
			viewHolder.status.setTextColor(Color.parseColor("#ff3674"));
			viewHolder.status.setText(mContext.getText(R.string.profile_rebate_page_chargeoff));
			viewHolder.balance.setTextColor(Color.parseColor("#afafaf"));
			viewHolder.balance.setText(mContext.getString(R.string.general_page_currency) + PriceUtil.getFloatPrice(item.rebate_amount));
			break;
		}
		return convertView;
	}

	
 	private static class ViewHolder{
 		public TextView order_no;
 		public TextView date;
 		public TextView status;
 		public TextView balance;
 	}
}
