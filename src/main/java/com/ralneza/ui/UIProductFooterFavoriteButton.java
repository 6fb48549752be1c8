/*
 * Favourite toggle for the product footer: it keeps an on/off flag and shows the matching icon and
 * label. setFavoriteStatus sets the state from outside without notifying anyone, while a tap flips
 * the state, redraws and then reports the new value to the registered Callback.
 */
package com.ralneza.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ralneza.app.R;

public class UIProductFooterFavoriteButton extends UIProductFooterBaseButton implements View.OnClickListener
{	
	private boolean 	m_IsFav = false;
	private Callback	mCallback;
	
	public UIProductFooterFavoriteButton(Context context) 
	{ 
		this(context, null); 
	}

	public UIProductFooterFavoriteButton(Context context, AttributeSet attrs) 
	{ 
		this(context, attrs, 0); 
	}
	
	public UIProductFooterFavoriteButton(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		
		setOnClickListener(this);
		// Applies the "off" icon and label at construction, since m_IsFav starts false.
		refreshUI();
	}
	
	private void refreshUI()
	{
		if (m_IsFav)
		{
			setButtonImage(R.drawable.favorite_on);
			setButtonText(R.string.productdetail_page_favorite_on);
		}
		else
		{
			setButtonImage(R.drawable.favorite_off);
			setButtonText(R.string.productdetail_page_favorite_off);
		}
	}
	
	public void setFavoriteStatus(boolean is_fav)
	{
		// Redraws only when the status actually changes.
		if (m_IsFav != is_fav)
		{
			m_IsFav = is_fav;
			refreshUI();
		}
	}
	
	/**
	 * Receives the state after a user tap; setFavoriteStatus never calls it.
	 */
	public interface Callback
	{
		public abstract void onFavoriteButtonClickCallback(boolean isFav);
	}
	
	public void setClickCallback(Callback callback)
	{
		mCallback = callback;
	}

	@Override
	public void onClick(View v) 
	{
		// The view is redrawn before the callback runs, so the screen already matches the value
		// passed to it.
		m_IsFav = !m_IsFav;
		refreshUI();
		
		if (mCallback != null)
		{
			mCallback.onFavoriteButtonClickCallback(m_IsFav);
		}
	}
}
