/*
 * A page counter that shows the current page and the page count in two text views, inflating its
 * layout lazily on the first setData call rather than in a constructor.
 */
package com.ralneza.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralneza.app.R;

public class UIGalleryPageIndicator extends FrameLayout
{
	/**
	 * Guards InitView so the layout is inflated once; inflating again would attach a second copy
	 * of the children to this frame.
	 */
	private boolean bInit;
	private Context mContext;
	
	private TextView pageIndexText;
	private TextView pageCountText;
	
	public UIGalleryPageIndicator(Context context)
	{
		super (context);
		bInit = false;
		mContext = context;
	}

	public UIGalleryPageIndicator(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		bInit = false;
		mContext = context;
	}

	public UIGalleryPageIndicator(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		bInit = false;
		mContext = context;
	}

	private void InitView()
	{
		if(!bInit)
		{
			LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);   
			View view = inflater.inflate(R.layout.ui_gallery_page_indicator, this);   
			
			pageIndexText = (TextView) view.findViewById(R.id.ui_gallery_page_indicator_page_index_text);
			pageCountText = (TextView) view.findViewById(R.id.ui_gallery_page_indicator_page_count_text);

			bInit = true;
		}
	}
	
	public void setData(int pageCurrent, int pageCount)
	{
		// Ensures the text views exist; e.g. setData(3, 10) inflates on first use, then shows 3
		// and 10 with no separator added here.
		InitView();
		pageIndexText.setText(String.valueOf(pageCurrent));
		pageCountText.setText(String.valueOf(pageCount));
	}
}
