/*
 * Shows the goods of an order at checkout as read-only rows with image, name, price, quantity and
 * specs. getView inflates a cell or reuses one through its view holder, then fills every field
 * from the matching item.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.CheckOrderV2.CheckOrderGoods;
import com.ralneza.app.R;
import com.ralneza.contant.MeishiApp;
import com.ralneza.ui.UIHistoryGoodsImageView;
import com.ralneza.util.GoodsNameUtil;
import com.ralneza.util.PriceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class C1_CheckOutGoodsListAdapter extends BaseAdapter {

    private ArrayList<CheckOrderGoods> mList;
    private LayoutInflater mInflater;
    private Context mContext;

    public C1_CheckOutGoodsListAdapter(Context context, ArrayList<CheckOrderGoods> list) {
        mContext       = context;
        // Copies the caller's items into a list of its own, so later additions or removals in the
        // caller's list do not reach this adapter.
        mList          = new ArrayList<CheckOrderGoods>();
        mList.addAll(list);
        mInflater      = LayoutInflater.from(mContext);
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A new cell caches its subviews in a holder stored as the view tag; a recycled cell reads
        // the holder back.
        if (convertView == null) {

            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.c1_checkout_goodslist_cell, parent, false);
            holder.image   = (UIHistoryGoodsImageView) convertView.findViewById(R.id.c1_checkout_goodslist_cell_image);
            holder.name    = (TextView) convertView.findViewById(R.id.c1_checkout_goodslist_cell_name);
            holder.price   = (TextView) convertView.findViewById(R.id.c1_checkout_goodslist_cell_price);
            holder.number  = (TextView) convertView.findViewById(R.id.c1_checkout_goodslist_cell_number);
            holder.specs   = (TextView) convertView.findViewById(R.id.c1_checkout_goodslist_cell_specs);

            convertView.setTag(holder);
        }
        else{
            holder = (ViewHolder)convertView.getTag();
        }

        CheckOrderGoods goodsItem = mList.get(position);
        // Both branches set the flag so a recycled cell never keeps the previous row's state.
        if (goodsItem.is_storage == 1) {
            holder.image.showFlag(true);
        }
        else {
            holder.image.showFlag(false);
        }
        ImageLoader.getInstance().displayImage(goodsItem.image, holder.image, MeishiApp.options);

        // Name display is done by GoodsNameUtil from the whole goods item.
        GoodsNameUtil.ShowGoodsName(mContext, holder.name, goodsItem);

        holder.price.setText( mContext.getString(R.string.general_page_currency) + PriceUtil.getFloatPrice(goodsItem.price) );
        holder.number.setText("x" + goodsItem.goods_number);

        String strSpecs = "";
        // Each spec is followed by one space, so ["Red", "XL"] gives "Red XL "; specs must not be
        // null.
        for(int i= 0; i<goodsItem.specs.size(); i++) {
            strSpecs += goodsItem.specs.get(i);
            strSpecs += " ";
        }
        holder.specs.setText(strSpecs);

        return convertView;
    }

    private static class ViewHolder {
        private UIHistoryGoodsImageView   image;
        private TextView name;
        private TextView price;
        private TextView number;
        private TextView specs;
    }

}
