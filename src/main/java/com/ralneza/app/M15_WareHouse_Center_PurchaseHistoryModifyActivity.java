/*
 * Edits the payment method of an unpaid warehouse purchase order received as JSON in the "data"
 * extra. Tapping the payment row fetches the payment list through OrderModel and opens
 * C2_PaymentActivity with the current choice, and its result updates nSelectedPaymentId and the
 * label. Save sends the order number and chosen payment id through WareHousePurchaseHistoryModel,
 * and a successful reply closes the screen, after which the detail screen reloads.
 */
package com.ralneza.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.model.OrderModel;
import com.braneza.ecmobile.model.WareHousePurchaseHistoryModel;
import com.braneza.ecmobile.protocol.CheckOrderV2.CheckOrderPayment;
import com.braneza.ecmobile.protocol.CheckOrderV2.CheckOrderPaymentData;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.braneza.ecmobile.protocol.WareHouse.PurchaseHistory.WareHouseCenterPurchaseHistoryDetailData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("Registered")
public class M15_WareHouse_Center_PurchaseHistoryModifyActivity extends BaseActivity implements BusinessResponse, View.OnClickListener {

    private Button btnSave;
    private LinearLayout pay_layout;
    private TextView pay_content;

    private WareHousePurchaseHistoryModel wareHousePurchaseHistoryModel;
    private WareHouseCenterPurchaseHistoryDetailData mData;

    /**
     * Request code for the payment chooser, checked in onActivityResult.
     */
    public static final int REQUEST_PAYMENT = 1001;

    private OrderModel orderModel;
    /**
     * Selected payment id; it starts at 0 and is replaced by the order's pay_id or by the
     * chooser's result.
     */
    private int nSelectedPaymentId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.m15_warehouse_center_purchasehistorymodify_layout);
        hideMsgButton();

        // 获取传递的数据
        Intent bundle = getIntent();
        String strData = bundle.getStringExtra("data");
        try {
            mData = new WareHouseCenterPurchaseHistoryDetailData();
            // A parse failure is only printed, leaving mData with whatever fields were set before
            // the failure.
            mData.fromJson(new JSONObject(strData));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 查找UI控件
        pay_layout = (LinearLayout) findViewById(R.id.m15_warehouse_purchasehistory_modify_pay_layout);
        pay_content = (TextView) findViewById(R.id.m15_warehouse_purchasehistory_modify_pay_type);
        btnSave = (Button) findViewById(R.id.m15_warehouse_purchasehistory_modify_save);

        // 绑定事件
        pay_layout.setOnClickListener(this);
        btnSave.setOnClickListener(this);

        // 显示数据
        DispayData(mData);
    }

    /*
     * 显示订单数据
     */
    private void DispayData(WareHouseCenterPurchaseHistoryDetailData orderData) {

        // 支付方式
        if (orderData.pay_name != null && orderData.pay_name.length() > 0) {
            pay_content.setText(orderData.pay_name);
            // pay_id is taken only when a payment name is present; otherwise the id keeps its
            // initial 0.
            nSelectedPaymentId = orderData.pay_id;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled chooser (any non-OK result) or a null intent leaves the current selection
        // unchanged.
        if (requestCode == REQUEST_PAYMENT) { // 选择支付方式返回
            if (resultCode == RESULT_OK) {
                if (data == null) {
                    return;
                }

                // The chooser returns its pick as a JSON string, parsed here into a
                // CheckOrderPayment.
                String strPaymentItem = data.getStringExtra("selectPaymentItem");
                CheckOrderPayment selectedPaymentItem;
                try {
                    selectedPaymentItem = new CheckOrderPayment();
                    selectedPaymentItem.fromJson(new JSONObject(strPaymentItem));
                    nSelectedPaymentId = selectedPaymentItem.pay_id;
                    pay_content.setText(selectedPaymentItem.pay_name);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {

        if (url.startsWith(Constants.getServiceHostForV2() + "/V2Payment/PaymentList")) { // 获取支付方式返回数据
            // If the reply has no "data" array, no chooser is opened.
            JSONArray subItemArray = jo.optJSONArray("data");
            if (subItemArray != null) {
                ArrayList<CheckOrderPayment> paymentList = new ArrayList<CheckOrderPayment>();
                for (int i = 0; i < subItemArray.length(); i++) {
                    JSONObject subItemObject = subItemArray.getJSONObject(i);
                    CheckOrderPayment subItem = new CheckOrderPayment();
                    subItem.fromJson(subItemObject);
                    paymentList.add(subItem);
                }
                Intent intent = new Intent(this, C2_PaymentActivity.class);
                CheckOrderPaymentData checkOrderPaymentData;
                try {
                    checkOrderPaymentData = new CheckOrderPaymentData();
                    // Passes the current id so the chooser gets it alongside the list; a
                    // JSONException here is printed and the chooser still opens without the
                    // "payment" extra.
                    checkOrderPaymentData.setData(nSelectedPaymentId, paymentList);
                    intent.putExtra("payment", checkOrderPaymentData.toJson().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                startActivityForResult(intent, REQUEST_PAYMENT);
            }
        } else if (url.startsWith(Constants.getServiceHostForV2() + "/V2StoragePurchases/ModifyUnpayPurchasesOrderInfo")) { // 保存修改后信息
            STATUS reStatus = new STATUS();
            // optJSONObject returns null instead of throwing when "status" is absent.
            reStatus.fromJson(jo.optJSONObject("status"));

            if (reStatus.succeed == 1) {
                ToastView toast = new ToastView(this, "修改成功");
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                // finish() sets no result, and the detail screen reloads on REQUEST_EDIT
                // regardless.
                finish();
            } else {
                ToastView toast = new ToastView(this, reStatus.error_desc);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m15_warehouse_purchasehistory_modify_pay_layout: // 支付方式
                ChangePayment();
                break;
            case R.id.m15_warehouse_purchasehistory_modify_save: // 保存
                SaveOrder();
                break;
        }
    }

    /**
     * 获取支付方式
     */
    private void ChangePayment() {
        // Lazily created and registered once so repeated taps do not add listeners.
        if (orderModel == null) {
            orderModel = new OrderModel(this);
            orderModel.addResponseListener(this);
        }
        orderModel.getPaymentList();
    }

    /**
     * 保存未支付订单的修改
     */
    private void SaveOrder() {
        // -1 is treated as no payment chosen and blocks the save with a warning.
        if (nSelectedPaymentId == -1) {
            ToastView toast = new ToastView(this, getString(R.string.warn_no_pay));
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else {
            if (wareHousePurchaseHistoryModel == null) {
                wareHousePurchaseHistoryModel = new WareHousePurchaseHistoryModel(this);
                wareHousePurchaseHistoryModel.addResponseListener(this);
            }
            // The reply is handled under the ModifyUnpayPurchasesOrderInfo path in
            // OnMessageResponse.
            wareHousePurchaseHistoryModel.ModifyHistoryOrder(mData.order_sn, nSelectedPaymentId);
        }
    }

    @Override
    public String getTitleText() {
        return getString(R.string.history_detail_page_modify_title);
    }
}
