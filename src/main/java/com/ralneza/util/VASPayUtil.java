/*
 * Runs payment for a checked-out order through either WeChat Pay or Alipay. StartPay records the
 * pay id and order number, reports success at once when nothing is owed, and otherwise launches
 * the matching payment activity. Alipay's result comes back when the host activity passes its
 * onActivityResult here; WeChat's result arrives as an EventBus event. Both routes end in
 * ProcessPayResult, which unregisters from EventBus, saves pay_id on success, notifies the
 * PayCallback, clears mStartingPay and reports the order to the server.
 */
package com.ralneza.util;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.braneza.ecmobile.Event;
import com.braneza.ecmobile.model.VasModel;
import com.braneza.ecmobile.protocol.CheckOrderV2.CheckOrderFlowDone;
import com.ralneza.app.H6_AlixPayActivity;
import com.ralneza.app.H7_WeixinPayActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 支付结算，支持微信支付和支付宝
 */
public class VASPayUtil {
    /**
     * onActivityResult compares against this request code, so the host activity has to forward its
     * results to this object.
     */
    public static final int REQUEST_ALIPAY = 1005;//支付宝支付请求
    public interface PayCallback{
        void OnPaySuccess();
        void OnPayFailed();
    }
    public enum PayStatus{
        PAY_SUCCESS,//支付成功
        PAY_FAILED,//支付失败
        PAY_WAITING//等待支付结果
    }
    private Activity mActivity;
    private PayCallback mCallback;
    private String mOrderSn;
    private int pay_id;
    /**
     * Set once a payment screen is launched and cleared when a result is processed; WeChat events
     * are acted on only while it is true.
     */
    private boolean mStartingPay;
    public static final int PAY_ID_WEIXIN = 1;
    public static final int PAY_ID_ALIPAY = 2;
    public VASPayUtil(Activity activity){
        mActivity = activity;
        mStartingPay = false;
    }
    public void StartPay(CheckOrderFlowDone flowdone, PayCallback callback){
        pay_id = flowdone.pay_id;
        mCallback = callback;
        mOrderSn = flowdone.order_sn;
        // NaN is checked on its own because NaN <= 0 is false, so a NaN amount would otherwise
        // fall through and start a payment.
        if(Double.isNaN(flowdone.order_amount)){//没有需要支付的金额
            if(mCallback!=null){
                mCallback.OnPaySuccess();
                mStartingPay = false;
            }
            return;
        }

        // For example, an order_amount of 0 completes at once with OnPaySuccess and no payment
        // screen opens.
        if(flowdone.order_amount<=0){//没有需要支付的金额,返回支付成功
            if(mCallback!=null){
                mCallback.OnPaySuccess();
                mStartingPay = false;
            }
            return;
        }
        mStartingPay = true;
        // A pay_id other than PAY_ID_WEIXIN or PAY_ID_ALIPAY launches nothing.
        switch (pay_id){
            case PAY_ID_WEIXIN:
                StartWeixinPay(flowdone);
                break;
            case PAY_ID_ALIPAY:
                StartAlipay(flowdone);
                break;
        }
    }

    private void StartAlipay(CheckOrderFlowDone orderInfo){
        Intent intent = new Intent(mActivity, H6_AlixPayActivity.class);
        intent.putExtra("ONDER_INFO",orderInfo);
        intent.putExtra("pay_type", 3);
        mActivity.startActivityForResult(intent, REQUEST_ALIPAY);
    }

    private void StartWeixinPay(CheckOrderFlowDone orderInfo){
        Intent mIntent = new Intent(mActivity,H7_WeixinPayActivity.class);
        mIntent.putExtra("ONDER_INFO",orderInfo);
        mIntent.putExtra("pay_type", 3);
        // Registering before the WeChat screen starts makes sure the WXPayReturnEvent posted
        // afterwards reaches onWXPayReturnEvent. The isRegistered check avoids the exception
        // EventBus throws on a second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mActivity.startActivity(mIntent);
    }
    /**
     * Handles both payment routes. Unregistering stops this object from receiving further WeChat
     * events, and on success pay_id is saved under "userInfo" so the last successful method is
     * remembered.
     */
    public void ProcessPayResult(boolean result, String strError){
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if(result){
            //支付成功，需要记录不同支付方式
            SharedPreferences shared = mActivity.getSharedPreferences("userInfo",
                    mActivity.MODE_PRIVATE);
            SharedPreferences.Editor editor = shared.edit();
            editor.putInt("pay_id",pay_id);
            editor.apply();
            if(mCallback!=null){
                mCallback.OnPaySuccess();
            }
            mStartingPay = false;
        }else{
            if(mCallback!=null){
                mCallback.OnPayFailed();
            }
            mStartingPay = false;
        }
        // The server is notified after success and after failure alike.
        SendPayCallBack2Sever(mOrderSn,pay_id);
    }
    public void onActivityResult(int requestCode,int resultCode, Intent data){
        // Only Alipay results with data are handled here. A pay_result other than "success" or
        // "fail" (compared ignoring case) produces no callback.
        if (requestCode == REQUEST_ALIPAY && data != null) {
            //支付宝支付回调
            String strResult = data.getExtras().getString("resultInfo");
            String str = data.getExtras().getString("pay_result");
            if (str.equalsIgnoreCase("success")) {
                ProcessPayResult(true,strResult);
            } else if (str.equalsIgnoreCase("fail")) {
                ProcessPayResult(false,strResult);
            }
            return;
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWXPayReturnEvent(Event.WXPayReturnEvent event) {
        //微信支付回调
        if(mStartingPay){
            ProcessPayResult(event.success,event.ErrorStr);
        }
    }
    private void SendPayCallBack2Sever(String order_sn, int pay_id){
        VasModel vasModel = new VasModel(mActivity);
        vasModel.PayCallback(order_sn,pay_id);
    }
}
