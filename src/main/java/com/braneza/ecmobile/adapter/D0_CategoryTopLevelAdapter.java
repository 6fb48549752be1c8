/*
 * Drives a RecyclerView of top-level categories in which one row is highlighted as selected. Each
 * ViewHolder listens for click and long click on its whole row and forwards the adapter position
 * to the adapter. The adapter records a clicked position as the selected index and then passes the
 * event to the listener stored by setOnItemClickListener; long clicks are only passed on.
 * onBindViewHolder colors the row matching the selected index differently from all others.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.Category.CATEGORY;
import com.ralneza.app.R;
import com.ralneza.ui.RecyclerViewUtil;

import java.util.ArrayList;

/*
 *   Function: 流行分类的一级页面
 */

public class D0_CategoryTopLevelAdapter extends RecyclerView.Adapter<D0_CategoryTopLevelAdapter.ViewHolder>
implements RecyclerViewUtil.RecyclerViewItemClickListener, RecyclerViewUtil.RecyclerViewItemLongClickListener
{
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<CATEGORY> category_list;
    /**
     * Defaults to 0 as an int field, so the first row is highlighted until another index is set.
     */
    private int nSelectedItemIndex;

    private RecyclerViewUtil.RecyclerViewItemClickListener mParentClickListener;
    private RecyclerViewUtil.RecyclerViewItemLongClickListener mParentLongClickListener;

    public D0_CategoryTopLevelAdapter(Context context, ArrayList<CATEGORY> category_list)
    {
        mContext = context;
        this.category_list = category_list;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mParentClickListener = null;
        mParentLongClickListener = null;
    }

    /**
     * Nothing here triggers a rebind, so the highlight moves on screen only when rows are bound
     * again.
     */
    public void setCurSelectedItemIndex(int index) {
        nSelectedItemIndex = index;
    }

    public int getSelectedItemIndex() {
        return nSelectedItemIndex;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener
    {
        public View rootView;
        public TextView text;
        private RecyclerViewUtil.RecyclerViewItemClickListener mClickListener;
        private RecyclerViewUtil.RecyclerViewItemLongClickListener mLongClickListener;

        public ViewHolder(View v, RecyclerViewUtil.RecyclerViewItemClickListener clickListener, RecyclerViewUtil.RecyclerViewItemLongClickListener longclickListener)
        {
            super(v);
            rootView = v;
            text = (TextView) v.findViewById(R.id.category_toplevel_name);

            mClickListener = clickListener;
            mLongClickListener = longclickListener;
            v.setOnClickListener(this);
            v.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mClickListener != null) {
                // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the holder is
                // being removed or laid out. That value is forwarded unchanged.
                mClickListener.onItemClick(v, getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (mLongClickListener != null) {
                mLongClickListener.onItemLongClick(v, getAdapterPosition());
            }
            // Returning true consumes the long press even when no listener is set, so no click
            // fires after it.
            return true;
        }

    }

    @Override
    public D0_CategoryTopLevelAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.d0_category_toplevel_cell, parent, false);
        // The adapter itself is passed as both listeners, so every row event goes through
        // onItemClick or onItemLongClick below before reaching the outer listeners.
        D0_CategoryTopLevelAdapter.ViewHolder vh = new D0_CategoryTopLevelAdapter.ViewHolder(v, this, this);
        return vh;
    }

    @Override
    public void onBindViewHolder(D0_CategoryTopLevelAdapter.ViewHolder holder, int position)
    {
        // 绑定数据行实例
        CATEGORY category = category_list.get(position);
        // A null entry skips setting the name, so a recycled holder keeps the text it last showed.
        // Its colors are still reset below.
        if (category != null) {
            holder.text.setText(category.name);
        }
        //改变背景颜色
        if (position == nSelectedItemIndex) {
            // Both branches set the background and text color, so a recycled holder drops a stale
            // highlight. For example, with a selected index of 2, only position 2 gets the white
            // background.
            holder.rootView.setBackgroundColor(Color.WHITE);
            holder.text.setTextColor(Color.parseColor("#ff3674"));
        } else {
            holder.rootView.setBackgroundColor(Color.TRANSPARENT);
            holder.text.setTextColor(Color.parseColor("#3e3e3e"));
        }
    }

    @Override
    public int getItemCount()
    {
        //返回总item数目
        return category_list.size();
    }

    /**
     * The stored listener runs after the selected index has already been updated.
     */
    public void setOnItemClickListener(RecyclerViewUtil.RecyclerViewItemClickListener listener) {
        mParentClickListener = listener;
    }

    public void setOnItemLongClickListener(RecyclerViewUtil.RecyclerViewItemLongClickListener listener) {
        mParentLongClickListener = listener;
    }

    /**
     * The selection is stored before the outer listener is called, so that listener can read the
     * new index through getSelectedItemIndex.
     */
    @Override
    public void onItemClick(View view, int postion) {
        // current item click
        setCurSelectedItemIndex(postion);
        if (mParentClickListener != null) {
            mParentClickListener.onItemClick(view, postion);
        }
    }

    @Override
    public void onItemLongClick(View view, int postion) {
        if (mParentLongClickListener != null) {
            mParentLongClickListener.onItemLongClick(view, postion);
        }
    }

}
