/*
 * Fills the cells of a selectable bonus list on top of BeeBaseAdapter, which supplies dataList and
 * mContext. createCellView inflates a c6_bonus_cell, createCellHolder caches its BonusItem and
 * check image, and bindData pushes one BONUS record into that holder.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.braneza.BeeFramework.adapter.BeeBaseAdapter;
import com.braneza.ecmobile.protocol.Bonus.BONUS;
import com.ralneza.app.R;
import com.ralneza.ui.BonusItem;

import java.util.ArrayList;

public class C6_BonusAdapter extends BeeBaseAdapter {

    public C6_BonusAdapter(Context pContext, ArrayList datalist) {
        super(pContext, datalist);
    }

    @Override
    protected BeeBaseAdapter.BeeCellHolder createCellHolder(View cell) {
        RedPacketsHolder holder = new RedPacketsHolder();
        holder.bonusItem = (BonusItem) cell.findViewById(R.id.c6_bonus_item);
        holder.checkbox = (ImageView) cell.findViewById(R.id.c6_checkimage);
        return holder;
    }

    @Override
    protected View bindData(int position, View convertView, ViewGroup parent, BeeBaseAdapter.BeeCellHolder h) {
        // dataList is untyped here, so each element must be a BONUS or the cast throws.
        BONUS data = (BONUS) dataList.get(position);
        RedPacketsHolder holder = (RedPacketsHolder) h;
        holder.bonusItem.setData(data);
        // The check image is set in both branches, so a recycled cell never keeps the previous
        // record's selection state.
        if (data.selected == true)
            holder.checkbox.setImageResource(R.drawable.check_selected);
        else {
            holder.checkbox.setImageResource(R.drawable.check_unselected);
        }
        // Returns null after binding into the holder's views; the base class then shows the cell
        // view itself.
        return null;
    }

    @Override
    public View createCellView() {
        // Inflated with no parent, so the root layout params from the XML are not applied.
        return LayoutInflater.from(mContext).inflate(R.layout.c6_bonus_cell, null);
    }

    public class RedPacketsHolder extends BeeBaseAdapter.BeeCellHolder {
        public BonusItem bonusItem;
        public ImageView checkbox;
    }
}
