/*
 * Renders the group-buying deal list; each GroupBuyingListItem fills one cell with image, name,
 * intro, optional discount, group size and two prices. getView inflates the cell layout only when
 * no recycled view is given and caches its child views in a ViewHolder tag, then binds the item at
 * that position. setAdapterData swaps the backing list without notifying observers, so callers
 * must call notifyDataSetChanged afterwards.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.GroupBuying.GroupBuyingListItem;
import com.ralneza.app.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class K0_GroupBuyingListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Public and replaced wholesale by setAdapterData; getCount and getView read whichever list is
     * current.
     */
    public List<GroupBuyingListItem> mList;
    public K0_GroupBuyingListAdapter(Context c,ArrayList<GroupBuyingListItem> list){
        mContext = c;
        inflater = LayoutInflater.from(mContext);
        mList = list;
    }

    public void setAdapterData(ArrayList<GroupBuyingListItem> l)
    {
    	mList =l;
    }
    
    public int getCount() {
        return mList.size();
    }

    public Object getItem(int position) {
        // A position at or beyond getCount yields null instead of an exception.
        return position >= this.getCount()? null: mList.get(position);

    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.k0_groupbuyinglist_cell,null);
            holder.image = (ImageView)convertView.findViewById(R.id.groupbuyinglist_cell_image);
            holder.title = (TextView)convertView.findViewById(R.id.groupbuyinglist_cell_title);
            holder.description = (TextView)convertView.findViewById(R.id.groupbuyinglist_cell_description);
            holder.price_discount = (TextView)convertView.findViewById(R.id.groupbuyinglist_cell_price_discount);
            holder.price_peopleNumber = (TextView)convertView.findViewById(R.id.groupbuyinglist_cell_price_peoplenumber);
            holder.price_groupbuyingPrice = (TextView)convertView.findViewById(R.id.groupbuyinglist_cell_price_groupbuyingprice);
            holder.price_marketPrice = (TextView)convertView.findViewById(R.id.groupbuyinglist_cell_price_marketprice);
            // Set once at inflation because paint flags persist on the recycled view; setFlags
            // replaces the existing flags, so the market price is drawn struck through and
            // anti-aliased.
            holder.price_marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//中划线

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        final GroupBuyingListItem item = mList.get(position);
        if(item != null){
            ImageLoader.getInstance().displayImage(item.gb_img, holder.image, com.ralneza.contant.MeishiApp.options_special);
        }
        holder.title.setText(item.gb_name);
        holder.description.setText("    "+item.gb_intro);
        // An empty discount hides the badge with INVISIBLE, which keeps its space in the layout;
        // the else branch must make it visible again because a recycled cell may have been hidden.
        if(item.discount.length() == 0)
        {
        	holder.price_discount.setVisibility(View.INVISIBLE);
        }
        else
        {
        	holder.price_discount.setVisibility(View.VISIBLE);
        	holder.price_discount.setText(item.discount+mContext.getString(R.string.groupbuying_discount)); 
        }
        // Example: a people_number of 5 shows as 5 followed by the groupbuying_groupsize string.
        holder.price_peopleNumber.setText(item.people_number +mContext.getString(R.string.groupbuying_groupsize));
        // Both prices are shown with a yuan sign prefixed to the raw value, with no number
        // formatting.
        holder.price_groupbuyingPrice.setText("￥"+item.gb_price);
        holder.price_marketPrice.setText("￥"+item.shop_price);

        return convertView;
    }

    class ViewHolder {
        public ImageView image;
        public TextView title;
        public TextView description;
        public TextView price_discount;
        public TextView price_peopleNumber;
        public TextView price_groupbuyingPrice;
        public TextView price_marketPrice;
    }
}
