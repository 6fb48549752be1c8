/*
 * Shows a checkout screen for a warehouse purchase order read from JSON in the launching intent,
 * lets the user apply a coupon, points and account balance, and submits the order. onCreate parses
 * the data, binds the views and calls setInfo, which builds the supplier views, sums the goods
 * prices and seeds the discount state. After a coupon or points change, refreshRemainder
 * recomputes the usable balance and then refreshTotalPrice redraws the total. Submitting checks
 * the warehouse apply status, may ask for a security code, and calls the purchase model.
 * OnMessageResponse passes a successful result to goPayPage, which closes this screen and opens
 * the payment or success page.
 */
package com.ralneza.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.model.WareHouseConfigModel;
import com.braneza.ecmobile.model.WareHousePurchaseListModel;
import com.braneza.ecmobile.protocol.Bonus.BONUS;
import com.braneza.ecmobile.protocol.CheckOrderV2.CheckOrderFlowDone;
import com.braneza.ecmobile.protocol.CheckOrderV2.CheckOrderGoods;
import com.braneza.ecmobile.protocol.Common.SESSIONv2;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.braneza.ecmobile.protocol.UserInfo.USER;
import com.braneza.ecmobile.protocol.WareHouse.PurchaseCheckOut.PurchaseCheckOrderData;
import com.braneza.ecmobile.protocol.WareHouse.PurchaseCheckOut.PurchaseCheckOrderGoods;
import com.braneza.ecmobile.protocol.WareHouse.PurchaseCheckOut.PurchaseCheckOrderGoodsSpecsItem;
import com.braneza.ecmobile.protocol.WareHouse.PurchaseCheckOut.PurchaseCheckOrderSupplier;
import com.ralneza.ui.UIInfoDialog;
import com.ralneza.ui.UIWareHousePurchaseCheckOrderSupplierView;
import com.ralneza.ui.UIWareHouseSecurityDialog;
import com.ralneza.util.AdvPayUtil;
import com.ralneza.util.PriceUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("Registered")
public class M12_WareHousePurchaseCheckOutActivity extends BaseActivity implements BusinessResponse, View.OnClickListener, CompoundButton.OnCheckedChangeListener, UIWareHousePurchaseCheckOrderSupplierView.UIWareHouseCheckOrderSupplierViewClickListener, UIWareHouseSecurityDialog.UIWareHouseCheckSecurityListener, UIInfoDialog.UIInfoDialogCallback {
    /**
     * Intent extra holding the JSON form of PurchaseCheckOrderData; onCreate parses it into
     * mCheckOrderData.
     */
    public static final String KEY_NAME_CHECKORDERDATA = "check_order_data";
    /**
     * Intent extra holding the selected goods ids, passed as-is to the coupon list and to order
     * submission.
     */
    public static final String KEY_NAME_SELECTED_GOODSIDS = "goods_ids";

    /**
     * Request code for the coupon list; onActivityResult handles no other code.
     */
    private final static int REQUEST_BONUS = 1;
    private final static int REQUEST_PAYMENT = 2;
    /**
     * Set to the first payment entry's pay_id in setInfo, and stays -1 when the order data lists
     * no payments.
     */
    private int nSelectedPaymentId = -1;

    /**
     * Number of points sent with the order; setInfo and the points toggle set it to the maximum
     * allowed or to zero.
     */
    private int nSelectedIntegral = 0;
    /**
     * Money value of the selected points, added into totalDiscount.
     */
    private float integralExchangedMoney = 0;

    /**
     * Zero means no coupon; otherwise it is sent with the order and given to the coupon list as
     * the current choice.
     */
    private int nSelectedBonusId = 0;
    private float bonusExchangeMoney = 0;
    /**
     * Capped at the amount still due, so the balance never pays more than the order.
     */
    private float fValidRemainder = 0; /*有效使用的用户余额*/
    /**
     * Coupon money plus points money, rebuilt from scratch by refreshTotalDiscount on each
     * refresh.
     */
    private float totalDiscount;
    /**
     * Sum of supplier goods totals rounded to two decimals, without extra fees; discounts are
     * subtracted from it later.
     */
    private float totalGoodsPrice;
    /**
     * Tells refreshRemainder whether to re-check the balance toggle when usable balance becomes
     * positive again; the user's own toggling updates it.
     */
    private boolean bAutoFillRemainder = true;

