/*
 * A sort button for a filter toolbar. Its look depends on two flags, selected and arrow direction,
 * and on a type read from XML attributes. The constructor reads the type and the default
 * direction, inflates the layout and paints it. onUIClick and setUISelected change the flags and
 * then call RefreshUI, which picks one of three painters by type. Callers read the result back
 * through IsUISelected and IsDirectionUp.
 */
package com.ralneza.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralneza.app.R;

public class UIFilterToolBarButton extends LinearLayout
{
	private Context mContext;

	/**
	 * Direction used at start and restored whenever a selected button is reset; attribute index 1
	 * can override it.
	 */
	private boolean default_direction_is_up = true;
	
	private boolean mSelected;
	private boolean mDirectionIsUp;
	
	/**
	 * These values match the integer read from attribute index 0; an absent attribute leaves mType
	 * at 0, so the button acts as TYPE_NEW.
	 */
	public static final int TYPE_NEW = 0;
	public static final int TYPE_PRICE = 1;
	public static final int TYPE_SELLNUM = 2;
	public static final int TYPE_ADVANCE = 3;
	
	private int mType;
	private TextView title;
	private ImageView arrow_up;
	private ImageView arrow_down;
	
	public UIFilterToolBarButton(Context context)
	{
		this(context, null);
	}
	
	public UIFilterToolBarButton(Context context, AttributeSet attrs)
	{ 
	    this(context, attrs, 0); 
	} 
	
	public UIFilterToolBarButton(Context context, AttributeSet attrs, int defStyle)
	{ 
		super(context, attrs, defStyle);
		mContext = context;
		
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.UIFilterToolBarButton, defStyle, 0);
		int n = a.getIndexCount();
		for(int i = 0; i < n; i++)
		{
			int attr = a.getIndex(i);
			switch(attr)
			{
			case 0: //button type
				mType = a.getInt(attr, 0);
				break;
			case 1: //default arrow direction
				default_direction_is_up = a.getBoolean(attr, true); //默认为向上箭头
				break;
			}
		}
		// The TypedArray must be recycled once read; the fields it filled are then used by
		// InitView.
		a.recycle();
		
		mSelected = false;
		mDirectionIsUp = default_direction_is_up;
		InitView();
	}
	
	private void InitView()
	{
		LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);   
		View view = inflater.inflate(R.layout.ui_filter_toolbar_button, this); 
		
		title = (TextView)view.findViewById(R.id.ui_filter_toolbar_button_text);
		arrow_up = (ImageView)view.findViewById(R.id.ui_filter_toolbar_button_arrow_up);
		arrow_down = (ImageView)view.findViewById(R.id.ui_filter_toolbar_button_arrow_down);
		
		RefreshUI();
	}
	
	private void RefreshUI()
	{
		// Any mType outside the four constants matches no case, so the views keep their inflated
		// look.
		switch(mType)
		{
		case TYPE_NEW:
		case TYPE_SELLNUM:
			setNormalData();
			break;
		case TYPE_PRICE:
			setSpecailData();
			break;
		case TYPE_ADVANCE:
			setAdvanceData();
			break;
		}
	}
	
	/**
	 * Both states hide the arrows; only the title colour marks selection.
	 */
	private void setNormalData()
	{
		if(mSelected)
		{
			title.setTextColor(Color.parseColor("#ff3674"));
			arrow_up.setVisibility(INVISIBLE);
			arrow_down.setVisibility(INVISIBLE);
		}
		else
		{
			title.setTextColor(Color.parseColor("#999999"));
			arrow_up.setVisibility(INVISIBLE);
			arrow_down.setVisibility(INVISIBLE);
		}
	}
	
	/**
	 * Selected shows both arrows, with the active direction in red and the other gray; unselected
	 * hides both.
	 */
	private void setSpecailData()
	{
		if(mSelected)
		{
			title.setTextColor(Color.parseColor("#ff3674"));
			arrow_up.setVisibility(VISIBLE);
			arrow_down.setVisibility(VISIBLE);
			
			if(mDirectionIsUp)
			{
				arrow_up.setImageResource(R.drawable.arrow_red_up);
				arrow_down.setImageResource(R.drawable.arrow_gray_down);
			}
			else
			{
				arrow_up.setImageResource(R.drawable.arrow_gray_up);
				arrow_down.setImageResource(R.drawable.arrow_red_down);
			}
		}
		else
		{
			title.setTextColor(Color.parseColor("#999999"));
			arrow_up.setVisibility(INVISIBLE);
			arrow_down.setVisibility(INVISIBLE);
		}
	}
	
	/**
	 * Always shows exactly one arrow, the other set GONE so it takes no space; selection only
	 * switches its colour between red and gray.
	 */
	private void setAdvanceData()
	{
		if(mSelected)
		{
			title.setTextColor(Color.parseColor("#ff3674"));
			arrow_up.setImageResource(R.drawable.arrow_red_up);
			arrow_down.setImageResource(R.drawable.arrow_red_down);
		}
		else
		{
			title.setTextColor(Color.parseColor("#999999"));
			arrow_up.setImageResource(R.drawable.arrow_gray_up);
			arrow_down.setImageResource(R.drawable.arrow_gray_down);
		}
		
		if(mDirectionIsUp)
		{
			arrow_up.setVisibility(VISIBLE);
			arrow_down.setVisibility(GONE);
		}
		else
		{
			arrow_up.setVisibility(GONE);
			arrow_down.setVisibility(VISIBLE);
		}
	}
	
	/**
	 * Advance buttons flip direction on each click without touching selection; other types go
	 * through setUISelected(true).
	 */
	public void onUIClick()
	{
		if(mType == TYPE_ADVANCE)
		{
			mDirectionIsUp = (mDirectionIsUp)?false:true;
			RefreshUI();
		}
		else
		{
			setUISelected(true);
		}
	}
	
	//this method will change button's state and refresh UI.
	public void setUISelected(boolean pressed)
	{
		if(pressed)
		{
			switch(mType)
			{
			case TYPE_NEW:
			case TYPE_SELLNUM:
				// New and sell-count buttons toggle, so a second press deselects.
				mSelected = (mSelected)?false:true;
				break;
			// The first press selects with the default direction and later presses flip it; with
			// default up: press 1 gives selected/up, press 2 selected/down, press 3 selected/up.
			case TYPE_PRICE:
			{
				if(mSelected) //已经选中则变更箭头方向
				{
					mDirectionIsUp = (mDirectionIsUp)?false:true;
				}
				else //未选中则选中，并标记
				{
					mSelected = true;
					mDirectionIsUp = default_direction_is_up;
				}
				break;
			}
			case TYPE_ADVANCE:
				// Pressing an advance button only marks it selected; its direction is changed by
				// onUIClick.
				mSelected = true;
				break;
			}
			RefreshUI();
		}
		else
		{
			// For advance buttons this clears selection first, so the block below is skipped and
			// the direction is kept: selected/down becomes unselected/down. A selected price
			// button instead becomes unselected with the default direction.
			if(mType == TYPE_ADVANCE)//点击恢复,不管有没有值都去掉高亮
			{
				if(mSelected)
				{
					mSelected = false;
					RefreshUI();
				}
			}
			
			if(mSelected) //选中值非默认，恢复默认
			{
				mSelected = false;
				mDirectionIsUp = default_direction_is_up;
				RefreshUI();
			}
		}
	}
	
	public boolean IsUISelected()
	{
		return mSelected;
	}
	
	public boolean IsDirectionUp()
	{
		return mDirectionIsUp;
	}
	
	public void setTitle(String strTitle)
	{
		title.setText(strTitle);
	}
}
