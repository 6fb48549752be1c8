/*
 * Shows one warehouse send-out order, identified by the order_sn and pay_type extras, and offers
 * the actions its state allows. onCreate binds the views and listeners, then LoadHistoryDetailData
 * asks WareHouseSendOutHistoryModel for the record. Replies come back through OnMessageResponse,
 * which picks a branch by URL prefix. The detail branch hands the record to displayData, which
 * stores it in mData, fills the screen and shows or hides the bottom buttons by status and
 * shipping_status. Later click handlers read mData and mGoodList. Edit and finance-edit screens
 * are started for a result, and their return can trigger a reload.
 */
package com.ralneza.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.adapter.H1_OrderProductListAdapter;
import com.braneza.ecmobile.model.ConfigModel;
import com.braneza.ecmobile.model.OrderModel;
import com.braneza.ecmobile.model.WareHouseSendOutHistoryModel;
import com.braneza.ecmobile.protocol.CheckOrderV2.CheckOrderFlowDone;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.braneza.ecmobile.protocol.WareHouse.SendOutHistory.WareHouseCenterSendOutHistoryDetailData;
import com.braneza.ecmobile.protocol.WareHouse.SendOutHistory.WareHouseCenterSendOutHistoryDetailResponse;
import com.braneza.ecmobile.protocol.WareHouse.SendOutHistory.WareHouseCenterSendOutHistoryGoods;
import com.braneza.ecmobile.protocol.WareHouse.SendOutHistory.WareHouseCenterSendOutHistorySpecsItem;
import com.ralneza.ui.ExpandableHeightGridView;
import com.ralneza.ui.UIAddressItem;
import com.ralneza.ui.UIConfirmDialog;
import com.ralneza.ui.UIInfoDialog;
import com.ralneza.ui.UIOrderRemark;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves as the models' response listener, the click listener for the bottom buttons
 * and the item listener for the goods grid, so every callback lands in this class.
 */
@SuppressLint("Registered")
public class M15_WareHouse_Center_SendOutHistoryDetailActivity extends BaseActivity implements BusinessResponse, View.OnClickListener, AdapterView.OnItemClickListener
{
	
	/**
	 * Callers must put the order number under this key; getStringExtra returns null when it is
	 * absent, and that null is passed on to the detail request.
	 */
	public static final String REQUEST_KEY_NAME_ORDER_SN = "order_sn";
	/**
	 * The key is "pay_type", but the value is read into pay_status and sent with the detail
	 * request.
	 */
	public static final String REQUEST_KEY_NAME_HISTORY_PAY_TYPE = "pay_type";
	/**
	 * After the modify screen returns, onActivityResult reloads whatever the result code is.
	 */
	public static final int REQUEST_EDIT = 100;
	/**
	 * After the finance edit screen returns, onActivityResult reloads only when the result is
	 * RESULT_OK.
	 */
	public static final int REQUEST_FINANCE_EDIT = 101;
	/**
	 * Created by the first LoadHistoryDetailData call in onCreate and reused for reloads,
	 * cancelling and continuing payment.
	 */
	private WareHouseSendOutHistoryModel sendOutHistoryModel; // 发货单model类
	
	private String order_sn;
	/**
	 * Stays 0 when the pay_type extra is missing.
	 */
	private int pay_status = 0;

	/**
	 * Created on the first confirm-receipt tap only, with this activity registered as its
	 * listener.
	 */
	private OrderModel orderModel;
	
	private TextView orderSnoTextView; // 订单号
	private TextView orderStatusView; // 订单状态
	private TextView orderTimeTextView; // 下单时间
	private LinearLayout addressLayout; // 地址布局
	private UIAddressItem viewUIAddressItem; // 地址
	private LinearLayout goodsListLayout; // 商品
	private ExpandableHeightGridView goodsListview; // 商品列表
	/**
	 * Backs the goods grid's adapter, and onItemClick indexes it by the tapped position, so both
	 * must hold the same list.
	 */
	private ArrayList<WareHouseCenterSendOutHistoryGoods> mGoodList = new ArrayList<WareHouseCenterSendOutHistoryGoods>();
	private LinearLayout remarkLayout; // 备注布局
	private TextView remarkTextView; // 备注
	private LinearLayout orderRemarkLayout;
	private UIOrderRemark orderRemarkView;
	private TextView goodsAmountTextView; // 订单总金额
	private TextView goodsFeesTextView; // 运费
	private TextView goodsBalanceTextView; // 使用余额
	private LinearLayout goodsPayNameLayout; // 支付方式布局
	private TextView goodsPayNameTextView; // 支付方式
	private TextView goodsPayAmountTextView; // 实付款
	