    private PurchaseCheckOrderData mCheckOrderData;
    private WareHousePurchaseListModel purchaseListModel;
    /**
     * Static, so it is shared by all instances; while it is non-null every activity result goes to
     * it instead of the coupon handling.
     */
    private static AdvPayUtil mPayUtil = null;

    private LinearLayout bonus_layout ;
    private TextView bonus_content;

    private ImageView bonus_rightarrow;
    private LinearLayout integral_layout;
    private TextView integral_content;
    private LinearLayout remainder_layout;
    private TextView remainder_content;
    private ToggleButton remainder_toggle_button;

    private ToggleButton integral_toggle_button;
    private LinearLayout suppliers_container;
    private FrameLayout submit;
    private ScrollView mScrollView;

    private TextView totalPriceTextView;
    private String mSelectedGoodsIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	this.setContentView(R.layout.m12_warehouse_purchase_checkout_activity);
        this.hideMsgButton();

        Intent intent = getIntent();
        mSelectedGoodsIds = intent.getStringExtra(KEY_NAME_SELECTED_GOODSIDS);
        String strDataJson = intent.getStringExtra(KEY_NAME_CHECKORDERDATA);
        // If parsing fails the trace is printed and mCheckOrderData stays a fresh, possibly
        // half-filled object, which setInfo then reads.
        try {
            mCheckOrderData = new PurchaseCheckOrderData();
            mCheckOrderData.fromJson(new JSONObject(strDataJson));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.suppliers_container = (LinearLayout) this.findViewById(R.id.m12_warehouse_purchase_checkout_supplier_container);
        this.bonus_layout = (LinearLayout) this.findViewById(R.id.m12_warehouse_purchase_checkout_bonus);
        this.bonus_content = (TextView) this.findViewById(R.id.m12_warehouse_purchase_checkout_bonus_content);
        this.bonus_rightarrow = (ImageView) this.findViewById(R.id.m12_warehouse_purchase_checkout_bonus_arrow);
        this.integral_layout = (LinearLayout) this.findViewById(R.id.m12_warehouse_purchase_checkout_integral);
        this.integral_content = (TextView) this.findViewById(R.id.m12_warehouse_purchase_checkout_integral_content);
        this.integral_toggle_button = (ToggleButton) this.findViewById(R.id.m12_warehouse_purchase_checkout_integral_toggle_button);
        this.remainder_layout = (LinearLayout) this.findViewById(R.id.m12_warehouse_purchase_checkout_remainder);
        this.remainder_content = (TextView) this.findViewById(R.id.m12_warehouse_purchase_checkout_remainder_content);
        this.remainder_toggle_button = (ToggleButton) this.findViewById(R.id.m12_warehouse_purchase_checkout_remainder_toggle_button);
        this.totalPriceTextView = (TextView) this.findViewById(R.id.m12_warehouse_purchase_checkout_total);
        this.submit = (FrameLayout) this.findViewById(R.id.m12_warehouse_purchase_checkout_submit);
        this.mScrollView = (ScrollView) this.findViewById(R.id.m12_warehouse_purchase_checkout_scrollview);

        bonus_layout.setOnClickListener(this);
        submit.setOnClickListener(this);
        // Listeners are set before setInfo, so the setChecked calls in setInfo and
        // refreshRemainder also reach onCheckedChanged whenever the state actually changes.
        integral_toggle_button.setOnCheckedChangeListener(this);
        remainder_toggle_button.setOnCheckedChangeListener(this);

        // Must run after the views are bound, since setInfo writes straight into them.
        setInfo(mCheckOrderData);
    }

