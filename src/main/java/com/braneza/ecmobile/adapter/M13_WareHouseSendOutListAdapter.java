/*
 * Backs a list of goods rows to send out from a warehouse. Each row has an image, a name, specs, a
 * price, a selection checkbox and a quantity stepper with a count field. Clicks on row children
 * don't change quantities here. One shared listener turns them into Message objects for the parent
 * Handler: a detail request, an UPDATE_PRICE message on a checkbox change, or a quantity change
 * request. An edit mode, toggled by SwitchMode, keeps selections in two maps keyed by recid. One
 * map saves the pre-edit state to restore on exit. The other holds the edits, and
 * notifyDataSetChanged reapplies it so that refreshed data keeps them.
 */
package com.braneza.ecmobile.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.WareHouse.SendOutList.SendOutGoodsItem;
import com.braneza.ecmobile.protocol.WareHouse.SendOutList.SendOutListSpecsKeyItem;
import com.ralneza.app.R;
import com.ralneza.contant.MeishiApp;
import com.ralneza.util.GoodsNameUtil;
import com.ralneza.util.PriceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class M13_WareHouseSendOutListAdapter extends BaseAdapter {
	/**
	 * Message.what codes for the parent handler. SHOW_DETAIL carries the goods item in obj. The
	 * other codes carry the numeric recid in arg1 and either a check state or a quantity in arg2.
	 */
	public static final int MSG_WAREHOUSE_SENDOUT_LIST_SHOW_DETAIL = 100;
	public static final int MSG_WAREHOUSE_SENDOUT_LIST_UPDATE_PRICE = 101;
	public static final int MSG_WAREHOUSE_SENDOUT_LIST_CHANGE_MODIFY = 102;
	public static final int MSG_WAREHOUSE_SENDOUT_LIST_CHANGE_MODIFY_EDIT = 103;	
	
	/**
	 * Each item's select value as it was when edit mode was entered, keyed by recid. It is
	 * restored into the items when edit mode is left.
	 */
	private Map<String,Integer> backup_select_Map;
	/**
	 * Selections made during edit mode per recid, 1 for selected and 0 for not.
	 * notifyDataSetChanged and getEditModeSelectedGoodsRecIds read them back.
	 */
	private Map<String,Integer> edit_select_Map;
	
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<SendOutGoodsItem> mList;
	private Handler mParentHandler;
	private boolean mIsEditMode = false;
	
    /**
     * One listener instance serves every clickable child of every row, and it tells them apart by
     * view class and tags.
     */
    private ItemOnClickListener mItemOnClickListener;    
	
	public M13_WareHouseSendOutListAdapter(Context context,Handler parentHandler,ArrayList<SendOutGoodsItem> list) {
		this.mContext = context;
		this.mList = list;
		mInflater = LayoutInflater.from(context);
		this.backup_select_Map = new HashMap<String,Integer>();
		this.edit_select_Map = new HashMap<String,Integer>();
		this.mParentHandler = parentHandler;
		this.mItemOnClickListener = new ItemOnClickListener();		
	}

	/**
	 * Swaps the backing list without refreshing, so callers must call notifyDataSetChanged
	 * afterwards. In edit mode that call also copies the saved edit selections onto the new items.
	 */
	public void setAdapterData(ArrayList<SendOutGoodsItem> list){
		this.mList = list;
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// An out-of-range position gives null instead of throwing.
		if (position < 0 || position >= mList.size())
			return null;
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row reuses its ViewHolder, so the findViewById lookups happen once per
		// inflated row.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = this.mInflater.inflate(R.layout.m13_warehouse_sendout_list_cell, null);
			holder.image = (ImageView)convertView.findViewById(R.id.m13_warehouse_sendout_list_cell_image);
			holder.text = (TextView)convertView.findViewById(R.id.m13_warehouse_sendout_list_cell_name);
			holder.price = (TextView)convertView.findViewById(R.id.m13_warehouse_sendout_list_cell_price);
			holder.specs = (TextView)convertView.findViewById(R.id.m13_warehouse_sendout_list_cell_specs);
			holder.select = (CheckBox)convertView.findViewById(R.id.m13_warehouse_sendout_list_cell_select);
			holder.min = (Button)convertView.findViewById(R.id.m13_warehouse_sendout_list_cell_min);
			holder.max = (Button)convertView.findViewById(R.id.m13_warehouse_sendout_list_cell_max);
			holder.editNum = (EditText)convertView.findViewById(R.id.m13_warehouse_sendout_list_cell_editNum);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		SendOutGoodsItem goodsItem = this.mList.get(position);

		// Clears the recycled picture first, so a reused row doesn't show the previous goods image
		// while the loader fetches this one.
		holder.image.setImageDrawable(null);
		ImageLoader.getInstance().displayImage(goodsItem.image, holder.image, MeishiApp.options);
		// The image and the name carry the whole goods item as their tag, and the click listener
		// passes it on as msg.obj for the detail view.
		holder.image.setTag(R.id.shopcart_widget_value, goodsItem);
		holder.image.setOnClickListener(this.mItemOnClickListener);
		
		GoodsNameUtil.ShowGoodsName(this.mContext, holder.text, goodsItem);
		holder.text.setTag(R.id.shopcart_widget_value, goodsItem);
		holder.text.setOnClickListener(this.mItemOnClickListener);
		
		// Appends each spec value with a trailing space after the label. For example, values red
		// and L give the label followed by "red L ", and an item with no specs shows just the
		// label.
		String strSpecs = "规格:";
		for(int specsIndex = 0;specsIndex < goodsItem.specs.size();++specsIndex)
		{
			SendOutListSpecsKeyItem keyitem = goodsItem.specs.get(specsIndex);
			strSpecs += keyitem.val;
			strSpecs += " ";	
		}
		holder.specs.setText(strSpecs);
		holder.price.setText(this.mContext.getString(R.string.general_page_currency) + PriceUtil.getFloatPrice(goodsItem.price));
		
		// The checkbox, the count field and both stepper buttons carry only the recid string, and
		// the listener looks the item up again by that id.
		holder.select.setTag(R.id.shopcart_widget_value, goodsItem.recid);
		holder.select.setOnClickListener(this.mItemOnClickListener);
		// Only select == 1 shows as checked; any other value shows unchecked.
		if(goodsItem.select == 1){
			holder.select.setChecked(true);
		}else{
			holder.select.setChecked(false);
		}

        holder.editNum.setTag(R.id.shopcart_widget_value, goodsItem.recid);
        holder.editNum.setOnClickListener(this.mItemOnClickListener);        
		holder.editNum.setText(String.valueOf(goodsItem.goods_number));

        // A second tag tells the two stepper buttons apart, since both are Buttons and are handled
        // by the same branch of the listener.
        holder.min.setTag(R.id.shopcart_widget_value, goodsItem.recid);
        holder.min.setTag(R.id.shopcart_widget_ext_value, "min");
		holder.min.setOnClickListener(this.mItemOnClickListener);

		
        holder.max.setTag(R.id.shopcart_widget_value, goodsItem.recid);
        holder.max.setTag(R.id.shopcart_widget_ext_value, "max");		
		holder.max.setOnClickListener(this.mItemOnClickListener);

		return convertView;
	}
	
	/**
	 * In edit mode, copies each saved edit selection onto the item with that recid before
	 * refreshing. This way a list replaced through setAdapterData keeps the user's edit-mode
	 * choices, while items with no entry keep their own select value.
	 */
	@Override
	public void notifyDataSetChanged(){
		//编辑状态下，需要把修改保存起来，不能使用后台的数据
		if(this.mIsEditMode){
			if(null != this.mList){
				for(int i = 0;i < this.mList.size();++i){
					SendOutGoodsItem goodsItem = this.mList.get(i);
					if(this.edit_select_Map.containsKey(goodsItem.recid)){
						goodsItem.select = this.edit_select_Map.get(goodsItem.recid);
					}
				}
			}
		}
	
		super.notifyDataSetChanged();
	}	

	private static class ViewHolder {
		private ImageView image;
		private TextView specs;
		private TextView text;
		private TextView price;
		private CheckBox select;
		
		EditText editNum;//商品数量
		
        Button min;//减
        Button max;//加
	}
	
	/**
	 * A single row type, matching the count of 1 in getViewTypeCount.
	 */
	@Override
	 public int getItemViewType(int position) {
		return 0;
	 }
	 
   @Override
    public int getViewTypeCount() {
		// Every row uses the same layout, so there is a single view type; a count of 0 is not allowed.
		return 1;
    }	
	
	/**
	 * Toggles edit mode. Entering saves every item's select value in backup_select_Map, then
	 * unchecks every item and records 0 for it in edit_select_Map, so edit mode starts with
	 * nothing selected. Leaving restores the saved value for each recid that was backed up; items
	 * added in the meantime keep their current value.
	 */
	public void SwitchMode(){
		if(!this.mIsEditMode){
			this.mIsEditMode = true;
			
			this.backup_select_Map.clear();
			this.edit_select_Map.clear();
			//把之前的选中和未选中状态，都保存為未选中
			for(int i = 0;i < this.mList.size();++i){
				SendOutGoodsItem goodsItem = this.mList.get(i);
				this.backup_select_Map.put(goodsItem.recid, goodsItem.select);
				goodsItem.select = 0;
				
				this.edit_select_Map.put(goodsItem.recid, 0);
			}			
		}else{
			this.mIsEditMode = false;
			//把之前选中和未选中的状态，还原
			for(int i = 0;i < this.mList.size();++i){
				SendOutGoodsItem goodsItem = this.mList.get(i);
				if(this.backup_select_Map.containsKey(goodsItem.recid)){
					int select = this.backup_select_Map.get(goodsItem.recid);
					goodsItem.select = select;
				}
			}	
		}
		
        // Calls the base refresh directly, skipping this class's override, because the items
        // already hold the wanted state.
        super.notifyDataSetChanged();		
	}
	
	/**
	 * Returns the goods_number of the first item whose recid matches, or 1 when no item matches.
	 */
	private int getGoodsNumber(String recid){
		int goods_number = 1;
		
		for(int i = 0;i < this.mList.size();++i){
			SendOutGoodsItem goodsItem = this.mList.get(i);
			if(goodsItem.recid.equals(recid)){
				goods_number = goodsItem.goods_number;
				break;
			}
		}
		return goods_number;
	}
	
	/**
	 * Sets select on the first item whose recid matches; with no match the list is left unchanged.
	 */
	private void InnerChangeCheckState(String recId,int checkState){
		for(int i = 0;i < this.mList.size();++i){
			SendOutGoodsItem goodsItem = this.mList.get(i);			
			if(goodsItem.recid.equals(recId)){				
				goodsItem.select = checkState;
				break;
			}
		}		
	}
	
    /**
     * Dispatches every row click by view class, so the order of the instanceof tests matters.
     * CheckBox is a Button subclass, and Button and EditText are TextView subclasses, so the more
     * specific classes are tested first. ImageView is not a TextView and is tested last.
     */
    private class ItemOnClickListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {
        	Object value = v.getTag(R.id.shopcart_widget_value);
        	//图片和名称的tag是商品对象，不是recid
        	String strRecId = value instanceof String ? (String)value : null;
        	int checkstate = 1;
        	
        	// By the time onClick runs, the click has already toggled the box, so checkstate is
        	// the new state: 1 for checked, 0 for not.
        	if(v instanceof CheckBox){
        		CheckBox GoodsCheckBox = (CheckBox)v;
        		if ( GoodsCheckBox.isChecked () == true ) {
        			checkstate = 1;
                }else{
                	checkstate = 0;
                }
        		
        		//编辑状态下，需要把check状态保存到edit_select_Map中
            	if(M13_WareHouseSendOutListAdapter.this.mIsEditMode){
	    			// In edit mode the new state is written to the edit map and the item before
	    			// the refresh, so the overriding notifyDataSetChanged reapplies it instead of
	    			// losing it. Both branches then send the same message, and Integer.parseInt
	    			// requires the recid to be a decimal integer string.
	    			M13_WareHouseSendOutListAdapter.this.edit_select_Map.put(strRecId, checkstate);
	    			M13_WareHouseSendOutListAdapter.this.InnerChangeCheckState(strRecId, checkstate);
	    			M13_WareHouseSendOutListAdapter.this.notifyDataSetChanged();	    			
		        	Message msg = new Message();
		        	msg.what = MSG_WAREHOUSE_SENDOUT_LIST_UPDATE_PRICE;
		        	msg.arg1 = Integer.parseInt(strRecId);
		        	msg.arg2 = checkstate;
		    		// sendMessage queues the message on the handler's looper, so the parent
		    		// handles it after this click returns.
		    		M13_WareHouseSendOutListAdapter.this.mParentHandler.sendMessage(msg);	            		
            	}else{
		        	Message msg = new Message();
		        	msg.what = MSG_WAREHOUSE_SENDOUT_LIST_UPDATE_PRICE;
		        	msg.arg1 = Integer.parseInt(strRecId);
		        	msg.arg2 = checkstate;
		    		M13_WareHouseSendOutListAdapter.this.mParentHandler.sendMessage(msg);	            		
            	}
        	}else if(v instanceof Button){        		
        		int goods_number = M13_WareHouseSendOutListAdapter.this.getGoodsNumber(strRecId);
        		        		
        		String extValue = (String) v.getTag(R.id.shopcart_widget_ext_value);
        		if (extValue.equals("min")) { // 减
                    // A decrease is sent only if the result stays above 0. For example, 2 becomes
                    // 1 and is sent, while 1 would become 0 and is dropped, so no request below 1
                    // is made.
                    if (--goods_number > 0) {
                        Message msg = new Message();
                        msg.what = MSG_WAREHOUSE_SENDOUT_LIST_CHANGE_MODIFY;
                        msg.arg1 = Integer.parseInt(strRecId);
                        msg.arg2 = goods_number;

                        // handleMessage is called directly, so the parent processes this request
                        // synchronously inside the click, unlike the queued checkbox message.
                        M13_WareHouseSendOutListAdapter.this.mParentHandler.handleMessage(msg);
                    }
                } else if (extValue.equals("max")) { // 加
                    // An increase is sent only while the result stays below 200. For example, 198
                    // becomes 199 and is sent, while 199 would become 200 and is dropped.
                    if (++goods_number < 200) {
                    	
                        Message msg = new Message();
                        msg.what = MSG_WAREHOUSE_SENDOUT_LIST_CHANGE_MODIFY;
                        msg.arg1 = Integer.parseInt(strRecId);
                        msg.arg2 = goods_number;

                        M13_WareHouseSendOutListAdapter.this.mParentHandler.handleMessage(msg);
                    }
                }
        		
        	}else if(v instanceof EditText){
        		int goods_number = M13_WareHouseSendOutListAdapter.this.getGoodsNumber(strRecId);
        		
        		Message msg = new Message();
				msg.what = MSG_WAREHOUSE_SENDOUT_LIST_CHANGE_MODIFY_EDIT;
				msg.arg1 = Integer.parseInt(strRecId);
				msg.arg2 = goods_number;
				M13_WareHouseSendOutListAdapter.this.mParentHandler.handleMessage(msg);
 
        	}else if(v instanceof TextView){
        		Message msg = new Message();
				msg.what = MSG_WAREHOUSE_SENDOUT_LIST_SHOW_DETAIL;
				msg.arg1 = 0;
				msg.obj = value;
				M13_WareHouseSendOutListAdapter.this.mParentHandler.handleMessage(msg);
        	}else if(v instanceof ImageView){
        		Message msg = new Message();
				msg.what = MSG_WAREHOUSE_SENDOUT_LIST_SHOW_DETAIL;
				msg.arg1 = 0;
				msg.obj = value;
				M13_WareHouseSendOutListAdapter.this.mParentHandler.handleMessage(msg);        		
        	}
        }       
    }
    
	public boolean IsEditMode(){
		return this.mIsEditMode;
	}
	
	/**
	 * Joins the recids whose edit state is 1, each preceded by a comma. For example, 12 and 15
	 * selected give ",12,15", in HashMap iteration order, which is not fixed. The result is an
	 * empty string outside edit mode or when nothing is selected.
	 */
	public String getEditModeSelectedGoodsRecIds(){
		String strAllIds = "";
		
		if(this.mIsEditMode){
			if(!this.edit_select_Map.isEmpty()){
			    Set<String> keys = this.edit_select_Map.keySet();
			    
			    for (String key: keys) {
			    	int select_state = this.edit_select_Map.get(key);
		    		if(select_state == 1){
			    		strAllIds += ",";
			    		strAllIds += key;
		    		}
			    }
			}
		}
		
		return strAllIds;
	}
	
	/**
	 * Acts only in edit mode. It sets every item and its edit map entry to 1 or 0, then refreshes
	 * through the base method because the two already agree.
	 */
	public void setAllSelected(boolean bSelected){
		if(this.mIsEditMode){
			for(int i = 0;i < this.mList.size();++i){
				SendOutGoodsItem goodsItem = this.mList.get(i);
				if(bSelected){
					goodsItem.select = 1;
					
	    			this.edit_select_Map.put(goodsItem.recid, 1);					
				}else{
					goodsItem.select = 0;
					
	    			this.edit_select_Map.put(goodsItem.recid, 0);	
				}
			}	
			
			super.notifyDataSetChanged();		
		}
	}
}
