/*
 * Shows a comment photo. setImagePath stores a file path and immediately decodes that file at
 * reduced size into the inner ImageView, and getImagePath returns the stored path. Taps on the
 * image are forwarded with this view to an optional listener, so the caller can tell which photo
 * was tapped.
 */
package com.ralneza.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralneza.app.R;

import java.io.File;

public class UICommentsPhoto extends RelativeLayout implements View.OnClickListener
{
	public interface MyPhotoClickListener
	{
		void OnViewClickListener(UICommentsPhoto view);
	}
	
	/**
	 * Null until setMyPhotoClickListener is called, and taps are ignored while it is null.
	 */
	private MyPhotoClickListener mListener = null;	
	private Context mContext;
	
	private ImageView photo;
	private String imageFilePath;
	
	public UICommentsPhoto(Context context) {
		this(context, null);
	}
	
	public UICommentsPhoto(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
    public UICommentsPhoto(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        this.mContext = context;
        
        InitView();
    }
    
    
    private void InitView()
    {
    	// Gives this view wrap-content layout parameters before inflating its child layout.
    	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		setLayoutParams(params);
        
    	LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.ui_comments_photo, this);
    	
    	photo = (ImageView) view.findViewById(R.id.comments_photo_image);
    	
    	photo.setOnClickListener(this);
    	
    }
    
    /**
     * 设置图片
     * @param path
     */
    public void setImagePath(String path)
    {
    	imageFilePath = path;
    	// The bitmap is decoded on the calling thread each time a path is set.
    	refreshUI();
    }
    
    
    public String getImagePath()
    {
    	return imageFilePath;
    }
    
    private void refreshUI()
    {
    	BitmapFactory.Options options = new BitmapFactory.Options();
		// An inSampleSize of 2 halves both width and height, so the bitmap needs about a quarter
		// of the full-size memory. For example, a 4000x3000 file decodes to 2000x1500.
		options.inSampleSize = 2;
		// decodeFile returns null for a missing or undecodable file, which leaves the ImageView
		// empty.
		Bitmap bm = BitmapFactory.decodeFile(imageFilePath, options);
		photo.setImageBitmap(bm);
    }
    
    
    public void setMyPhotoClickListener(MyPhotoClickListener listener)
    {
    	mListener = listener;
    }
    
	@Override
	public void onClick(View view) {
		if (mListener != null)
		{
			mListener.OnViewClickListener(this);
		}
		
	}
	
    private void deletePhotoByPath(String photoPath)
	{
		File file = new File(photoPath);
		if (file.exists())
		{
			file.delete();
		}	
	}

}
