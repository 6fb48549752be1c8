/*
 * Starts payment for a submitted order through one of two pay activities and steers the app to its
 * end screens. Alipay runs through startActivityForResult with REQUEST_ALIPAY, and the host
 * activity passes the outcome back into ProcessPayResult. Weixin pay delivers its outcome as a
 * WXPayReturnEvent on EventBus. After a successful normal payment, the server is asked whether an
 * ID card upload is required; after that a share dialog or a final "continue shopping" dialog
 * follows. Group-buying payments report to a PayCallback instead. The mStartingPay flag is shared
 * across these steps and gates late events and share callbacks. Static helpers replace and read
 * the payment list stored through ActiveAndroid.
 */
package com.ralneza.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import com.external.activeandroid.query.Delete;
import com.external.activeandroid.query.Select;
import com.external.androidquery.callback.AjaxStatus;
import com.external.eventbus.EventBus;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.MyDialog;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.Event;
import com.braneza.ecmobile.model.OrderModel;
import com.braneza.ecmobile.model.ShoppingCartModel;
import com.braneza.ecmobile.protocol.CheckOrder.CHECK_ORDER_PAYMENT;
import com.braneza.ecmobile.protocol.CheckOrder.CHECK_ORDER_PAYMENT_LIST;
import com.braneza.ecmobile.protocol.FLOW_DONE_DATA;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.braneza.ecmobile.protocol.OrderV2.orderShareResponse;
import com.ralneza.app.H6_AlixPayActivity;
import com.ralneza.app.E0_upload_file;
import com.ralneza.app.E4_HistoryActivity;
import com.ralneza.app.RalnezaMainActivity;
import com.ralneza.app.R;
import com.ralneza.app.H7_WeixinPayActivity;
import com.ralneza.ui.ShareOrderDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付帮助类，主要处理各个支付方式
 * 注意：
 *   所有调用StartPay的Activity，不能是singleInstance loadmode模式
 *   处理支付onActivityResult消息
 *   处理返回键
 *   处理支付结果消息
 *
 */
public class PayUtil implements ShareUtil.ShareCallback {
    /**
     * The pay_id values that the start methods switch on; any other value starts no payment.
     */
    public static final int PAY_ID_ALIPAY = 4;
    public static final int PAY_ID_WEIXIN = 10;
    public static final int PAY_MODE_NORMAL=0;
    public static final int PAY_MODE_GROUPBUYING=1;
    private int pay_id;
    /**
     * When true, a failed payment opens the order history and finishes the activity.
     */
    private boolean bJump;
    private PayCallback mCallback;
    /**
     * order_sn, pay_id and address_id are copied from the start call so that later asynchronous
     * steps can use them.
     */
    private String order_sn;
    private int address_id;
    //等待显示支付成功提示的标志
    private boolean mStartingPay;
    /**
     * Picks the success path in ProcessPayResult: the ID-card check and share flow for normal
     * mode, or the PayCallback for group buying.
     */
    private int payMode;
    private Activity mActivity;
    /**
     * Request codes the host activity must match in onActivityResult, for the Alipay result and
     * for the ID card upload screen.
     */
    public static final int REQUEST_ALIPAY = 1005;
    public static final int REQEST_UPLOAD_IDCARD_IMAGE = 1006;

    /**
     * Used only by group-buying payments; StartPay clears it to null.
     */
    public interface PayCallback{
        void OnPaySuccess();
        void OnPayFailed();
    }
    public enum PayStatus{
        PAY_SUCCESS,
        PAY_FAILED,
        PAY_WAITING,            //正在支付
    }

    /**
     * Registers with EventBus when a Weixin payment starts, and unregisters once a payment result
     * is processed.
     */
    public PayUtil(Activity activity) {
        mActivity = activity;
        mStartingPay = false;
        payMode = PAY_MODE_NORMAL;
    }

    /**
     * Returns PAY_SUCCESS at once when nothing is owed, without calling the callback. It returns
     * PAY_FAILED for an unknown pay_id. Otherwise it returns PAY_WAITING, and the outcome arrives
     * later through ProcessPayResult.
     */
    public PayStatus StartGroupBuyingPay(FLOW_DONE_DATA flowdone, int pay_id, int address_id, PayCallback callback) {
        this.order_sn = flowdone.order_sn;
        this.pay_id = pay_id;
        this.address_id = address_id;
        bJump=false;
        mCallback = callback;
        payMode = PAY_MODE_GROUPBUYING;
        mStartingPay = true;

        // Zero or negative amounts skip the pay activities, but mStartingPay stays true.
        if (flowdone.order_amount <= 0.0)
        {
            return PayStatus.PAY_SUCCESS;
        }

        switch (pay_id)
        {
            case PAY_ID_ALIPAY:
            {
                StartAlipay(flowdone);
            }
            break;
            case PAY_ID_WEIXIN:
            {
                StartWeixinPay(flowdone);
            }
            break;
            default:
                return PayStatus.PAY_FAILED;
        }
        return PayStatus.PAY_WAITING;
    }


