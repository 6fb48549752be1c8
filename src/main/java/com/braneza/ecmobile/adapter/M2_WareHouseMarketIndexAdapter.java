/*
 * Feeds a list with a mixed run of market index rows: section titles, full-width special banners,
 * four-column goods strips, single goods cells and a "more" row. getItemViewType maps each row's
 * item type to one of six view types, so the list only recycles a view into a row of the same
 * layout. getView then inflates a view, or reuses one, through a per-type holder kept in the view
 * tag, and binds the row's data. Clicks on banners, goods images, titles, cart buttons, the more
 * row and four-column strips all return to this adapter, which passes the bound item to the
 * listener given in SetAdapterData.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.WareHouse.Market.MarketGoods;
import com.braneza.ecmobile.protocol.WareHouse.Market.Market_Index_List_Item;
import com.braneza.ecmobile.protocol.WareHouse.Market.Market_Index_List_Special_Item;
import com.ralneza.app.R;
import com.ralneza.contant.MeishiApp;
import com.ralneza.ui.UIFourColumnGoodsView;
import com.ralneza.util.GoodsNameUtil;
import com.ralneza.util.PriceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Acting as the click listener for every row and for the four-column strips keeps all click
 * routing in onClick and onUIFourColumnGoodsViewClick.
 */
public class M2_WareHouseMarketIndexAdapter extends BaseAdapter implements UIFourColumnGoodsView.UIFourColumnGoodsViewClickListener, Html.ImageGetter, View.OnClickListener
{
	/**
	 * Gets the data object behind each tap. The adapter only calls it when a listener has been
	 * set.
	 */
	public interface MarketIndexClickListener
	{
		public void	onMarketIndexSpecialClick(Market_Index_List_Special_Item item);
		public void	onMarketIndexGoodsDetailClick(MarketGoods item);
		public void	onMarketIndexGoodsAddCartClick(MarketGoods item);
	}
	
	private LayoutInflater mInflater;
	private Context mContext;	
	private ArrayList<Market_Index_List_Item> mList;
	/**
	 * Display width in pixels, read once at construction and used to size special banners.
	 */
	private int mScreenWidth;
	private MarketIndexClickListener	mListener;
	
