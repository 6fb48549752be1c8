/*
 * A frame-layout purchase button with a fixed background and a red point. Whether the point shows
 * follows the purchase-list goods count held by CartInfoSingleton.
 */
package com.ralneza.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.braneza.ecmobile.model.CartInfoSingleton;
import com.ralneza.app.R;

public class UIMarketPurchaseButton extends FrameLayout
{

	private Context mContext;
	private ImageView red_point;

	public UIMarketPurchaseButton(Context context) {
		this(context, null);
	}

	public UIMarketPurchaseButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public UIMarketPurchaseButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		mContext = context;

		Init();
	}

	private void Init()
	{
		//设置背景图片
		setBackgroundResource(R.drawable.ui_market_purchase_button_background);

		//inflate布局
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View rootView = inflater.inflate(
				R.layout.ui_market_purchase_button, this);

		red_point = (ImageView)rootView.findViewById(R.id.ui_market_purchase_button_redpoint);
	}

	public void refresh()
	{
		// The red point is visible while the purchase list has at least one goods item and hidden
		// when it has none. Callers must run this again whenever the cart changes.
		if (CartInfoSingleton.getInstance().getPurchaseListGoodsNumber() > 0)
			red_point.setVisibility(VISIBLE);
		else
			red_point.setVisibility(GONE);
	}
}
