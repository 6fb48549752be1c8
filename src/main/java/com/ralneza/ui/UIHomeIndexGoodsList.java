/*
 * Horizontal strip of goods built on a RecyclerView with a nested adapter. The adapter renders
 * either a normal goods cell or a check-more cell for each item, chosen by its isCheckMore flag. A
 * tap on either cell goes from the view holder to this view's OnInnerItemClick with the adapter
 * position, which looks up the item in mGoodslist and passes it to the MyItemClickListener given
 * in setData. The adapter is created on the first setData and reused afterwards; later calls swap
 * in the new list and refresh the whole strip.
 */
package com.ralneza.ui;

import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.Home_Index.HomeIndexSpecialGoods;
import com.ralneza.app.R;
import com.ralneza.contant.MeishiApp;
import com.ralneza.util.UIViewUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * >>主页，商品列表
 * */
public class UIHomeIndexGoodsList extends LinearLayout implements UIViewUtil.MyInnerItemClickListener {

	private RecyclerView listView;

	private UIHomeIndexGoodsList_CustomeGalleryAdapter	 GalleryAdapter;

	private Context mContext;
	private ArrayList<HomeIndexSpecialGoods> mGoodslist;
	private MyItemClickListener mListener;

	public UIHomeIndexGoodsList(Context context) {
		this(context, null);
	}

	public UIHomeIndexGoodsList(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public UIHomeIndexGoodsList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext=context;
		InitView();
	}

	private void InitView() {
		LayoutInflater mLayoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mLayoutInflater.inflate(R.layout.ui_home_index_goodslist, this);
		listView=(RecyclerView)view.findViewById(R.id.ui_home_index_goodslist_recyclerview);
		// MyLayoutManager adds nothing to LinearLayoutManager, so the horizontal orientation set
		// next is what makes the strip scroll sideways.
		MyLayoutManager layoutManager=new MyLayoutManager(mContext);
		layoutManager.setOrientation(LinearLayout.HORIZONTAL);
		listView.setLayoutManager(layoutManager);
		listView.setItemAnimator(new DefaultItemAnimator());
		// Fixed size tells RecyclerView that changes to the adapter's contents do not change its
		// own size.
		listView.setHasFixedSize(true);
	}

