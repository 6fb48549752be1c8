/*
 * Goods list adapter with two row kinds, chosen per item by its flag. A special row shows only the
 * thumb image, and a normal row shows the image, name, price and main-goods label. Normal rows
 * keep a ViewHolder in the view tag. The adapter is itself the click listener and finds the goods
 * through a tag keyed by the row layout id, so one listener serves every row. A tap opens the
 * detail screen with the goods id and a right slide.
 */
package com.braneza.ecmobile.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.Goods.SIMPLEGOODS;
import com.ralneza.app.B1_ProductListActivity;
import com.ralneza.app.B2_ProductDetailActivity;
import com.ralneza.app.R;
import com.ralneza.contant.MeishiApp;
import com.ralneza.util.GoodsNameUtil;
import com.ralneza.util.PriceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 商品列表: one row per goods; items flagged FLAG_PRODUCT_LIST_SPECIAL show only the special
 * image. A tap on a goods row opens its detail page.
 */
public class B1_ProductListAdapter extends BaseAdapter implements View.OnClickListener {

	/**
	 * View type ids must stay below getViewTypeCount, which is 2.
	 */
	public static final int VIEW_TYPE_NORMAL = 0;
	public static final int VIEW_TYPE_SPECIAL = 1;

	private Activity mContext;
	private ArrayList<SIMPLEGOODS> mList;
	private LayoutInflater mInflater;

	public B1_ProductListAdapter(Activity context, ArrayList<SIMPLEGOODS> list) {
		mContext = context;
		mList = list;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Only swaps the list reference; the caller must call notifyDataSetChanged.
	 */
	public void setAdapterData(ArrayList<SIMPLEGOODS> list) {
		mList = list;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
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
	public int getViewTypeCount() {
		// With two types, ListView reuses special rows only as special rows and normal rows only
		// as normal ones, so each tag matches its layout.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// An item whose flag equals FLAG_PRODUCT_LIST_SPECIAL gives type 1 and the special cell;
		// any other flag gives type 0.
		if (mList.get(position).flag == B1_ProductListActivity.FLAG_PRODUCT_LIST_SPECIAL) {
			return VIEW_TYPE_SPECIAL;
		}
		return VIEW_TYPE_NORMAL;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final SIMPLEGOODS item = mList.get(position);
		if (getItemViewType(position) == VIEW_TYPE_SPECIAL) {
			if (convertView == null) {
				// Special rows keep no holder, so the image view is looked up on every bind.
				convertView = mInflater.inflate(R.layout.b1_product_list_cell_special, parent, false);
			}
			ImageView image = (ImageView) convertView.findViewById(R.id.b1_product_list_cell_special_image);
			// Special rows load item.thumb, while normal rows load item.image.
			ImageLoader.getInstance().displayImage(item.thumb, image, MeishiApp.options);
			return convertView;
		}

		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.b1_product_list_cell, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.b1_product_list_cell_image);
			holder.name = (TextView) convertView.findViewById(R.id.b1_product_list_cell_name);
			holder.price = (TextView) convertView.findViewById(R.id.b1_product_list_cell_price);
			holder.major = (TextView) convertView.findViewById(R.id.b1_product_list_cell_major);
			convertView.setTag(holder);
		} else {
			// The view type ensures this view came from the normal layout, so its tag is a
			// ViewHolder.
			holder = (ViewHolder) convertView.getTag();
		}

		// Cleared before loading, so a reused row does not show the previous goods' image while
		// the new one loads.
		holder.image.setImageDrawable(null);
		ImageLoader.getInstance().displayImage(item.image, holder.image, MeishiApp.options);
		GoodsNameUtil.ShowGoodsName(mContext, holder.name, item);
		// The price is the currency string followed by shop_price as formatted by
		// PriceUtil.getFloatPrice.
		holder.price.setText(mContext.getString(R.string.general_page_currency)
				+ PriceUtil.getFloatPrice(item.shop_price));
		// goods_main equal to 1 shows the enabled label, and any other value shows the disabled
		// one.
		if (item.goods_main == 1) {
			holder.major.setText(mContext.getString(R.string.productlist_page_major_enabled));
		} else {
			holder.major.setText(mContext.getString(R.string.productlist_page_major_disabled));
		}

		// The row carries its goods so that onClick opens the right detail page.
		holder.row = convertView.findViewById(R.id.b1_product_list_cell_layout);
		// Keyed by a resource id, so this tag does not clash with the view's plain tag.
		holder.row.setTag(R.id.b1_product_list_cell_layout, item);
		holder.row.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// A view with no SIMPLEGOODS under this key is ignored.
		Object data = v.getTag(R.id.b1_product_list_cell_layout);
		if (data instanceof SIMPLEGOODS) {
			Intent intent = new Intent(mContext, B2_ProductDetailActivity.class);
			intent.putExtra(B2_ProductDetailActivity.KEY_NAME_GOODSID, ((SIMPLEGOODS) data).goods_id);
			mContext.startActivity(intent);
			// Applied by hand because the context is a plain Activity and may not add the slide
			// itself.
			mContext.overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
		}
	}

	/**
	 * Created once per normal row, while row is looked up again on every bind.
	 */
	private class ViewHolder {
		public View row;
		public ImageView image;
		public TextView name;
		public TextView price;
		public TextView major;
	}
}
