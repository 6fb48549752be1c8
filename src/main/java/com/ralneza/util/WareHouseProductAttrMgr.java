/*
 * Drives a warehouse product's multi-level spec selection: setData loads the spec groups
 * (specs_item) and the stock table (specs_list) and computes a global maximum quantity, then
 * InitSpecsWidgetList builds one selector widget per group plus a quantity editor and paints which
 * options have stock. Selections live on the group objects themselves (is_selected, selected_Key),
 * and combination keys joined by commas are matched exactly against specs_config_value_text in
 * specs_list. RefreshAllWidgetsState repaints stock states against the current selections and
 * resets the quantity limit. SelectGoodsAutomatic and SelectFinalGoodsAutomatic preselect options
 * from given specs, a single stock entry or single-option groups.
 */
package com.ralneza.util;

import android.content.Context;
import android.view.ViewGroup;

import com.braneza.ecmobile.protocol.WareHouse.Goods.WareHouseGoodsSpecs;
import com.braneza.ecmobile.protocol.WareHouse.Goods.WareHouseSpecs_FinalItem;
import com.braneza.ecmobile.protocol.WareHouse.Goods.WareHouseSpecs_Item;
import com.braneza.ecmobile.protocol.WareHouse.Goods.WareHouseSpecs_SubItem;
import com.braneza.ecmobile.protocol.WareHouse.Goods.WareHouseSpecs_Value_Item;
import com.ralneza.ui.UIProductNumberEditItem;
import com.ralneza.ui.UIWareHouseProductAttrSelectorItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

//本类主要实现仓库商品多规格的规格选择的UI界面初始化，以及选择一个规格后的处理逻辑
public class WareHouseProductAttrMgr {
	
	private Context mContext;	
    private int mGlobalMaxGoodsNumber;//如果不指定任何款式时，商品的最大数量是多少的全局数量，这个值在setData中初始化
    private Map<String, UIWareHouseProductAttrSelectorItem> WidgetMap = new HashMap<String, UIWareHouseProductAttrSelectorItem>();//用于记录多组规格选择UI界面的UI对象，用于后续操作
    private WareHouseGoodsSpecs mData;
    private int default_config_id;//默认选择的规格的id

    private UIProductNumberEditItem mUIProductNumberEditItem;//商品数量UI界面的UI对象，用于后续操作
    
	public WareHouseProductAttrMgr(Context context) {
		mContext = context;		
	}

	/**
	 * Must run before the other methods; until then mData is null and every data method returns
	 * early or a default. The global maximum is computed only here, so later changes to specs_list
	 * do not update it.
	 */
	public void setData(WareHouseGoodsSpecs data, int defaultConfigId) {
		mData = data;
		default_config_id = defaultConfigId;
		
		//mGlobalMaxGoodsNumber是可选商品配置中数量的最大值，如果商品配置规格有对应的数量，那么getMaxGoodsNumber将返回该指定配置组合所对应的数量
		//如果商品规格找不到对应的数量，那么就取默认的数量mGlobalMaxGoodsNumber
		mGlobalMaxGoodsNumber = this.getGobalMaxGoodsNumber();
	}
	
	private boolean isDataValid() {
		return mData != null;
	}
	
