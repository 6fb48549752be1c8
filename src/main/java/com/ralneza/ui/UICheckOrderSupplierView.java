/*
 * Renders one supplier's section of an order checkout: the supplier name, a goods grid, the
 * delivery option with its fee and reduction, the total item count and the total price. setData
 * fills every widget from a CheckOrderSupplier and keeps that object in mData. ChangeDeliveryData
 * later replaces the freight on the same object and recomputes the price from the goods and the
 * new fee, so setData must run first. Taps on the delivery row go to an optional listener with
 * TYPE_DELIVERY, which lets a caller choose another freight option and pass it back through
 * ChangeDeliveryData.
 */
package com.ralneza.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.ecmobile.adapter.C1_CheckOutGoodsListAdapter;
import com.braneza.ecmobile.protocol.CheckOrderV2.CheckOrderGoods;
import com.braneza.ecmobile.protocol.CheckOrderV2.CheckOrderSupplier;
import com.braneza.ecmobile.protocol.CheckOrderV2.CheckOrderSupplierFreight;
import com.ralneza.app.R;
import com.ralneza.util.PriceUtil;

public class UICheckOrderSupplierView extends LinearLayout implements View.OnClickListener
{
	/**
	 * These are the click types passed to the listener; this view only ever sends TYPE_DELIVERY.
	 */
	public static final int TYPE_GOODSLIST = 0;
	public static final int TYPE_DELIVERY = 1;
	
	private Context mContext;
	private TextView supplier_name;
	private LinearLayout goodsListLayout;
	private ExpandableHeightGridView goodsListView;
	private LinearLayout delivery_layout;
	private TextView delivery_content;
	private TextView statsTotalNumber;
	private TextView statsTotalPrice;
	
	private ImageView supplier_flag;
	
	/**
	 * Holds the supplier data last passed to setData. ChangeDeliveryData writes the new freight
	 * into this same object, so the caller's instance changes too.
	 */
	private CheckOrderSupplier mData;
	/**
	 * Null until setClickListener is called, and delivery taps are dropped while it is null.
	 */
	private UICheckOrderSupplierViewClickListener mListener;
	
	public interface UICheckOrderSupplierViewClickListener
	{
		void OnUICheckOrderSupplierViewClick(UICheckOrderSupplierView view, int nType, CheckOrderSupplier itemData);
	}
	
	public UICheckOrderSupplierView(Context context) {
		this(context, null);
	}

	public UICheckOrderSupplierView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public UICheckOrderSupplierView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		mContext = context;
		mListener = null;
		
