/*
 * Shows the checkout page for one group-buy item and takes the user from order check to payment.
 * The item arrives as JSON in the "gooddetail" extra and is parsed into mGroupBuyingDetailData.
 * getOrderInfo then asks GroupBuyingModel to check the order, and OnMessageResponse handles both
 * server replies by URL. The SetGroupBuyOrder reply fills in the address, goods and payment list
 * through setInfo. The PayGroupBuyOrder reply, requested by SubmitOrder, starts payment through
 * PayUtil, and a successful payment leads to goNextPage. nSelectedAddressId and nSelectedPaymentId
 * are shared state: the address picker, setInfo, setPayList and onItemClick write them, and
 * SubmitOrder reads them.
 */
package com.ralneza.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.adapter.C1_PayListAdapter;
import com.braneza.ecmobile.model.ConfigModel;
import com.braneza.ecmobile.model.GroupBuyingModel;
import com.braneza.ecmobile.protocol.Addr.ADDRESS;
import com.braneza.ecmobile.protocol.Config.CONFIG;
import com.braneza.ecmobile.protocol.CheckOrder.CHECK_ORDER_PAYMENT;
import com.braneza.ecmobile.protocol.CheckOrder.CHECK_ORDER_PAYMENT_LIST;
import com.braneza.ecmobile.protocol.GroupBuying.GroupBuyingDetailData;
import com.braneza.ecmobile.protocol.GroupBuying.GroupBuying_Check_Data;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.braneza.ecmobile.protocol.flowdoneResponse;
import com.ralneza.contant.MeishiApp;
import com.ralneza.ui.AddressItem;
import com.ralneza.ui.ExpandableHeightGridView;
import com.ralneza.ui.GroupbuyingStepUI;
import com.ralneza.util.PayUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拼团下单结算页面
 */
public class K2_GroupbuyingCheckout extends BaseActivity implements View.OnClickListener, BusinessResponse, AdapterView.OnItemClickListener, GroupbuyingStepUI.OnUIClickListener, PayUtil.PayCallback
{
    private LinearLayout back;
    private TextView title;
    private Button submit;

    /**
     * Sends both network requests. This activity is registered as its response listener, so every
     * reply arrives in OnMessageResponse.
     */
    private GroupBuyingModel groupBuyingModel;

    private AddressItem user;
    private LinearLayout goodsLayout;
    private ImageView goods_image;
    private TextView goods_name;
    private TextView goods_price;
    private TextView goods_number;
    private ExpandableHeightGridView payListview;
    private C1_PayListAdapter payListAdapter;
    /**
     * Holds the server's payment_list. The is_selected flags on its items are the selection state
     * that the adapter draws, and onItemClick keeps at most one of them true.
     */
    private ArrayList<CHECK_ORDER_PAYMENT_LIST> mPayList;
    private GroupbuyingStepUI mStepUI;
    private ScrollView mScrollView;

    private TextView amount_text;
    private TextView fees_text;

    /**
     * Set from the PayGroupBuyOrder reply and passed to the history detail page once payment
     * succeeds.
     */
    private String mGroupBuying_Order_sn;

    private GroupBuyingDetailData mGroupBuyingDetailData;
    private GroupBuying_Check_Data mCheckOrderData;
    /**
     * Stays null until a PayGroupBuyOrder reply succeeds, which is why onActivityResult checks it
     * before forwarding a payment result.
     */
    private PayUtil mPayUtil;

    /**
     * Used both for the address list and for the new-address screen, so one onActivityResult
     * branch handles results from either screen.
     */
    private final static int REQUEST_ADDRESS_LIST = 1;

