/*
 * Builds the home page list from mixed items. Each item's numeric type maps to one of six row
 * layouts: a title, a full-width special image, a second special image layout, a four-image block,
 * a goods list and a pair of goods cells. getItemViewType picks the layout from the item. getView
 * uses that same value to inflate or recover the matching holder, then binds the item's data and
 * hands the stored click listeners to the custom views. getViewTypeCount tells the list to recycle
 * the six layouts separately, so a recycled view always has the holder its type expects.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.Home_Index.HomeIndexSpecialGoods;
import com.braneza.ecmobile.protocol.Home_Index.Home_Index_List_Item;
import com.braneza.ecmobile.protocol.Home_Index.Home_Index_Special_Item;
import com.ralneza.app.R;
import com.ralneza.contant.MeishiApp;
import com.ralneza.ui.UIHomeGoodsItem;
import com.ralneza.ui.UIHomeIndexFourImageView;
import com.ralneza.ui.UIHomeIndexGoodsList;
import com.ralneza.ui.UIHomeIndexSpecialImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class B0_HomeIndexAdapter extends BaseAdapter {


	/**
	 * The list uses these values as recycler indexes, so each must stay within 0 to
	 * ITEM_VIEW_TYPE_COUNT - 1. A new type needs a new value and a larger count.
	 */
	private final int ITEM_VIEW_TYPE_TITLE = 0;
	private final int ITEM_VIEW_TYPE_SPECIAL = 1;
	private final int ITEM_VIEW_TYPE_SPECIAL_TWOCOLMN_GOODS = 2;
	private final int ITEM_VIEW_TYPE_SPECIAL_FOURCOLUMN = 3;
	private final int ITEM_VIEW_TYPE_GOODS = 4;
	private final int ITEM_VIEW_TYPE_TWOCOLUMN_GOODS=5;
	private final int ITEM_VIEW_TYPE_COUNT = 6;

	private LayoutInflater mInflater;
	private ArrayList<Home_Index_List_Item> mList;
	private Context mContext;
	private UIHomeIndexFourImageView.OnImageClickListener mFourImageClickListener;
	private UIHomeIndexGoodsList.MyItemClickListener mGoodsListItemClickListener;
	private UIHomeGoodsItem.OnUIHomeGoodsItemClickListener mUIHomeGoodsItemClickListener;

	/**
	 * Read once in the constructor, so it reflects the display width at that moment. setMaxWidth
	 * uses it to size the special image.
	 */
	private int mScreenWidth;

	public B0_HomeIndexAdapter(Context c){
		mList = new ArrayList<Home_Index_List_Item>();
		mContext = c;
		mInflater = LayoutInflater.from(mContext);
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		mScreenWidth = dm.widthPixels;
	}

	/**
	 * A null list leaves the adapter empty rather than failing. The listeners are stored as given,
	 * even when null. No refresh is triggered here, so the caller must notify the list.
	 */
	public void setAdapterData(ArrayList<Home_Index_List_Item> list,UIHomeIndexFourImageView.OnImageClickListener
			fourImageClickListener,UIHomeIndexGoodsList.MyItemClickListener goodsListItemClickListener,UIHomeGoodsItem.OnUIHomeGoodsItemClickListener uiHomeGoodsItemClickListener)
	{
		mList.clear();
		if(list!=null)
		mList.addAll(list);
		mFourImageClickListener = fourImageClickListener;
		mGoodsListItemClickListener = goodsListItemClickListener;
		mUIHomeGoodsItemClickListener=uiHomeGoodsItemClickListener;

	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderTitle viewHolderTitle = null;
		ViewHolderSpecial viewHolderSpecial = null;
		ViewHolderSpecialTwoColumnGoods viewHolderSpecialTwoColumnGoods = null;
		ViewHolderFourColumn viewHolderFourColumn = null;
		ViewHolderGoods viewHolderGoods = null;
		ViewHolderTwoColumnGoods viewHolderTwoColumnGoods=null;

		final int type = getItemViewType(position);
		if (type == -1) {
			return null;
		}

		// Only the holder for this row's type gets filled. The other holder variables stay null,
		// and the binding switch below reads only the matching one.
		if (convertView == null) {
			switch (type) {
				case ITEM_VIEW_TYPE_TITLE:
					convertView = mInflater.inflate(R.layout.b0_home_index_item_type_title, parent, false);
					viewHolderTitle = new ViewHolderTitle();
					viewHolderTitle.title = (TextView)convertView.findViewById(R.id.b0_home_index_item_type_title_text);
					viewHolderTitle.title_bottom_fillview = convertView.findViewById(R.id.b0_home_index_item_type_title_fillview_bottom);
					convertView.setTag(viewHolderTitle);
					break;
				case ITEM_VIEW_TYPE_SPECIAL:
					convertView = mInflater.inflate(R.layout.b0_home_index_item_type_special, parent, false);
					viewHolderSpecial = new ViewHolderSpecial();
					viewHolderSpecial.special_image = (UIHomeIndexSpecialImageView) convertView.findViewById(R.id.b0_home_index_item_type_special_image);
					// Sizing happens once, at inflation. For a 1080-pixel-wide screen the image
					// gets 1080 by 540. Recycled views keep these parameters.
					setMaxWidth(viewHolderSpecial.special_image);
					convertView.setTag(viewHolderSpecial);
					break;
				case ITEM_VIEW_TYPE_SPECIAL_TWOCOLMN_GOODS:
					convertView = mInflater.inflate(R.layout.b0_home_index_item_type_special_twocolumn_goods,parent, false);
					viewHolderSpecialTwoColumnGoods = new ViewHolderSpecialTwoColumnGoods();
					viewHolderSpecialTwoColumnGoods.special_image = (ImageView) convertView.findViewById(R.id.b0_home_index_item_type_special_twocolumn_goods_image);
					convertView.setTag(viewHolderSpecialTwoColumnGoods);
					break;
				case ITEM_VIEW_TYPE_TWOCOLUMN_GOODS:
					convertView = mInflater.inflate(R.layout.b0_home_index_item_type_twocolumn_goods,parent, false);
					viewHolderTwoColumnGoods = new ViewHolderTwoColumnGoods();
					viewHolderTwoColumnGoods.goods_first=(UIHomeGoodsItem) convertView.findViewById(R.id.b0_home_index_item_type_twocolumn_goods_one);
					viewHolderTwoColumnGoods.goods_second=(UIHomeGoodsItem) convertView.findViewById(R.id.b0_home_index_item_type_twocolumn_goods_two);
					convertView.setTag(viewHolderTwoColumnGoods);
					break;
				case ITEM_VIEW_TYPE_SPECIAL_FOURCOLUMN:
					convertView = mInflater.inflate(R.layout.b0_home_index_item_type_special_four_column, parent, false);
					viewHolderFourColumn = new ViewHolderFourColumn();
					viewHolderFourColumn.fourImageView = (UIHomeIndexFourImageView) convertView.findViewById(R.id.b0_home_index_type_special_four_column_imageview);
					convertView.setTag(viewHolderFourColumn);
					break;
				case ITEM_VIEW_TYPE_GOODS:
					convertView = mInflater.inflate(R.layout.b0_home_index_item_type_goods, parent, false);
					viewHolderGoods = new ViewHolderGoods();
					viewHolderGoods.goodslistView = (UIHomeIndexGoodsList) convertView.findViewById(R.id.b0_home_index_type_goods_uiview);
					convertView.setTag(viewHolderGoods);
					break;
			}
		} else {
			// These casts rely on the list handing back only views created for the same type, as
			// reported by getItemViewType and getViewTypeCount.
			switch (type) {
				case ITEM_VIEW_TYPE_TITLE:
					viewHolderTitle = (ViewHolderTitle) convertView.getTag();
					break;
				case ITEM_VIEW_TYPE_SPECIAL:
					viewHolderSpecial = (ViewHolderSpecial) convertView.getTag();
					break;
				case ITEM_VIEW_TYPE_SPECIAL_TWOCOLMN_GOODS:
					viewHolderSpecialTwoColumnGoods = (ViewHolderSpecialTwoColumnGoods) convertView.getTag();
					break;
				case ITEM_VIEW_TYPE_TWOCOLUMN_GOODS:
					viewHolderTwoColumnGoods = (ViewHolderTwoColumnGoods) convertView.getTag();
					break;
				case ITEM_VIEW_TYPE_SPECIAL_FOURCOLUMN:
					viewHolderFourColumn = (ViewHolderFourColumn) convertView.getTag();
					break;
				case ITEM_VIEW_TYPE_GOODS:
					viewHolderGoods = (ViewHolderGoods) convertView.getTag();
					break;
			}
		}

		Home_Index_List_Item item = mList.get(position);
		switch (type) {
			case ITEM_VIEW_TYPE_TITLE:
				// The text is set even when the row is hidden. A title row with no title collapses
				// to nothing because both views go to GONE.
				viewHolderTitle.title.setText(item.getItemTitleData());
				if(item.getItemTitleShowData()) {
					viewHolderTitle.title.setVisibility(View.VISIBLE);
					viewHolderTitle.title_bottom_fillview.setVisibility(View.VISIBLE);
				}
				else
				{
					viewHolderTitle.title.setVisibility(View.GONE);
					viewHolderTitle.title_bottom_fillview.setVisibility(View.GONE);
				}
				break;
			case ITEM_VIEW_TYPE_SPECIAL:
				Home_Index_Special_Item special_info = item.getItemSpecialData();
				// Clearing first stops a recycled view from showing the previous row's picture
				// while the new one loads.
				viewHolderSpecial.special_image.setImageDrawable(null);
				// The arrow flag is set on every bind, because a recycled view would otherwise
				// keep the previous item's flag.
				if(special_info.is_goods_special)
				{
					viewHolderSpecial.special_image.showArrowFlag(true);
				}
				else {
					viewHolderSpecial.special_image.showArrowFlag(false);
				}
				ImageLoader.getInstance().displayImage(special_info.image, viewHolderSpecial.special_image, MeishiApp.options_special);
				break;
			case ITEM_VIEW_TYPE_SPECIAL_TWOCOLMN_GOODS:
				Home_Index_Special_Item special_info2 = item.getItemSpecialData();
				viewHolderSpecialTwoColumnGoods.special_image.setImageDrawable(null);
				ImageLoader.getInstance().displayImage(special_info2.image, viewHolderSpecialTwoColumnGoods.special_image, MeishiApp.options_special);
				break;
			case ITEM_VIEW_TYPE_TWOCOLUMN_GOODS:
				HomeIndexSpecialGoods goods_first=item.getItemFirstGoods();
				if(goods_first!=null) {
					viewHolderTwoColumnGoods.goods_first.setData(goods_first, mUIHomeGoodsItemClickListener);
				}

				// INVISIBLE rather than GONE keeps the second cell's space in the layout when
				// there is no second goods item.
				HomeIndexSpecialGoods goods_second=item.getItemSecondGoods();
				if(goods_second!=null) {
					viewHolderTwoColumnGoods.goods_second.setVisibility(View.VISIBLE);
					viewHolderTwoColumnGoods.goods_second.setData(goods_second, mUIHomeGoodsItemClickListener);
				}else
				{
					viewHolderTwoColumnGoods.goods_second.setVisibility(View.INVISIBLE);
				}
				break;

			case ITEM_VIEW_TYPE_SPECIAL_FOURCOLUMN:
				ArrayList<Home_Index_Special_Item> home_index_special_items = item.getItemSpecialFourColumData();
				// Item types 3 and 4 share this layout; the boolean is true only for type 4.
				if(item.getItemType()==4)
					viewHolderFourColumn.fourImageView.setData(home_index_special_items,true);
				else
					viewHolderFourColumn.fourImageView.setData(home_index_special_items,false);
				viewHolderFourColumn.fourImageView.setOnImageClickListener(mFourImageClickListener);
				break;
			case ITEM_VIEW_TYPE_GOODS:
				ArrayList<HomeIndexSpecialGoods> homeIndexSpecialGoodses = item.getItemGoodsList();
				viewHolderGoods.goodslistView.setData(homeIndexSpecialGoodses,mGoodsListItemClickListener);
				break;
		}
		return convertView;
	}

	@Override
	public int getItemViewType(int position) {
		// Maps item types to layouts. Type 1 or 2 goes to the two-column special layout when
		// special_type_id is 6, and to the plain special layout otherwise. For example, type 2
		// with id 6 gives 2, and type 1 with id 3 gives 1. Any type outside 0 to 6 falls through
		// to 0 and is bound as a title row.
		Home_Index_List_Item item = mList.get(position);
		int nViewType = 0;
		switch(item.getItemType())
		{
			case 0: nViewType =  ITEM_VIEW_TYPE_TITLE;  break;
			case 1:
			case 2:
				Home_Index_Special_Item special_item = item.getItemSpecialData();
				if(special_item.special_type_id==6)
					nViewType= ITEM_VIEW_TYPE_SPECIAL_TWOCOLMN_GOODS;
				else
					nViewType=ITEM_VIEW_TYPE_SPECIAL;
				break;
			case 3:
			case 4: 
				nViewType = ITEM_VIEW_TYPE_SPECIAL_FOURCOLUMN;
				break;
			case 5: 
				nViewType = ITEM_VIEW_TYPE_GOODS;
				break;
			case 6:
				nViewType=ITEM_VIEW_TYPE_TWOCOLUMN_GOODS;
				break;
		}
		return nViewType;
	}

	@Override
	public int getViewTypeCount() {
		return ITEM_VIEW_TYPE_COUNT;
	}


	/**
	 * The title and its bottom fill view are shown or hidden together.
	 */
	private static class ViewHolderTitle {
		public TextView title;
		private View title_bottom_fillview;
	}  

	private static class ViewHolderSpecial
	{	
		public UIHomeIndexSpecialImageView special_image;
	}
	private static class ViewHolderSpecialTwoColumnGoods
	{
		public ImageView special_image;
	}
	private static class ViewHolderFourColumn
	{  
		public UIHomeIndexFourImageView fourImageView;
	}

	private static class ViewHolderGoods
	{
		public UIHomeIndexGoodsList goodslistView;
	}

	private static class ViewHolderTwoColumnGoods
	{
		private UIHomeGoodsItem goods_first,goods_second;

	}
	/**
	 * Changes the image's existing layout parameters in place, so they must already exist.
	 * Inflating with a parent supplies them. The height is half the width, using integer division.
	 */
	private void setMaxWidth(ImageView imageView)
	{
		android.view.ViewGroup.LayoutParams lp = imageView.getLayoutParams();
		lp.width = mScreenWidth;
		lp.height = mScreenWidth/2;

		imageView.setLayoutParams(lp);
	}
}
