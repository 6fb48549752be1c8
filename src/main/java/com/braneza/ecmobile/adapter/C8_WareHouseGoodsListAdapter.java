/*
 * Lists warehouse stock items and writes the quantity the user picks back onto each item. A row
 * shows the item's image, name, average price, stock count, spec values and a UIGoodsNumberEdit.
 * getView reuses rows through a tag-held ViewHolder and gives the editor its row index with this
 * adapter as listener. When the editor calls OnNumberChanged, the matching item's selected_number
 * is updated and an AddWareHouseGoodsClickEvent is posted on the default EventBus.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braneza.ecmobile.Event;
import com.braneza.ecmobile.protocol.WareHouse.Stock.WareHouseStockItem;
import com.braneza.ecmobile.protocol.WareHouse.Stock.WareHouseStockSpecsItem;
import com.ralneza.app.R;
import com.ralneza.contant.MeishiApp;
import com.ralneza.ui.UIGoodsNumberEdit;
import com.ralneza.util.GoodsNameUtil;
import com.ralneza.util.PriceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class C8_WareHouseGoodsListAdapter extends BaseAdapter implements UIGoodsNumberEdit.NumberChangedListener
{
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * The adapter owns this list; it is only cleared and refilled, never replaced.
     */
    private ArrayList<WareHouseStockItem> mList = new ArrayList<WareHouseStockItem>();

    public C8_WareHouseGoodsListAdapter(Context context)
    {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
    }

    public void setAdapterData(ArrayList<WareHouseStockItem> list)
    {
        // Clear plus addAll copies the element references. Later structural changes to the
        // caller's list do not reach the adapter, but edits to the items themselves do. A null
        // argument makes addAll throw NullPointerException.
        mList.clear();
        mList.addAll(list);
    }

    @Override
    public int getCount()
    {
        return mList.size();
    }

    @Override
    public Object getItem(int i)
    {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        ViewHolder holder;
        if (view == null)
        {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.c8_warehouse_goodslist_cell, viewGroup, false);
            holder.image = (ImageView)view.findViewById(R.id.c8_warehouse_goodslist_cell_image);
            holder.title = (TextView)view.findViewById(R.id.c8_warehouse_goodslist_cell_title);
            holder.property = (TextView)view.findViewById(R.id.c8_warehouse_goodslist_cell_property_content);
            holder.price = (TextView)view.findViewById(R.id.c8_warehouse_goodslist_cell_price);
            holder.stock = (TextView)view.findViewById(R.id.c8_warehouse_goodslist_cell_stock_content);
            holder.edit = (UIGoodsNumberEdit)view.findViewById(R.id.c8_warehouse_goodslist_cell_editview);
            view.setTag(holder);
        } else {
            holder = (ViewHolder)view.getTag();
        }
        
        WareHouseStockItem item = mList.get(i);
        // Clearing the old drawable first stops a recycled row from showing the previous item's
        // picture while the new one loads.
        holder.image.setImageDrawable(null);
        ImageLoader.getInstance().displayImage(item.image,holder.image, MeishiApp.options);
        GoodsNameUtil.ShowGoodsName(mContext,holder.title,item);
        holder.stock.setText(String.valueOf(item.goods_number));
        holder.price.setText(mContext.getString(R.string.general_page_currency) + PriceUtil.getFloatPrice(item.avg_price));
        // Each spec value gets a trailing space, so values "A" and "B" give "A B ". An empty specs
        // list leaves the property text empty.
        String strSpecs = "";
		for (int j =0;j<item.specs.size();j++){
			WareHouseStockSpecsItem SpecsItem = item.specs.get(j);
			strSpecs = strSpecs + SpecsItem.val;
			strSpecs = strSpecs + " ";
        }
        holder.property.setText(strSpecs);
        // The row index and this adapter go to the editor so that OnNumberChanged can tell which
        // item a change belongs to.
        holder.edit.setData(item.selected_number, item.goods_number, i, this);
        return view;
    }

    private static class ViewHolder
    {
        ImageView image;
        TextView  title;
        TextView  property;
        TextView  price;
        TextView  stock;
        UIGoodsNumberEdit edit;
    }

	@Override
	public void OnNumberChanged(UIGoodsNumberEdit view,int position, int curSelNumber) {
		// Only positions inside the current list are updated. An index kept by a row bound before
		// setAdapterData shrank the list is ignored.
		if (position < mList.size())
		{
			WareHouseStockItem item = mList.get(position);
			item.selected_number = curSelNumber;
			// The event carries no data, so receivers see the new quantity only through the
			// updated item.
			EventBus.getDefault().post(new Event.AddWareHouseGoodsClickEvent());
		}
	}

}
