/*
 * Shows one splash image page, taking its page number and drawable from the "page" and
 * "ImageResId" arguments, with ecmobile_splash_default as the fallback image. It reports page
 * start and end to analytics as "Splash" followed by the page number, and passes clicks on the
 * image to an optional listener.
 */
package com.braneza.ecmobile.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.braneza.BeeFramework.fragment.BaseFragment;
import com.ralneza.app.R;
import com.umeng.analytics.MobclickAgent;

public class SplashImageFragment extends BaseFragment implements View.OnClickListener {

	private int ImageId;
	private int page;
	private MyImageClickListener mListener;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.gallery_image_fragment_layout,container, false);
		Bundle mBundle = getArguments();
		// Arguments must be set before the view is created; a missing page defaults to 0.
		page = mBundle.getInt("page", 0);
		ImageId = mBundle.getInt("ImageResId", R.drawable.ecmobile_splash_default);
		ImageView imageView = (ImageView) view.findViewById(R.id.gallery_image_fragment_image);
		imageView.setImageResource(ImageId);
		imageView.setOnClickListener(this);
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Splash"+page);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Splash"+page);
	}
	
	/**
	 * The listener is read when a click happens, so it can be set before or after the view exists;
	 * without one, clicks do nothing.
	 */
	public void setImageClickListener(MyImageClickListener listener) {
		mListener = listener;
	}

	@Override
	public void onClick(View v) {
		if (mListener != null) {
			mListener.OnImageClickListener(this);
		}
	}
	
	public interface MyImageClickListener{
		public void OnImageClickListener(SplashImageFragment splashImageFragment);
	}
}
