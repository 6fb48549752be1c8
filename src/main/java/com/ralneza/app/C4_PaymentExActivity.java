/*
 * Shows the amount due for an order, fetches the available payment methods, starts payment with
 * the one the user taps, then opens the screen that matches the pay type. onCreate reads the order
 * data and pay type from the launching Intent, and loadPaylistData asks OrderModel for the list.
 * The reply arrives in OnMessageResponse, which parses it and hands it to setPayList to build the
 * default slot and the other-methods container. A tap calls back into goPay, which keeps its
 * AdvPayUtil in mAdvPayUtil so that onActivityResult can forward a returned result; AdvPayUtil
 * reports the outcome through OnPaySuccess or OnPayFailed.
 */
package com.ralneza.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.model.OrderModel;
import com.braneza.ecmobile.protocol.Addr.ADDRESS;
import com.braneza.ecmobile.protocol.CheckOrderV2.CheckOrderFlowDone;
import com.braneza.ecmobile.protocol.CheckOrderV2.CheckOrderPayment;
import com.ralneza.ui.UIPaymentItem;
import com.ralneza.util.AdvPayUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class C4_PaymentExActivity extends BaseActivity implements BusinessResponse, UIPaymentItem.UIPaymentItemCallback, AdvPayUtil.PayCallback{
	
	/**
	 * Intent extra keys a caller sets when starting this screen. onCreate reads each one, and a
	 * missing pay type or flag falls back to PAY_TYPE_NORMAL or false.
	 */
	public static final String KEY_NAME_PAY_TYPE = "pay_type";
	public static final String KEY_NAME_PAY_FORM_CHECKOUT = "pay_from_checkout";
	public static final String KEY_NAME_FLOWDONE_DATA = "flowdone_data";
	public static final String KEY_NAME_IS_PRESELL = "is_presell";
	
	/**
	 * The pay type selects both the mode number goPay passes to StartPay and which screens
	 * goWaitPayPage and goSuccessPage open.
	 */
	public static final int PAY_TYPE_NORMAL = 0;
	public static final int PAY_TYPE_WAREHOUSE_PURCHASE = 1;
	public static final int PAY_TYPE_WAREHOUSE_SENDOUT = 2;
	
	private int mPayType = PAY_TYPE_NORMAL;
	private boolean mPayFromCheckOut = false;
	private boolean mIsPresell = false;
	
    @Override
	public String getTitleText() {
		return getString(R.string.order_pay_page_title);	
	}
    
    /**
     * Created anew on every goPay and kept for onActivityResult; while it is still null, any
     * returned payment result is ignored.
     */
    private AdvPayUtil mAdvPayUtil;
    
    private CheckOrderFlowDone mFlowDoneData;
    
	private TextView waitpay_amount;
    
    private OrderModel orderModel ;
    
    private UIPaymentItem pay_default ;
    
    private LinearLayout pay_other_container ;
 
  
 	@Override
 	protected void onCreate(Bundle savedInstanceState) {
 		super.onCreate(savedInstanceState);
 		setContentView(R.layout.c4_payment_ex_activity);
 		hideMsgButton();
 		 
 		Intent intent = getIntent();
 		// The order data is dereferenced just below and again in goPay, which writes the chosen
 		// pay_id into it, so the caller must supply it.
 		mFlowDoneData = (CheckOrderFlowDone)intent.getSerializableExtra(KEY_NAME_FLOWDONE_DATA);
 		mPayType = intent.getIntExtra(KEY_NAME_PAY_TYPE, PAY_TYPE_NORMAL);
 		mPayFromCheckOut = intent.getBooleanExtra(KEY_NAME_PAY_FORM_CHECKOUT, false);
 		mIsPresell = intent.getBooleanExtra(KEY_NAME_IS_PRESELL, false);
 		
 		waitpay_amount = (TextView)findViewById(R.id.c4_payment_ex_activity_waitpay_amount);
 		pay_default = (UIPaymentItem)findViewById(R.id.c4_payment_ex_activity_pay_default);
 		pay_other_container = (LinearLayout)findViewById(R.id.c4_payment_ex_activity_pay_other_container);

 		
 		// Text is the order amount followed by the localized unit string, e.g. an amount of 25.5
 		// displays as 25.5 then the unit.
 		waitpay_amount.setText(String.valueOf(mFlowDoneData.order_amount) + getString(R.string.order_pay_page_amount_unit));
 		
 		loadPaylistData();
 	}
 	
 	/**
 	 * The model and listener registration are created only on the first call, so a repeat call
 	 * reuses them without adding a second listener; the reply comes back asynchronously in
 	 * OnMessageResponse.
 	 */
 	private void loadPaylistData(){
     	if (orderModel == null) {
    		orderModel = new OrderModel(this);
    		orderModel.addResponseListener(this);
    	}
    	orderModel.getPaymentList();
 	}
    
 	 	
    @Override
	protected void OnBack() {
		super.OnBack();
		goWaitPayPage();
	}
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 1005: result of the secure payment activity
		if (requestCode == 1005 && data != null) {
			String strResult = data.getExtras().getString("resultInfo");
			String str = data.getExtras().getString("pay_result");
			// Only "success" or "fail", compared case-insensitively, are forwarded; any other
			// value is dropped.
			if (str.equalsIgnoreCase("success")) {
				if ( mAdvPayUtil !=  null){
					mAdvPayUtil.ProcessPayResult(true, strResult);
				}
			} else if (str.equalsIgnoreCase("fail")) {
				if ( mAdvPayUtil !=  null){
					mAdvPayUtil.ProcessPayResult(false, strResult);
				}
			}
		}
	}
    
   
    @Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException  {
        // Only the payment list reply is handled. A reply without a data array leaves the shown
        // list untouched.
        if (url.startsWith(Constants.getServiceHostForV2() + "/V2Payment/PaymentList") ) {
        	
			JSONArray subItemArray = jo.optJSONArray("data");
			if ( subItemArray != null){
	    			
				ArrayList<CheckOrderPayment> paymentList = new ArrayList<CheckOrderPayment>();
	    		
				for (int i = 0; i < subItemArray.length(); i++) {
					
	    			JSONObject subItemObject = subItemArray.getJSONObject(i);
	    			CheckOrderPayment subItem = new CheckOrderPayment();
	    			subItem.fromJson(subItemObject);
	    			paymentList.add(subItem);
	    		}
				
	    		this.setPayList(paymentList);
			 }
        } 
	}	
	
	/**
	 * The pay_id saved under the userInfo preferences overrides the server's default when that id
	 * appears in the list, making it the only entry with pay_default 1. For example, saved id 3
	 * with list ids 1 (default) and 3 puts 3 in the default slot and 1 in the container. A saved
	 * id of 0, or one not in the list, keeps the server flags. The container is cleared first so a
	 * reload does not duplicate items, and if several entries are flagged default, the last one
	 * ends up in the slot.
	 */
	private void setPayList(ArrayList<CheckOrderPayment> paylist)
	{
		pay_other_container.removeAllViews();
		
		int nLastPay_id = this.getSharedPreferences("userInfo", 0).getInt("pay_id", 0);
		
		boolean bHistoryMatch = false;
		if( nLastPay_id!=0 ){
			for( CheckOrderPayment payment:paylist ){
				if( payment.pay_id == nLastPay_id){
					bHistoryMatch = true;
					break;
				}
			}
		}
		if( bHistoryMatch ){
			for( CheckOrderPayment payment:paylist ){
				if( payment.pay_id == nLastPay_id ){
					payment.pay_default = 1;
				}else{
					payment.pay_default = 0;
				}
			}
		}
		
		for (CheckOrderPayment payment:paylist)
		{
			if ( payment.pay_default == 1)
			{
				pay_default.setData(payment, this);
			}
			else
			{
				UIPaymentItem payItem = new UIPaymentItem(this) ;
				pay_other_container.addView(payItem);
				payItem.setData(payment,this);
				
			}
		}
		
	}
		
	@Override
	public void onUIPaymentItemCallback(UIPaymentItem view)  {
		// A null view is ignored; otherwise the item's pay id starts payment.
		if ( view != null){
			int pay_id = view.getPayId();
			goPay(pay_id);
		}
	}
	
	/**
	 * The chosen method is written into the shared order object before StartPay receives it. A pay
	 * type other than the three constants starts no payment.
	 */
	private void goPay(int pay_id)  {
	 
		mFlowDoneData.pay_id = pay_id;
	 
		mAdvPayUtil = new AdvPayUtil(this);
		
		switch (mPayType){
		case PAY_TYPE_NORMAL:
			mAdvPayUtil.StartPay(mFlowDoneData, 2 , this);
			break;
		case PAY_TYPE_WAREHOUSE_PURCHASE:
			mAdvPayUtil.StartPay(mFlowDoneData, 0 , this);
			break;
		case PAY_TYPE_WAREHOUSE_SENDOUT:
			mAdvPayUtil.StartPay(mFlowDoneData, 1, this);
			break;
		}
	 }

	@Override
	public void OnPaySuccess(String order_sn, ADDRESS address, int order_number) {
		// The screen is finished before the success page opens, so back from that page does not
		// return here.
		finish();
		goSuccessPage(order_sn, address, order_number);
	}

	@Override
	public void OnPayFailed() {
		ToastView toast = new ToastView(this, getString(R.string.pay_failed));
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	private void goWaitPayPage(){	
		Intent intent;
		
		switch(mPayType){
		case PAY_TYPE_NORMAL:
			intent = new Intent(this, E4_HistoryListActivity.class);
			intent.putExtra("flag", 1);
			startActivity(intent);
			break;
		case PAY_TYPE_WAREHOUSE_PURCHASE:
			intent = new Intent(this, M7_WareHouse_Center_HistoryActivity.class);
			intent.putExtra("history_type", 0);
			startActivity(intent);
			break;
		case PAY_TYPE_WAREHOUSE_SENDOUT:
			intent = new Intent(this, M7_WareHouse_Center_HistoryActivity.class);
			intent.putExtra("history_type", 1);
			startActivity(intent);
			break;
		}
	}
	
	/**
	 * The default label sends unknown pay types down the normal branch. With an address, its JSON
	 * and the caller's presell flag are passed on; without one, the success page is told the order
	 * is presell, which hides the address there. The record section is requested only when
	 * order_number is at most 1, e.g. 1 gives true and 2 gives false. If the address conversion
	 * throws, the extras after it are skipped but the page still opens.
	 */
	private void goSuccessPage(String order_sn, ADDRESS address, int order_number) {
		Intent intent;
		
		switch(mPayType){
		case PAY_TYPE_NORMAL:
		default:
			intent = new Intent(this , C5_PaySuccessActivity.class);
			try {
				if ( address != null ){
					intent.putExtra(C5_PaySuccessActivity.KEY_NAME_ADDRESS_DATA, address.toJson().toString());
					intent.putExtra(C5_PaySuccessActivity.KEY_NAME_ISPRESELL, mIsPresell);
				}else
				{
					intent.putExtra(C5_PaySuccessActivity.KEY_NAME_ISPRESELL, true);
				}
		 
				intent.putExtra(C5_PaySuccessActivity.KEY_NAME_ORDER_SN, order_sn);
				intent.putExtra(C5_PaySuccessActivity.KEY_NAME_PAY_FORM_CHECKOUT, mPayFromCheckOut);
				intent.putExtra(C5_PaySuccessActivity.KEY_NAME_SHOW_RECORD, order_number <=1 ? true:false);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case PAY_TYPE_WAREHOUSE_PURCHASE:
			intent = new Intent(this , M36_WareHousePurchaseSuccessActivity.class);
			// The warehouse purchase success page receives only the checkout flag.
			intent.putExtra("pay_from_checkout", mPayFromCheckOut);
			break;
		case PAY_TYPE_WAREHOUSE_SENDOUT:
			intent = new Intent(this , M36_WareHouseSendOutSuccessActivity.class);
			try {
				intent.putExtra("address", address.toJson().toString());
				intent.putExtra("order_sn", order_sn);
				intent.putExtra("pay_from_checkout", mPayFromCheckOut);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
		
		startActivity(intent);
	}
	
}
