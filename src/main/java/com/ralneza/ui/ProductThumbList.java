/*
 * Shows a row of goods thumbnails in a horizontal RecyclerView, and also the item's name when the
 * list holds exactly one item. setData drives everything: it inflates the layout once, picks which
 * of three goods types the list holds from its Class argument, and hands the list and listener to
 * a new adapter. The adapter reads each item's thumbnail URL by that same class and loads it
 * through ImageLoader. Each ViewHolder reports clicks with its bound position, while taps on the
 * name or fill views report -1 through the same listener.
 */
package com.ralneza.ui;

import android.content.Context;
import android.content.SharedPreferences;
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

import com.braneza.ecmobile.protocol.CheckOrder.CHECK_ORDER_GOODS;
import com.braneza.ecmobile.protocol.GOODS_LIST;
import com.braneza.ecmobile.protocol.ORDER_GOODS_LIST;
import com.ralneza.app.R;
import com.ralneza.contant.MeishiApp;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ProductThumbList extends LinearLayout implements View.OnClickListener
{
	/**
	 * Becomes true once InitView has inflated the layout into this view, so later setData calls
	 * reuse the same children instead of inflating a second copy.
	 */
	private boolean bInit = false;
	private RecyclerView listView;
	private TextView goodsNameView;
	private View fillView;

	/**
	 * Listener from the latest setData call; onClick below also uses it to report taps on the name
	 * and fill views.
	 */
	private MyItemClickListener mListener;
	private Context mContext;

	public interface MyItemClickListener{
		public void onItemClick(View view, int position);
	}
	public ProductThumbList(Context context)
	{
		super(context);
		mContext = context;
	}

	public ProductThumbList(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
	}

	public ProductThumbList(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		mContext = context;
	}

	/**
	 * Inflates with this as the root so the children attach to this LinearLayout, then sets up the
	 * horizontal layout manager and the click handlers. Every child field is null until this runs,
	 * which is why setData calls it before touching them.
	 */
	private void InitView()
	{
		if (!bInit)
		{
			LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.product_thumb_list_layout, this);

			listView = (RecyclerView) view.findViewById(R.id.product_thumb_list_goodslist);
			goodsNameView = (TextView) view.findViewById(R.id.product_thumb_list_goodsname);
			fillView = (View) view.findViewById(R.id.product_thumb_list_fill_view);
			MyLayoutManager layoutManager = new MyLayoutManager(mContext);
			layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
			listView.setLayoutManager(layoutManager);
			listView.setItemAnimator(new DefaultItemAnimator());
			listView.setHasFixedSize(true);

			goodsNameView.setOnClickListener(this);
			fillView.setOnClickListener(this);

			bInit = true;
		}
	}

	/**
	 * listClass must be GOODS_LIST, ORDER_GOODS_LIST or CHECK_ORDER_GOODS for names and thumbnails
	 * to be read; any other class leaves the name text unchanged and every image URI null. Name
	 * visibility: more than one item hides it, exactly one shows it, and an empty list leaves it
	 * as it was.
	 */
	public void setData(ArrayList<?> goods_list,Class listClass, MyItemClickListener listener)
	{
		mListener = listener;
		InitView();
		if (goods_list.size() > 1)
		{
			goodsNameView.setVisibility(View.GONE);
		}

		if (goods_list.size() == 1)
		{
			goodsNameView.setVisibility(View.VISIBLE);
			if(listClass==GOODS_LIST.class){
				GOODS_LIST goodsItem = (GOODS_LIST) goods_list.get(0);
				if (goodsItem != null)
					goodsNameView.setText(goodsItem.goods_name);
			}
			if( listClass == ORDER_GOODS_LIST.class){
				ORDER_GOODS_LIST goodsItem = (ORDER_GOODS_LIST) goods_list.get(0);
				if (goodsItem != null)
					goodsNameView.setText(goodsItem.name);
			}
			if(listClass == CHECK_ORDER_GOODS.class){
				CHECK_ORDER_GOODS goodsItem = (CHECK_ORDER_GOODS) goods_list.get(0);
				if (goodsItem != null)
					goodsNameView.setText(goodsItem.goods_name);
			}
		}

		// A fresh adapter is built on each call. Holders copy the adapter's listener only when
		// they are created, so the listener has to be on the adapter before the RecyclerView
		// creates holders for it.
		ProductThumbList_CustomeGalleryAdapter GalleryAdapter = new ProductThumbList_CustomeGalleryAdapter(mContext,
				goods_list,listClass);
		listView.setAdapter(GalleryAdapter);

		GalleryAdapter.setOnItemClickListener(listener);

		GalleryAdapter.notifyDataSetChanged();
	}

	/**
	 * Sizes the list to fit its content width when the items are narrower than the space offered.
	 */
	public class MyLayoutManager extends LinearLayoutManager {

		public MyLayoutManager(Context context) {
			super(context);
		}
		@Override
		public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec,
								 int heightSpec) {
			// Measures every item, not only the visible ones, and sums their widths. A nonzero sum
			// below the spec size replaces it: with a spec of 600 and three 120-wide items the
			// width becomes 360, while six items (720) keep 600. Height always takes the spec
			// size.
			int width = 0;
			View viewItem = null;
			int widthSize = MeasureSpec.getSize(widthSpec);
			int heightSize = MeasureSpec.getSize(heightSpec);
			for (int i = 0; i < state.getItemCount(); i++) {
				viewItem = recycler.getViewForPosition(i);
				if(viewItem != null) {
					measureChild(viewItem, widthSpec,heightSpec);
					width += viewItem.getMeasuredWidth();
				}
			}
			if(width < widthSize && width != 0){
				widthSize = width;
			}
			setMeasuredDimension(widthSize, heightSize);
		}
	}
	/**
	 * Binds positions of the shared list to thumbnail images, casting each element to the class
	 * given at construction.
	 */
	public class ProductThumbList_CustomeGalleryAdapter extends RecyclerView.Adapter<ViewHolder>
	{
		private LayoutInflater mInflater;
		private Context mContext;
		private ArrayList<?> mGoodsList;
		private Class mListClass;
		private String imageType;
		private String netType;
		private MyItemClickListener mListener;

		public ProductThumbList_CustomeGalleryAdapter(Context context, ArrayList<?> goods_list,Class listCls)
		{
			mContext = context;
			mGoodsList = goods_list;
			mListClass = listCls;
			mListener = null;
			mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Image and network preferences come from the "userInfo" store, with defaults used
			// when the keys are absent.
			SharedPreferences shared = context.getSharedPreferences("userInfo", context.MODE_PRIVATE);
			imageType = shared.getString("imageType", "mind");
			netType = shared.getString("netType", "wifi");
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
			View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.gooditemimage,viewGroup,false);
			ViewHolder vh = new ViewHolder(v,i,mListener);
			return vh;
		}

		@Override
		public void onBindViewHolder(ViewHolder viewHolder, int i) {
			// Overwrites the holder's position on every bind, because recycled holders are rebound
			// to other items.
			viewHolder.position = i;
			String strImageUri = null;
			// A null element leaves strImageUri null, and that null is what gets passed to
			// ImageLoader.
			if(mListClass == GOODS_LIST.class){
				GOODS_LIST goodsItem = (GOODS_LIST)mGoodsList.get(i);
				if (goodsItem != null)
					strImageUri = goodsItem.goods_thumb;
			}
			if(mListClass == ORDER_GOODS_LIST.class){
				ORDER_GOODS_LIST goodsItem = (ORDER_GOODS_LIST)mGoodsList.get(i);
				if (goodsItem != null)
					strImageUri = goodsItem.img.thumb;
			}
			if(mListClass == CHECK_ORDER_GOODS.class){
				CHECK_ORDER_GOODS goodsItem = (CHECK_ORDER_GOODS)mGoodsList.get(i);
				if (goodsItem != null)
					strImageUri = goodsItem.thumb;
			}
			if(imageType.equals("high"))
			{
				ImageLoader.getInstance().displayImage(strImageUri, viewHolder.image , MeishiApp.options);
			}
			else if(imageType.equals("low"))
			{
				ImageLoader.getInstance().displayImage(strImageUri,viewHolder.image, MeishiApp.options);
			}
			else
			{
				if(netType.equals("wifi"))
				{
					ImageLoader.getInstance().displayImage(strImageUri, viewHolder.image ,MeishiApp.options);
				}
				else
				{
					ImageLoader.getInstance().displayImage(strImageUri, viewHolder.image, MeishiApp.options);
				}
			}
		}

		@Override
		public int getItemCount() {
			return mGoodsList.size();
		}

		public void setOnItemClickListener(MyItemClickListener listener)
		{
			mListener = listener;
		}
	}

	/**
	 * The holder is static, so it cannot reach the adapter's listener and takes its own copy
	 * through the constructor.
	 */
	public static class ViewHolder extends RecyclerView.ViewHolder implements OnClickListener{
		private ImageView image;
		private MyItemClickListener mListener;
		/**
		 * Starts as the viewType value from onCreateViewHolder and is set to the adapter
		 * position each time the holder is bound, so clicks report the bound item.
		 */
		private int position;
		public ViewHolder(View v,int postion,MyItemClickListener listener) {
			super(v);
			mListener= listener;
			// 定义商品图片视图
			image = (ImageView) v.findViewById(R.id.gooditemimage_photo);
			v.setOnClickListener(this);
			position = postion;
		}

		@Override
		public void onClick(View view) {
			if(mListener != null) mListener.onItemClick(view,position);
		}
	}

	/**
	 * Taps on the name or fill view report position -1, so the listener can tell them apart from
	 * taps on a thumbnail, which report indices starting at 0.
	 */
	@Override
	public void onClick(View view) {
		if (mListener != null)
		{
			mListener.onItemClick(view,-1);
		}

	}
}
