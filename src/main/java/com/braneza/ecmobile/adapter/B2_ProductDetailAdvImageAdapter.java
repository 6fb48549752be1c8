/*
 * Shows advertisement thumbnails in a list. SetAdapterData reduces each advertisement image to its
 * image_thumb URL. getView inflates one image cell per URL, reuses recycled cells through a
 * ViewHolder tag, and loads the URL with the loader's advertisement display options.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.braneza.ecmobile.protocol.WechatAdv.WechatAdvImage;
import com.ralneza.app.R;
import com.ralneza.contant.MeishiApp;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class B2_ProductDetailAdvImageAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<String> mList = new ArrayList<String>();
    private LayoutInflater mInflater;

    public B2_ProductDetailAdvImageAdapter(Context c)
    {
        mContext = c;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Rebuilds the URL list from scratch in the given order. A null list throws at size(). The
     * caller must notify the list afterwards, since no refresh happens here.
     */
    public void SetAdapterData(ArrayList<WechatAdvImage> image_list)
    {
        mList.clear();
        for(int i = 0; i < image_list.size(); i++)
        {
            WechatAdvImage image = image_list.get(i);
            mList.add( image.image_thumb );
        }
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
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
            convertView = mInflater.inflate(R.layout.b2_product_detail_adv_imagelist_cell, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.image = (ImageView) convertView.findViewById(R.id.b2_product_detail_adv_imagelist_cell_image);

            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String itemUrl = mList.get(position);
        // Loaded on every bind, so a recycled cell is repointed at the URL for this position.
        ImageLoader.getInstance().displayImage(itemUrl,viewHolder.image,MeishiApp.options_adv);

        return convertView;
    }

    private static class ViewHolder {
        public ImageView image;
    }
}