    public void setInfo(PurchaseCheckOrderData orderData)
    {
        /*条目*/
        setGoodsList(orderData.suppliers);

        // Reset first so the sum starts from zero; each goods_total_price is a numeric string
        // parsed with Float.parseFloat.
        this.totalGoodsPrice = 0;
        for( int i = 0; i < orderData.suppliers.size(); i++ ) {
            PurchaseCheckOrderSupplier supplier = orderData.suppliers.get(i);
            /*订单购买商品总价 不加附加费用*/
            this.totalGoodsPrice += Float.parseFloat(supplier.goods_total_price);
        }

        /*支付方式*/
        if( orderData.payment.size() > 0 ) {
            // Only the first payment method is chosen; the value is not sent on submission.
            this.nSelectedPaymentId = orderData.payment.get(0).pay_id;
        }

        /*round*/
        String sTotalGoodsPrice = String.format("%.2f", totalGoodsPrice);
        this.totalGoodsPrice = Float.parseFloat(sTotalGoodsPrice);
        /*订单合计*/
        totalPriceTextView.setText(getString(R.string.general_page_currency)+totalGoodsPrice);


        /*优惠券*/
        if( orderData.bound == null ) {
            this.bonus_content.setTextColor(Color.parseColor("#a3a3a3"));
            this.bonus_content.setText(R.string.warehouse_purchase_checkout_page_no_coupon);
            this.bonus_rightarrow.setVisibility(View.GONE);
        } else {
            if( orderData.bound.bonus_id == 0 ) {
                this.bonus_content.setTextColor(Color.parseColor("#a3a3a3"));
                this.bonus_content.setText(R.string.warehouse_purchase_checkout_page_no_coupon);
                this.bonus_rightarrow.setVisibility(View.GONE);
            } else {
                // The coupon chosen by the server is preselected and its money counts as a
                // discount right away.
                this.nSelectedBonusId = orderData.bound.bonus_id;
                this.bonusExchangeMoney = Float.parseFloat(orderData.bound.bonus_money);
                this.bonus_content.setText(getString(R.string.warehouse_purchase_checkout_page_coupon_reduce) + getString(R.string.general_page_currency) + orderData.bound.bonus_money);
            }
        }

        /*积分*/
        if( orderData.integral == null ) {
            this.integral_content.setTextColor(Color.parseColor("#a3a3a3"));
            this.integral_content.setText(R.string.warehouse_purchase_checkout_page_no_integral);
            this.integral_toggle_button.setVisibility(View.GONE);
        } else {
            // With no usable points the toggle is hidden; otherwise all allowed points are
            // preselected.
            if( orderData.integral.integral_use_max == 0 ) {
                this.integral_content.setTextColor(Color.parseColor("#a3a3a3"));
                this.integral_content.setText(R.string.warehouse_purchase_checkout_page_no_integral);
                this.integral_toggle_button.setVisibility(View.GONE);
            } else {
                this.nSelectedIntegral = orderData.integral.integral_use_max;
                this.integralExchangedMoney = Float.parseFloat(orderData.integral.integral_money);

                // Builds the label as the "use" text, the point count, the "score" text and the
                // money value in brackets.
                Resources resource = getBaseContext().getResources();
                String use = resource.getString(R.string.use);
                String inte = resource.getString(R.string.score);
                this.integral_content.setText(use+ orderData.integral.integral_use_max + inte  + "[" + getString(R.string.general_page_currency) + this.integralExchangedMoney + "]");
            }
        }

        float remainder = Float.parseFloat(orderData.balance);
        float order_amount = Float.parseFloat(orderData.order_amount);
        // A negative amount due is treated as zero, so the usable balance below is never negative.
        if( order_amount < 0 ) {
            order_amount = 0;
        }
        /*用户余额*/
        if(remainder == 0 ) {
        	remainder_content.setTextColor(Color.parseColor("#a3a3a3"));
        	remainder_content.setText(R.string.warehouse_purchase_checkout_page_no_remainder);
        	remainder_toggle_button.setVisibility(View.GONE);
        } else {
        	/*可用的余额*/
        	if (remainder < order_amount)
        		this.fValidRemainder = remainder;
        	else 
        		this.fValidRemainder = order_amount;
        	
            remainder_content.setTextColor(Color.parseColor("#151515"));
            
            String str_fValidRemainder = String.format(getString(R.string.warehouse_purchase_checkout_page_remainder_use),
            		String.valueOf(this.fValidRemainder));
            remainder_content.setText(str_fValidRemainder);
            
            // Nothing usable means the balance must not stay applied.
            if( fValidRemainder == 0 ) {
                remainder_toggle_button.setChecked(false);
            }
        }

        // setInfo does not call refreshRemainder, so this first total uses the usable balance
        // derived from the server's order_amount.
        refreshTotalPrice();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// While a payment helper exists, results belong to it and coupon handling is skipped.
    	if( mPayUtil != null ) {
    		mPayUtil.onActivityResult(requestCode, resultCode, data);
    		return;
    	}
    	
        switch (requestCode) {
        case REQUEST_BONUS:
            if (RESULT_OK == resultCode) {
                if( data != null ) {
                    // The picker returns the chosen coupon as JSON under "bonus"; a missing extra
                    // or missing data clears the coupon.
                    String bonusJSONString = data.getStringExtra("bonus");
                    if (null != bonusJSONString) {
                        try {
                            JSONObject jsonObject = new JSONObject(bonusJSONString);
                            BONUS selectedBONUS = new BONUS();
                            selectedBONUS.fromJson(jsonObject);
                            this.nSelectedBonusId = selectedBONUS.bonus_id;
                            // If parsing throws, the catch leaves the previous coupon and the
                            // totals unchanged.
                            this.bonusExchangeMoney = selectedBONUS.bonus_money.floatValue();
                            bonus_content.setText(getString(R.string.warehouse_purchase_checkout_page_coupon_reduce) + getString(R.string.general_page_currency) + selectedBONUS.bonus_money);
                            // Balance is recomputed before the total because refreshTotalPrice
                            // subtracts fValidRemainder.
                            this.refreshRemainder();
                            refreshTotalPrice();
                        } catch (JSONException e) {
                        }
                    } else {
                        this.nSelectedBonusId = 0;
                        this.bonusExchangeMoney = 0;
                        bonus_content.setText("");
                        this.refreshRemainder();
                        refreshTotalPrice();
                    }
                } else {
                    this.nSelectedBonusId = 0;
                    this.bonusExchangeMoney = 0;
                    bonus_content.setText("");
                    this.refreshRemainder();
                    refreshTotalPrice();
                }
            }
            break;
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Only the order-submit response is handled; a response whose succeed is not 1 leaves the
        // screen as it is.
        if (url.startsWith( Constants.getServiceHostForV2() + "/V2StoragePurchases/nPurchasesOrderSubmit" )) {
            STATUS res_status = new STATUS();
            res_status.fromJson(jo.optJSONObject("status"));

            if (res_status.succeed == 1) {
            	CheckOrderFlowDone flowDone = new CheckOrderFlowDone();
            	flowDone.fromJson( jo.optJSONObject("data") );
            	goPayPage( flowDone );
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m12_warehouse_purchase_checkout_bonus:
                {
                    // The picker receives the goods ids and the current coupon id; its answer
                    // returns in onActivityResult under REQUEST_BONUS.
                    Intent intent = new Intent(this, C6_BonusListActivity.class);
                    intent.putExtra("rec_id", mSelectedGoodsIds);
                    intent.putExtra("select_bonus_id", this.nSelectedBonusId);
                    intent.putExtra("is_warehouse", true);
                    startActivityForResult(intent, REQUEST_BONUS);
                }
                break;
            case R.id.m12_warehouse_purchase_checkout_submit:
                preSubmitOrder();
                break;
        }
    }

    private void refreshTotalDiscount() {
        this.totalDiscount = 0;
        // Only positive amounts are added, e.g. coupon 5 and points 2.5 give 7.5.
        if( bonusExchangeMoney > 0 ) {
            this.totalDiscount += bonusExchangeMoney;
        }

        if( integralExchangedMoney > 0 ) {
            this.totalDiscount += integralExchangedMoney;
        }
    }

    void refreshRemainder() {
        // Amount due is goods price minus discounts, floored at zero; usable balance is the
        // smaller of that and the balance. Goods 100, coupon 10, points 5 leave 85 due; a balance
        // of 200 gives 85, and a balance of 40 gives 40.
        float total_price_show = this.totalGoodsPrice;
        refreshTotalDiscount();

        total_price_show -= totalDiscount;
        total_price_show = (total_price_show <= 0 ? 0 : total_price_show);
        // Balance is parsed again from the order data each time, so it is never reduced by earlier
        // use on this screen.
        float remainder = Float.parseFloat(mCheckOrderData.balance);
        if (remainder >= total_price_show)
        	this.fValidRemainder = total_price_show;
        else
        	this.fValidRemainder = remainder;
        
        if( this.fValidRemainder == 0 ) {
            remainder_toggle_button.setChecked(false);
        } else {
            // A positive balance re-checks the toggle only if the user had not turned it off.
            if( bAutoFillRemainder ) {
                remainder_toggle_button.setChecked(true);
            }
        }
        
        remainder_content.setText(String.format(getString(R.string.warehouse_purchase_checkout_page_remainder_use),
        		String.valueOf(this.fValidRemainder)));
    }

    void refreshTotalPrice() {
        float total_price_show = this.totalGoodsPrice;
        refreshTotalDiscount();

        total_price_show -= totalDiscount;
        // A balance is subtracted only when something is still due, e.g. 100 minus 15 is 85, and a
        // checked balance of 40 leaves 45.
        if (total_price_show <= 0) {
            total_price_show = 0;
        } else if(remainder_toggle_button.isChecked()) {
            total_price_show = (total_price_show - fValidRemainder);
        }

        totalPriceTextView.setText(getString(R.string.general_page_currency)+ PriceUtil.getFloatPrice(total_price_show));
    }
	
    public void setGoodsList(ArrayList<PurchaseCheckOrderSupplier> SupplierList){
    	// Null or empty input returns early and leaves any existing supplier views in place.
    	if (SupplierList == null || SupplierList.size() == 0)
    		return;
    	
    	// Views are rebuilt from scratch, one per supplier, tagged with the supplier id and
    	// reporting clicks to OnUIPurchaseCheckOrderSupplierViewClick.
    	this.suppliers_container.removeAllViews();
        for (int i = 0; i < SupplierList.size(); i++) {
        	PurchaseCheckOrderSupplier supplierItem = SupplierList.get(i);
        	UIWareHousePurchaseCheckOrderSupplierView uiPurchaseCheckOrderSupplierView = new UIWareHousePurchaseCheckOrderSupplierView( this );
        	suppliers_container.addView(uiPurchaseCheckOrderSupplierView);
            uiPurchaseCheckOrderSupplierView.setData(supplierItem);
            uiPurchaseCheckOrderSupplierView.setTag(supplierItem.suppliers_id);
            uiPurchaseCheckOrderSupplierView.setClickListener(this);
         }
    } 
    
    /*Toogle button changed*/
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.m12_warehouse_purchase_checkout_integral_toggle_button:
                // Turning points on restores the maximum from the order data; turning them off
                // zeroes both the count and its money.
                if( isChecked ) {
                    this.nSelectedIntegral = mCheckOrderData.integral.integral_use_max;
                    this.integralExchangedMoney = Float.parseFloat(mCheckOrderData.integral.integral_money);
                } else {
                    this.nSelectedIntegral = 0;
                    this.integralExchangedMoney = 0;
                }

                this.refreshRemainder();
                refreshTotalPrice();
                break;
            case R.id.m12_warehouse_purchase_checkout_remainder_toggle_button:
                // The choice is remembered only while balance is usable, so the automatic uncheck
                // at zero does not switch auto-fill off.
                if( fValidRemainder > 0 ) {
                    bAutoFillRemainder = isChecked;
                }
                refreshTotalPrice();
                break;
        }
    }

