/*
 * An adapter that serves `SIMPLEGOODS` items to a list. It inflates a goods cell when no recycled
 * view is given and binds each item through an `HGoodItem` built on that cell. It keeps the list
 * reference passed to the constructor rather than its own copy.
 */
package com.ralneza.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.braneza.ecmobile.protocol.SIMPLEGOODS;
import com.ralneza.app.R;

import java.util.ArrayList;

public class HorizontalListViewAdapter extends BaseAdapter
{
	private ArrayList<SIMPLEGOODS> simplegoodsList;
	private int selectIndex = -1;
	private Context mContext;
	private LayoutInflater mInflater;
	
	public HorizontalListViewAdapter(Context context, ArrayList<SIMPLEGOODS> goodsList)
	{
		this.mContext = context;
		this.simplegoodsList = goodsList;
		mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount()
	{
		return simplegoodsList.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the position itself, not the goods object at that position.
		return position;
	}

	@Override
	public long getItemId(int position) 
	{
		return position;
	}
	
	public View createCellView() {
		return mInflater.inflate(R.layout.gooditem, null);
	}
	
	@Override
    public View getView(int position, View convertView, ViewGroup parent)
    {   
		// A new `HGoodItem` wraps the cell on every call. Recycling saves only the inflation, not
		// the holder creation.
		HGoodItem hoder = null;
		if (convertView == null)
		{
			convertView = createCellView();
			hoder = new HGoodItem(mContext, convertView);
		}
		else
		{
			hoder = new HGoodItem(mContext, convertView);
		}
		hoder.bindData(simplegoodsList.get(position));
		return convertView;
    }
	
	public void setSelectIndex(int i) {

		selectIndex = i;

	}
	 
}