	//构造多层级的规格选择组合页面的UI部分
	public void InitSpecsWidgetList(ViewGroup parentView, int goods_number, UIWareHouseProductAttrSelectorItem.OnSubCheckBoxSelectListener onSubCheckBoxSelectListener, UIProductNumberEditItem.OnProductNumberChangeListener onProductNumberChangeListener) {
		// Without data no widgets are added and the quantity editor is never created.
		if(!isDataValid()) {
			return;
		}
		for(int i=0; i<mData.specs_item.size(); i++) {
			Map<String, Boolean> statMap = new HashMap<String, Boolean>();
			//规格大类item
			WareHouseSpecs_Item item = mData.specs_item.get(i);
			UIWareHouseProductAttrSelectorItem uiWareHouseProductAttrSelectorItem = new UIWareHouseProductAttrSelectorItem(mContext);
			uiWareHouseProductAttrSelectorItem.setSubCheckBoxSelectListener(onSubCheckBoxSelectListener);
			uiWareHouseProductAttrSelectorItem.setData(item);
			parentView.addView(uiWareHouseProductAttrSelectorItem);
			// Widgets are keyed by item_key_id so the refresh methods can find a group's selector;
			// two groups with the same id would leave only the last one in the map.
			WidgetMap.put(item.item_key_id, uiWareHouseProductAttrSelectorItem);
		}
		UIProductNumberEditItem uiProductNumberEditItem = new UIProductNumberEditItem(mContext);
		uiProductNumberEditItem.setWareHouseStyle();
		// The editor's upper bound starts at the global maximum over all combinations, since
		// nothing has been applied as a full selection yet.
		uiProductNumberEditItem.setData(goods_number, mGlobalMaxGoodsNumber, onProductNumberChangeListener);
		parentView.addView(uiProductNumberEditItem);
		mUIProductNumberEditItem = uiProductNumberEditItem;
        
		// Runs after every widget is in WidgetMap so its RefreshUI calls can find them.
		InitWidgetState(mData);//初始各种widget默认的状态配置		
	}
	//根据多组规格的组合表中的数据，为每一种组合配置对应的noStock状态。在默认状态或是选择某一种规格后调用，目的是更新各种选择中的noStock状态
 	public void InitWidgetState(WareHouseGoodsSpecs data) {
		if(!isDataValid()) {
			return;
		}
 		for(int i=0; i<data.specs_item.size(); i++) {
 			Map<String, Boolean> statMap = new HashMap<String, Boolean>();
 			WareHouseSpecs_Item item = data.specs_item.get(i);
 			for(int j=0; j<item.specs.size(); j++) {
 				boolean Disabled = true;
 				WareHouseSpecs_SubItem subItem = item.specs.get(j);
 				ArrayList<WareHouseSpecs_FinalItem> finalItemList;
 				// A dept 0 option is judged by its child list and any other depth by its parent
 				// list; the chosen list decides whether the option has stock.
 				if(subItem.dept == 0) {
 					finalItemList = subItem.child;
 				} else {
 					finalItemList = subItem.parent;
 				}
 				//对于最后一层级的组合选项，查找商品规格列表，看当前选中的组合是否有货
 				if(finalItemList.size() == 0) {
 					// With no linked combinations, the option's own key is looked up directly in
 					// specs_list; a missing entry or a goods_number of 0 or less disables it.
 					WareHouseSpecs_Value_Item valueitem = getFinalSelectValue(subItem.key);
 					if(valueitem == null) {
 						Disabled = true;
 						subItem.WidgetEnabled = false;
 					} else {
 						Disabled = valueitem.goods_number > 0 ? false : true;
 						subItem.WidgetEnabled = valueitem.goods_number > 0 ? true : false;
 					}
 				//对于中间层级，需要扫描它所有子节点的数量，只要有一个数量大于0，那么它就是有货可售的
 				} else {
 					// One entry with number above 0 is enough: numbers 0, 0 and 3 enable the
 					// option, while all 0 or negative leave it disabled.
 					for(int k=0; k<finalItemList.size(); k++) {
 						WareHouseSpecs_FinalItem finalItem = finalItemList.get(k);
 						if(finalItem.number > 0) {
 							Disabled = false;
 						}
 					}
 					subItem.WidgetEnabled = Disabled ? false : true;
 				}			
 				// statMap maps each option key to its enabled flag and is what the selector's
 				// RefreshUI receives.
 				statMap.put(subItem.key, subItem.WidgetEnabled);
 			}
 			if(WidgetMap.containsKey(item.item_key_id)){
 				UIWareHouseProductAttrSelectorItem uiWareHouseProductAttrSelectorItem = WidgetMap.get(item.item_key_id);
 				uiWareHouseProductAttrSelectorItem.RefreshUI(statMap);	
 				// Re-applying the stored key keeps the group's chosen option shown as selected
 				// after its states are repainted.
 				if(item.is_selected) {
					uiWareHouseProductAttrSelectorItem.setSelect(item.selected_Key);
				}
 			}				
 		}
	}
	//选择规格后调用，目的是更新各种选择中的noStock状态以及最大可购买数量
	public void RefreshAllWidgetsState() {	
		if(!isDataValid()) {
			return;
		}
		// The base pass runs first so the per-selection pass below can overwrite other groups'
		// states with combination-specific ones; reversing the order would lose that narrowing.
		InitWidgetState(mData);	
		for(int i=0; i<mData.specs_item.size(); i++) {//确保各种选择中的当前选择的状态不变
			WareHouseSpecs_Item item = mData.specs_item.get(i);
			if(item.is_selected) {
				// Each selected group narrows every other group: with group A set to a and B to b,
				// the call for A repaints B using combinations containing a, and the call for B
				// repaints A using combinations containing b.
				RefreshWidgetsStateBySelectKey(mData, item.item_key_id, item.selected_Key);
			}
		}
		// mUIProductNumberEditItem is set only by InitSpecsWidgetList, so that must have run
		// first.
		mUIProductNumberEditItem.setMaxGoodsNumber(getMaxGoodsNumber());
	}
	//此函数不单独调用，由RefreshAllWidgetsState函数在循环中调用，目的是更新各种选择中的noStock状态
	private void RefreshWidgetsStateBySelectKey(WareHouseGoodsSpecs data, String item_key_id, String SelectKey) {
		for(int i=0; i<data.specs_item.size(); i++) {
			WareHouseSpecs_Item specsItem = data.specs_item.get(i);
			// The group that owns the selection is skipped, so its own options keep the states
			// from InitWidgetState.
			if(!specsItem.item_key_id.equals(item_key_id)) {
				Map<String, Boolean> statMap = new HashMap<String, Boolean>();
				for(int j=0; j<specsItem.specs.size(); j++) {
					String CompletedKey = "";
					WareHouseSpecs_SubItem subItem = specsItem.specs.get(j);
					// Lookup is by exact string, so the dept 0 key is placed first either way:
					// option Red at dept 0 with selection XL gives Red,XL, and option XL at dept 1
					// with selection Red also gives Red,XL. Only two-part keys are built.
					if(subItem.dept == 0) {
						CompletedKey += subItem.key;
						CompletedKey += ",";
						CompletedKey += SelectKey;
					} else {
						CompletedKey += SelectKey;
						CompletedKey += ",";
						CompletedKey += subItem.key;
					}
					WareHouseSpecs_Value_Item specsValueItem = getFinalSelectValue(CompletedKey);
					// A combination missing from specs_list counts as out of stock.
					if(specsValueItem == null) {
						subItem.WidgetEnabled = false;
					} else {
						subItem.WidgetEnabled = (specsValueItem.goods_number > 0);
					}
					statMap.put(subItem.key, subItem.WidgetEnabled);
				}
				UIWareHouseProductAttrSelectorItem uiWareHouseProductAttrSelectorItem = WidgetMap.get(specsItem.item_key_id);
				if(uiWareHouseProductAttrSelectorItem != null) {
					uiWareHouseProductAttrSelectorItem.RefreshUI(statMap);	
				}
			}
		}			
	}
	
