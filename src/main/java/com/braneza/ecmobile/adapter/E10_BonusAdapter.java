/*
 * Lists bonuses, one BonusItem view per BONUS, and keeps a ViewHolder in each row's tag so
 * recycled rows skip the findViewById lookup.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.braneza.ecmobile.protocol.Bonus.BONUS;
import com.ralneza.app.R;
import com.ralneza.ui.BonusItem;

import java.util.ArrayList;

public class E10_BonusAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	private Context context;
	private ArrayList<BONUS> list;
	
	public E10_BonusAdapter(Context context, ArrayList<BONUS> list){
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}
	public void setAdapterData(ArrayList<BONUS> list){
		// Swaps in the caller's list by reference; nothing redraws until the adapter is notified.
		this.list = list;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public BONUS getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Item ids come from bonus_id; a null entry gets id 0.
		BONUS bns = list.get(position);
		return bns != null ? bns.bonus_id : 0L;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		ViewHolder holder;
		if(view == null){
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.e10_bonus_cell, null);
			holder.item = (BonusItem) view.findViewById(R.id.e10_bonus_item);
			view.setTag(holder);
		}else{
			// A recycled row's tag is the holder set when that row was inflated.
			holder = (ViewHolder) view.getTag();
		}
		BONUS item = list.get(position);
		holder.item.setData(item);
		return view;
	}
	
	class ViewHolder {
		private BonusItem item;
	}
}
