/*
 * Turns a list of key/value items into check boxes arranged in rows of equal-width cells sized to
 * the screen width, and records which keys are checked. setData clears earlier views and state,
 * then initView builds one item view per entry, measures the widest, works out how many fit per
 * row, and hands off to addItem to place them in horizontal rows. Each check box click writes 0 or
 * 1 for its key into mSelectStatus. getSeletedItemKeys reads that map, and
 * ClearAllItemViewSelectedStatus resets both the boxes and the map.
 */
package com.ralneza.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.ralneza.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiSelectCheckBoxs extends LinearLayout {

    private LayoutInflater mLayoutInflater;               //布局加载器
    private LinearLayout mLlytRoot;
    private Context mContext = null;
    private ArrayList<CheckBoxsData> mData = new ArrayList<CheckBoxsData>();
    private Map<String, Integer> mSelectStatus = new HashMap<String, Integer>(); // key->id,value->0:no selected,1:selected

    @SuppressLint("UseSparseArrays")
    private final static int MIN_ITEM_WIDTH = 172;
    /**
     * Default display width in pixels, read once in the constructor; all row math uses it rather
     * than this view's own width.
     */
    private int mSrcW;
    private int maxItemW = MIN_ITEM_WIDTH;
    private WindowManager wm;
    private List<View> mItemViews = new ArrayList<View>();
    /**
     * Stays -1 until initView computes it; addItem divides by it, so it must only run after that
     * computation.
     */
    private int maxOneRowItemCount = -1;

    //attribute
    private boolean bIsFilterItem = false;               //筛选项样式(默认false)

    public MultiSelectCheckBoxs(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext=context;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mSrcW= wm.getDefaultDisplay().getWidth();

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.MultiSelectCheckBoxs, defStyle, 0);

        int n = typedArray.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                // Index 0 of the styleable array is read as a boolean that picks the filter item
                // layout in initView.
                case 0:
                    bIsFilterItem = typedArray.getBoolean(attr, false);
                    break;
            }
        }

        typedArray.recycle();
    }

    public MultiSelectCheckBoxs(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiSelectCheckBoxs(Context context) {
        this(context, null);
    }

    private void initView() {
        View v = mLayoutInflater.inflate(R.layout.view_single_select_chk, this);
        mLlytRoot = (LinearLayout) v.findViewById(R.id.single_select_root);

        // The root is still inflated for null or empty data, so the view ends up with an empty
        // root and no rows.
        if (null==mData || mData.size()==0) {
            return;
        }

        int ItemLayout;

        if(bIsFilterItem){
            ItemLayout=R.layout.filter_item_single_select;
        }else{
            ItemLayout=R.layout.item_single_select;
        }

        for (int i = 0; i < mData.size(); i++) {
            CheckBoxsData item=mData.get(i);
            // Inflated without a parent so each item can later be added to whichever row addItem
            // builds.
            View itemView=mLayoutInflater.inflate(ItemLayout,null);
            CheckBox chk=(CheckBox)itemView.findViewById(R.id.single_select_chk);
            chk.setOnClickListener(new OnChkClickEvent());
            chk.setText(item.getValue());
            // The tag carries the key so the click handler can find the entry; items sharing a key
            // share one map entry.
            chk.setTag(item.getKey());
            mItemViews.add(itemView);
            mSelectStatus.put(item.getKey(),0);

            // Measured with unspecified specs to get each item's natural width before any row
            // width is forced on it.
            measureView(itemView);
            int width = itemView.getMeasuredWidth();
            if(width>maxItemW){
                maxItemW=width;
            }
        }

        // Example: width 1080 px at density 3 gives 16 dp = 48 px, so (1080 - 48) / 172 = 6 items
        // per row.
        maxOneRowItemCount = (mSrcW-dip2px(mContext,16))/maxItemW;

        // An item wider than the usable width makes the division 0; forcing 1 also keeps addItem
        // from dividing by zero.
        if(maxOneRowItemCount==0){
            maxOneRowItemCount=1;
        }

        addItem();
    }

    private void addItem(){
        // Example: 14 items at 6 per row gives rowCount 2 and lastRowItemCount 2; cells are then
        // 1032 / 6 = 172 px wide.
        int rowCount= mItemViews.size()/maxOneRowItemCount;
        int lastRowItemCount = mItemViews.size()%maxOneRowItemCount;
        int itemW=(mSrcW-dip2px(mContext,16))/maxOneRowItemCount;

        for(int i=0;i<rowCount;i++){
            LinearLayout llytRow=getNewRow();
            for(int j=0;j<maxOneRowItemCount;j++){
                View itemView=mItemViews.get(maxOneRowItemCount*i+j);
                resetItemWidth(itemView,itemW);

                llytRow.addView(itemView);
            }

            mLlytRoot.addView(llytRow);
        }

        //last row
        if(lastRowItemCount!=0 && rowCount>0){
            LinearLayout llytRow=getNewRow();
            for(int k=0;k<lastRowItemCount;k++){
                View itemView=mItemViews.get(maxOneRowItemCount*rowCount+k);
                resetItemWidth(itemView,itemW);

                llytRow.addView(itemView);
            }

            mLlytRoot.addView(llytRow);
        }else if(rowCount==0){  //less than one row count
            LinearLayout llytRow=getNewRow();

            // mData.size() equals mItemViews.size() here, because initView created one view per
            // entry.
            for(int j=0;j<mData.size();j++){
                View itemView=mItemViews.get(j);
                resetItemWidth(itemView,itemW);

                llytRow.addView(itemView);
            }

            mLlytRoot.addView(llytRow);
        }
    }

    private void resetItemWidth(View itemView,int itemW){
        // Both item layouts must contain this inner root; the cell width goes on it, not on the
        // inflated item view.
        LinearLayout itemViewRoot=(LinearLayout)itemView.findViewById(R.id.item_single_select_root);

        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(itemW, LayoutParams.MATCH_PARENT);
        itemViewRoot.setLayoutParams(lp);
    }

    private LinearLayout getNewRow(){
        LinearLayout llytRow=new LinearLayout(mContext);
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        llytRow.setOrientation(LinearLayout.HORIZONTAL);
        llytRow.setLayoutParams(lp);

        return llytRow;
    }

    /**
     * Each call drops the previous rows, items and selection states before building the new ones.
     */
    public void setData(ArrayList<CheckBoxsData> data){
        mData=data;
        // Removes the old root too, so initView can inflate a fresh one into this view.
        removeAllViews();
        mItemViews.clear();
        mSelectStatus.clear();
        initView();
    }

    public void ClearAllItemViewSelectedStatus(){
        for (View view : mItemViews) {
            CheckBox chk=(CheckBox)view.findViewById(R.id.single_select_chk);
            chk.setChecked(false);
        }

        //clear
        for (Map.Entry<String, Integer> entry : mSelectStatus.entrySet())
        {
            // Only values change during the loop, so the map is updated in place while iterating;
            // keys stay registered.
            entry.setValue(0);
        }
    }

    private class OnChkClickEvent implements OnClickListener{
        @Override
        public void onClick(View v) {
            // The box has already toggled when the click arrives, so isChecked gives the new
            // state; unknown keys are ignored.
            CheckBox chk=(CheckBox)v;
            boolean bChecked=chk.isChecked();
            String key=(String)chk.getTag();
            if(mSelectStatus.containsKey(key)){
                mSelectStatus.put(key, (bChecked ? 1:0));
            }
        }
    }

    public void measureView(View v) {
        if (v != null) {
            int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            v.measure(w, h);
        }
    }

    /**
     * Rounds to the nearest pixel: 10 dp at density 1.33 gives 13.3 + 0.5 = 13.8, truncated to 13.
     */
    public int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * Keys come back in HashMap iteration order, not in the order the items were shown.
     */
    public ArrayList<String> getSeletedItemKeys(){
        ArrayList<String> values=new ArrayList<String>();
        for (Map.Entry<String, Integer> entry : mSelectStatus.entrySet())
        {
            if(entry.getValue()==1){
                values.add(entry.getKey());
            }
        }

        return values;
    }
}
