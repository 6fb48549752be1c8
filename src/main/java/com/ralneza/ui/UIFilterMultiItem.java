/*
 * Shows one goods filter as a title over a multi-select group of check boxes and returns the keys
 * the user picked. setData turns each filter item into a check box entry whose key joins the
 * item's case key and case value with a caret and whose label is the item's title, then hands the
 * list to the group; reset and getSelectedItemKeys pass straight through to the group.
 */
package com.ralneza.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.Goods.Goods_Filter;
import com.braneza.ecmobile.protocol.Goods.Goods_Filter_Item;
import com.ralneza.app.R;

import java.util.ArrayList;

public class UIFilterMultiItem extends LinearLayout {

    private TextView title;
    private MultiSelectCheckBoxs mMultiSelectCheckBoxs;
    private LayoutInflater mInflater;
    private Context mContext;

    public UIFilterMultiItem(Context context) {
        this(context, null);
    }

    public UIFilterMultiItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UIFilterMultiItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        InitView();
    }

    private  void InitView() {

        View v = mInflater.inflate(R.layout.ui_filter_multi_item, this);
        title = (TextView) v.findViewById(R.id.ui_filter_multi_item_title);
        mMultiSelectCheckBoxs = (MultiSelectCheckBoxs) v.findViewById(R.id.ui_filter_multi_item_checkboxs);
    }

    public void setData (Goods_Filter goods_filter) {
        // A null filter leaves the view unchanged; a non-null one must carry a non-null item list.
        if (goods_filter != null) {
            title.setText(goods_filter.goods_filter_name);

            ArrayList<CheckBoxsData> attrData = new ArrayList<CheckBoxsData>();
            for (int i = 0; i < goods_filter.goods_filter_item.size(); i++) {
                Goods_Filter_Item subitem = goods_filter.goods_filter_item.get(i);
                CheckBoxsData item = new CheckBoxsData();
                // A case key "brand" with value "12" gives the key "brand^12", so both parts
                // travel in one string.
                item.setKey(subitem.goods_filter_case_key + "^" + subitem.goods_filter_case_val);
                item.setValue(subitem.goods_filter_case_title);
                attrData.add(item);
            }
            mMultiSelectCheckBoxs.setData(attrData);
        }
    }

    public void reset () {
        mMultiSelectCheckBoxs.ClearAllItemViewSelectedStatus();
    }

    public ArrayList<String> getSelectedItemKeys() {
        // Keys come back in the caret-joined form built in setData.
        return mMultiSelectCheckBoxs.getSeletedItemKeys();
    }
}
