/*
 * Binds goods thumbnails into a RecyclerView, one ImageView cell per GOODS_LIST entry. The
 * constructor reads imageType and netType from the userInfo preferences once, and onBindViewHolder
 * branches on them when loading each image through the shared ImageLoader.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.braneza.ecmobile.protocol.GOODS_LIST;
import com.ralneza.app.R;
import com.ralneza.contant.MeishiApp;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class C1_CustomeGalleryAdapter extends RecyclerView.Adapter<C1_CustomeGalleryAdapter.ViewHolder> {
    private LayoutInflater mInflater;

    private Context mContext;
    /**
     * The caller's list is stored as given, not copied, so changes made to it from outside need a
     * notify call on this adapter before the RecyclerView shows them.
     */
    private ArrayList<GOODS_LIST> goodsList;
    private String netType;
    private String imageType;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public ViewHolder(View v) {
            super(v);
            image = (ImageView) v.findViewById(R.id.gooditemimage_photo);
        }
    }

    public C1_CustomeGalleryAdapter(Context mContext, ArrayList<GOODS_LIST> goodsList) {
        super();
        this.mContext = mContext;
        this.goodsList = goodsList;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        SharedPreferences shared = mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // Absent keys default to imageType "mind" and netType "wifi"; later changes to the
        // preferences are not seen by this adapter instance.
        imageType = shared.getString("imageType", "mind");
        netType = shared.getString("netType", "wifi");
    }

    @Override
    public C1_CustomeGalleryAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating against the parent with attachToRoot false keeps the cell's XML layout params
        // without adding the cell; RecyclerView attaches it itself.
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.gooditemimage, viewGroup, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(C1_CustomeGalleryAdapter.ViewHolder viewHolder, int position) {

        GOODS_LIST goodsItem = goodsList.get(position);

        // A null entry leaves the recycled cell untouched, so it keeps whatever image it last
        // showed.
        if (goodsItem != null) {

            // Every branch loads goods_thumb with MeishiApp.options; which branch runs depends on
            // imageType, and on netType only when imageType is neither high nor low.
            if (imageType.equals("high")) {
                ImageLoader.getInstance().displayImage(goodsItem.goods_thumb, viewHolder.image, MeishiApp.options);
            } else if (imageType.equals("low")) {
                ImageLoader.getInstance().displayImage(goodsItem.goods_thumb, viewHolder.image, MeishiApp.options);
            } else {
                if (netType.equals("wifi")) {
                    ImageLoader.getInstance().displayImage(goodsItem.goods_thumb, viewHolder.image, MeishiApp.options);
                } else {
                    ImageLoader.getInstance().displayImage(goodsItem.goods_thumb, viewHolder.image, MeishiApp.options);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }


}
