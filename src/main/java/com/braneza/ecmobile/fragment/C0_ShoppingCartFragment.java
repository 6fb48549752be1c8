/*
 * Shows the logged-in user's shopping cart as one list of supplier rows (type 0) and goods rows
 * (type 1) held in ShoppingCartModel.goods_list, with a footer for select-all, total price,
 * checkout and delete. Row taps, adapter events and NumberEditDialog results all arrive as
 * Messages on messageHandler, which flips the select flags in that shared list, redraws the
 * adapter, re-derives the select-all box and total, and sends the new state through the model.
 * Server replies come back to OnMessageResponse and are told apart by URL prefix: a list reply
 * rebuilds the adapter in setShopCart, a delete reply reloads the cart, and a quantity reply
 * patches one row. The model is created lazily by LoadShopCartData, which onResume calls, so the
 * methods that read shoppingCartModel.goods_list without a null check expect that load to have run
 * first. Edit mode swaps the checkout footer for a delete area, and leaving edit mode reloads the
 * cart.
 */
package com.braneza.ecmobile.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.Event;
import com.braneza.ecmobile.adapter.C0_ShoppingCartAdapter;
import com.braneza.ecmobile.model.ShoppingCartModel;
import com.braneza.ecmobile.protocol.Common.SESSIONv2;
import com.braneza.ecmobile.protocol.ShopCartV2.ShopCartListItem;
import com.braneza.ecmobile.protocol.ShopCartV2.ShopCartUpdateGoodsItem;
import com.braneza.ecmobile.protocol.ShopCartV2.cartdeleteResponse;
import com.braneza.ecmobile.protocol.ShopCartV2.cartupdateResponse;
import com.ralneza.app.B2_ProductDetailActivity;
import com.ralneza.app.C1_CheckOutActivity;
import com.ralneza.app.C8_WareHouseGoodsListActivity;
import com.ralneza.app.R;
import com.ralneza.ui.NumberEditDialog;
import com.ralneza.ui.XListViewCart;
import com.ralneza.util.PriceUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/*******************************************************************************************
 * 购物车
 ******************************************************************************************/
public class C0_ShoppingCartFragment extends BaseFragment implements BusinessResponse, View.OnClickListener, AdapterView.OnItemClickListener, XListViewCart.IXListViewListenerCart {

	/**
	 * 购物车数据
	 */
	private ShoppingCartModel shoppingCartModel;
	
	
	private View view;
	/**
	 * Read from the "isIncludeInActivity" argument; when true the back button finishes the host
	 * activity, otherwise the button is hidden.
	 */
	private boolean isIncludeInActivity = false;
	/**
	 * Replaced on every non-empty list load in setShopCart and null until the first one, which is
	 * why switchMode does nothing before then.
	 */
	private C0_ShoppingCartAdapter shopCarAdapter;
	
	/**
	 * 商品列表控件
	 */
	private XListViewCart xlistView;
	
	/**
	 * 跳转添加常购商品界面请求码
	 */
	private static final int REQUEST_ADD_FROME_WAREHOUSE = 1001;
	
	/**
	 * 跳转结算界面请求码
	 */
	private static final int REQUEST_CHECKORDER = 1002;
	
	/**
	 * Empty-state container; setShopCart and LoadShopCartData keep exactly one of this and
	 * shop_car_isnot visible.
	 */
	private FrameLayout shop_car_null;
	private FrameLayout shop_car_isnot;
	
	/**
	 * HeaderView 从常购商品添加
	 */
	private TextView empty_addfromwarehouse;
	/**
	 * Has the same view id as empty_addfromwarehouse, so both buttons are handled by the single
	 * c0_shopcart_addfromwarehouse_header_button case in onClick.
	 */
	private TextView header_addfromwarehouse;
	
	
	/**
	 * 编辑按钮
	 */
	private TextView btnEdit;
	
	
	/**
	 * FootView 删除选中商品
	 */
	private LinearLayout footer_deletegoods;
	
