/*
 * Shows the detail of one past order and offers the actions allowed for its current status.
 * onResume asks OrderModel for the order named by the intent's order_sn, and the answer comes back
 * through OnMessageResponse. A successful detail response goes to displayData, which fills the
 * header, address, goods grid, price rows and payment label, and sets up the action buttons
 * according to data.status. The button handlers either open other screens or send further
 * OrderModel requests, whose results are again routed by URL in OnMessageResponse. mData holds the
 * last displayed detail and is shared by the handlers.
 */
package com.ralneza.app;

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
import com.braneza.ecmobile.protocol.CheckOrderV2.CheckOrderFlowDone;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.braneza.ecmobile.protocol.OrderV2.HistoryOrderDetailData;
import com.braneza.ecmobile.protocol.OrderV2.HistoryOrderDetailResponse;
import com.braneza.ecmobile.protocol.OrderV2.HistoryOrderGoods;
import com.ralneza.ui.ExpandableHeightGridView;
import com.ralneza.ui.UIAddressItem;
import com.ralneza.ui.UIConfirmDialog;
import com.ralneza.ui.UIHistoryPayButton;
import com.ralneza.util.PriceUtil;
import com.qiyukf.unicorn.api.Unicorn;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself both as the response listener of its OrderModel and as the click listener of
 * the goods grid, so one instance handles network results and item taps.
 */
public class E7_HistoryDetailActivity extends BaseActivity implements BusinessResponse,AdapterView.OnItemClickListener
{
    /**
     * Intent extra key that callers use to pass the order serial number, which is read once in
     * onCreate and used for every request.
     */
    public static final String KEY_NAME_HISTORY_ORDER_SN = "order_sn";

    /**
     * Created lazily on the first load and reused afterwards, so the listener is registered only
     * once.
     */
    private OrderModel orderModel;
    private String order_sn;
    /**
     * Stays null until the first successful detail response; OrderModify and OrderRecord check it
     * before use.
     */
    private HistoryOrderDetailData mData;
    private TextView orderSnoTextView;
    private TextView orderTimeTextView;
    private TextView orderStatusView;
    private UIAddressItem viewUIAddressItem;
    private LinearLayout viewUIAddressPresell;
    private LinearLayout goodsListLayout;
    private ExpandableHeightGridView goodsListview;
    private LinearLayout remarkLayout;
    private TextView remarkTextView;
    private TextView goodsAmountTextView;
    private TextView goodsFeesTextView;
    private LinearLayout goodsDiscountLayout;
    private TextView goodsDiscountTextView;
    private LinearLayout goodsIntegralLayout;
    private TextView goodsIntegralTextView;
    private TextView goodsBalanceTextView;
    private LinearLayout goodsPayNameLayout;
    private TextView goodsPayNameTextView;
    private TextView goodsPayAmountTextView;
    /**
     * Custom main button that receives the order add time in the unpaid case and is reset before
     * being restyled in the other cases.
     */
    private UIHistoryPayButton btnActionMain;
    private Button btnActionSub1;
    private Button btnActionSub2;
    private Button btnActionSub3;
    /**
     * Backing list shared by the grid adapter and onItemClick, so a tapped position indexes the
     * same goods the grid shows.
     */
    private ArrayList<HistoryOrderGoods> mGoodList = new ArrayList<HistoryOrderGoods>();

    /**
     * Request codes matched in onActivityResult; an edit result always triggers a reload, a
     * finance edit only on RESULT_OK.
     */
    public static final int REQUEST_EDIT = 100;
    public static final int REQUEST_FINANCE_EDIT = 101;


