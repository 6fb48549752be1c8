/*
 * Quantity editor with minus and plus buttons, a tappable number and optional jump-to-1 and
 * jump-to-maximum buttons. The displayed text is the current quantity: the minus and plus handlers
 * parse it, change it and write the result through replaceNumber, which also tells the listener.
 * Tapping the number opens a NumberEditDialog that reports the confirmed value to msgHandler,
 * where it is accepted only if it does not exceed mMaxGoodsNumber. setData supplies the starting
 * number, the upper limit and the listener.
 */
package com.ralneza.ui;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.BeeFramework.view.ToastView;
import com.ralneza.app.R;

public class UIProductNumberEditItem extends LinearLayout
{	
	private Context mContext;
	/**
	 * Starting value from setData, handed to NumberEditDialog as its initial number; only setData
	 * assigns it.
	 */
	private int mLastNumber;
	private TextView mTitle;
	private TextView editNum;
	private Button minus;
	private Button min;
	private Button increase;
	private Button max;
	/**
	 * Upper limit for the quantity; until setData or setMaxGoodsNumber sets one, Integer.MAX_VALUE
	 * leaves it effectively unbounded.
	 */
	private int mMaxGoodsNumber = Integer.MAX_VALUE;
	private boolean is_warehouse_style = false;
	private OnProductNumberChangeListener mListener;

	public UIProductNumberEditItem(Context context) 
	{ 
		this(context, null); 
	}
	
	public UIProductNumberEditItem(Context context, AttributeSet attrs) 
	{ 
		this(context, attrs, 0); 
	}
	
	public UIProductNumberEditItem(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		
		mContext = context;
		InitView();
		
		// Created after InitView, but the number's click handler reads msgHandler only when
		// tapped, by which time the field is set.
		msgHandler = new Handler() 
		{
            @Override 
            public void handleMessage(Message msg)
            {
            	switch (msg.what)
            	{
            		// number confirmed in NumberEditDialog
            		case NumberEditDialog.MSG_CHANGE_MODIFY_EDIT_COMPLETED:
            		{
            			// The dialog carries the confirmed number in arg2.
            			int new_number = msg.arg2;
            			// With a limit of 10, a confirmed 10 replaces the number while 12 keeps
            			// the old value and shows the warning toast.
            			if (new_number <= mMaxGoodsNumber)
            			{
		    				replaceNumber(new_number);
            			}
            			else
            			{
            				showExceedLimitWarning();
            			}
            		}
            		break;
	        		default:
	        			break;
            	}
            }  
        };
	}
	
	private void InitView()
	{
		View view = LayoutInflater.from(mContext).inflate(R.layout.ui_product_number_edit_item, this);
		mTitle = (TextView) view.findViewById(R.id.ui_product_number_edit_item_title);
		minus = (Button) view.findViewById(R.id.ui_product_number_edit_item_minus);
		editNum = (TextView) view.findViewById(R.id.ui_product_number_edit_item_editNum);
		increase = (Button) view.findViewById(R.id.ui_product_number_edit_item_increase);
		min = (Button) view.findViewById(R.id.ui_product_number_edit_item_min);
		max = (Button) view.findViewById(R.id.ui_product_number_edit_item_max);
		
		editNum.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Gives the dialog the starting value, the limit and this view's handler, so its
				// result comes back as a message rather than a direct call.
				NumberEditDialog editDialog = new NumberEditDialog(mContext, 0, mLastNumber, mMaxGoodsNumber, null, msgHandler);
				editDialog.show();
			}
		});
		
		minus.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				int tempNum = Integer.parseInt(editNum.getText().toString());
				// Minus stops at 1: from 2 it goes to 1, while at 1 nothing changes and the
				// listener is not called.
				if (tempNum > 1)
				{
					tempNum--;
					replaceNumber(tempNum);
				}
			}
		});
		
		increase.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				int tempNum = Integer.parseInt(editNum.getText().toString());
				// With a limit of 5, plus goes from 4 to 5; at 5 the next value 6 is over the
				// limit, so the number stays and the warning toast appears.
				if (tempNum + 1 <= mMaxGoodsNumber)
				{
					tempNum++;
					replaceNumber(tempNum);
				}
				else
				{
					showExceedLimitWarning();
				}
			}
		});
		
		min.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Sets 1 and notifies the listener even when 1 is already shown.
				replaceNumber(1);
			}
		});
		
		max.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Sets the current limit directly, so it shows whatever setData or
				// setMaxGoodsNumber last supplied.
				replaceNumber(mMaxGoodsNumber);
			}
		});
	}
	
	/**
	 * Only reveals the min and max buttons; the other handlers behave as before.
	 */
	public void setWareHouseStyle()
	{
		is_warehouse_style = true;
		min.setVisibility(VISIBLE);
		max.setVisibility(VISIBLE);
	}
	
	public void setViewTitle(String title)
	{
		mTitle.setText(title);
	}
	
	public void setData(int goodsNumber, int maxGoodsNumber, OnProductNumberChangeListener listener)
	{
		mLastNumber = goodsNumber;
		editNum.setText(String.valueOf(goodsNumber));
		// setData writes the number and limit as given, without comparing them and without
		// notifying the listener.
		mMaxGoodsNumber = maxGoodsNumber;
		
		mListener = listener;
	}
	
	public void setMaxGoodsNumber(int maxGoodsNumber)
	{
		mMaxGoodsNumber = maxGoodsNumber;
		
		String stext = editNum.getText().toString();
		int tempNum = Integer.parseInt(stext);
		
		// Lowering the limit below the shown number clamps it and notifies the listener: showing 8
		// with a new limit of 5 gives 5; a higher limit changes nothing on screen.
		if (tempNum > mMaxGoodsNumber)
		{
			replaceNumber(mMaxGoodsNumber);
		}
	}
	
	public int getGoodsNumber()
	{
		// Reads the displayed text, so it reflects every change made through setData or
		// replaceNumber.
		return Integer.parseInt(editNum.getText().toString());
	}
	
	private Handler msgHandler;
	
	private void showExceedLimitWarning()
	{
		Resources res = getResources();
		ToastView toast1 = new ToastView(mContext, res.getString(R.string.productdetail_page_attr_exceedlimitwarning));
		toast1.setGravity(Gravity.CENTER, 0, 0);
		toast1.show();
	}
	
	/**
	 * Common path for user-driven changes; it applies no limit itself, so each caller checks the
	 * limit first where needed.
	 */
	private void replaceNumber(int newNumber)
	{
		editNum.setText(String.valueOf(newNumber));
		if (mListener != null)
		{
			mListener.OnProductNumberChanged(newNumber);
		}
	}
	
	public interface OnProductNumberChangeListener
	{
		public abstract void OnProductNumberChanged(int goodsNumber);
	}
}
