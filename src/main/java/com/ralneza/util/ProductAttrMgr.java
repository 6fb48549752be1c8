/*
 * Builds one selector widget per product spec item plus a quantity editor under a parent view, and
 * keeps their enabled/disabled states and the quantity limit consistent with the spec combinations
 * listed in the loaded GoodsSpecs. setData must come first: it stores the data and caches the
 * largest stock count. InitSpecsWidgetList then creates the widgets, and the refresh methods
 * recompute which options are unavailable by building comma-joined keys and looking them up in
 * specs_list. Selection state lives on the shared Specs_Item objects (is_selected, selected_Key),
 * which the automatic-selection methods write and the getters read back.
 */
package com.ralneza.util;

import android.content.Context;
import android.view.ViewGroup;

import com.braneza.ecmobile.protocol.Goods.GoodsSpecs;
import com.braneza.ecmobile.protocol.Goods.Specs_FinalItem;
import com.braneza.ecmobile.protocol.Goods.Specs_Item;
import com.braneza.ecmobile.protocol.Goods.Specs_SubItem;
import com.braneza.ecmobile.protocol.Goods.Specs_Value_Item;
import com.ralneza.ui.UIProductAttrSelectorItem;
import com.ralneza.ui.UIProductNumberEditItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ProductAttrMgr {
	/**
	 * Stays 1 until setData runs; after that it holds the highest goods_number in specs_list,
	 * which can be 0 if every entry has no stock.
	 */
	private int mGlobalMaxGoodsNumber = 1;
	//存放Item Widget的Map，由GoodsAttr的item_key_id作为Key值索引
	private Map<String,UIProductAttrSelectorItem> WidgetMap = new HashMap<String,UIProductAttrSelectorItem>();
	private Context mContext;
	private GoodsSpecs mData;
	/**
	 * Assigned only in InitSpecsWidgetList, so RefreshAllWidgetsState and getGoodsNumber need that
	 * call to have run first.
	 */
	private UIProductNumberEditItem mUIProductNumberEditItem;
	public ProductAttrMgr(Context context){
		mContext = context;
	}
	
	public void setData(GoodsSpecs data){
		mData = data;
		mGlobalMaxGoodsNumber = getGobalMaxGoodsNumber();
	}
	
	
	private boolean isDataValid(){
		if(mData == null){
			return false;
		}
		return true;
	}
	
	/**
	 * Widgets are added in specs_item order, and the quantity editor is always added last. Nothing
	 * happens if setData has not supplied data.
	 */
	public void InitSpecsWidgetList(ViewGroup parentView,int goods_number,UIProductAttrSelectorItem.OnSubCheckBoxSelectListener listener){
		if(isDataValid()){
			for(int i=0;i<mData.specs_item.size();i++){
				Specs_Item item = mData.specs_item.get(i);
				UIProductAttrSelectorItem uiProductAttrSelectorItem = new UIProductAttrSelectorItem(mContext);
				uiProductAttrSelectorItem.setSubCheckBoxSelectListener(listener);
				uiProductAttrSelectorItem.setData(item);
			    parentView.addView(uiProductAttrSelectorItem);
			    WidgetMap.put(item.item_key_id, uiProductAttrSelectorItem);
			}
			UIProductNumberEditItem uiProductNumberEditItem = new UIProductNumberEditItem(mContext);
			uiProductNumberEditItem.setData(goods_number, mGlobalMaxGoodsNumber, null);
		    parentView.addView(uiProductNumberEditItem);
		    mUIProductNumberEditItem = uiProductNumberEditItem;
			InitWidgetState(mData);
		}
	}
	
	/**
	 * The parameter hides the field of the same name, but isDataValid still checks the field. A
	 * sub-option whose linked list (child for depth 0, parent otherwise) is empty is flagged
	 * unavailable (true) when no specs_list entry has exactly its key as text. For example, key
	 * "red" is flagged unless some entry's text is "red". Sub-options with linked options are
	 * reset to available.
	 */
	public void InitWidgetState(GoodsSpecs mData){
		if(isDataValid()){
			for(int i=0;i<mData.specs_item.size();i++){
				Map<String,Boolean> statMap = new HashMap<String,Boolean>();
				Specs_Item item = mData.specs_item.get(i);
				for(int j=0;j<item.specs.size();j++){
					Specs_SubItem subItem = item.specs.get(j);
					ArrayList<Specs_FinalItem> finalItemList;
					//第1级
					if(subItem.dept == 0){
						finalItemList = subItem.child;
					}
					else{//第2级
						finalItemList = subItem.parent;
					}
					if(finalItemList.size() == 0){
						Specs_Value_Item valueitem = getFinalSelectValue(subItem.key);
						subItem.WidgetSpecailStataus = (valueitem == null) ? true:false;
					}
					else{
						//默认情况下，统一为可选状态
						subItem.WidgetSpecailStataus = false;
					}
					statMap.put(subItem.key, subItem.WidgetSpecailStataus);
				}
				//选中组件
				if(WidgetMap.containsKey(item.item_key_id)){
					UIProductAttrSelectorItem uiProductAttrSelectorItem = WidgetMap.get(item.item_key_id);
					// The widget redraws from the flags set just above before any earlier
					// selection is reapplied.
					uiProductAttrSelectorItem.RefreshUI();//此时读取是全局的设定值，所以State由初始化值确定
					if(item.is_selected){
						uiProductAttrSelectorItem.setSelect(item.selected_Key);
					}
				}
			}
		}
	}
	
	
	/**
	 * Resets every flag and then narrows them once for each selected item. When several items are
	 * selected, the last selected item's pass decides the flags of the other items.
	 */
	public void RefreshAllWidgetsState(){
		if(isDataValid()){
			InitWidgetState(mData);
			for(int i=0;i<mData.specs_item.size();i++){
				Specs_Item item = mData.specs_item.get(i);
				if(item.is_selected){
					RefreshWidgetsStateBySelectKey(mData,item.item_key_id,item.selected_Key);
				}
			}
			mUIProductNumberEditItem.setMaxGoodsNumber(getMaxGoodsNumber());
		}
	}
	
	/**
	 * Every item except the selected one gets its flags recomputed from a two-part key. A depth-0
	 * option is placed first and a depth-1 option second. For example, option "red" (depth 0) with
	 * selection "L" gives "red,L", and option "L" (depth 1) with selection "red" gives "red,L".
	 * The option is flagged unavailable when no specs_list entry has that text.
	 */
	private void RefreshWidgetsStateBySelectKey(GoodsSpecs mData,String item_key_id,String SelectKey){
		for(int i=0;i<mData.specs_item.size();i++){
			Specs_Item item = mData.specs_item.get(i);
			if(!item.item_key_id.equals(item_key_id)){
				Map<String,Boolean> statMap = new HashMap<String,Boolean>();
				for(int j=0;j<item.specs.size();j++){
					String CompletedKey = "";
					Specs_SubItem subItem = item.specs.get(j);
					if(subItem.dept == 0){
						CompletedKey += subItem.key ;
						CompletedKey += "," ;
						CompletedKey += SelectKey;
					}
					else{
						CompletedKey += SelectKey;
						CompletedKey += "," ;
						CompletedKey += subItem.key ;
					}
					Specs_Value_Item valueitem = getFinalSelectValue(CompletedKey);
					subItem.WidgetSpecailStataus = (valueitem == null) ? true:false;
					statMap.put(subItem.key, subItem.WidgetSpecailStataus);
				}
				UIProductAttrSelectorItem uiProductAttrSelectorItem = WidgetMap.get(item.item_key_id);
				if(uiProductAttrSelectorItem != null){
					uiProductAttrSelectorItem.RefreshUI();
				}
			}
				
		}
	}
	
	/**
	 * Returns false when there are no spec items, and true only when every item is selected.
	 */
	public boolean IsAllSelected(){
		boolean stat = false;
		if(isDataValid() && mData.specs_item != null
				&& mData.specs_item.size() != 0){
			stat = true;
			for(int i=0;i<mData.specs_item.size();i++){
				Specs_Item item = mData.specs_item.get(i);
				stat = (item.is_selected) ? stat:false;
			}
		}
		return stat;
	}
	
	/**
	 * Joins, with spaces, the names of the items that are still unselected. Returns an empty
	 * string once everything is selected.
	 */
	public String getAllSpecs(){
		String strRetValue = "";
		if(isDataValid() && mData.specs_item != null
				&& mData.specs_item.size() != 0){
			for(int i=0;i<mData.specs_item.size();i++){
				Specs_Item item = mData.specs_item.get(i);
				if(!item.is_selected){
					if(strRetValue.length()>0){
						strRetValue+=" ";
					}
					strRetValue += item.item_key_name;
				}
			}
		}
		return strRetValue;
	}
	
	//返回mData中所有已选分类的key,以","区分
	public String getAllSelectedKey(){
		String strRetValue = "";
		if(isDataValid() && mData.specs_item != null
				&& mData.specs_item.size() != 0){
			for(int i=0;i<mData.specs_item.size();i++){
				Specs_Item item = mData.specs_item.get(i);
				if(item.is_selected){
					if(strRetValue.length()>0){
						strRetValue+=",";
					}
					strRetValue += item.selected_Key;
				}
			}
		}
		return strRetValue;
	}
	
	//返回mData中所有已选分类的key组成的最终key,以","区分
	public String getFinalSelectedKey(){
		String strRetValue = "";
		if(isDataValid() && mData.specs_item != null
				&& mData.specs_item.size() != 0){
			for(int i=0;i<mData.specs_item.size();i++){
				Specs_Item item = mData.specs_item.get(i);
				if(item.is_selected){
					if(strRetValue.length()>0){
						strRetValue+=",";
					}
					strRetValue += item.selected_Key;
				}
			}
		}
		return strRetValue;
	}
	
	/**
	 * Linear search for an exact, case-sensitive text match. Returns null for missing data, an
	 * empty list or no match.
	 */
	public Specs_Value_Item getFinalSelectValue(String finalkey){
		Specs_Value_Item item = null;
		if(!isDataValid()){
			return null;
		}
		else if( mData.specs_list == null){
			return null;
		}
		else if(mData.specs_list.size() == 0){
			return item;
		}
		for(int i=0;i<mData.specs_list.size();i++){
			item = mData.specs_list.get(i);
			if(item.specs_config_value_text.equals(finalkey)){
				return item;
			}
		}
		return null;
	}
	
	public Specs_Item findSpecsItem(String item_key_id){
		Specs_Item item = null;
		if(!isDataValid()){
			return null;
		}
		else if(mData.specs_item == null){
			return null;
		}
		else if(mData.specs_item.size() == 0){
			return item;
		}
		for(int i=0;i<mData.specs_item.size();i++){
			item = mData.specs_item.get(i);
			if(item.item_key_id.equals(item_key_id)){
				return item;
			}
		}
		return null;
	}
	
	/**
	 * Returns 1 when there is nothing to scan, so the quantity editor always has a limit of at
	 * least 1 in that case.
	 */
	private int getGobalMaxGoodsNumber(){
		int tempMaxGoodsNumber = 0;
		Specs_Value_Item item = null;
		if(!isDataValid()){
			return 1;
		}
		else if( mData.specs_list == null){
			return 1;
		}
		else if(mData.specs_list.size() == 0){
			return 1;
		}
		for(int i=0;i<mData.specs_list.size();i++){
			item = mData.specs_list.get(i);
			if(item.goods_number > tempMaxGoodsNumber){
				tempMaxGoodsNumber = item.goods_number;
			}
		}
		return tempMaxGoodsNumber;
	}
	
	/**
	 * Uses the stock of the exact combination only when every item is selected and the combination
	 * exists. Otherwise it falls back to the cached global maximum.
	 */
	public int getMaxGoodsNumber(){
		int maxNumber;
		if(IsAllSelected()){
			String finalKey = getFinalSelectedKey();
			Specs_Value_Item specsValueItem = getFinalSelectValue(finalKey);
			if(specsValueItem == null){
				maxNumber = mGlobalMaxGoodsNumber;
			}
			else{
				maxNumber = specsValueItem.goods_number;
			}
		}
		else{
			maxNumber = mGlobalMaxGoodsNumber;
		}
		return maxNumber;
	}
	
	/**
	 * Only the first two keys are used: the first matches depth-0 options, and the second matches
	 * depth-1 options, but only when there are at least two items. For example, ["red","L"] marks
	 * the item with option "red" as selected with key "red", and the item with option "L" with key
	 * "L". Items with no matching option keep their earlier state.
	 */
	private void refreshSelectState(String[] selectKey){
		if(isDataValid() && mData.specs_item != null
				&& mData.specs_item.size() != 0){
			String depth1key = selectKey[0];
			String depth2key = "";
			if(mData.specs_item.size() > 1 && selectKey.length > 1){
				depth2key = selectKey[1];
			}
			for(int i=0;i<mData.specs_item.size();i++){
				Specs_Item item = mData.specs_item.get(i);
				for(int j=0; j<item.specs.size();j++){
					Specs_SubItem subitem = item.specs.get(j);
					if(subitem.dept == 0 && subitem.key.equals(depth1key)){
						item.is_selected = true;
						item.selected_Key = depth1key;
					}
					if(subitem.dept == 1 && subitem.key.equals(depth2key)){
						item.is_selected = true;
						item.selected_Key = depth2key;
					}
				}
			}
		}
	}
	/**
	 * Entries look like "Color:red". An empty list or an unmatched combination falls back to
	 * automatic selection.
	 */
	public void SelectGoodsAutomatic(ArrayList<String> selectSpecs){
		if(selectSpecs.size() == 0 ){
			//没有指定规格时自动选择
			SelectFinalGoodsAutomatic();
			return;
		}
		ArrayList<String> convertedspces = ConvertSpecsContent(selectSpecs);
		Specs_Value_Item specsValueItem = FindSpecsValueItem(convertedspces);
		if(specsValueItem == null){
			//没找到，自动选择
			SelectFinalGoodsAutomatic();
		}
		else if(specsValueItem != null){
			//刷新选中状态
			String[] selectKeyList = specsValueItem.specs_config_value_text.split(",");
			refreshSelectState(selectKeyList);
		}
	}
	
	
	/**
	 * An entry matches when every comma-separated part of its text appears in specsData; extra
	 * values in specsData are ignored. For example, ["red","L","gift"] matches "red,L". The first
	 * match in list order wins.
	 */
	private Specs_Value_Item  FindSpecsValueItem(ArrayList<String> specsData){
		Specs_Value_Item itemSelect = null;
		if(!isDataValid()){
			return null;
		}
		else if(mData.specs_list == null){
			return null;
		}
		else if(mData.specs_list.size() == 0){
			return itemSelect;
		}
		for(int i=0;i<mData.specs_list.size();i++){
			Specs_Value_Item item = mData.specs_list.get(i);
			String[] specsList = item.specs_config_value_text.split(",");
			boolean bAllMatch = true;
			for(int j=0;j<specsList.length;j++){
				boolean bSingleMatch = false;
				String specItem = specsList[j];
				for(int k=0;k<specsData.size();k++){
					if(specItem.equals(specsData.get(k))){
						bSingleMatch = true;
						break;
					}
				}
				if(bSingleMatch == false){
					bAllMatch = false;
				}
			}
			if(bAllMatch){
				itemSelect = item;
				break;
			}
		}
		return itemSelect;
	}
	
	/**
	 * Keeps the text after the first colon, so "Color:red" becomes "red". An element that ends in
	 * a colon is skipped. The first element with no colon stops the scan, and everything after it
	 * is dropped.
	 */
	private ArrayList<String> ConvertSpecsContent(ArrayList<String> productSpecsData){
		ArrayList<String> RetSpecs = new ArrayList<String>();
		for(int i=0;i<productSpecsData.size();i++){
			String SpecsItem = productSpecsData.get(i);
			int index = SpecsItem.indexOf(':');
			if(index == -1){
				break;
			}
			if((index+1)<SpecsItem.length()){
				String specsContent = SpecsItem.substring(index+1);
				RetSpecs.add(specsContent);
			}
		}
		return RetSpecs;
	}
	
	/**
	 * With a single combination, it is selected only if it has stock. With several, each item that
	 * offers exactly one option is selected, and the joined keys are then passed through
	 * refreshSelectState.
	 */
	public void SelectFinalGoodsAutomatic(){
		Specs_Value_Item item;
		Specs_Value_Item itemSelect = null;
		String strSeletedKey = "";
		if(!isDataValid()){
			return ;
		}
		else if(mData.specs_list == null){
			return ;
		}
		else if(mData.specs_list.size() == 0){
			return ;
		}
		else if(mData.specs_list.size() == 1){
			item = mData.specs_list.get(0);
			if(item.goods_number > 0){
				itemSelect = item;
			}
			if(itemSelect != null){
				String[] selectKeyList = itemSelect.specs_config_value_text.split(",");
				refreshSelectState(selectKeyList);
			}
		}
		else{
			//直接查找只有一个SpecsItem的分类，直接设置选中
			for(int i=0;i<mData.specs_item.size();i++){
				Specs_Item specsItem = mData.specs_item.get(i);
				if(specsItem.specs.size() == 1){
					specsItem.is_selected = true;
					specsItem.selected_Key = specsItem.specs.get(0).key;
				}
			}
			strSeletedKey = getAllSelectedKey();
			if(!strSeletedKey.isEmpty()){
				String[] selectKeyList = strSeletedKey.split(",");
				refreshSelectState(selectKeyList);
			}
		}
	}

	/**
	 * Reads the quantity editor created in InitSpecsWidgetList.
	 */
	public int getGoodsNumber(){
		return mUIProductNumberEditItem.getGoodsNumber();
	}
}
