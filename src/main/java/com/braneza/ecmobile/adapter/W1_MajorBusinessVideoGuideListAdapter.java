/*
 * Shows video guide entries in a RecyclerView as cells with a thumbnail and a title.
 * setAdapterData fills a private list that both the item count and binding read, so position p
 * always maps to the p-th stored item. Cells are inflated once and their image and title views
 * cached in a static holder for reuse.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.MajorBusiness.MajorBusinessIndexUserVideoItem;
import com.ralneza.app.R;
import com.ralneza.contant.MeishiApp;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class W1_MajorBusinessVideoGuideListAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private ArrayList<MajorBusinessIndexUserVideoItem> mList;
    private LayoutInflater mInflater;

    public W1_MajorBusinessVideoGuideListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mList = new ArrayList<>();
    }

    /**
     * Replaces rather than appends, copying references into the adapter's own list. A null list
     * throws from addAll. The caller must notify the RecyclerView for the new rows to appear.
     */
    public void setAdapterData(ArrayList<MajorBusinessIndexUserVideoItem> list) {
        mList.clear();
        mList.addAll(list);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is not attached here (false), because RecyclerView adds it. The parent lets the
        // layout params declared in XML apply.
        View v = mInflater.inflate(R.layout.w1_majorbusiness_videoguide_list_cell, parent, false);
        return new VideoGuideViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MajorBusinessIndexUserVideoItem item = mList.get(position);

        // The only holder type created is VideoGuideViewHolder, so this guards the cast rather
        // than choosing between layouts.
        if (holder instanceof VideoGuideViewHolder) {
            VideoGuideViewHolder viewHolder = (VideoGuideViewHolder) holder;

            // The image loads asynchronously through the ImageLoader singleton. Only video_title
            // is shown as text; this cell has no description view.
            ImageLoader.getInstance().displayImage(item.image, viewHolder.image, MeishiApp.options);
            viewHolder.name.setText(item.video_title);
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    private static class VideoGuideViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView name;

        public VideoGuideViewHolder(View v) {
            super(v);

            image = (ImageView) v.findViewById(R.id.w1_majorbusiness_videoguide_list_cell_image);
            name = (TextView) v.findViewById(R.id.w1_majorbusiness_videoguide_list_cell_name);
        }
    }
}
