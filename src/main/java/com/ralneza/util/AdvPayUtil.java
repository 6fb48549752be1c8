/*
 * Runs the payment step after an order is checked: StartPay either reports success at once when
 * the amount is not positive or not a number, or opens the Weixin or Alipay screen chosen by
 * pay_id. Alipay results come back through onActivityResult, which the host activity must forward,
 * and Weixin results arrive as an EventBus event; both end in ProcessPayResult. A success is saved
 * as the last pay_id and confirmed with the server before PayCallback hears OnPaySuccess, while a
 * failure goes to OnPayFailed directly.
 */
package com.ralneza.util;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.Event;
import com.braneza.ecmobile.model.OrderModel;
import com.braneza.ecmobile.protocol.Addr.ADDRESS;
import com.braneza.ecmobile.protocol.CheckOrderV2.CheckOrderFlowDone;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.ralneza.app.H6_AlixPayActivity;
import com.ralneza.app.H7_WeixinPayActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class AdvPayUtil {

	private Activity mActivity;
	
	public static final int REQUEST_ALIPAY = 1005;

    public static final int PAY_ID_WEIXIN = 1;
    public static final int PAY_ID_ALIPAY = 2;
    
    /**
    * 正常支付
    * */
    public static final int PAY_NORMAL = 2;
    /**
    * 购买仓单
    * */
    public static final int PAY_PURCHASE = 0;
    /**
    * 出仓商品
    * */
    public static final int PAY_SENDOUT = 1;
    
    private PayCallback mCallback;


    private int pay_id;
    private String mOrderSn;
    private ADDRESS mAddress;
    private int mPayType;
    /**
     * Set while an external payment is pending; onWXPayReturnEvent ignores events while it is
     * false.
     */
    private boolean mStartingPay;
    
    /**
     * True only when order_amount is a number above zero: 12.5 gives true, while 0, -3 or NaN give
     * false, the same cases in which StartPay skips the payment screens.
     */
    static public boolean CheckPayCondition(CheckOrderFlowDone flowData)
    {
    	boolean bNeedGoToPayCenterPage = false;
    	if(Double.isNaN(flowData.order_amount)==false){
    		if(flowData.order_amount>0){			
    			bNeedGoToPayCenterPage = true;
    		}
    	}
    	return bNeedGoToPayCenterPage;
    }

	/**
	 * Registers with EventBus when a Weixin payment starts, so the result arrives through
	 * onWXPayReturnEvent, and unregisters once a payment result is processed.
	 */
	public AdvPayUtil(Activity activity) {
		mActivity = activity;
		mStartingPay = false;
	}

	/**
	 * The order details are kept in fields because the result arrives later and the server
	 * confirmation needs the serial, address and pay_id. Any pay_id other than PAY_ID_WEIXIN or
	 * PAY_ID_ALIPAY opens no screen.
	 */
	public void StartPay(CheckOrderFlowDone flowdone, int payType, PayCallback callback) {
		pay_id = flowdone.pay_id;
		mCallback = callback;
		mOrderSn = flowdone.order_sn;
		mPayType = payType;
		mAddress = flowdone.address;
		
		if(Double.isNaN(flowdone.order_amount)==false){
    		// Here and in the NaN branch below no payment is needed, so the callback gets success
    		// at once, with order_number taken from the flow data rather than from the server.
    		if(flowdone.order_amount <=0){			
    			if(mCallback != null){
    				// 不需要继续走支付宝或者微信支付流程...
        			mCallback.OnPaySuccess(mOrderSn, mAddress, flowdone.order_number);
        			mStartingPay = false;
        		}
    		}else{
    			mStartingPay = true;
    			// 需要继续走支付宝或者微信支付流程...
        		switch (pay_id) {
        			case AdvPayUtil.PAY_ID_WEIXIN:
        				this.StartWeixinPay(flowdone, payType);
        				break;
        			case AdvPayUtil.PAY_ID_ALIPAY:
        				this.StartAlipay(flowdone, payType);
        				break;
        			default:
        				break;
        		}
    		}
    	}else{
    		if(mCallback != null){
    			// 不需要继续走支付宝或者微信支付流程...
    			mCallback.OnPaySuccess(mOrderSn, mAddress, flowdone.order_number);
    			mStartingPay = false;
    		}
    	}
		
	}

	private void StartAlipay(CheckOrderFlowDone orderInfo, int payType) {
		Intent i = new Intent(mActivity, H6_AlixPayActivity.class);
		i.putExtra("ONDER_INFO", orderInfo);
		// PAY_PURCHASE (0) is sent as pay_type 1, PAY_SENDOUT (1) as 2, and any other value,
		// PAY_NORMAL (2) included, as 0; StartWeixinPay uses the same mapping.
		switch (payType) {
			case PAY_PURCHASE:
				i.putExtra("pay_type", 1);
				break;
			case PAY_SENDOUT:
				i.putExtra("pay_type", 2);
				break;
			default:
				i.putExtra("pay_type", 0);
				break;
		}
		mActivity.startActivityForResult(i, REQUEST_ALIPAY );
	}

	private void StartWeixinPay(CheckOrderFlowDone orderInfo, int payType) {
		Intent i = new Intent(mActivity, H7_WeixinPayActivity.class);
		i.putExtra("ONDER_INFO", orderInfo);	
		switch (payType) {
			case PAY_PURCHASE:
				i.putExtra("pay_type", 1);
				break;
			case PAY_SENDOUT:
				i.putExtra("pay_type", 2);
				break;
			default:
				i.putExtra("pay_type", 0);
				break;
		}
		// Registering before the screen opens lets the result event reach this instance; the check
		// avoids registering twice, which EventBus rejects with an exception.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		mActivity.startActivity(i);
	}

	public enum PayStatus
	{
		PAY_SUCCESS,
		PAY_FAILED,
		PAY_WAITING,
	}
	public interface PayCallback
	{
		void OnPaySuccess(String sn, ADDRESS address, int order_number);
		void OnPayFailed();
	}
	
	public void ProcessPayResult(boolean result, String strError)
	{
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		if(result)
		{
			// On success the pay_id is stored in the userInfo preferences, and OnPaySuccess waits
			// for the server reply handled in SendPayCallBack2Sever.
			SharedPreferences shared = mActivity.getSharedPreferences("userInfo",0);
			SharedPreferences.Editor editor = shared.edit();
			editor.putInt("pay_id", pay_id);
			editor.apply();
			
			mStartingPay = false;
			SendPayCallBack2Sever(mOrderSn, pay_id);
		}else
		{
			if(mCallback != null){
				mCallback.OnPayFailed();
			}
			mStartingPay = false;
		}

	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A pay_result other than success or fail, compared ignoring case, produces no callback
		// and leaves the payment pending.
		if ( requestCode == REQUEST_ALIPAY && data != null)
		{
			 String strResult = data.getExtras().getString("resultInfo" );
		     String str = data.getExtras().getString("pay_result");

	         if (str.equalsIgnoreCase("success")) {
	             // 支付成功
	            ProcessPayResult(true, strResult);
	         }else if (str.equalsIgnoreCase("fail")) {
	             ProcessPayResult(false, strResult);
	         }
			
		
		}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onWXPayReturnEvent(Event.WXPayReturnEvent event)
	{
		if(mStartingPay==true)
		{
			ProcessPayResult(event.success, event.ErrorStr);
		}
	}
	
	/**
	 * Only replies whose URL starts with the AppPayCallback path are handled; status succeed 1
	 * gives OnPaySuccess, any other status gives OnPayFailed.
	 */
	private void SendPayCallBack2Sever(String order_sn, int pay_id) {		
		OrderModel orderModel = new OrderModel(mActivity);
		orderModel.addResponseListener(new BusinessResponse(){
			@Override
			public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
				if ( url.startsWith(Constants.getServiceHostForV2() + "/V3Order/AppPayCallback") )
				{
					STATUS reStatus = new STATUS();
					reStatus.fromJson(jo.optJSONObject("status"));
					if (reStatus.succeed == 1)
					{
						// Stays 1 when the reply has no data object; a data object without
						// sub_order_number gives 0 through optInt.
						int order_number = 1;
						JSONObject dataJsonObject = jo.optJSONObject("data");	
						if(dataJsonObject != null){
							// The value is read from dataJsonObject.
							order_number = dataJsonObject.optInt("sub_order_number");
						}
						if(mCallback != null){
							mCallback.OnPaySuccess(mOrderSn, mAddress, order_number);
						}
					}else{
						if(mCallback != null){
							mCallback.OnPayFailed();
						}
					}
				}
			}
		});
		orderModel.PayCallback(order_sn, pay_id);
	}
}
