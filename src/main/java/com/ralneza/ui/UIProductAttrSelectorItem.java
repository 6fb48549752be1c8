/*
 * Shows one product spec group as a title above a single-select row of checkboxes. setData builds
 * one CheckBoxsData per spec sub-item and stores the group's item_key_id as this view's tag. It
 * then calls RefreshUI, which derives each checkbox's checked and special state from the stored
 * Specs_Item. Selections reported by SingleSelectCheckBoxsEx are forwarded, together with the tag,
 * to the registered OnSubCheckBoxSelectListener.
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
import com.ralneza.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UIProductAttrSelectorItem extends LinearLayout implements
		SingleSelectCheckBoxsEx.OnSelectListener {
	private Context mContext;
	private TextView title;
	private Specs_Item mData;
	private SingleSelectCheckBoxsEx singleSelectCheckBoxs;
	private OnSubCheckBoxSelectListener mListener;

	public UIProductAttrSelectorItem(Context context) {
		this(context, null);
	}

	public UIProductAttrSelectorItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public UIProductAttrSelectorItem(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

		mContext = context;

		InitView();
	}

	private void InitView() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.ui_product_attr_selector_item, this);

		title = (TextView) view.findViewById(R.id.ui_product_attr_selector_item_title);
		singleSelectCheckBoxs = (SingleSelectCheckBoxsEx) view.findViewById(R.id.ui_product_attr_selector_item_checkboxs);

		singleSelectCheckBoxs.setOnSelectListener(this);
	}

	public void setData(Specs_Item specs_item) {

		title.setText(specs_item.item_key_name);

		ArrayList<CheckBoxsData> attrData = new ArrayList<CheckBoxsData>();
		for (int i = 0; i < specs_item.specs.size(); i++) {
			Specs_SubItem subitem = specs_item.specs.get(i);

			CheckBoxsData item = new CheckBoxsData();
			// The sub-item key is used as both key and value of the checkbox entry.
			item.setKey(subitem.key);
			item.setValue(subitem.key);

			attrData.add(item);
		}
		singleSelectCheckBoxs.setData(attrData);

		// onSelect reads this tag back and casts it to String, so item_key_id must be a String.
		setTag(specs_item.item_key_id);// 设置item_key_id

		mData = specs_item;

		RefreshUI();
	}

	// ///////////////////////
	// 控件事件
	// ///////////////////////

	public void setSubCheckBoxSelectListener(
			OnSubCheckBoxSelectListener listener) {
		mListener = listener;
	}

	public interface OnSubCheckBoxSelectListener {
		void onSubCheckBoxSelect(UIProductAttrSelectorItem view,
				String item_key_id, String key, boolean checked);
	}

	@Override
	public void onSelect(SingleSelectCheckBoxsEx view, String key,
			boolean checked) {
		// Before setData runs the tag is null, and null is what the listener receives.
		String item_key_id = (String) getTag();
		if (mListener != null)
			mListener.onSubCheckBoxSelect(this, item_key_id, key, checked);
	}

	/**
	 * Does nothing until setData has stored mData.
	 */
	public void RefreshUI() {
		if (mData != null) {
			int j;

			Map<String, Boolean> selectedStatMap = new HashMap<String, Boolean>();
			// Null sub-items are skipped, so they are absent from both maps.
			for (j = 0; j < mData.specs.size(); j++) {
				Specs_SubItem subItem = mData.specs.get(j);
				if (subItem != null) {
					// Example: keys S, M, L with is_selected true and selected_Key M give
					// {S:false, M:true, L:false}. With is_selected false, all three keys map to
					// false.
					if (mData.is_selected) {
						if (subItem.key.equals(mData.selected_Key)) {
							selectedStatMap.put(subItem.key, true);
						} else
							selectedStatMap.put(subItem.key, false);
					} else
						selectedStatMap.put(subItem.key, false);
				}
			}

			Map<String, Boolean> specialStatMap = new HashMap<String, Boolean>();
			for (j = 0; j < mData.specs.size(); j++) {
				Specs_SubItem subItem = mData.specs.get(j);
				if (subItem != null)
					specialStatMap.put(subItem.key, subItem.WidgetSpecailStataus);
			}

			singleSelectCheckBoxs.RefreshCheckBox(selectedStatMap, specialStatMap);
		}
	}

	/**
	 * Delegates by key and leaves mData untouched, so RefreshUI still rebuilds states from mData
	 * alone.
	 */
	public void setSelect(String key) {
		singleSelectCheckBoxs.SetSelectedItem(key);
	}
}