	public boolean IsAllSelected() {//判断所有的规格选择是否已经都选中
		if(!isDataValid()) {
			return false;
		}
		// A null or empty group list counts as not all selected, so getMaxGoodsNumber falls back
		// to the global maximum.
		if(mData.specs_item == null || mData.specs_item.size() == 0) {
			return false;
		}
		boolean allSelected = true;
		for(int i=0; i<mData.specs_item.size(); i++) {
			WareHouseSpecs_Item item = mData.specs_item.get(i);
			if(item.is_selected == false) {
				allSelected = false;
			}
		}
		return allSelected;
	}
	
	public String getAllSpecs() {//获得商品规格选择组合中  所有未选择的规格组合的组合名称
		String strRetValue = "";
		if(!isDataValid()) {
			return strRetValue;
		}
		if(mData.specs_item == null || mData.specs_item.size() == 0) {
			return strRetValue;
		}
		for(int i=0; i<mData.specs_item.size(); i++) {
			WareHouseSpecs_Item item = mData.specs_item.get(i);
			if(item.is_selected == false) {
				if(strRetValue.length() > 0) {
					strRetValue += " ";
				}
				// Names of unselected groups are joined by single spaces; with Color and Size both
				// unselected the result is Color Size.
				strRetValue += item.item_key_name;
			}
			
		}
		return strRetValue;
	}
	
