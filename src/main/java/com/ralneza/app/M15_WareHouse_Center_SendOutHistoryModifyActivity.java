/*
 * Edits a send-out order that arrives as JSON in the launching intent: it shows the order's
 * consignee and remark, lets the user pick another address or payment method in child screens, and
 * submits the changes. Address and payment picks come back through onActivityResult and are kept
 * in the selected-id fields. The payment list is fetched by OrderModel and, when it arrives in
 * OnMessageResponse, opens the payment picker. Saving stores the remark in the remark history and
 * calls ModifyHistoryOrder; its response either closes the screen or shows the server's error
 * text.
 */
package com.ralneza.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.adapter.C1_RemarkHistoryAdapter;
import com.braneza.ecmobile.model.OrderModel;
import com.braneza.ecmobile.model.WareHouseSendOutHistoryModel;
import com.braneza.ecmobile.protocol.Addr.ADDRESS;
import com.braneza.ecmobile.protocol.CheckOrderV2.CheckOrderPayment;
import com.braneza.ecmobile.protocol.CheckOrderV2.CheckOrderPaymentData;
import com.braneza.ecmobile.protocol.CheckOrderV2.REMARK_DATA;
import com.braneza.ecmobile.protocol.CheckOrderV2.RemarkHistory;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.braneza.ecmobile.protocol.WareHouse.SendOutHistory.WareHouseCenterSendOutHistoryDetailData;
import com.ralneza.ui.UIAddressItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 功能：
 * V2修改【代发货代发货】订单界面
 *
 */
@SuppressLint("Registered")
public class M15_WareHouse_Center_SendOutHistoryModifyActivity extends BaseActivity implements BusinessResponse,View.OnClickListener
{
	/**
	 * Request codes tell the results apart in onActivityResult; a RESULT_OK result for
	 * REQUEST_UPLOADIDCARD runs SaveOrder again.
	 */
	public static final int REQUEST_ADDRESS_LIST = 1000;									//访问用户列表结果
	public static final int REQUEST_PAYMENT = 1001;											//访问支付方式结果
	private static final int REQUEST_UPLOADIDCARD = 1002;									//上传身份证拍摄 返回信息
	
	private WareHouseSendOutHistoryModel 		wareHouseSendOutHistoryModel;				//代发货订单历史修改Model
	/**
	 * Parsed in onCreate; its order_sn identifies the order in the modify request. It is created
	 * before parsing, so on a JSON error it still exists but may be only partly filled.
	 */
	private WareHouseCenterSendOutHistoryDetailData mData;									//记录上一界面传送过来的数据
	private OrderModel 							orderModel;
	private LinearLayout 						back;
	private TextView 							title;
	private LinearLayout						pay_layout;									//支付方式所在布局(可以点击)
	private TextView 							pay_content;								//支付方式显示
	private ADDRESS 							SelectedAddress = null;						//记录选中的地址信息
	/**
	 * Seeded from the order's own address in DispayData, so an untouched address is still sent on
	 * save.
	 */
	private int									nSelectedAddressId = 0;						//记录选中的地址ID
	/**
	 * Stays 0 until a payment is picked, so 0 is what the modify request carries if the user never
	 * opens the picker; it is also passed to the picker as the current choice.
	 */
	private int									nSelectedPaymentId = 0;						//记录选中的支付方式ID
	private AutoCompleteTextView edit_balance_remark;
	private ScrollView mScrollView;
	
