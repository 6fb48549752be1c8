/*
 * Shows the logged-in user's warehouse purchase list and lets the user select rows, change
 * quantities, delete rows and start checkout. Each goods item holds spec rows, and each spec row
 * carries a rec id, a select flag, a quantity and a price. Every server request goes through a
 * WareHousePurchaseListModel created on first use. Every reply comes back to OnMessageResponse,
 * which re-requests the list after deletes, selection changes and successful quantity changes.
 * Adapter row events reach the activity as Handler messages, and an edit mode held by the adapter
 * decides which footer is shown and whether selection goes to the server.
 */
package com.ralneza.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.Event;
import com.braneza.ecmobile.adapter.M11_WareHousePurchaseListAdapter;
import com.braneza.ecmobile.model.WareHousePurchaseListModel;
import com.braneza.ecmobile.protocol.Common.SESSIONv2;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.braneza.ecmobile.protocol.ShopCartV2.cartdeleteResponse;
import com.braneza.ecmobile.protocol.WareHouse.PurchaseCheckOut.PurchaseCheckOrderData;
import com.braneza.ecmobile.protocol.WareHouse.PurchaseList.PurchaseListGift;
import com.braneza.ecmobile.protocol.WareHouse.PurchaseList.PurchaseListGoodsItem;
import com.braneza.ecmobile.protocol.WareHouse.PurchaseList.PurchaseListSpecsItem;
import com.ralneza.ui.NumberEditDialog;
import com.ralneza.ui.XListViewCart;
import com.ralneza.util.PriceUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the list's pull-to-refresh listener, the model's response listener and the click
 * handler for the delete and go-shopping buttons.
 */
