/*
 * Binds a list of warehouse stock items to rows that show the image, name, specs, average price
 * and quantity, and turns taps on a row's add-to-cart button into Handler messages. getView fills
 * a recycled row through a ViewHolder and stores the row position in the button's tag. onClick
 * reads that tag back and posts it as arg1 of a MSG_ACTION_ADDTOCART message to the handler passed
 * to the constructor. The adapter itself never changes the cart or the list.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.WareHouse.Stock.WareHouseStockItem;
import com.braneza.ecmobile.protocol.WareHouse.Stock.WareHouseStockSpecsItem;
import com.ralneza.app.R;
import com.ralneza.contant.MeishiApp;
import com.ralneza.util.GoodsNameUtil;
import com.ralneza.util.PriceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class M1_WareHouseListAdapter extends BaseAdapter
        implements View.OnClickListener{

    /**
     * Values for Message.what sent to the parent handler, with arg1 holding the row position.
     * onClick only ever produces MSG_ACTION_ADDTOCART.
     */
    public static final int MSG_ACTION_SENDOUT = 1001;
    public static final int MSG_ACTION_CONSIGN = 1002;
    public static final int MSG_ACTION_ADDTOCART = 1003;

    private Context mContext;
    /**
     * Read directly by getCount and getView, so it must be non-null before the list asks for rows.
     */
    public List<WareHouseStockItem> mList;
    
    private LayoutInflater inflater;

    private Handler mParentHandler;

    public M1_WareHouseListAdapter(Context c, List<WareHouseStockItem> list, Handler handler)
    {
        mContext = c;
        mList = list;
        inflater = LayoutInflater.from(c);
        mParentHandler = handler;
    }
    
    /**
     * Only swaps the reference. The caller has to call notifyDataSetChanged afterwards for the
     * ListView to redraw with the new rows.
     */
    public void setAdapterData(ArrayList<WareHouseStockItem> list) {
        mList = list;
    }
    
    @Override
    public int getCount() {
        return mList.size();
    }
    
    @Override
    public Object getItem(int position) {
        // A position at or past the count yields null instead of an exception. A negative position
        // still goes to List.get.
        return position >= getCount() ? null : mList.get(position);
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
            convertView = inflater.inflate(R.layout.m1_warehouse_list_cell, parent, false);
            holder.image = (ImageView) convertView.findViewById(R.id.m1_warehouse_list_cell_image);
            holder.title = (TextView) convertView.findViewById(R.id.m1_warehouse_list_cell_title);
            holder.property = (TextView) convertView.findViewById(R.id.m1_warehouse_list_cell_property_content);
            holder.price = (TextView) convertView.findViewById(R.id.m1_warehouse_list_cell_price);
            holder.stock = (TextView) convertView.findViewById(R.id.m1_warehouse_list_cell_stock_text);
            holder.btnAddToCart = (FrameLayout) convertView.findViewById(R.id.m1_warehouse_list_cell_addtocart_button);
            holder.imageAddToCart = (ImageView) convertView.findViewById(R.id.m1_warehouse_list_cell_addtocart_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        WareHouseStockItem item = mList.get(position);
        // Clears the picture first so a recycled row does not show the previous item's image while
        // the new one is loading.
        holder.image.setImageDrawable(null);
        ImageLoader.getInstance().displayImage(item.image, holder.image, MeishiApp.options);
        GoodsNameUtil.ShowGoodsName(mContext,holder.title,item);
        holder.stock.setText("x "+item.goods_number);
        // The price text is the localized currency string followed by whatever PriceUtil returns
        // for avg_price.
        holder.price.setText(mContext.getString(R.string.general_page_currency) + PriceUtil.getFloatPrice(item.avg_price));
        // 规格以空格拼接
        String strSpecs="";
        // Joins every spec value with a trailing space, so values "Red" and "XL" give "Red XL ".
        // An empty specs list gives "". A null specs list would throw here.
        for(int j=0;j<item.specs.size();j++)
        {
            WareHouseStockSpecsItem SpecsItem=item.specs.get(j);
            strSpecs +=SpecsItem.val;
            strSpecs +=" ";
        }
        holder.property.setText(strSpecs);
        // 预售商品不可加入购物车
        if(item.is_presell == 1)
        {
            holder.imageAddToCart.setImageResource(R.drawable.store_unable_addtocart);
            // Removing the listener matters because the row may be recycled from a non-presell
            // item that still had one attached.
            holder.btnAddToCart.setOnClickListener(null);
        }
        else
        {
            holder.imageAddToCart.setImageResource(R.drawable.store_addtocart);
            // The position tag is what OnClickItemAddToCart casts back to Integer. It is refreshed
            // on every bind, so a recycled button always carries its current row.
            holder.btnAddToCart.setTag(position);
            holder.btnAddToCart.setOnClickListener(this);
        }
        return convertView;
    }
    
    private static class ViewHolder {
        ImageView image;
        TextView title;
        TextView property;
        TextView price;
        TextView stock;
        FrameLayout btnAddToCart;
        ImageView imageAddToCart;
    }
    
    @Override
    public void onClick(View v)
    {
        // Dispatches by view id. Only the add-to-cart button is registered with this listener in
        // getView, and any other id is ignored.
        switch(v.getId()){
            case R.id.m1_warehouse_list_cell_addtocart_button:
                OnClickItemAddToCart(v);
                break;
            default:
                break;
        }
    }

    // 加入购物车
    private void OnClickItemAddToCart(View v)
    {
        // The tag is the Integer set in getView. The parent handler resolves it against the list
        // it holds.
        int postion = (Integer) v.getTag();
        Message msg = new Message();
        msg.what = MSG_ACTION_ADDTOCART;
        msg.arg1 = postion;
        if(mParentHandler != null){
            mParentHandler.sendMessage(msg);
        }
    }
    /**
     * sendout
     * @param v
     */
    private void OnClickItemSendOut(View v)
    {
        // Sends MSG_ACTION_SENDOUT with the view's Integer tag as arg1, in the same way as the
        // add-to-cart path.
        int postion = (Integer) v.getTag();
        Message msg = new Message();
        msg.what = MSG_ACTION_SENDOUT;
        msg.arg1 = postion;
        if(mParentHandler != null){
            mParentHandler.sendMessage(msg);
        }
    }

    /**
     * consign
     * @param v
     */
    private void OnClickItemConsign(View v)
    {
        // Sends MSG_ACTION_CONSIGN with the view's Integer tag as arg1, following the same
        // pattern.
        int postion = (Integer) v.getTag();
        Message msg = new Message();
        msg.what = MSG_ACTION_CONSIGN;
        msg.arg1 = postion;
        if(mParentHandler != null){
            mParentHandler.sendMessage(msg);
        }
    }
}
