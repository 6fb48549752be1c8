/*
 * A step bar for group buying. It highlights the one step selected by a styled XML attribute and
 * forwards taps on the detail button to a listener. The shorter constructors chain into the
 * three-argument one. That constructor reads the attribute before calling `InitView`, because
 * `InitView` uses `mSelectedItem` to decide what to highlight.
 */
package com.ralneza.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralneza.app.R;

public class GroupbuyingStepUI extends LinearLayout implements View.OnClickListener
{
	/**
	 * 0 highlights nothing and 1 to 4 highlight that step. If the attribute is absent, the field
	 * stays at its Java default of 0.
	 */
	private int mSelectedItem;
	private Context mContext;
	private OnUIClickListener mListener;
	
	public GroupbuyingStepUI(Context context)
	{
		this(context, null);
	}
	
	public GroupbuyingStepUI(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}
	
	public GroupbuyingStepUI(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.mContext = context;
		
		// `getIndex` returns positions within the `GroupbuyingStepUI` styleable, so case 0 is its
		// first declared attribute. The `TypedArray` is recycled once reading is done.
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.GroupbuyingStepUI, defStyle, 0);
		final int n = a.getIndexCount();
		for (int i = 0; i < n; i++) {
			final int attr = a.getIndex(i);

			switch (attr) {
			case 0:
				mSelectedItem = a.getInt(attr, NUM_DEFAULT_SELECTED_ITEM);
				break;
			}
		}
		a.recycle();

		InitView();
	}
	
	static private final int NUM_DEFAULT_SELECTED_ITEM = 0;
	
	private void InitView()
	{
		LayoutInflater mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mLayoutInflater.inflate(R.layout.groupbuying_step_ui, this);

		LinearLayout detailButton = (LinearLayout) view.findViewById(R.id.groupbuying_detail_button_layout);
		
		TextView step = (TextView) view.findViewById(R.id.groupbuying_step_ui_step1_lefttext);
		TextView step_text1 = (TextView) view.findViewById(R.id.groupbuying_step_ui_step1_righttext1);
		TextView step_text2 = (TextView) view.findViewById(R.id.groupbuying_step_ui_step1_righttext2);
		
		// The views start as the step-1 views, so any value outside 0 to 4 matches no case and
		// step 1 ends up highlighted.
		switch (mSelectedItem)
		{
		case 0:
			step = null;
			step_text1 = null;
			step_text2 = null;
			break;
		case 1:
			step = (TextView) view.findViewById(R.id.groupbuying_step_ui_step1_lefttext);
			step_text1 = (TextView) view.findViewById(R.id.groupbuying_step_ui_step1_righttext1);
			step_text2 = (TextView) view.findViewById(R.id.groupbuying_step_ui_step1_righttext2);
			break;
		case 2:
			step = (TextView) view.findViewById(R.id.groupbuying_step_ui_step2_lefttext);
			step_text1 = (TextView) view.findViewById(R.id.groupbuying_step_ui_step2_righttext1);
			step_text2 = (TextView) view.findViewById(R.id.groupbuying_step_ui_step2_righttext2);
			break;
		case 3:
			step = (TextView) view.findViewById(R.id.groupbuying_step_ui_step3_lefttext);
			step_text1 = (TextView) view.findViewById(R.id.groupbuying_step_ui_step3_righttext1);
			step_text2 = (TextView) view.findViewById(R.id.groupbuying_step_ui_step3_righttext2);
			break;
		case 4:
			step = (TextView) view.findViewById(R.id.groupbuying_step_ui_step4_lefttext);
			step_text1 = (TextView) view.findViewById(R.id.groupbuying_step_ui_step4_righttext1);
			step_text2 = (TextView) view.findViewById(R.id.groupbuying_step_ui_step4_righttext2);
			break;
		}
		
		// Highlight the selected step
		if (step != null && step_text1 != null && step_text2 != null)
		{
			step.setBackgroundResource(R.drawable.solid_circle);
			step.setTextColor(Color.parseColor("#ffffff"));
			step_text1.setTextColor(Color.parseColor("#ff3674"));
			step_text2.setTextColor(Color.parseColor("#ff3674"));
		}
		
		detailButton.setOnClickListener(this);
		
		// This runs inside the constructor, so a listener can only be attached afterwards through
		// `setOnUIClickListener`.
		mListener = null;
	}
	
	public void setOnUIClickListener(OnUIClickListener listener)
	{
		mListener = listener;
	}

	@Override
	public void onClick(View v) {
		// Only the detail button has this view as its click listener. A tap with no listener set
		// does nothing.
		switch (v.getId())
		{
		case R.id.groupbuying_detail_button_layout:
			if (null != mListener)
				mListener.OnDetailButtonClick();
			break;
		}
	}

	public interface OnUIClickListener
	{
		public void OnDetailButtonClick();
	}
}
