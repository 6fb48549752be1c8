/*
 * Shows the result screen after goods are sent out from the warehouse, with the delivery address
 * and five actions. onCreate reads the order number, an address as a JSON string and the
 * pay_from_checkout flag from the intent. The order number is later passed to the record screen
 * and to the share request. Complete and the back key leave through goComplete, which either
 * finishes or opens the order history. goShareCoupon asks OrderModel for share data for the order
 * and hands its title, content, url and thumb to ShareUtil when the reply reports success.
 */
package com.ralneza.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.model.OrderModel;
import com.braneza.ecmobile.protocol.Addr.ADDRESS;
import com.braneza.ecmobile.protocol.OrderV2.ORDER_SHARE_DATA;
import com.braneza.ecmobile.protocol.OrderV2.orderShareResponse;
import com.ralneza.ui.UIAddressItem;
import com.ralneza.util.ShareUtil;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("Registered")
public class M36_WareHouseSendOutSuccessActivity extends Activity implements OnClickListener {
    public static final String KEY_NAME_PAY_FORM_CHECKOUT           = "pay_from_checkout";
    public static final String KEY_NAME_ORDER_SN                    = "order_sn";
    public static final String KEY_NAME_ADDRESS_DATA                = "address";
    private boolean mPayFromCheckOut = false;
    /**
     * Order number from the intent; null when the extra is missing, and passed on unchanged to
     * goRecord and orderShare.
     */
    private String  mOrderSn = null;
    private Button btnComplete                  = null;
    private Button btnGoWareHouse               = null;
    private Button btnCheckOrder                = null;
    private Button btnShareCoupon               = null;
    private Button btnRecord                    = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.m36_warehouse_sendoutsuccess);
        mOrderSn = getIntent().getStringExtra(KEY_NAME_ORDER_SN);

        final String strAddressJson = getIntent().getStringExtra(KEY_NAME_ADDRESS_DATA);
        mPayFromCheckOut = getIntent().getBooleanExtra(KEY_NAME_PAY_FORM_CHECKOUT,false);

        ADDRESS mAddress = new ADDRESS();
        // A JSONException is only printed, so the screen carries on with the ADDRESS object as it
        // stands after the failed parse.
        try {
            mAddress.fromJson(new JSONObject(strAddressJson));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UIAddressItem addressItem = (UIAddressItem)findViewById(R.id.m36_warehouse_purchasesucess_address);
        // An address_id of 0 hides the address view; any other id fills the view from the parsed
        // object.
        if (mAddress.address_id == 0) {
            addressItem.setVisibility(View.GONE);
        } else {
            addressItem.setData(mAddress,false);
        }
        btnComplete         = (Button)findViewById(R.id.top_view_complete);
        btnGoWareHouse      = (Button)findViewById(R.id.m36_warehouse_sendoutsucess_button_gowarehouse);
        btnCheckOrder       = (Button)findViewById(R.id.m36_warehouse_sendoutsucess_button_checkorder);
        btnShareCoupon      = (Button)findViewById(R.id.m36_warehouse_sendoutsucess_button_sharecoupon);
        btnRecord           = (Button)findViewById(R.id.m36_warehouse_sendoutsucess_button_record);
        btnComplete.setOnClickListener(this);
        btnGoWareHouse.setOnClickListener(this);
        btnCheckOrder.setOnClickListener(this);
        btnShareCoupon.setOnClickListener(this);
        btnRecord.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_view_complete:{
                goComplete();
            }break;
            case R.id.m36_warehouse_sendoutsucess_button_record:{
                goRecord();
            }break;
            case R.id.m36_warehouse_sendoutsucess_button_gowarehouse:{
                goWareHouse();
            }break;
            case R.id.m36_warehouse_sendoutsucess_button_checkorder:{
                goCheckOrder();
            }break;
            case R.id.m36_warehouse_sendoutsucess_button_sharecoupon:{
                goShareCoupon();
            }break;
            default:
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is redirected to goComplete and not passed to super.onKeyDown, matching the
        // complete button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goComplete();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void goComplete(){
        if (mPayFromCheckOut) {
            finish();
            overridePendingTransition(R.anim.anim_push_left_in,R.anim.anim_push_left_out);
        } else {
            goCheckOrder();
        }
    }
    public void goWareHouse(){

        Intent intent = new Intent(this,M0_WareHouseIndexActivity.class);
        intent.putExtra("index",0);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_push_left_in,R.anim.anim_push_left_out);
    }

    /**
     * Opens the finance edit screen with the order number under the same order_sn key; this screen
     * is not finished, so returning from there comes back here.
     */
    public void goRecord(){
        Intent intent = new Intent(this,P2_FinanceEditActivity.class);
        intent.putExtra(KEY_NAME_ORDER_SN,mOrderSn);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_push_right_in,R.anim.anim_push_right_out);
    }

    public void goCheckOrder(){
        // Works as on the purchase screen except that history_type is 1; finish() comes first and
        // the history activity still starts because finishing takes effect afterwards.
        finish();
        Intent intent = new Intent(this,M7_WareHouse_Center_HistoryActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("history_type",1);
        intent.putExtra("need_refresh",true);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_push_right_in,R.anim.anim_push_right_out);
    }
    public void goShareCoupon(){
        // A new OrderModel and anonymous listener are created on each tap, so every tap sends its
        // own share request.
        OrderModel orderModel = new OrderModel(this);
        orderModel.addResponseListener(new BusinessResponse() {
            @Override
            public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
                // Only replies for /V2Order/ShareOrder under the V2 host are handled.
                if(url.startsWith(Constants.getServiceHostForV2() + "/V2Order/ShareOrder")){

                    orderShareResponse ResponsData = new orderShareResponse();
                    try {
                        ResponsData.fromJson(jo);
                        // Sharing starts only when succeed is 1; any other status, and any
                        // JSONException from parsing, ends silently with no message to the user.
                        if(ResponsData.status.succeed == 1){
                            ORDER_SHARE_DATA shareData = ResponsData.data;
                            ShareUtil.getInstance(M36_WareHouseSendOutSuccessActivity.this).
                                    ShareOrderEx(shareData.title,shareData.content,shareData.url,shareData.thumb,null);
                        }
                    } catch (JSONException e) {

                    }
                }
            }
        });
        orderModel.orderShare(mOrderSn);
    }
}