	public String getAllSelectedKey() {//获得最多2层中 所有选中的子款式名称的所有组合，目前只支持最多2层
		String strRetValue = "";
		if(!isDataValid()) {
			return strRetValue;
		}
		if(mData.specs_item == null || mData.specs_item.size() == 0) {
			return strRetValue;
		}
		// Only selected groups contribute, joined by commas in group order, so a partial selection
		// gives a shorter key.
		for(int i=0; i<mData.specs_item.size(); i++) {
			WareHouseSpecs_Item item = mData.specs_item.get(i);
			if(item.is_selected == true) {
				if(strRetValue.length() > 0) {
					strRetValue += ",";
				}
				strRetValue += item.selected_Key;
			}			
		}
		return strRetValue;
	}
	
	public String getFinalSelectedKey() {//获得所有规格选择组合中所有选中的组合名称，这个组合名称和specs_list中的specs_config_value_text是对应的，可以在specs_list中找到对应的配置信息
		String strRetValue = "";
		if(!isDataValid()) {
			return strRetValue;
		}
		if(mData.specs_item == null || mData.specs_item.size() == 0) {
			return strRetValue;
		}
		// Builds the same comma-joined string as getAllSelectedKey. With Red selected in the first
		// group and XL in the second it returns Red,XL, which finds a stock entry only if
		// specs_list stores that exact order.
		for(int i=0; i<mData.specs_item.size(); i++) {
			WareHouseSpecs_Item item = mData.specs_item.get(i);
			if(item.is_selected == true) {
				if(strRetValue.length() > 0) {
					strRetValue += ",";
				}
				strRetValue += item.selected_Key;
			}			
		}
		return strRetValue;
	}
	//根据组合名称，在specs_list中找到对应的配置信息，如数量goods_number
	public WareHouseSpecs_Value_Item getFinalSelectValue(String finalkey) {
		if(!isDataValid()) {
			return null;
		}
		if(mData.specs_list == null) {
			return null;
		}
		if(mData.specs_list.size() == 0) {
			return null;
		}
		// Linear scan returning the first entry whose text equals the key exactly, or null when
		// none does.
		for(int i=0; i<mData.specs_list.size(); i++) {
			WareHouseSpecs_Value_Item item = mData.specs_list.get(i);
			if(item.specs_config_value_text.equals(finalkey)) {
				return item;
			}
		}
		return null;
	}
	//根据item_key_id，在规格层级中 找到对应的规格项
	public WareHouseSpecs_Item findSpecsItem(String item_key_id) {
		if(!isDataValid()) {
			return null;
		}
		if(mData.specs_item == null) {
			return null;
		}
		if(mData.specs_item.size() == 0) {
			return null;
		}
		// Returns the first group with an equal item_key_id, or null.
		for(int i=0; i<mData.specs_item.size(); i++) {
			WareHouseSpecs_Item item = mData.specs_item.get(i);
			if(item.item_key_id.equals(item_key_id)) {
				return item;
			}
		}
		return null;
	}

