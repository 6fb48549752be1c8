/*
 * A block that shows one group of value-added service options as a single-choice list. setData
 * takes the group title from the first item and turns each item into a key/label pair for the
 * embedded SingleSelectCheckBoxs. reset and getSelectedItemKeys pass straight through to that
 * widget to clear or read the selection.
 */
package com.ralneza.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.VAS.VasItem;
import com.ralneza.app.R;

import java.util.ArrayList;

public class UIVasItem extends LinearLayout {
    private Context mContext;
    private LayoutInflater mInflater;

    private TextView mTitle;
    private SingleSelectCheckBoxs mSingleSelectCheckBoxs;

    public UIVasItem(Context context) {
        this(context, null);
    }

    public UIVasItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UIVasItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;
        mInflater = LayoutInflater.from(mContext);

        InitView();
    }

    private void InitView() {
        // title
        View view = mInflater.inflate(R.layout.ui_vas_item, this);
        mTitle = (TextView) view.findViewById(R.id.ui_vas_item_title);

        // single select items
        mSingleSelectCheckBoxs = (SingleSelectCheckBoxs) view
                .findViewById(R.id.ui_vas_single_item_checkboxs);
    }

    /**
     * A null or empty list returns at once and leaves the previous title and options in place.
     */
    public void setData(ArrayList<VasItem> vas_list) {
        if (vas_list == null || vas_list.size() == 0) {
            return;
        }

        VasItem itemFirst = vas_list.get(0);

        int status = -1;
        // Switching on a String throws NullPointerException if type_name is null. Only the two
        // listed type names set the title; any other name leaves the title text unchanged.
        switch (itemFirst.type_name) {
        case "storage_service":
            status = 0;
            break;
        case "invite_service":
            status = 1;
            break;
        default:
            status = -1;
            break;
        }
        switch (status) {
        case 0:
            mTitle.setText(itemFirst.title);
            break;
        case 1:
            mTitle.setText(itemFirst.title);
            break;
        default:
            break;
        }

        ArrayList<CheckBoxsData> attrData = new ArrayList<>();
        // Each item becomes one option keyed by its numeric type. For example, service_charge 10,
        // validity_range 3 and service_unit "月" give the label "10元/3月".
        for (int i = 0; i < vas_list.size(); i++) {
            VasItem subitem = vas_list.get(i);
            CheckBoxsData checkBoxsData = new CheckBoxsData();
            checkBoxsData.setKey(String.valueOf(subitem.type));
            checkBoxsData.setValue(subitem.service_charge + "元/" + subitem.validity_range
                    + subitem.service_unit);
            attrData.add(checkBoxsData);
        }
        mSingleSelectCheckBoxs.setData(attrData);
    }

    public void reset() {
        mSingleSelectCheckBoxs.ClearAllItemViewSelectedStatus();
    }

    public ArrayList<String> getSelectedItemKeys() {
        return mSingleSelectCheckBoxs.getSelectedItemKeys();
    }
}
