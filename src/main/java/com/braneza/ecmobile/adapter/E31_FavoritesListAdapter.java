/*
 * Shows favorited goods as rows with image, title, tag strip, price, an add-to-cart button and a
 * remove button. Each row is drawn in one of two styles chosen by is_on_sale. Button clicks become
 * EventBus events that carry the tagged FavoritesGoods, so listeners elsewhere act on the item
 * without needing its position. Remove also deletes the row from the adapter's own list and
 * refreshes before posting its event. The list starts null, so the adapter shows nothing until
 * setAdapterData is called.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.ecmobile.Event;
import com.braneza.ecmobile.protocol.Favorites.FavoritesGoods;
import com.ralneza.app.R;
import com.ralneza.contant.MeishiApp;
import com.ralneza.ui.UIGoodsItemTagView;
import com.ralneza.util.GoodsNameUtil;
import com.ralneza.util.PriceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class E31_FavoritesListAdapter extends BaseAdapter implements View.OnClickListener{
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<FavoritesGoods> mList;
	
	public E31_FavoritesListAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}
	
	/**
	 * Keeps the caller's list object, so the remove click below also removes the item from the
	 * caller's list; no refresh is triggered here.
	 */
	public void setAdapterData(ArrayList<FavoritesGoods> list) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.e31_favorites_list_cell, parent, false);
			viewHolder = new ViewHolder();
			
			viewHolder.image = (ImageView)convertView.findViewById(R.id.e31_favorites_list_cell_image);
			viewHolder.soldout = (ImageView)convertView.findViewById(R.id.e31_favorites_list_cell_soldout);
			viewHolder.undercarriage = (LinearLayout)convertView.findViewById(R.id.e31_favorites_list_cell_undercarriage_flag);
			viewHolder.title = (TextView)convertView.findViewById(R.id.e31_favorites_list_cell_title);
			viewHolder.tagView = (UIGoodsItemTagView)convertView.findViewById(R.id.e31_favorites_list_cell_tag_view);
			viewHolder.price = (TextView)convertView.findViewById(R.id.e31_favorites_list_cell_price);
			viewHolder.addCart = (FrameLayout)convertView.findViewById(R.id.e31_favorites_list_cell_addcart);
			viewHolder.remove = (LinearLayout)convertView.findViewById(R.id.e31_favorites_list_cell_remove);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		
		FavoritesGoods item = mList.get(position);
		
		// Cleared before loading so a recycled row does not show the previous item's image while
		// the new one loads.
		viewHolder.image.setImageDrawable(null);
		ImageLoader.getInstance().displayImage(item.image, viewHolder.image, MeishiApp.options);
		
		// Both branches set the sold-out overlay, the delisted flag, the text colors and the
		// add-to-cart visibility, so a recycled row never keeps the previous item's state. With
		// is_on_sale 1 the row is normal and number_status 0 adds the sold-out overlay, so on sale
		// with stock 0 gives a sold-out row that still has add-to-cart. Any other is_on_sale value
		// gives the delisted style.
		if (item.is_on_sale == 1) {
			if (item.number_status == 0) {
				viewHolder.soldout.setVisibility(View.VISIBLE);
			} else {
				viewHolder.soldout.setVisibility(View.GONE);
			}
			viewHolder.undercarriage.setVisibility(View.GONE);
			viewHolder.title.setTextColor(Color.parseColor("#262626"));
			viewHolder.addCart.setVisibility(View.VISIBLE);
			viewHolder.price.setTextColor(Color.parseColor("#262626"));
			// The item travels in the view's tag, and onClick reads it back from there when the
			// button is pressed.
			viewHolder.addCart.setTag(item);
			viewHolder.addCart.setOnClickListener(this);
			viewHolder.tagView.setData(item.goods_tag);
		} else {
			viewHolder.undercarriage.setVisibility(View.VISIBLE);
			viewHolder.soldout.setVisibility(View.GONE);
			viewHolder.title.setTextColor(Color.parseColor("#afafaf"));
			viewHolder.addCart.setVisibility(View.GONE);
			viewHolder.price.setTextColor(Color.parseColor("#afafaf"));
			// Null clears the tags so a recycled row drops the tags of the item it showed before.
			viewHolder.tagView.setData(null);
		}
		
		GoodsNameUtil.ShowGoodsName(mContext, viewHolder.title, item);
		// The currency string resource is prepended directly to the formatted price, with no
		// separator.
		String strPrice = mContext.getString(R.string.general_page_currency) + PriceUtil.getFloatPrice(item.price);
		viewHolder.price.setText(strPrice);
		
		viewHolder.remove.setTag(item);
		// A new listener is attached on every bind and captures the position of this call. It
		// first removes that index from mList and refreshes the rows, and only then posts the
		// removal event with the item from the tag.
		viewHolder.remove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Object object = v.getTag();
				// The instanceof check also skips the action if the tag is null.
				if (object instanceof FavoritesGoods) {
					mList.remove(position);
					E31_FavoritesListAdapter.this.notifyDataSetChanged();
					
					EventBus.getDefault().post(new Event.FavoritesRemoveClickEvent((FavoritesGoods)object));
				}
			}
		});
		
		return convertView;
	}
	
	@Override
	public void onClick(View v) {
		Object object = v.getTag();
		switch (v.getId()) {
		case R.id.e31_favorites_list_cell_addcart:
			if (object instanceof FavoritesGoods) {
				EventBus.getDefault().post(new Event.FavoritesAddCartClickEvent((FavoritesGoods)object));
			}
			break;
		case R.id.e31_favorites_list_cell_remove:
			if (object instanceof FavoritesGoods) {
				EventBus.getDefault().post(new Event.FavoritesRemoveClickEvent((FavoritesGoods)object));
			}
			break;
		default:
			break;
		}
	}
	
	private static class ViewHolder{
		public ImageView image;
		public ImageView soldout;
		public LinearLayout undercarriage;
		public TextView title;
		public UIGoodsItemTagView tagView;
		public TextView price;
		public FrameLayout addCart;
		public LinearLayout remove;
	}
}