	private int getGobalMaxGoodsNumber() {//所有组合中对应的数量goods_number的最大值
		if(!isDataValid()) {
			return 1;
		}
		if(mData.specs_list == null) {
			return 1;
		}
		if(mData.specs_list.size() == 0) {
			return 1;
		}
		// Starts at 0, not 1, so if every goods_number is 0 or less the result is 0; with counts
		// 3, 0 and 7 it returns 7. The value 1 comes only from the early returns when there is no
		// stock table.
		int tempMaxGoodsNumber = 0;
		for(int index=0; index<mData.specs_list.size(); index++) {
			WareHouseSpecs_Value_Item item = mData.specs_list.get(index);
			if(item.goods_number > tempMaxGoodsNumber) {
				tempMaxGoodsNumber = item.goods_number;
	        }
		}		
		return tempMaxGoodsNumber;
	}
	
	public int getMaxGoodsNumber() {
		// Only a complete selection names one combination; if its key is not in specs_list the
		// global maximum is used.
		if(IsAllSelected()) {
			String finalKey = getFinalSelectedKey();
			WareHouseSpecs_Value_Item specsValueItem = getFinalSelectValue(finalKey);
			return (specsValueItem == null ? mGlobalMaxGoodsNumber : specsValueItem.goods_number);
		} else {
			return mGlobalMaxGoodsNumber;
		}
	}
	
	// 刷新已选状态
	private void refreshSelectState(String[] selectKey) {
		if(!isDataValid()) {
			return;
		}
		if(mData.specs_item == null || mData.specs_item.size() == 0) {
			return;
		}
		
		// selectKey 最多2个元素
		String depth1key = selectKey[0];
		String depth2key = "";
		// The second key is used only when there are at least two groups and a second element
		// exists; otherwise depth2key stays empty.
		if(mData.specs_item.size() > 1) {
			if(selectKey.length > 1) {
				depth2key = selectKey[1];
			}
		}
		
		for(int i=0; i<mData.specs_item.size(); i++) {
			WareHouseSpecs_Item item = mData.specs_item.get(i);
			for(int j=0;j < item.specs.size();j++)
			{
				WareHouseSpecs_SubItem subitem = item.specs.get(j);
				// A group is marked selected when it owns an option at the matching depth with
				// that key; groups with no match keep their previous state.
				if(subitem.dept == 0 && subitem.key.equals(depth1key)) {
					item.is_selected = true;;
					item.selected_Key = depth1key;
				}
				if(subitem.dept == 1 && subitem.key.equals(depth2key)) {
					item.is_selected = true;;
					item.selected_Key = depth2key;
				}
			}
		}		
	}
	
	//根据选中的规格，在商品规格中找到对应的商品，自动选中这些规格
	public void SelectGoodsAutomatic(ArrayList<String> selectSpecs) {
		// With no given specs, the choice falls to the stock table and single-option groups.
		if(selectSpecs.size() == 0) {
			// 没有已选规格时自动选择商品
			SelectFinalGoodsAutomatic();
			return;
		}
		
		// Given specs such as Color:Red are reduced to Red, then the first stock entry whose every
		// part is among them is applied; if none matches, the automatic choice is used instead.
		ArrayList<String> convertedspces = ConvertSpecsContent(selectSpecs);
		WareHouseSpecs_Value_Item specsValueItem = FindSpecsValueItem(convertedspces);
		if(specsValueItem == null) {
			SelectFinalGoodsAutomatic();
		} else {
			if(specsValueItem != null) {
				String[] selectKeyList = specsValueItem.specs_config_value_text.split(",");
				refreshSelectState(selectKeyList);
			}
		}
	}
	
