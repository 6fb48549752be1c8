/*
 * Starts a WeChat or Alipay payment for an order, then confirms completion with the server's
 * CompletePayment call and reports the outcome through PayCallback. StartPay records the order and
 * picks the payment activity. The Alipay result comes back through the host's onActivityResult,
 * and the WeChat result arrives as an EventBus event. Both routes meet in ProcessPayResult.
 * Success reaches the callback only after the server replies.
 */
package com.ralneza.util;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.Event;
import com.braneza.ecmobile.model.RegisterModelV2;
import com.braneza.ecmobile.protocol.CheckOrderV2.CheckOrderFlowDone;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.braneza.ecmobile.protocol.Register.RegisterCompleteResponse;
import com.braneza.ecmobile.protocol.Register.RegisterUserInfo;
import com.ralneza.app.H6_AlixPayActivity;
import com.ralneza.app.H7_WeixinPayActivity;
import com.ralneza.app.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Starts a WeChat or Alipay payment and, once paid, reports completion to the server. It registers
 * with EventBus when a WeChat payment starts, and unregisters once a payment result is processed.
 */
public class RegisterPayUtil {
    /**
     * The Alipay activity is started with this request code, so the host activity must pass its
     * onActivityResult calls on to this class.
     */
    public static final int REQUEST_ALIPAY = 1005;
    public static final int PAY_ID_WEIXIN = 1;
    public static final int PAY_ID_ALIPAY = 2;


    private Activity mActivity;
    private PayCallback mCallback;
    private String mMobile;
    private String mOrderSn;
    /**
     * Set when a payment activity is launched; the WeChat event handler ignores events while it is
     * false.
     */
    private boolean mStartingPay;
    private int pay_id;

    public RegisterPayUtil(Activity activity){
        mActivity = activity;
        mStartingPay = false;
    }

    /**
     * 开始支付
     * @param mobile    用户手机号码
     * @param flowdone  支付信息
     * @param callback  支付结果回调
     */
    public void StartPay(String mobile,CheckOrderFlowDone flowdone, PayCallback callback){
        mMobile = mobile;
        pay_id = flowdone.pay_id;
        mCallback = callback;
        mOrderSn = flowdone.order_sn;
        //非数字 非正数
        if (Double.isNaN(flowdone.order_amount)) {
            if(mCallback != null){
                mCallback.OnPayFailed(mActivity.getString(R.string.pay_failed));
                mStartingPay = false;
            }
        } else if (flowdone.order_amount <= 0.0) {
            if(mCallback != null){
                mCallback.OnPayFailed(mActivity.getString(R.string.pay_failed));
                mStartingPay = false;
            }
        } else {
            mStartingPay = true;
            // Any other pay_id starts nothing, but mStartingPay stays true.
            switch (pay_id) {
                case PAY_ID_WEIXIN:
                    StartWeixinPay(flowdone);
                    break;
                case PAY_ID_ALIPAY:
                    StartAlipay(flowdone);
                    break;

            }
        }

    }

    private void StartAlipay(CheckOrderFlowDone orderInfo){
        Intent intent = new Intent(mActivity, H6_AlixPayActivity.class);
        intent.putExtra("ONDER_INFO", orderInfo);
        intent.putExtra("pay_type", 4);
        mActivity.startActivityForResult(intent,REQUEST_ALIPAY);
    }

    private void StartWeixinPay(CheckOrderFlowDone orderInfo){
      Intent intent = new Intent(mActivity, H7_WeixinPayActivity.class);
      intent.putExtra("ONDER_INFO", orderInfo);
      intent.putExtra("pay_type", 4);
      // The registration check avoids the exception EventBus throws when a subscriber is
      // registered twice. Registering before the launch ensures the result event is not missed.
      if (!EventBus.getDefault().isRegistered(this)) {
          EventBus.getDefault().register(this);
      }
      mActivity.startActivity(intent);
    }


    /**
     * 返回支付结果
     * @param result
     * @param strError
     */
    public void ProcessPayResult(boolean result,String strError) {
        // Unregisters first, so later WeChat events are not delivered here once a result has been
        // handled.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (result) {
            // On success the pay_id is saved in the "userInfo" preferences. The callback is not
            // told yet: it hears only after the server confirms in SendPayCallBack2Sever.
            SharedPreferences shared = mActivity.getSharedPreferences("userInfo", 0);
            SharedPreferences.Editor editor = shared.edit();
            editor.putInt("pay_id", pay_id);
            editor.apply();
            mStartingPay = false;
            SendPayCallBack2Sever(mMobile,mOrderSn,pay_id);
        } else {
            if(mCallback != null){
                mCallback.OnPayFailed(mActivity.getString(R.string.pay_failed));
            }
            mStartingPay = false;
        }
    }


    /**
     * 支付宝返回
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode,
                                                        int resultCode, Intent data) {
        if (requestCode == REQUEST_ALIPAY) {
            if (data != null) {
                String strResult = data.getExtras().getString("resultInfo");
                String str = data.getExtras().getString("pay_result");
                // Only "success" and "fail" (any case) are acted on. Any other value, or a missing
                // data intent, leaves the callback untold.
                if (str.equalsIgnoreCase("success")) {
                    ProcessPayResult(true,strResult);
                } else if (str.equalsIgnoreCase("fail")) {
                    ProcessPayResult(false, strResult);
                }
            }
        }
    }


    /**
     * 微信返回
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWXPayReturnEvent(Event.WXPayReturnEvent event) {
       if(mStartingPay){
          ProcessPayResult(event.success,event.ErrorStr);
       }
    }

    /**
     * A new model and listener are created for each call. The listener reacts only to
     * CompletePayment responses, passing the returned user info on success or the server's error
     * text on failure.
     */
    private void SendPayCallBack2Sever(String mobile,String order_sn,int pay_id){
        RegisterModelV2 registerModelV2 = new RegisterModelV2(mActivity);
        registerModelV2.addResponseListener(new BusinessResponse() {
            @Override
            public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
                if (url.startsWith(Constants.getServiceHostForV2() + "/V3User/CompletePayment")) {
                    RegisterCompleteResponse registerCompleteResponse = new RegisterCompleteResponse();
                    registerCompleteResponse.fromJson(jo);
                    STATUS reStatus = registerCompleteResponse.status;
                    if (reStatus.succeed == 1) {
                        if(mCallback != null){
                            mCallback.OnPaySuccess(registerCompleteResponse.data);
                        }
                    } else {
                        if(mCallback != null){
                            mCallback.OnPayFailed(reStatus.error_desc);
                        }
                    }
                }
            }
        });
        registerModelV2.UserRegV3CompletePayment(mobile,order_sn, pay_id);
    }


    public enum PayStatus{
        PAY_SUCCESS,
        PAY_FAILED,
        PAY_WAITING
    }

    /**
     * OnPaySuccess fires only after the server has confirmed payment. OnPayFailed receives either
     * the local "pay failed" string or the server's error description.
     */
    public interface PayCallback{
        void OnPaySuccess(RegisterUserInfo user);
        void OnPayFailed(String errordesc);
    }
}
