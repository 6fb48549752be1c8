/*
 * Shows a price filter as a title with min and max fields and turns the typed numbers into a map
 * keyed by the filter's own case keys. setData ties each field to one filter item through its tag,
 * picking the min field by the min_price key. getValues parses both fields, puts them in order,
 * and writes only the non-empty ones under their item's key. With no earlier setData, or one with
 * fewer than two items, the map comes back empty.
 */
package com.ralneza.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.Goods.Goods_Filter;
import com.braneza.ecmobile.protocol.Goods.Goods_Filter_Item;
import com.ralneza.app.R;

import java.util.HashMap;
import java.util.Map;

public class UIFilterTextItem extends LinearLayout {

    private TextView title;
    private EditText edit_min;
    private EditText edit_max;
    private LayoutInflater mInflater;
    private Context mContext;

    /**
     * Filled by getValues, with -1 standing for an empty field.
     */
    private int mMinPrice,mMaxPrice;
    public static final String MIN_PRICE_KEY = "min_price";

    public UIFilterTextItem(Context context) {
        this(context, null);
    }

    public UIFilterTextItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UIFilterTextItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        InitView();
    }

    private void InitView() {

        View v = mInflater.inflate(R.layout.ui_filter_text_item, this);
        title = (TextView) v.findViewById(R.id.ui_filter_text_item_title);
        edit_min = (EditText) v.findViewById(R.id.ui_filter_text_item_min);
        edit_max = (EditText) v.findViewById(R.id.ui_filter_text_item_max);
    }

    public void setData(Goods_Filter goods_filter) {
        if (goods_filter != null) {
            title.setText(goods_filter.goods_filter_name);

            // Fewer than two items leaves both tags unset.
            if (goods_filter.goods_filter_item != null && goods_filter.goods_filter_item.size() >= 2 ) {
                Goods_Filter_Item itemFirst = goods_filter.goods_filter_item.get(0);
                Goods_Filter_Item itemSecond = goods_filter.goods_filter_item.get(1);

                // Whichever item has the min_price key goes to the min field; if neither has it,
                // list order decides.
                if (itemFirst.goods_filter_case_key.equals(MIN_PRICE_KEY)) {
                    edit_min.setTag(itemFirst);
                    edit_max.setTag(itemSecond);
                }else  if (itemSecond.goods_filter_case_key.equals(MIN_PRICE_KEY)) {
                    edit_min.setTag(itemSecond);
                    edit_max.setTag(itemFirst);
                }else {
                    edit_min.setTag(itemFirst);
                    edit_max.setTag(itemSecond);
                }
            }
        }
    }

    public void reset() {
        edit_min.setText("");
        edit_max.setText("");
    }

    public Map<String, Integer> getValues() {
        String strMin = edit_min.getText().toString();
        String strMax = edit_max.getText().toString();

        // Integer.parseInt throws NumberFormatException for text that is not an int.
        if (strMin.length() == 0) {
            mMinPrice = -1;
            if (strMax.length() == 0) {
                mMaxPrice = -1;
            } else {
                mMaxPrice = Integer.parseInt(strMax);
            }
        } else {
            int nMin = Integer.parseInt(strMin);
            if (strMax.length() == 0) {
                mMinPrice = nMin;
                mMaxPrice = -1;
            } else {
                int nMax = Integer.parseInt(strMax);
                // Reversed bounds are swapped: min 500 and max 100 give min 100 and max 500.
                if (nMin > nMax) {
                    mMinPrice = nMax;
                    mMaxPrice = nMin;
                } else {
                    mMinPrice = nMin;
                    mMaxPrice = nMax;
                }
            }
        }

        Map<String, Integer> priceSection = new HashMap<String, Integer>();

        // -1 marks an empty field, so that side is left out of the map.
        if (mMinPrice != -1 ) {
			Goods_Filter_Item item = (Goods_Filter_Item) edit_min.getTag();
			if (item != null) {
				// The key is the tagged item's case key, such as min_price for the min field.
				priceSection.put(item.goods_filter_case_key, mMinPrice);
			}
		}
        if (mMaxPrice != -1 ) {
			Goods_Filter_Item item = (Goods_Filter_Item) edit_max.getTag();
			if (item != null) {
				priceSection.put(item.goods_filter_case_key, mMaxPrice);
			}
		}

        return priceSection;
    }
}
