/*
 * Binds purchase-history orders to list rows, showing status, order number, a count-and-amount
 * summary and action buttons whose labels and handlers depend on pay_status. Buttons do not act
 * themselves: each click builds a Message whose what code comes from
 * M7_WareHouseCenterPurchaseHistoryFragment and sends it to mParentHandler, with order_sn in obj
 * for cancel and pay. Unpaid orders more than a day past add_time are refused payment with a
 * toast, decided at click time by checkExpireOneDay. Rows are recycled through a ViewHolder, so
 * each bind overwrites the fields it uses.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.fragment.M7_WareHouseCenterPurchaseHistoryFragment;
import com.braneza.ecmobile.protocol.WareHouse.PurchaseHistory.WareHouseCenterPurchaseHistoryGoods;
import com.braneza.ecmobile.protocol.WareHouse.PurchaseHistory.WareHouseCenterPurchaseHistoryItem;
import com.ralneza.app.R;
import com.ralneza.ui.UIHistoryGoodsThumbList;
import com.ralneza.util.PriceUtil;

import java.util.ArrayList;
import java.util.Calendar;

public class M7_WareHouseCenterPurchaseHistoryListAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied; getCount and getView read it directly, so it must not be null
     * and changes made by the caller show up on the next redraw.
     */
    private ArrayList<WareHouseCenterPurchaseHistoryItem> mList;

    private Context mContext;
    private LayoutInflater inflater;

    /**
     * Receives every row action; it has to be non-null by the time any button is clicked.
     */
    public Handler mParentHandler = null;

    public M7_WareHouseCenterPurchaseHistoryListAdapter( Context context, ArrayList<WareHouseCenterPurchaseHistoryItem> list , Handler parentHandler) {
        mContext = context;
        this.mList = list;
        inflater = LayoutInflater.from(context);
        mParentHandler = parentHandler;
    }

    /**
     * Swaps the list reference only; nothing here asks the list view to redraw.
     */
    public void setAdapterData(ArrayList<WareHouseCenterPurchaseHistoryItem> item ){
        this.mList = item;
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

    /**
     * Caches the child views found once per inflated row and is stored as the row's tag, so
     * recycled rows skip findViewById.
     */
    private static class ViewHolder{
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Resources resource = this.mContext.getResources();

        ViewHolder holder;
        // A null convertView means a new row; otherwise the row comes from another position and
        // still carries that order's texts, colours and listeners until they are overwritten
        // below.
        if (convertView == null) {
            holder  = new ViewHolder();
            convertView = inflater.inflate(R.layout.m7_warehouse_center_history_list_cell, parent,false);

            holder.status = (TextView)convertView.findViewById(R.id.m7_warehouse_center_history_list_cell_status);
            holder.sno = (TextView)convertView.findViewById(R.id.m7_warehouse_center_history_list_cell_sno);
            holder.productList = (UIHistoryGoodsThumbList)convertView.findViewById(R.id.m7_warehouse_center_history_list_cell_goodslist);
            holder.total = (TextView)convertView.findViewById(R.id.m7_warehouse_center_history_list_cell_total);
            holder.warning = (TextView)convertView.findViewById(R.id.m7_warehouse_center_history_list_cell_warning);
            holder.action_main = (Button)convertView.findViewById(R.id.m7_warehouse_center_history_list_cell_action_main);
            holder.action_sub1 = (Button)convertView.findViewById(R.id.m7_warehouse_center_history_list_cell_action_sub1);
            holder.action_sub2 = (Button)convertView.findViewById(R.id.m7_warehouse_center_history_list_cell_action_sub2);
            holder.action_sub3 = (Button)convertView.findViewById(R.id.m7_warehouse_center_history_list_cell_action_sub3);

            convertView.setTag(holder);
        } else{
            holder = (ViewHolder)convertView.getTag();
        }

        final WareHouseCenterPurchaseHistoryItem order = mList.get(position);

        ArrayList<WareHouseCenterPurchaseHistoryGoods> goods = order.goods;

        // Zero means awaiting payment, with cancel and pay buttons; any other value takes the
        // second branch, which offers only the contact button.
        if( order.pay_status == 0) {
            //订单状态 - 待付款
            holder.status.setText( order.order_status_desc);
            holder.status.setBackgroundColor(Color.parseColor("#ff3674"));

            if( checkExpireOneDay( order.add_time ) ){
                holder.action_main.setVisibility( View.GONE );
            }

            // The warning is hidden when order_desc is null or empty so a recycled row does not
            // keep an earlier order's note.
            if( order.order_desc != null && order.order_desc.length() > 0 ) {
                holder.warning.setVisibility(View.VISIBLE);
                holder.warning.setText(order.order_desc );
                holder.warning.setTextColor(Color.parseColor("#ff3674"));
            } else {
                holder.warning.setVisibility(View.GONE );
            }

            //待付款状态下, 订单可以取消预付款
            //                可以查看未到超时未支付

            holder.action_sub3.setVisibility(View.GONE );
            holder.action_sub2.setVisibility(View.GONE );

            holder.action_sub1.setText( resource.getText( R.string.warehouse_center_history_page_button_cancel ) );
            holder.action_sub1.setVisibility(View.VISIBLE );

            holder.action_main.setText( resource.getText( R.string.warehouse_center_history_page_button_pay ) );
            holder.action_main.setVisibility( View.VISIBLE );

            // Listeners are replaced on every bind and capture this order as final, so a reused
            // row sends the order it now shows, not the one it was first built for.
            holder.action_sub1.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cancel request carries the order number in obj.
                    Message msg = new Message();
                    msg.what = M7_WareHouseCenterPurchaseHistoryFragment.MSG_ORDER_CANCEL;
                    msg.obj = order.order_sn;

                    mParentHandler.sendMessage( msg );
                }
            });

            holder.action_main.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Age is checked again on click, so a row bound within the day but clicked
                    // after it has passed shows the waiting-payment warning toast instead of
                    // asking the fragment to pay.
                    if( checkExpireOneDay( order.add_time ) ){
                        ToastView toast = new ToastView( M7_WareHouseCenterPurchaseHistoryListAdapter.this.mContext, mContext.getString(R.string.order_history_page_history_state_waitpaywarning ));
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();

                    } else {
                        Message msg = new Message();
                        msg.what = M7_WareHouseCenterPurchaseHistoryFragment.MSG_ORDER_PAY;
                        msg.obj = order.order_sn;

                        mParentHandler.sendMessage( msg );
                    }
                }
            });

        } else {

            holder.status.setText( order.order_status_desc);
            holder.status.setBackgroundColor(Color.parseColor("#8ab54d"));

            if( order.order_desc != null && order.order_desc.length() > 0 ) {
                holder.warning.setVisibility(View.VISIBLE);
                holder.warning.setText( order.order_desc );
                holder.warning.setTextColor(Color.parseColor("#8ab54d"));
            } else {
                holder.warning.setVisibility(View.GONE );
            }

            // Both branches set visibility for all four buttons, which keeps a recycled row from
            // showing buttons left over from the other state.
            holder.action_sub3.setVisibility(View.GONE );
            holder.action_sub2.setVisibility(View.GONE );
            holder.action_sub1.setVisibility(View.GONE );

            holder.action_main.setText( resource.getText( R.string.warehouse_center_history_page_button_contact ) );
            holder.action_main.setVisibility( View.VISIBLE );
            holder.action_main.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The contact message carries no order number.
                    Message msg = new Message();
                    msg.what = M7_WareHouseCenterPurchaseHistoryFragment.MSG_ORDER_CONTACT_SERVICE;
                    mParentHandler.sendMessage( msg );

                }
            });

        }

        /**订单编号**/
        holder.sno.setText(mContext.getString(R.string.tradeitem_number) + order.order_sn);

        /**订单总量**/
        int goodsTotalNumber = 0;
        // Adds each goods line's number; null or empty goods gives a count of zero.
        if( order.goods != null && order.goods.size() > 0 ){
            for( int i = 0; i < order.goods.size(); i++ ){
                WareHouseCenterPurchaseHistoryGoods goodsItem = order.goods.get( i );
                goodsTotalNumber += goodsItem.number;
            }
        }

        String strTotal = "";

        // The count and the formatted price fill the two resource format strings, joined by a
        // single space.
        strTotal += String.format( mContext.getString( R.string.warehouse_center_history_page_stat_number) , String.valueOf( goodsTotalNumber )  );
        strTotal += " ";
        strTotal += String.format( mContext.getString( R.string.warehouse_center_history_page_stat_amount) , PriceUtil.getFloatPrice( Double.valueOf( order.pay_amount ) ) );

        holder.total.setText( strTotal );

        return convertView;
    }

    /**
     * add_time is in seconds; it is widened to long before multiplying by 1000, since as an int
     * any value above 2,147,483 would overflow. Only strictly more than 86,400,000 ms counts: an
     * order added 25 hours ago gives 90,000,000 and returns true, one exactly 24 hours old returns
     * false.
     */
    private boolean checkExpireOneDay( int addtime ){

        long curTime = Calendar.getInstance().getTimeInMillis();
        long addTimeNormal = (long)addtime * 1000;
        long periodtime = curTime - addTimeNormal;
        long onedaytime = 24 * 60 *60 * 1000;

        return ( periodtime > onedaytime );
    }
}
