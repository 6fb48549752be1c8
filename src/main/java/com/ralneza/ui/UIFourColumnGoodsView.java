/*
 * A market block of one title, six goods cells and a check-more area, each bound to a MarketGoods
 * chosen by its index field. SetData stores the click listener and walks the list, routing index 0
 * to the title, 1 to 6 to the matching cell and 7 to check-more. Each bound view gets its item as
 * tag and this view as click handler. onClick reads the tag back and hands the item to the
 * listener, so the tag is the only link between a view and its data.
 */
package com.ralneza.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.WareHouse.Market.MarketGoods;
import com.ralneza.app.R;
import com.ralneza.contant.MeishiApp;
import com.ralneza.util.PriceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class UIFourColumnGoodsView extends LinearLayout implements View.OnClickListener
{
	/**
	 * Kept to read the currency string when prices are formatted.
	 */
	private Context mContext;
	
	/**
	 * Title bar; its click reports the index-0 item.
	 */
	private RelativeLayout title;
	private TextView title_text;
	
	/**
	 * Each goods cell has a clickable container, an image, a sold-out badge, a price and a presale
	 * flag; goods1 to goods6 match index 1 to 6.
	 */
	private RelativeLayout goods1;
	private ImageView goods1_image;
	private ImageView goods1_soldout;
	private TextView goods1_price;
	private ImageView goods1_presale_flag;
	
	private RelativeLayout goods2;
	private ImageView goods2_image;
	private ImageView goods2_soldout;
	private TextView goods2_price;
	private ImageView goods2_presale_flag;
	
	private RelativeLayout goods3;
	private ImageView goods3_image;
	private ImageView goods3_soldout;
	private TextView goods3_price;
	private ImageView goods3_presale_flag;
	
	private RelativeLayout goods4;
	private ImageView goods4_image;
	private ImageView goods4_soldout;
	private TextView goods4_price;
	private ImageView goods4_presale_flag;
	
	private RelativeLayout goods5;
	private ImageView goods5_image;
	private ImageView goods5_soldout;
	private TextView goods5_price;
	private ImageView goods5_presale_flag;
	
	private RelativeLayout goods6;
	private ImageView goods6_image;
	private ImageView goods6_soldout;
	private TextView goods6_price;
	private ImageView goods6_presale_flag;
	
	/**
	 * Check-more area; its click reports the index-7 item.
	 */
	private LinearLayout checkmore;
	
	/**
	 * Receives the MarketGoods bound to whichever title, cell or check-more view was clicked.
	 */
	public interface UIFourColumnGoodsViewClickListener {
		public void onUIFourColumnGoodsViewClick(MarketGoods item);
	}
	/**
	 * Set by SetData; while it is null, every click does nothing.
	 */
	private UIFourColumnGoodsViewClickListener mListener;
	
	public UIFourColumnGoodsView(Context context)
	{
		this(context, null);
	}
	
	public UIFourColumnGoodsView(Context context, AttributeSet attrs)
	{ 
	    this(context, attrs, 0); 
	} 
	
	public UIFourColumnGoodsView(Context context, AttributeSet attrs, int defStyle)
	{ 
		super(context, attrs, defStyle);
		mContext = context;
		InitView();
	}
	
	private void InitView()
	{
		// Inflating with this as root attaches the layout's children to this view, so the
		// findViewById calls below find them.
		LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);   
		View view = inflater.inflate(R.layout.ui_fourcolumn_goods_view, this);   

		title = (RelativeLayout) view.findViewById(R.id.ui_fourcolumn_goods_view_title);
		title_text = (TextView) view.findViewById(R.id.ui_fourcolumn_goods_view_title_text);
		
		goods1 = (RelativeLayout) view.findViewById(R.id.ui_fourcolumn_goods_view_goods1);
        goods1_image = (ImageView) view.findViewById(R.id.ui_fourcolumn_goods_view_goods1_image);
        goods1_soldout = (ImageView) view.findViewById(R.id.ui_fourcolumn_goods_view_goods1_soldout);
        goods1_price = (TextView) view.findViewById(R.id.ui_fourcolumn_goods_view_goods1_price);
        goods1_presale_flag = (ImageView) view.findViewById(R.id.ui_fourcolumn_goods_view_goods1_flag);
        
        goods2 = (RelativeLayout) view.findViewById(R.id.ui_fourcolumn_goods_view_goods2);
        goods2_image = (ImageView) view.findViewById(R.id.ui_fourcolumn_goods_view_goods2_image);
        goods2_soldout = (ImageView) view.findViewById(R.id.ui_fourcolumn_goods_view_goods2_soldout);
        goods2_price = (TextView) view.findViewById(R.id.ui_fourcolumn_goods_view_goods2_price);
        goods2_presale_flag = (ImageView) view.findViewById(R.id.ui_fourcolumn_goods_view_goods2_flag);
        
        goods3 = (RelativeLayout) view.findViewById(R.id.ui_fourcolumn_goods_view_goods3);
        goods3_image = (ImageView) view.findViewById(R.id.ui_fourcolumn_goods_view_goods3_image);
        goods3_soldout = (ImageView) view.findViewById(R.id.ui_fourcolumn_goods_view_goods3_soldout);
        goods3_price = (TextView) view.findViewById(R.id.ui_fourcolumn_goods_view_goods3_price);
        goods3_presale_flag = (ImageView) view.findViewById(R.id.ui_fourcolumn_goods_view_goods3_flag);
        
        goods4 = (RelativeLayout) view.findViewById(R.id.ui_fourcolumn_goods_view_goods4);
        goods4_image = (ImageView) view.findViewById(R.id.ui_fourcolumn_goods_view_goods4_image);
        goods4_soldout = (ImageView) view.findViewById(R.id.ui_fourcolumn_goods_view_goods4_soldout);
        goods4_price = (TextView) view.findViewById(R.id.ui_fourcolumn_goods_view_goods4_price);
        goods4_presale_flag = (ImageView) view.findViewById(R.id.ui_fourcolumn_goods_view_goods4_flag);
        
        goods5 = (RelativeLayout) view.findViewById(R.id.ui_fourcolumn_goods_view_goods5);
        goods5_image = (ImageView) view.findViewById(R.id.ui_fourcolumn_goods_view_goods5_image);
        goods5_soldout = (ImageView) view.findViewById(R.id.ui_fourcolumn_goods_view_goods5_soldout);
        goods5_price = (TextView) view.findViewById(R.id.ui_fourcolumn_goods_view_goods5_price);
        goods5_presale_flag = (ImageView) view.findViewById(R.id.ui_fourcolumn_goods_view_goods5_flag);
        
        goods6 = (RelativeLayout) view.findViewById(R.id.ui_fourcolumn_goods_view_goods6);
        goods6_image = (ImageView) view.findViewById(R.id.ui_fourcolumn_goods_view_goods6_image);
        goods6_soldout = (ImageView) view.findViewById(R.id.ui_fourcolumn_goods_view_goods6_soldout);
        goods6_price = (TextView) view.findViewById(R.id.ui_fourcolumn_goods_view_goods6_price);
        goods6_presale_flag = (ImageView) view.findViewById(R.id.ui_fourcolumn_goods_view_goods6_flag);
        
        // Views are looked up once here and reused by every SetData call.
        checkmore = (LinearLayout) view.findViewById(R.id.ui_fourcolumn_goods_view_checkmore);
	}
	
	public void SetData(ArrayList<MarketGoods> items, UIFourColumnGoodsViewClickListener listener)
	{
		// Stored before the loop so clicks on views bound in this call reach the new listener;
		// views bound in earlier calls keep their tags and also report to it.
		mListener = listener;
		
		// List order does not matter, because placement comes from item.index: a list with index 3
		// then index 1 fills cell 3 and then cell 1. Two items with the same index overwrite each
		// other, and the later one wins. Positions with no item keep whatever they showed before,
		// and a view never bound does not report clicks.
		for(int idx = 0; idx < items.size(); idx++)
		{
			MarketGoods item = items.get(idx);
			
			// Indexes outside 0 to 7 match no case and are skipped.
			switch(item.index)
			{
			case 0:
			{
				// The title shows the goods_name of the index-0 item; no image or price is used
				// for it.
				title_text.setText(item.goods_name);
				title.setTag(item);
				title.setOnClickListener(this);
				break;
			}
			case 1:
			{
				// The image loads through the shared ImageLoader with the app-wide display
				// options.
				ImageLoader.getInstance().displayImage(item.goods_image, goods1_image, MeishiApp.options);
				// The price text is the currency string followed by PriceUtil.getFloatPrice of
				// goods_price.
				goods1_price.setText(mContext.getString(R.string.general_page_currency)+PriceUtil.getFloatPrice(item.goods_price));
				
				// Only goods_presale equal to 1 shows the flag; 0 or any other value hides it.
				// Both branches set visibility, so a cell refilled by a later SetData call drops a
				// flag left by its earlier item.
				if(item.goods_presale == 1)
					goods1_presale_flag.setVisibility(View.VISIBLE);
				else
					goods1_presale_flag.setVisibility(View.GONE);
				
				// A goods_number of exactly 0 shows the sold-out badge; any other count, negative
				// included, hides it.
				if(item.goods_number == 0)
					goods1_soldout.setVisibility(View.VISIBLE);
				else
					goods1_soldout.setVisibility(View.GONE);
				
				// The tag is what onClick forwards, so it is set alongside the listener.
				goods1.setTag(item);
				goods1.setOnClickListener(this);
				break;
			}
			case 2:
			{
				// Cells 2 to 6 repeat the cell 1 steps against their own views.
				ImageLoader.getInstance().displayImage(item.goods_image, goods2_image, MeishiApp.options);
				goods2_price.setText(mContext.getString(R.string.general_page_currency)+PriceUtil.getFloatPrice(item.goods_price));
				
				if(item.goods_presale == 1)
					goods2_presale_flag.setVisibility(View.VISIBLE);
				else
					goods2_presale_flag.setVisibility(View.GONE);
				
				if(item.goods_number == 0)
					goods2_soldout.setVisibility(View.VISIBLE);
				else
					goods2_soldout.setVisibility(View.GONE);
				
				goods2.setTag(item);
				goods2.setOnClickListener(this);
				break;
			}
			case 3:
			{
				ImageLoader.getInstance().displayImage(item.goods_image, goods3_image, MeishiApp.options);
				goods3_price.setText(mContext.getString(R.string.general_page_currency)+PriceUtil.getFloatPrice(item.goods_price));
				
				if(item.goods_presale == 1)
					goods3_presale_flag.setVisibility(View.VISIBLE);
				else
					goods3_presale_flag.setVisibility(View.GONE);
				
				if(item.goods_number == 0)
					goods3_soldout.setVisibility(View.VISIBLE);
				else
					goods3_soldout.setVisibility(View.GONE);
				
				goods3.setTag(item);
				goods3.setOnClickListener(this);
				break;
			}
			case 4:
			{
				ImageLoader.getInstance().displayImage(item.goods_image, goods4_image, MeishiApp.options);
				goods4_price.setText(mContext.getString(R.string.general_page_currency)+PriceUtil.getFloatPrice(item.goods_price));
				
				if(item.goods_presale == 1)
					goods4_presale_flag.setVisibility(View.VISIBLE);
				else
					goods4_presale_flag.setVisibility(View.GONE);
				
				if(item.goods_number == 0)
					goods4_soldout.setVisibility(View.VISIBLE);
				else
					goods4_soldout.setVisibility(View.GONE);
				
				goods4.setTag(item);
				goods4.setOnClickListener(this);
				break;
			}
			case 5:
			{
				ImageLoader.getInstance().displayImage(item.goods_image, goods5_image, MeishiApp.options);
				goods5_price.setText(mContext.getString(R.string.general_page_currency)+PriceUtil.getFloatPrice(item.goods_price));
				
				if(item.goods_presale == 1)
					goods5_presale_flag.setVisibility(View.VISIBLE);
				else
					goods5_presale_flag.setVisibility(View.GONE);
				
				if(item.goods_number == 0)
					goods5_soldout.setVisibility(View.VISIBLE);
				else
					goods5_soldout.setVisibility(View.GONE);
				
				goods5.setTag(item);
				goods5.setOnClickListener(this);
				break;
			}
			case 6:
			{
				ImageLoader.getInstance().displayImage(item.goods_image, goods6_image, MeishiApp.options);
				goods6_price.setText(mContext.getString(R.string.general_page_currency)+PriceUtil.getFloatPrice(item.goods_price));
				
				if(item.goods_presale == 1)
					goods6_presale_flag.setVisibility(View.VISIBLE);
				else
					goods6_presale_flag.setVisibility(View.GONE);
				
				if(item.goods_number == 0)
					goods6_soldout.setVisibility(View.VISIBLE);
				else
					goods6_soldout.setVisibility(View.GONE);
				
				goods6.setTag(item);
				goods6.setOnClickListener(this);
				break;
			}
			case 7:
			{
				// Check-more carries no display data here; only its item and its click are bound.
				checkmore.setTag(item);
				checkmore.setOnClickListener(this);
				break;
			}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Without a listener, clicks are ignored.
		if(mListener != null)
		{
			// Every view given this handler in SetData gets a MarketGoods tag first, so the cast
			// holds; the null check covers a view whose tag was never set.
			MarketGoods item = (MarketGoods) v.getTag();
			if(item != null)
			{
				mListener.onUIFourColumnGoodsViewClick(item);
			}
		}
	}
}
