/*
 * Shows a list of register gifts, one row per item, with the gift picture and a marker for its
 * selected state. setAdapterData copies the items into the adapter's own list. getView inflates a
 * cell only when no recycled one is given, keeps both image views in a ViewHolder stored as the
 * view tag, and rebinds the image and marker on every call.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.braneza.ecmobile.protocol.Register.RegisterGiftItem;
import com.ralneza.app.R;
import com.ralneza.contant.MeishiApp;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class A3_RegisterGiftListAdapter extends BaseAdapter {
	private Context mContext;
    private ArrayList<RegisterGiftItem> mList;

    public A3_RegisterGiftListAdapter(Context c){
        mContext = c;
        mList = new ArrayList<RegisterGiftItem>();
    }

    /**
     * Replaces the contents instead of keeping the caller's list. A null list throws in addAll. No
     * refresh is triggered here, so the caller must call notifyDataSetChanged.
     */
    public void setAdapterData(ArrayList<RegisterGiftItem> list)
    {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	
    	ViewHolder viewHolder = null;
    	if (convertView == null) {
    		convertView = LayoutInflater.from(mContext).inflate(R.layout.a3_register_gift_list_cell, parent, false);	
    		
	    	viewHolder = new ViewHolder();
	    	viewHolder.image = (ImageView) convertView.findViewById(R.id.a3_register_gift_list_cell_image);
	    	viewHolder.select = (ImageView) convertView.findViewById(R.id.a3_register_gift_list_cell_select);
	    	
	    	convertView.setTag(viewHolder);
	    }
    	else
    	{
    		viewHolder = (ViewHolder) convertView.getTag();
    	}
    	
    	RegisterGiftItem item = mList.get(position);

    	// Reloaded on every bind, because a recycled cell still holds the previous row's picture.
    	ImageLoader.getInstance().displayImage(item.gift_image, viewHolder.image, MeishiApp.options_special);

    	// Both branches set the marker, so a recycled cell never keeps another gift's selection
    	// state.
    	if (item.selected)
    	{
    		viewHolder.select.setImageResource(R.drawable.gift_selected);
    	}
    	else 
    	{
    		viewHolder.select.setImageResource(R.drawable.gift_unselected);
    	}
    	
    	return convertView;
    }
    
    private static class ViewHolder {  
    	ImageView image;
    	ImageView select;
    }
}
