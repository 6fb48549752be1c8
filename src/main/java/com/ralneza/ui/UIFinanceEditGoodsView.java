/*
 * A goods row with a thumbnail, a quantity label and a decimal amount field that filters its own
 * input. setData shows a FinanceEditGoods, and getData writes the typed amount back into that same
 * object, so setData must run first.
 */
package com.ralneza.ui;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.Finance.FinanceEditGoods;
import com.ralneza.app.R;
import com.ralneza.contant.MeishiApp;
import com.nostra13.universalimageloader.core.ImageLoader;

public class UIFinanceEditGoodsView extends LinearLayout implements InputFilter
{
	private ImageView image;
	private EditText edit;
	private TextView number;
	
	private FinanceEditGoods mGoodsData;
	
	public UIFinanceEditGoodsView(Context context)
	{
		this(context, null);
	}
	
	public UIFinanceEditGoodsView(Context context, AttributeSet attrs)
	{ 
	    this(context, attrs, 0); 
	} 
	
	public UIFinanceEditGoodsView(Context context, AttributeSet attrs, int defStyle)
	{ 
		super(context, attrs, defStyle);
		InitView(context);
	}

	private void InitView(Context context)
	{
		setOrientation(VERTICAL);
		
		View view = LayoutInflater.from(context).inflate(R.layout.ui_finance_edit_goods_view, this);
        image = (ImageView) view.findViewById(R.id.ui_finance_edit_goods_view_image);
        edit = (EditText) view.findViewById(R.id.ui_finance_edit_goods_view_edit);
        number = (TextView) view.findViewById(R.id.ui_finance_edit_goods_view_number);
        
        // Decimal number input; this view is its only InputFilter, so filter() decides every edit.
        edit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        edit.setFilters(new InputFilter[]{this});
	}
	
	public void setData(FinanceEditGoods item)
	{
		mGoodsData = item;
		
		ImageLoader.getInstance().displayImage(item.image_thumb, image, MeishiApp.options);
		// A null or empty amount leaves the field's current text in place.
		if( (item.finance_sales_amount != null) && (!item.finance_sales_amount.isEmpty()) )
		{
			edit.setText(item.finance_sales_amount);
		}

		// Shown as the quantity with an x prefix, e.g. number 3 gives x3.
		number.setText("x"+item.number);
	}
	
	public FinanceEditGoods getData()
	{
		String strAmount = edit.getText().toString();
		// An empty field keeps the amount already on the object instead of clearing it.
		if(!strAmount.isEmpty())
		{
			mGoodsData.finance_sales_amount = strAmount;
		}

		return mGoodsData;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end,
			Spanned dest, int dstart, int dend)
	{
		// Returning null accepts the edit, an empty string drops it, and other text replaces it. A
		// point typed into an empty field becomes 0., so typing . then 5 yields 0.5.
		if(source.equals("."))
		{
			if(dest.toString().length() == 0) //处理第一个点点
			{
				return "0.";
			}
		}

		//at most two digits after the decimal point
		if(dest.toString().contains("."))
		{
			int index = dest.toString().indexOf(".");
			String sub = dest.toString().substring(index);
			// The substring from the point includes the point itself, so length 3 means two
			// decimals: with 12.34 the part .34 blocks every further insertion, wherever the
			// cursor is.
			if(sub.length() == 3)
			{
				return "";
			}
		}
		return null;
	}
	
	public void setFocus()
	{
		edit.requestFocus();
	}
}