    private void preSubmitOrder() {
        //仓库申请完成后才能提交订单
        if(WareHouseConfigModel.getInstance(this).getApplyStatus().equals("complete")){
            if( remainder_toggle_button.isChecked() ) {
                // Paying with balance needs a security code first: the dialog's result returns in
                // OnUIWareHouseCheckSecurityCallback, and if no code is set yet,
                // onUIInfoDialogCallback leads to setting one. The return stops submission until
                // then.
                if( fValidRemainder > 0 ) {
                    //使用了余额支付提交订单之前弹出安全码验证
                    //查询用户是否已经设置了安全码
                    USER userData = SESSIONv2.getInstance(this).getLogonUserInfoData();
                    if (userData.safety_password_set_status == 1) {
                        UIWareHouseSecurityDialog securityDialog = new UIWareHouseSecurityDialog(this, this);
                        securityDialog.show();
                    } else {
                        UIInfoDialog uiInfoDialog = new UIInfoDialog(this, getString(R.string.order_checkout_page_warning_secruitycode), getString(R.string.order_checkout_page_warning_gosetting_secruitycode), this);
                        uiInfoDialog.show();
                    }
                    return;
                }
            }
            // 提交订单
            SubmitOrder(false);
        }else {
            Intent intent = new Intent(this, M30_WareHouse_Unlock_StartActivity.class);
            startActivity(intent);
        }
    }