	private LinearLayout 	                    uiAddressItemLayout;						//区域显示
	private UIAddressItem                       viewUIAddressItem;                          //用户地址布局的view
	private Button 								btnSave;									//保存修改点
	/**
	 * Set when a history entry is picked, or built from typed text in SaveOrder; whichever it
	 * holds is written back to the remark history.
	 */
	private REMARK_DATA 						finalRemark;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m15_warehouse_center_sendouthistorymodify_layout);
        
        Intent intent = getIntent();
        final String strData = intent.getStringExtra("data");
		try {
			mData = new WareHouseCenterSendOutHistoryDetailData();
			mData.fromJson(new JSONObject(strData));
		} catch (JSONException e) {
			e.printStackTrace();
		}
        
        mScrollView = (ScrollView)this.findViewById(R.id.m15_warehouse_history_modify_scrollview);
        uiAddressItemLayout = (LinearLayout)this.findViewById(R.id.m15_warehouse_history_modify_user_layout);
      	viewUIAddressItem = (UIAddressItem)this.findViewById(R.id.m15_warehouse_history_modify_user);
		edit_balance_remark = (AutoCompleteTextView)this.findViewById(R.id.m15_warehouse_history_modify_remark);
	
		RemarkHistory  remarkHistory =new RemarkHistory();
		// The suggestion list is the stored remark history, so the field offers earlier remarks.
		final C1_RemarkHistoryAdapter adpater =new C1_RemarkHistoryAdapter(M15_WareHouse_Center_SendOutHistoryModifyActivity.this,remarkHistory.LoadList());
		edit_balance_remark.setAdapter(adpater);
		edit_balance_remark.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Reads the original item at the clicked position so the chosen entry's
				// REMARK_DATA object is kept, not only its text.
				REMARK_DATA data =((C1_RemarkHistoryAdapter)(parent.getAdapter())).getOriginalItem(position);
			    edit_balance_remark.setText(data.getContent());
				finalRemark =data;
			}});
		// Fixed drop-down height of 350 pixels.
		edit_balance_remark.setDropDownHeight(350);
		edit_balance_remark.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				AutoCompleteTextView view = (AutoCompleteTextView)v;
				
				if (hasFocus) {
					// Opens the list only when there is history and it is not already open.
					if (view.getAdapter().getCount() > 0 && ! edit_balance_remark.isPopupShowing()) {
						int[] viewLocationInWin = new int[2];
						int[] scrollviewLocationInWin = new int[2];
						view.getLocationInWindow(viewLocationInWin);
						mScrollView.getLocationInWindow(scrollviewLocationInWin);
						// Scrolls by the field's window y minus the scroll view's window y minus
						// 10. A field at y 900 in a scroll view at y 200 scrolls by 690, leaving
						// the field 10 pixels below the top, with room for the list under it.
						mScrollView.smoothScrollBy(0,viewLocationInWin[1] - scrollviewLocationInWin[1] - 10);
						view.showDropDown();
					}
				}
			}});

        pay_layout = (LinearLayout)this.findViewById(R.id.m15_warehouse_history_modify_pay_layout);
        pay_content = (TextView)this.findViewById(R.id.m15_warehouse_history_modify_pay_type);
        btnSave = (Button)this.findViewById(R.id.m15_warehouse_history_modify_save);
		
		// All three clickable views are routed through onClick by view id.
		viewUIAddressItem.setOnClickListener(this);
		pay_layout.setOnClickListener(this);
		btnSave.setOnClickListener(this);
		
	
		// Fills the form from the parsed order.
		DispayData(mData);
    }
    
    @Override
    public String getTitleText() {

        return getString(R.string.history_detail_page_modify_title);
    }
    
    private void DispayData(final WareHouseCenterSendOutHistoryDetailData orderData) {

      //显示具体收货人
  		viewUIAddressItem.setData(orderData.address, true);
        nSelectedAddressId = orderData.address.address_id;
        SelectedAddress = orderData.address;
        
         // A null or empty remark leaves the field blank.
         if (orderData.remark != null && orderData.remark.length() > 0) {
			edit_balance_remark.setText(orderData.remark);
		}
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The address result checks only that data is present, not the result code.
		if (requestCode == REQUEST_ADDRESS_LIST) {
			if (data != null) {
				ADDRESS adr = (ADDRESS) data.getSerializableExtra("address");

				// Picking the address already shown changes nothing.
				if (adr.address_id != nSelectedAddressId) {
					nSelectedAddressId = adr.address_id;
					SelectedAddress = adr;//保存选中的收货人信息
					viewUIAddressItem.setData(adr, true);
				}
			}
		}
		else if (requestCode == REQUEST_PAYMENT) {
			// A malformed payment item is logged and leaves the earlier selection and label as
			// they were.
			if (resultCode == Activity.RESULT_OK && data != null) {
				String strPaymentItem = data.getStringExtra("selectPaymentItem");
				try {
					CheckOrderPayment payment = new CheckOrderPayment();
					payment.fromJson(new JSONObject(strPaymentItem));
					nSelectedPaymentId = payment.pay_id;
					pay_content.setText(payment.pay_name);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	   else if (requestCode == REQUEST_UPLOADIDCARD) {
		      if (resultCode == Activity.RESULT_OK) {	
		    	SaveOrder();
		      }
	   }		
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Responses are routed by URL prefix against the V2 service host.
		if(url.startsWith(Constants.getServiceHostForV2() + "/V2Payment/PaymentList"))
		{
			// Without a data array the picker is not opened.
			JSONArray subItemArray = jo.optJSONArray("data");
			if (subItemArray != null) {
				ArrayList<CheckOrderPayment> paymentList = new ArrayList<CheckOrderPayment>();
				//返回支付方式列表
				for (int i = 0; i < subItemArray.length(); i++) {
					JSONObject subItemObject = subItemArray.getJSONObject(i);
					CheckOrderPayment subItem = new CheckOrderPayment();
					subItem.fromJson(subItemObject);
					paymentList.add(subItem);
				}
				Intent intent = new Intent(this, C2_PaymentActivity.class);;
				try {
					CheckOrderPaymentData checkOrderPaymentData = new CheckOrderPaymentData();
	 				// The current id goes with the list so the picker can mark the existing
	 				// choice.
	 				checkOrderPaymentData.setData(nSelectedPaymentId, paymentList);				 							
					// If serialising fails, the picker is still started, just without the payment
					// extra.
					intent.putExtra("payment", checkOrderPaymentData.toJson().toString());
				} catch (JSONException e) {
			   		e.printStackTrace();
				}				        
				startActivityForResult(intent, REQUEST_PAYMENT);			
			}
		}
		else if(url.startsWith(Constants.getServiceHostForV2() + "/V2StorageDelivery/ModifyNotPayDeliveryOrder"))
		{
			STATUS reStatus = new STATUS();
			reStatus.fromJson(jo.optJSONObject("status"));
			// Only succeed equal to 1 closes the screen; any other value shows error_desc in a
			// centred toast.
			if (reStatus.succeed == 1)//保存成功
			{
			   finish();
			}
			else
			{
				ToastView toast = new ToastView(this, reStatus.error_desc);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.m15_warehouse_history_modify_user:
			 ChangeAddress();
			break;
		case R.id.m15_warehouse_history_modify_pay_layout:
			ChangePayment();
			break;
		case R.id.m15_warehouse_history_modify_save:
			SaveOrder();
			break;
		default:
			break;
		}
		
	}
	
	 /** 
     * 访问用户地址列表结果
     */
    private void ChangeAddress()
    {    	
    	Intent intent = new Intent(this, F0_AddressListActivity.class);

		// Opens the address list with flag 0; the chosen ADDRESS comes back under the key
		// "address".
		intent.putExtra("flag", 0);
		this.startActivityForResult(intent, REQUEST_ADDRESS_LIST);
    }
    
    /**
     * 访问支付方式结果
     */
    private void ChangePayment() {
		// Created on first use and registered with this activity, so the list arrives in
		// OnMessageResponse.
		if (orderModel == null) {
			orderModel = new OrderModel(this);
			orderModel.addResponseListener(this);
		}
		orderModel.getPaymentList();
	}
	
    /**
     * 保存修改数据信息
     */
	private void SaveOrder(){
		
		// The trimmed text is what gets sent, even when it is empty.
		String strRemark = edit_balance_remark.getText().toString().trim();
		// Typed text becomes a new history entry only when no entry was picked from the list.
		if(finalRemark == null && strRemark.length() > 0)
		{
			finalRemark = new REMARK_DATA();
			finalRemark.setContent(strRemark);
		}
		
		if (finalRemark != null) {
 			new RemarkHistory().Save(finalRemark);
 		}
		//接口修改
		if (wareHouseSendOutHistoryModel == null) {
			wareHouseSendOutHistoryModel = new WareHouseSendOutHistoryModel(this);
			wareHouseSendOutHistoryModel.addResponseListener(this);
		}
		
		// The reply is handled asynchronously in OnMessageResponse under the
		// ModifyNotPayDeliveryOrder path.
		wareHouseSendOutHistoryModel.ModifyHistoryOrder(mData.order_sn,nSelectedAddressId,nSelectedPaymentId,strRemark);
	}
}
