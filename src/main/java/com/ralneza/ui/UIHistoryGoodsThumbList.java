/*
 * A horizontal RecyclerView of goods thumbnails, where each thumbnail shows its corner tag when
 * the item's is_storage is 1. setData copies the list into the built-in adapter and stores the
 * click listener. Taps are found by a gesture detector fed from this view's own item-touch
 * listener. That listener never intercepts, so scrolling and child touches work as usual. Single
 * taps and long presses both report the adapter position under the finger, or -1 when no item is
 * there.
 */
package com.ralneza.ui;

import android.content.Context;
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

import com.braneza.ecmobile.protocol.OrderV2.HistoryOrderGoods;
import com.ralneza.app.R;
import com.ralneza.contant.MeishiApp;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class UIHistoryGoodsThumbList extends RecyclerView implements RecyclerView.OnItemTouchListener,
        GestureDetector.OnGestureListener {

    private GoodsThumbListAdapter mListAdapter;
    private MyItemClickListener mListener;
    private GestureDetectorCompat mGestureDetectorCompat;

    public interface MyItemClickListener {
        void onItemClick(RecyclerView parent, int position);
    }

    /**
     * Caches the thumbnail view so binding skips the lookup.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {
        private UIHistoryGoodsImageView image;
        public ViewHolder(View view) {
            super(view);
            image = (UIHistoryGoodsImageView)view.findViewById(R.id.ui_history_goods_thumb_list_cell_image);
        }
    }

    private static class GoodsThumbListAdapter extends RecyclerView.Adapter<ViewHolder> {

        private Context mContext;
        private LayoutInflater mInflater;
        /**
         * The adapter owns this list. Copying with clear and addAll means later edits to the
         * caller's list do not show until setData runs again. A null list throws inside addAll.
         */
        private ArrayList<HistoryOrderGoods> mList;

        public GoodsThumbListAdapter(Context context) {
            mList = new ArrayList<>();
            mContext = context;
            mInflater = LayoutInflater.from(mContext);
        }

        public void setAdapterData(ArrayList<HistoryOrderGoods> list) {
            mList.clear();
            mList.addAll(list);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View itemView = mInflater.inflate(R.layout.ui_history_goods_thumb_list_cell, viewGroup, false);
            ViewHolder holder = new ViewHolder(itemView);
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {
            HistoryOrderGoods goodsItem = mList.get(position);
            // Both branches are needed because holders are reused. Without the false branch, a
            // recycled thumbnail would keep the tag from its previous item.
            if (goodsItem.is_storage == 1) {
                viewHolder.image.showFlag(true);
            } else {
                viewHolder.image.showFlag(false);
            }
            // Universal Image Loader fetches the picture asynchronously into the view, using the
            // app-wide display options.
            ImageLoader.getInstance().displayImage(goodsItem.image, viewHolder.image, MeishiApp.options);
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }

    public UIHistoryGoodsThumbList(Context context) {
        this(context, null);
    }

    public UIHistoryGoodsThumbList(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UIHistoryGoodsThumbList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        InitView();
    }

    private void InitView() {
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        setItemAnimator(new DefaultItemAnimator());
        // Declares that changes to the adapter's contents do not change this view's own size.
        setHasFixedSize(true);
        mListAdapter = new GoodsThumbListAdapter(getContext());
        setAdapter(mListAdapter);

        addOnItemTouchListener(this);
        mGestureDetectorCompat = new GestureDetectorCompat(getContext(), this);
    }

    /**
     * notifyDataSetChanged rebinds every visible cell, so each one refreshes its tag and image.
     */
    public void setData(ArrayList<HistoryOrderGoods> goods_list, MyItemClickListener listener) {
        mListener = listener;
        if (mListAdapter != null) {
            mListAdapter.setAdapterData(goods_list);
            mListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        mGestureDetectorCompat.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        mGestureDetectorCompat.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    /**
     * Example: a tap in the empty space after the last thumbnail finds no child, so the listener
     * receives -1. Returning true marks the tap as handled by the detector.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        int postion = -1;
        View childView = findChildViewUnder(e.getX(), e.getY());
        if (childView != null) {
            postion = getChildAdapterPosition(childView);
        }
        if (mListener != null) {
            mListener.onItemClick(this, postion);
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    /**
     * Reports through the same callback as a tap, so the listener cannot tell a long press from a
     * tap.
     */
    @Override
    public void onLongPress(MotionEvent e) {
        int postion = -1;
        View childView = findChildViewUnder(e.getX(), e.getY());
        if (childView != null) {
            postion = getChildAdapterPosition(childView);
        }
        if (mListener != null) {
            mListener.onItemClick(this, postion);
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Measures every item and sums their widths, capping the result at the available width.
     * Example: three 80 px items in 300 px give 240, and five give 400, which is capped to 300.
     * With no items the width is 0, which also falls back to the full width. The height always
     * takes the spec's size.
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
            for (int i = 0; i < state.getItemCount(); i ++) {
                View viewItem = recycler.getViewForPosition(i);
                if (viewItem != null) {
                    measureChild(viewItem, widthSpec, heightSpec);
                    width += viewItem.getMeasuredWidth();
                }
            }
            if (width >= widthSize || width == 0) {
                width = widthSize;
            }
            setMeasuredDimension(width, heightSize);
        }
    }

}
