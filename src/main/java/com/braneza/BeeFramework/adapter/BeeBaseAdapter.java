/*
 * Base list adapter that builds each cell once and reuses it. A new cell first gets its view from
 * createCellView, then its holder from createCellHolder on that view, and the holder is stored as
 * the view tag. bindData runs on every call with the cell and its holder.
 */
package com.braneza.BeeFramework.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * List adapter over dataList. A subclass makes the cell view and its holder once per cell and
 * fills it in bindData, which may return null for the cell view itself; recycled cells keep their
 * holder in the view tag.
 */
public abstract class BeeBaseAdapter extends BaseAdapter {

	protected Context mContext;
	protected LayoutInflater mInflater;
	/**
	 * The caller's list is held by reference, so additions show after notifyDataSetChanged.
	 */
	@SuppressWarnings("rawtypes")
	protected ArrayList dataList;

	/**
	 * Holds the views of one cell; subclasses add their view fields.
	 */
	public static class BeeCellHolder {
	}

	@SuppressWarnings("rawtypes")
	public BeeBaseAdapter(Context c, ArrayList dataList) {
		mContext = c;
		mInflater = LayoutInflater.from(c);
		this.dataList = dataList;
	}

	protected abstract BeeCellHolder createCellHolder(View cellView);

	protected abstract View bindData(int position, View cellView, ViewGroup parent, BeeCellHolder h);

	public abstract View createCellView();

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList == null ? null : dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BeeCellHolder holder;
		View cellView = convertView;
		if (cellView == null) {
			cellView = createCellView();
			holder = createCellHolder(cellView);
			cellView.setTag(holder);
		} else {
			// A reused view was built by the branch above, so its tag is the holder set there.
			holder = (BeeCellHolder) cellView.getTag();
		}
		View bound = bindData(position, cellView, parent, holder);
		// A non-null view from bindData replaces the cell, but the holder stays tagged on the
		// original cell view.
		return bound != null ? bound : cellView;
	}

}