    /**
     * Fire-and-forget variant: no callback and no return value. Success leads to the ID-card check
     * and share dialog; failure shows a toast and, if bJump is set, moves to order history.
     */
    public void StartPay(FLOW_DONE_DATA flowdone, int pay_id, int address_id, boolean bJump)
    {
        this.order_sn = flowdone.order_sn;
        this.pay_id = pay_id;
        this.address_id = address_id;
        this.bJump=bJump;
        mCallback = null;
        payMode = PAY_MODE_NORMAL;

        String strSuccess = mActivity.getResources().getString(R.string.successful_operation);
        String strPay = mActivity.getResources().getString(R.string.pay_or_not);
        String strLook = mActivity.getResources().getString(R.string.personal_center);

        //当总计金额为0或无需支付，则显示支付完成
        mStartingPay = true;

        // A zero or negative amount goes straight to the share dialog, skipping the ID-card check.
        if (flowdone.order_amount <= 0.0)
        {
            ShowShareDialog(mActivity,flowdone.order_sn);
        }
        else
        {
            switch (pay_id)
            {
                case PAY_ID_ALIPAY:
                {
                    StartAlipay(flowdone);
                }
                break;
                case PAY_ID_WEIXIN:
                {
                    StartWeixinPay(flowdone);
                }
                break;
                default:
                    break;
            }
        }
    }



    /**
     * The result comes back to the host activity's onActivityResult under REQUEST_ALIPAY; nothing
     * here reads it.
     */
    private void StartAlipay(FLOW_DONE_DATA orderInfo)
    {
        Intent intent = new Intent(mActivity,H6_AlixPayActivity.class);
        intent.putExtra(H6_AlixPayActivity.ORDER_INFO, orderInfo);
        mActivity.startActivityForResult(intent,REQUEST_ALIPAY);
    }

    /**
     * Puts the order under the same extra key the Alipay activity uses. It registers on EventBus
     * before launching, so the WXPayReturnEvent reaches onEventMainThread, because this launch
     * returns no activity result.
     */
    private void StartWeixinPay(FLOW_DONE_DATA orderInfo)
    {
        Intent intent = new Intent(mActivity,H7_WeixinPayActivity.class);
        intent.putExtra(H6_AlixPayActivity.ORDER_INFO, orderInfo);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mActivity.startActivity(intent);
    }

    /**
     * Unregisters from EventBus first, so one payment produces at most one Weixin result here. On
     * success the pay_id is remembered before branching on payMode. On failure a toast always
     * shows, the callback fires if one is set, and bJump moves to history with flag 1.
     */
    public void ProcessPayResult(boolean result,String strError)
    {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (result)
        {
            SharedPreferences shared = mActivity.getSharedPreferences("userInfo", mActivity.MODE_PRIVATE);
            SharedPreferences.Editor editor = shared.edit();
            editor.putInt("pay_id", pay_id);
            editor.commit();

            switch (payMode)
            {
                case PAY_MODE_NORMAL:
                    CheckMustIdCard(order_sn);
                    break;
                case PAY_MODE_GROUPBUYING:
                    // mStartingPay is reset only when a callback exists; without one the flag
                    // stays true.
                    if (mCallback != null)
                    {
                        mCallback.OnPaySuccess();
                        mStartingPay = false;
                    }
                    break;
                default:
                    break;
            }
        }
        else
        {
            ToastView toast = new ToastView(mActivity, mActivity.getResources().getString(R.string.pay_failed));
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            if (mCallback != null)
            {
                mCallback.OnPayFailed();
                mStartingPay = false;
            }
            if(bJump)
            {
                Intent intent = new Intent(mActivity,E4_HistoryActivity.class);
                intent.putExtra("flag",1);
                mActivity.startActivity(intent);
                mActivity.finish();
            }
        }
    }

