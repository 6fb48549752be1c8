/*
 * Lays out labelled check boxes in rows of equal width and keeps at most one of them checked.
 * setData clears everything and calls initView, which inflates and measures each item to find the
 * widest one. It then works out how many items fit across the screen and lets addItem build the
 * rows. A key-to-0/1 map mirrors which box is checked, and a click on a box unchecks the others.
 * In no-cancel mode a checked box stops taking clicks, so tapping it can't untick it. The listener
 * hears about user clicks only, not about programmatic changes.
 */
package com.ralneza.ui;

import android.annotation.SuppressLint;
import android.content.Context;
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

public class SingleSelectCheckBoxsEx  extends LinearLayout{	
	
	private ArrayList<CheckBoxsData> mData = new ArrayList<CheckBoxsData>();
	private LinearLayout mLlytRoot;
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	
	
	/**
	 * Maps each item key to 1 when its box is checked and 0 otherwise; items with duplicate keys
	 * share one entry.
	 */
	private Map<String,Integer> mSelectStatus = new HashMap<String, Integer>();
	
	/**
	 * Starts at a floor of 172 px and is never reset, so the widest item from any earlier setData
	 * call still sets the width.
	 */
	private int maxItemW = MIN_ITEM_WIDTH;
	private List<View> mItemViews = new ArrayList<View>();
	private int maxOneRowItemCount = -1;
	private WindowManager wm;
	private boolean mNoCancelSelect = false;

	@SuppressLint("UseSparseArrays")
	private static final int MIN_ITEM_WIDTH = 172;
	private int mSrcW;
	public interface OnSelectListener{
		public void onSelect(SingleSelectCheckBoxsEx view,String Itemkey,boolean oCheck);
	}
	public OnSelectListener mOnSelectListener;
	
	public SingleSelectCheckBoxsEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Screen width in pixels, read once at construction.
		mSrcW = wm.getDefaultDisplay().getWidth();
		
	}
	
	public SingleSelectCheckBoxsEx(Context context, AttributeSet attrs) {
		this(context,attrs,0);
	}
	
	public SingleSelectCheckBoxsEx(Context context){
		this(context,null);
	}
	
	/**
	 * Inflates the root on every call; setData clears the previous root, items and status map
	 * first.
	 */
	private void initView(){
		// Inflating with this view as parent attaches the layout and returns this view, so
		// findViewById finds the new root. With empty data the root stays attached but holds no
		// rows.
		mLlytRoot = (LinearLayout) mLayoutInflater.inflate(R.layout.view_single_select_chk, this).findViewById(R.id.single_select_root);
		
		if(mData == null||mData.size() == 0)
		{
			return;
		}
		else
		{
			for(int i=0;i<mData.size();i++){
				CheckBoxsData item = mData.get(i);
				
				View itemView = mLayoutInflater.inflate(R.layout.item_single_select, null);
				UIAttrCheckBox chk = (UIAttrCheckBox)itemView.findViewById(R.id.single_select_chk_ex);
				chk.setOnClickListener(new OnChkClickEvent());
				chk.setText(item.getValue());
				chk.setTag(item.getKey());
				mItemViews.add(itemView);
				mSelectStatus.put(item.getKey(), 0);
				measureView(itemView);
				int width = itemView.getMeasuredWidth();
				if(width > maxItemW){
					maxItemW = width;
				}
				
			}
			// Columns per row: on a 1080 px screen at density 3, 16 dp is 48 px, so 1032 / 172
			// gives 6. If the widest item is 1100 px the quotient is 0, which is raised to 1.
			maxOneRowItemCount = ((mSrcW - dip2px(mContext, 16)) / maxItemW);
			if(maxOneRowItemCount==0)
				maxOneRowItemCount = 1;
			addItem();
		}
	}
	private void addItem(){
		
		// With 7 items and 3 per row this gives 2 full rows plus a last row of 1, with each item
		// 1032 / 3 = 344 px wide. Fewer items than one row makes rowCount 0.
		int rowCount = mItemViews.size() / maxOneRowItemCount;
		int lastRowItemCount = mItemViews.size() % maxOneRowItemCount;
		int itemW = (mSrcW - dip2px(mContext, 16)) / maxOneRowItemCount;
		for(int i=0;i<rowCount;i++){
			LinearLayout llytRow = getNewRow();
			for(int j=0;j<maxOneRowItemCount;j++){
				View itemView = mItemViews.get(maxOneRowItemCount*i + j);
				resetItemWidth(itemView,itemW);
				llytRow.addView(itemView);
			}
			mLlytRoot.addView(llytRow);
		}
		if(lastRowItemCount != 0 && rowCount >0){
			LinearLayout llytRow = getNewRow();
			for(int j=0;j<lastRowItemCount;j++){
				View itemView = mItemViews.get(maxOneRowItemCount*rowCount + j);
				resetItemWidth(itemView,itemW);
				llytRow.addView(itemView);
			}
			mLlytRoot.addView(llytRow);
			
		}else if(rowCount ==0){
			LinearLayout llytRow = getNewRow();
			for(int j=0;j<mData.size();j++){
				View itemView = mItemViews.get(j);
				resetItemWidth(itemView,itemW);
				llytRow.addView(itemView);
			}
			mLlytRoot.addView(llytRow);
		}
	}
	/**
	 * Sets the fixed width on the item's inner root, not on the item view itself.
	 */
	private void resetItemWidth(View itemView,int itemW){
		LinearLayout itemViewRoot = (LinearLayout)itemView.findViewById(R.id.item_single_select_root);
		LayoutParams lp = new LayoutParams(itemW, LayoutParams.MATCH_PARENT);
		itemViewRoot.setLayoutParams(lp);
	}
	private LinearLayout getNewRow(){
		LinearLayout llytRow = new LinearLayout(mContext);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		llytRow.setOrientation(LinearLayout.HORIZONTAL);
		llytRow.setLayoutParams(lp);
		
		return llytRow;
	}
	/**
	 * The view, item and status collections are cleared before initView because it appends to all
	 * three.
	 */
	public void setData(ArrayList<CheckBoxsData> data){
		mData = data;
		removeAllViews();
		mItemViews.clear();
		mSelectStatus.clear();
		initView();
	}
	
	private class OnChkClickEvent implements OnClickListener{
		/**
		 * A CheckBox toggles itself before its click listener runs, so isChecked here returns the
		 * new state.
		 */
		public void onClick(View v){
			UIAttrCheckBox chk  = (UIAttrCheckBox)v;
			String Itemkey = (String) chk.getTag();
			boolean bChecked = chk.isChecked();
			if(bChecked ){
				mSelectStatus.put(Itemkey, 1);
				if(mNoCancelSelect)
					chk.setClickable(false);
				
				notifyAllItemView(Itemkey);
			}
			else
				mSelectStatus.put(Itemkey, 0);
			
			if(mOnSelectListener != null){
				mOnSelectListener.onSelect(SingleSelectCheckBoxsEx.this, Itemkey,bChecked);
			}
				
		}
	}

	/**
	 * setChecked does not fire the click listener, so unchecking the other boxes causes no nested
	 * clicks or listener calls.
	 */
	private void notifyAllItemView(String selectKey){
		for (View view : mItemViews) {
			UIAttrCheckBox chk = (UIAttrCheckBox)view.findViewById(R.id.single_select_chk_ex);
			String itemKey = (String) chk.getTag();
			if(!itemKey.equals(selectKey))
			{
				chk.setChecked(false);
				if(mNoCancelSelect)
					chk.setClickable(true);
				mSelectStatus.put(itemKey, 0);
			}
		}
		
		
	}
    
    /**
     * Unchecks every box and sets every status to 0 without telling the listener.
     */
    public void ClearAllItemViewSelectedStatus(){
    	for (View view : mItemViews) {
			UIAttrCheckBox chk = (UIAttrCheckBox)view.findViewById(R.id.single_select_chk_ex);
			chk.setChecked(false);
			if(mNoCancelSelect)
				chk.setClickable(true);
		}
    	for (Map.Entry<String, Integer> entry : mSelectStatus.entrySet()) {  
    		entry.setValue(0);
    	}
    }
	public void setMode(boolean NoCancelSelected){
		mNoCancelSelect = NoCancelSelected;
	}
	public void setOnSelectListener(OnSelectListener l){
		mOnSelectListener = l;
	}
	
	/**
	 * Unspecified measure specs let the item report its natural size.
	 */
	public void  measureView(View v){
		if (v == null)
		    return;
		int w = View.MeasureSpec.makeMeasureSpec(0,
		    View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
		    View.MeasureSpec.UNSPECIFIED);
		v.measure(w, h);
		
	}
	/**
	 * Adds 0.5 before truncating in order to round: 5 dp at density 1.5 is 7.5, which gives 8 px.
	 */
	public int dip2px(Context context, float dipValue) {
	
		final float scale = context.getResources().getDisplayMetrics().density;

		return (int) (dipValue * scale + 0.5f);
	
	}
	/**
	 * The keys come out in HashMap order, not in on-screen order.
	 */
	public ArrayList<String> getSelectedItemKeys(){
		ArrayList<String> strKeys = new ArrayList<String>();
		for (Map.Entry<String, Integer> entry : mSelectStatus.entrySet()) {  
    		if(entry.getValue() == 1)
    		{
    			strKeys.add(entry.getKey());
    		}
    	}
		return strKeys;
	}
	/**
	 * Only items whose key is in the special map are touched. For those items the check map must
	 * hold the key too, because its Boolean is unboxed. The status map is left unchanged.
	 */
	public void RefreshCheckBox(Map<String,Boolean> CheckStatusMapData,Map<String,Boolean> SpeicalStatusMapData){
		for (View view : mItemViews) {
			UIAttrCheckBox chk = (UIAttrCheckBox)view.findViewById(R.id.single_select_chk_ex);
			String itemKey = (String) chk.getTag();
			if(SpeicalStatusMapData.containsKey(itemKey)){
				if(chk.getSpecialStatus() != SpeicalStatusMapData.get(itemKey))
					chk.setSpecialStatus(SpeicalStatusMapData.get(itemKey));
				if(chk.isChecked() != CheckStatusMapData.get(itemKey))
					chk.setChecked(CheckStatusMapData.get(itemKey));
			}
			
		
		}
	}
	
	/**
	 * Checks the first item with a matching key and clears the rest without calling the listener;
	 * an unknown key changes nothing.
	 */
	public void SetSelectedItem(String key){
		for (View view : mItemViews) {
			CheckBox chk = (CheckBox)view.findViewById(R.id.single_select_chk_ex);
			String itemKey = (String) chk.getTag();
			if(itemKey.equals(key))
			{
				chk.setChecked(true);
				if(mNoCancelSelect)
					chk.setClickable(false);
				mSelectStatus.put(itemKey, 1);
				notifyAllItemView(itemKey);
				break;
			}
		}
	
	}
}