    /**
     * -1 means nothing is chosen yet. SubmitOrder refuses to send while the payment id is -1, but
     * an address id of -1 is passed to flowDone unchanged.
     */
    private int nSelectedPaymentId = -1;
    private int nSelectedAddressId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.k2_check_out);

        Intent intent = getIntent();
        String groupbuying_detail_json = intent.getStringExtra("gooddetail");
        mGroupBuyingDetailData = new GroupBuyingDetailData();
        // If parsing fails, the stack trace is printed and the freshly constructed detail object
        // is still used, including its gb_id for checkOrder.
        try
        {
            JSONObject obj = new JSONObject(groupbuying_detail_json);
            mGroupBuyingDetailData.fromJson(obj);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }

        title = (TextView) findViewById(R.id.top_view_text);
        String checkoutTitle = this.getBaseContext().getResources().getString(R.string.groupbuying_checkout_title);
        title.setText(checkoutTitle);
        back = (LinearLayout) this.findViewById(R.id.top_view_back);
        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        user = (AddressItem) this.findViewById(R.id.balance_user);

        goods_image = (ImageView) this.findViewById(R.id.balance_goods_item_image);
        goods_name = (TextView) this.findViewById(R.id.balance_goods_item_text);
        goods_price = (TextView) this.findViewById(R.id.balance_goods_item_price);
        goods_number = (TextView) this.findViewById(R.id.balance_goods_item_number);
        goodsLayout = (LinearLayout) this.findViewById(R.id.balance_goods);

        payListview = (ExpandableHeightGridView) this.findViewById(R.id.balance_pay_list);

        amount_text = (TextView) this.findViewById(R.id.balance_goods_amount);
        fees_text = (TextView) this.findViewById(R.id.balance_fees);
        submit = (Button) this.findViewById(R.id.balance_submit);

        mStepUI = (GroupbuyingStepUI) findViewById(R.id.groupbuying_checkout_stepui);
        mScrollView = (ScrollView) findViewById(R.id.balance_scrollview);

        payListview.setExpanded(true);
        payListview.setFocusable(false);
        payListview.setFocusableInTouchMode(false);

        user.setOnClickListener(this);
        goodsLayout.setOnClickListener(this);
        submit.setOnClickListener(this);

        mStepUI.setOnUIClickListener(this);

        groupBuyingModel = new GroupBuyingModel(this);
        // The listener is registered before getOrderInfo sends the first request, so the reply
        // reaches OnMessageResponse.
        groupBuyingModel.addResponseListener(this);

        getOrderInfo();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart("GroupbuyingCheckout");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPageEnd("GroupbuyingCheckout");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // An address result updates both the displayed address and nSelectedAddressId. A null
        // intent leaves the previous choice in place.
        if (requestCode == REQUEST_ADDRESS_LIST)
        {
            if (data != null) {
                ADDRESS addr = (ADDRESS) data.getSerializableExtra("address");
                user.setData(addr, AddressItem.TYPE.TYPE_ORDER_DISPLAY);
                nSelectedAddressId = addr.address_id;
            }
        } else if(requestCode == 1005)
        {
            if(data != null)
            {
                // The pay_result extra is compared to "success" and "fail" without regard to case.
                // Any other value is ignored, and nothing happens while mPayUtil is still null.
                String strResult = data.getExtras().getString("resultInfo");
                String payResult = data.getExtras().getString("pay_result");

                if (payResult.equalsIgnoreCase("success"))
                {
                    if(mPayUtil != null)
                    {
                        mPayUtil.ProcessPayResult(true, strResult);
                    }
                } else  if (payResult.equalsIgnoreCase("fail"))
                {
                    if(mPayUtil != null)
                    {
                        mPayUtil.ProcessPayResult(false, strResult);
                    }
                }
            }
        }
    }

    private void getOrderInfo()
    {
        // The reply comes back under the SetGroupBuyOrder URL and fills the page through setInfo.
        if (this.groupBuyingModel != null)
            this.groupBuyingModel.checkOrder(mGroupBuyingDetailData.gb_id);
    }

    /**
     * Either shows a centred warning when no payment method is selected, or sends flowDone with
     * gb_id, the address id, the payment id and an empty string. The reply arrives under the
     * PayGroupBuyOrder URL.
     */
    private void SubmitOrder()
    {
        Resources res = this.getBaseContext().getResources();

        if(nSelectedPaymentId == -1) //没有选中支付方式，弹出提示
        {
            ToastView toast = new ToastView(K2_GroupbuyingCheckout.this, res.getString(R.string.warn_no_pay));
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } else if (this.groupBuyingModel != null) {
            this.groupBuyingModel.flowDone(mGroupBuyingDetailData.gb_id, nSelectedAddressId, nSelectedPaymentId, "");
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
    {
        // Replies are told apart by URL prefix, built from the V2 service host. A reply for any
        // other URL shows its status error_desc and closes the page.
        if (url.startsWith((Constants.getServiceHostForV2() + "/GroupBuy/SetGroupBuyOrder")))
        {
            STATUS res_status = new STATUS();
            res_status.fromJson(jo.optJSONObject("status"));
            if (res_status.succeed == 1)
            {
                this.mCheckOrderData = new GroupBuying_Check_Data();
                this.mCheckOrderData.fromJson(jo.optJSONObject("data"));
                // A missing consignee, or one with address_id 0, opens the new-address screen for
                // a result. setInfo still runs below, so the page is filled while that screen is
                // open.
                if (this.mCheckOrderData.consignee == null) {
                    Intent intent = new Intent(this, F1_NewAddressActivity.class);
                    intent.putExtra("balance", 1);
                    startActivityForResult(intent, REQUEST_ADDRESS_LIST);
                } else if (this.mCheckOrderData.consignee.address_id == 0) {
                    Intent intent = new Intent(this, F1_NewAddressActivity.class);
                    intent.putExtra("balance", 1);
                    startActivityForResult(intent, REQUEST_ADDRESS_LIST);
                }

                this.setInfo(this.mCheckOrderData);
            } else {
                // A failed check returns error_desc to the caller with result code 0 and closes
                // the checkout.
                Intent intent = new Intent();
                intent.putExtra("error_desc", res_status.error_desc);
                setResult(0, intent);
                finish();
            }
        } else if(url.startsWith((Constants.getServiceHostForV2() + "/GroupBuy/PayGroupBuyOrder")))
        {
            flowdoneResponse flowdoneResponse = new flowdoneResponse();
            flowdoneResponse.fromJson(jo);
            if (flowdoneResponse.status.succeed == 1)
            {
                mGroupBuying_Order_sn = flowdoneResponse.data.order_sn;

                mPayUtil = new PayUtil(K2_GroupbuyingCheckout.this);
                // This activity is passed as the PayCallback. Only a PAY_SUCCESS status navigates
                // from here; other statuses leave the page open, and OnPaySuccess also leads to
                // goNextPage.
                PayUtil.PayStatus payStatus = mPayUtil.StartGroupBuyingPay(flowdoneResponse.data, nSelectedPaymentId, nSelectedAddressId, K2_GroupbuyingCheckout.this);
                if(payStatus == PayUtil.PayStatus.PAY_SUCCESS) //支付成功
                {
                    goNextPage(mGroupBuying_Order_sn);
                }
            }
            else
            {
                // A failed order creation only shows the error; mPayUtil and the order number keep
                // their earlier values.
                ToastView toast = new ToastView(this, flowdoneResponse.status.error_desc);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
        } else {
            STATUS res_status = new STATUS();
            res_status.fromJson(jo.optJSONObject("status"));
            ToastView toast = new ToastView(this, res_status.error_desc);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
    {
        CHECK_ORDER_PAYMENT_LIST item = this.mPayList.get(position);
        // Clicking the item that is already selected changes nothing. Otherwise every flag is
        // cleared first, so exactly one item ends up selected. Example: with pay_ids 2 and 5,
        // clicking position 1 leaves the flags false and true and sets nSelectedPaymentId to 5.
        if (item.is_selected == false)
        {
            for (int i = 0; i<this.mPayList.size(); i++)
            {
                CHECK_ORDER_PAYMENT_LIST temp = this.mPayList.get(i);
                temp.is_selected = false;
            }

            item.is_selected = true;
            nSelectedPaymentId = item.pay_id;

            payListAdapter.setAdapterData(this.mPayList);
            payListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.balance_user:
            {
                // Opens the address list with flag 0. The chosen address returns through
                // onActivityResult under REQUEST_ADDRESS_LIST.
                Intent intent = new Intent(K2_GroupbuyingCheckout.this, F0_AddressListActivity.class);
                intent.putExtra("flag", 0);
                startActivityForResult(intent, REQUEST_ADDRESS_LIST);
            }
            break;
            case R.id.balance_goods:
                // Tapping the goods block closes the checkout.
                finish();
                break;
            case R.id.balance_submit:
                SubmitOrder();
                break;
            default:
                break;
        }
    }

    /**
     * Fills the page from a SetGroupBuyOrder reply. The consignee goes to the address view even
     * when it is null, but nSelectedAddressId changes only for a non-null consignee. Otherwise it
     * keeps -1 or the address picked earlier.
     */
    public void setInfo(GroupBuying_Check_Data orderData)
    {
        DecimalFormat formater = new DecimalFormat();
        formater.applyPattern("#.00");

        user.setData(orderData.consignee, AddressItem.TYPE.TYPE_ORDER_DISPLAY);
        if (orderData.consignee != null)
        {
            nSelectedAddressId = orderData.consignee.address_id;
        }

        this.setGoodsInfo(mGroupBuyingDetailData);

        if (orderData.payment != null)
        {
            this.setPayList(orderData.payment);
        }

        // The amount comes from the item's gb_price, not from the order data, and the fee label is
        // always "￥0.00".
        amount_text.setText(String.format("￥%s", mGroupBuyingDetailData.gb_price));
        fees_text.setText("￥0.00");
    }

    public void setGoodsInfo(GroupBuyingDetailData goodsInfo)
    {
        this.goods_name.setText(goodsInfo.gb_name);

        ImageLoader.getInstance().displayImage(goodsInfo.thumb, this.goods_image, MeishiApp.options);

        // The quantity is always shown as 1.
        this.goods_number.setText("数量：1");
        this.goods_price.setText("￥" + goodsInfo.gb_price);
    }

    /**
     * Preselects the last-used method: "pay_id" from the "userInfo" preferences, or default_pay_id
     * when nothing is saved. If no item matches, a second pass selects default_pay_id instead.
     * Example: saved id 3, items 1 and 2, default 2 gives no match in the first pass, so item 2 is
     * selected. If the default is missing as well, no item is selected and nSelectedPaymentId
     * keeps its previous value.
     */
    public void setPayList(CHECK_ORDER_PAYMENT payment)
    {
        PayUtil.savePaymentList(payment);

        SharedPreferences shared = getSharedPreferences("userInfo", 0);
        int nLastPay_id = shared.getInt("pay_id", payment.default_pay_id);

        mPayList = new ArrayList<CHECK_ORDER_PAYMENT_LIST>();
        mPayList.addAll(payment.payment_list);
        int i;
        boolean bHistoryMatch=false;
        for (i = 0; i<mPayList.size(); i++) //匹配最后一次支付记录
        {
            CHECK_ORDER_PAYMENT_LIST item = mPayList.get(i);

            if (item.pay_id == nLastPay_id) //默认为上一次支付
            {
                bHistoryMatch = true;
                item.is_selected = true;
                nSelectedPaymentId = item.pay_id;
            } else {
                item.is_selected = false;
            }
        }

        if(bHistoryMatch == false) //最后一次支付没有找到，则设为默认的值
        {
            for(int nIndex = 0; nIndex < mPayList.size(); nIndex++)
            {
                CHECK_ORDER_PAYMENT_LIST item = mPayList.get(nIndex);

                if (item.pay_id == payment.default_pay_id) //默认支付方式
                {
                    item.is_selected = true;
                    nSelectedPaymentId = item.pay_id;
                } else {
                    item.is_selected = false;
                }
            }
        }

        // Each reply builds a fresh adapter over mPayList, and item taps go to this activity's
        // onItemClick.
        payListAdapter = new C1_PayListAdapter(this, mPayList);
        payListview.setAdapter(payListAdapter);
        payListview.setOnItemClickListener(this);
        payListAdapter.notifyDataSetChanged();
    }

    @Override
    public void OnDetailButtonClick()
    {
        CONFIG configData = ConfigModel.getInstance(K2_GroupbuyingCheckout.this).config;
        // Opens the group-buy description page only when the config is loaded and
        // group_buy_desc_url is non-empty; otherwise the tap does nothing.
        if (configData != null && configData.group_buy_desc_url != null && configData.group_buy_desc_url.length() > 0)
        {
            Intent privacy_intent = new Intent(K2_GroupbuyingCheckout.this, H5_BannerWebActivity.class);
            privacy_intent.putExtra("url", configData.group_buy_desc_url);
            startActivity(privacy_intent);
        }
    }

    @Override
    public void OnPaySuccess()
    {
        goNextPage(mGroupBuying_Order_sn);
    }

    @Override
    public void OnPayFailed()
    {

    }

    /**
     * Opens the history detail page for the new order, with flag 1 and source "checkout", then
     * finishes so Back does not return to this checkout.
     */
    private void goNextPage(String order_sn)
    {
        Intent intent = new Intent(K2_GroupbuyingCheckout.this, K3_GroupBuyingHistoryDetail.class);
        intent.putExtra("flag", 1);
        intent.putExtra("gb_sn", order_sn);
        intent.putExtra("source", "checkout");
        startActivity(intent);
        finish();
    }
}
