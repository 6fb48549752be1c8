/*
 * Lists BONUS records, each row drawn by a UIBonusItem view. Rows are reused through a tag-held
 * holder, and the list is held by reference and swapped by setAdapterData. Row ids are each
 * record's bonus_id rather than its position.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.braneza.ecmobile.protocol.Bonus.BONUS;
import com.ralneza.app.R;
import com.ralneza.ui.UIBonusItem;

import java.util.ArrayList;

public class E10_BonusListAdapter extends BaseAdapter {
	 
	private Context context;
	private ArrayList<BONUS> list;
	
	private LayoutInflater inflater;
	
	public E10_BonusListAdapter(Context context, ArrayList<BONUS> list){
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Only the reference is replaced, with no copy made. The list must not be null, because
	 * getCount reads its size directly.
	 */
	public void setAdapterData(ArrayList<BONUS> list){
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
		BONUS bonus = list.get(position);
		// A null element gets id 0, so several null entries would share that id.
		if(bonus != null){
			return bonus.bonus_id;
		}else{
			return 0L;
		}
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder holder;
		if(v==null){
			holder = new ViewHolder();
			v = inflater.inflate(R.layout.e10_bonus_list_cell, null);
			holder.item = (UIBonusItem)v.findViewById(R.id.e10_bonus_item);

			v.setTag(holder);
		}else{
			// A reused view already carries its holder from first inflation, so the lookup is
			// skipped.
			holder = (ViewHolder) v.getTag();
		}
		BONUS bonus = list.get(position);
		holder.item.setData(bonus);
		return v;
	}

	private static class ViewHolder{
		private UIBonusItem item;
	}

}
