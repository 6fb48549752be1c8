/*
 * Shows one specification group as a title plus a single-choice row of checkboxes, built from
 * either of two spec item types, and passes each selection up together with the group's id.
 * setData stores the group's item_key_id in the view tag and onSelect reads it back, so setData
 * must run before a selection is forwarded; until then the tag is null and null is passed as the
 * group id. RefreshUI and setSelect hand their arguments straight to the checkbox row to enable
 * options or preselect one.
 */
package com.ralneza.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.Goods.Specs_Item;
import com.braneza.ecmobile.protocol.Goods.Specs_SubItem;
import com.braneza.ecmobile.protocol.WareHouse.Goods.WareHouseSpecs_Item;
import com.braneza.ecmobile.protocol.WareHouse.Goods.WareHouseSpecs_SubItem;
import com.ralneza.app.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * Acts as its own checkbox row's listener so it can attach the group id before forwarding a
 * selection.
 */
public class UIWareHouseProductAttrSelectorItem extends LinearLayout implements SingleSelectCheckBoxs.OnSelectListener
{
    private Context mContext;
    private TextView title;
    private SingleSelectCheckBoxs singleSelectCheckBoxs;

    private OnSubCheckBoxSelectListener mListener;

    public interface OnSubCheckBoxSelectListener
    {
        /**
         * BigItemKeyId is the item_key_id that setData stored in the tag, key is the option key
         * reported by the row, and bSelect is passed through unchanged.
         */
        void onSubCheckBoxSelect(UIWareHouseProductAttrSelectorItem view, String BigItemKeyId, String key, boolean bSelect);
    }

    public UIWareHouseProductAttrSelectorItem(Context context)
    {
        this(context, null);
    }

    public UIWareHouseProductAttrSelectorItem(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public UIWareHouseProductAttrSelectorItem(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        mContext = context;

        InitView();
    }

    /**
     * Inflates into this layout itself and registers this view with the row, so every row
     * selection arrives in onSelect.
     */
    private void InitView()
    {
        View v = LayoutInflater.from(mContext).inflate(R.layout.ui_warehouse_product_attr_selector_item, this);
        this.title = (TextView)v.findViewById(R.id.ui_warehouse_product_attr_selector_item_title);
        this.singleSelectCheckBoxs = (SingleSelectCheckBoxs)v.findViewById(R.id.ui_warehouse_product_attr_selector_item_checkboxs);
        this.singleSelectCheckBoxs.setOnSelectListener(this);
    }

    /**
     * Each sub-item becomes one checkbox whose key and value are both the sub-item's key, so
     * onSelect and setSelect deal in those keys. An empty specs list gives a row with no boxes.
     */
    public void setData(Specs_Item specs_item)
    {
        this.title.setText(specs_item.item_key_name);
        ArrayList<CheckBoxsData> attrData = new ArrayList<>();
        for (int i=0; i<specs_item.specs.size(); ++i)
        {
            Specs_SubItem attr = specs_item.specs.get(i);
            CheckBoxsData checkbox = new CheckBoxsData();
            checkbox.setKey(attr.key);
            checkbox.setValue(attr.key);
            attrData.add(checkbox);
        }
        this.singleSelectCheckBoxs.setData(attrData);
        // Stored here for onSelect to read back, because the row's callback does not carry the
        // group id.
        this.setTag(specs_item.item_key_id);
    }

    /**
     * Same mapping as the other overload, applied to the warehouse spec types.
     */
    public void setData(WareHouseSpecs_Item specs_item)
    {
        this.title.setText(specs_item.item_key_name);
        ArrayList<CheckBoxsData> attrData = new ArrayList<>();
        for (int i=0; i<specs_item.specs.size(); ++i)
        {
            WareHouseSpecs_SubItem attr = specs_item.specs.get(i);
            CheckBoxsData checkbox = new CheckBoxsData();
            checkbox.setKey(attr.key);
            checkbox.setValue(attr.key);
            attrData.add(checkbox);
        }
        this.singleSelectCheckBoxs.setData(attrData);
        this.setTag(specs_item.item_key_id);
    }

    public void setSubCheckBoxSelectListener(OnSubCheckBoxSelectListener listener)
    {
        this.mListener = listener;
    }

    @Override
    public void onSelect(SingleSelectCheckBoxs view, String key, boolean bSelect)
    {
        // Holds the id stored by setData; it is null if setData has not been called.
        String item_key_id = (String) this.getTag();
        if (this.mListener != null)
        {
            this.mListener.onSubCheckBoxSelect(this, item_key_id, key, bSelect);
        }
    }

    /**
     * The map goes to the row unchanged, and the row decides how each entry affects its boxes.
     */
    public void RefreshUI(Map<String, Boolean> EnableMapData)
    {
        this.singleSelectCheckBoxs.RefreshCheckBox(EnableMapData);
    }

    public void setSelect(String key)
    {
        this.singleSelectCheckBoxs.SetSelectedItem(key);
    }
}
