/*
 * Shows guide articles in a RecyclerView, one inflated cell per item with a thumbnail, a title and
 * an intro line. The caller fills the adapter with setAdapterData, and getItemCount and
 * onBindViewHolder both read the adapter's private list, so binding position p shows the p-th
 * item. Each cell is inflated once in onCreateViewHolder, its three child views are looked up once
 * in the holder's constructor, and the holder is then reused across rebinds.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.MajorBusiness.MajorBusinessIndexMicrobossGuideItem;
import com.ralneza.app.R;
import com.ralneza.contant.MeishiApp;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class W1_MajorBusinessMicroBossGuideListAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private ArrayList<MajorBusinessIndexMicrobossGuideItem> mList;
    private LayoutInflater mInflater;

    public W1_MajorBusinessMicroBossGuideListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mList = new ArrayList<>();
    }

    /**
     * Clearing first makes each call replace the contents rather than append. The caller's element
     * references are copied into the adapter's own list, so later edits to the caller's list don't
     * show. A null argument throws a NullPointerException from addAll. The rows on screen change
     * only once the RecyclerView is told the data changed.
     */
    public void setAdapterData(ArrayList<MajorBusinessIndexMicrobossGuideItem> list) {
        mList.clear();
        mList.addAll(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself. The parent is
        // still passed so the cell's XML layout params resolve against it.
        View v = mInflater.inflate(R.layout.w1_majorbusiness_microboss_guide_list_cell, parent, false);
        return new MicroGuideViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MajorBusinessIndexMicrobossGuideItem item = mList.get(position);

        // onCreateViewHolder only ever creates MicroGuideViewHolder, so this check always passes;
        // it guards the cast.
        if (holder instanceof MicroGuideViewHolder) {
            MicroGuideViewHolder viewHolder = (MicroGuideViewHolder) holder;

            // The shared ImageLoader singleton loads the image asynchronously with the app-wide
            // display options, so the call returns before the image arrives.
            ImageLoader.getInstance().displayImage(item.image, viewHolder.image, MeishiApp.options);
            viewHolder.name.setText(item.article_msr_title);
            viewHolder.desc.setText(item.article_msr_intro);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Static, so it holds no reference to the adapter; it caches the three lookups so binding does
     * no findViewById calls.
     */
    private static class MicroGuideViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView name;
        private TextView desc;

        public MicroGuideViewHolder(View v) {
            super(v);

            image = (ImageView) v.findViewById(R.id.w1_majorbusiness_microboss_guide_list_cell_image);
            name = (TextView) v.findViewById(R.id.w1_majorbusiness_microboss_guide_list_cell_name);
            desc = (TextView) v.findViewById(R.id.w1_majorbusiness_microboss_guide_list_cell_desc);
        }
    }
}