    private void SubmitOrder( boolean IgnoreGiftError) {
        // The model is created once and this screen registered as listener, so the submit response
        // reaches OnMessageResponse.
        if( purchaseListModel == null ) {
            purchaseListModel = new WareHousePurchaseListModel(this);
            purchaseListModel.addResponseListener(this);
        }
        // The balance is sent only while its toggle is checked; otherwise zero is sent.
        float usedRemainder = 0f;
        if( this.remainder_toggle_button.isChecked() ) {
            usedRemainder = this.fValidRemainder;
        }

        purchaseListModel.flowDoneV3( mSelectedGoodsIds, usedRemainder, this.nSelectedBonusId, this.nSelectedIntegral, IgnoreGiftError );
    }

    @Override
    public String getTitleText() {
        return getString(R.string.warehouse_purchase_checkout_page_title);
    }

	@Override
	public void OnUIPurchaseCheckOrderSupplierViewClick(UIWareHousePurchaseCheckOrderSupplierView view, int type, PurchaseCheckOrderSupplier supplierData) {
        /*0代表点击商品查看所有商品*/
        if( type == 0 ) {
            // Only type 0 is handled; a supplier without goods does nothing.
            if (supplierData == null || supplierData.goods == null)
                return;

            Intent intent = new Intent(this, H1_OrderProductListActivity.class);
            Bundle bundle = new Bundle();
            ArrayList<String> dataList = new ArrayList<String>();
            for( int i = 0; i < supplierData.goods.size(); i++ ) {
                PurchaseCheckOrderGoods item = supplierData.goods.get(i);
                // Each goods item is copied into a CheckOrderGoods with specs joined as "key:val",
                // and sent as a JSON string in "goods_list"; an item whose toJson throws is left
                // out.
                CheckOrderGoods goods = new CheckOrderGoods();
                goods.goods_id = item.goods_id;
                goods.goods_name = item.goods_name;
                goods.goods_number = item.goods_number;
                goods.image = item.image;
                goods.price = item.price;
                goods.recid = item.recid;
                goods.is_gift = item.is_gift;
                goods.units_number = item.units_number;
                goods.is_presell = item.is_presale;

                goods.specs = new ArrayList<String>();
                for(int j = 0; j < item.specs.size(); j++) {
                    PurchaseCheckOrderGoodsSpecsItem specsItem = item.specs.get(j);
                    String strspecs = specsItem.key + ":" +specsItem.val;
                    goods.specs.add(strspecs);
                }

                try {
                    String strJson = goods.toJson().toString();
                    dataList.add(strJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            bundle.putStringArrayList("goods_list", dataList);
            intent.putExtras(bundle);
            intent.putExtra("is_warehouse_goods", true);
            startActivity(intent);
        }
	}

    @Override
    public void OnUIWareHouseCheckSecurityCallback(boolean result) {
        // A failed or cancelled check does nothing, so the user can submit again.
        if( result ) {
            //提交订单
            SubmitOrder(false);
        }
    }

    @Override
    public void onUIInfoDialogCallback() {

        // The guide list names the mobile check and then the security code screens, starting from
        // the mobile check.
        ArrayList<String> checkActivityList = new ArrayList<String>();
        checkActivityList.add(M33_WareHouse_CheckMobileActivity.class.getName());
        checkActivityList.add(M32_WareHouse_SetSecurityCodeActivity.class.getName());
        Bundle data = new Bundle();
        data.putStringArrayList("check_guide", checkActivityList);
        data.putInt("type", 1);
        data.putBoolean("is_warehouse", false);
        data.putBoolean("is_set_secruitycode", true);
        Intent intent = new Intent(this, M33_WareHouse_CheckMobileActivity.class);
        intent.putExtras(data);
        startActivity(intent);
    }

    private void goPayPage( CheckOrderFlowDone flowDone ){
        // finish does not end this method, so the next screen still starts; the checkout screen is
        // removed from the back stack.
        finish();
        // If the order still needs payment, the payment page gets the submit result; otherwise it
        // goes straight to the success page.
        if (AdvPayUtil.CheckPayCondition(flowDone) ) { 
        	Intent intent = new Intent( this, C4_PaymentExActivity.class);
			intent.putExtra("flowdone_data", flowDone);
			intent.putExtra("pay_type", 1);
			intent.putExtra("pay_from_checkout", true);
			startActivity(intent);
        } else {
            Intent intent = new Intent(this, M36_WareHousePurchaseSuccessActivity.class);
            intent.putExtra("pay_from_checkout", true);
            startActivity(intent);
        }
    }
}
