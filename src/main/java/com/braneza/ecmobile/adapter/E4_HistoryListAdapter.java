/*
 * Supplies the rows of an order-history list. Each HistoryOrderData in mList becomes a row built
 * from one of two layouts: a single-goods layout when the order has at most one goods entry, and a
 * multi-goods layout with a thumbnail strip otherwise. getView either inflates a layout and caches
 * its child views in a holder stored as the view's tag, or reuses a recycled view's holder. It
 * then calls bindCommonData and the layout-specific bind method. bindCommonData chooses the status
 * colour, the warning text and which of the four action buttons to show from order.status,
 * order.order_type and the parsed finance_id. No action runs here: each button click or thumbnail
 * tap builds a Message with a what code from E4_HistoryListFragment and posts it to parentHandler.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braneza.ecmobile.fragment.E4_HistoryListFragment;
import com.braneza.ecmobile.protocol.OrderV2.HistoryOrderData;
import com.braneza.ecmobile.protocol.OrderV2.HistoryOrderGoods;
import com.ralneza.app.R;
import com.ralneza.contant.MeishiApp;
import com.ralneza.ui.UIHistoryGoodsImageView;
import com.ralneza.ui.UIHistoryGoodsThumbList;
import com.ralneza.ui.UIHistoryPayButton;
import com.ralneza.util.GoodsNameUtil;
import com.ralneza.util.PriceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class E4_HistoryListAdapter extends BaseAdapter  {
	
	/**
	 * The adapter's own copy of the orders. Every position passed to the methods below indexes
	 * into this list.
	 */
	public List<HistoryOrderData> mList = new ArrayList<HistoryOrderData>();
	private Context mContext;
    public int mType;
    /**
     * Receives every action Message built in the click listeners. The constructor leaves it unset,
     * and each listener calls sendMessage on it, so it has to be assigned before any row is
     * tapped.
     */
    public Handler parentHandler;
    
    private LayoutInflater inflater;
    
    /**
     * View type values must run from 0 to VIEW_TYEP_COUNT - 1, as BaseAdapter requires of
     * getItemViewType. A third layout would need a new constant and a higher count.
     */
    private static final int VIEW_TYPE_SINGLEGOODS = 0;
    private static final int VIEW_TYPE_MULTIGOODS = 1;
    private static final int VIEW_TYEP_COUNT = 2;
    
    /**
     * Views that both row layouts fill. Because both holders inherit them, bindCommonData can work
     * on either layout.
     */
    private static class ViewHolderBase{
        protected LinearLayout header;
        protected TextView status;
        protected TextView sno;
        protected RelativeLayout footer;
    	protected TextView total_number;
    	protected TextView total_amount;
    	protected TextView warning;
        protected UIHistoryPayButton action_main;
        protected Button action_sub1;
        protected Button action_sub2;
        protected Button action_sub3;
    }
    
    /**
     * Adds the views that show the first goods entry of the order in full.
     */
    private static class ViewHolderSingleGoods extends ViewHolderBase{
        private UIHistoryGoodsImageView goods_image;
        private TextView goods_name;
        private TextView goods_price;
        private TextView goods_number;
        private TextView goods_specs;
    }
    
    /**
     * Adds the thumbnail list that shows every goods entry of the order.
     */
    private static class ViewHolderMultiGoods extends ViewHolderBase{
        private UIHistoryGoodsThumbList productList;
    }
    
    /**
     * Copies the elements of list into mList, so later changes to the caller's list are not seen
     * until setAdapterData is called. A null list throws from addAll.
     */
    public E4_HistoryListAdapter(Context context, List<HistoryOrderData> list, int type)
    {

        this.mContext = context;
        this.mList.addAll(list);
        this.mType=type;
        this.inflater = LayoutInflater.from(mContext);
    }
	
	/**
	 * Replaces all rows with the contents of list. It does not notify observers, so the caller
	 * needs notifyDataSetChanged afterwards for the list view to redraw.
	 */
	public void setAdapterData(List<HistoryOrderData> list){
        this.mList.clear();
        this.mList.addAll(list);
   }
	
	 @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Like the other position-based methods, this throws IndexOutOfBoundsException for a
        // position outside mList.
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id is not tied to an order and changes when
        // setAdapterData reorders or replaces the data.
        return position;
    }
    
    @Override
    public int getItemViewType(int position) {
        // An order with zero or one goods entries gets the single-goods layout: one entry gives 0,
        // three give 1. order.goods must be non-null here.
        HistoryOrderData order = mList.get(position);
        if(order.goods.size() <= 1)
            return VIEW_TYPE_SINGLEGOODS;
        else
            return VIEW_TYPE_MULTIGOODS;
    }
    
    @Override
    public int getViewTypeCount() {
        // Reporting two types makes the framework pass getView only a recycled view of the same
        // type, which is what lets the getTag casts below match.
        return VIEW_TYEP_COUNT;
    }
    
    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
        // Only the holder matching nViewType is ever set; the other stays null and is not used.
        ViewHolderSingleGoods holderSingle = null;
        ViewHolderMultiGoods holderMulti = null;
        int nViewType = getItemViewType(position);
        mContext.getResources();
        // A null convertView means no recycled row is available, so a layout is inflated and its
        // children are looked up once. Otherwise the holder saved as the tag is reused without any
        // findViewById calls.
        if(convertView == null)
        {
            switch (nViewType) {
                case VIEW_TYPE_SINGLEGOODS:
                    holderSingle = new ViewHolderSingleGoods();
                    // attachToRoot is false so the row comes back unattached for the list view to
                    // add itself, while parent still supplies the layout params.
                    convertView = inflater.inflate(R.layout.e4_history_list_singlegoods_cell, parent, false);
                    holderSingle.status = (TextView)convertView.findViewById(R.id.e4_history_list_singlegoods_cell_status);
                    holderSingle.sno = (TextView)convertView.findViewById(R.id.e4_history_list_singlegoods_cell_sno);
                    holderSingle.goods_image = (UIHistoryGoodsImageView)convertView.findViewById(R.id.e4_history_list_singlegoods_cell_goods_image);
                    holderSingle.goods_name = (TextView)convertView.findViewById(R.id.e4_history_list_singlegoods_cell_goods_name);
                    holderSingle.goods_specs = (TextView)convertView.findViewById(R.id.e4_history_list_singlegoods_cell_goods_specs);
                    holderSingle.goods_price = (TextView)convertView.findViewById(R.id.e4_history_list_singlegoods_cell_goods_price);
                    holderSingle.goods_number = (TextView)convertView.findViewById(R.id.e4_history_list_singlegoods_cell_goods_number);
                    holderSingle.total_number = (TextView)convertView.findViewById(R.id.e4_history_list_singlegoods_cell_total_number);
                    holderSingle.total_amount = (TextView)convertView.findViewById(R.id.e4_history_list_singlegoods_cell_total_amount);
                    holderSingle.warning = (TextView)convertView.findViewById(R.id.e4_history_list_singlegoods_cell_warning);
                    holderSingle.action_main = (UIHistoryPayButton)convertView.findViewById(R.id.e4_history_list_singlegoods_cell_action_main);
                    holderSingle.action_sub1 = (Button)convertView.findViewById(R.id.e4_history_list_singlegoods_cell_action_sub1);
                    holderSingle.action_sub2 = (Button)convertView.findViewById(R.id.e4_history_list_singlegoods_cell_action_sub2);
                    holderSingle.action_sub3 = (Button)convertView.findViewById(R.id.e4_history_list_singlegoods_cell_action_sub3);
                    // The reuse branch reads this tag back on a later call that receives this same
                    // view.
                    convertView.setTag(holderSingle);
                    break;
                case VIEW_TYPE_MULTIGOODS:
                    holderMulti = new ViewHolderMultiGoods();
                    convertView = inflater.inflate(R.layout.e4_history_list_multigoods_cell, parent, false);
                    holderMulti.status = (TextView)convertView.findViewById(R.id.e4_history_list_multigoods_cell_status);
                    holderMulti.sno = (TextView)convertView.findViewById(R.id.e4_history_list_multigoods_cell_sno);
                    holderMulti.productList = (UIHistoryGoodsThumbList) convertView.findViewById(R.id.e4_history_list_multigoods_cell_goodslist);
                    holderMulti.total_number = (TextView)convertView.findViewById(R.id.e4_history_list_multigoods_cell_total_number);
                    holderMulti.total_amount = (TextView)convertView.findViewById(R.id.e4_history_list_multigoods_cell_total_amount);
                    holderMulti.warning = (TextView)convertView.findViewById(R.id.e4_history_list_multigoods_cell_warning);
                    holderMulti.action_main = (UIHistoryPayButton)convertView.findViewById(R.id.e4_history_list_multigoods_cell_action_main);
                    holderMulti.action_sub1 = (Button)convertView.findViewById(R.id.e4_history_list_multigoods_cell_action_sub1);
                    holderMulti.action_sub2 = (Button)convertView.findViewById(R.id.e4_history_list_multigoods_cell_action_sub2);
                    holderMulti.action_sub3 = (Button)convertView.findViewById(R.id.e4_history_list_multigoods_cell_action_sub3);
                    convertView.setTag(holderMulti);
                    break;
                default:
                    break;
            }

        } else{
            switch (nViewType){
                case VIEW_TYPE_SINGLEGOODS:
                    // The cast relies on getViewTypeCount: a recycled view was inflated for the
                    // same type, so its tag holds the matching holder class.
                    holderSingle = (ViewHolderSingleGoods)convertView.getTag();
                    break;
                case VIEW_TYPE_MULTIGOODS:
                    holderMulti = (ViewHolderMultiGoods)convertView.getTag();
                    break;
                default:
                    break;
            }
        }

        // Common data is bound before layout-specific data. Both only assign values, so any field
        // a recycled row shows must be reassigned here, or it keeps the previous order's content.
        switch (nViewType){
            case VIEW_TYPE_SINGLEGOODS:
                bindCommonData(holderSingle, position);
                bindSingleGoodsData(holderSingle, position);
                break;
            case VIEW_TYPE_MULTIGOODS:
                bindCommonData(holderMulti, position);
                bindMultiGoodsData(holderMulti, position);
                break;
            default:
                break;
        }
        return convertView;
    }

    /**
     * Fills the single-goods views from goods.get(0). With an empty goods list, nothing in the
     * goods area is set.
     */
    private void bindSingleGoodsData(ViewHolderSingleGoods holder, int position){
        HistoryOrderData historyData = mList.get(position);
        if(!historyData.goods.isEmpty()){
            HistoryOrderGoods goodsItem = historyData.goods.get(0);

            // Only is_storage == 1 turns the flag on. Any other value turns it off, which also
            // clears a flag left over from a recycled row.
            if(goodsItem.is_storage == 1){
                holder.goods_image.showFlag(true);
            }else{
                holder.goods_image.showFlag(false);
            }

            // Universal Image Loader loads goodsItem.image into the view asynchronously, using the
            // shared display options from MeishiApp.
            ImageLoader.getInstance().displayImage(goodsItem.image, holder.goods_image, MeishiApp.options);

            GoodsNameUtil.ShowGoodsName(mContext, holder.goods_name, goodsItem);
            // The price is appended to the currency string exactly as given, unlike total_amount,
            // which goes through PriceUtil.
            holder.goods_price.setText(mContext.getString(R.string.general_page_currency)+goodsItem.price);
            // A number of 3 shows as x3.
            holder.goods_number.setText("x"+goodsItem.number);

            // Adds a space after each spec, so Red and XL give "Red XL " with a trailing space,
            // and an empty specs list gives an empty string.
            String strSpecs = "";
            for(int i = 0; i < goodsItem.specs.size(); i++){
                strSpecs += goodsItem.specs.get(i);
                strSpecs += " ";
            }
            holder.goods_specs.setText(strSpecs);
        }
    }

    /**
     * Hands all goods to the thumbnail list. A tap on any thumbnail posts MSG_SHOW_DETAIL with
     * this order's order_sn; the tapped index is ignored.
     */
    private void bindMultiGoodsData(ViewHolderMultiGoods holder, final int position){
        // order is final so the listener created below refers to this row's order. Rebinding a
        // recycled row installs a new listener with the new order.
        final HistoryOrderData order = mList.get(position);
        holder.productList.setData(order.goods, new UIHistoryGoodsThumbList.MyItemClickListener() {
            @Override
            public void onItemClick(RecyclerView view, int postion) {
                Message msg = new Message();
                msg.what = E4_HistoryListFragment.MSG_SHOW_DETAIL;
                msg.obj = order.order_sn;
                parentHandler.sendMessage(msg);
            }
        });
    }
    
    
    /**
     * Sets what both layouts share: status text and colour, the warning line, the action buttons
     * chosen by status, the order number line and the totals. Each listener captures order and
     * posts order_sn, the whole order or finance_id, depending on the action.
     */
    private void bindCommonData(ViewHolderBase holder, final int position){
        // finance_id stays 0 when the string is null, empty or not an integer. For example, "12"
        // gives 12, while "abc" prints the NumberFormatException and leaves 0. Only a value above
        // 0 turns action_main into the check-income action in statuses 2 to 4.
        int finance_id = 0;
        final HistoryOrderData order = mList.get(position);

        if(order.finance_id != null && !order.finance_id.isEmpty()) {
            try {
                finance_id = Integer.parseInt(order.finance_id);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // Each case from 1 to 5 sets the visibility of the warning and of all four buttons, so a
        // recycled row does not keep buttons from a different status.
        switch (order.status) {
            // In status 1, sub1 posts MSG_ORDER_CANCEL and action_main posts MSG_ORDER_PAY, both
            // carrying order_sn. sub2 and sub3 are hidden.
            case 1:
                holder.status.setText(order.order_status_desc);
                holder.status.setTextColor(Color.parseColor("#ff3674"));
                if(checkExpireOneDay(order.add_time))
                    holder.action_main.setVisibility(View.GONE);
                // The warning shows order_desc in the status colour only when order_desc is
                // non-null and non-empty. Otherwise it is hidden, so an earlier row's warning does
                // not remain. Every status case repeats this pattern.
                if(order.order_desc != null && order.order_desc.length() > 0){
                    holder.warning.setVisibility(View.VISIBLE);
                    holder.warning.setText(order.order_desc);
                    holder.warning.setTextColor(Color.parseColor("#ff3674"));
                }else{
                    holder.warning.setVisibility(View.GONE);
                }

                holder.action_sub3.setVisibility(View.GONE);
                holder.action_sub2.setVisibility(View.GONE);
                holder.action_sub1.setVisibility(View.VISIBLE);
                holder.action_sub1.setText(R.string.order_history_page_history_acion_cancelorder);
                holder.action_sub1.setTextColor(Color.parseColor("#3e3e3e"));
                holder.action_sub1.setBackgroundResource(R.drawable.history_action_button_normal_background);
                holder.action_sub1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Message msg = new Message();
                        msg.what = E4_HistoryListFragment.MSG_ORDER_CANCEL;
                        msg.obj = order.order_sn;
                        parentHandler.sendMessage(msg);
                    }
                });

                holder.action_main.setVisibility(View.VISIBLE);
                holder.action_main.setText(R.string.order_history_page_history_action_payorder);
                holder.action_main.setTextColor(Color.parseColor("#ff3674"));
                holder.action_main.setBackgroundResource(R.drawable.history_action_button_red_background);
                // action_main receives the order's add_time here, whereas the other statuses call
                // reset() on it.
                holder.action_main.setOrderAddTime(order.add_time);
                holder.action_main.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Message msg = new Message();
                        msg.what = E4_HistoryListFragment.MSG_ORDER_PAY;
                        msg.obj = order.order_sn;
                        parentHandler.sendMessage(msg);
                    }
                });

                break;
            // In status 2, an order_type of 2 shows only action_main, as the return action. Any
            // other order_type adds sub1 for return and makes action_main the income or record
            // action.
            case 2:
                holder.status.setText(order.order_status_desc);
                holder.status.setTextColor(Color.parseColor("#fc9044"));
                if(order.order_desc != null && order.order_desc.length() > 0){
                    holder.warning.setVisibility(View.VISIBLE);
                    holder.warning.setText(order.order_desc);
                    holder.warning.setTextColor(Color.parseColor("#fc9044"));
                }else{
                    holder.warning.setVisibility(View.GONE);
                }

                if(order.order_type == 2) {
                    holder.action_sub3.setVisibility(View.GONE);
                    holder.action_sub2.setVisibility(View.GONE);
                    holder.action_sub1.setVisibility(View.GONE);
                    holder.action_main.setVisibility(View.VISIBLE);
                    holder.action_main.reset();
                    holder.action_main.setText(R.string.order_history_page_history_action_return);
                    holder.action_main.setTextColor(Color.parseColor("#3e3e3e"));
                    holder.action_main.setBackgroundResource(R.drawable.history_action_button_normal_background);
                    holder.action_main.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Message msg = new Message();
                            msg.what = E4_HistoryListFragment.MSG_ORDER_RETURN;
                            // Return actions post the whole HistoryOrderData object, not just
                            // order_sn.
                            msg.obj = order;
                            parentHandler.sendMessage(msg);
                        }
                    });
                }else {
                    holder.action_sub3.setVisibility(View.GONE);
                    holder.action_sub2.setVisibility(View.GONE);
                    holder.action_sub1.setVisibility(View.VISIBLE);
                    holder.action_sub1.setText(R.string.order_history_page_history_action_return);
                    holder.action_sub1.setTextColor(Color.parseColor("#3e3e3e"));
                    holder.action_sub1.setBackgroundResource(R.drawable.history_action_button_normal_background);
                    holder.action_sub1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Message msg = new Message();
                            msg.what = E4_HistoryListFragment.MSG_ORDER_RETURN;
                            msg.obj = order;
                            parentHandler.sendMessage(msg);
                        }
                    });

                    holder.action_main.setVisibility(View.VISIBLE);
                    holder.action_main.reset();
                    // A finance_id above 0 selects MSG_ORDER_CHECKINCOME; otherwise
                    // MSG_ORDER_RECORD with order_sn is posted.
                    if (finance_id > 0) {
                        holder.action_main.setText(R.string.history_detail_page_order_button_checkincome);
                        holder.action_main.setTextColor(Color.parseColor("#ff3674"));
                        holder.action_main.setBackgroundResource(R.drawable.history_action_button_red_background);
                        holder.action_main.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Message msg = new Message();
                                msg.what = E4_HistoryListFragment.MSG_ORDER_CHECKINCOME;
                                // Posts the original finance_id string, not the parsed int.
                                msg.obj = order.finance_id;
                                parentHandler.sendMessage(msg);
                            }
                        });
                    } else {
                        holder.action_main.setText(R.string.history_detail_page_order_button_record);
                        holder.action_main.setTextColor(Color.parseColor("#ff3674"));
                        holder.action_main.setBackgroundResource(R.drawable.history_action_button_red_background);
                        holder.action_main.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Message msg = new Message();
                                msg.what = E4_HistoryListFragment.MSG_ORDER_RECORD;
                                msg.obj = order.order_sn;
                                parentHandler.sendMessage(msg);
                            }
                        });
                    }
                }
                break;
            // Status 3 shows all four buttons: sub3 with the comment text, posting
            // MSG_ORDER_AFFIRMRECEIVED; sub2 for return; sub1 for tracking; and action_main for
            // income or record, chosen as in status 2.
            case 3:
                holder.status.setText(order.order_status_desc);
                holder.status.setTextColor(Color.parseColor("#59a348"));
                if(order.order_desc != null && order.order_desc.length() > 0){
                    holder.warning.setVisibility(View.VISIBLE);
                    holder.warning.setText(order.order_desc);
                    holder.warning.setTextColor(Color.parseColor("#59a348"));
                }else{
                    holder.warning.setVisibility(View.GONE);
                }

                holder.action_sub3.setVisibility(View.VISIBLE);
                holder.action_sub3.setText(R.string.order_history_page_history_action_comment);
                holder.action_sub3.setTextColor(Color.parseColor("#3e3e3e"));
                holder.action_sub3.setBackgroundResource(R.drawable.history_action_button_normal_background);
                holder.action_sub3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Message msg = new Message();
                        msg.what = E4_HistoryListFragment.MSG_ORDER_AFFIRMRECEIVED;
                        msg.obj = order.order_sn;
                        parentHandler.sendMessage(msg);
                    }
                });

                holder.action_sub2.setVisibility(View.VISIBLE);
                holder.action_sub2.setText(R.string.order_history_page_history_action_return);
                holder.action_sub2.setTextColor(Color.parseColor("#3e3e3e"));
                holder.action_sub2.setBackgroundResource(R.drawable.history_action_button_normal_background);
                holder.action_sub2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Message msg = new Message();
                        msg.what = E4_HistoryListFragment.MSG_ORDER_RETURN;
                        msg.obj = order;
                        parentHandler.sendMessage(msg);
                    }
                });

                holder.action_sub1.setVisibility(View.VISIBLE);
                holder.action_sub1.setText(R.string.order_history_page_history_action_checktrack);
                holder.action_sub1.setTextColor(Color.parseColor("#3e3e3e"));
                holder.action_sub1.setBackgroundResource(R.drawable.history_action_button_normal_background);
                holder.action_sub1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Message msg = new Message();
                        msg.what = E4_HistoryListFragment.MSG_ORDER_CHECKTRACK;
                        msg.obj = order.order_sn;
                        parentHandler.sendMessage(msg);
                    }
                });

                holder.action_main.setVisibility(View.VISIBLE);
                holder.action_main.reset();
                if (finance_id > 0) {
                    holder.action_main.setText(R.string.history_detail_page_order_button_checkincome);
                    holder.action_main.setTextColor(Color.parseColor("#ff3674"));
                    holder.action_main.setBackgroundResource(R.drawable.history_action_button_red_background);
                    holder.action_main.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Message msg = new Message();
                            msg.what = E4_HistoryListFragment.MSG_ORDER_CHECKINCOME;
                            msg.obj = order.finance_id;
                            parentHandler.sendMessage(msg);
                        }
                    });
                } else {
                    holder.action_main.setText(R.string.history_detail_page_order_button_record);
                    holder.action_main.setTextColor(Color.parseColor("#ff3674"));
                    holder.action_main.setBackgroundResource(R.drawable.history_action_button_red_background);
                    holder.action_main.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Message msg = new Message();
                            msg.what = E4_HistoryListFragment.MSG_ORDER_RECORD;
                            msg.obj = order.order_sn;
                            parentHandler.sendMessage(msg);
                        }
                    });
                }
                break;
            // In status 4, an order_type of 2 shows only sub1 (return) and action_main (tracking).
            // Otherwise sub2 handles return, sub1 tracking, and action_main income or record.
            case 4:
                holder.status.setText(order.order_status_desc);
                holder.status.setTextColor(Color.parseColor("#3e3e3e"));
                if(order.order_desc != null && order.order_desc.length() > 0){
                    holder.warning.setVisibility(View.VISIBLE);
                    holder.warning.setText(order.order_desc);
                    holder.warning.setTextColor(Color.parseColor("#3e3e3e"));
                }else{
                    holder.warning.setVisibility(View.GONE);
                }

                if(order.order_type == 2) {
                    holder.action_sub3.setVisibility(View.GONE);
                    holder.action_sub2.setVisibility(View.GONE);
                    holder.action_sub1.setVisibility(View.VISIBLE);
                    holder.action_sub1.setText(R.string.order_history_page_history_action_return);
                    holder.action_sub1.setTextColor(Color.parseColor("#3e3e3e"));
                    holder.action_sub1.setBackgroundResource(R.drawable.history_action_button_normal_background);
                    holder.action_sub1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Message msg = new Message();
                            msg.what = E4_HistoryListFragment.MSG_ORDER_RETURN;
                            msg.obj = order;
                            parentHandler.sendMessage(msg);
                        }
                    });
                    holder.action_main.setVisibility(View.VISIBLE);
                    holder.action_main.reset();
                    holder.action_main.setText(R.string.order_history_page_history_action_checktrack);
                    holder.action_main.setTextColor(Color.parseColor("#3e3e3e"));
                    holder.action_main.setBackgroundResource(R.drawable.history_action_button_normal_background);
                    holder.action_main.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Message msg = new Message();
                            msg.what = E4_HistoryListFragment.MSG_ORDER_CHECKTRACK;
                            msg.obj = order.order_sn;
                            parentHandler.sendMessage(msg);
                        }
                    });
                }else {
                    holder.action_sub3.setVisibility(View.GONE);
                    holder.action_sub2.setVisibility(View.VISIBLE);
                    holder.action_sub2.setText(R.string.order_history_page_history_action_return);
                    holder.action_sub2.setTextColor(Color.parseColor("#3e3e3e"));
                    holder.action_sub2.setBackgroundResource(R.drawable.history_action_button_normal_background);
                    holder.action_sub2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Message msg = new Message();
                            msg.what = E4_HistoryListFragment.MSG_ORDER_RETURN;
                            msg.obj = order;
                            parentHandler.sendMessage(msg);
                        }
                    });

                    holder.action_sub1.setVisibility(View.VISIBLE);
                    holder.action_sub1.setText(R.string.order_history_page_history_action_checktrack);
                    holder.action_sub1.setTextColor(Color.parseColor("#3e3e3e"));
                    holder.action_sub1.setBackgroundResource(R.drawable.history_action_button_normal_background);
                    holder.action_sub1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Message msg = new Message();
                            msg.what = E4_HistoryListFragment.MSG_ORDER_CHECKTRACK;
                            msg.obj = order.order_sn;
                            parentHandler.sendMessage(msg);
                        }
                    });

                    holder.action_main.setVisibility(View.VISIBLE);
                    holder.action_main.reset();
                    if (finance_id > 0) {
                        holder.action_main.setText(R.string.history_detail_page_order_button_checkincome);
                        holder.action_main.setTextColor(Color.parseColor("#ff3674"));
                        holder.action_main.setBackgroundResource(R.drawable.history_action_button_red_background);
                        holder.action_main.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Message msg = new Message();
                                msg.what = E4_HistoryListFragment.MSG_ORDER_CHECKINCOME;
                                msg.obj = order.finance_id;
                                parentHandler.sendMessage(msg);
                            }
                        });
                    } else {
                        holder.action_main.setText(R.string.history_detail_page_order_button_record);
                        holder.action_main.setTextColor(Color.parseColor("#ff3674"));
                        holder.action_main.setBackgroundResource(R.drawable.history_action_button_red_background);
                        holder.action_main.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Message msg = new Message();
                                msg.what = E4_HistoryListFragment.MSG_ORDER_RECORD;
                                msg.obj = order.order_sn;
                                parentHandler.sendMessage(msg);
                            }
                        });
                    }
                }
                break;
            // Status 5 hides the three sub buttons. action_main shows the online-service text but
            // posts MSG_ORDER_RETURN with the whole order.
            case 5:
                holder.status.setText(order.order_status_desc);
                holder.status.setTextColor(Color.parseColor("#979797"));
                if(order.order_desc != null && order.order_desc.length() > 0){
                    holder.warning.setVisibility(View.VISIBLE);
                    holder.warning.setText(order.order_desc);
                    holder.warning.setTextColor(Color.parseColor("#979797"));
                }else{
                    holder.warning.setVisibility(View.GONE);
                }

                holder.action_sub1.setVisibility(View.GONE);
                holder.action_sub2.setVisibility(View.GONE);
                holder.action_sub3.setVisibility(View.GONE);
                holder.action_main.reset();
                holder.action_main.setVisibility(View.VISIBLE);
                holder.action_main.setText(R.string.order_history_page_history_action_onlineservice);
                holder.action_main.setTextColor(Color.parseColor("#3e3e3e"));
                holder.action_main.setBackgroundResource(R.drawable.history_action_button_normal_background);
                holder.action_main.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Message msg = new Message();
                        msg.what = E4_HistoryListFragment.MSG_ORDER_RETURN;
                        msg.obj = order;
                        parentHandler.sendMessage(msg);
                    }
                });

                break;
            default:
                break;
        }

        // Every row with a known or unknown status gets the order number line: the
        // tradeitem_number string followed by order_sn.
        holder.sno.setText(mContext.getString(R.string.tradeitem_number) + order.order_sn);

        // Sums number over all goods entries, so entries of 2 and 3 give 5. A null or empty goods
        // list gives 0.
        int goodsTotalNumber = 0;
        if(order.goods != null && order.goods.size() > 0){
            for(int i = 0; i < order.goods.size(); i++){
                HistoryOrderGoods goodsItem = order.goods.get(i);
                goodsTotalNumber += goodsItem.number;
            }
        }
        String strTotal = "";
        // The count goes into the format string as a String, so the resource must use a %s
        // placeholder; %d would throw an IllegalFormatConversionException.
        strTotal += String.format(mContext.getString(R.string.order_history_page_history_state_goodsnumber), String.valueOf(goodsTotalNumber));
        holder.total_number.setText(strTotal);
        // order_amount passes through Double.valueOf and PriceUtil.getFloatPrice before the
        // currency prefix is added.
        holder.total_amount.setText(mContext.getString(R.string.general_page_currency) + PriceUtil.getFloatPrice(Double.valueOf(order.order_amount)));
    }

    // addtime is in seconds; true when more than one day has passed since then
    private boolean checkExpireOneDay(int addtime) {
        long curTime = Calendar.getInstance().getTimeInMillis();
        // Multiplying by 1000L makes the product a long. With an int factor, any value above
        // 2,147,483 seconds would overflow.
        long addTimeNormal = addtime * 1000L;
        long periodtime = curTime - addTimeNormal;
        // One day is 86,400,000 ms. The comparison is strict, so exactly 24 hours gives false, and
        // 25 hours (90,000,000 ms) gives true.
        long onedaytime = 1000 * 60 * 60 * 24L;
        return periodtime > onedaytime;
    }
}
