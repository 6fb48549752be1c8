/*
 * Full-screen image gallery with swipe paging, zoom and saving. onCreate takes the image URLs and
 * start page from the intent and gives them to a ViewPager whose pages hold a PhotoView over a
 * progress wheel. The wheel is filled from ImageLoader progress callbacks, and the page indicator
 * shows the 1-based page and the total. A tap on an image closes the screen. The download button
 * connects the media scanner and saves the current image in an AsyncTask, showing a toast with the
 * result; the scanner is disconnected in onDestroy.
 */
package com.ralneza.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.braneza.BeeFramework.activity.BaseActivity;
import com.ralneza.contant.MeishiApp;
import com.ralneza.ui.UIGalleryPageIndicator;
import com.ralneza.util.GalleryImageSaveUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class H2_GalleryActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	/**
	 * Screen size in pixels, used as the size of each page's PhotoView.
	 */
	private int mScreenWidth;
	private int mScreenHeight;
	private ViewPager mViewPager;
	private UIGalleryPageIndicator mPageIndicator;

	private ArrayList<String> mImageList;

	private ImageView btn_download;
	private GalleryImageSaveUtil mImageSaveUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.h2_gallery_activity);
		this.hideNormalHeader();

		// The save helper is created first, so goSaveImage and onDestroy both find it in place.
		InitImageSaveUtil();
		
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
		mScreenHeight = dm.heightPixels;

		mViewPager = (ViewPager) findViewById(R.id.h2_gallery_activity_viewpager);
		mPageIndicator = (UIGalleryPageIndicator) findViewById(R.id.h2_gallery_activity_pageindicator);
		btn_download = (ImageView) findViewById(R.id.h2_gallery_activity_download);

		Intent intent = getIntent();
		intent.getStringExtra("source");
		mImageList = intent.getStringArrayListExtra("ImageList");
		final int initPage = intent.getIntExtra("initPage", 0);

		mViewPager.setAdapter(new MyPagerAdapter(this, mImageList, "web"));
		mViewPager.addOnPageChangeListener(this);
		mViewPager.setCurrentItem(initPage);
		// The indicator for the start page is set here directly, 1-based: start page 0 of 5 images
		// shows 1 of 5.
		mPageIndicator.setData(initPage + 1, mViewPager.getAdapter().getCount());

		btn_download.setOnClickListener(this);
	}
	
	private void InitImageSaveUtil() {
		mImageSaveUtil = new GalleryImageSaveUtil(this);
	}
	
	/**
	 * Connects the media scanner before each save started from the download button.
	 */
	private void ConnectImageSaveUtile() { 
		if(mImageSaveUtil != null){
			mImageSaveUtil.MediaScannerConnect();
		}
	}
	
	private void ReleaseImageSaveUtil() { 
		if(mImageSaveUtil != null){
			mImageSaveUtil.MediaScannerDisconnect();
		}
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
	}

	/**
	 * Converts the 0-based page to the indicator's 1-based number.
	 */
	@Override
	public void onPageSelected(int position) {
		mPageIndicator.setData(position + 1, mViewPager.getAdapter().getCount());
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// ImageLoader is paused while the pager is dragged or settling and resumed once it comes
		// to rest.
		switch (state) {
		case ViewPager.SCROLL_STATE_IDLE:
			ImageLoader.getInstance().resume();
			break;
		case ViewPager.SCROLL_STATE_DRAGGING:
			ImageLoader.getInstance().pause();
			break;
		case ViewPager.SCROLL_STATE_SETTLING:
			ImageLoader.getInstance().pause();
			break;
		default:
			break;
		}
	}

	@Override
	public String getTitleText() {
		// No title text; the normal header is hidden in onCreate.
		return null;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.h2_gallery_activity_download:
			goSaveImage();
			break;
		}
	}

	private void goSaveImage() { 
		ConnectImageSaveUtile();

		int nPageCurSel = mViewPager.getCurrentItem();
		// Saves only when the current page has a matching entry in the image list.
		if(nPageCurSel < mImageList.size()) {
			String imagePath = mImageList.get(nPageCurSel);
			
			SaveGalleryImageTask saveGalleryImageTask = new SaveGalleryImageTask(this);
			saveGalleryImageTask.execute(imagePath);
		}
	}
	
	/**
	 * Saves one image off the UI thread through the activity's mImageSaveUtil, then reports the
	 * boolean outcome as a success or failure toast on the UI thread.
	 */
	class SaveGalleryImageTask extends AsyncTask<String, Integer, Boolean> {
		
		private Context mContext;
		
		public SaveGalleryImageTask(Context context) {
			mContext = context;
		}
		
		@Override
		protected void onPreExecute() {
			
		}

		@Override
		protected Boolean doInBackground(String... params) {
			
			// goSaveImage passes one path, so only the first parameter is read.
			String param = params[0];
			boolean bRet = false;
			
			// Without a save helper the result stays false and the failure toast shows.
			if(mImageSaveUtil != null) {
				bRet = mImageSaveUtil.SaveImageToSystemGallery(param);
			}
			
			return bRet;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if(result) {
				Toast.makeText(getApplicationContext(), R.string.image_save_success, Toast.LENGTH_SHORT).show();
			}
			else {
			
				Toast.makeText(getApplicationContext(), R.string.image_save_failed, Toast.LENGTH_SHORT).show();
			}
			
		}

	    @Override
		protected void onProgressUpdate(Integer... values) {
			
		}
	}
	
	/**
	 * Builds gallery pages from the URL list; it also serves as the tap listener that closes the
	 * activity and the progress listener that drives each page's wheel.
	 */
	private class MyPagerAdapter extends PagerAdapter implements
			PhotoViewAttacher.OnViewTapListener, ImageLoadingProgressListener {
		private Activity mActivity;
		private ArrayList<String> mImageList;
		private String mSource;

		public MyPagerAdapter(Activity activity, ArrayList<String> imageList,
				String source) {
			mActivity = activity;
			mImageList = imageList;
			mSource = source;
		}

		@Override
		public int getCount() {
			return mImageList == null ? 0 : mImageList.size();
		}

		@Override
	    public View instantiateItem(final ViewGroup container, int position) {
			// Each page is a FrameLayout: a 60dp wheel centred at index 0 with a screen-sized
			// PhotoView over it at index 1.
			FrameLayout contentLayout = new FrameLayout(container.getContext());
			
			ProgressWheel wheel = new ProgressWheel(container.getContext());
			wheel.setBarColor(Color.parseColor("#ff3674"));
			FrameLayout.LayoutParams viewParam1 = new FrameLayout.LayoutParams(dpToPx(60), dpToPx(60), Gravity.CENTER);
			contentLayout.addView(wheel, 0, viewParam1);
			
			PhotoView photoView = new PhotoView(container.getContext());
			FrameLayout.LayoutParams viewParam2 = new FrameLayout.LayoutParams(mScreenWidth, mScreenHeight);
			contentLayout.addView(photoView, 1, viewParam2);
	        
			// This adapter is passed as the progress listener, so download progress for the
			// PhotoView reaches onProgressUpdate.
			ImageLoader.getInstance().displayImage(mImageList.get(position),
					photoView, MeishiApp.options_special, null, this);		
			
			// The progress callback gets only the PhotoView, so the tag links it to its own wheel.
			photoView.setTag(wheel);
			
			container.addView(contentLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			photoView.setOnViewTapListener(this);
			
	        return contentLayout;
	    }

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the FrameLayout that instantiateItem returned for this page.
			container.removeView((View) object);

		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page view itself is the key object returned by instantiateItem.
			return view == object;
		}

		@Override
		public void onViewTap(View view, float x, float y) {
			mActivity.finish();
		}

		private int dpToPx(float dp){
            DisplayMetrics displayMetrics = mActivity.getResources().getDisplayMetrics();
            // Rounds to the nearest pixel by adding 0.5 before truncating: 60dp at density 2.625
            // is 157.5, which becomes 158.
            return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics) + 0.5);
        }

		@Override
		public void onProgressUpdate(String imageUri, View view, int current,
				int total) {
			Object objTag = view.getTag();
			if(objTag instanceof ProgressWheel) {
				ProgressWheel progressWheel = (ProgressWheel)objTag;
				if(progressWheel != null) {
					// Progress is a fraction: 256 of 1024 bytes sets the wheel to 0.25.
					progressWheel.setProgress((float)current / (float)total);
				}
			}
		}
	}
	
	@Override	
	protected void onResume() {
		super.onResume();
	}
		
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Releases the media scanner connection that goSaveImage opened.
		ReleaseImageSaveUtil();
	}
}
