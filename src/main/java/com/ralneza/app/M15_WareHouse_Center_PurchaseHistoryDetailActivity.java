/*
 * Shows one warehouse purchase order, looked up by the order number and pay status passed in the
 * intent. onCreate binds the views and asks WareHousePurchaseHistoryModel for the detail.
 * OnMessageResponse routes each server reply by URL prefix. A successful detail reply fills the
 * header, the goods grid and the money rows, and pay_status decides which action buttons appear.
 * Cancel, pay-now and contact-service go through confirm dialogs or the same model. The cancel
 * reply returns a "cancel" result to the caller, and the pay reply opens the payment screen.
 */
package com.ralneza.app;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import com.braneza.ecmobile.model.WareHousePurchaseHistoryModel;
import com.braneza.ecmobile.protocol.CheckOrderV2.CheckOrderFlowDone;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.braneza.ecmobile.protocol.WareHouse.PurchaseHistory.WareHouseCenterPurchaseHistoryDetailData;
import com.braneza.ecmobile.protocol.WareHouse.PurchaseHistory.WareHouseCenterPurchaseHistoryDetailResponse;
import com.braneza.ecmobile.protocol.WareHouse.PurchaseHistory.WareHouseCenterPurchaseHistoryGoods;
import com.braneza.ecmobile.protocol.WareHouse.PurchaseHistory.WareHouseCenterPurchaseHistorySpecsItem;
import com.ralneza.ui.ExpandableHeightGridView;
import com.ralneza.ui.UIConfirmDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("Registered")
public class M15_WareHouse_Center_PurchaseHistoryDetailActivity extends BaseActivity implements BusinessResponse, View.OnClickListener, AdapterView.OnItemClickListener{


    private TextView orderSnoTextView;
    private TextView orderStatusView;
    private TextView orderTimeTextView;

    private LinearLayout goodsListLayout;
    private ExpandableHeightGridView goodsListview;
    private TextView goodsAmountTextView; // 商品金额
    private TextView goodsFeesTextView; // 其它费用
    private TextView goodsDiscountTextView; // 优惠券
    private TextView goodsIntegralTextView; // 积分
    private LinearLayout goodsPayNameLayout;
    private TextView goodsPayNameTextView; // 支付方式
    private TextView goodsPayAmountTextView; // 支付金额

    private Button btnCancel; // 取消订单
    private Button btnPayNow; // 立刻支付
    private Button btnEdit; // 编辑
    private Button btnContactService; // 联系客服

    /**
     * Created lazily by LoadHistoryDetailData, which also registers this activity as its listener.
     * The cancel and pay actions reuse it, so their replies arrive in OnMessageResponse too.
     */
    private WareHousePurchaseHistoryModel purchaseHistoryModel = null;
    private String order_sn;
    /**
     * Read from the intent and sent with the detail request only; button visibility uses the
     * pay_status carried in the reply instead.
     */
    private int pay_status;
    /**
     * Last order detail loaded; it stays null until the first successful reply and is serialized
     * to JSON for the edit screen.
     */
    private WareHouseCenterPurchaseHistoryDetailData mData;

    /**
     * Backs the grid adapter and is indexed by onItemClick, so its order must match grid
     * positions.
     */
    private ArrayList<WareHouseCenterPurchaseHistoryGoods> mGoodList = new ArrayList<>();

