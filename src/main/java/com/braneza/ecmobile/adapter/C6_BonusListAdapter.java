/*
 * Shows BONUS records as cells, each drawn by a UIBonusItem view beside a check image that mirrors
 * the record's selected flag. createCellView inflates the cell layout and createCellHolder looks
 * up its two child views. bindData then fills them from the inherited dataList at the given
 * position. setAdapterData swaps in a new list by reference.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.braneza.BeeFramework.adapter.BeeBaseAdapter;
import com.braneza.ecmobile.protocol.Bonus.BONUS;
import com.ralneza.app.R;
import com.ralneza.ui.UIBonusItem;

import java.util.ArrayList;

public class C6_BonusListAdapter extends BeeBaseAdapter
{
    public class RedPacketsHolder extends BeeBaseAdapter.BeeCellHolder
    {
        public UIBonusItem bonusItem;
        public ImageView checkbox;
    }
    
    public C6_BonusListAdapter(Context c, ArrayList data)
    {
        super(c, data);
    }
    
    public void setAdapterData(ArrayList datalist)
    {
        // Plain assignment stores the caller's list itself. Later changes to that list appear on
        // the next bind without calling this again.
        this.dataList = datalist;
    }
    
    @Override
    protected BeeBaseAdapter.BeeCellHolder createCellHolder(View cellView)
    {
        RedPacketsHolder cellHolder = new RedPacketsHolder();
        cellHolder.bonusItem = (UIBonusItem)cellView.findViewById(R.id.c6_bonus_item);
        cellHolder.checkbox = (ImageView)cellView.findViewById(R.id.c6_checkimage);
        return cellHolder;
    }

    @Override
    protected View bindData(int position, View cellView, ViewGroup parent, BeeBaseAdapter.BeeCellHolder h)
    {
        // The cast assumes every element of dataList is a BONUS. Any other type throws
        // ClassCastException here.
        BONUS bonus = (BONUS) dataList.get(position);
        RedPacketsHolder holder = (RedPacketsHolder)h;
        
        {
            holder.bonusItem.setData(bonus);
        }
        
        // Both branches set the image, so a reused cell never keeps the previous row's check
        // state.
        if (bonus.selected) {
            holder.checkbox.setImageResource(R.drawable.check_selected);
        }
        else {
            holder.checkbox.setImageResource(R.drawable.check_unselected);
        }

        return null;

    }

    @Override
    public View createCellView()
    {
        View cellView = mInflater.from(mContext).inflate(R.layout.c6_bonus_cell, null);
        return cellView;
    }

}
