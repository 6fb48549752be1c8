/*
 * Displays a horizontal strip of thumbnail images and reports taps and long presses on them to a
 * listener. InitView sets a horizontal LinearLayoutManager and a private adapter, then registers
 * this view as its own item touch listener so touches reach a GestureDetectorCompat whose
 * callbacks are the gesture methods below. setData copies the images into this view's list and
 * into the adapter's own list before refreshing. onSingleTapUp and onLongPress turn the touch
 * point into an adapter position and hand it to the listener with the view's list.
 */
package com.ralneza.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.braneza.ecmobile.protocol.WechatAdv.WechatAdvImage;
import com.ralneza.app.R;
import com.ralneza.contant.MeishiApp;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class UIWechatAdvThumbList extends RecyclerView implements RecyclerView.OnItemTouchListener,
		GestureDetector.OnGestureListener {
	/**
	 * The view's copy of the data, which is what the listener receives; the adapter binds from its
	 * own separate copy.
	 */
	private ArrayList<WechatAdvImage> mList = new ArrayList<WechatAdvImage>();
	private WechatAdvThumbListAdapter mListAdapter;
	private GestureDetectorCompat mGestureDetectorCompat;
	private MyItemClickListener mListener = null;

	public UIWechatAdvThumbList(Context context) {
		this(context, null);
	}

	public UIWechatAdvThumbList(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public UIWechatAdvThumbList(Context context, @Nullable AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		InitView();
	}

	private void InitView() {
		// use a linear layout manager
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(this.getContext(), LinearLayoutManager.HORIZONTAL, false);
		setLayoutManager(mLayoutManager);

		setItemAnimator(new DefaultItemAnimator());
		setHasFixedSize(true);
		// specify an adapter
		mListAdapter = new WechatAdvThumbListAdapter(this.getContext());
		setAdapter(mListAdapter);
		addOnItemTouchListener(this);
		mGestureDetectorCompat = new GestureDetectorCompat(this.getContext(), this);
	}

	/**
	 * image_list must not be null, since addAll would throw; both copies are replaced whole and
	 * notifyDataSetChanged redraws every cell.
	 */
	public void setData(ArrayList<WechatAdvImage> image_list) {
		mList.clear();
		mList.addAll(image_list);
		if(mListAdapter!=null) {
			mListAdapter.setAdapterData(mList);
			mListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
		mGestureDetectorCompat.onTouchEvent(e);
		// return false, 因为 RecyclerView 需要自身也处理 Touch 事件，
		// 如果这里拦截了，自身就收不到了， 会导致所有的 click 都无法被触发
		return false;
	}

	@Override
	public void onTouchEvent(RecyclerView rv, MotionEvent e) {
		// RecyclerView calls this only after the listener intercepts a gesture, which
		// onInterceptTouchEvent never does.
		mGestureDetectorCompat.onTouchEvent(e);
	}

	/**
	 * Required by OnItemTouchListener; nothing here depends on the disallow flag.
	 */
	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
		// Do nothing
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	/*** 单击触发事件
	 */
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		// Coordinates are relative to this RecyclerView; a tap on empty space finds no child and
		// no callback fires.
		View childView = findChildViewUnder(e.getX(), e.getY());
		if (childView != null) {
			// Can be RecyclerView.NO_POSITION (-1) while the child is being removed, and it is
			// passed on unchanged.
			int postion = getChildAdapterPosition(childView);
			if (mListener!=null) {
				mListener.onItemClick(this, postion, mList);
			}
		}
		return true;
	}

	public void setMyItemClickListener(MyItemClickListener listener){
		mListener = listener;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	/*** 长按触发事件
	 */
	@Override
	public void onLongPress(MotionEvent e) {
		// Same lookup as onSingleTapUp, so a long press reaches the same onItemClick as a tap and
		// the listener cannot tell them apart.
		View childView = findChildViewUnder(e.getX(), e.getY());
		if (childView != null) {
			int postion = getChildAdapterPosition(childView);
			if (mListener!=null) {
				mListener.onItemClick(this, postion, mList);
			}
		}
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	private static class WechatAdvThumbListAdapter extends RecyclerView.Adapter<ViewHolder> {
		private Context mContext;
		private LayoutInflater mInflater;
		private ArrayList<WechatAdvImage> mList = new ArrayList<WechatAdvImage>();

		public WechatAdvThumbListAdapter(Context context) {
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
		}

		/**
		 * Copies the entries instead of keeping the caller's list, so later changes to the view's
		 * mList only show after another setAdapterData call.
		 */
		public void setAdapterData(ArrayList<WechatAdvImage> list) {
			this.mList.clear();
			this.mList.addAll(list);
		}

		// Create new views (invoked by the layout manager)
		@Override
		public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
			// create a new view
			View v = mInflater.inflate(R.layout.ui_wechat_adv_thumb_list_cell, viewGroup, false);

			ViewHolder vh = new ViewHolder(v);
			return vh;
		}

		// Replace the contents of a view (invoked by the layout manager)
		@Override
		public void onBindViewHolder(ViewHolder viewHolder, int position) {
			WechatAdvImage goodsItem = mList.get(position);
			// Loads the image_thumb URI into the cell's ImageView with the shared
			// MeishiApp.options.
			ImageLoader.getInstance().displayImage(goodsItem.image_thumb, viewHolder.image, MeishiApp.options);
		}

		// Return the size of your data set (invoked by the layout manager)
		@Override
		public int getItemCount() {
			return mList.size();
		}
	}

	// Provide a reference to the views for each data item
	// Complex data items may need more than one view per item, and
	// you provide access to all the views for a data item in a view holder
	private static class ViewHolder extends RecyclerView.ViewHolder {
		private ImageView image;
		public ViewHolder(View v) {
			super(v);
			image = (ImageView)v.findViewById(R.id.ui_wechat_adv_thumb_list_cell_image);
		}
	}

	// 自定义回调接口
	public interface MyItemClickListener {
		void onItemClick(RecyclerView parent, int position, ArrayList<WechatAdvImage> data);
	}

	/**
	 * Fits its width to its items: it measures every item and, if their summed width is nonzero
	 * and below the spec width, reports that sum. For example, a spec width of 1080 and three
	 * items of 200 each give 600; with no items the sum is 0, so the full 1080 is used. Height is
	 * always the spec size, and MeasureSpec modes are not checked.
	 */
	public class MyLayoutManager extends LinearLayoutManager {
		public MyLayoutManager(Context context) {
			super(context);
		}

		@Override
		public void onMeasure(Recycler recycler, State state, int widthSpec, int heightSpec) {
			final int widthSize = MeasureSpec.getSize(widthSpec);
			final int heightSize = MeasureSpec.getSize(heightSpec);
			int width = 0;
			for (int i = 0; i < state.getItemCount(); i++) {
				View viewItem = recycler.getViewForPosition(i);
				if (viewItem != null) {
					measureChild(viewItem, widthSpec, heightSpec);
					width += viewItem.getMeasuredWidth();
				}
			}
			if (width < widthSize && width != 0) {
				//the actual used width for items is less than the max width
				setMeasuredDimension(width, heightSize);
			} else {
				setMeasuredDimension(widthSize, heightSize);
			}
		}
	}
}
