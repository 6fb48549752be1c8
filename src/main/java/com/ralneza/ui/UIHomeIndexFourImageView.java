/*
 * Row of four square image cells, sized from the screen width and built from the first four items
 * passed to setData. Each image carries its item as a tag, and a click hands that item to the
 * registered OnImageClickListener, together with the is_sku flag from the last setData. The screen
 * width is read only once, in the constructor.
 */
package com.ralneza.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.braneza.ecmobile.protocol.Home_Index.Home_Index_Special_Item;
import com.ralneza.app.R;
import com.ralneza.contant.MeishiApp;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class UIHomeIndexFourImageView extends LinearLayout {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private WindowManager wm;
    /**
     * Screen width in pixels, taken at construction and not refreshed afterwards.
     */
    private int mSrcW;

    private static final int DEFAULT_COLUMN_NUMBER = 4;
    private List<View> mItemViews = new ArrayList<View>();
    private LinearLayout mViewRoot;

    private OnImageClickListener mListener;

    private boolean mIs_Sku;

    private ArrayList<Home_Index_Special_Item> 			mSpecailItem_list;

    public UIHomeIndexFourImageView(Context context) {
        this(context, null);
    }

    public UIHomeIndexFourImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UIHomeIndexFourImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext=context;
        mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mSrcW = wm.getDefaultDisplay().getWidth();

        initView();
    }

    private void initView() {
        View view = mLayoutInflater.inflate(R.layout.ui_home_index_four_imageview, this, true);
        mViewRoot = (LinearLayout) view.findViewById(R.id.ui_home_index_four_imageview_root);
    }

    public void setData(ArrayList<Home_Index_Special_Item> specailItemList, boolean is_sku) {

        mSpecailItem_list = specailItemList;
        mIs_Sku=is_sku;

        // specailItemList must be non-null. With fewer than four items, nothing is rebuilt and the
        // previous cells stay. Items past the fourth are ignored.
        if (mSpecailItem_list.size() >= DEFAULT_COLUMN_NUMBER) {
            mViewRoot.removeAllViews();

            // For example, 1080 px wide at density 3.0 gives (1080 - 12) / 4 = 267 px per cell.
            int nViewWidth = (mSrcW - dip2px(mContext, 4)) / DEFAULT_COLUMN_NUMBER;

            for (int i = 0; i < DEFAULT_COLUMN_NUMBER; i++) {

                Home_Index_Special_Item home_index_special_item = mSpecailItem_list.get(i);

                int layoutId = R.layout.ui_home_index_four_imageview_cell;
                View itemView = mLayoutInflater.inflate(layoutId, mViewRoot, false);
                RoundCornerImageView img = (RoundCornerImageView) itemView.findViewById(R.id.ui_home_index_four_imageview_cell_image);

                ImageLoader.getInstance().displayImage(home_index_special_item.image, img, MeishiApp.options);

                img.setOnClickListener(new UIHomeIndexFourImageView.OnImgClickEvent());
                // The tag is how the shared click handler finds the tapped item.
                img.setTag(home_index_special_item);

                mViewRoot.addView(itemView);
                // Called after addView. It replaces the cell root's layout params so that the cell
                // is a nViewWidth square.
                resetItemWidth(itemView, nViewWidth);
            }
        }
    }

    private class OnImgClickEvent implements View.OnClickListener {
        public OnImgClickEvent() {
        }

        public void onClick(View v) {
            RoundCornerImageView img = (RoundCornerImageView) v;
            Home_Index_Special_Item ItemData = (Home_Index_Special_Item) img.getTag();
            if(mListener!=null){
                // mIs_Sku is read at click time, so it holds the value from the latest setData.
                mListener.onImageClick(UIHomeIndexFourImageView.this, ItemData, mIs_Sku);
            }
        }
    }

    private void resetItemWidth(View itemView, int itemW) {
        LinearLayout itemViewRoot = (LinearLayout) itemView.findViewById(R.id.ui_home_index_four_imageview_cell_root);
        // LayoutParams resolves to LinearLayout.LayoutParams because this class extends
        // LinearLayout. Equal width and height make the cell square.
        LayoutParams lp = new LayoutParams(itemW, itemW);
        itemViewRoot.setLayoutParams(lp);
    }

    public void setOnImageClickListener(OnImageClickListener l) {
        mListener = l;
    }

    public interface OnImageClickListener {
        void onImageClick(UIHomeIndexFourImageView parent, Home_Index_Special_Item Item_data, boolean is_sku);
    }

    public int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel. For example, 4dp at density 1.5 gives 6.0 + 0.5 = 6.5,
        // which casts to 6.
        return (int) (dipValue * scale + 0.5f);
    }
}