    /**
     * Only binds views and reads the order number; no data is requested here because onResume does
     * that each time the screen becomes visible.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e7_historydetail);

        hideMsgButton();

        // getStringExtra returns null when the caller did not pass the extra, and that value is
        // then sent unchanged to every order request.
        order_sn = getIntent().getStringExtra(KEY_NAME_HISTORY_ORDER_SN);

        orderSnoTextView = (TextView)findViewById(R.id.history_detail_order_sno);
        orderStatusView = (TextView)findViewById(R.id.history_detail_order_status);
        orderTimeTextView = (TextView)findViewById(R.id.history_detail_order_time);

        viewUIAddressItem = (UIAddressItem)findViewById(R.id.history_detail_user);
        viewUIAddressPresell = (LinearLayout)findViewById(R.id.history_detail_user_presell);
        goodsListLayout = (LinearLayout)findViewById(R.id.history_detail_goods);
        goodsListview = (ExpandableHeightGridView)findViewById(R.id.history_detail_goodslist);
        goodsListview.setExpanded(true);
        // Making the grid not focusable keeps it from taking focus from the surrounding layout
        // while its items remain clickable.
        goodsListview.setFocusable(false);
        goodsListview.setFocusableInTouchMode(false);
        goodsListview.setOnItemClickListener(this);

        remarkLayout = (LinearLayout)findViewById(R.id.history_detail_remark_layout);
        remarkTextView = (TextView)findViewById(R.id.history_detail_remark);
        goodsAmountTextView = (TextView)findViewById(R.id.history_detail_goods_amount);
        goodsFeesTextView = (TextView)findViewById(R.id.history_detail_freight);
        goodsDiscountLayout = (LinearLayout)findViewById(R.id.history_detail_discount_layout);
        goodsDiscountTextView = (TextView)findViewById(R.id.history_detail_discount);
        goodsIntegralLayout = (LinearLayout)findViewById(R.id.history_detail_integral_layout);
        goodsIntegralTextView = (TextView)findViewById(R.id.history_detail_integral);
        goodsBalanceTextView = (TextView)findViewById(R.id.history_detail_balance);
        goodsPayNameLayout = (LinearLayout)findViewById(R.id.history_detail_payment_layout);
        goodsPayNameTextView = (TextView)findViewById(R.id.history_detail_payment);
        goodsPayAmountTextView = (TextView)findViewById(R.id.history_detail_pay_amount);
        btnActionMain = (UIHistoryPayButton)findViewById(R.id.history_detail_action_main);
        btnActionSub1 = (Button)findViewById(R.id.history_detail_action_sub1);
        btnActionSub2 = (Button)findViewById(R.id.history_detail_action_sub2);
        btnActionSub3 = (Button)findViewById(R.id.history_detail_action_sub3);
    }

    /**
     * Runs on every onResume and after returning from the edit screens, so the page always shows
     * fresh server data; the reply arrives asynchronously in OnMessageResponse.
     */
    private void LoadHistoryDetailData()
    {
        if(orderModel == null)
        {
            orderModel = new OrderModel(this);
            orderModel.addResponseListener(this);
        }

        orderModel.getOrderDetail(order_sn);
    }

    /**
     * An empty list returns early and leaves the previously shown goods and adapter in place;
     * otherwise the shared list is refilled and a new adapter is attached.
     */
    public void setGoodsList(java.util.ArrayList<HistoryOrderGoods> goodList)
    {
        if(goodList.size() == 0)
            return;

        mGoodList.clear();
        mGoodList.addAll(goodList);

        H1_OrderProductListAdapter goodsListAdapter = new H1_OrderProductListAdapter(this,mGoodList, HistoryOrderGoods.class);
        goodsListview.setAdapter(goodsListAdapter);
    }

