/*
 * Lays out category buttons in a grid of four per row. setData clears the old rows and adds one
 * inflated row per four items, rounding up. Each filled cell stores its item as the button's tag,
 * loads the item's image through Universal Image Loader with the app-wide options, and shows the
 * item's name. The leftover cells in the last row are hidden. onClick reads the tag back and hands
 * the view and item to the listener.
 */
package com.ralneza.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.BeeFramework.view.RoundedWebImageView;
import com.braneza.ecmobile.protocol.Home_Index.Category_Child_Item;
import com.ralneza.app.R;
import com.ralneza.contant.MeishiApp;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class UISubCategoryView extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private LinearLayout container;

    public interface onSubCategoryButtonClickListener {
        void onSubCategoryButtonClick(View v, Category_Child_Item item);
    }

    private onSubCategoryButtonClickListener mListener;

    /**
     * This must match the number of button cells in the row layout, and the switch in addOneRow
     * has cases only for indices 0 to 3.
     */
    public static final int DEFAULT_COLUMN_NUMBER = 4;

    public UISubCategoryView(Context context) {
        this(context, null);
    }

    public UISubCategoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UISubCategoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public void setData(ArrayList<Category_Child_Item> list, onSubCategoryButtonClickListener listener) {
        // A null or empty list returns before removeAllViews, so the earlier rows and listener
        // stay in place.
        if(list == null || list.size() == 0) {
            return;
        }
        mListener = listener;
        removeAllViews();
        // Row count is a rounded-up division: 10 items gives 10 / 4 = 2 with remainder 2, so 3
        // rows, and the last row holds items 8 and 9 plus two hidden cells.
        int nMaxRow = list.size() / DEFAULT_COLUMN_NUMBER;
        if (list.size() % DEFAULT_COLUMN_NUMBER > 0) {
            ++nMaxRow;
        }
        for (int i = 0; i < nMaxRow; ++i) {
            addOneRow(i, list);
        }
    }

    private void addOneRow(int nRow, ArrayList<Category_Child_Item> list) {
        // The row is inflated unattached so its cells can be filled first; addView at the end of
        // the method attaches it.
        View viewRow = LayoutInflater.from(mContext).inflate(R.layout.ui_sub_category_cell, this, false);
        for (int i = 0; i < DEFAULT_COLUMN_NUMBER; ++i) {
            // Items fill rows left to right: row 2, column 1 maps to 2 * 4 + 1 = 9.
            int itemIndex = nRow * DEFAULT_COLUMN_NUMBER + i;
            // 获取按钮
            LinearLayout button;
            RoundedWebImageView imageView;
            TextView textView;
            switch (i) {
                case 0:
                    button = (LinearLayout) viewRow.findViewById(R.id.ui_sub_category_cell_button1);
                    imageView = (RoundedWebImageView) viewRow.findViewById(R.id.ui_sub_category_cell_button1_image);
                    textView = (TextView) viewRow.findViewById(R.id.ui_sub_category_cell_button1_text);
                    break;
                case 1:
                    button = (LinearLayout) viewRow.findViewById(R.id.ui_sub_category_cell_button2);
                    imageView = (RoundedWebImageView) viewRow.findViewById(R.id.ui_sub_category_cell_button2_image);
                    textView = (TextView) viewRow.findViewById(R.id.ui_sub_category_cell_button2_text);
                    break;
                case 2:
                    button = (LinearLayout) viewRow.findViewById(R.id.ui_sub_category_cell_button3);
                    imageView = (RoundedWebImageView) viewRow.findViewById(R.id.ui_sub_category_cell_button3_image);
                    textView = (TextView) viewRow.findViewById(R.id.ui_sub_category_cell_button3_text);
                    break;
                case 3:
                    button = (LinearLayout) viewRow.findViewById(R.id.ui_sub_category_cell_button4);
                    imageView = (RoundedWebImageView) viewRow.findViewById(R.id.ui_sub_category_cell_button4_image);
                    textView = (TextView) viewRow.findViewById(R.id.ui_sub_category_cell_button4_text);
                    break;
                default:
                    button = (LinearLayout) viewRow.findViewById(R.id.ui_sub_category_cell_button1);
                    imageView = (RoundedWebImageView) viewRow.findViewById(R.id.ui_sub_category_cell_button1_image);
                    textView = (TextView) viewRow.findViewById(R.id.ui_sub_category_cell_button1_text);
                    break;
            }
            // INVISIBLE rather than GONE keeps the empty cell's space, so the visible cells in a
            // short last row stay under the matching columns above.
            if(list.size() > itemIndex) {
                Category_Child_Item categoryChildItemInfo = list.get(itemIndex);
                button.setTag(categoryChildItemInfo);
                button.setOnClickListener(this);
                ImageLoader.getInstance().displayImage(categoryChildItemInfo.image, imageView, MeishiApp.options);
                textView.setText(categoryChildItemInfo.category_name);
            }else {
                // 不显示了
                button.setVisibility(View.INVISIBLE);
            }

        }
        addView(viewRow);
    }

    @Override
    public void onClick(View v) {
        // Only filled cells get both a tag and this click listener, so the tag read here is always
        // the cell's Category_Child_Item.
        if (mListener != null) {
            Category_Child_Item category_item = (Category_Child_Item) v.getTag();
            mListener.onSubCategoryButtonClick(v, category_item);
        }
    }
}
