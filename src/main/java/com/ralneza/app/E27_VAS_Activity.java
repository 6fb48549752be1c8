/*
 * Lets the logged-in user buy value-added services (invite codes and warehouse storage) and pay
 * for them. onCreate shows the user's name and asks VasModel for the service list.
 * OnMessageResponse hands a successful list to DisplayData, which groups items by type_name into
 * selectable UIVasItem groups and shows only the pay buttons the server offers. A pay button click
 * runs preSubmitOrder, which joins the selected keys into a comma list and submits the order. A
 * successful submit reply starts VASPayUtil, and its success callback opens the pay-success
 * screen; the request_type extra decides what happens when that screen returns.
 */
package com.ralneza.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.model.VasModel;
import com.braneza.ecmobile.protocol.CheckOrderV2.CheckOrderFlowDone;
import com.braneza.ecmobile.protocol.CheckOrderV2.CheckOrderPayment;
import com.braneza.ecmobile.protocol.Common.SESSIONv2;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.braneza.ecmobile.protocol.UserInfo.USER;
import com.braneza.ecmobile.protocol.VAS.VasData;
import com.braneza.ecmobile.protocol.VAS.VasDataResponse;
import com.braneza.ecmobile.protocol.VAS.VasItem;
import com.ralneza.ui.UIVasItem;
import com.ralneza.util.VASPayUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class E27_VAS_Activity extends  BaseActivity
        implements View.OnClickListener, BusinessResponse, VASPayUtil.PayCallback {

    public static final String KEY_NAME_REQUEST_TYPE = "request_type";

    //0:普通入口, 1:邀请码, 2:仓库服务
    public static final int REQUEST_TYPE_NORMAL = 0;
    /**
     * Only the normal entry reloads the list after a purchase. The invite code and warehouse
     * entries finish and report RESULT_OK to their caller.
     */
    public static final int REQUEST_TYPE_INVITECODE = 1;
    public static final int REQUEST_TYPE_WAREHOUSE_SERVICE = 2;

    /**
     * Request code for the pay-success screen. onActivityResult acts on it when that screen
     * returns.
     */
    public static final int REQUEST_CODE_PAY_SUCCESS = 1001;

    private TextView textview_nickname;
    private TextView textview_warehouse_service_remaintime;
    private TextView textview_invitecode_service_remainnumber;

    private LinearLayout vas_container;

    private LinearLayout btn_pay_weixin;
    private LinearLayout btn_pay_alipay;

    private VasData mData;
    private VasModel vasModel;
    private VASPayUtil vasPayUtil;  //支付工具类
    /**
     * The available values of the selected storage and invite items. They are copied into the
     * order data after a successful submit, so the pay-success screen receives them.
     */
    private String  mVasStorageAvailable = "";
    private String  mVasInviteAvailable = "";
    /**
     * Set on each successful submit reply and read by OnPaySuccess, which serialises it for the
     * next screen.
     */
    private CheckOrderFlowDone mFlowDone; //暂存提交订单的返回数据
    private int mRequestType = REQUEST_TYPE_NORMAL;

    @Override
    public String getTitleText() {
        return getString(R.string.profile_vas_page_title);
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e27_vas_activity);

        hideMsgButton();

        Intent intent = getIntent();
        mRequestType = intent.getIntExtra(KEY_NAME_REQUEST_TYPE, REQUEST_TYPE_NORMAL);

        textview_nickname = (TextView)findViewById(R.id.e27_vas_head_nickname);
        textview_warehouse_service_remaintime = (TextView)findViewById(R.id.e27_vas_head_warehouse_remaintime);
        textview_invitecode_service_remainnumber = (TextView)findViewById(R.id.e27_vas_head_invitecode_remainnumber);

        btn_pay_weixin = (LinearLayout)findViewById(R.id.e27_vas_footer_button_pay_weixin);
        btn_pay_alipay = (LinearLayout)findViewById(R.id.e27_vas_footer_button_pay_alipay);
        vas_container = (LinearLayout)findViewById(R.id.e27_vas_service_selector_attrcontainer);

        btn_pay_weixin.setOnClickListener(this);
        btn_pay_alipay.setOnClickListener(this);

        USER auth_user_data = SESSIONv2.getInstance(this).getLogonUserInfoData();
        if (auth_user_data != null){
            // An empty user name falls back to the mobile number.
            if (auth_user_data.user_name.length() > 0) {
                textview_nickname.setText(auth_user_data.user_name);
            }
            else{
                textview_nickname.setText(auth_user_data.mobile_phone);
            }
        }

        LoadVasData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to the pay utility, once one exists, before the pay-success
        // request code is checked here.
        super.onActivityResult(requestCode, resultCode, data);
        //交给utill类处理回调状态
        if (vasPayUtil != null) {
            vasPayUtil.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == REQUEST_CODE_PAY_SUCCESS){
            switch (mRequestType){
                case REQUEST_TYPE_NORMAL:
                    LoadVasData();
                    break;
                case REQUEST_TYPE_INVITECODE:
                    setResult(RESULT_OK);
                    finish();
                    break;
                case REQUEST_TYPE_WAREHOUSE_SERVICE:
                    setResult(RESULT_OK);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    private void LoadVasData(){
        if (vasModel == null ){
            vasModel = new VasModel(this);
            vasModel.addResponseListener(this);
        }
        vasModel.getVasData();
    }

    /**
     * Uses the same lazy model setup as LoadVasData, so a submit still finds a registered model.
     */
    private void SubmitVasOrder(String vasTypeList, int pay_id){
        if (vasModel == null ){
            vasModel = new VasModel(this);
            vasModel.addResponseListener(this);
        }
        vasModel.VasOrderSubmit(vasTypeList, pay_id);
    }

    /**
     * Rebuilds the whole selector on each call. Items are sorted by type_name into two groups,
     * each item gets a localized title, and items with any other type_name are dropped. The
     * container is cleared before the groups are added.
     */
    private void DisplayData(VasData vas_data){
        mData = vas_data;
        ArrayList<VasItem> WareHouseServiceList = new ArrayList<>();
        ArrayList<VasItem> InviteCodeServiceList = new ArrayList<>();

        for (int i = 0; i < vas_data.vas_list.size(); i++){
            VasItem item = vas_data.vas_list.get(i);
            switch (item.type_name) {
                case "storage_service":
                    item.title = getString(R.string.profile_vas_page_buy_warehouse_service);
                    WareHouseServiceList.add(item);
                    break;
                case "invite_service":
                    item.title = getString(R.string.profile_vas_page_buy_invitecode);
                    InviteCodeServiceList.add(item);
                    break;
                default:
                    break;
            }
        }
        vas_container.removeAllViews();
        {
            // Both remaining counters are hidden; the invite code group and then the warehouse
            // service group are added to the container.
            textview_warehouse_service_remaintime.setVisibility(View.INVISIBLE);
            textview_invitecode_service_remainnumber.setVisibility(View.INVISIBLE);
            // A group view is added only when it has at least one item. preSubmitOrder later casts
            // every child of the container to UIVasItem, so nothing else may be added here.
            if ((null != InviteCodeServiceList) && (InviteCodeServiceList.size() > 0)){
                UIVasItem ui_invitecode_vas_item = new UIVasItem(this);
                ui_invitecode_vas_item.setData(InviteCodeServiceList);
                vas_container.addView(ui_invitecode_vas_item);
            }
            if ((null != WareHouseServiceList) && (WareHouseServiceList.size() > 0)){
                UIVasItem ui_warehouse_vas_item = new UIVasItem(this);
                ui_warehouse_vas_item.setData(WareHouseServiceList);
                vas_container.addView(ui_warehouse_vas_item);
            }
        }

        // Pay buttons follow pay_list: pay_id 1 shows the weixin button and 2 shows the alipay
        // button. Other ids are ignored, and an id missing from the list hides its button.
        boolean bHasWeixinPay = false;
        boolean bHasAliPay = false;
        for (int i = 0; i < vas_data.pay_list.size(); i++){
            CheckOrderPayment pay = vas_data.pay_list.get(i);
            if (pay.pay_id == 1){
                bHasWeixinPay = true;
            }
            else if (pay.pay_id == 2){
                bHasAliPay = true;
            }
        }
        if (bHasWeixinPay){
            btn_pay_weixin.setVisibility(View.VISIBLE);
        }
        else {
            btn_pay_weixin.setVisibility(View.GONE);
        }
        if (bHasAliPay){
            btn_pay_alipay.setVisibility(View.VISIBLE);
        }
        else {
            btn_pay_alipay.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The button ids map to the same pay_id values that DisplayData checks: 1 for weixin and 2
        // for alipay.
        switch (v.getId()){
            case R.id.e27_vas_footer_button_pay_weixin:
                preSubmitOrder(1);
                break;
            case R.id.e27_vas_footer_button_pay_alipay:
                preSubmitOrder(2);
                break;
            default:
                break;
        }
    }

    private void preSubmitOrder(int pay_id){
        // Without list data there is nothing to match selections against, so an error toast is
        // shown and the screen closes.
        if (mData == null){
            ToastView toast = new ToastView(this, "发生错误,请稍后重试!");
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            finish();
        }
        else {
            ArrayList<String> valueList = new ArrayList<>();
            int count = vas_container.getChildCount();
            for (int i = 0; i < count; ++i ) {
                UIVasItem item = (UIVasItem)vas_container.getChildAt(i);
                valueList.addAll(item.getSelectedItemKeys()); //收集每个分组中选中的服务
            }
            // An empty selection clears both stored available values and asks the user to pick a
            // service; nothing is submitted.
            if (valueList.isEmpty()){
                mVasStorageAvailable = "";
                mVasInviteAvailable = "";
                ToastView toast = new ToastView(this, getString(R.string.profile_vas_page_need_select_service));
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            int type;
            String finalValue = "";
            // Each selected key is parsed as an integer type and matched to a list item with that
            // type, whose available value is recorded. The type is then appended with a trailing
            // comma, so selections 3 and 7 give "3,7,". A key with no matching item is still
            // appended.
            for (String value : valueList){
                type = Integer.parseInt(value);
                for (int i = 0; i < mData.vas_list.size(); i++){
                    VasItem item = mData.vas_list.get(i);
                    if (item.type == type) {
                        switch (item.type_name) {
                            case "storage_service":
                                mVasStorageAvailable = item.available;
                                break;
                            case "invite_service":
                                mVasInviteAvailable = item.available;
                                break;
                            default:
                                break;
                        }
                        // Stops at the first matching item, so if a type appears twice only the
                        // first item's available value is recorded.
                        break;
                    }
                }
                finalValue += String.valueOf(type);
                finalValue += ",";
            }
            SubmitVasOrder(finalValue, pay_id);
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Replies are told apart by URL prefix: one prefix for the service list and one for the
        // order submit.
        if (url.startsWith(Constants.getServiceHostForV2()+"/V3PaidService/PaidServiceList")) {
            try {
                VasDataResponse response = new VasDataResponse();
                response.fromJson(jo);
                // A failed list reply shows the server's error and closes the screen.
                if (response.status.succeed == 1){
                    //填充增值服务列表数据
                    DisplayData(response.data);
                }
                else {
                    ToastView toast = new ToastView(this, response.status.error_desc);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if (url.startsWith(Constants.getServiceHostForV2()+"/V2User/SubmitVasOrder")) {
            STATUS res_status = new STATUS();
            res_status.fromJson(jo.optJSONObject("status"));
            // On success the submit data is combined with the available values recorded in
            // preSubmitOrder. It is then handed to a new VASPayUtil, with this activity as its
            // PayCallback.
            if (res_status.succeed == 1){
                //start payment on success
                mFlowDone = new CheckOrderFlowDone();
                mFlowDone.fromJson(jo.optJSONObject("data"));
                mFlowDone.vas_storage_available = mVasStorageAvailable;
                mFlowDone.vas_invitecode_available = mVasInviteAvailable;
                vasPayUtil = new VASPayUtil(this);
                vasPayUtil.StartPay(mFlowDone, this);
            }
            else {
                ToastView toast = new ToastView(this, res_status.error_desc);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    @Override
    public void OnPaySuccess() {
        {
            try {
                // The stored submit data travels as a JSON string extra. Starting the screen for a
                // result lets onActivityResult decide, by request type, whether to reload or
                // finish.
                Intent intent = new Intent(E27_VAS_Activity.this, E28_VAS_PaySuccess_Activity.class);
                intent.putExtra("flowdone_data", mFlowDone.toJson().toString());
                startActivityForResult(intent, REQUEST_CODE_PAY_SUCCESS);
                overridePendingTransition(R.anim.anim_push_right_in,R.anim.anim_push_right_out);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void OnPayFailed() {
        // A payment failure only shows a toast. The selection and the stored order data stay in
        // place.
        ToastView toast = new ToastView(this, getString(R.string.pay_failed));
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
