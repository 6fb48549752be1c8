/*
 * Binds each payment entry to a row with a name and a radio button. Known pay_id values map to
 * fixed name strings, and any other id shows a generic label followed by the number. The radio
 * button mirrors is_selected. Rows are reused, but their views are looked up again on every bind.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.CheckOrder.CHECK_ORDER_PAYMENT_LIST;
import com.ralneza.app.R;

import java.util.ArrayList;

/**
 * Payment method list of the older pay dialog: one row per method, the selected one ticked.
 * The method name follows its pay_id (1 WeChat, 2 Alipay).
 */
public class C1_PayListAdapter extends BaseAdapter {

    /**
     * Known pay_id values; any other id falls to the default branch.
     */
    private static final int PAY_ID_WEIXIN = 1;
    private static final int PAY_ID_ALIPAY = 2;

    private ArrayList<CHECK_ORDER_PAYMENT_LIST> mList;
    private LayoutInflater mInflater;
    private Context mContext;

    public C1_PayListAdapter(Context context, ArrayList<CHECK_ORDER_PAYMENT_LIST> list) {
        mContext  = context;
        mList     = list;
        mInflater = LayoutInflater.from(context);
    }

    public void setAdapterData(ArrayList<CHECK_ORDER_PAYMENT_LIST> list) {
        // Only swaps the reference; the caller must call notifyDataSetChanged to redraw.
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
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
        if (convertView == null) {
            // A reused row keeps no holder, so the two views are found again below on every call.
            convertView = mInflater.inflate(R.layout.c1_pay_list_cell, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.c1_pay_list_cell_name);
        RadioButton check = (RadioButton) convertView.findViewById(R.id.c1_pay_list_cell_check);

        CHECK_ORDER_PAYMENT_LIST item = mList.get(position);
        switch (item.pay_id) {
            case PAY_ID_WEIXIN:
                name.setText(R.string.payment_name_weixin);
                break;
            case PAY_ID_ALIPAY:
                name.setText(R.string.payment_name_alipay);
                break;
            default:
                // For example, pay_id 5 shows the payment_name_other text followed by "5".
                name.setText(mContext.getString(R.string.payment_name_other) + item.pay_id);
                break;
        }
        // The radio button only shows the stored state, and no listener is set here, so a new
        // choice appears only after is_selected is updated and the list is redrawn.
        check.setChecked(item.is_selected);
        return convertView;
    }
}
