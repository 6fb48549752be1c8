/*
 * Backs a list widget (BaseAdapter) of goods to pick from. Each row shows an image, a name, a
 * cashback label, a price and a check mark that reflects the item's is_select flag. setAdapterData
 * replaces the private list that getCount, getItem and getView read. getView uses the holder
 * pattern: a row is inflated and its five child views looked up only when no recycled row is
 * supplied, and the holder is stored in the row's tag so later reuse skips the lookups.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.MajorBusiness.MajorBusinessGoodsSelectGoods;
import com.ralneza.app.R;
import com.ralneza.contant.MeishiApp;
import com.ralneza.util.PriceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class W2_MajorBusinessSelectorGoodsListAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<MajorBusinessGoodsSelectGoods> mList;

    public W2_MajorBusinessSelectorGoodsListAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
    }

    /**
     * Clears and then copies the caller's references, so a second call replaces the first set.
     * Toggling an item's is_select on a shared object is seen here on the next getView.
     */
    public void setAdapterData(ArrayList<MajorBusinessGoodsSelectGoods> list) {
        mList.clear();
        mList.addAll(list);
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
        // The id is the position itself, so the same id can name a different item after the list
        // is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A null convertView means the list has no recycled row to offer, so a new one is built
        // and its holder attached.
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.w2_majorbusiness_selector_goodslist_cell, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.image = (ImageView) convertView.findViewById(R.id.w2_majorbusiness_selector_goodslist_cell_image);
            viewHolder.name = (TextView) convertView.findViewById(R.id.w2_majorbusiness_selector_goodslist_cell_title);
            viewHolder.cashback = (TextView) convertView.findViewById(R.id.w2_majorbusiness_selector_goodslist_cell_cashback);
            viewHolder.price = (TextView) convertView.findViewById(R.id.w2_majorbusiness_selector_goodslist_cell_price);
            viewHolder.check = (ImageView) convertView.findViewById(R.id.w2_majorbusiness_selector_goodslist_cell_check);
            convertView.setTag(viewHolder);
        } else {
            // A reused row was built by the branch above, so its tag holds this adapter's
            // ViewHolder.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        MajorBusinessGoodsSelectGoods item = mList.get(position);
        ImageLoader.getInstance().displayImage(item.image, viewHolder.image, MeishiApp.options);

        viewHolder.name.setText(item.goods_name);
        // Both labels join a localized prefix directly to PriceUtil's rendering of the amount: the
        // cashback label uses cash_back and the price label uses price.
        viewHolder.cashback.setText(mContext.getString(R.string.productlist_page_major_rebate) + PriceUtil.getFloatPrice(item.cash_back));
        viewHolder.price.setText(mContext.getString(R.string.general_page_currency) + PriceUtil.getFloatPrice(item.price));

        // Both branches set an image, so a recycled row never keeps the previous item's check
        // state.
        if (item.is_select) {
            viewHolder.check.setImageResource(R.drawable.check_selected);
        } else {
            viewHolder.check.setImageResource(R.drawable.check_unselected);
        }

        return convertView;
    }

    private static class ViewHolder {
        public ImageView image;
        public TextView name;
        public TextView cashback;
        public TextView price;
        public ImageView check;
    }
}
