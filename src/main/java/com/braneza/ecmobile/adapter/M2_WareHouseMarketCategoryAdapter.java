/*
 * Keeps its own list, which setAdapterData refills in place. Each bound cell loads its image, sets
 * its name and gets a click handler. The handler reports the bound position to the registered
 * listener.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.Category.CATEGORY;
import com.ralneza.app.R;
import com.ralneza.contant.MeishiApp;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Backs the market page's horizontal category strip: one cell per CATEGORY with its image and
 * name; a tap reports the cell's position to the listener.
 */
public class M2_WareHouseMarketCategoryAdapter extends RecyclerView.Adapter {

    /**
     * Receives the tapped cell view and the position that was bound to it.
     */
    public interface MyItemClickListener {
        public void onItemClick(View view, int postion);
    }

    private Context mContext;
    private ArrayList<CATEGORY> mList;
    private LayoutInflater mInflater;
    private MyItemClickListener mListener;

    public M2_WareHouseMarketCategoryAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // Created once and never replaced; setAdapterData only refills it.
        mList = new ArrayList<>();
    }

    /**
     * Replaces the categories; the caller notifies the RecyclerView.
     */
    public void setAdapterData(ArrayList<CATEGORY> list) {
        // Copies the given items into the adapter's own list, so later changes to the caller's
        // list do not reach the adapter. The list must not be null. The caller must notify the
        // RecyclerView.
        mList.clear();
        mList.addAll(list);
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mInflater.inflate(R.layout.m2_warehouse_market_category_cell, parent, false);
        return new CategoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        CATEGORY item = mList.get(position);
        // Only CategoryViewHolder cells are bound, which are the only kind onCreateViewHolder
        // makes.
        if (holder instanceof CategoryViewHolder) {
            CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
            ImageLoader.getInstance().displayImage(item.image, viewHolder.image, MeishiApp.options);
            viewHolder.name.setText(item.name);
            // Set again on every bind because recycled holders keep the handler of the cell they
            // last showed.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps before a listener is registered are ignored.
                    if (mListener != null) {
                        mListener.onItemClick(v, position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView name;

        public CategoryViewHolder(View v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.m2_warehouse_market_category_cell_image);
            name = (TextView) v.findViewById(R.id.m2_warehouse_market_category_cell_name);
        }
    }
}