		InitView();
	}
	
	/**
	 * 初始化界面
	 */
	private void InitView()
	{
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View view = inflater.inflate(R.layout.ui_check_order_supplier_view, this);
		
		supplier_name = (TextView) view.findViewById(R.id.ui_check_order_supplier_view_title);
		goodsListLayout = (LinearLayout) view.findViewById(R.id.ui_check_order_supplier_view_goods_layout);
		goodsListView = (ExpandableHeightGridView) view.findViewById(R.id.ui_check_order_supplier_view_goodslist);
		goodsListView.setExpanded(true);
		delivery_layout = (LinearLayout) view.findViewById(R.id.ui_check_order_supplier_view_delivery);
		delivery_content = (TextView) view.findViewById(R.id.ui_check_order_supplier_view_delivery_content);
		statsTotalNumber = (TextView) view.findViewById(R.id.ui_check_order_supplier_view_number_stats_content);
		statsTotalPrice = (TextView) view.findViewById(R.id.ui_check_order_supplier_view_price_stats_content);
		
		// Only the delivery row gets a click listener.
		delivery_layout.setOnClickListener(this);
		
	}
	
	/**
	 * 设置单击监听器
	 * @param listener
	 */
	public void setClickListener(UICheckOrderSupplierViewClickListener listener)
	{
		mListener = listener;
	}
	
	/**
	 * 更新物流信息
	 * @param freightData
	 */
	public void ChangeDeliveryData(CheckOrderSupplierFreight freightData)
	{
		// Stores the new freight before formatting, so a later delivery tap passes the updated
		// data to the listener.
		mData.freight = freightData;
		if (mData.freight != null)
		{
			// Builds the text name：<currency><fee>（<reduce label><currency><reduction>）, with both
			// amounts formatted by PriceUtil.getFloatPrice. setData builds the same text.
			String strDeliveryInfo = "";
			strDeliveryInfo += freightData.name;
			strDeliveryInfo += "：";
			strDeliveryInfo += mContext.getString(R.string.general_page_currency);
			strDeliveryInfo += PriceUtil.getFloatPrice(freightData.money);
			strDeliveryInfo += "（";
			strDeliveryInfo += mContext.getString(R.string.order_checkout_page_delivery_reduce);
			strDeliveryInfo += mContext.getString(R.string.general_page_currency);
			strDeliveryInfo += PriceUtil.getFloatPrice(freightData.decrease);
			strDeliveryInfo += "）";
			delivery_content.setText(strDeliveryInfo);
			
		}
		
		// 重新计算商品总价
		float fTotalGoodsPrice = 0.0f;
		// Recomputes the total from scratch as the sum of quantity times unit price, plus the
		// freight fee. For example, 2 items at 3.5 and 1 item at 10 with a fee of 6 give 7 + 10 +
		// 6 = 23. Prices are strings parsed with Float.parseFloat, so a non-numeric price throws
		// NumberFormatException.
		if (mData.goods.size() > 0)
		{
			for(int i = 0; i < mData.goods.size(); i++)
			{
				CheckOrderGoods goodsItem = mData.goods.get(i);
				fTotalGoodsPrice += goodsItem.goods_number * Float.parseFloat(goodsItem.price);
			}
		}
		fTotalGoodsPrice += Float.parseFloat(freightData.money);
		statsTotalPrice.setText(mContext.getString(R.string.general_page_currency) + 
				PriceUtil.getFloatPrice(fTotalGoodsPrice));
	}
	
	/***
	 * 设置内容并刷新页面
	 * @param supplierData
	 */
	public void setData(CheckOrderSupplier supplierData)
	{
		// A null argument sets mData to null and leaves every widget unchanged.
		mData = supplierData;
		
		if (mData != null)
		{
			supplier_name.setText(mData.suppliers_name);
			
			// 商品列表
			if (mData.goods != null)
			{
				// A null or empty goods list leaves the count text and the grid adapter as they
				// were.
				if (mData.goods.size() > 0)
				{
					int nTotalGoodsCount = 0;
					
					// 统计商品件数
					for(int i = 0; i < mData.goods.size(); i++)
					{
						CheckOrderGoods goodsItem = mData.goods.get(i);
						nTotalGoodsCount += goodsItem.goods_number;
					}
					
					String strGoodsCount = mContext.getString(R.string.balance_goods_count);
					// The count resource is a format string that receives the summed quantities;
					// for example, items with quantities 2 and 3 give 5.
					statsTotalNumber.setText(String.format(strGoodsCount, nTotalGoodsCount));
					
					// A new adapter is created on each call, so the grid shows the goods list from
					// the latest setData.
					C1_CheckOutGoodsListAdapter goodsListAdapter = new C1_CheckOutGoodsListAdapter(mContext, mData.goods);
					goodsListView.setAdapter(goodsListAdapter);
				}
			}
			
			// 物流信息
			if (mData.freight != null)
			{
				String strDeliveryInfo = "";
				strDeliveryInfo += mData.freight.name;
				strDeliveryInfo += "：";
				strDeliveryInfo += mContext.getString(R.string.general_page_currency);
				strDeliveryInfo += PriceUtil.getFloatPrice(mData.freight.money);
				strDeliveryInfo += "（";
				strDeliveryInfo += mContext.getString(R.string.order_checkout_page_delivery_reduce);
				strDeliveryInfo += mContext.getString(R.string.general_page_currency);
				strDeliveryInfo += PriceUtil.getFloatPrice(mData.freight.decrease);
				strDeliveryInfo += "）";
				delivery_content.setText(strDeliveryInfo);
			}
			else
			{
				// Without freight the whole delivery row is hidden, which also removes its click
				// target.
				delivery_layout.setVisibility(View.GONE);
			}
			
			// 商品总价
			statsTotalPrice.setText(mContext.getString(R.string.general_page_currency) + PriceUtil.getFloatPrice(mData.order_amount));
			
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.ui_check_order_supplier_view_delivery:
			if (mListener != null)
			{
				// Passes this view so the listener can call ChangeDeliveryData on the right
				// supplier section, together with the current mData.
				mListener.OnUICheckOrderSupplierViewClick(this, TYPE_DELIVERY, mData);
			}
			break;
		}
	}
}
