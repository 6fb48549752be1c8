/*
 * Builds the rows of a comment list from Cmt_list records, choosing one of two row layouts for
 * each record: a plain one, or one that adds a strip of photo thumbnails. getItemViewType picks
 * the layout from is_show_img. getView inflates that layout, fills in the star score, text, user
 * name and day, and attaches a click handler that forwards to the registered
 * MyCommentItemClickListener. Records arrive through setAdapterData, which replaces the whole
 * list.
 */
package com.braneza.ecmobile.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.Goods.CmtGallery;
import com.braneza.ecmobile.protocol.Goods.Cmt_list;
import com.ralneza.app.R;
import com.ralneza.ui.CommentPhotoThumbList;
import com.ralneza.ui.UIStarLevel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class B2_CommentListAdapter extends BaseAdapter {
	
	/**
	 * Row layout kinds; getViewTypeCount reports VIEW_TYPE_COUNT so the list keeps recycled rows
	 * of each kind apart.
	 */
	private static final int VIEW_TYPE_NORMAL = 0;
	private static final int VIEW_TYPE_IMAGE  = 1;
	private static final int VIEW_TYPE_COUNT  = 2;

	private LayoutInflater mInflater;
	private Activity mActivity;
	private ArrayList<Cmt_list> mDataList = new ArrayList<Cmt_list>();
	
	
	/**
	 * Callback for row taps; is_show_img tells the receiver whether the tapped row uses the photo
	 * layout.
	 */
	public interface MyCommentItemClickListener {
		public void OnCommentItemClick(ViewGroup parent, View view,
				int position, boolean is_show_img);
	};
	private MyCommentItemClickListener mListener = null;

	public B2_CommentListAdapter(Activity activity) {
			mActivity  = activity;
			mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mListener=null;
	}
	
	public void setOnCommentClickListener(MyCommentItemClickListener listener) {
		mListener = listener;
	}
	

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		final View curView;
		final int myPostion;
		final int type;
		
		// A new formatter is made on each call and turns addtime into a year-month-day string.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		 
		type = getItemViewType(position);
		myPostion = position;
		// curView keeps the convertView passed in, taken before convertView is reassigned below,
		// and it is the view that the click callback reports.
		curView = convertView;
		Cmt_list item = mDataList.get(position);
		
		switch(type)
		{
		case VIEW_TYPE_NORMAL:	//无图
			
			// A fresh row is inflated on every call, whatever convertView holds, and filled from
			// item.
			ViewHolderNormal holderNormal = new ViewHolderNormal();
			convertView = mInflater.inflate(R.layout.b2_list_item_comment, null);
			holderNormal.ratingBar = (UIStarLevel) convertView.findViewById(R.id.ratingBar);
			holderNormal.commentText = (TextView) convertView.findViewById(R.id.commentText);
			holderNormal.nameText = (TextView) convertView.findViewById(R.id.comment_name);
			holderNormal.timeText = (TextView) convertView.findViewById(R.id.comment_time);
			
			holderNormal.ratingBar.setData(item.comment_score, true, UIStarLevel.SIZE.SMALL);
			holderNormal.commentText.setText(item.comment_content);
			holderNormal.nameText.setText(item.uname);
			
			// addtime is in seconds; the long literal 1000l makes the product a long, so for
			// example 1500000000 s becomes 1500000000000 ms without int overflow.
			Date date = new Date(item.addtime * 1000l);
			holderNormal.timeText.setText(formatter.format(date));
			
			convertView.setTag(holderNormal);
			break;
			
		case VIEW_TYPE_IMAGE:	//有图
			ViewHolderImage holderImage = new ViewHolderImage();
			convertView = mInflater.inflate(R.layout.b2_list_item_comment_image, null);
			holderImage.ratingBar = (UIStarLevel) convertView.findViewById(R.id.ratingBar);
			holderImage.commentText = (TextView) convertView.findViewById(R.id.commentText);
			holderImage.nameText = (TextView) convertView.findViewById(R.id.comment_name);
			holderImage.timeText = (TextView) convertView.findViewById(R.id.comment_time);
			holderImage.thumbList = (CommentPhotoThumbList) convertView.findViewById(R.id.commentImage);
			
			holderImage.ratingBar.setData(item.comment_score, true, UIStarLevel.SIZE.SMALL);
			holderImage.commentText.setText(item.comment_content);
			holderImage.nameText.setText(item.uname);
 
			// Reuses the date variable declared in the other case, since all cases of a Java
			// switch share one scope.
			date = new Date(item.addtime * 1000l);
			holderImage.timeText.setText(formatter.format(date));
			
			final ArrayList<CmtGallery> commentImageList = item.gallery;

			holderImage.thumbList.DisableClick();
			holderImage.thumbList.setData( commentImageList , CmtGallery.class , null );
			
			convertView.setTag(holderImage);
			break;
		};
		
		
		
        // mListener is checked at tap time, so a listener set after the rows were built still gets
        // taps; position and view type are captured as finals from this call.
        convertView.setOnClickListener(new View.OnClickListener(){
        	
        	public void onClick( View v )
        	{
        		if (mListener != null) {
        			mListener.OnCommentItemClick(parent, curView, myPostion, (type == VIEW_TYPE_IMAGE));
				}
         		
        	}
        });
		
		
		return convertView;
	}
	
	class ViewHolderNormal {
		public UIStarLevel ratingBar;
		public TextView commentText;
		public TextView nameText;
		public TextView timeText;
	}
	
	class ViewHolderImage {
		public UIStarLevel ratingBar;
		public TextView commentText;
		public TextView nameText;
		public TextView timeText;
		public CommentPhotoThumbList thumbList;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public Cmt_list getItem(int position) {
		return mDataList.get(position);
	}
	
	@Override
	public int getCount() {
		return mDataList.size();
	}
	
	/**
	 * Copies the given records into the adapter's own list and drops the earlier ones; the adapter
	 * must then be notified for the list to redraw.
	 */
	public void setAdapterData(ArrayList<Cmt_list> cmt_lists) {
		mDataList.clear();
		mDataList.addAll(cmt_lists);
	}
	
	@Override
	public int getViewTypeCount ()
	{
		return VIEW_TYPE_COUNT;
	}
	
	@Override
	public int getItemViewType(int position)
	{
		// Any is_show_img other than 1, including 0, gives the plain layout; only 1 selects the
		// image layout.
		Cmt_list item = mDataList.get(position);
		if ( item.is_show_img != 1)
			return VIEW_TYPE_NORMAL;
		
		return VIEW_TYPE_IMAGE;
	}

}
