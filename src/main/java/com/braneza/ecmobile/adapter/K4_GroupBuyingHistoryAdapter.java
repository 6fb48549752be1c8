/*
 * Renders a user's group-buying order history; each GroupBuyingHistoryItem becomes a cell with
 * thumbnail, goods name, paid amount, a colored status and two tappable areas. getView caches
 * child views in a ViewHolder tag, binds the item, and attaches fresh click listeners that capture
 * that item, so a recycled cell opens the row it currently shows. The detail area opens
 * K3_GroupBuyingHistoryDetail with the group-buying order number. The order-detail area, visible
 * only for statuses 2 and 3, opens E7_HistoryDetailActivity with the shop order number.
 */
package com.braneza.ecmobile.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.FLOW_DONE_DATA;
import com.braneza.ecmobile.protocol.GroupBuying.GroupBuyingHistoryItem;
import com.ralneza.app.E7_HistoryDetailActivity;
import com.ralneza.app.K3_GroupBuyingHistoryDetail;
import com.ralneza.app.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class K4_GroupBuyingHistoryAdapter extends BaseAdapter {
    private Context mContext;
    public List<GroupBuyingHistoryItem> mList;
    private LayoutInflater inflater;

    public K4_GroupBuyingHistoryAdapter(Context c, List<GroupBuyingHistoryItem> list) {
        mContext = c;
        mList = list;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Only replaces the list reference; callers must follow with notifyDataSetChanged for the list
     * view to redraw with the new data.
     */
    public void setAdapterData(ArrayList<GroupBuyingHistoryItem> l) {
        mList = l;
    }

    public int getCount() {
        return mList.size();
    }

    public Object getItem(int position) {
        // A position at or beyond getCount yields null rather than an exception.
        return position >= this.getCount() ? null : mList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.k4_groupbuying_history_cell, null);
            holder.image = (ImageView) convertView.findViewById(R.id.groupbuying_history_cell_goods_item_image);
            holder.title = (TextView) convertView.findViewById(R.id.groupbuying_history_cell_good_item_title);
            holder.price_groupbuyingPrice = (TextView) convertView.findViewById(R.id.groupbuying_history_cell_price_text);
            holder.status = (TextView) convertView.findViewById(R.id.groupbuying_history_cell_status);
            holder.btnDetail = (LinearLayout) convertView.findViewById(R.id.groupbuying_history_cell_detail);
            holder.btnOrderDetail = (LinearLayout) convertView.findViewById(R.id.groupbuying_history_cell_orderdetail);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final GroupBuyingHistoryItem item = mList.get(position);
        if (item != null) {
            ImageLoader.getInstance().displayImage(item.thumb, holder.image, com.ralneza.contant.MeishiApp.options);
        }
        holder.title.setText(item.goods_name);
        holder.price_groupbuyingPrice.setText("￥"+item.pay_amount);

        // Status 1 shows as uncomplete, 2 and 3 share the complete text and color, and 4 shows as
        // fail. Only the complete statuses reveal the order-detail area, and each case sets
        // visibility explicitly because the view may be recycled from a row with another status.
        switch(item.order_status) {
            case 1:
                holder.status.setText(R.string.groupbuying_history_cell_status_uncomplete);
                holder.status.setTextColor(Color.parseColor("#ff3674"));
                holder.btnOrderDetail.setVisibility(View.GONE);
                break;
            case 2:
            case 3:
                holder.status.setText(R.string.groupbuying_history_cell_status_complete);
                holder.status.setTextColor(Color.parseColor("#8ab54d"));
                holder.btnOrderDetail.setVisibility(View.VISIBLE);
                break;
            case 4:
                holder.status.setText(R.string.groupbuying_history_cell_status_fail);
                holder.status.setTextColor(Color.parseColor("#999999"));
                holder.btnOrderDetail.setVisibility(View.GONE);
                break;
        }

        // A new listener is set on every bind rather than at inflation so that it captures the
        // item of the current position; the flag extra carries the raw order_status, so the detail
        // screen receives the same 1 to 4 values handled above.
        holder.btnDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), K3_GroupBuyingHistoryDetail.class);
                intent.putExtra("flag", item.order_status);
                intent.putExtra("gb_sn", item.gb_order_sn);
                intent.putExtra("source", "myGroupbuying");

                Context context = v.getContext();
                // overridePendingTransition is an Activity method, so the intent is started only
                // from an Activity context; from any other context the tap does nothing.
                if(context instanceof Activity)
                {
                    Activity activity = (Activity)context;
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out); //写在startActivity 或者 finish 后面
                }
            }
        });

        holder.btnOrderDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), E7_HistoryDetailActivity.class);
                // Unlike the history detail, this screen gets a fixed flag of 2, the shop order_sn
                // rather than gb_order_sn, a freshly constructed FLOW_DONE_DATA and is_track 0.
                intent.putExtra("flag", 2);
                intent.putExtra("order_sn", item.order_sn);
                FLOW_DONE_DATA flow_done_data = new FLOW_DONE_DATA();
                intent.putExtra("flow_done_data", flow_done_data);
                intent.putExtra("is_track", 0);

                Context context = v.getContext();
                // The same Activity-only guard as the detail area applies, so both taps share the
                // slide-in transition.
                if(context instanceof Activity)
                {
                    Activity activity = (Activity)context;
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out); //写在startActivity 或者 finish 后面
                }
            }
        });

        return convertView;
    }

    /**
     * Child views looked up once per inflated cell; btnDetail and btnOrderDetail are LinearLayout
     * areas used as tap targets.
     */
    class ViewHolder {
        public ImageView image;
        public TextView title;
        public TextView price_groupbuyingPrice;
        public TextView status;
        public LinearLayout btnDetail;
        public LinearLayout btnOrderDetail;
    }

}
