/*
 * Shows promoted goods in a grid, each cell with a thumbnail, a discount in tenths of the market
 * price and the promotional price. getView inflates b0_grid_item_promote_goods only when no view
 * is recycled, then rebinds from mDataList, and setAdapterData swaps the list contents.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.home.Boutique;
import com.ralneza.app.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class B0_PromoteGoodsGridViewAdapter extends BaseAdapter
{
    /**
     * Changed only through setAdapterData, which clears and refills it.
     */
    private ArrayList<Boutique> mDataList = new ArrayList<Boutique>();

    private Context mContext;

    public B0_PromoteGoodsGridViewAdapter(Context context)
    {
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View v = convertView;

        if (v == null)
        {
            v = LayoutInflater.from(mContext).inflate(
                    R.layout.b0_grid_item_promote_goods, parent, false);
        }

        if (mDataList.size() >= position)
        {
            Boutique item = mDataList.get(position);

            ImageView image = (ImageView) v
                    .findViewById(R.id.ItemImage);
            // No display options are passed, so the image loader's default options apply.
            ImageLoader.getInstance().displayImage(item.thumb, image);
            
            //折扣
            TextView txtDiscount = (TextView) v.findViewById(R.id.ItemDiscount);
            // Any parsing failure, such as a null or non-numeric price, is swallowed and leaves
            // the discount text as the layout or a recycled cell had it.
            try
            {
                float shop_price = Float.valueOf(item.market_price);
                float promote_price = Float.valueOf(item.price);
                // Price over market price in tenths, truncated: market "100" and price "75" give
                // 7.5, shown as "7折".
                int discount = (int) (promote_price * 10 / shop_price);
                txtDiscount.setText(discount + "折");
            }
            catch (Exception e)
            {
                
            }
            
            //价格
            TextView txtPrice = (TextView) v.findViewById(R.id.ItemPrice);
            txtPrice.setText("￥" + item.price);
        }

        return v;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public Object getItem(int position)
    {
        return mDataList.get(position);
    }

    @Override
    public int getCount()
    {
        return mDataList.size();
    }

    /**
     * Replaces the contents without notifying observers; the caller must refresh the grid.
     */
    public void setAdapterData(ArrayList<Boutique> promote_goods)
    {
        mDataList.clear();
        mDataList.addAll(promote_goods);
    }



}
