/*
 * A strip of up to three quantity price tiers taken from the first three entries of the promotion
 * list. SetData fills row one, then row two only if a second entry exists, then row three only if
 * a third exists; entries after the third are ignored. A row title reads "≥min件" when max is 0 and
 * "min件-max件" otherwise, and each price is shown with two decimals. Rows without an entry are made
 * INVISIBLE, so they keep their space.
 */
package com.ralneza.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.WareHouse.Goods.WareHousePromotionNumberItem;
import com.ralneza.app.R;

import java.util.ArrayList;

public class UIWareHousePriceView extends LinearLayout {
    private Context mContext;
    private LinearLayout lv1_layout;
    private TextView lv1_title;
    private TextView lv1_price;
    private LinearLayout lv2_layout;
    private TextView lv2_title;
    private TextView lv2_price;
    private LinearLayout lv3_layout;
    private TextView lv3_title;
    private TextView lv3_price;

    public UIWareHousePriceView(Context context) {
        this(context, null);
    }

    public UIWareHousePriceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UIWareHousePriceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;

        InitView();
    }

    /**
     * Inflating into this attaches the layout's rows as children of the view, and the nine lookups
     * below cache them for SetData.
     */
    private void InitView() {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.ui_warehouse_price_view, this);
        lv1_layout = (LinearLayout) view.findViewById(R.id.ui_warehouse_price_view_lv1_layout);
        lv1_title = (TextView) view.findViewById(R.id.ui_warehouse_price_view_lv1_title);
        lv1_price = (TextView) view.findViewById(R.id.ui_warehouse_price_view_lv1_price);
        lv2_layout = (LinearLayout) view.findViewById(R.id.ui_warehouse_price_view_lv2_layout);
        lv2_title = (TextView) view.findViewById(R.id.ui_warehouse_price_view_lv2_title);
        lv2_price = (TextView) view.findViewById(R.id.ui_warehouse_price_view_lv2_price);
        lv3_layout = (LinearLayout) view.findViewById(R.id.ui_warehouse_price_view_lv3_layout);
        lv3_title = (TextView) view.findViewById(R.id.ui_warehouse_price_view_lv3_title);
        lv3_price = (TextView) view.findViewById(R.id.ui_warehouse_price_view_lv3_price);
    }

    /**
     * For example, entries (1, 9, 10.0) and (10, 0, 8.5) give row one "1件-9件" with 10.00, row two
     * "≥10件" with 8.50, and an invisible row three. A null or empty list leaves every row as it
     * was.
     */
    public void SetData(ArrayList<WareHousePromotionNumberItem> promotion_number_list) {
        if (promotion_number_list != null && promotion_number_list.size() > 0) {
            WareHousePromotionNumberItem item = promotion_number_list.get(0);
            // lv1 title
            if (item.promotion_number_min == 0) {
                lv1_title.setVisibility(View.GONE);
            } else if (item.promotion_number_max == 0) {
                lv1_title.setVisibility(View.VISIBLE);
                lv1_title.setText(String.format("≥%d件", item.promotion_number_min));
            } else {
                lv1_title.setVisibility(View.VISIBLE);
                lv1_title
                        .setText(String.format("%d件-%d件", item.promotion_number_min,
                                item.promotion_number_max));
            }
            // lv1 price
            lv1_price.setText(String.format("%.2f", item.promotion_number_price));

            if (promotion_number_list.size() > 1) {
                item = promotion_number_list.get(1);
                // lv2 title
                if (item.promotion_number_max == 0) {
                    lv2_title.setText(String.format("≥%d件", item.promotion_number_min));
                } else {
                    lv2_title.setText(String.format("%d件-%d件", item.promotion_number_min,
                            item.promotion_number_max));
                }
                // lv2 price
                lv2_price.setText(String.format("%.2f", item.promotion_number_price));
                lv2_layout.setVisibility(View.VISIBLE);

                if (promotion_number_list.size() > 2) {
                    item = promotion_number_list.get(2);
                    // lv3 title
                    if (item.promotion_number_max == 0) {
                        lv3_title.setText(String.format("≥%d件", item.promotion_number_min));
                    } else {
                        lv3_title.setText(String.format("%d件-%d件", item.promotion_number_min,
                                item.promotion_number_max));
                    }
                    // lv3 price
                    lv3_price.setText(String.format("%.2f", item.promotion_number_price));
                    lv3_layout.setVisibility(View.VISIBLE);
                } else {
                    lv3_layout.setVisibility(View.INVISIBLE);
                }
            } else {
                // With one entry the two lower rows are hidden, which also hides any tiers left
                // from an earlier call.
                lv2_layout.setVisibility(View.INVISIBLE);
                lv3_layout.setVisibility(View.INVISIBLE);
            }
        }
    }
}
