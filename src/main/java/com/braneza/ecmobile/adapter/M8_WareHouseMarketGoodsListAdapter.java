/*
 * Feeds a market goods list with two row layouts, chosen per item by its type field. Normal rows
 * show an image, name, price, available number and a cart area; special rows show only an image.
 * Images load through the shared ImageLoader with the app's display options. Clicks on a normal
 * row's image, title or cart area all reach the adapter's single onClick, which reads the item
 * from the clicked view's tag and forwards it to the MarketGoodsListClickListener. The adapter
 * also serves as an Html.ImageGetter that supplies a drawable for the "presale" image source.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.WareHouse.GoodsList.MarketGoodsListItem;
import com.ralneza.app.R;
import com.ralneza.contant.MeishiApp;
import com.ralneza.util.GoodsNameUtil;
import com.ralneza.util.PriceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class M8_WareHouseMarketGoodsListAdapter extends BaseAdapter implements
		Html.ImageGetter, View.OnClickListener {

	/**
	 * View type values must run from 0 to VIEW_TYPE_COUNT minus 1, as the ListView uses them to
	 * pick recycled rows.
	 */
	public static final int VIEW_TYPE_NORMAL = 0;
	public static final int VIEW_TYPE_SPECIAL = 1;

	// 必须指定viewtype 数量
	public static final int VIEW_TYPE_COUNT = 2;

	private Context mContext;
	private ArrayList<MarketGoodsListItem> mList;
	private LayoutInflater mInflater;
	private MarketGoodsListClickListener mListener;

	public M8_WareHouseMarketGoodsListAdapter(Context context,
			ArrayList<MarketGoodsListItem> list,
			MarketGoodsListClickListener listener) {
		mContext = context;
		mList = list;
		mInflater = LayoutInflater.from(context);
		mListener = listener;
	}

	public void setAdapterData(ArrayList<MarketGoodsListItem> list) {

		mList = list;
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
		ViewHolderNormal mViewHolderNormal = null;
		ViewHolderSpecial mViewHolderSpecial = null;

		// The type is found first so the ListView can hand back only a convertView of the same
		// type, which makes the tag cast below match the holder class.
		int viewType = getItemViewType(position);

		if (convertView == null) {
			switch (viewType) {
			case VIEW_TYPE_NORMAL:
				mViewHolderNormal = new ViewHolderNormal();

				convertView = mInflater.inflate(
						R.layout.m8_warehouse_market_goodslist_cell_normal,
						parent, false);
				mViewHolderNormal.title = (TextView) convertView
						.findViewById(R.id.m8_warehouse_market_goodslist_cell_title);
				mViewHolderNormal.image = (ImageView) convertView
						.findViewById(R.id.m8_warehouse_market_goodslist_cell_image);
				mViewHolderNormal.price = (TextView) convertView
						.findViewById(R.id.m8_warehouse_market_goodslist_cell_price);
				mViewHolderNormal.number = (TextView) convertView
						.findViewById(R.id.m8_warehouse_market_goodslist_cell_available_content);
				mViewHolderNormal.cart_button = (LinearLayout) convertView
						.findViewById(R.id.m8_warehouse_market_goodslist_cell_cart);
				convertView.setTag(mViewHolderNormal);
				break;
			case VIEW_TYPE_SPECIAL:
				mViewHolderSpecial = new ViewHolderSpecial();

				convertView = mInflater.inflate(
						R.layout.m8_warehouse_market_goodslist_cell_special,
						parent, false);
				mViewHolderSpecial.image = (ImageView) convertView
						.findViewById(R.id.m8_warehouse_market_goodslist_cell_special_image);
				convertView.setTag(mViewHolderSpecial);
				break;
			}

		} else {
			switch (viewType) {
			case VIEW_TYPE_NORMAL:
				mViewHolderNormal = (ViewHolderNormal) convertView.getTag();
				break;
			case VIEW_TYPE_SPECIAL:
				mViewHolderSpecial = (ViewHolderSpecial) convertView.getTag();
				break;
			}
		}

		final MarketGoodsListItem item = mList.get(position);

		switch (viewType) {
		case VIEW_TYPE_NORMAL:
			// Clears the recycled row's old picture so it does not show while the new image loads.
			mViewHolderNormal.image.setImageDrawable(null);
			ImageLoader.getInstance().displayImage(item.goods_image,
					mViewHolderNormal.image, MeishiApp.options);
			// Each clickable view carries the item in its tag, which is how the shared onClick
			// knows which item was tapped.
			mViewHolderNormal.image.setTag(item);
			mViewHolderNormal.image.setOnClickListener(this);

			// The price text is the currency string followed by the value formatted by
			// PriceUtil.getFloatPrice.
			mViewHolderNormal.price.setText(mContext
					.getString(R.string.general_page_currency)
					+ PriceUtil.getFloatPrice(item.goods_price));

			GoodsNameUtil.ShowGoodsName(mContext, mViewHolderNormal.title, item);
			mViewHolderNormal.title.setTag(item);
			mViewHolderNormal.title.setOnClickListener(this);

			mViewHolderNormal.number.setText(String.valueOf(item.goods_number));

			mViewHolderNormal.cart_button.setTag(item);
			mViewHolderNormal.cart_button.setOnClickListener(this);

			break;
		case VIEW_TYPE_SPECIAL:
			ImageLoader.getInstance().displayImage(item.goods_image,
					mViewHolderSpecial.image, MeishiApp.options);
			break;
		}

		return convertView;
	}

	private class ViewHolderNormal {
		public TextView title;
		public ImageView image;
		public TextView price;
		public TextView number;
		public LinearLayout cart_button;
	}

	private class ViewHolderSpecial {
		public ImageView image;
	}

	@Override
	public Drawable getDrawable(String source) {
		Drawable drawable = null;
		// Only the source "presale" gets a drawable; any other source returns null.
		if (source.equals("presale")) {
			drawable = mContext.getResources().getDrawable(R.drawable.presale);
			// Bounds are set to the drawable's intrinsic size because a drawable from getDrawable
			// has empty bounds and Html would draw it with no size.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
		}

		return drawable;

	}

	@Override
	public int getViewTypeCount() {
		// Must match the number of distinct values getItemViewType can return, here 0 and 1.
		return VIEW_TYPE_COUNT;
	}

	/**
	 * Implemented by the screen hosting the list, which receives the tapped item.
	 */
	public interface MarketGoodsListClickListener {
		void onMarketIndexGoodsDetailClick(MarketGoodsListItem item);

		void onMarketIndexGoodsAddCartClick(MarketGoodsListItem item);
	}

	@Override
	public void onClick(View view) {
		final Object data = view.getTag();
		if (data != null) {
			// The image case falls through to the title case, so tapping either one opens the
			// goods detail.
			switch (view.getId()) {

			case R.id.m8_warehouse_market_goodslist_cell_image:

			case R.id.m8_warehouse_market_goodslist_cell_title:
				// Checks the tag type and a null listener before forwarding, so a view without an
				// item tag or an adapter without a listener ignores the click.
				if (data instanceof MarketGoodsListItem && mListener != null) {
					mListener
							.onMarketIndexGoodsDetailClick((MarketGoodsListItem) data);
				}
				break;

			case R.id.m8_warehouse_market_goodslist_cell_cart:
				if (data instanceof MarketGoodsListItem && mListener != null) {
					mListener
							.onMarketIndexGoodsAddCartClick((MarketGoodsListItem) data);
				}
				break;
			}
		}
	}

	@Override
	public int getItemViewType(int position) {
		int itemType = VIEW_TYPE_NORMAL;
		final MarketGoodsListItem item = mList.get(position);

		// Any type other than 0 or 1 falls back to the normal layout.
		switch (item.type) {
		case 0: // normal
			itemType =  VIEW_TYPE_NORMAL;
			break;
		case 1: // special
			itemType =  VIEW_TYPE_SPECIAL;
			break;
		}

		return itemType;
	}
}