	/**
	 * View type ids must lie in 0..getViewTypeCount()-1, because the list indexes its recycle bins
	 * by them. ITEM_VIEW_TYPE_COUNT is therefore one more than the highest id, 5.
	 */
	private final int ITEM_VIEW_TYPE_NONE 					= 0;
	private final int ITEM_VIEW_TYPE_TITLE 					= 1;
	private final int ITEM_VIEW_TYPE_SPECIAL   				= 2;
	private final int ITEM_VIEW_TYPE_SPECIAL_FOURCOLUMN 	= 3;
	private final int ITEM_VIEW_TYPE_GOODS		   			= 4;
	private final int ITEM_VIEW_TYPE_GOODS_MORE				= 5;
	private final int ITEM_VIEW_TYPE_COUNT 					= 6;  
	
	
	/**
	 * Screen width is measured here rather than per row, so the banner size stays fixed for the
	 * adapter's lifetime.
	 */
	public	M2_WareHouseMarketIndexAdapter(Context context)
	{
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
		
		DisplayMetrics dm = new DisplayMetrics();  
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);  
        wm.getDefaultDisplay().getMetrics(dm);   
        mScreenWidth = dm.widthPixels;	
	}
	
	/**
	 * Keeps the caller's list reference, not a copy, and does not notify the list. Later changes
	 * to the list show only after notifyDataSetChanged.
	 */
	public	void	SetAdapterData(ArrayList<Market_Index_List_Item> Data,MarketIndexClickListener listener)
	{
		mList = Data;
		mListener = listener;
	}
	
	 /**
	  * Item types 1 and 2 both become SPECIAL (2). Item type 4 becomes GOODS_MORE (5) when its
	  * goods type is 2, and GOODS (4) otherwise. Any other item type falls through to NONE (0).
	  */
	 @SuppressWarnings("unused")
	@Override  
	    public int getItemViewType(int position) {  
        // TODO 换成枚举！  
         //这个方法会被getView方法先调用  ，所以当是N个viewtype的时候就判断是哪个。先把viewtype会作为参数传递进  
        int type = ITEM_VIEW_TYPE_NONE;    
        int ItemType = mList.get(position).getItemType();
        switch (ItemType) {
        		case 0:
        			type = ITEM_VIEW_TYPE_TITLE;	//MarketIndexTitleType
        			break;
        		case 1:
        		case 2:
        			type = ITEM_VIEW_TYPE_SPECIAL;	//MarketIndexSpecialType
        			break;
        		case 3:
        			type = ITEM_VIEW_TYPE_SPECIAL_FOURCOLUMN;//MarketIndexSpecialFourColumnType
        			break;
        		case 4:
        			// Item type 4 needs a non-null goods object, because its type field picks
        			// between the goods layout and the more layout.
        			MarketGoods item = mList.get(position).getItemGoods();
        			if ( item.type == 2 )
        				type = ITEM_VIEW_TYPE_GOODS_MORE;
        			else
        				type = ITEM_VIEW_TYPE_GOODS;	//MarketIndexGoodsType
        			break;
		}
        	return type;  
    }    
  
  
    @Override  
    public int getViewTypeCount() {  
    // TODO number_of_viewType 这是ITEM_VIEW TYPE的数量，如果是枚举的话，可以获取枚举的个数，总而言之就是item_view 有几种类型  
        return ITEM_VIEW_TYPE_COUNT;  
    }  
	

	
	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list stays empty until SetAdapterData supplies
		// data.
		return (null == mList) ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id, so ids do not follow items when the list changes.
		return position;
	}

	/**
	 * Each holder caches the child views of one row layout, so rebinding a recycled row skips
	 * findViewById. There is one holder class per view type.
	 */
	static class ViewHolderTitle
	{
		public LinearLayout titleLayout;
		public TextView title;
	}
	
	static class ViewHolderSpecial
	{
		public ImageView special_image;
	}

	static class ViewHolderFourColumn
	{
		public UIFourColumnGoodsView fourColumnView;
	}

	static class ViewHolderGoods
	{
		public TextView title;
		public TextView available; 
		public TextView price;
		public ImageView image;
		public Button addCartButton;
	}
	
	static class ViewHolderGoodsMore
	{
		public LinearLayout more;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolderTitle viewHolderTitle = null;
		ViewHolderSpecial viewHolderSpecial = null;
		ViewHolderFourColumn viewHolderFourColumn = null;
		ViewHolderGoods viewHolderGoods = null;
		ViewHolderGoodsMore viewHolderGoodsMore = null;

		// Since recycling is keyed by this type, any convertView that comes in was built for the
		// same type, so the tag cast in the else branch matches the holder class.
		int type = getItemViewType(position);
		if ( type == -1 )
			return null;
		
		if (convertView == null) {
			switch (type) {
			case ITEM_VIEW_TYPE_TITLE:
			{
				convertView = mInflater.inflate(R.layout.m2_warehouse_market_index_item_type_title, parent,false);
				viewHolderTitle = new ViewHolderTitle();
				viewHolderTitle.titleLayout = (LinearLayout)convertView.findViewById(R.id.m2_warehouse_market_index_item_type_title_layout);
				viewHolderTitle.title = (TextView)convertView.findViewById(R.id.m2_warehouse_market_index_item_type_title_text);
				convertView.setTag(viewHolderTitle);
			}
			break;
			case ITEM_VIEW_TYPE_SPECIAL:
			{
				convertView = mInflater.inflate(R.layout.m2_warehouse_market_index_item_type_specail, parent,false);
				viewHolderSpecial = new ViewHolderSpecial();
				viewHolderSpecial.special_image = (ImageView)convertView.findViewById(R.id.m2_warehouse_market_index_item_type_special_image);
				// Sizing happens only at inflation; recycled banner views keep these layout
				// params.
				setMaxWidth(viewHolderSpecial.special_image);
				convertView.setTag(viewHolderSpecial);
			}
			break;
			case ITEM_VIEW_TYPE_SPECIAL_FOURCOLUMN:
			{
				// The strip is built in code, not inflated, and the strip itself is the whole row
				// view.
				convertView = new UIFourColumnGoodsView(mContext);
				viewHolderFourColumn = new ViewHolderFourColumn();
				viewHolderFourColumn.fourColumnView = (UIFourColumnGoodsView)convertView;
				convertView.setTag(viewHolderFourColumn);
			}
			break;
			case ITEM_VIEW_TYPE_GOODS:
			{
				convertView = mInflater.inflate(R.layout.m2_warehouse_market_index_item_type_goods, parent,false);
				viewHolderGoods = new ViewHolderGoods();
				viewHolderGoods.image = (ImageView)convertView.findViewById(R.id.m2_warehouse_market_index_item_type_goods_image);
				viewHolderGoods.title = (TextView)convertView.findViewById(R.id.m2_warehouse_market_index_item_type_goods_title);
				viewHolderGoods.price = (TextView)convertView.findViewById(R.id.m2_warehouse_market_index_item_type_goods_price);
				viewHolderGoods.available = (TextView)convertView.findViewById(R.id.m2_warehouse_market_index_item_type_goods_available_content);
				viewHolderGoods.addCartButton = (Button)convertView.findViewById(R.id.m2_warehouse_market_index_item_type_goods_cart);
				convertView.setTag(viewHolderGoods);
			}
			break;
			case ITEM_VIEW_TYPE_GOODS_MORE:
			{
				convertView = mInflater.inflate(R.layout.m2_warehouse_market_index_item_type_goods_more, parent,false);
				viewHolderGoodsMore = new ViewHolderGoodsMore();
				viewHolderGoodsMore.more = (LinearLayout)convertView.findViewById(R.id.m2_warehouse_market_index_item_type_goods_more_layout);
				convertView.setTag(viewHolderGoodsMore);
			}
			break;
			}
		}
		else
		{
			switch (type) {
			case ITEM_VIEW_TYPE_TITLE:
			{
				viewHolderTitle = (ViewHolderTitle) convertView.getTag();
			}
			break;
			case ITEM_VIEW_TYPE_SPECIAL:
			{
				viewHolderSpecial = (ViewHolderSpecial) convertView.getTag();
			}
			break;
			case ITEM_VIEW_TYPE_SPECIAL_FOURCOLUMN:
			{
				viewHolderFourColumn = (ViewHolderFourColumn) convertView.getTag();
			}
			break;
			case ITEM_VIEW_TYPE_GOODS:
			{
				viewHolderGoods = (ViewHolderGoods) convertView.getTag();
			}
			break;
			case ITEM_VIEW_TYPE_GOODS_MORE:
			{
				viewHolderGoodsMore = (ViewHolderGoodsMore) convertView.getTag();
			}
			break;
			}
			
		}
		

		Market_Index_List_Item item = mList.get(position);
		switch (type) {
		case ITEM_VIEW_TYPE_TITLE:
			{
				viewHolderTitle.title.setText(item.getItemTitleData());
				// The title text is set even when its layout is hidden, so a row later shown again
				// starts out correct.
				if ( item.getItemTitleShowData() )
					viewHolderTitle.titleLayout.setVisibility(View.VISIBLE);
				else
					viewHolderTitle.titleLayout.setVisibility(View.GONE);
			}
			break;
			case ITEM_VIEW_TYPE_SPECIAL:
			{
				Market_Index_List_Special_Item special_info = item.getItemSpecialData();
	            // Clearing first stops a recycled view from showing the previous row's banner
	            // while the new image loads asynchronously.
	            viewHolderSpecial.special_image.setImageDrawable(null);
	            ImageLoader.getInstance().displayImage(special_info.image, viewHolderSpecial.special_image, MeishiApp.options_special);
	            // onClick reads this tag to recover the item, since one listener is shared by
	            // every row.
	            viewHolderSpecial.special_image.setTag(special_info);
	            viewHolderSpecial.special_image.setOnClickListener(this);
			}
			break;
			case ITEM_VIEW_TYPE_SPECIAL_FOURCOLUMN:
			{
				ArrayList<MarketGoods> market_index_special_items = item.getItemSpecialFourColumData();
				// Passing this adapter routes taps on a strip's goods to
				// onUIFourColumnGoodsViewClick.
				viewHolderFourColumn.fourColumnView.SetData(market_index_special_items, this);
			}
			break;
			case ITEM_VIEW_TYPE_GOODS:
			{
				MarketGoods goods = item.getItemGoods();
			    viewHolderGoods.image.setImageDrawable(null);
				ImageLoader.getInstance().displayImage(goods.goods_image, viewHolderGoods.image,MeishiApp.options);
	
				// Currency string followed by the price as PriceUtil formats it.
				viewHolderGoods.price.setText(mContext.getString(R.string.general_page_currency)+PriceUtil.getFloatPrice(goods.goods_price));
				GoodsNameUtil.ShowGoodsName(mContext, viewHolderGoods.title, goods);
				viewHolderGoods.available.setText(String.valueOf(goods.goods_number));
				
				// The image, title and cart button carry the same goods. onClick tells them apart
				// only by view id.
				viewHolderGoods.title.setTag(goods);
				viewHolderGoods.title.setOnClickListener(this);
				viewHolderGoods.image.setTag(goods);
				viewHolderGoods.image.setOnClickListener(this);
				viewHolderGoods.addCartButton.setTag(goods);
				viewHolderGoods.addCartButton.setOnClickListener(this);
			}
			break;
			case ITEM_VIEW_TYPE_GOODS_MORE:
			{
				MarketGoods goods = item.getItemGoods();
				// The more row keeps the goods of its list item, so a tap opens that item's
				// detail.
				viewHolderGoodsMore.more.setTag(goods);
				viewHolderGoodsMore.more.setOnClickListener(this);

			}
			break;
		}	
		return convertView;
	}

	@Override
	public void onClick(View view) 
	{
		// A view with no tag is ignored. The view id picks the callback, and the instanceof checks
		// skip a tag of the wrong type instead of throwing on the cast.
		Object obj = view.getTag();  
        if (null != obj) 
        {
        	switch (view.getId()) 
        	{
        	case R.id.m2_warehouse_market_index_item_type_goods_image :
        	case R.id.m2_warehouse_market_index_item_type_goods_title:
        	{
        		if ( obj instanceof MarketGoods )
        		{
        			if ( mListener != null )
        				mListener.onMarketIndexGoodsDetailClick((MarketGoods)obj);
        		}
        	}
        	break;
            case R.id.m2_warehouse_market_index_item_type_goods_cart :
			{
        		if ( obj instanceof MarketGoods )
        		{
            		if ( mListener != null )
            			mListener.onMarketIndexGoodsAddCartClick((MarketGoods)obj);
        		}
			}
			break;
			
			
        	// The more row uses the same detail callback as a goods image or title.
        	case R.id.m2_warehouse_market_index_item_type_goods_more_layout :
			{
        		if ( obj instanceof MarketGoods )
        		{
        			if ( mListener != null )
        				mListener.onMarketIndexGoodsDetailClick((MarketGoods)obj);			
        		}
			}
			break;
			
			case R.id.m2_warehouse_market_index_item_type_special_image :
			{
				if ( obj instanceof Market_Index_List_Special_Item )
				{
					if ( mListener != null )
						mListener.onMarketIndexSpecialClick((Market_Index_List_Special_Item)obj);

				}
			}
			break;
		}
	
        }	
	}

	@Override
	public void onUIFourColumnGoodsViewClick(MarketGoods goodsInfo) {
		if ( mListener != null )
			mListener.onMarketIndexGoodsDetailClick(goodsInfo);
	}

	/**
	 * Serves image sources for Html text. Only the source "presale" gives a drawable, the bundled
	 * resource bounded to its intrinsic size so it can be drawn inline; every other source returns
	 * null.
	 */
	@Override
	public Drawable getDrawable(String source) 
	{
		Drawable drawable = null;  
	      
	    if(source.equals("presale")){  
	         //根据id从资源文件中获取图片对象  
	        drawable = mContext.getResources().getDrawable(R.drawable.presale);  
	        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),  
	                drawable.getIntrinsicHeight());  
	    }  

	    return drawable; 
	}
	
	
	/**
	 * Makes a banner as wide as the screen and half as tall, so a 1080 px screen gives 1080 × 540.
	 * The view must already have layout params.
	 */
	private void setMaxWidth(ImageView imageView)
	{  
	    ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.width = mScreenWidth; 
	    lp.height = mScreenWidth/2;
        imageView.setLayoutParams(lp);
        
	}

}