	private Button btnCancel;
	private Button btnPayNow;
	private Button btnEdit;
	private Button btnExpress;
	private Button btnReturn;
	private Button btnComment;
	private Button btnRecord;
	
	
	// 发货单实体类
	private WareHouseCenterSendOutHistoryDetailData mData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m15_warehouse_center_sendouthistorydetail);

		Intent intent = getIntent();
		order_sn = intent.getStringExtra(REQUEST_KEY_NAME_ORDER_SN);
		pay_status = intent.getIntExtra(REQUEST_KEY_NAME_HISTORY_PAY_TYPE, 0);


		// 订单号
		orderSnoTextView = (TextView)findViewById(R.id.m15_warehouse_sendouthistory_detail_order_sno);
		
		// 订单状态
		orderStatusView = (TextView)findViewById(R.id.m15_warehouse_sendouthistory_detail_order_status);
		
		// 下单时间
		orderTimeTextView = (TextView)findViewById(R.id.m15_warehouse_sendouthistory_detail_order_time);
		
		// 地址
		addressLayout = (LinearLayout)findViewById(R.id.m15_warehouse_sendouthistory_detail_user_layout);
		viewUIAddressItem = (UIAddressItem)findViewById(R.id.m15_warehouse_sendouthistory_detail_user);
		
		
		// 商品列表
		goodsListLayout = (LinearLayout)findViewById(R.id.m15_warehouse_sendouthistory_detail_goods);
		goodsListview = (ExpandableHeightGridView)findViewById(R.id.m15_warehouse_sendouthistory_detail_goodslist);
		goodsListview.setExpanded(true);
		goodsListview.setFocusable(false);
		goodsListview.setFocusableInTouchMode(false);
		// Taps on goods go to onItemClick, which opens the product page for the matching mGoodList
		// entry.
		goodsListview.setOnItemClickListener(this);
		
		// 订单备注
		remarkLayout = (LinearLayout)findViewById(R.id.m15_warehouse_sendouthistory_detail_remark_layout);
		remarkTextView = (TextView)findViewById(R.id.m15_warehouse_sendouthistory_detail_remark);
		orderRemarkLayout = (LinearLayout)findViewById(R.id.m15_warehouse_sendouthistory_detail_orderremark_layout);
		orderRemarkView = (UIOrderRemark)findViewById(R.id.m15_warehouse_sendouthistory_detail_orderremark);
		
		
		
		// 订单总金额
		goodsAmountTextView = (TextView)findViewById(R.id.m15_warehouse_sendouthistory_detail_goods_amount);
		goodsFeesTextView = (TextView)findViewById(R.id.m15_warehouse_sendouthistory_detail_freight);
		goodsBalanceTextView = (TextView)findViewById(R.id.m15_warehouse_sendouthistory_detail_balance);
		
		// 支付方式布局
		goodsPayNameLayout = (LinearLayout)findViewById(R.id.m15_warehouse_sendouthistory_detail_payment_layout);
		goodsPayNameTextView = (TextView)findViewById(R.id.m15_warehouse_sendouthistory_detail_payment);
		goodsPayAmountTextView = (TextView)findViewById(R.id.m15_warehouse_sendouthistory_detail_pay_amount);
		
		// 底部按钮
		btnCancel = (Button)findViewById(R.id.m15_warehouse_sendouthistory_detail_cancel);
		btnPayNow = (Button)findViewById(R.id.m15_warehouse_sendouthistory_detail_paynow);
		btnEdit = (Button)findViewById(R.id.m15_warehouse_sendouthistory_detail_modify);
		btnExpress = (Button)findViewById(R.id.m15_warehouse_sendouthistory_detail_express);
		btnReturn = (Button)findViewById(R.id.m15_warehouse_sendouthistory_detail_return);
		btnComment = (Button)findViewById(R.id.m15_warehouse_sendouthistory_detail_comment);
		btnRecord = (Button)findViewById(R.id.m15_warehouse_sendouthistory_detail_record);
		
		
		btnCancel.setOnClickListener(this);
		btnPayNow.setOnClickListener(this);
		btnEdit.setOnClickListener(this);
		btnExpress.setOnClickListener(this);
		btnReturn.setOnClickListener(this);
		btnComment.setOnClickListener(this);
		goodsListLayout.setOnClickListener(this);
		btnRecord.setOnClickListener(this);
		
		
		// The request is asynchronous, so the views keep their layout defaults until the reply
		// arrives.
		LoadHistoryDetailData();
	}
	
	
	
	// 下载数据
	private void LoadHistoryDetailData()
	{
		// Creating the model only once keeps reloads from onActivityResult from registering this
		// activity as a listener a second time.
		if (sendOutHistoryModel == null)
		{
			sendOutHistoryModel = new WareHouseSendOutHistoryModel(this);
			sendOutHistoryModel.addResponseListener(this);
		}
		
		// The reply is handled by the DeliveryOrderInfo branch of OnMessageResponse.
		sendOutHistoryModel.getHistoryOrderDetail(order_sn, pay_status);
	}

	
	public void setGoodsList(ArrayList<WareHouseCenterSendOutHistoryGoods> goodList) {
		// An empty list leaves the previous goods and adapter in place. Otherwise the contents are
		// copied into mGoodList and a new adapter is built on each call.
		if (goodList.size() != 0) {
			mGoodList.clear();
			mGoodList.addAll(goodList);
			H1_OrderProductListAdapter goodsListAdapter = new H1_OrderProductListAdapter(this, mGoodList, WareHouseCenterSendOutHistoryGoods.class);
			goodsListview.setAdapter(goodsListAdapter);
		}
	}
	
	// 数据表现
	private void displayData(WareHouseCenterSendOutHistoryDetailData data)
	{
		mData = data;

        // A null or empty finance_id counts as 0, and a non-numeric one throws
        // NumberFormatException. For example, "12" gives 12, so the record button shows the
        // check-income label.
        int finance_id = 0;
        if(mData.finance_id != null && !mData.finance_id.isEmpty()) {
            finance_id = Integer.parseInt(mData.finance_id);
        }
		
		// 订单地址
		viewUIAddressItem.setData(mData.address, false);
		
		// 订单状态
		orderStatusView.setText(mData.order_status_desc);
		// Only statuses 0 to 3 change button visibility; any other value leaves the buttons as the
		// layout or an earlier call set them.
		switch (data.status)
		{
			case 0: //未确认 / 等待买家付款，可修改订单、取消订单
				btnEdit.setVisibility(View.VISIBLE);
				btnExpress.setVisibility(View.GONE);
				btnCancel.setVisibility(View.VISIBLE);
				btnPayNow.setVisibility(View.VISIBLE);
				btnComment.setVisibility(View.GONE);
				
				btnReturn.setVisibility(View.GONE);
				btnRecord.setVisibility(View.GONE);
				
				goodsPayNameLayout.setVisibility(View.GONE);
				orderStatusView.setBackgroundColor(Color.parseColor("#ff3674"));
				break;
			// This case does not touch btnComment, so it keeps its earlier visibility.
			case 2: //已确认 / 已生成，查看物流
				btnEdit.setVisibility(View.GONE);
				btnExpress.setVisibility(View.VISIBLE);
				btnCancel.setVisibility(View.GONE);
				btnPayNow.setVisibility(View.GONE);
				
				btnReturn.setVisibility(View.VISIBLE);
				btnRecord.setVisibility(View.VISIBLE);
                // A linked finance record switches the button to view that record; without one, it
                // offers to create a record, as OrderRecord does.
                if(finance_id > 0) {
                    btnRecord.setBackgroundColor(Color.parseColor("#ff3674"));
                    btnRecord.setText(R.string.history_detail_page_order_button_checkincome);
                } else {
                    btnRecord.setBackgroundColor(Color.parseColor("#fdbc2f"));
                    btnRecord.setText(R.string.history_detail_page_order_button_record);
                }
				
				orderStatusView.setBackgroundColor(Color.parseColor("#8ab54d"));
				break;
			case 1: //已完成 / 已验货，查看物流，可评价
                btnEdit.setVisibility(View.GONE);
                btnCancel.setVisibility(View.GONE);
                btnPayNow.setVisibility(View.GONE);
                btnReturn.setVisibility(View.VISIBLE);
                btnRecord.setVisibility(View.VISIBLE);
                
                if(finance_id > 0) {
                    btnRecord.setBackgroundColor(Color.parseColor("#ff3674"));
                    btnRecord.setText(R.string.history_detail_page_order_button_checkincome);
                } else {
                    btnRecord.setBackgroundColor(Color.parseColor("#fdbc2f"));
                    btnRecord.setText(R.string.history_detail_page_order_button_record);
                }

                // The comment button is wired to confirm receipt in onClick, so it shows only
                // while shipping_status is 1. Any other value leaves both buttons unchanged.
                switch (mData.shipping_status)
                {
                    case 0: //未发货（包含订单未付款以及已付款未审核）
                        btnExpress.setVisibility(View.GONE);
                        btnComment.setVisibility(View.GONE);
                        break;
                    case 1: //已发货或部分发货
                        btnExpress.setVisibility(View.VISIBLE);
                        btnComment.setVisibility(View.VISIBLE);
                        break;
                    case 2: //确认收货
                        btnExpress.setVisibility(View.VISIBLE);
                        btnComment.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
                orderStatusView.setBackgroundColor(Color.parseColor("#8ab54d"));
				break;
			case 3: //已取消
				btnEdit.setVisibility(View.GONE);
				btnExpress.setVisibility(View.VISIBLE);
				btnCancel.setVisibility(View.GONE);
				btnPayNow.setVisibility(View.GONE);
				btnComment.setVisibility(View.GONE);
				
				btnReturn.setVisibility(View.GONE);
				btnRecord.setVisibility(View.GONE);
				orderStatusView.setBackgroundColor(Color.parseColor("#ff3674"));
				break;
		}
		
		// 订单号
		orderSnoTextView.setText(data.order_sn);
		
		// 订单时间
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// add_time is in seconds. Multiplying by 1000L widens it to long before scaling, so a
		// value like 1500000000 becomes 1500000000000 ms without int overflow. The formatter uses
		// the device's default time zone.
		Date currentTime = new Date(data.add_time * 1000L);
		orderTimeTextView.setText(formatter.format(currentTime));
		
		// 商品列表
		setGoodsList(data.goods);
		
		// 订单备注
		if(data.remark != null && !data.remark.isEmpty())
		{
			remarkLayout.setVisibility(View.VISIBLE);
			remarkTextView.setText(data.remark);
		}
		else
		{
			remarkLayout.setVisibility(View.GONE);
		}
		
		// 订单留言
		if(data.status == 0) {
			orderRemarkLayout.setVisibility(View.GONE);
		} else {
			orderRemarkLayout.setVisibility(View.VISIBLE);
			orderRemarkView.setData(data.order_sn, data.order_remark);
		}
		
		// 商品总价
		float totalGoodsPrice = Float.parseFloat(data.goods_total_price);
		goodsAmountTextView.setText(String.format("￥%.2f", totalGoodsPrice));
		
		// 运费
		float fTotalFee = Float.parseFloat(data.freight_amount);
		goodsFeesTextView.setText(String.format("￥%.2f", fTotalFee));
		
		// 预存款
		float fBalance = Float.parseFloat(data.balance);
		// The balance is shown as a deduction, so "3" displays as "-￥3.00".
		goodsBalanceTextView.setText(String.format("-￥%.2f", fBalance));
		
		// 支付方式
		goodsPayNameTextView.setText(data.pay_name);
		
		// 实付款
		float totalPrice = Float.parseFloat(data.pay_amount);
		goodsPayAmountTextView.setText(String.format("￥%.2f", totalPrice));
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
        // A reload is needed because the modify screen may have changed the order on the server.
        if(requestCode == REQUEST_EDIT) {
            LoadHistoryDetailData();
        } else if(requestCode == REQUEST_FINANCE_EDIT) {
            if(resultCode == RESULT_OK) {
                LoadHistoryDetailData();
            }
        }
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
	{
		// Each reply is routed by matching the URL against the V2 service host plus an endpoint
		// path; replies that match no branch are ignored.
		if (url.startsWith(Constants.getServiceHostForV2() + "/V2StorageDelivery/DeliveryOrderInfo")) // 获取发货单详情
		{
			WareHouseCenterSendOutHistoryDetailResponse response = new WareHouseCenterSendOutHistoryDetailResponse();
			response.fromJson(jo);
			// On failure the error is toasted and the screen closes, since there is no data to
			// show.
			if (response.status.succeed == 1)
			{
				displayData(response.data);
			}
			else
			{
				ToastView toast = new ToastView(this, response.status.error_desc);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				finish();
			}
		}
		else if (url.startsWith(Constants.getServiceHostForV2() + "/V2StorageDelivery/CancelDeliveryOrderUnpay")) // 取消发货单
		{
			// Cancelling reads only the status object of the reply.
			STATUS reStatus = new STATUS();
			reStatus.fromJson(jo.getJSONObject("status"));
			if (reStatus.succeed == 1)
			{

				// The caller receives RESULT_OK with result "cancel" and can refresh its list.
				Intent intent = new Intent();
				intent.putExtra("result", "cancel");
				setResult(RESULT_OK, intent);
				finish();
			}
			else
			{
				ToastView toast = new ToastView(this, reStatus.error_desc);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
		else if (url.startsWith(Constants.getServiceHostForV2() + "/V2Order/SureReceiveOrder"))
		{
			STATUS reStatus = new STATUS();
			reStatus.fromJson(jo.getJSONObject("status"));
			if (reStatus.succeed == 1) {
				// 确认收货成功，弹框显示评价提示
				UIInfoDialog infoDialog = new UIInfoDialog(this, getString(R.string.warehouse_center_history_page_comment_tips));
				infoDialog.show();
				Intent intent = new Intent();
				intent.putExtra("result", "affirmReceived");
				setResult(RESULT_OK, intent);
				finish();
			} else {
				// 确认收货失败，显示错误信息（弹框[ToastView]）
				ToastView toast = new ToastView(this, reStatus.error_desc);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
		else if (url.startsWith(Constants.getServiceHostForV2() + "/V2StorageDelivery/nContinuePayDeliveryOrder")) // 继续付款
		{
			STATUS reStatus = new STATUS();
			reStatus.fromJson(jo.getJSONObject("status"));
			if (reStatus.succeed == 1) { // 继续付款
				// The reply's data object is parsed into the payment flow and handed to goPayPage.
				CheckOrderFlowDone flowDone = new CheckOrderFlowDone();
				flowDone.fromJson(jo.optJSONObject("data"));
				goPayPage(flowDone);
			} else { // 显示错误
				// 错误信息（弹框[ToastView]）
				ToastView toast = new ToastView(this, reStatus.error_desc);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}

	@Override
	public String getTitleText() {
		return getString(R.string.history_detail_page_detail_title);
	}
	
	@Override
	public void onClick(View v)
	{
		// Views are told apart by id; ids without a case, such as the goods layout, do nothing.
		switch (v.getId())
		{
			case R.id.m15_warehouse_sendouthistory_detail_cancel: // 取消发货单
				OrderCancel();
				break;
			case R.id.m15_warehouse_sendouthistory_detail_return: // 订单售后
				OrderPostSaleService();
				break;
			case R.id.m15_warehouse_sendouthistory_detail_record: // 订单售后记录
				OrderRecord();
				break;
			case R.id.m15_warehouse_sendouthistory_detail_comment: // 确认收货
				OrderAffirmReceived(order_sn);
				break;
			case R.id.m15_warehouse_sendouthistory_detail_express: // 物流信息
				OrderExpress(order_sn);
				break;
			case R.id.m15_warehouse_sendouthistory_detail_modify: // 修改发货单
				try {
					Intent intent = new Intent(this, M15_WareHouse_Center_SendOutHistoryModifyActivity.class);
					// The current record is passed to the modify screen as a JSON string. If
					// serialising fails, the trace is printed and nothing is launched.
					intent.putExtra("data", mData.toJson().toString());
					startActivityForResult(intent, REQUEST_EDIT);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case R.id.m15_warehouse_sendouthistory_detail_paynow: // 继续付款
				OrderPay();
				break;
			default:
				break;
		}
	}

	/**
	 * Opens the payment screen with the flow data from the continue-pay reply, marked as not
	 * coming from checkout.
	 */
	private void goPayPage(CheckOrderFlowDone flowDone)
	{
		Intent intent = new Intent(this, C4_PaymentExActivity.class);
		intent.putExtra("flowdone_data", flowDone);
		intent.putExtra("pay_type", 2);
		intent.putExtra("pay_from_checkout", false);
		startActivity(intent);
	}

	/**
	 * 取消发货单
	 */
	private void OrderCancel()
	{
		Resources resource = this.getResources();
		String check = resource.getString(R.string.balance_cancel_or_not);

		UIConfirmDialog uiConfirmDialog = new UIConfirmDialog(this,
				check,
				new UIConfirmDialog.MyConfirmDialogCallbackListener()
				{
					@Override
					public void OnConfirmDialogCallback(boolean bOK)
					{
						if (bOK)
						{
							// The cancel request is sent only after the user confirms, and its
							// reply is handled in the CancelDeliveryOrderUnpay branch.
							if (sendOutHistoryModel != null)
								sendOutHistoryModel.orderCancle(order_sn);
						}
					}
				}
		);
		uiConfirmDialog.show();
	}
	
	/**
	 * 物流信息
	 */
	private void OrderExpress(String order_sn)
	{
		Intent intent = new Intent(this, E11_OrderTrackingActivity.class);
		intent.putExtra("order_sn", order_sn);
		startActivity(intent);
	}
	
	/**
	 * 售后服务
	 */
	private void OrderPostSaleService()
	{
		// With no configured service phone, the tap does nothing and no dialog appears.
		final String strPhone = ConfigModel.getInstance(this).getService_phone();
		if (strPhone != null && strPhone.length() > 0)
		{
			Resources resource = this.getBaseContext().getResources();
			String call = resource.getString(R.string.call_or_not) + "\n" + strPhone;


			UIConfirmDialog uiConfirmDialog = new UIConfirmDialog(this,
					call,
					new UIConfirmDialog.MyConfirmDialogCallbackListener()
					{
						@Override
						public void OnConfirmDialogCallback(boolean bOK)
						{
							if (bOK)
							{
								// ACTION_CALL dials straight away rather than opening the dialer,
								// which needs the CALL_PHONE permission.
								Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + strPhone));
								startActivity(intent);
							}
						}
					}
			);
			uiConfirmDialog.show();
		}
	}
	
	/**
	 * 售后记录
	 */
	private void OrderRecord()
	{
		// Before the detail has loaded, the tap does nothing.
		if(mData != null) {
            int finance_id = 0;
            if(mData.finance_id != null && !mData.finance_id.isEmpty()) {
                finance_id = Integer.parseInt(mData.finance_id);
            }

            // An existing finance record opens its detail. Otherwise the edit screen opens for a
            // result, and RESULT_OK from it reloads this order.
            if(finance_id > 0) {
                Intent intent = new Intent(this, P1_FinanceDetailOrderActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("finance_id", mData.finance_id);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, P2_FinanceEditActivity.class);
                intent.putExtra("order_sn", mData.order_sn);
                startActivityForResult(intent, REQUEST_FINANCE_EDIT);
            }

		}
	}
	
	/**
	 * 确认收货
	 */
	private void OrderAffirmReceived(String order_sn)
	{
		if (orderModel == null)
		{
			orderModel = new OrderModel(this);
			orderModel.addResponseListener(this);
		}
		// The reply is handled by the SureReceiveOrder branch of OnMessageResponse.
		orderModel.affirmReceived(order_sn);
	}
	
	/**
	 * 继续付款
	 */
	private void OrderPay()
	{
		// The reply is handled by the continue-pay branch, which opens the payment screen on
		// success.
		if (sendOutHistoryModel != null)
			sendOutHistoryModel.orderContinuePayV3(order_sn);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 点击商品进入商品详情页
		if (mGoodList != null) {
			// The position comes from the adapter built on mGoodList, so it indexes the same list.
			WareHouseCenterSendOutHistoryGoods goodsItem = mGoodList.get(position);
			if (goodsItem != null) {
				Intent intent = new Intent(this, M9_WareHouseMarketGoodsDetailActivity.class);
				intent.putExtra("good_id", goodsItem.goods_id);
				ArrayList<String> specslist = new ArrayList<String>();
				// Each spec is flattened to "key:val"; for example, key "Color" and val "Red" give
				// "Color:Red".
				for (int i = 0; i < goodsItem.specs.size(); ++i) {
					String specs = "";
					WareHouseCenterSendOutHistorySpecsItem specsItem = goodsItem.specs.get(i);
					specs += specsItem.key;
					specs += ":";
					specs += specsItem.val;
					specslist.add(specs);
				}
				intent.putExtra("selected_specs", specslist);
				// The is_gift extra is added only when the flag is 1; otherwise it is left out.
				if (goodsItem.is_gift == 1) {
					intent.putExtra("is_gift", true);
				}
				startActivity(intent);
			}
		}
	}
}
