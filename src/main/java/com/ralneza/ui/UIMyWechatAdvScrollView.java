/*
 * A ScrollView subclass whose constructors pass straight through to ScrollView.
 * setScrollViewContainer stores a ScrollViewContainer reference, and no scroll or touch handling
 * is overridden in this class.
 */
package com.ralneza.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class UIMyWechatAdvScrollView extends ScrollView
{
	private int t;
	private boolean bTop = false;
	private ScrollViewContainer mScrollViewContainer;
	public float oldY;

	public UIMyWechatAdvScrollView(Context context)
	{
		super(context);
	}

	public UIMyWechatAdvScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public UIMyWechatAdvScrollView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/**
	 * Keeps the given container in mScrollViewContainer. Nothing else in this class reads it.
	 */
	public void setScrollViewContainer(ScrollViewContainer scrollViewContainer)
	{
		mScrollViewContainer = scrollViewContainer;
	}

}