    /**
     * Asks the server whether this order needs an ID card. Only a succeeded status with is_must
     * equal to 1 shows the upload prompt; a failed status or any other is_must value goes on to
     * PayIsSuccess.
     */
    private void CheckMustIdCard(String order_sn)
    {
        ShoppingCartModel shoppingCartModel = new ShoppingCartModel(mActivity);
        shoppingCartModel.addResponseListener(new BusinessResponse()
        {
            public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
            {
                STATUS reStatus = new STATUS();
                reStatus.fromJson(jo.getJSONObject("status"));
                if (reStatus.succeed == 1){

                    // optInt yields 0 when is_must is absent, which counts as not required. A
                    // missing "data" object throws JSONException out of the listener instead.
                    int is_must = jo.getJSONObject("data").optInt("is_must");

                    if(is_must == 1){
                        String msg = "根据中国海关总署令要求，购买境外个人物品需上传身份证，以做商品清关时使用。";
                        String title = "注意";
                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                        builder.setMessage(msg);
                        builder.setTitle(title);
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent intent = new Intent(mActivity,E0_upload_file.class);
                                intent.putExtra("address_id",address_id);
                                intent.putExtra("request_mode",true);
                                // The upload screen gets the saved address_id; its result returns
                                // to the host activity under REQEST_UPLOAD_IDCARD_IMAGE.
                                mActivity.startActivityForResult(intent,REQEST_UPLOAD_IDCARD_IMAGE);

                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        // The prompt cannot be dismissed by back or outside taps, so the confirm
                        // button is the only way out.
                        alertDialog.setCancelable(false);
                        alertDialog.setCanceledOnTouchOutside(false);
                        // Consumes the search key so it never reaches the dialog; every other key
                        // falls through to default handling.
                        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                                    return true;
                                } else {
                                    return false; //默认返回 false
                                }
                            }
                        });
                        alertDialog.show();

                    }else{
                        PayIsSuccess();
                    }
                }else{
                    PayIsSuccess();
                }
            }
        });
        shoppingCartModel.checkMustIdCard(order_sn);
    }

    public void PayIsSuccess()
    {
        ShowShareDialog(mActivity,order_sn);
    }

    /**
     * Requests the order's share data. A succeeded response opens ShareOrderDialog with this as
     * its callback; a failed status or a JSON parse error goes straight to the final dialog.
     */
    private void ShowShareDialog(Context context, String order_sn){
        OrderModel orderModel = new OrderModel(context);
        final Context ctx = context;
        orderModel.addResponseListener(new BusinessResponse()
        {
            public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
                    throws JSONException
            {
                // Only responses whose URL starts with the order-share endpoint are handled; any
                // other URL is ignored.
                if (url.startsWith(Constants.getServiceHostForV2() + "/User/OrderShareData"))// 获取订单分享数据
                {
                    orderShareResponse ResponsData = new orderShareResponse();
                    try
                    {
                        ResponsData.fromJson(jo);
                        if(ResponsData.status.succeed == 1){
                            ShareOrderDialog sharedialog = new ShareOrderDialog(ctx,ResponsData.data,PayUtil.this);
                            sharedialog.show();
                        }else{
                            ShowFinalProcessDialog();
                        }
                    } catch (JSONException ex){
                        ShowFinalProcessDialog();
                    }
                }
            }
        });
        orderModel.orderShare(order_sn);
    }

    /**
     * Clears mStartingPay first, so later share callbacks or pay events cannot open this dialog
     * again. The positive button returns to the main activity; the negative one opens history with
     * flag 2. Both finish the current activity.
     */
    private  void ShowFinalProcessDialog()
    {
        //重置标志
        mStartingPay = false;
        Resources resource = mActivity.getResources();
        String exit = resource.getString(R.string.pay_success);
        String exiten = resource.getString(R.string.continue_shopping_or_not);
        final MyDialog mDialog = new MyDialog(mActivity, exit, exiten);
        mDialog.show();
        mDialog.positive.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mDialog.dismiss();
                Intent it = new Intent(mActivity, RalnezaMainActivity.class);
                mActivity.startActivity(it);
                mActivity.finish();
            }

        });
        mDialog.negative.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mDialog.dismiss();
                Intent intent = new Intent(mActivity,E4_HistoryActivity.class);
                intent.putExtra("flag",2);
                mActivity.startActivity(intent);
                mActivity.finish();
            }
        });
   }



    /**
     * Sharing and cancelling both end in the final dialog. The flag check means this happens only
     * while a payment flow is still open.
     */
    @Override
    public void OnSucceeded() {
        if (mStartingPay)
            ShowFinalProcessDialog();
    }

    @Override
    public void OnCancel() {
        if (mStartingPay)
            ShowFinalProcessDialog();
    }

    /**
     * EventBus delivers on the main thread because of this method name. The event is dropped once
     * the flow has finished.
     */
    public void onEventMainThread(Event.WXPayReturnEvent event)
    {
        if (mStartingPay)
            ProcessPayResult(event.success,event.ErrorStr);
    }

    /**
     * Replaces every stored payment row with the given list, skipping null entries. A null payment
     * or list returns early and leaves the stored rows untouched.
     */
    public static void savePaymentList(CHECK_ORDER_PAYMENT payment){
        if(payment == null || payment.payment_list == null) return;
        new Delete().from(CHECK_ORDER_PAYMENT_LIST.class).execute();
        CHECK_ORDER_PAYMENT_LIST pay;
        for(int i=0;i<payment.payment_list.size();i++){
            pay = payment.payment_list.get(i);
            if(pay != null) pay.save();
        }
    }

    /**
     * Returns the stored rows in a new ArrayList, so callers get a list they can add to or change.
     */
    public static ArrayList<CHECK_ORDER_PAYMENT_LIST> loadPaymentList(){
        ArrayList<CHECK_ORDER_PAYMENT_LIST> list = new ArrayList<CHECK_ORDER_PAYMENT_LIST>();
        List<CHECK_ORDER_PAYMENT_LIST> tempList = new Select().
                from(CHECK_ORDER_PAYMENT_LIST.class).execute();
        list.addAll(tempList);
        return list;
    }

}