	public void setData(ArrayList<HomeIndexSpecialGoods> goods_list, MyItemClickListener listener) {
		mListener=listener;
		// The same list reference goes to the adapter, so adapter positions index mGoodslist
		// directly.
		mGoodslist=goods_list;
		if (GalleryAdapter == null) {
			GalleryAdapter = (new UIHomeIndexGoodsList_CustomeGalleryAdapter(mContext, goods_list));
			listView.setAdapter(GalleryAdapter);
			// The holders are created later, in a layout pass, so they find this listener already
			// set. Each holder copies the listener when it is created, so holders made before a
			// later change would keep the old one.
			GalleryAdapter.setOnItemClickListener(UIHomeIndexGoodsList.this);
		} else {
			GalleryAdapter.setAdapterData(goods_list);
			// Full refresh; no item-level changes are worked out.
			GalleryAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void OnInnerItemClick(View view, int position) {
		if (mListener!=null) {
			// getAdapterPosition gives NO_POSITION for a holder whose position is not yet known or
			// that has been removed; such taps are dropped.
			if (position==RecyclerView.NO_POSITION) {
				return;
			}
			// A null item in the list is skipped instead of being reported.
			HomeIndexSpecialGoods item=mGoodslist.get(position);
			if (item!=null) {
				mListener.onItemClick(view, item);
			}
		}
	}

	public interface MyItemClickListener {
		void onItemClick(View view, HomeIndexSpecialGoods goods);
	}

	public class UIHomeIndexGoodsList_CustomeGalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

		private Context mContext;
		private UIViewUtil.MyInnerItemClickListener mListener;

		private ArrayList<HomeIndexSpecialGoods> mGoodsList;

		public UIHomeIndexGoodsList_CustomeGalleryAdapter(Context context, ArrayList<HomeIndexSpecialGoods> goodsList){
			mContext = context;
			mListener = null;
			mGoodsList =goodsList;
		}

		public void setAdapterData(ArrayList<HomeIndexSpecialGoods> goodsList) {
			mGoodsList=goodsList;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			RecyclerView.ViewHolder viewHolder=null;

			// View types are the resource ids returned by getItemViewType. Any type other than
			// check-more falls through to a normal cell.
			switch (viewType) {
				case R.id.home_index_goodslist_item_checkmore: {
					ViewHolderCheckMore viewHolderCheckMore = new ViewHolderCheckMore(LayoutInflater.from(viewGroup.getContext())
							.inflate(R.layout.ui_home_index_goodslist_checkmore_cell, viewGroup, false), mListener);
					viewHolder=viewHolderCheckMore;
					break;
				}
				default: {
					ViewHolderNormal viewHolderNormal = new ViewHolderNormal(LayoutInflater.from(viewGroup.getContext())
							.inflate(R.layout.ui_home_index_goodslist_normal_cell, viewGroup, false), mListener);
					viewHolder=viewHolderNormal;
					break;
				}
			}

			return viewHolder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
			// Check-more cells bind no data. Normal items need a non-null goodsCover, because its
			// thumb is read without a check.
			HomeIndexSpecialGoods item=mGoodsList.get(position);
			if (viewHolder instanceof ViewHolderNormal) {
				ViewHolderNormal viewHolderNormal=(ViewHolderNormal)viewHolder;
				// Cleared first so that a recycled cell never shows the old picture while the new
				// one loads.
				viewHolderNormal.image.setImageDrawable(null);
				ImageLoader.getInstance().displayImage(item.goodsCover.thumb, viewHolderNormal.image, MeishiApp.options);
				viewHolderNormal.name.setText(item.goods_name);
				// The price is the currency string followed by the raw price value, with no
				// further formatting.
				viewHolderNormal.price.setText(mContext.getString(R.string.general_page_currency)+item.price);

				// The sold-out mark is hidden only when number_status is 1.
				if (item.number_status==1) {
					viewHolderNormal.soldout.setVisibility(GONE);
				} else {
					viewHolderNormal.soldout.setVisibility(VISIBLE);
				}
			}
		}

		@Override
		public int getItemViewType(int position) {
			HomeIndexSpecialGoods item=mGoodsList.get(position);

			// For example, an item with isCheckMore set to true gets the check-more layout; every
			// other item gets the normal layout.
			return (item.isCheckMore?R.id.home_index_goodslist_item_checkmore:R.id.home_index_goodslist_item_normal);
		}

		@Override
		public int getItemCount() {
			return mGoodsList.size();
		}

		public void setOnItemClickListener(UIViewUtil.MyInnerItemClickListener listener) {
			mListener = listener;
		}

	}

	public static class ViewHolderNormal extends RecyclerView.ViewHolder implements View.OnClickListener {
		private ImageView image;
		private ImageView soldout;
		private TextView name;
		private TextView price;

		private UIViewUtil.MyInnerItemClickListener mListener;

		public ViewHolderNormal(View v, UIViewUtil.MyInnerItemClickListener listener) {
			super(v);
			mListener = listener;

			image = (ImageView) v.findViewById(R.id.ui_home_index_goodslist_normal_cell_image);
			soldout=(ImageView)v.findViewById(R.id.ui_home_index_goodslist_normal_cell_soldout);
			name=(TextView)v.findViewById(R.id.ui_home_index_goodslist_normal_cell_name);
			price=(TextView)v.findViewById(R.id.ui_home_index_goodslist_normal_cell_price);


			v.setOnClickListener(this);
		}

		@Override
		public void onClick(View view) {
			if (mListener!=null) {
				// Uses the listener captured when this holder was created.
				mListener.OnInnerItemClick(view, getAdapterPosition());
			}
		}
	}

	public static class ViewHolderCheckMore extends RecyclerView.ViewHolder implements View.OnClickListener {
		private UIViewUtil.MyInnerItemClickListener mListener;

		public ViewHolderCheckMore(View v, UIViewUtil.MyInnerItemClickListener listener) {
			super(v);
			mListener = listener;

			v.setOnClickListener(this);
		}

		@Override
		public void onClick(View view) {
			if (mListener!=null) {
				// The check-more cell reports its position the same way, and the outer view looks
				// up its item in mGoodslist.
				mListener.OnInnerItemClick(view, getAdapterPosition());
			}
		}
	}

	public class MyLayoutManager extends LinearLayoutManager {

		public MyLayoutManager(Context context) {
			// Starts out vertical; InitView switches it to horizontal.
			super(context);
		}
	}
}