    /**
     * Called only from a successful detail response; it stores the data in mData first so that
     * button handlers set up below can read it.
     */
    private void displayData(HistoryOrderDetailData data)
    {
        mData = data;

        // A missing or empty finance_id counts as 0; any value above 0 switches the main button
        // text to the check-income label in the statuses that show it.
        int finance_id = 0;
        if( (mData.finance_id != null) && !mData.finance_id.isEmpty() )
            finance_id = Integer.parseInt(mData.finance_id);

        orderStatusView.setText(mData.order_status_desc);

        // Each case sets the visibility, text, colors and handler of every button it uses; a
        // status outside 0 to 4 leaves all buttons exactly as the layout or an earlier call set
        // them.
        switch(data.status)
        {
            // Status 0 offers cancel, pay now and, except for order_type 2, modify, and the order
            // status text is colored pink.
            case 0:
                btnActionSub3.setVisibility(View.GONE);
                btnActionSub2.setVisibility(View.VISIBLE);
                btnActionSub2.setText(getString(R.string.history_detail_page_order_button_cancel));
                btnActionSub2.setTextColor(Color.parseColor("#3e3e3e"));
                btnActionSub2.setBackgroundResource(R.drawable.history_action_button_normal_background);
                btnActionSub2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OrderCancel();
                    }
                });
                if(mData.order_type != 2)
                {
                    btnActionSub1.setVisibility(View.VISIBLE);
                    btnActionSub1.setText(getString(R.string.history_detail_page_order_button_modify));
                    btnActionSub1.setTextColor(Color.parseColor("#3e3e3e"));
                    btnActionSub1.setBackgroundResource(R.drawable.history_action_button_normal_background);
                    btnActionSub1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OrderModify();
                        }
                    });
                }
                btnActionMain.setVisibility(View.VISIBLE);
                btnActionMain.setText(getString(R.string.history_detail_page_order_button_paynow));
                btnActionMain.setTextColor(Color.parseColor("#ff3674"));
                btnActionMain.setBackgroundResource(R.drawable.history_action_button_red_background);
                btnActionMain.setOrderAddTime(mData.addtime);
                btnActionMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OrderPay();
                    }
                });
                // The payment-method row is hidden in this case only; no other case changes its
                // visibility.
                goodsPayNameLayout.setVisibility(View.GONE);
                orderStatusView.setTextColor(Color.parseColor("#ff3674"));
                break;
            // Status 1 offers the return/online-service button, plus the record or check-income
            // main button when the order is not order_type 2.
            case 1:
                btnActionSub3.setVisibility(View.GONE);
                btnActionSub2.setVisibility(View.GONE);
                btnActionSub1.setVisibility(View.VISIBLE);
                btnActionSub1.setText(getString(R.string.history_detail_page_order_button_return));
                btnActionSub1.setTextColor(Color.parseColor("#3e3e3e"));
                btnActionSub1.setBackgroundResource(R.drawable.history_action_button_normal_background);
                btnActionSub1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OrderOnlineService();
                    }
                });
                //预售订单不显示主按钮
                if(mData.order_type == 2)
                {
                    btnActionMain.setVisibility(View.GONE);
                }
                else
                {
                    btnActionMain.setVisibility(View.VISIBLE);
                    // reset runs before restyling because the same button was configured as the
                    // pay-now button in the status 0 case.
                    btnActionMain.reset();
                    btnActionMain.setBackgroundResource(R.drawable.history_action_button_red_background);
                    btnActionMain.setTextColor(Color.parseColor("#ff3674"));
                    if(finance_id > 0)
                        btnActionMain.setText(R.string.history_detail_page_order_button_checkincome);
                    else
                        btnActionMain.setText(R.string.history_detail_page_order_button_record);
                    btnActionMain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OrderRecord();
                        }
                    });
                }
                orderStatusView.setTextColor(Color.parseColor("#fc9044"));
                break;
            // Status 2 is the only case using all four buttons: the third button confirms receipt,
            // the second opens online service, the first opens tracking, and the main button opens
            // the finance record.
            case 2:
                btnActionSub3.setVisibility(View.VISIBLE);
                btnActionSub3.setText(getString(R.string.history_detail_page_order_button_comment));
                btnActionSub3.setTextColor(Color.parseColor("#3e3e3e"));
                btnActionSub3.setBackgroundResource(R.drawable.history_action_button_normal_background);
                btnActionSub3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OrderAffirmReceived();
                    }
                });
                btnActionSub2.setVisibility(View.VISIBLE);
                btnActionSub2.setText(getString(R.string.history_detail_page_order_button_return));
                btnActionSub2.setTextColor(Color.parseColor("#3e3e3e"));
                btnActionSub2.setBackgroundResource(R.drawable.history_action_button_normal_background);
                btnActionSub2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OrderOnlineService();
                    }
                });
                btnActionSub1.setVisibility(View.VISIBLE);
                btnActionSub1.setText(getString(R.string.history_detail_page_order_button_express));
                btnActionSub1.setTextColor(Color.parseColor("#3e3e3e"));
                btnActionSub1.setBackgroundResource(R.drawable.history_action_button_normal_background);
                btnActionSub1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OrderExpress();
                    }
                });
                btnActionMain.setVisibility(View.VISIBLE);
                btnActionMain.reset();
                btnActionMain.setBackgroundResource(R.drawable.history_action_button_red_background);
                btnActionMain.setTextColor(Color.parseColor("#ff3674"));
                if(finance_id > 0)
                    btnActionMain.setText(R.string.history_detail_page_order_button_checkincome);
                else
                    btnActionMain.setText(R.string.history_detail_page_order_button_record);
                btnActionMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OrderRecord();
                    }
                });
                orderStatusView.setTextColor(Color.parseColor("#59a348"));
                break;
            // Status 3 matches status 2 without the confirm-receipt button, and like status 1 it
            // hides the main button for order_type 2.
            case 3:
                btnActionSub3.setVisibility(View.GONE);
                btnActionSub2.setVisibility(View.VISIBLE);
                btnActionSub2.setText(getString(R.string.history_detail_page_order_button_return));
                btnActionSub2.setTextColor(Color.parseColor("#3e3e3e"));
                btnActionSub2.setBackgroundResource(R.drawable.history_action_button_normal_background);
                btnActionSub2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OrderOnlineService();
                    }
                });
                btnActionSub1.setVisibility(View.VISIBLE);
                btnActionSub1.setText(getString(R.string.history_detail_page_order_button_express));
                btnActionSub1.setTextColor(Color.parseColor("#3e3e3e"));
                btnActionSub1.setBackgroundResource(R.drawable.history_action_button_normal_background);
                btnActionSub1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OrderExpress();
                    }
                });
                if(mData.order_type == 2)
                {
                    btnActionMain.setVisibility(View.GONE);
                }
                else
                {
                    btnActionMain.setVisibility(View.VISIBLE);
                    btnActionMain.reset();
                    btnActionMain.setBackgroundResource(R.drawable.history_action_button_red_background);
                    btnActionMain.setTextColor(Color.parseColor("#ff3674"));
                    if(finance_id > 0)
                        btnActionMain.setText(R.string.history_detail_page_order_button_checkincome);
                    else
                        btnActionMain.setText(R.string.history_detail_page_order_button_record);
                    btnActionMain.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OrderRecord();
                        }
                    });
                }
                orderStatusView.setTextColor(Color.parseColor("#3e3e3e"));
                break;
            // Status 4 hides every secondary button and turns the main button into a grey
            // online-service button.
            case 4:
                btnActionSub3.setVisibility(View.GONE);
                btnActionSub2.setVisibility(View.GONE);
                btnActionSub1.setVisibility(View.GONE);
                btnActionMain.setVisibility(View.VISIBLE);
                btnActionMain.reset();
                btnActionMain.setText(getString(R.string.history_detail_page_order_button_onlineservice));
                btnActionMain.setTextColor(Color.parseColor("#3e3e3e"));
                btnActionMain.setBackgroundResource(R.drawable.history_action_button_normal_background);
                btnActionMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OrderOnlineService();
                    }
                });
                orderStatusView.setTextColor(Color.parseColor("#979797"));
                break;
        }

        orderSnoTextView.setText(data.order_sn);

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // addtime is in seconds; multiplying by 1000L forces long arithmetic, since a value near
        // 2,000,000,000 times 1000 would overflow int. The format uses the device default time
        // zone.
        Date currentTime = new Date(data.addtime*1000L);
        orderTimeTextView.setText(format.format(currentTime));

        // A normal order shows the consignee address item, and an order_type 2 order shows the
        // separate presell block instead.
        if(data.order_type != 2)//非预售
        {
            viewUIAddressItem.setData(data.order_consignee, false);
            viewUIAddressItem.setVisibility(View.VISIBLE);
            viewUIAddressPresell.setVisibility(View.GONE);
        }
        else
        {
            viewUIAddressItem.setVisibility(View.GONE);
            viewUIAddressPresell.setVisibility(View.VISIBLE);
        }

        setGoodsList(data.goods);

        // The remark row is shown only when the remark has text.
        if((data.remark == null) || data.remark.isEmpty())
            remarkLayout.setVisibility(View.GONE);
        else
        {
            remarkLayout.setVisibility(View.VISIBLE);
            remarkTextView.setText(data.remark);
        }

        // Goods amount and freight are always shown, each prefixed by the currency string.
        goodsAmountTextView.setText(getString(R.string.general_page_currency)+ PriceUtil.getFloatPrice(data.goods_amount));
        goodsFeesTextView.setText(getString(R.string.general_page_currency)+ PriceUtil.getFloatPrice(data.freight));

        // The discount row appears only for a positive amount. A null, empty or unparsable value,
        // or one like "0.00", hides it, and "5" shows as minus, currency, then the formatted 5.
        if( (data.bonus_money == null) || data.bonus_money.isEmpty())
            goodsDiscountLayout.setVisibility(View.GONE);
        else
        {
            float bonus_money = 0.0f;
            try {
                bonus_money = Float.parseFloat(data.bonus_money);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if(bonus_money > 0.0f)
            {
                goodsDiscountLayout.setVisibility(View.VISIBLE);
                goodsDiscountTextView.setText("-"+getString(R.string.general_page_currency)+ PriceUtil.getFloatPrice(bonus_money));
            }
            else
                goodsDiscountLayout.setVisibility(View.GONE);
        }

        // The points-deduction row follows the same rule as the discount row: shown with a minus
        // sign only when the parsed value is above zero.
        if( (data.integral_money == null) || data.integral_money.isEmpty())
            goodsIntegralLayout.setVisibility(View.GONE);
        else
        {
            float integral_money = 0.0f;
            try {
                integral_money = Float.parseFloat(data.integral_money);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if(integral_money > 0.0f)
            {
                goodsIntegralLayout.setVisibility(View.VISIBLE);
                goodsIntegralTextView.setText("-"+getString(R.string.general_page_currency)+ PriceUtil.getFloatPrice(integral_money));
            }
            else
                goodsIntegralLayout.setVisibility(View.GONE);
        }

        // The balance line is always shown with a minus sign, even when the balance is zero.
        goodsBalanceTextView.setText("-"+getString(R.string.general_page_currency)+ PriceUtil.getFloatPrice(data.balance));
        // Builds the payment label from two numbers. With amount 10 and balance 5 it reads
        // balance+pay_name, with amount 0 and balance 5 just the balance label, and with no
        // balance just pay_name. Both parses share one try block, so if order_amount fails to
        // parse, the balance also stays 0.
        if((data.payment != null) )
        {
            StringBuffer stringBuffer = new StringBuffer();
            float order_amount = 0.0f;
            float order_balance = 0.0f;

            try {
                order_amount = Float.parseFloat(data.order_amount);
                order_balance = Float.parseFloat(data.balance);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            if(order_amount > 0.0f)
            {
                if(order_balance > 0.0f)
                {
                    stringBuffer.append(getString(R.string.history_detail_page_order_pay_balance));
                    stringBuffer.append("+");
                    stringBuffer.append(data.payment.pay_name);
                }
                else
                {
                    stringBuffer.append(data.payment.pay_name);
                }
            }
            else
            {
                if(order_balance > 0.0f)
                {
                    stringBuffer.append(getString(R.string.history_detail_page_order_pay_balance));
                }
                else
                {
                    stringBuffer.append(data.payment.pay_name);
                }
            }

            goodsPayNameTextView.setText(stringBuffer.toString());
        }
        // The payable amount is shown whether or not a payment object was present.
        goodsPayAmountTextView.setText(getString(R.string.general_page_currency)+ PriceUtil.getFloatPrice(data.order_amount));
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Reloading here refreshes the page after returning from any screen started by the
        // buttons, such as tracking or payment.
        LoadHistoryDetailData();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    /**
     * Dispatches by URL prefix to one of four endpoints; responses for any other URL are ignored.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
    {
        if (url.startsWith(Constants.getServiceHostForV2() + "/V3Order/OrderDetails") )
        {
            HistoryOrderDetailResponse response = new HistoryOrderDetailResponse();
            response.fromJson(jo);
            // A failed detail load shows the server message and closes the screen, since there is
            // nothing to display.
            if(response.status.succeed == 1)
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
        else if (url.startsWith(Constants.getServiceHostForV2() + "/V3Order/CancelNotPayOrder") )
        {
            // A successful cancel returns "cancel" under the result key to the calling screen with
            // RESULT_OK and closes this one; a failure only shows the server message.
            STATUS reStatus = new STATUS();
            reStatus.fromJson(jo.getJSONObject("status"));
            if(reStatus.succeed == 1)
            {
                Intent intent= new Intent();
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
        else if (url.startsWith(Constants.getServiceHostForV2() + "/V2Order/SureReceiveOrder") )
        {
            // A successful receipt confirmation returns "affirmReceived" to the caller and closes
            // the screen.
            STATUS reStatus = new STATUS();
            reStatus.fromJson(jo.getJSONObject("status"));
            if(reStatus.succeed == 1)
            {
                Intent intent= new Intent();
                intent.putExtra("result", "affirmReceived");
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
        else if (url.startsWith(Constants.getServiceHostForV2() + "/V2Order/nContinuePayOrder") )
        {
            STATUS reStatus = new STATUS();
            reStatus.fromJson(jo.getJSONObject("status"));
            // Only after the continue-pay request succeeds is the payment page opened with the
            // returned flow data.
            if(reStatus.succeed == 1)
            {
                CheckOrderFlowDone flowDone = new CheckOrderFlowDone();
                flowDone.fromJson(jo.optJSONObject("data"));
                // An address with id 0 is replaced by null before it is handed to the payment
                // page.
                if((flowDone.address != null) && (flowDone.address.address_id == 0))
                    flowDone.address = null;
                goPayPage(flowDone);
            }
            else
            {
                ToastView toast = new ToastView(this, reStatus.error_desc);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    /**
     * Sends the whole current detail as a JSON string; the REQUEST_EDIT result reloads the page
     * regardless of the result code. A serialization error is only logged.
     */
    private void OrderModify()
    {
        if(mData != null)
        {
            try
            {
                Intent intent = new Intent(this, E7_HistoryModifyActivity.class);
                intent.putExtra("data", mData.toJson().toString());
                startActivityForResult(intent, REQUEST_EDIT);
            }
            catch(JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks for confirmation first; the cancel request is sent only on OK and only when the model
     * exists, which onResume guarantees once the screen has loaded.
     */
    private void OrderCancel()
    {
        String check = this.getResources().getString(R.string.balance_cancel_or_not);
        UIConfirmDialog uiConfirmDialog = new UIConfirmDialog(this, check, new UIConfirmDialog.MyConfirmDialogCallbackListener(){
            @Override
            public void OnConfirmDialogCallback(boolean bOK)
            {
                if(bOK && (orderModel != null) )
                {
                    orderModel.orderCancle(order_sn);
                }
            }
        });
        uiConfirmDialog.show();
    }

    /**
     * A positive finance_id opens the existing finance detail for viewing. Otherwise the finance
     * edit screen opens for a result, and the page reloads only if it returns RESULT_OK.
     */
    private void OrderRecord()
    {
        if(mData != null)
        {
            int finance_id = 0;
            if( (mData.finance_id != null) && !mData.finance_id.isEmpty() )
                finance_id = Integer.parseInt(mData.finance_id);
            if(finance_id > 0)
            {
                Intent intent = new Intent(this, P1_FinanceDetailOrderActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("finance_id", mData.finance_id);
                startActivity(intent);
            }
            else
            {
                Intent intent = new Intent(this, P2_FinanceEditActivity.class);
                intent.putExtra("order_sn", mData.order_sn);
                startActivityForResult(intent, REQUEST_FINANCE_EDIT);
            }
        }
    }

    /**
     * Sends the receipt confirmation immediately with no confirmation dialog; the outcome is
     * handled by the SureReceiveOrder branch of OnMessageResponse.
     */
    private void OrderAffirmReceived()
    {
        if(orderModel != null)
        {
            orderModel.affirmReceived(order_sn);
        }
    }

    /**
     * Opens tracking for the order number taken from the intent, not from mData.
     */
    private void OrderExpress()
    {
        Intent intent = new Intent(this, E11_OrderTrackingActivity.class);
        intent.putExtra("order_sn", order_sn);
        startActivity(intent);
    }

    /**
     * Does nothing when the Unicorn service reports unavailable. Otherwise it passes the first
     * goods image, when there is one, and the order number to the chat screen.
     */
    private void OrderOnlineService()
    {
        if(Unicorn.isServiceAvailable())
        {
            Intent intent = new Intent(this, N7_MessageOnlineServiceActivity.class);
            intent.putExtra("source", 1);
            if(mData.goods.size() > 0)
                intent.putExtra("image", mData.goods.get(0).image);
            intent.putExtra("content", mData.order_sn);
            startActivity(intent);

            overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
        }
    }

    /**
     * Reads the service phone from the shared config and does nothing if it is empty. On
     * confirmation it starts ACTION_CALL, which dials directly and needs the CALL_PHONE
     * permission.
     */
    private void OrderPostSaleService()
    {
        ConfigModel configModel = ConfigModel.getInstance(this);
        final String strPhone = configModel.getService_phone();
        if(strPhone != null && strPhone.length() > 0)
        {
            Resources resource = getBaseContext().getResources();
            String call = resource.getString(R.string.call_or_not)+"\n"+strPhone;
            UIConfirmDialog uiConfirmDialog = new UIConfirmDialog(this, call, new UIConfirmDialog.MyConfirmDialogCallbackListener(){
                @Override
                public void OnConfirmDialogCallback(boolean bOK)
                {
                    if(bOK)
                    {
                        Intent intent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+strPhone));
                        startActivity(intent);
                    }
                }
            });
            uiConfirmDialog.show();
        }
    }

    /**
     * Only requests the continue-pay data; the payment page opens later from OnMessageResponse if
     * the request succeeds.
     */
    private void OrderPay()
    {
        if(orderModel != null)
        {
            orderModel.orderContinuePayV3(order_sn);
        }
    }

    /**
     * Passes the flow data as an intent extra with pay type 0 and marks the payment as not coming
     * from checkout.
     */
    private void goPayPage(CheckOrderFlowDone flowDone)
    {
        Intent intent = new Intent(this, C4_PaymentExActivity.class);
        intent.putExtra("flowdone_data", flowDone);
        intent.putExtra("pay_type", 0);
        //ContinuePay不走默认支付处理流程
        intent.putExtra("pay_from_checkout", false);
        startActivity(intent);
    }

    /**
     * Other request codes are ignored; onResume reloads the page anyway when this screen returns
     * to the foreground.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode)
        {
            case REQUEST_EDIT:
            {
                LoadHistoryDetailData();
            }
            break;
            case REQUEST_FINANCE_EDIT:
            {
                if(resultCode==RESULT_OK)
                {
                    LoadHistoryDetailData();
                }
            }
            break;
        }
    }

    /**
     * The position is used directly as an index into mGoodList, which holds the same goods the
     * adapter was given.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
    {
        if(mGoodList != null)
        {
            HistoryOrderGoods goodsItem = mGoodList.get(i);
            if(goodsItem != null)
            {
                Intent intent = new Intent(this, B2_ProductDetailActivity.class);
                intent.putExtra("good_id", goodsItem.goods_id);
                intent.putExtra("selected_specs", goodsItem.specs);
                startActivity(intent);
            }
        }
    }

    /**
     * Supplies the title text shown by the base activity.
     */
    @Override
    public String getTitleText()
    {
        return getString(R.string.history_detail_page_detail_title);
    }
}
