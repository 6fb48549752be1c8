/*
 * Lists dated profit values as horizontal bars, each scaled against the largest value seen, with
 * the value also printed as a percentage. setAdapterData stores the list and updates the shared
 * maximum. getView passes that maximum and the row's value to the bar view, giving the first row
 * an explicit highlight colour.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.WareHouse.MyGoods.WareHouseProfitItem;
import com.ralneza.app.R;
import com.ralneza.ui.UIHorizontalBar;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class M22_WareHouseCenterGoodsProfitDetailAdapter extends BaseAdapter{
    private ArrayList<WareHouseProfitItem> mList;
    private Context mContext;
    /**
     * The bar scale. It starts at 0 and is only ever raised, never reset, so after a second
     * setAdapterData it still holds the largest value from any earlier list. If every value is 0
     * or below, it stays 0.
     */
    private float mMaxValue = 0;
    
    private LayoutInflater mInflater;
    
    public M22_WareHouseCenterGoodsProfitDetailAdapter(Context c){
        mContext = c;
        mInflater = LayoutInflater.from(mContext);
    }
    
    /**
     * Computes the maximum in one pass over the list. A null list leaves the count at 0 and the
     * maximum unchanged. notifyDataSetChanged is not called here.
     */
    public void setAdapterData(ArrayList<WareHouseProfitItem> list){
        mList = list;
        if(mList != null){
            for (int i=0;i<mList.size();i++){
                WareHouseProfitItem item = mList.get(i);
                if(item.value>mMaxValue){
                    // The value is converted to float through its string form, the same way the
                    // bars receive their values below.
                    mMaxValue = Float.valueOf(String.valueOf(item.value));
                }
            }
        }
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(
                    R.layout.m22_warehouse_center_profits_detail_list_cell, null);
            holder.name = (TextView)convertView.findViewById(R.id.m22_warehouse_center_profits_detail_list_cell_name);
            holder.bar = (UIHorizontalBar)convertView.findViewById(R.id.m22_warehouse_center_profits_detail_list_cell_bar);
            holder.value = (TextView)convertView.findViewById(R.id.m22_warehouse_center_profits_detail_list_cell_value);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        
        WareHouseProfitItem item = mList.get(position);
        holder.name.setText(item.date);
        // Row 0 uses the overload that takes the colour #ff3674. Every other row uses the overload
        // without a colour.
        if(position == 0){
            holder.bar.setData(mMaxValue, Float.valueOf(String.valueOf(item.value)),Color.parseColor("#ff3674"));
        }else{
            holder.bar.setData(mMaxValue, Float.valueOf(String.valueOf(item.value)));
        }
        // Always two decimals with at least one integer digit, so 3.14159 shows as "3.14%" and 0.5
        // as "0.50%". DecimalFormat rounds half-even by default.
        DecimalFormat fnum = new DecimalFormat("##0.00");
        holder.value.setText(fnum.format(item.value)+"%");
        return convertView;
    }
    
    private static class ViewHolder {
        public TextView name;
        public UIHorizontalBar bar;
        public TextView value;
    }
}