    public static final String REQUEST_KEY_NAME_ORDER_SN = "order_sn";
    public static final String REQUEST_KEY_NAME_PAY_STATUS = "pay_status";
    /**
     * Request code for the edit screen; any return with it triggers a reload in onActivityResult.
     */
    public static final int REQUEST_EDIT = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.m15_warehouse_center_purchasehistorydetail);
        hideMsgButton();

        // 获取请求参数
        Intent intent = getIntent();
        order_sn = intent.getStringExtra(REQUEST_KEY_NAME_ORDER_SN);
        // A missing extra yields 0.
        pay_status = intent.getIntExtra(REQUEST_KEY_NAME_PAY_STATUS, 0);

        // 找到View 并赋值
        orderSnoTextView = (TextView) findViewById(R.id.m15_warehouse_purchasehistory_detail_order_sno);
        orderStatusView = (TextView) findViewById(R.id.m15_warehouse_purchasehistory_detail_order_status);
        orderTimeTextView = (TextView) findViewById(R.id.m15_warehouse_purchasehistory_detail_order_time);

        goodsListLayout = (LinearLayout) findViewById(R.id.m15_warehouse_purchasehistory_detail_goods);
        goodsListview = (ExpandableHeightGridView) findViewById(R.id.m15_warehouse_purchasehistory_detail_goodslist);
        goodsListview.setExpanded(true);
        goodsListview.setFocusable(false);
        goodsListview.setFocusableInTouchMode(false);
        goodsListview.setOnItemClickListener(this);

        goodsAmountTextView = (TextView) findViewById(R.id.m15_warehouse_purchasehistory_detail_goods_amount);
        goodsFeesTextView = (TextView) findViewById(R.id.m15_warehouse_purchasehistory_detail_freight);
        goodsDiscountTextView = (TextView) findViewById(R.id.m15_warehouse_purchasehistory_detail_discount);
        goodsIntegralTextView = (TextView) findViewById(R.id.m15_warehouse_purchasehistory_detail_integral);

        goodsPayNameLayout = (LinearLayout) findViewById(R.id.m15_warehouse_purchasehistory_detail_payment_layout);
        goodsPayNameTextView = (TextView) findViewById(R.id.m15_warehouse_purchasehistory_detail_payment);
        goodsPayAmountTextView = (TextView) findViewById(R.id.m15_warehouse_purchasehistory_detail_pay_amount);

        btnCancel = (Button) findViewById(R.id.m15_warehouse_purchasehistory_detail_cancel);
        btnPayNow = (Button) findViewById(R.id.m15_warehouse_purchasehistory_detail_paynow);
        btnEdit = (Button) findViewById(R.id.m15_warehouse_purchasehistory_detail_modify);
        btnContactService = (Button) findViewById(R.id.m15_warehouse_purchasehistory_detail_contactservice);

        // 绑定点击事件
        btnCancel.setOnClickListener(this);
        btnPayNow.setOnClickListener(this);
        btnEdit.setOnClickListener(this);
        btnContactService.setOnClickListener(this);
        goodsListLayout.setOnClickListener(this);

        // 加载数据
        LoadHistoryDetailData();
    }

    /*
     * 加载历史购买订单数据
     */
    private void LoadHistoryDetailData() {
        // Creating and registering the model only once keeps a reload after editing from adding a
        // second listener and getting each reply twice.
        if (purchaseHistoryModel == null) {
            purchaseHistoryModel = new WareHousePurchaseHistoryModel(this);
            purchaseHistoryModel.addResponseListener(this);
        }
        // The reply comes back asynchronously through OnMessageResponse under the
        // PurchasesOrderInfo path.
        purchaseHistoryModel.getHistoryOrderDetail(order_sn, pay_status);
    }

    /*
     * 构成商品列表
     */
    public void setGoodsList(ArrayList<WareHouseCenterPurchaseHistoryGoods> goodList) {
        // An empty list leaves the previous goods and adapter untouched.
        if (goodList.size() != 0) {
            // Clearing and refilling the same list object keeps onItemClick reading the data the
            // adapter shows.
            mGoodList.clear();
            mGoodList.addAll(goodList);

            // 创建一个自定义数组适配
            H1_OrderProductListAdapter goodsListAdapter = new H1_OrderProductListAdapter(this, mGoodList, WareHouseCenterPurchaseHistoryGoods.class);

            // 此方法为给GridView设置Adapter方法
            goodsListview.setAdapter(goodsListAdapter);
        }
    }

    /*
     * 设置数据
     */
    private void displayPurchaseData(WareHouseCenterPurchaseHistoryDetailData data) {
        mData = data;

        // 订单状态
        orderStatusView.setText(mData.order_status_desc);

        // 显示编辑、取消、联系客服等按钮
        if (data.pay_status == 1) { // 已支付
            // A reply pay_status of 1 (paid) shows only contact-service. Any other value shows
            // cancel and pay-now and hides the payment-method row. Edit stays hidden in both
            // branches.
            btnEdit.setVisibility(View.GONE);
            btnCancel.setVisibility(View.GONE);
            btnPayNow.setVisibility(View.GONE);
            btnContactService.setVisibility(View.VISIBLE);

            // 订单状态颜色
            orderStatusView.setBackgroundColor(Color.parseColor("#8ab54d"));
        } else {
            btnEdit.setVisibility(View.GONE);
            btnCancel.setVisibility(View.VISIBLE);
            btnPayNow.setVisibility(View.VISIBLE);
            btnContactService.setVisibility(View.GONE);

            // 支付方式
            goodsPayNameLayout.setVisibility(View.GONE);

            // 订单状态颜色
            orderStatusView.setBackgroundColor(Color.parseColor("#ff3674"));
        }

        // 订单号
        orderSnoTextView.setText(data.order_sn);

        // 订单时间
        SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // add_time is in seconds, so it is widened to long before multiplying. For example, 1500
        // seconds becomes 1,500,000 ms, and a large int such as 2,000,000,000 multiplied by 1000
        // cannot overflow int arithmetic this way.
        Date curDate = new Date((long) data.add_time * 1000); // 秒转毫秒
        orderTimeTextView.setText(sdr.format(curDate));

        // 商品列表
        setGoodsList(data.goods);

        // 商品总额
        float totalGoodsPrice = Float.parseFloat(data.goods_total_price);
        // The amount strings must be numeric, because Float.parseFloat throws
        // NumberFormatException otherwise. For example, "12.5" is displayed as "￥12.50".
        goodsAmountTextView.setText(String.format("￥%.2f", totalGoodsPrice));

        // 优惠券
        float fDiscount = Float.parseFloat(data.bonus_money);
        // The leading minus sign belongs to the format string and is applied to the value exactly
        // as the server sent it.
        goodsDiscountTextView.setText(String.format("-￥%.2f", fDiscount));

        // 积分抵现
        float fIntegral = Float.parseFloat(data.integral_money);
        goodsIntegralTextView.setText(String.format("-￥%.2f", fIntegral));

        // 余额抵现
        float fTotalBalance = Float.parseFloat(data.balance);
        // The balance deduction is displayed in the row bound to goodsFeesTextView.
        goodsFeesTextView.setText(String.format("-￥%.2f", fTotalBalance));

        // 支付方式
        goodsPayNameTextView.setText(data.pay_name);

        // 支付金额
        float fPayAmount = Float.parseFloat(data.pay_amount);
        // Shown as sent by the server; it is not recomputed from the amounts above.
        goodsPayAmountTextView.setText(String.format("￥%.2f", fPayAmount));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads on any result code, so returning from the edit screen by back press also
        // refreshes the order.
        if (requestCode == REQUEST_EDIT) {
            // 刷新订单信息
            LoadHistoryDetailData();
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {

        // Each branch matches the service host plus one request path, so one listener can serve
        // detail, cancel and continue-pay replies.
        if (url.startsWith(Constants.getServiceHostForV2() + "/V2StoragePurchases/PurchasesOrderInfo")) { // 获取购买记录命令返回
            WareHouseCenterPurchaseHistoryDetailResponse response = new WareHouseCenterPurchaseHistoryDetailResponse();
            response.fromJson(jo);

            // On failure the screen closes after the toast, because there is no order to display.
            if (response.status.succeed == 1) {
                // 设置订单相关数据
                displayPurchaseData(response.data);
            } else {
                ToastView toast = new ToastView(this, response.status.error_desc);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                this.finish();
            }
        } else if (url.startsWith(Constants.getServiceHostForV2() + "/V2StoragePurchases/CancelPurchasesOrderUnpay")) { // 取消订单返回
            STATUS reStatus = new STATUS();
            // getJSONObject throws JSONException when "status" is absent, and that exception
            // propagates out of this method.
            reStatus.fromJson(jo.getJSONObject("status"));

            if (reStatus.succeed == 1) {
                ToastView toast = new ToastView(this, reStatus.error_desc);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

                // 请求成功，返回
                Intent intent = new Intent();
                // Lets the calling screen read "result" equal to "cancel" together with RESULT_OK.
                intent.putExtra("result", "cancel");
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                ToastView toast = new ToastView(this, reStatus.error_desc);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        } else if (url.startsWith(Constants.getServiceHostForV2() + "/V2StoragePurchases/nContinuePayPurchasesOrder")) { // 继续购买
            STATUS reStatus = new STATUS();
            reStatus.fromJson(jo.getJSONObject("status"));

            if (reStatus.succeed == 1) {
                CheckOrderFlowDone flowDone = new CheckOrderFlowDone();
                flowDone.fromJson(jo.optJSONObject("data"));

                // 进入支付页面
                goPayPage(flowDone);

            } else {
                ToastView toast = new ToastView(this, reStatus.error_desc);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Buttons and goodsListLayout all route here; an id with no case does nothing.
        switch (v.getId()) {
            case R.id.m15_warehouse_purchasehistory_detail_paynow: // 立刻支付
                OrderPay();
                break;
            case R.id.m15_warehouse_purchasehistory_detail_cancel: // 取消订单
                OrderCancel();
                break;
            case R.id.m15_warehouse_purchasehistory_detail_contactservice: // 联系客服
                OrderPostSaleService();
                break;
            case R.id.m15_warehouse_purchasehistory_detail_modify: // 编辑订单，转向编辑页面M15_WareHouse_Center_PurchaseHistoryModifyActivity
                try {
                    Intent intent = new Intent(this, M15_WareHouse_Center_PurchaseHistoryModifyActivity.class);
                    // mData is set only after a detail reply, and a JSONException from toJson is
                    // just printed, so the edit screen does not open in that case.
                    intent.putExtra("data", mData.toJson().toString());
                    startActivityForResult(intent, REQUEST_EDIT);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /*********************************************** 联系客服 ****************************************************/
    // 联系客服
    private void OrderPostSaleService() {
        final String strPhone = ConfigModel.getInstance(this).getService_phone();
        // With no service phone configured, the tap does nothing.
        if (strPhone == null || strPhone.length() == 0)
            return;

        Resources resource = getBaseContext().getResources();
        String call = resource.getString(R.string.call_or_not);
        String strQuestion = call + "\n" + strPhone;

        UIConfirmDialog uiConfirmDialog = new UIConfirmDialog(this, strQuestion,
                new UIConfirmDialog.MyConfirmDialogCallbackListener() {
                    public void OnConfirmDialogCallback(boolean bOK) {
                        if (bOK) {
                            // ACTION_CALL places the call directly and requires the CALL_PHONE
                            // permission.
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + strPhone));
                            M15_WareHouse_Center_PurchaseHistoryDetailActivity.this.startActivity(intent);
                        }
                    }
                });
        uiConfirmDialog.show();
    }

    /*********************************************** 取消订单 ****************************************************/
    // 取消订单
    private void OrderCancel() {
        String check = getResources().getString(R.string.balance_cancel_or_not);
        UIConfirmDialog uiConfirmDialog = new UIConfirmDialog(this, check,
                new UIConfirmDialog.MyConfirmDialogCallbackListener() {
                    public void OnConfirmDialogCallback(boolean bOK) {
                        if (bOK && purchaseHistoryModel != null) {
                            // The reply arrives in OnMessageResponse under the
                            // CancelPurchasesOrderUnpay path.
                            purchaseHistoryModel.orderCancle(order_sn);
                        }
                    }
                });
        uiConfirmDialog.show();
    }

    /*********************************************** 立刻支付 ****************************************************/
    // 订单支付
    private void OrderPay() {
        if (purchaseHistoryModel != null) {
            // The reply arrives under the nContinuePayPurchasesOrder path, which opens the payment
            // page on success.
            purchaseHistoryModel.orderContinuePayV3(order_sn);
        }
    }

    /**
     * 点击进入商品详情页面
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (mGoodList != null) {
            // The position maps straight into mGoodList because the adapter was built from that
            // list.
            WareHouseCenterPurchaseHistoryGoods goodsItem = mGoodList.get(position);
            if (goodsItem != null) {
                Intent intent = new Intent(this, M9_WareHouseMarketGoodsDetailActivity.class);
                intent.putExtra("good_id", goodsItem.goods_id);

                // Each spec becomes "key:val". For example, key "color" with val "red" gives
                // "color:red", in the order the specs appear.
                ArrayList<String> specslist = new ArrayList<String>();
                for (int i = 0; i < goodsItem.specs.size(); i++) {
                    String specs = "";
                    WareHouseCenterPurchaseHistorySpecsItem specsItem = goodsItem.specs.get(i);
                    specs += specsItem.key;
                    specs += ":";
                    specs += specsItem.val;
                    specslist.add(specs);
                }
                intent.putExtra("selected_specs", specslist);

                // 赠品
                if (goodsItem.is_gift == 1) {
                    // The extra is added only when is_gift is 1; for any other value it is absent.
                    intent.putExtra("is_gift", true);
                }
                this.startActivity(intent);
            }
        }
    }

    private void goPayPage(CheckOrderFlowDone flowDone) {
        Intent intent = new Intent(this, C4_PaymentExActivity.class);
        intent.putExtra("flowdone_data", flowDone);
        // The payment screen gets fixed values for pay_type and pay_from_checkout from this
        // screen.
        intent.putExtra("pay_type", 1);
        intent.putExtra("pay_from_checkout", false);
        startActivity(intent);
    }

    @Override
    public String getTitleText() {
        return getString(R.string.history_detail_page_detail_title);
    }
}
