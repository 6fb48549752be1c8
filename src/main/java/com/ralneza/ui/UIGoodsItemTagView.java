/*
 * Draws a horizontal row of small rounded, colored labels, one for each tag. setData clears the
 * row and rebuilds it, and addTag builds each label.
 */
package com.ralneza.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.Goods.Goods_Tag;

import java.util.ArrayList;

public class UIGoodsItemTagView extends LinearLayout {

    private Context mContext;


    public UIGoodsItemTagView(Context context) {
        this(context, null);
    }

    public UIGoodsItemTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UIGoodsItemTagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * Clears the row with removeAllViews before adding, so calling this again replaces the labels
     * instead of stacking them. A null list leaves the row empty.
     */
    public void setData(ArrayList<Goods_Tag> tag_list) {
        removeAllViews();
        if (tag_list != null) {
            for (int i = 0; i < tag_list.size(); i ++) {
                addTag(tag_list.get(i));
            }
        }
    }

    public void addTag(Goods_Tag tag_item) {
        GradientDrawable background = new GradientDrawable();
        // The tag color comes without a leading '#', so one is prefixed here. A value that
        // Color.parseColor cannot read makes it throw.
        background.setColor(Color.parseColor("#" + tag_item.goods_tag_color));
        background.setCornerRadius(6.0f);
        TextView tv_tag = new TextView(mContext);
        tv_tag.setText(tag_item.goods_tag_name);
        tv_tag.setPadding(5, 2, 5, 2);
        tv_tag.setTextSize(11);
        tv_tag.setTextColor(Color.WHITE);
        tv_tag.setBackgroundDrawable(background);
        this.addView(tv_tag);
        // The label only has LinearLayout params after addView, so the 10 px right gap is set
        // after adding it.
        LinearLayout.LayoutParams lparams = (LinearLayout.LayoutParams)tv_tag.getLayoutParams();
        lparams.setMargins(0, 0, 10, 0);
        tv_tag.setLayoutParams(lparams);
    }
}