	/**
	 * FootView 计算总计
	 */
	private LinearLayout footer_total_layout;
	/**
	 * Shows the currency string plus the sum computed by setTotalPrice over the selected goods
	 * rows.
	 */
	private TextView footer_total;
	private View footer_fillview;	
	
	
	/**
	 * FootView 余额结算
	 */
	private LinearLayout footer_balance;
	/**
	 * 余额结算控件内容
	 */
	private TextView footer_balance_text;
	
	/**
	 * 全选checkbox
	 */
	private CheckBox selectAll;
	/**
	 * Tapping this layout toggles the checkbox by hand and then applies the new value to every
	 * goods row.
	 */
	private LinearLayout selectAllLayout;
	
	/**
	 * 返回
	 */
	private ImageView back;
	
	/**
	 * 是否是编辑模式
	 */
	private boolean mIsEditMode = false;
	
	/**
	 * 处理列表及对话框发来的消息
	 */
	public Handler messageHandler;
	
  	@Override
	public void onCreate(Bundle savedInstanceState) {
  		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Arguments are optional; without them the fragment acts as embedded and hides the back
		// button.
		Bundle bundle = getArguments();
		if (bundle != null) {
			isIncludeInActivity = bundle.getBoolean("isIncludeInActivity", false);
		}
		
		getResources();
		
		view = inflater.inflate(R.layout.c0_shopcart_fragment, null);
		
		//判断是购物车是否为空
		shop_car_null = (FrameLayout)view.findViewById(R.id.shop_car_null);
		shop_car_isnot = (FrameLayout)view.findViewById(R.id.shop_car_isnot);

		//从常购商品添加按钮(list为空时显示)
		empty_addfromwarehouse = (TextView)view.findViewById(R.id.c0_shopcart_addfromwarehouse_header_button);
		empty_addfromwarehouse.setOnClickListener(this);
		
		//列表
		xlistView = (XListViewCart)view.findViewById(R.id.shop_car_list);
		xlistView.setPullLoadEnable(false);//不允许加载更多
		xlistView.setRefreshTime();
		// Pull-to-refresh calls back into onRefresh, which reloads with bRefresh true; load-more
		// is disabled just above.
		xlistView.setXListViewListener(this,1);
		
		
		View viewFooter = LayoutInflater.from(getActivity()).inflate(R.layout.c0_shopcart_footer, null);
		xlistView.addFooterView(viewFooter);
		
		
		//列表HeaderView 
		View viewHeader = LayoutInflater.from(getActivity()).inflate(R.layout.c0_shopcart_addfromwarehouse_header, null);
		header_addfromwarehouse = (TextView)viewHeader.findViewById(R.id.c0_shopcart_addfromwarehouse_header_button);
		header_addfromwarehouse.setOnClickListener(this);
		// The header row shifts list positions, so onItemClick subtracts getHeaderViewsCount
		// before indexing the adapter.
		xlistView.addHeaderView(viewHeader);
		
		//编辑按钮/完成按钮
		btnEdit = (TextView)view.findViewById(R.id.top_view_edit);
		
		//底层删除区域
		footer_deletegoods = (LinearLayout)view.findViewById(R.id.shop_car_footer_deletegoods);
		footer_deletegoods.setOnClickListener(this);
		
		//底层合计区域
		footer_total_layout = (LinearLayout)view.findViewById(R.id.shop_cart_footer_total_layout);
		footer_total = (TextView)view.findViewById(R.id.shop_cart_footer_total);
		footer_fillview = (View)view.findViewById(R.id.shop_cart_footer_fillview);
		
		
		//底层结算区域
		footer_balance = (LinearLayout)view.findViewById(R.id.shop_car_footer_balance);
		footer_balance_text = (TextView)view.findViewById(R.id.shopcarfooter_settleaccounts_text);
		
		
		//全选
		selectAll = (CheckBox)view.findViewById(R.id.shop_cart_footer_selectall);
		selectAllLayout = (LinearLayout)view.findViewById(R.id.shop_cart_footer_selectall_layout);
		selectAllLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checkbox is flipped first and setAllSeleteState gets that new value, e.g.
				// unchecked becomes checked and every goods row is selected.
				boolean bSelected = selectAll.isChecked();
				selectAll.setChecked(!bSelected);
				setAllSeleteState(!bSelected);
			}
		});
		
		xlistView.setOnItemClickListener(this);
		
		
		//底部合计区域
		footer_total_layout.setOnClickListener(this);
		footer_fillview.setOnClickListener(this);
		
		//余额结算
		footer_balance.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//checkout
				if (getSelectedCount() == 0){
					ToastView toast = new ToastView(getActivity(), getString(R.string.shopcart_select_goods_warning));
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				else{
					CheckOrder();
				}
			}
			
		});

		// Message protocol: arg1 carries a goods, record or supplier id and arg2 a quantity or a
		// 1/0 selected flag, depending on what.
		messageHandler = new Handler() {
            public void handleMessage(Message msg) {
            	switch (msg.what) {
            	case R.id.shopcart_msg_goodsnumber_modify://商品数量被修改
            	{
            		// The local row is not changed here; updateGoodsNumber patches it only when a
            		// successful quantity reply arrives.
            		int goods_id = msg.arg1;
            		int new_number = msg.arg2;
            		if (shoppingCartModel != null){
            			shoppingCartModel.updateGoods(goods_id, new_number);
            		}
            	}
            		break;
            		
            		
            		
            	case R.id.shopcart_msg_goodsnumber_modify_edit://商品数量被编辑修改
            	{
            		int goods_id = msg.arg1;
            		int new_number = msg.arg2;
            		// Opens the quantity editor with the current number and no practical upper
            		// limit; the false flag marks a regular goods row, and the dialog reports back
            		// through this same handler.
            		NumberEditDialog editDialog = new NumberEditDialog(getActivity(), goods_id, new_number, Integer.MAX_VALUE, false, messageHandler);
            		editDialog.show();
            	}
            		break;
            		
            		
            		
            	// Same as the regular quantity case, but goes through the model's warehouse-goods
            	// update call.
            	case R.id.shopcart_msg_warehouse_goodsnumber_modify://常购商品数量被修改
            	{
            		int goods_id = msg.arg1;
            		int new_number = msg.arg2;
            		if (shoppingCartModel != null){
            			shoppingCartModel.updateWareHouseGoods(goods_id, new_number);
            		}
            	}
            		break;
            		
            		
            		
            	case R.id.shopcart_msg_warehouse_goodsnumber_modify_edit://常购商品数量被编辑修改
            	{
            		int goods_id = msg.arg1;
            		int new_number = msg.arg2;
            		// Passes true where the regular case passes false, so the completion case
            		// below can route on the Boolean in msg.obj.
            		NumberEditDialog warehouseEditDialog = new NumberEditDialog(getActivity(), goods_id, new_number, Integer.MAX_VALUE, true, messageHandler);
            		warehouseEditDialog.show();
            	}
            		break;
            		
            		
            		
            	case R.id.shopcart_msg_area_selected_changed://供应商被选中/取消选中
            	{
            		int supplier_id = msg.arg1;
            		int selectstate = msg.arg2;
            		// arg2 of 1 means selected, anything else means deselected.
            		setSupplierAllState(supplier_id, selectstate == 1 ? true : false);
            	}
            	break;
            	
            	case R.id.shopcart_msg_selected_changed://商品被选中/取消选中
            	{
            		// arg1 is the goods row's recid already parsed to an int, since Message args
            		// hold only ints.
            		int recid = msg.arg1;
            		int selectstate = msg.arg2;
            		
            		setGoodsSelectState(recid, selectstate == 1 ? true : false);
            	}
            		break;
            	
            	case R.id.shopcart_msg_show_detail:
            	{
                	Intent intent = new Intent(getActivity(), B2_ProductDetailActivity.class);
                	// obj must be the tapped ShopCartListItem; its goods_id and specs are handed
                	// to the detail screen.
                	ShopCartListItem goodsitem = (ShopCartListItem)msg.obj;
                	intent.putExtra("good_id", goodsitem.goods_id);
                	intent.putExtra("selected_specs", goodsitem.specs);
                	startActivity(intent);
        			getActivity().overridePendingTransition(
        					R.anim.anim_push_right_in,
        					R.anim.anim_push_right_out);
            	}
            		break;
            	case NumberEditDialog.MSG_CHANGE_MODIFY_EDIT_COMPLETED://修改商品数量(obj 表示是否为常购商品)
            	{
            		int goods_id = msg.arg1;
            		int new_number = msg.arg2;
            		// obj must be a Boolean; true sends the new number through the warehouse
            		// update, false through the regular one.
            		Boolean is_storage = (Boolean)msg.obj;
            		
            		if (is_storage){
            			if (shoppingCartModel != null){
                			shoppingCartModel.updateWareHouseGoods(goods_id, new_number);
                		}
            		}
            		else{
            			if (shoppingCartModel != null){
                			shoppingCartModel.updateGoods(goods_id, new_number);
                		}
            		}		
            	}
            		break;
            	default:
            		break;
            	}
            }
        };
		
		
        back = (ImageView) view.findViewById(R.id.top_view_back);
		// Back only finishes the activity when the fragment is hosted inside its own activity; as
		// an embedded page the button stays invisible.
		if (isIncludeInActivity) {
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					getActivity().finish();
				}
			});
		} else {
			back.setVisibility(View.INVISIBLE);
		}
		
		return view;	
	}
	
	//获取购物车数据
	private void LoadShopCartData(boolean bRefresh){
		// The model is made once and this fragment registered as its listener, so repeated loads
		// reuse the same model and goods_list.
		if ( shoppingCartModel == null ){
			shoppingCartModel = new ShoppingCartModel(getActivity());
			shoppingCartModel.addResponseListener(this);
			
		}
		
		// Without a login no request is made and the empty-cart state is shown directly.
		if (SESSIONv2.getInstance(getActivity()).isLogon()){
			shoppingCartModel.cartList(bRefresh);
		}
		else{
			shop_car_null.setVisibility(View.VISIBLE);
			shop_car_isnot.setVisibility(View.GONE);
		}
	}
	
	//判断购物车是否为空
	@SuppressLint("NewApi")
	public void setShopCart(){ 

		// Must run after the model exists, since goods_list is read with no null check.
		if(shoppingCartModel.goods_list.size() == 0 ){
			shop_car_null.setVisibility(View.VISIBLE);
			shop_car_isnot.setVisibility(View.GONE);
			
			// 购物车已经没有商品了
			if (mIsEditMode){
				// switchMode only acts when shopCarAdapter is non-null; leaving edit mode there
				// also calls LoadShopCartData(true), which issues another cart request.
				switchMode(false);
			}
		}else{
			shop_car_isnot.setVisibility(View.VISIBLE);
			shop_car_null.setVisibility(View.GONE);
			
			// A new adapter is built on every load, so edit mode must be re-applied through
			// switchMode(true) below. The adapter is only created when the list is non-empty.
			shopCarAdapter = new C0_ShoppingCartAdapter(getActivity(), shoppingCartModel.goods_list, messageHandler);
			xlistView.setAdapter(shopCarAdapter);
			shopCarAdapter.notifyDataSetChanged();
			
			// Passing the current mode takes the "repeat" branch of switchMode. That re-applies
			// edit mode to the new adapter without reloading.
			if (mIsEditMode){
				switchMode(true);
			}
			
			//刷新全选CheckBox状态
			refreshSelectAllCheckBoxState();
			
			//刷新总价
			setTotalPrice();
		}
	}
	
	/**
	 * Finds the first goods row whose recid string equals the reply's recid and sets its quantity;
	 * with no match the list is unchanged, but the adapter is still redrawn and the total
	 * recomputed.
	 */
	private void updateGoodsNumber(ShopCartUpdateGoodsItem cart_goods){
		
		if (shoppingCartModel.goods_list != null){
			
			for (int i = 0; i < shoppingCartModel.goods_list.size(); i++){
				ShopCartListItem listItem = shoppingCartModel.goods_list.get(i);
	    		if (listItem != null && listItem.type == 1){
	    			if (cart_goods.recid.contentEquals(listItem.recid)){
	    				listItem.goods_number = cart_goods.goods_number;
	    				break;
	    			}
	    		}
			}
		}
		
		if (shopCarAdapter != null){
			shopCarAdapter.notifyDataSetChanged();
		}
		
		setTotalPrice();
	}
	
	//处理网络请求返回
	@SuppressLint("NewApi")
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) {
		
		// Replies are matched by URL prefix, so query strings after the path do not affect which
		// branch runs.
		if(url.startsWith(Constants.getServiceHostForV2() + "/V3ShoppingCart/ShoppingCartWaresList")){
			
			xlistView.stopRefresh();
			xlistView.setRefreshTime();
			// The edit button is wired only here, so it does nothing until the first list reply
			// arrives.
			btnEdit.setOnClickListener(this);
			setShopCart();
			
			// 购物车商品数量变化
			EventBus.getDefault().post(new Event.ShopCartNumberChangeEvent());
		}else if ( url.startsWith( Constants.getServiceHostForV2() + "/V2Cart/DelCartWares" ) ){
			
			// A JSON parse failure is only printed; the status fields are read afterwards in any
			// case.
			cartdeleteResponse response = new cartdeleteResponse();
			try {
				response.fromJson(jo);
			} catch (JSONException e) {

				e.printStackTrace();
			}
			
			// On failure the server's error text is shown; in both outcomes the cart is then
			// reloaded with bRefresh true so the list matches the server.
			if ( response.status.succeed != 1 ){//提交失败
				ToastView toast = new ToastView(getActivity(), response.status.error_desc);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

			//刷新界面
			LoadShopCartData(true);

		}
		else if ( url.startsWith(Constants.getServiceHostForV2() + "/V2Cart/ModifyCartWaresNumber") ) {
			cartupdateResponse response = new cartupdateResponse();
			try {
				response.fromJson(jo);
			}
			catch (JSONException e) {

				e.printStackTrace();
			}
			if (response.status.succeed == 1) {

				updateGoodsNumber(response.cart_goods);
			}
			else {
				ToastView toast = new ToastView(getActivity(), response.status.error_desc);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}

		else if ( url.startsWith(Constants.getServiceHostForV2() + "/V3ShoppingCart/ModifyUserStorageWaresNumber") ) {
			cartupdateResponse response = new cartupdateResponse();
			try {
				response.fromJson(jo);
			}
			catch (JSONException e) {

				e.printStackTrace();
			}
			if (response.status.succeed == 1) {

				updateGoodsNumber(response.cart_goods);
			}
			else {
				ToastView toast = new ToastView(getActivity(), response.status.error_desc);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
		else if ( url.startsWith(Constants.getServiceHostForV2() + "/V2Cart/SetCartSelectWares") ) {


		}
	}

	/*******************************************************************************************
	 * 下拉刷新相关
	 ******************************************************************************************/
	@Override
	public void onRefresh(int id) {
		// Pull-to-refresh always reloads the whole cart with bRefresh true.
		LoadShopCartData(true);
	}
	
	@Override
	public void onLoadMore(int id) {
		
	}
	
	/*******************************************************************************************
	 * fragment显示和隐藏相关
	 ******************************************************************************************/
	@Override
	public void onHiddenChanged(boolean hidden) {
		// Forwards show/hide from fragment transactions to the lifecycle methods, so re-showing
		// the page reloads the cart through onResume.
		super.onHiddenChanged(hidden);
		if (hidden) {
			onPause();
		} else {
			onResume();
		}
	}
	
	//启动其他activity返回时
	@SuppressLint("NewApi")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The switch compares resultCode with the two request-code constants; either match reloads
		// the cart with bRefresh false.
		switch(resultCode){
		case REQUEST_ADD_FROME_WAREHOUSE://添加常购商品返回
			LoadShopCartData(false);
			break;
		case REQUEST_CHECKORDER://提交订单返回
			LoadShopCartData(false);
			break;
		}
	}
	
	//恢复显示时加载购物车数据
	@Override
	public void onResume() {
		super.onResume();
		
		{
			// The cart is reloaded each time the fragment resumes or is shown again.
			LoadShopCartData(false);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * ClickListener
	 */
	@Override
	public void onClick(View v) {
		// Both "add from warehouse" buttons share one id and land in the first case.
		switch(v.getId()){
		case R.id.c0_shopcart_addfromwarehouse_header_button:
			addFromWareHouse();
			break;
			
		case R.id.top_view_edit:
			// Toggles edit mode; switchMode ignores this until the adapter exists.
			switchMode(!mIsEditMode);
			break;
			
		case R.id.shop_car_footer_deletegoods:
			delteSeletedGoods();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		
		// Positions count the header rows; subtracting them and checking the range skips taps on
		// the header and footer.
		int index = position - xlistView.getHeaderViewsCount();
		
		if (index >= 0 && index < shopCarAdapter.getCount()) {
			
			ShopCartListItem item = (ShopCartListItem)shopCarAdapter.getItem(index);
			
			// Supplier rows (type 0) flip their own flag and then ask the handler to apply it to
			// every goods row of that supplier; goods rows (type 1) flip only themselves.
			switch (item.type){
			case 0:
			{
				if (item.select == 1){
					item.select = 0;
				}
				else{
					item.select = 1;
				}
				
				Message msgSupplier = new Message();
		    	msgSupplier.what = R.id.shopcart_msg_area_selected_changed;
		    	msgSupplier.arg1 = item.suppliers_id;
		        msgSupplier.arg2 = item.select;
				// sendMessage queues the message, so the list update runs after this method
				// returns.
				messageHandler.sendMessage(msgSupplier);
			}
				break;
				
			case 1:
			{
				if (item.select == 1){
					item.select = 0;
				}
				else{
					item.select = 1;
				}
				
				Message msgGoods = new Message();
		    	msgGoods.what = R.id.shopcart_msg_selected_changed;
		    	// recid is a numeric string here, parsed to fit into the int arg1.
		    	msgGoods.arg1 = Integer.parseInt(item.recid);
		    	msgGoods.arg2 = item.select;
				messageHandler.sendMessage(msgGoods);
			}
				break;
				
			default:
				break;
			}
		}
	}
	
	
	//跳转到结算界面
	private void CheckOrder(){
		//is_presell, goods_ids
		Intent intent = new Intent(getActivity(), C1_CheckOutActivity.class);
		// goods_ids is the comma-prefixed id string from getSelectedGoodsRecIds, e.g. ",12,15".
		intent.putExtra("is_presell", false);
		intent.putExtra("goods_ids", getSelectedGoodsRecIds());
		// Returning from checkout reaches onActivityResult with this request code.
		startActivityForResult(intent, REQUEST_CHECKORDER);
		getActivity().overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
	}
	
	
	
	//删除选中商品
	private void delteSeletedGoods(){
		if (shoppingCartModel != null){
			String ids = getSelectedGoodsRecIds();
			// An empty id string means no goods row is selected, so a warning toast is shown
			// instead of a delete request.
			if ( ids.length() == 0 ){
				ToastView toast = new ToastView(getActivity(), getString(R.string.shopcart_page_warning_noneseleted));
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			else{
				shoppingCartModel.deleteGoods(ids);
			}
		}
	}
	
	//切换模式
	private void switchMode(boolean bEditMode){
		// Three outcomes: switching to the other mode; re-applying edit mode when already in it
		// (used after a reload); and doing nothing when asked for normal mode while already in it.
		if (shopCarAdapter != null){
			if (mIsEditMode != bEditMode){
				if (mIsEditMode){
					//切换到普通模式
					mIsEditMode = false;
					
					btnEdit.setText(R.string.shopcart_page_edit);
					footer_total_layout.setVisibility(View.VISIBLE);
					footer_deletegoods.setVisibility(View.GONE);
					footer_balance.setVisibility(View.VISIBLE);
					
					shopCarAdapter.SwitchMode(false);
					
					//重新加载购物车数据
					LoadShopCartData(true);
				}
				else{
					//切换到编辑模式
					mIsEditMode = true;
					
					btnEdit.setText(R.string.top_view_complete);
					// INVISIBLE keeps the total area's space in the footer, while the balance area
					// is removed with GONE.
					footer_total_layout.setVisibility(View.INVISIBLE);
					footer_deletegoods.setVisibility(View.VISIBLE);
					footer_balance.setVisibility(View.GONE);
					
					if ( shopCarAdapter != null ){
						shopCarAdapter.SwitchMode(true);
					}
					
					refreshSelectAllCheckBoxState();
				}
			}
			else{
				//重复切换
				if (mIsEditMode)
				{
					//切换到编辑模式
					if ( shopCarAdapter != null ){
						shopCarAdapter.SwitchMode(true);
					}
					
					refreshSelectAllCheckBoxState();
					//重新计算一下选中的总价
					setTotalPrice();
				}
			}
		}
	}
	
	//设置商品选择状态
	private void setGoodsSelectState(int goods_rec_id, boolean bSelected){
		// Every goods row whose parsed recid matches is updated, not only the first; supplier rows
		// are left as they are.
		ArrayList<ShopCartListItem> list = shoppingCartModel.goods_list;
		
		if (list != null){
			for ( int i = 0; i < list.size(); i++ ){
				ShopCartListItem item = list.get(i);
				
				if (item.type == 1){
					if (Integer.parseInt(item.recid) == goods_rec_id){
						if (bSelected){
							item.select = 1;
						}
						else{
							item.select = 0;
						}
					}
				}
			}
		}
		
		if (shopCarAdapter != null){
			shopCarAdapter.notifyDataSetChanged();
		}

        refreshSelectAllCheckBoxState();

		setTotalPrice();
		
		// Sends a single id without a leading comma, e.g. recid 37 gives "37", unlike the bulk
		// calls that send ",11,12".
		SubmitSelectedStateData(String.valueOf(goods_rec_id), bSelected);
		
	}
	
	//提交选中状态数据
	private void SubmitSelectedStateData(String recids, boolean is_select){
		// The server sync is skipped when no model exists; local flags have already changed by
		// then.
		if (shoppingCartModel != null){
			shoppingCartModel.setGoodsSelectedState(recids, is_select);
		}
	}
	
	
	
	//设置全部商品选中 or 取消
	private void setAllSeleteState(boolean bSelected){
		// Only goods rows change; every one is added to the id list, e.g. recids 11 and 12 give
		// ",11,12", and that whole list is sent with the new flag.
		String strAllIds = "";
		
		ArrayList<ShopCartListItem> list = shoppingCartModel.goods_list;
		
		if (list != null){
			for ( int i = 0; i < list.size(); i++ ){
				ShopCartListItem item = list.get(i);
				if (item.type == 1){
					if (bSelected){
						item.select = 1;
					}
					else{
						item.select = 0;
					}
					strAllIds += ",";
					strAllIds += item.recid;
				}
			}
			
			if (shopCarAdapter != null){
				shopCarAdapter.notifyDataSetChanged();
			}
			
			setTotalPrice();
			
			SubmitSelectedStateData(strAllIds, bSelected);
		}
	}
	
	//设置供应商下所有商品选中 or 取消
	private void setSupplierAllState(int supplier_id, boolean bSelected){
		// Only goods rows of this supplier change; e.g. supplier 5 with recids 11 and 12 sends
		// ",11,12". The supplier row's own flag was already flipped by the caller.
		String strAllIds = "";
		
		ArrayList<ShopCartListItem> list = shoppingCartModel.goods_list;
		
		if (list != null){
			for ( int i = 0; i < list.size(); i++ ){
				ShopCartListItem item = list.get(i);
				if ((item.suppliers_id == supplier_id) && (item.type == 1)){
					if (bSelected){
						item.select = 1;
					}
					else{
						item.select = 0;
					}

					strAllIds += ",";
					strAllIds += item.recid;
				}
			}
			
			shopCarAdapter.notifyDataSetChanged();
			
			setTotalPrice();
			
			refreshSelectAllCheckBoxState();
			
			SubmitSelectedStateData(strAllIds, bSelected);
		}
	}
	
	//获取选中商品列表
	private String getSelectedGoodsRecIds(){
		// Returns a comma-prefixed list of selected goods recids, e.g. ",11,12", or an empty
		// string when none is selected.
		String strAllIds = "";
		ArrayList<ShopCartListItem> list = shoppingCartModel.goods_list;
		if (list != null){
			for ( int i = 0; i < list.size(); i++ ){
				ShopCartListItem item = list.get(i);
				if (item.type == 1 && item.select == 1){
					strAllIds += ",";
					strAllIds += item.recid;
				}
			}
		}
		
		return strAllIds;
	}
	
	//获取已选商品数量
	private int getSelectedCount(){
		// Counts selected goods rows, not quantities; e.g. two rows holding 3 and 5 items give 2.
		int count = 0;
		ArrayList<ShopCartListItem> list = shoppingCartModel.goods_list;
		if (list != null){
			for ( int i = 0; i < list.size(); i++ ){
				ShopCartListItem item = list.get(i);
				if (item.type == 1 && item.select == 1){
					count++;
				}
			}
		}
		return count;
	}
	
	//检查是否全选！！！
	private void refreshSelectAllCheckBoxState(){
		
		if (shoppingCartModel == null){
			return;
		}
		
		if (shoppingCartModel.goods_list == null){
			return;
		}
		
		// The box follows supplier rows only: it is checked unless some supplier row has select 0,
		// so a list with no supplier rows shows it checked.
		boolean isAllChecked = true;
		
		ArrayList<ShopCartListItem> list = shoppingCartModel.goods_list;
		
		if ( list != null )
		{
			//检查供应商标记是否被否定，如果是，则非全选，否则就是全选
			for ( int i = 0; i < list.size(); i++ ){
				ShopCartListItem item = list.get(i);
				
				if (item.type == 0 && item.select == 0){
					isAllChecked = false;
					break;
				}
			}
			
			if (isAllChecked){
				selectAll.setChecked(true);
			}
			else{
				selectAll.setChecked(false);
			}
		}
	}
	
	//计算总价
	private void setTotalPrice(){

		// Sums price × quantity over selected goods rows, e.g. "2.50" × 4 gives 10.0; a price that
		// fails to parse adds 0 because itemPrice keeps its initial value.
		double dTotalPrice = 0;				 //计算总价

		int nTotalGoodsNumber = 0;			 //计算选中的商品数量
		ArrayList<ShopCartListItem> list = shoppingCartModel.goods_list;

		if (list != null){
			
			//计算选中商品的总价 + 数量
			for ( int i = 0; i < list.size(); i++ ){
				ShopCartListItem item = list.get(i);
				if (item.type == 1 && item.select == 1){
					nTotalGoodsNumber += item.goods_number;
					Double itemPrice = (double) 0;

					try {

						itemPrice = Double.parseDouble(item.price) * (double) item.goods_number;
					}
					catch (NumberFormatException e) {
						e.printStackTrace();
					}
					finally {

						dTotalPrice += itemPrice;
					}
				}
			}
			
			// The footer text is left unchanged when goods_list is null.
			footer_total.setText(getString(R.string.general_page_currency) + PriceUtil.getFloatPrice(dTotalPrice));
		}
	}
	
	//从常购商品添加
	private void addFromWareHouse(){
		//获取常购商品表
		ArrayList<String> warehouse_goods_list_json = new ArrayList<String>();
		
		if ( shoppingCartModel != null && shoppingCartModel.goods_list != null )
		{
			ArrayList<ShopCartListItem> list = shoppingCartModel.goods_list;
			
			for ( int i = 0; i < list.size(); i++ ){
				ShopCartListItem item = list.get(i);
				if (item.type == 1 && item.suppliers_id == 0){
					try {
						warehouse_goods_list_json.add( item.toJson().toString() );
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		

		Intent intent = new Intent(getActivity(), C8_WareHouseGoodsListActivity.class);
		intent.putStringArrayListExtra("selected_goodslist", warehouse_goods_list_json);
		// The reload after this screen happens in onActivityResult under
		// REQUEST_ADD_FROME_WAREHOUSE.
		startActivityForResult(intent, REQUEST_ADD_FROME_WAREHOUSE);
		getActivity().overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
	}
}
