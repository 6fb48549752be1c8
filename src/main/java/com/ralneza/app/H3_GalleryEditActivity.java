/*
 * Pager that lets the user review local images and delete them one at a time. onCreate reads the
 * file paths and start page from the intent; the title shows the 1-based page over the remaining
 * count. The delete button moves the current path from the image list, which the adapter shares,
 * into mDeletedImageList and refreshes the pager. Leaving by the back button, the back key or
 * deleting the last image returns the deleted paths through OnBack.
 */
package com.ralneza.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.BeeFramework.activity.BaseActivity;
import com.ralneza.contant.MeishiApp;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class H3_GalleryEditActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	/**
	 * The same key carries the input paths in and the deleted paths back out.
	 */
	public static final String KEY_NAME_IMAGELIST = "imagelist";
	public static final String KEY_NAME_INITPAGE = "initpage";

	private ViewPager mViewPager;
	private ArrayList<String> mImageList;
	/**
	 * Paths removed by the delete button, in deletion order; returned by OnBack.
	 */
	private ArrayList<String> mDeletedImageList = new ArrayList<String>();

    private MyPagerAdapter myPagerAdapter;

	private LinearLayout back;
	private TextView title;
	private ImageView delete;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.h3_gallery_edit_activity);
		this.hideNormalHeader();
		
		mViewPager = (ViewPager) findViewById(R.id.h3_gallery_edit_activity_viewpager);
		back = (LinearLayout) findViewById(R.id.top_view_back);
		title = (TextView) findViewById(R.id.top_view_text);
		delete = (ImageView) findViewById(R.id.top_view_delete);

		Intent intent = getIntent();
		mImageList = intent.getStringArrayListExtra(KEY_NAME_IMAGELIST);
		final int initPage = intent.getIntExtra(KEY_NAME_INITPAGE, 0);

		// The adapter holds the same list object as mImageList, so removals in the delete handler
		// change its count.
		myPagerAdapter = new MyPagerAdapter(this, mImageList, "web");
		mViewPager.setAdapter(myPagerAdapter);
		mViewPager.setOnPageChangeListener(this);
		mViewPager.setCurrentItem(initPage);
		
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				OnBack();
			}
		});
		
		delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(mImageList != null && mImageList.size() > 0) {
					int index = mViewPager.getCurrentItem();
					// Removes the current path and records it; e.g. with 3 images on index 2,
					// after deletion the pager's current item is read again after
					// notifyDataSetChanged and the title refreshes with a count of 2.
					if(index < mImageList.size()) {
						mDeletedImageList.add(mImageList.get(index));
						mImageList.remove(index);
						
						// Deleting the last remaining image returns to the caller at once.
						if (mImageList.size() == 0) {
							OnBack();
						}
						else {
							myPagerAdapter.notifyDataSetChanged();
							refreshTitle(mViewPager.getCurrentItem());
						}
					}
				}
			}
		});
		
		mDeletedImageList.clear();
		refreshTitle(initPage);
	}

	/**
	 * Builds "page/total" with a 1-based page: index 0 of 4 images gives "1/4".
	 */
	private void refreshTitle(int curPage) {
		String strTitle = "";
		strTitle += String.valueOf(curPage + 1);
		strTitle += "/";
		strTitle += String.valueOf(mImageList.size());
		title.setText(strTitle);
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		refreshTitle(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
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
	public boolean onKeyDown(int keyCoder, KeyEvent event) 
	{
	    boolean ret=false;
	    switch(keyCoder)
	    {
	    // The back key goes through OnBack so the deleted paths are returned, and false is
	    // returned; other keys fall through to the base class.
	    case KeyEvent.KEYCODE_BACK:  
	    	OnBack();
	    	break;
	    default:ret=super.onKeyDown(keyCoder, event);
	    }
	    return ret;
	  }
	
	/**
	 * Pages are PhotoViews over local files; the list reference it holds is the activity's own
	 * mImageList.
	 */
	static class MyPagerAdapter extends PagerAdapter {

		private Activity mActivity;
		private ArrayList<String> mImageList;
		private String mSource;

		public MyPagerAdapter(Activity activity, ArrayList<String> imageList,
				String source) {
			mActivity = activity;
			mImageList = imageList;
			mSource = source;
		}
		
		public void setAdapterData(ArrayList<String> imageList) { 
			mImageList = imageList;
		}

		@Override
		public int getCount() {
			return mImageList.size();
		}

		@Override
	    public View instantiateItem(ViewGroup container, int position) {
			PhotoView photoView = new PhotoView(container.getContext());
			photoView.setBackgroundColor(Color.WHITE);
			ImageLoader.getInstance().displayImage("file://" + mImageList.get(position),
					photoView, MeishiApp.options_special);
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

	        return photoView;
	    }

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only pages whose position is below the current count are removed from the container.
			if(position < getCount())
				container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager rebuild every page on notifyDataSetChanged, so a
			// deleted image disappears and the pages after it bind to their shifted indices.
			return POSITION_NONE;
		}

	}
	
	@Override
	public String getTitleText() {
		return null;
	}
	
	@Override
	protected void onResume() {					
		super.onResume();
	}
		
	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * RESULT_OK is set even when nothing was deleted, in which case the returned list is empty;
	 * the base class then handles the navigation.
	 */
	@Override
	protected void OnBack() {
		// 返回时带回所有已删除的图片
		Intent intent = new Intent();
		intent.putStringArrayListExtra(KEY_NAME_IMAGELIST, mDeletedImageList);
		setResult(RESULT_OK, intent);

		super.OnBack();
	}
}