@SuppressLint("Registered")
public class M11_WareHousePurchaseListActivity extends BaseActivity implements XListViewCart.IXListViewListenerCart,
		BusinessResponse, View.OnClickListener {
	/**
	 * This id is registered with the XListViewCart and compared in onRefresh, so only this list's
	 * pull triggers a reload.
	 */
	private static final int LIST_MAIN = 1;
	/**
	 * Shown when the list is empty or the user is not logged in; list_isnot is the content
	 * container and is always toggled opposite to it.
	 */
	private FrameLayout list_null;
	private FrameLayout list_isnot;
	private LinearLayout GoAroundButton;
	private XListViewCart xlistview;

	private LinearLayout footer_deletegoods;
	private LinearLayout footer_total_layout;
	private TextView footer_total;
	private LinearLayout footer_balance;
	private TextView footer_balance_text;
	private CheckBox selectAll;
	private TextView btnEdit;

	private M11_WareHousePurchaseListAdapter wareHousePurchaseListAdapter;
	private WareHousePurchaseListModel wareHousePurchaseListModel;

	/**
	 * Handles row events from the adapter and the result of NumberEditDialog. Both are given this
	 * handler so they can post back to the activity, which handles the messages on the main
	 * thread.
	 */
	public Handler messageHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m11_warehouse_purchase_list_layout);
		this.hideMsgButton();

		// 编辑按钮
		btnEdit = showEditButton();
		btnEdit.setText(R.string.shopcart_page_edit);
		btnEdit.setEnabled(false);// 刚开始不可用 防止用户在还没有获得数据 就进入编辑模式
		// 空页面初始化
		list_isnot = (FrameLayout) findViewById(R.id.m11_warehouse_purchase_list_isnot);
		list_null = (FrameLayout) findViewById(R.id.m11_warehouse_purchase_list_null);
		GoAroundButton = (LinearLayout) findViewById(R.id.m11_warehouse_purchase_list_null_add_button);
		GoAroundButton.setOnClickListener(this);

		// 列表初始化
		xlistview = (XListViewCart) findViewById(R.id.m11_warehouse_purchase_list_listview);
		// Pull-up loading is turned off, which matches the empty onLoadMore.
		xlistview.setPullLoadEnable(false);
		xlistview.setRefreshTime();
		xlistview.setXListViewListener(this, LIST_MAIN);

		View viewFooter = LayoutInflater.from(this).inflate(R.layout.c0_shopcart_footer, null);
		xlistview.addFooterView(viewFooter);

		footer_deletegoods = (LinearLayout) findViewById(R.id.m11_warehouse_purchase_list_footer_deletegoods);
		footer_deletegoods.setOnClickListener(this);

		footer_total_layout = (LinearLayout) findViewById(R.id.m11_warehouse_purchase_list_footer_total_layout);
		footer_total = (TextView) findViewById(R.id.m11_warehouse_purchase_list_footer_total);

		footer_balance = (LinearLayout) findViewById(R.id.m11_warehouse_purchase_list_footer_balance);
		footer_balance_text = (TextView) findViewById(R.id.m11_warehouse_purchase_list_footer_settleaccounts_text);
		// 底部全选checkbox
		selectAll = (CheckBox) findViewById(R.id.m11_warehouse_purchase_list_footer_selectall);
		selectAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The box has already toggled when this runs, so its new state is applied to every
				// row. What that means depends on the mode, as described in setAllSeleteState.
				boolean bSelected = selectAll.isChecked();
				setAllSeleteState(bSelected);
			}
		});

		// 结算按钮
		footer_balance.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This footer is hidden in edit mode, so this only runs in normal mode. The count
				// comes from the select flags in the model.
				int nSelectCount = getSelectedCount();
				if (nSelectCount == 0) {
					ToastView toast = new ToastView(M11_WareHousePurchaseListActivity.this, getString(R.string.shopcart_select_goods_warning));
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {
					ConfirmOrder(false);// 第一次请求，不需要忽略赠票不足问题
				}
			}
		});

		messageHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Adapter messages pack ids and values into arg1 and arg2, and obj holds a row
				// object only for the detail message.
				switch (msg.what) {
					// 跳转到商品详情页面
					case M11_WareHousePurchaseListAdapter.MSG_WAREHOUSE_PURCHASE_LIST_SHOW_DETAIL:
						Intent intent = new Intent(M11_WareHousePurchaseListActivity.this, M9_WareHouseMarketGoodsDetailActivity.class);
						// When arg1 is 1 the row is a gift and obj is a PurchaseListGift, so the
						// detail screen also gets is_gift=true. Otherwise obj is a
						// PurchaseListGoodsItem.
						if(msg.arg1 == 1){
							PurchaseListGift gift = (PurchaseListGift) msg.obj;
							intent.putExtra("good_id", gift.goods_id);
							intent.putExtra("is_gift", true);
						}
						else {
							PurchaseListGoodsItem goodsItem = (PurchaseListGoodsItem) msg.obj;
							intent.putExtra("good_id", goodsItem.goods_id);
						}
						M11_WareHousePurchaseListActivity.this.startActivity(intent);
						break;

					// 单个商品行中选择按钮
					case M11_WareHousePurchaseListAdapter.MSG_WAREHOUSE_PURCHASE_LIST_UPDATE_PRICE:
						// arg1 is the spec rec id; arg2 equal to 1 means checked and any other
						// value means unchecked.
						int recid = msg.arg1;
						int nChecked = msg.arg2;
						final boolean bSelected = nChecked == 1;
						setGoodsSelectState(recid, bSelected);
						break;

					// 数量变化回调
					case M11_WareHousePurchaseListAdapter.MSG_WAREHOUSE_PURCHASE_LIST_CHANGE_MODIFY:
						// arg1 is the id passed to updateGoods and arg2 is the new quantity. The
						// server's reply reloads the list only on success. The message is ignored
						// while no model exists.
						int goods_id = msg.arg1;
						int new_number = msg.arg2;
						if (wareHousePurchaseListModel != null) {
							wareHousePurchaseListModel.updateGoods(goods_id, new_number);
						}
						break;

					// 点击数量  获取焦点  弹出数量选择对话框
					case M11_WareHousePurchaseListAdapter.MSG_WAREHOUSE_PURCHASE_LIST_CHANGE_MODIFY_EDIT:
						int rec_id = msg.arg1;
						int old_number = msg.arg2;

						// The dialog gets this same handler, so its result returns below as
						// MSG_CHANGE_MODIFY_EDIT_COMPLETED, with the id in arg1 and the number in
						// arg2.
						NumberEditDialog editDialog = new NumberEditDialog(M11_WareHousePurchaseListActivity.this, rec_id, old_number,
								Integer.MAX_VALUE, null, messageHandler);
						editDialog.show();
						break;

					// 数量选择弹框回调
					case NumberEditDialog.MSG_CHANGE_MODIFY_EDIT_COMPLETED:
						// This reuses the variables declared in the earlier case, since all cases
						// of a switch share one scope. From here it follows the same path as an
						// inline quantity change.
						goods_id = msg.arg1;
						new_number = msg.arg2;
						if (wareHousePurchaseListModel != null) {
							wareHousePurchaseListModel.updateGoods(goods_id, new_number);
						}
						break;

					default:
						break;
				}
			};
		};
	}

	/**
	 * Creates the model on first use and registers this activity, so every reply lands in
	 * OnMessageResponse. The flag is passed through unchanged: true from onResume and pull
	 * refresh, false after user actions.
	 */
	private void loadPurchaseListData(boolean background) {
		if (wareHousePurchaseListModel == null) {
			wareHousePurchaseListModel = new WareHousePurchaseListModel(this);
			wareHousePurchaseListModel.addResponseListener(this);
		}
		wareHousePurchaseListModel.getPurchaseList(background);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is requested on every resume, so coming back from detail or checkout shows
		// fresh data. When not logged in, no request is sent and the empty view is shown.
		if(SESSIONv2.getInstance(this).isLogon()) {
			loadPurchaseListData(true);
		}
		else {
			list_null.setVisibility(View.VISIBLE);
			list_isnot.setVisibility(View.GONE);
		}
	}

	// 编辑按钮
	@Override
	protected void OnEdit() {
		super.OnEdit();
		switchMode();
	}

	@Override
	public void onRefresh(int id) {
		if (id == LIST_MAIN) {
			loadPurchaseListData(true);
		}
	}

	@Override
	public void onLoadMore(int id) {

	}

	/**
	 * 设置渲染采购单列表数据
	 */
	private void setPurchaseListData() {
		// If the list empties while edit mode is on, switchMode leaves edit mode, which also
		// re-requests the list.
		if (wareHousePurchaseListModel.goods_list.size() == 0) {
			// 采购单里没有商品
			list_null.setVisibility(View.VISIBLE);
			list_isnot.setVisibility(View.GONE);
			if (IsEditMode()) {// 切换回编辑完成模式
				switchMode();
			}
		} else {
            list_isnot.setVisibility(View.VISIBLE);
            list_null.setVisibility(View.GONE);
            // The adapter is built once over the goods_list object the model holds at that moment.
            // Later renders only notify it and then recompute the select-all box and the totals
            // from the model's flags.
            if (wareHousePurchaseListAdapter == null) {
                wareHousePurchaseListAdapter = new M11_WareHousePurchaseListAdapter(this, messageHandler,
                        wareHousePurchaseListModel.goods_list);
                xlistview.setAdapter(wareHousePurchaseListAdapter);
            }
            wareHousePurchaseListAdapter.notifyDataSetChanged();
            refreshSelectAllCheckBoxState();
            setTotalPrice();
        }
	}

	/**
	 * 是否是编辑模式
	 */
	private boolean IsEditMode() {
		// Edit mode lives in the adapter, and no adapter exists before the first non-empty list,
		// so the answer is false until then.
		return (wareHousePurchaseListAdapter == null ? false : wareHousePurchaseListAdapter.IsEditMode());
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Replies are told apart by URL prefix on the V2 host. For the list reply, this stops the
		// refresh spinner, unlocks the edit button, renders the rows and posts a count-change
		// event on the default EventBus.
		if (url.startsWith(Constants.getServiceHostForV2() + "/V2StoragePurchases/PurchasesOrderWaresList")) {// 请求采购单列表
			xlistview.stopRefresh();
			xlistview.setRefreshTime();
			btnEdit.setEnabled(true);// 请求成功后，可以进入编辑模式
			setPurchaseListData();

			EventBus.getDefault().post(new Event.WareHousePurchaseListNumberChangeEvent());
		}
		else if(url.startsWith(Constants.getServiceHostForV2() + "/V2StoragePurchases/PurchasesOrderDeleteWares")){// 请求删除物品
			// A parse failure is only printed. A succeed value other than 1 shows error_desc, and
			// the list is reloaded in either case.
			cartdeleteResponse respone = new cartdeleteResponse();
			try {
				respone.fromJson(jo);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			if(respone.status.succeed != 1) {
				ToastView toast = new ToastView(this, respone.status.error_desc);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

			loadPurchaseListData(false);//重新请求数据
		}
		else if(url.startsWith(Constants.getServiceHostForV2() + "/V2StoragePurchases/ModifyPurchasesOrderWaresNumber")){// 商品数量更改请求
			cartdeleteResponse respone = new cartdeleteResponse();
			try {
				respone.fromJson(jo);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// On failure only the toast appears and the list is not re-requested; on success the
			// list reloads from the server.
			if(respone.status.succeed != 1) {
				ToastView toast = new ToastView(this, respone.status.error_desc);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			else{
				loadPurchaseListData(false);//重新请求数据
			}
		}
		else if(url.startsWith(Constants.getServiceHostForV2() + "/V2StoragePurchases/PurchasesOrderSelectWares")){// 请求提交商品选中状态
			// The list is reloaded whatever the outcome, so the local flags set by the select
			// handlers are replaced with the server's.
			loadPurchaseListData(false);
		}
		else if(url.startsWith(Constants.getServiceHostForV2() + "/V2StoragePurchases/PurchasesOrderConfirm")){// 请求结算
			STATUS res_status = new STATUS();
			// If "status" is missing, optJSONObject returns null and it is handed to
			// STATUS.fromJson. Checkout only opens when succeed == 1; any other reply shows its
			// error message.
			JSONObject rStatus = jo.optJSONObject("status");
			res_status.fromJson(rStatus);

			if(res_status.succeed == 1) {
				PurchaseCheckOrderData checkOrderData = new PurchaseCheckOrderData();
				// The "data" object is parsed here and handed to CheckOrder, which serializes it
				// again for the checkout screen.
				checkOrderData.fromJson(jo.optJSONObject("data"));
				CheckOrder(checkOrderData);
			}
			else {
				ToastView toast = new ToastView(this, res_status.error_desc);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}


	}

	// 点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.m11_warehouse_purchase_list_footer_deletegoods:// 删除商品按钮
				delteSeletedGoods();
				break;

			case R.id.m11_warehouse_purchase_list_null_add_button:
				// Opens the warehouse index with FLAG_ACTIVITY_CLEAR_TOP and an index extra of 1.
				Intent intent = new Intent(M11_WareHousePurchaseListActivity.this, M0_WareHouseIndexActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("index", 1);
				M11_WareHousePurchaseListActivity.this.startActivity(intent);
				break;

			default:
				break;
		}
	}

	/**
	 * 提交选中状态数据到后台
	 */
	private void SubmitSelectedStateData(String recids, boolean is_select) {
		// Does nothing until a model exists. The server's reply triggers a list reload.
		if (wareHousePurchaseListModel != null) {
			wareHousePurchaseListModel.setGoodsSelectedState(recids, is_select);
		}
	}

	/**
	 * 结算
	 */
	private void CheckOrder(PurchaseCheckOrderData data) {
		Intent intent = new Intent(M11_WareHousePurchaseListActivity.this, M12_WareHousePurchaseCheckOutActivity.class);
		// The rec ids use the same comma-prefixed form that getSelectedGoodsRecIds builds. If
		// toJson throws, the checkout screen still starts, but without check_order_data.
		intent.putExtra("goods_ids", getSelectedGoodsRecIds());
		try {
			intent.putExtra("check_order_data", data.toJson().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		startActivityForResult(intent, 1);
	}

	/**
	 * 删除选中商品
	 */
	private void delteSeletedGoods() {
		if (wareHousePurchaseListModel != null) {
			// In edit mode these ids come from the adapter's own selection. An empty string means
			// nothing is selected, so a toast is shown and no request is sent.
			String ids = getSelectedGoodsRecIds();
			// 根据选中项的数量来判断，如果没有，让用户选择要删除的商品
			if (ids.length() == 0) {
				ToastView toast = new ToastView(this, getString(R.string.shopcart_page_warning_noneseleted));
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			else {
				wareHousePurchaseListModel.deleteGoods(ids);
			}
		}
	}

	/**
	 * 切换模式方法
	 */
	private void switchMode() {
		// Nothing happens until an adapter exists. Leaving edit mode restores the totals and
		// checkout footer, flips the adapter and reloads the list. Entering edit mode makes the
		// totals INVISIBLE, so they keep their space, shows delete, hides checkout and recomputes
		// select-all.
		if (wareHousePurchaseListAdapter != null) {
			if (IsEditMode()) {
				btnEdit.setText(R.string.shopcart_page_edit);// 设置按钮名称为编辑
				footer_total_layout.setVisibility(View.VISIBLE);// 显示总价的控件
				footer_deletegoods.setVisibility(View.GONE);// 隐藏删除按钮
				footer_balance.setVisibility(View.VISIBLE);// 显示结算的控件

				if (wareHousePurchaseListAdapter != null) {
					wareHousePurchaseListAdapter.SwitchMode();// 切换编辑状态
				}

				loadPurchaseListData(false);//重新请求数据
			} else {
				btnEdit.setText(R.string.top_view_complete);// 设置按钮名称为完成
				footer_total_layout.setVisibility(View.INVISIBLE);
				footer_deletegoods.setVisibility(View.VISIBLE);
				footer_balance.setVisibility(View.GONE);

				if (wareHousePurchaseListAdapter != null) {
					wareHousePurchaseListAdapter.SwitchMode();
				}

				refreshSelectAllCheckBoxState();
			}
		}
	}

	/**
	 * 单个商品行的单选，商品id对应的选中状态的改变
	 */
	private void setGoodsSelectState(int goods_rec_id, boolean bSelected) {
		// In edit mode the model and the server are left untouched, and only the select-all box is
		// recomputed. In normal mode every spec whose parsed recid equals the id gets the new
		// flag, and then that single id is sent to the server.
		if (IsEditMode()) {
			// 更新全选checkbox的状态
			refreshSelectAllCheckBoxState();
		} else {
			ArrayList<PurchaseListGoodsItem> goods_list = wareHousePurchaseListModel.goods_list;
			for (int i = 0; i < goods_list.size(); i++) {
				PurchaseListGoodsItem goodsItem = goods_list.get(i);
				for (int j = 0; j < goodsItem.specs.size(); j++) {
					PurchaseListSpecsItem specsItem = goodsItem.specs.get(j);
					if (Integer.parseInt(specsItem.recid) == goods_rec_id) {
						if (bSelected) {
							specsItem.select = 1;
						} else {
							specsItem.select = 0;
						}
					}
				}
			}

			// 更新选中状态给后台
			SubmitSelectedStateData(String.valueOf(goods_rec_id), bSelected);
		}
	}

	/**
	 * 全选中设置所有的商品的选中状态的改变
	 */
	private void setAllSeleteState(boolean bSelected) {
		// In edit mode the adapter handles the change. In normal mode every flag is set and all
		// ids are sent at once. For example, rec ids 12 and 15 give ",12,15", with each id
		// preceded by a comma, and an empty list sends "".
		if (IsEditMode()) {
			if (wareHousePurchaseListAdapter != null) {
				wareHousePurchaseListAdapter.setAllSelected(bSelected);// 切换全选状态
			}
		} else {
			// 所有商品的选中状态都变掉，并将数据提交给后台。
			String strAllIds = "";
			ArrayList<PurchaseListGoodsItem> goods_list = wareHousePurchaseListModel.goods_list;
			for (int i = 0; i < goods_list.size(); i++) {
				PurchaseListGoodsItem goodsItem = goods_list.get(i);
				for (int j = 0; j < goodsItem.specs.size(); j++) {
					PurchaseListSpecsItem specsItem = goodsItem.specs.get(j);
					if (bSelected) {
						specsItem.select = 1;
					} else {
						specsItem.select = 0;
					}
					strAllIds += ",";
					strAllIds += specsItem.recid;
				}
			}

			SubmitSelectedStateData(strAllIds, bSelected);
		}

	}

	/**
	 * 获取所有选中的商品的id列表
	 */
	private String getSelectedGoodsRecIds() {
		String strAllIds = "";

		// Edit mode returns the adapter's selection. Normal mode joins the recid of every spec
		// with select == 1 into the same comma-prefixed form, or returns "" when none are
		// selected.
		if (IsEditMode()) {
			if (wareHousePurchaseListAdapter != null) {
				strAllIds = wareHousePurchaseListAdapter.getEditModeSelectedGoodsRecIds();
			}
		} else {
			ArrayList<PurchaseListGoodsItem> goods_list = wareHousePurchaseListModel.goods_list;
			for (int i = 0; i < goods_list.size(); i++) {
				PurchaseListGoodsItem goodsItem = goods_list.get(i);
				for (int j = 0; j < goodsItem.specs.size(); j++) {
					PurchaseListSpecsItem specsItem = goodsItem.specs.get(j);
					if (specsItem.select == 1) {
						strAllIds += ",";
						strAllIds += specsItem.recid;
					}
				}
			}
		}

		return strAllIds;
	}

	/**
	 * 获取选中的商品数量
	 */
	private int getSelectedCount() {
		// 从数据模型中找到选中的商品数量
		int count = 0;
		ArrayList<PurchaseListGoodsItem> goods_list = wareHousePurchaseListModel.goods_list;
		for (int i = 0; i < goods_list.size(); i++) {
			PurchaseListGoodsItem goodsItem = goods_list.get(i);
			for (int j = 0; j < goodsItem.specs.size(); j++) {
				PurchaseListSpecsItem specsItem = goodsItem.specs.get(j);
				if (specsItem.select == 1) {
					count++;
				}
			}
		}

		return count;
	}

	/**
	 * 根据所有的商品规格的选中状态来刷新全选Checkbox状态
	 */
	private void refreshSelectAllCheckBoxState() {
		// The flag starts true, so an empty list, or one with only null items, checks the box. The
		// break only leaves the inner loop, but once the flag is false it stays false. With no
		// model or no list, the box is left unchanged.
		boolean isAllChecked = true;
		if (wareHousePurchaseListModel != null && wareHousePurchaseListModel.goods_list != null) {
			ArrayList<PurchaseListGoodsItem> goods_list = wareHousePurchaseListModel.goods_list;
			for (int i = 0; i < goods_list.size(); i++) {
				PurchaseListGoodsItem goodsItem = goods_list.get(i);
				if (goodsItem == null) {
					continue;
				}

				for (int j = 0; j < goodsItem.specs.size(); j++) {
					PurchaseListSpecsItem specsItem = goodsItem.specs.get(j);
					if (specsItem.select == 0) {
						isAllChecked = false;
						break;
					}
				}
			}

			if (isAllChecked) {
				selectAll.setChecked(true);
			} else {
				selectAll.setChecked(false);
			}
		}
	}

	/**
	 * 刷新购物总价
	 */
	private void setTotalPrice() {
		// Only specs with select == 1 count. For example, a spec priced "12.50" with quantity 2
		// and one priced "3" with quantity 1 give a total of 28.0 and a unit count of 3.
		double dTotalPrice = 0;
		int nTotalGoodsNumber = 0;
		ArrayList<PurchaseListGoodsItem> goods_list = wareHousePurchaseListModel.goods_list;
		for (int i = 0; i < goods_list.size(); i++) {
			PurchaseListGoodsItem goodsItem = goods_list.get(i);
			for (int j = 0; j < goodsItem.specs.size(); j++) {
				PurchaseListSpecsItem specsItem = goodsItem.specs.get(j);
				if (specsItem.select == 1) {
					nTotalGoodsNumber += specsItem.goods_number;
					dTotalPrice += Double.parseDouble(specsItem.price) * specsItem.goods_number;
				}
			}
		}

		footer_total.setText(getString(R.string.general_page_currency) + PriceUtil.getFloatPrice(Double.valueOf(dTotalPrice)));

		// The number in brackets is the total quantity of units, not the number of rows, so the
		// example above shows "(3)".
		String banlance_text = getString(R.string.warehouse_purchase_list_page_footer_settleaccounts)
				+ String.format("(%d)", nTotalGoodsNumber);
		footer_balance_text.setText(banlance_text);
	}

	@Override
	public String getTitleText() {
		return getString(R.string.warehouse_purchase_list_page_title);
	}

	/**
	 * 结算
	 */
	private void ConfirmOrder(boolean bIgnoreGiftError) {
		// The model is created on demand, as in loadPurchaseListData. The selected ids and the
		// gift flag go to checkOrder, and the reply is handled in the PurchasesOrderConfirm
		// branch.
		if (wareHousePurchaseListModel == null) {
			wareHousePurchaseListModel = new WareHousePurchaseListModel(this);
			wareHousePurchaseListModel.addResponseListener(this);
		}

		wareHousePurchaseListModel.checkOrder(getSelectedGoodsRecIds(), bIgnoreGiftError);
	}
}
