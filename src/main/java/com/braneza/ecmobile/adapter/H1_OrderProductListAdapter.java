/*
 * One adapter serves five goods types. The Class passed at construction decides how each item is
 * cast and which fields are read. getView gathers image, price, count and spec text from that type
 * into locals. It then writes them to the cell in one shared step. A ViewHolder in each cell's tag
 * avoids repeated view lookups.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.CheckOrderV2.CheckOrderGoods;
import com.braneza.ecmobile.protocol.Finance.FinanceDetailGoods;
import com.braneza.ecmobile.protocol.OrderV2.HistoryOrderGoods;
import com.braneza.ecmobile.protocol.WareHouse.PurchaseHistory.WareHouseCenterPurchaseHistoryGoods;
import com.braneza.ecmobile.protocol.WareHouse.PurchaseHistory.WareHouseCenterPurchaseHistorySpecsItem;
import com.braneza.ecmobile.protocol.WareHouse.SendOutHistory.WareHouseCenterSendOutHistoryGoods;
import com.braneza.ecmobile.protocol.WareHouse.SendOutHistory.WareHouseCenterSendOutHistorySpecsItem;
import com.ralneza.app.R;
import com.ralneza.contant.MeishiApp;
import com.ralneza.util.GoodsNameUtil;
import com.ralneza.util.PriceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Read-only goods list of an order (checkout, order history, warehouse history, finance record).
 * The item class tells which goods type the list holds.
 */
public class H1_OrderProductListAdapter<T> extends BaseAdapter {

    /**
     * Items of the type given by mItemClass. A null list counts as empty.
     */
    private ArrayList<T> mList;
    /**
     * Checked with ==, so it must be exactly one of the five goods classes. With a subclass or any
     * other class, no branch matches and the locals keep their defaults.
     */
    private Class<T> mItemClass;
    private LayoutInflater mInflater;
    private Context mContext;

    public H1_OrderProductListAdapter(Context context, ArrayList<T> list, Class<T> itemClass) {
        mContext   = context;
        mList      = list;
        mItemClass = itemClass;
        mInflater  = LayoutInflater.from(mContext);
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
            convertView = mInflater.inflate(R.layout.h1_orderproductlist_cell, parent, false);
            holder.image  = (ImageView) convertView.findViewById(R.id.h1_orderproductlist_cell_image);
            holder.name   = (TextView) convertView.findViewById(R.id.h1_orderproductlist_cell_name);
            holder.price  = (TextView) convertView.findViewById(R.id.h1_orderproductlist_cell_price);
            holder.number = (TextView) convertView.findViewById(R.id.h1_orderproductlist_cell_number);
            holder.specs  = (TextView) convertView.findViewById(R.id.h1_orderproductlist_cell_specs);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Read as Object and cast in the branch chosen by mItemClass. A mismatch between the list
        // and mItemClass throws ClassCastException.
        Object item = mList.get(position);
        String image = null;
        String price = null;
        int number = 0;
        // Defaults used when no branch matches: no image, null price, count 0, empty spec text.
        String specs = "";

        if (mItemClass == CheckOrderGoods.class) {
            CheckOrderGoods goods = (CheckOrderGoods) item;
            // Checkout and order-history goods get their name through GoodsNameUtil. The other
            // three types set goods_name directly.
            GoodsNameUtil.ShowGoodsName(mContext, holder.name, goods);
            image = goods.image;
            price = goods.price;
            number = goods.goods_number;
            specs = joinSpecs(goods.specs);
        } else if (mItemClass == HistoryOrderGoods.class) {
            HistoryOrderGoods goods = (HistoryOrderGoods) item;
            GoodsNameUtil.ShowGoodsName(mContext, holder.name, goods);
            image = goods.image;
            price = goods.price;
            number = goods.number;
            specs = joinSpecs(goods.specs);
        } else if (mItemClass == FinanceDetailGoods.class) {
            FinanceDetailGoods goods = (FinanceDetailGoods) item;
            holder.name.setText(goods.goods_name);
            // Finance goods use the thumbnail field; every other type uses image.
            image = goods.image_thumb;
            price = goods.price;
            number = goods.number;
            specs = joinSpecs(goods.specs);
        } else if (mItemClass == WareHouseCenterSendOutHistoryGoods.class) {
            WareHouseCenterSendOutHistoryGoods goods = (WareHouseCenterSendOutHistoryGoods) item;
            holder.name.setText(goods.goods_name);
            image = goods.image;
            price = goods.price;
            number = goods.number;
            // Warehouse specs are objects, so their val fields are joined here, with the same
            // trailing space as joinSpecs. Example: vals "Red" and "L" give "Red L ".
            for (WareHouseCenterSendOutHistorySpecsItem spec : goods.specs) {
                specs += spec.val + " ";
            }
        } else if (mItemClass == WareHouseCenterPurchaseHistoryGoods.class) {
            WareHouseCenterPurchaseHistoryGoods goods = (WareHouseCenterPurchaseHistoryGoods) item;
            holder.name.setText(goods.goods_name);
            image = goods.image;
            price = goods.price;
            number = goods.number;
            for (WareHouseCenterPurchaseHistorySpecsItem spec : goods.specs) {
                specs += spec.val + " ";
            }
        }

        ImageLoader.getInstance().displayImage(image, holder.image, MeishiApp.options);
        // Currency text from resources followed by the price formatted by PriceUtil.getFloatPrice.
        holder.price.setText(mContext.getString(R.string.general_page_currency) + PriceUtil.getFloatPrice(price));
        // Count shown with an "x" prefix; for example 2 gives "x2".
        holder.number.setText("x" + number);
        holder.specs.setText(specs);

        return convertView;
    }

    // Joins the specs with a space after each one, for example ["Red","L"] gives "Red L ".
    private static String joinSpecs(ArrayList<String> list) {
        String strSpecs = "";
        // An empty list gives an empty string. The list must not be null.
        for (int i = 0; i < list.size(); i++) {
            strSpecs += list.get(i);
            strSpecs += " ";
        }
        return strSpecs;
    }

    private static class ViewHolder {
        private ImageView image;
        private TextView name;
        private TextView price;
        private TextView number;
        private TextView specs;
    }
}
