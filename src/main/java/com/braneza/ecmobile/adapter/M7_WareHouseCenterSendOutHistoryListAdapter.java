/*
 * Binds each send-out history order to a recycled list row: getView reuses a ViewHolder cached in
 * the row's tag, then a switch on order.status sets the status label, the optional warning line,
 * and which of four buttons show, with their text and click actions. Every button click becomes a
 * Message sent to the Handler given at construction. Its what is a constant from
 * M7_WareHouseCenterSendOutHistoryFragment, and its obj is the order's order_sn, or finance_id for
 * the income action. The row ends with the order number and a totals line built from the goods
 * count, paid amount and freight.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.braneza.ecmobile.fragment.M7_WareHouseCenterSendOutHistoryFragment;
import com.braneza.ecmobile.protocol.WareHouse.SendOutHistory.WareHouseCenterSendOutHistoryGoods;
import com.braneza.ecmobile.protocol.WareHouse.SendOutHistory.WareHouseCenterSendOutHistoryItem;
import com.ralneza.app.R;
import com.ralneza.ui.UIHistoryGoodsThumbList;
import com.ralneza.util.PriceUtil;

import java.util.ArrayList;

public class M7_WareHouseCenterSendOutHistoryListAdapter extends BaseAdapter {
    private Context mContext;
	private ArrayList<WareHouseCenterSendOutHistoryItem> mList;
	private LayoutInflater inflater;
	/**
	 * Target of every button action; sendMessage only queues the Message, so the handler's
	 * handleMessage runs later on its own looper thread rather than inside the click.
	 */
	public Handler mParentHandler;


	/**
	 * Holds the row's child views, looked up once when the row is inflated, so that rebinding a
	 * recycled row needs no findViewById calls.
	 */
	private static class ViewHolder
	{
		private TextView status;
		private TextView sno;
		private UIHistoryGoodsThumbList productList;
		private TextView total;
		private TextView warning;
		private Button action_main;
		private Button action_sub1;
		private Button action_sub2;
		private Button action_sub3;
	}

	  /**
	   * The list is stored by reference, not copied, so the caller and the adapter share the same
	   * ArrayList.
	   */
	  public M7_WareHouseCenterSendOutHistoryListAdapter(Context context, ArrayList<WareHouseCenterSendOutHistoryItem> list, Handler parentHandler)
      {
	    	mContext = context;
	    	mList = list;
	    	inflater= LayoutInflater.from(context);
	    	mParentHandler = parentHandler;
      }

	/**
	 * Only swaps the reference; the ListView shows the new data once notifyDataSetChanged is
	 * called on this adapter.
	 */
	public void setAdapterData(ArrayList<WareHouseCenterSendOutHistoryItem> list) {
		this.mList = list;
	}

	@Override
	public int getCount() {
		// mList must be non-null here, since size() is called on it directly.
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids are not stable across data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        Resources resource = mContext.getResources();

		// A null convertView means the ListView has no recycled row of this layout, so a new one
		// is inflated and its holder attached as the tag.
		if (convertView == null)
        {
            holder=new ViewHolder();
            // Passing parent with attachToRoot false gives the row the parent's layout params
            // while leaving it to the ListView to add the row itself.
            convertView= inflater.inflate(R.layout.m7_warehouse_center_history_list_cell,parent,false);

            holder.status = (TextView) convertView.findViewById(R.id.m7_warehouse_center_history_list_cell_status);
            holder.sno = (TextView) convertView.findViewById(R.id.m7_warehouse_center_history_list_cell_sno);
            holder.productList = (UIHistoryGoodsThumbList) convertView.findViewById(R.id.m7_warehouse_center_history_list_cell_goodslist);
            holder.total = (TextView) convertView.findViewById(R.id.m7_warehouse_center_history_list_cell_total);
            holder.warning = (TextView) convertView.findViewById(R.id.m7_warehouse_center_history_list_cell_warning);
            holder.action_main = (Button) convertView.findViewById(R.id.m7_warehouse_center_history_list_cell_action_main);
            holder.action_sub1 = (Button) convertView.findViewById(R.id.m7_warehouse_center_history_list_cell_action_sub1);
            holder.action_sub2 = (Button) convertView.findViewById(R.id.m7_warehouse_center_history_list_cell_action_sub2);
            holder.action_sub3 = (Button) convertView.findViewById(R.id.m7_warehouse_center_history_list_cell_action_sub3);

            convertView.setTag(holder);
        }
        else {holder = (ViewHolder)convertView.getTag();}

        // Declared final so the click listeners created below capture this row's order; each bind
        // replaces the listeners left from the row's previous order.
        final WareHouseCenterSendOutHistoryItem order = mList.get(position);

        // Falls back to 0 when finance_id is null, empty or not an integer; for example "12"
        // parses to 12, while "abc" prints a stack trace and leaves 0.
        int finance_id = 0;
        if(order.finance_id!=null && !order.finance_id.isEmpty()) {
	        try {finance_id = Integer.parseInt(order.finance_id);}
			catch ( NumberFormatException e) {e.printStackTrace();}
        }

        ArrayList<WareHouseCenterSendOutHistoryGoods> goods = order.goods;



		// Each case sets the status text and background, the warning line, and every one of the
		// four buttons. This is needed because a recycled row still carries the visibility, text
		// and listeners from whatever order it last showed.
		switch(order.status){
			case 0:
				//状态描述
				holder.status.setText(order.order_status_desc);
				// Statuses 0 to 4 all show order_desc in the warning line when it is non-empty.
				holder.status.setBackgroundColor(Color.parseColor("#ff3674"));

				//状态
				if(order.order_desc!=null && order.order_desc.length()>0)
				{
					holder.warning.setVisibility(View.VISIBLE);
					holder.warning.setText(order.order_desc);
					holder.warning.setTextColor(Color.parseColor("#ff3674"));
				}
				else
				{
					holder.warning.setVisibility(View.GONE);
				}

				//操作按钮
				holder.action_sub3.setVisibility(View.GONE);
				holder.action_sub2.setVisibility(View.GONE);
				holder.action_sub1.setVisibility(View.VISIBLE);
				holder.action_sub1.setText(resource.getText(R.string.warehouse_center_history_page_button_cancel));
				holder.action_main.setVisibility(View.VISIBLE);
				holder.action_main.setText(resource.getText(R.string.warehouse_center_history_page_button_pay));
				holder.action_sub1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Message msg = new Message();
						msg.what = M7_WareHouseCenterSendOutHistoryFragment.MSG_ORDER_CANCEL;
						msg.obj = order.order_sn;
						mParentHandler.sendMessage(msg);
					}
				});
				holder.action_main.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Message msg = new Message();
						msg.what = M7_WareHouseCenterSendOutHistoryFragment.MSG_ORDER_PAY;
						msg.obj = order.order_sn;
						mParentHandler.sendMessage(msg);
					}
				});
				break;

			case 1:
				//状态描述
				holder.status.setText(order.order_status_desc);
				holder.status.setBackgroundColor(Color.parseColor("#8ab54d"));

				//状态
				if(order.order_desc!=null && order.order_desc.length()>0)
				{
					holder.warning.setVisibility(View.VISIBLE);
					holder.warning.setText(order.order_desc);
					holder.warning.setTextColor(Color.parseColor("#8ab54d"));
				}
				else
				{
					holder.warning.setVisibility(View.GONE);
				}

				//操作按钮
				holder.action_sub3.setVisibility(View.VISIBLE);
				// A parsed finance_id above 0 turns sub3 into the income button; 0, negative or
				// unparsable values give the record button instead. For example, finance_id "7"
				// gives income, while "0" gives record.
				if (finance_id > 0) {
					holder.action_sub3.setText(R.string.history_detail_page_order_button_checkincome);
					holder.action_sub3.setBackgroundColor(Color.parseColor("#ff3674"));
					holder.action_sub3.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Message msg = new Message();
							msg.what = M7_WareHouseCenterSendOutHistoryFragment.MSG_ORDER_CHECKINCOME;
							// The obj is the original finance_id string, not the parsed int, so
							// the receiver gets the text as the order supplied it.
							msg.obj = order.finance_id;
							mParentHandler.sendMessage(msg);
						}
					});
				}
				else {
					// Uses the setText(int resId) overload, which resolves the string resource
					// itself.
					holder.action_sub3.setText(R.string.history_detail_page_order_button_record);
					holder.action_sub3.setBackgroundColor(Color.parseColor("#fdbc2f"));
					holder.action_sub3.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Message msg = new Message();
							msg.what = M7_WareHouseCenterSendOutHistoryFragment.MSG_ORDER_RECORD;
							msg.obj = order.order_sn;
							mParentHandler.sendMessage(msg);
						}
					});
				}

				// Status 1 shows sub3 and main only; main sends MSG_ORDER_RETURN.
				holder.action_sub2.setVisibility(View.GONE);
				holder.action_sub1.setVisibility(View.GONE);
				holder.action_main.setVisibility(View.VISIBLE);
				holder.action_main.setText(resource.getText(R.string.order_history_page_history_action_return));
				holder.action_main.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Message msg = new Message();
						msg.what = M7_WareHouseCenterSendOutHistoryFragment.MSG_ORDER_RETURN;
						msg.obj = order.order_sn;
						mParentHandler.sendMessage(msg);
					}
				});
				break;
			case 2:
				//状态描述
				holder.status.setText(order.order_status_desc);
				holder.status.setBackgroundColor(Color.parseColor("#8ab54d"));

				//状态
				if(order.order_desc!=null && order.order_desc.length()>0)
				{
					holder.warning.setVisibility(View.VISIBLE);
					holder.warning.setText(order.order_desc);
					holder.warning.setTextColor(Color.parseColor("#8ab54d"));
				}
				else
				{
					holder.warning.setVisibility(View.GONE);
				}

				//操作按钮
				holder.action_sub3.setVisibility(View.VISIBLE);
				if (finance_id > 0) {
					holder.action_sub3.setText(R.string.history_detail_page_order_button_checkincome);
					holder.action_sub3.setBackgroundColor(Color.parseColor("#ff3674"));
					holder.action_sub3.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Message msg = new Message();
							msg.what = M7_WareHouseCenterSendOutHistoryFragment.MSG_ORDER_CHECKINCOME;
							msg.obj = order.finance_id;
							mParentHandler.sendMessage(msg);
						}
					});
				}
				else {
					holder.action_sub3.setText(R.string.history_detail_page_order_button_record);
					holder.action_sub3.setBackgroundColor(Color.parseColor("#fdbc2f"));
					holder.action_sub3.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Message msg = new Message();
							msg.what = M7_WareHouseCenterSendOutHistoryFragment.MSG_ORDER_RECORD;
							msg.obj = order.order_sn;
							mParentHandler.sendMessage(msg);
						}
					});
				}

				// Status 2 is the only case that shows all four buttons. sub2 sends
				// MSG_ORDER_RETURN, sub1 sends MSG_ORDER_AFFIRMRECEIVED and main sends
				// MSG_ORDER_CHECKTRACK.
				holder.action_sub2.setVisibility(View.VISIBLE);
				holder.action_sub2.setText(resource.getText(R.string.order_history_page_history_action_return));
				holder.action_sub1.setVisibility(View.VISIBLE);
				holder.action_sub1.setText(resource.getText(R.string.order_history_page_history_action_comment));
				holder.action_main.setVisibility(View.VISIBLE);
				holder.action_main.setText(resource.getText(R.string.order_history_page_history_action_checktrack));
				holder.action_sub2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Message msg = new Message();
						msg.what = M7_WareHouseCenterSendOutHistoryFragment.MSG_ORDER_RETURN;
						msg.obj = order.order_sn;
						mParentHandler.sendMessage(msg);
					}
				});
				holder.action_sub1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Message msg = new Message();
						msg.what = M7_WareHouseCenterSendOutHistoryFragment.MSG_ORDER_AFFIRMRECEIVED;
						msg.obj = order.order_sn;
						mParentHandler.sendMessage(msg);
					}
				});
				holder.action_main.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Message msg = new Message();
						msg.what = M7_WareHouseCenterSendOutHistoryFragment.MSG_ORDER_CHECKTRACK;
						msg.obj = order.order_sn;
						mParentHandler.sendMessage(msg);
					}
				});
				break;
			case 3:
				//状态描述
				holder.status.setText(order.order_status_desc);
				holder.status.setBackgroundColor(Color.parseColor("#8ab54d"));

				//状态
				if(order.order_desc!=null && order.order_desc.length()>0)
				{
					holder.warning.setVisibility(View.VISIBLE);
					holder.warning.setText(order.order_desc);
					holder.warning.setTextColor(Color.parseColor("#8ab54d"));
				}
				else
				{
					holder.warning.setVisibility(View.GONE);
				}

				//操作按钮
				holder.action_sub3.setVisibility(View.VISIBLE);
				if (finance_id > 0) {
					holder.action_sub3.setText(R.string.history_detail_page_order_button_checkincome);
					holder.action_sub3.setBackgroundColor(Color.parseColor("#ff3674"));
					holder.action_sub3.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Message msg = new Message();
							msg.what = M7_WareHouseCenterSendOutHistoryFragment.MSG_ORDER_CHECKINCOME;
							msg.obj = order.finance_id;
							mParentHandler.sendMessage(msg);
						}
					});
				}
				else {
					holder.action_sub3.setText(R.string.history_detail_page_order_button_record);
					holder.action_sub3.setBackgroundColor(Color.parseColor("#fdbc2f"));
					holder.action_sub3.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Message msg = new Message();
							msg.what = M7_WareHouseCenterSendOutHistoryFragment.MSG_ORDER_RECORD;
							msg.obj = order.order_sn;
							mParentHandler.sendMessage(msg);
						}
					});
				}

				// Status 3 keeps sub3, sub1 (MSG_ORDER_RETURN) and main (MSG_ORDER_CHECKTRACK),
				// and hides sub2.
				holder.action_sub2.setVisibility(View.GONE);
				holder.action_sub1.setText(resource.getText(R.string.order_history_page_history_action_return));
				holder.action_sub1.setVisibility(View.VISIBLE);
				holder.action_main.setText(resource.getText(R.string.order_history_page_history_action_checktrack));
				holder.action_main.setVisibility(View.VISIBLE);
				holder.action_sub1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Message msg = new Message();
						msg.what = M7_WareHouseCenterSendOutHistoryFragment.MSG_ORDER_RETURN;
						msg.obj = order.order_sn;
						mParentHandler.sendMessage(msg);
					}
				});
				holder.action_main.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Message msg = new Message();
						msg.what = M7_WareHouseCenterSendOutHistoryFragment.MSG_ORDER_CHECKTRACK;
						msg.obj = order.order_sn;
						mParentHandler.sendMessage(msg);
					}
				});
				break;
			case 4:
				//状态描述
				holder.status.setText(order.order_status_desc);
				holder.status.setBackgroundColor(Color.parseColor("#ff3674"));

				//状态
				if(order.order_desc!=null && order.order_desc.length()>0)
				{
					holder.warning.setVisibility(View.VISIBLE);
					holder.warning.setText(order.order_desc);
					holder.warning.setTextColor(Color.parseColor("#ff3674"));
				}
				else
				{
					holder.warning.setVisibility(View.GONE);
				}

				//操作按钮
				holder.action_sub1.setVisibility(View.GONE);
				holder.action_sub2.setVisibility(View.GONE);
				holder.action_sub3.setVisibility(View.GONE);
				holder.action_main.setVisibility(View.VISIBLE);
				holder.action_main.setText(resource.getText(R.string.warehouse_center_history_page_button_contact));
				holder.action_main.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Message msg = new Message();
						msg.what = M7_WareHouseCenterSendOutHistoryFragment.MSG_ORDER_RETURN;
						msg.obj = order.order_sn;
						mParentHandler.sendMessage(msg);
					}
				});
				break;
			// For any other status, the status label, warning and buttons are not touched and keep
			// whatever the recycled row last showed.
			default:
				break;
		}



		//订单号
        holder.sno.setText(mContext.getString(R.string.tradeitem_number) + order.order_sn);


		// 总金额区域
		int goodsTotalNumber = 0;
		// Adds up the number field over all goods; for example, goods with numbers 2 and 3 give 5.
		// A null or empty goods list leaves 0.
		if(order.goods!=null && order.goods.size()>0)
		{
			for (int i = 0; i < order.goods.size(); i++) {
				WareHouseCenterSendOutHistoryGoods goodsItem = order.goods.get(i);
				goodsTotalNumber += goodsItem.number;
			}
		}

		String strTotal = "";
		// The count is passed as a String, so the stat_number format must take it through a string
		// placeholder. A count of 5 yields that template with "5" filled in.
		strTotal = strTotal + String.format(mContext.getString(R.string.warehouse_center_history_page_stat_number), String.valueOf(goodsTotalNumber));
		strTotal = strTotal + " ";
		// Amount and freight are each formatted through PriceUtil.getFloatPrice and appended back
		// to back; only the count and the amount are separated, by the single space added above.
		strTotal = strTotal + String.format(mContext.getString(R.string.warehouse_center_history_page_stat_amount), PriceUtil.getFloatPrice(Double.valueOf(order.pay_amount)));
		strTotal = strTotal + String.format(mContext.getString(R.string.warehouse_center_history_page_stat_freight), PriceUtil.getFloatPrice(Double.valueOf(order.freight_amount)));
        holder.total.setText(strTotal);



        // The same view is returned whether it was newly inflated or recycled.
        return convertView;
	}
}
