/*
 * Shows one goods filter as a title over a single-select group of check boxes and returns the
 * chosen key. setData builds one entry per filter item, keyed by the case key and case value
 * joined with a caret and labelled with the item's title, then hands the list to the group; reset
 * and getSelectedItemKeys pass straight through to the group.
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

public class UIFilterSingleItem extends LinearLayout {

    private TextView title;
    private SingleSelectCheckBoxs mSingleSelectCheckBoxs;
    private LayoutInflater mInflater;
    private Context mContext;

    public UIFilterSingleItem(Context context) {
        this(context, null);
    }

    public UIFilterSingleItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UIFilterSingleItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        InitView();
    }

    private  void InitView() {

        View v = mInflater.inflate(R.layout.ui_filter_single_item, this);
        title = (TextView) v.findViewById(R.id.ui_filter_single_item_title);
        mSingleSelectCheckBoxs = (SingleSelectCheckBoxs) v.findViewById(R.id.ui_filter_single_item_checkboxs);
    }

    public void setData (Goods_Filter goods_filter) {
        // A null filter leaves the view unchanged; a non-null one must carry a non-null item list.
        if (goods_filter != null) {
            title.setText(goods_filter.goods_filter_name);

            ArrayList<CheckBoxsData> attrData = new ArrayList<CheckBoxsData>();
            for (int i = 0; i < goods_filter.goods_filter_item.size(); i++) {
                Goods_Filter_Item subitem = goods_filter.goods_filter_item.get(i);
                CheckBoxsData item = new CheckBoxsData();
                // A case key "sort" with value "3" gives the key "sort^3", the form
                // getSelectedItemKeys returns.
                item.setKey(subitem.goods_filter_case_key + "^" + subitem.goods_filter_case_val);
                item.setValue(subitem.goods_filter_case_title);
                attrData.add(item);
            }
            mSingleSelectCheckBoxs.setData(attrData);
        }
    }

    public void reset () {
        mSingleSelectCheckBoxs.ClearAllItemViewSelectedStatus();
    }

    public ArrayList<String> getSelectedItemKeys() {
        return mSingleSelectCheckBoxs.getSelectedItemKeys();
    }
}
