/*
 * Binds product comments into list rows, one row per comment: reviewer avatar, name, date, score,
 * spec labels and an optional photo strip. getView reuses inflated cells through a ViewHolder
 * stored in the view's tag, then fills every widget from the comment at that position. Tapping a
 * photo thumbnail collects all of that comment's gallery image URLs and opens H2_GalleryActivity
 * at the tapped index with a slide transition.
 */
package com.braneza.ecmobile.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.CommentV2.Comment;
import com.braneza.ecmobile.protocol.Goods.CmtGallery;
import com.ralneza.app.H2_GalleryActivity;
import com.ralneza.app.R;
import com.ralneza.contant.MeishiApp;
import com.ralneza.ui.CommentPhotoThumbList;
import com.ralneza.ui.UIStarLevel;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class B5_ProductCommentAdapter extends BaseAdapter implements CommentPhotoThumbList.MyItemClickListener {

    /**
     * Backing data, read directly by getCount, getItem, getView and the thumbnail click handler; a
     * null list makes getCount throw.
     */
    public ArrayList<Comment> list;
    private LayoutInflater inflater;
    private Activity mActivity;

    public B5_ProductCommentAdapter(Activity activity, ArrayList<Comment> list) {

        this.mActivity = activity;
        this.list = list;
        this.inflater = LayoutInflater.from(activity);
    }

    /**
     * Only swaps the reference; the list view shows the new rows only after notifyDataSetChanged
     * is called on this adapter.
     */
    public void setData(ArrayList<Comment> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Row ids are just positions, so they are not stable when the list is replaced or
        // reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final int myPostion = position;
        ViewHolder holder;

        // Widget lookups happen once per inflated cell; recycled cells get their holder back from
        // the tag set below.
        if (convertView == null) {

            holder = new ViewHolder();
            // A null parent means the layout params on the cell's root element are not applied by
            // the inflater.
            convertView = inflater.inflate(R.layout.b5_product_comment_cell, null);

            holder.headimg = (ImageView) convertView.findViewById(R.id.comment_item_headimg);
            holder.name = (TextView) convertView.findViewById(R.id.comment_item_name);
            holder.time = (TextView) convertView.findViewById(R.id.comment_item_time);
            holder.specs = (TextView) convertView.findViewById(R.id.comment_item_specs);
            holder.cont = (TextView) convertView.findViewById(R.id.comment_item_cont);
            holder.starLevel = (UIStarLevel) convertView.findViewById(R.id.comment_item_starlevel);
            holder.thumbList = (CommentPhotoThumbList) convertView.findViewById(R.id.comment_item_photo_thumb_list);
            // Runs only when a cell is first created, not each time it is rebound.
            holder.thumbList.ShowLargeImage();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Comment commentItem = list.get(position);
        // The avatar is requested only for a non-empty URL, so a null or "" headimg leaves the
        // image view untouched.
        if (commentItem.headimg != null && commentItem.headimg.length() > 0) {
            ImageLoader.getInstance().displayImage(commentItem.headimg, holder.headimg, MeishiApp.options_head);
        }
        holder.name.setText(commentItem.uname);
        holder.cont.setText(commentItem.comment_content);

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        // addtime holds seconds and Date expects milliseconds, e.g. 86400 becomes 86,400,000 ms,
        // one day after the epoch; the date is formatted in the device's default time zone.
        Date curDate = new Date(commentItem.addtime * 1000L);
        String str = formatter.format(curDate);
        holder.time.setText(str);

        holder.starLevel.setData(commentItem.comment_score, null);

        // Each spec is followed by two spaces, so ["Red", "XL"] shows as "Red  XL  "; an empty
        // list gives an empty label.
        String strSpec = "";
        for (int i = 0; i < commentItem.specs.size(); i++) {
            strSpec += commentItem.specs.get(i);
            strSpec += "  ";
        }
        holder.specs.setText(strSpec);

        // Only the value 1 shows the photo strip; any other value hides it and takes no space.
        if (commentItem.is_show_img == 1) {
            holder.thumbList.setVisibility(View.VISIBLE);
            holder.thumbList.setData(commentItem.gallery, CmtGallery.class, new CommentPhotoThumbList.MyItemClickListener() {

                @Override
                public void onItemClick(View view, int postion) {
                    // The comment is fetched again at tap time through the captured position, so
                    // the URLs come from whatever list the adapter holds then.
                    Comment comments = list.get(myPostion);
                    ArrayList<String> photoList = new ArrayList<String>();
                    for (int i = 0; i < comments.gallery.size(); ++i) {
                        CmtGallery gallery = comments.gallery.get(i);
                        photoList.add(gallery.image);
                    }
                    Intent it = new Intent(mActivity, H2_GalleryActivity.class);
                    it.putStringArrayListExtra("ImageList", photoList);
                    // The tapped thumbnail's index sets the page the gallery opens on, matching
                    // its place in photoList.
                    it.putExtra("initPage", postion);
                    mActivity.startActivity(it);
                    mActivity.overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);

                }
            });
        } else {
            holder.thumbList.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public void onItemClick(View view, int postion) {
    }

    private static class ViewHolder {

        private ImageView headimg;
        private TextView name;
        private TextView time;
        private TextView specs;
        private TextView cont;
        private UIStarLevel starLevel;
        private CommentPhotoThumbList thumbList;

    }
}
