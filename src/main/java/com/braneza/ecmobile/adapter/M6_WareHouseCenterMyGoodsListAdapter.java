/*
 * Lists the user's goods, one row each with image, name, specs, quantity, average price and a
 * status label chosen by consign_queue_status. Each row is inflated once and later reused through
 * a ViewHolder kept in its tag. The list given to the constructor or setAdapterData must be
 * non-null, since getCount calls size on it.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.WareHouse.MyGoods.WareHouseCenterMyGoodsItem;
import com.ralneza.app.R;
import com.ralneza.contant.MeishiApp;
import com.ralneza.util.GoodsNameUtil;
import com.ralneza.util.PriceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 商品页面的adapter
 */
public class M6_WareHouseCenterMyGoodsListAdapter extends BaseAdapter
{
    private ArrayList<WareHouseCenterMyGoodsItem> mList;
    private Context mContext;
    private LayoutInflater inflater=null; 

    public M6_WareHouseCenterMyGoodsListAdapter(Context context,ArrayList<WareHouseCenterMyGoodsItem> list)
    {
        mContext = context;
        mList = list;
        inflater = LayoutInflater.from(mContext);
    }
    
    /**
     * Replaces the list reference only; the caller must call notifyDataSetChanged to redraw.
     */
    public void setAdapterData(ArrayList<WareHouseCenterMyGoodsItem> list)
    {
    	mList = list;
    }

    @Override
    public int getCount()
    {
        return mList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
    	ViewHolder holder;
        if(convertView == null)
        {
            // Inflating with a null root drops the layout params on the XML root, so the list
            // gives the cell its default params.
            convertView = inflater.inflate(R.layout.m6_warehouse_center_mygoods_list_cell,null);
            holder = new ViewHolder();
            
        	holder.image = (ImageView) convertView.findViewById(R.id.warehouse_center_mygoods_list_cell_image);
        	holder.title = (TextView)convertView.findViewById(R.id.warehouse_center_mygoods_list_cell_title);
        	holder.specs	= (TextView) convertView.findViewById(R.id.warehouse_center_mygoods_list_cell_specs);
            holder.price = (TextView)convertView.findViewById(R.id.warehouse_center_mygoods_list_cell_price);
            holder.stock = (TextView)convertView.findViewById(R.id.warehouse_center_mygoods_list_cell_stock);
            holder.status = (TextView)convertView.findViewById(R.id.warehouse_center_mygoods_list_cell_status);
            
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        WareHouseCenterMyGoodsItem item = mList.get(position);

        // Clearing the image first stops a recycled row from showing the previous goods while
        // loading.
        holder.image.setImageDrawable(null);
        ImageLoader.getInstance().displayImage(item.goods_image, holder.image, MeishiApp.options);
		GoodsNameUtil.ShowGoodsName(mContext, holder.title, item);
		holder.specs.setText(item.specs);
		// A goods_number of 3 shows as "x 3".
		holder.stock.setText("x "+item.goods_number);
        // The currency string comes first, then the average price as PriceUtil formats it.
        holder.price.setText(mContext.getString(R.string.general_page_currency)+ PriceUtil.getFloatPrice(item.avg_price));
        // Status 0 shows the stock label and status 1 the consignment label, each in its own
        // color. Any other value leaves the label as the recycled row last had it.
        switch (item.consign_queue_status)
        {
        case 0:
        	holder.status.setText(mContext.getText(R.string.warehouse_center_mygoods_page_status_stock));
        	holder.status.setTextColor(Color.parseColor("#fd9326"));
        	break;
        case 1:
        	holder.status.setText(mContext.getText(R.string.warehouse_center_mygoods_page_status_consignment));
        	holder.status.setTextColor(Color.parseColor("#ff3674"));
            break;
        }
        return convertView;
    }
    
    /**
     * Holds the child views looked up once at inflation and reused on every later bind.
     */
    private static class ViewHolder
    {
        ImageView image;
        TextView title;
        TextView specs;
        TextView price;
        TextView stock;
        TextView status;
    }
}