	// 在specs_list中找到所有规格都包含在specsData中的配置
	private WareHouseSpecs_Value_Item FindSpecsValueItem(ArrayList<String> specsData) {
		WareHouseSpecs_Value_Item item = null;
		if(!isDataValid()) {
			return item;
		}
		if(mData.specs_list == null) {
			return item;
		}
		if(mData.specs_list.size() == 0) {
			return item;
		}
		WareHouseSpecs_Value_Item itemSelect = null;
		for(int i=0; i<mData.specs_list.size(); i++) {
			WareHouseSpecs_Value_Item item1 = mData.specs_list.get(i);			
			String[] specsList = item1.specs_config_value_text.split(",");
			
			boolean bAllMatch = true;
			// An entry matches only when each of its comma parts is in specsData, and extra values
			// there are ignored: with Red, XL and Cotton given, entry Red,XL matches. Stock is not
			// checked, and the first match in list order wins.
			for(int j=0; j<specsList.length; j++) {
				String specItem = specsList[j];
				boolean bSingleMatch = false;
				for(int k=0; k<specsData.size(); k++) {
					if(specItem.equals(specsData.get(k))) {
						bSingleMatch = true;
						break;
					}
				}
				if(bSingleMatch == false) {
					bAllMatch = false;
				}
			}
			if(bAllMatch) {
				itemSelect = item1;
				break;
			}
		}			
		return itemSelect;				
	}
	
	//取":"之后部分的商品规格内容
	private ArrayList<String> ConvertSpecsContent(ArrayList<String> productSpecsData) {
		ArrayList<String> RetSpecs = new ArrayList<String>();
		for(int i=0; i<productSpecsData.size(); i++) {
			String SpecsItem = productSpecsData.get(i);
			// Stops at the first entry with no colon, so later entries are dropped; an entry
			// ending in a colon is skipped.
			int index = SpecsItem.indexOf(':');
			if(index == -1) {
				break;
			}
			if((index + 1) < SpecsItem.length()) {
				String specsContent = SpecsItem.substring(index + 1);
				RetSpecs.add(specsContent);
			}
		}	
		return RetSpecs;
	}
		
	//自动选择商品：只有一种配置时，有库存则选中它；否则选中只有一个选项的规格
	public void SelectFinalGoodsAutomatic() {
		if(!isDataValid()) {
			return;
		}
		if(mData.specs_list == null) {
			return;
		}
		if(mData.specs_list.size() == 0) {
			return;
		}
		// A lone stock entry is selected only when its goods_number is above 0.
		if(mData.specs_list.size() == 1) {
			WareHouseSpecs_Value_Item item = mData.specs_list.get(0);
			WareHouseSpecs_Value_Item itemSelect = null;
			if(item.goods_number > 0) {//如果当前的库存 大于0，则认为是选中的商品
    			itemSelect = item;
    		}
			if(itemSelect != null) {
				String[] selectKeyList = itemSelect.specs_config_value_text.split(",");
				refreshSelectState(selectKeyList);
			}
		} else {
			// Groups with exactly one option are selected outright; their joined keys are then fed
			// back through refreshSelectState, which re-marks the groups owning those keys.
			for(int i=0; i<mData.specs_item.size(); i++) {
				WareHouseSpecs_Item item = mData.specs_item.get(i);
				if(item.specs.size() == 1) {
					item.is_selected = true;
					item.selected_Key = item.specs.get(0).key;
				}
			}
			String strSeletedKey = getAllSelectedKey();
			if(!strSeletedKey.isEmpty()) {
				String[] selectKeyList = strSeletedKey.split(",");
				refreshSelectState(selectKeyList);
			}
		}
	}
	
	//获取当前输入框中的数值
	public int getGoodsNumber() {
		// Needs InitSpecsWidgetList to have created the quantity editor first.
		return mUIProductNumberEditItem.getGoodsNumber();
	}	 
}
