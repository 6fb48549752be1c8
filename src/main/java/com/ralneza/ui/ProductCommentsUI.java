/*
 * Fills this LinearLayout with one inflated row per product comment. setData clears the old rows,
 * then hands each non-null record to setSingleComment. That method picks the layout with a photo
 * strip when is_show_img is 1 and the plain layout otherwise. Both variants fill the avatar, star
 * score, text, user name, date and a joined spec line in the same way. The helpers use the
 * inflater that setData fetches, so setData must run before any of them.
 */
package com.ralneza.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.Goods.CmtGallery;
import com.braneza.ecmobile.protocol.Goods.Cmt_list;
import com.ralneza.app.R;
import com.ralneza.contant.MeishiApp;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ProductCommentsUI extends LinearLayout {

	private Context mContext;
	private LayoutInflater mLayoutInflater;
	
	public ProductCommentsUI(Context context, AttributeSet attrs, int defStyle)
	{
	    super(context, attrs, defStyle);
	    mContext = context;
	  
	}
	public ProductCommentsUI(Context context, AttributeSet attrs)
	{
	    super(context, attrs);
	    mContext = context;
	}
	
	public ProductCommentsUI(Context context) {   
		super(context);
		mContext = context;
	}

	/**
	 * A null list throws, and null entries are skipped. Calling this again replaces the rows
	 * rather than appending, because all children are removed before the loop.
	 */
	public void setData(ArrayList<Cmt_list> cmtList)
	{
		mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.removeAllViews();
		
		for(int i = 0; i<cmtList.size(); i++)
		{
			Cmt_list cmt = cmtList.get(i);
			if (cmt != null)
			{
				setSingleComment(cmt);
			}
		}//end for
	
	}//end setData
	private void setSingleComment(Cmt_list cmt){
		// Only the value 1 selects the photo layout; 0 or any other value falls back to the plain
		// one.
		if(cmt.is_show_img==1)
		{
		
			setCommentWithImage(cmt);

		}
		else
		{
			setCommentWithoutImage(cmt);
		}
		
	}
	private void setCommentWithImage(Cmt_list cmt){
		   // add item 
		View view = mLayoutInflater.inflate(R.layout.b2_list_item_comment_image,null);
		// The row is inflated without a parent, so the XML layout attributes of its root are
		// dropped and addView applies this layout's default params.
		this.addView(view);
		
		ImageView headimage = (ImageView)view.findViewById(R.id.comment_item_headimg);
		UIStarLevel ratingBar 	= (UIStarLevel)	view.findViewById(R.id.ratingBar); 
		TextView commentText = (TextView) view.findViewById(R.id.commentText);
		TextView nameText = (TextView) view.findViewById(R.id.comment_name);
		TextView timeText = (TextView) view.findViewById(R.id.comment_time);
		CommentPhotoThumbList thumbList = (CommentPhotoThumbList)view.findViewById(R.id.commentImage);
		TextView specText = (TextView)view.findViewById(R.id.comment_specs);
		
		ImageLoader.getInstance().displayImage(cmt.headimg, headimage, MeishiApp.options_head);
		ratingBar.setData(cmt.comment_score,null);
		commentText.setText(cmt.comment_content);
		nameText.setText(cmt.uname);
		// addtime is read as seconds since the epoch, and the long literal makes the product use
		// long arithmetic. For example 86400 becomes 86,400,000 ms, shown as 1970-01-02 when the
		// device zone is UTC, because SimpleDateFormat formats in the default zone.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");java.util.Date currentTime1 = new java.util.Date(cmt.addtime * 1000L);
		timeText.setText(format.format(currentTime1));
		
		//image
		ArrayList<CmtGallery> commentImageList = cmt.gallery;
		// Thumbnails are made non-clickable before the gallery is bound.
		thumbList.DisableClick();
		thumbList.setData(commentImageList,CmtGallery.class,null);
		
		//specs
		String strSpec = "";
		// Every spec, the last one included, is followed by two spaces, so [Red, XL] gives "Red
		// XL  ". An empty list leaves the line blank, and a null list throws.
		for(int i =0;i<cmt.specs.size();i ++)
		{
			strSpec = strSpec + cmt.specs.get(i);
			strSpec = strSpec + "  ";
		}
		specText.setText(strSpec);
	}
	/**
	 * Runs the same steps as setCommentWithImage, except that no thumbnail strip is looked up or
	 * bound.
	 */
	private void setCommentWithoutImage(Cmt_list cmt){
		   // add item 
		View view = mLayoutInflater.inflate(R.layout.b2_list_item_comment,null);
		this.addView(view);
		
		ImageView headimage = (ImageView)view.findViewById(R.id.comment_item_headimg);
		UIStarLevel ratingBar 	= (UIStarLevel)	view.findViewById(R.id.ratingBar); 
		TextView commentText = (TextView) view.findViewById(R.id.commentText);
		TextView nameText = (TextView) view.findViewById(R.id.comment_name);
		TextView timeText = (TextView) view.findViewById(R.id.comment_time);
		TextView specText = (TextView)view.findViewById(R.id.comment_specs);
		
		ImageLoader.getInstance().displayImage(cmt.headimg, headimage, MeishiApp.options_head);
		ratingBar.setData(cmt.comment_score,null);
		commentText.setText(cmt.comment_content);
		nameText.setText(cmt.uname);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");java.util.Date currentTime1 = new java.util.Date(cmt.addtime * 1000L);
		timeText.setText(format.format(currentTime1));
		//specs
		String strSpec = "";
		for(int i =0;i<cmt.specs.size();i ++)
		{
			strSpec = strSpec+cmt.specs.get(i);
			strSpec = (strSpec+"  ");
		
		}
		specText.setText(strSpec);
	}



}
