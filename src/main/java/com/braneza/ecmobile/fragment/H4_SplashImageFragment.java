/*
 * Shows one full-screen image from a drawable resource id passed in the arguments and forwards
 * taps on it to a listener the host sets.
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

public class H4_SplashImageFragment extends BaseFragment implements View.OnClickListener {

    private int page;
    private int ImageId;

    private MyImageClickListener mListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.h4_gallery_image_fragment_layout, container, false);

        Bundle mBundle = getArguments();
        page = mBundle.getInt("page", 0);
        // Falls back to the default splash drawable when no "ImageResId" argument is given.
        ImageId = mBundle.getInt("ImageResId", R.drawable.ecmobile_splash_default_720_1280);

        ImageView imageView = (ImageView) view.findViewById(R.id.h4_gallery_image_fragment_image);
        imageView.setImageResource(ImageId);
        imageView.setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * The listener is optional; while it is null, taps do nothing.
     */
    public void setImageClickListener(MyImageClickListener mListener) {
        this.mListener = mListener;
    }

    @Override
    public void onClick(View view) {
        if (mListener != null) {
            mListener.OnImageClickListener(this);
        }
    }

    /**
     * The callback passes the fragment itself, so a host holding several of these can tell which
     * one was tapped.
     */
    public interface MyImageClickListener {
        public void OnImageClickListener(H4_SplashImageFragment fragment);
    }
}
