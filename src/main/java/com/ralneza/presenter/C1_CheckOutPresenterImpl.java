/*
 * Drives a checkout screen. It asks the ShoppingCartModel to confirm an order, either for cart
 * goods or for a single presell item. The server's replies arrive in OnMessageResponse, which
 * pushes order data, totals and errors to the C1_CheckOutView. Init or InitPresell must be called
 * before CheckOrder. The CheckOrderData from a successful confirm reply is then read by the
 * express, price and submit-check methods. Submitting runs a numbered chain of steps counted in
 * mSubmitOrderCheckType: each step either moves on by itself or waits for the view to report back
 * through CompletedSubmitOrderCheck, and the last step sends the order request.
 */
package com.ralneza.presenter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.model.ShoppingCartModel;
import com.braneza.ecmobile.protocol.CheckOrderV2.CheckOrderData;
import com.braneza.ecmobile.protocol.CheckOrderV2.CheckOrderFlowDone;
import com.braneza.ecmobile.protocol.CheckOrderV2.CheckOrderSupplier;
import com.braneza.ecmobile.protocol.CheckOrderV2.CheckOrderSupplierFreight;
import com.braneza.ecmobile.protocol.Common.SESSIONv2;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.braneza.ecmobile.protocol.UserInfo.USER;
import com.ralneza.view.C1_CheckOutView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class C1_CheckOutPresenterImpl implements C1_CheckOutPresenter, BusinessResponse {

    /**
     * Lifecycle stages. Only CheckOrder compares against them, so any stage from STATUS_INITED up
     * allows a confirm request.
     */
    private static final int STATUS_NONE = 0;
    private static final int STATUS_INITED = 1;
    private static final int STATUS_READY = 2;

    /**
     * Used as the address id until ChangeSelectedAddress or a confirm reply that carries a
     * consignee replaces it.
     */
    private static final int DEFAULT_ADDRESS_ID = -1;
    private Context mContext;
    private C1_CheckOutView mView;

    private ShoppingCartModel mDataModel;

    private int mStatus;
    private boolean mIsPresellMode;
    private String mSelectedGoodsIds;
    private int mSelectedAddressId;
    private String mPresellGoodsId;
    private int mPresellSpecsConfigId;

    /**
     * Holds the last successful confirm reply and stays null until one arrives.
     * ChangeSelectedExpress, the price refresh and the submit steps all dereference it, so each
     * needs a confirm reply first.
     */
    private CheckOrderData mCheckOrderData;
    /**
     * Sum of the suppliers' goods_amount values without freight; refreshBalanceAndTotalPrice adds
     * freight on top of it.
     */
    private float mGoodsTotalPrice;
    /**
     * Balance the server reports as available, as opposed to mBalance, which is the part of it
     * that covers the current total.
     */
    private float mValidBalance;

    private float mBalance;
    private boolean mUseBalance;
    /**
     * Amount left to pay after any balance deduction; it is reported to the view.
     */
    private float mOrderAmount;
    /**
     * Set once the user picks a different express for any supplier; only then does
     * formalSubmitOrder send a freight string.
     */
    private boolean mChangedExpress;

    private String mUserRemark;
    /**
     * Current step of the submit chain: 0 before it starts, then 1 to 6 while it runs (see
     * submitOrderCheckByType).
     */
    private int mSubmitOrderCheckType;

    public C1_CheckOutPresenterImpl(@NonNull Context context, @NonNull C1_CheckOutView view) {
        mContext = context;
        mView = view;
        mStatus = STATUS_NONE;
        mIsPresellMode = false;

        mGoodsTotalPrice = 0.0F;
        mValidBalance = 0.0F;
        mBalance = 0.0f;
        mUseBalance = false;
        mOrderAmount = 0.0f;

        mChangedExpress = false;
        mSubmitOrderCheckType = 0;

        mDataModel = new ShoppingCartModel(mContext);
        mDataModel.addResponseListener(this);
    }

    @Override
    public void Init(String selectedGoodsIds) {
        // Switches to cart mode and resets the address to DEFAULT_ADDRESS_ID, so the next confirm
        // request is sent with that default.
        mSelectedGoodsIds = selectedGoodsIds;
        mSelectedAddressId = DEFAULT_ADDRESS_ID;
        mStatus = STATUS_INITED;
        mIsPresellMode = false;
    }

    @Override
    public void InitPresell(String GoodsId,int specs_config_id) {

        // Presell mode uses only the goods id and specs config id; the cart goods and address
        // fields keep their old values.
        mPresellGoodsId = GoodsId;
        mPresellSpecsConfigId = specs_config_id;
        mStatus = STATUS_INITED;
        mIsPresellMode = true;
    }

    @Override
    public void ChangeSelectedAddress(int address_id) {
        // Re-confirms the cart goods with the new address; the reply comes back through
        // OnMessageResponse, which recalculates the order.
        mSelectedAddressId = address_id;

        if(mDataModel != null) {
            mDataModel.checkOrder(mSelectedGoodsIds,mSelectedAddressId);
        }
    }

    @Override
    public void CheckOrder() {
        // Sends the confirm request that matches the mode. Without a prior Init or InitPresell,
        // the view gets ERROR_NOT_INITED with an empty message.
        if (mStatus >= STATUS_INITED) {

            if(mDataModel != null) {
                if(mIsPresellMode) {
                    mDataModel.checkPresellOrder(mPresellGoodsId,mPresellSpecsConfigId);
                }else {
                    mDataModel.checkOrder(mSelectedGoodsIds, mSelectedAddressId);
                }
            }

        } else {
            mView.OnError(C1_CheckOutView.ERROR_NOT_INITED,"");
        }
    }

    @Override
    public void ChangeSelectedExpress(int supplier_id, CheckOrderSupplierFreight freightInfo) {

        // Replaces the freight of the matching supplier only when its express differs, and stops
        // at that first change. The view is notified and totals are recomputed even when nothing
        // changed.
        for (int i = 0; i < mCheckOrderData.suppliers.size(); i++) {
            CheckOrderSupplier supplierItem = mCheckOrderData.suppliers.get(i);
            if (supplierItem.suppliers_id == supplier_id) {
                if (supplierItem.freight.express_id != freightInfo.express_id) {
                    supplierItem.freight = freightInfo;
                    mChangedExpress = true;
                    break;
                }
            }
        }

        if ( mView != null) {
            mView.OnSupplierDeliveryChanged(supplier_id,freightInfo);
        }

        refreshBalanceAndTotalPrice();
    }

    @Override
    public void ChangeUseBalance(boolean use) {
        if (use != mUseBalance) {
            mUseBalance = use;
        }
        // Totals are recomputed even when the flag did not change, so the view gets the amounts
        // again.
        refreshBalanceAndTotalPrice();
    }

    @Override
    public void CompletedSubmitOrderCheck(int type) {

        // A report for any step other than the current one is ignored. After step 2 (identity
        // images) the counter is moved to 3, so submitOrderCheckNext goes on to step 4 and skips
        // the identity number prompt. After any other step the chain moves to the next number; for
        // example, a report of 1 runs step 2.
        if (mSubmitOrderCheckType == type) {  //当前收到的处理完成回调消息的type在处理中，消息类型匹配

            if (mSubmitOrderCheckType == 2) {  //如果当前已完成type 为 2 的 跨境上传身份证
                mSubmitOrderCheckType = 3;
            }

            submitOrderCheckNext();
        }
    }

    @Override
    public void SubmitOrder(String remark) {
        mUserRemark = remark;
        // Restarts the chain from 0, so the first step run is 1 even if an earlier submit stopped
        // partway.
        mSubmitOrderCheckType = 0;

        submitOrderCheckNext();
    }

    /**
     * Prepares the state that refreshBalanceAndTotalPrice relies on. It runs only right after
     * mCheckOrderData is assigned.
     */
    private void preprocessCheckOrderData() {

        //预售商品不做收货地址情况处理
        if (!mIsPresellMode) {

            // In cart mode the server's consignee becomes the selected address, so later confirm
            // and submit requests use it.
            if(mCheckOrderData.order_consignee != null) {
                mSelectedAddressId = mCheckOrderData.order_consignee.address_id;
            }
        }

        float balance;
        // A balance that cannot be parsed counts as zero, which also turns balance use off.
        try {
            balance = Float.parseFloat(mCheckOrderData.balance);
        } catch (NumberFormatException e) {
            balance = 0.0f;
            e.printStackTrace();
        }

        mValidBalance = balance;
        // Balance use is switched on whenever some balance is available. This overwrites the
        // user's earlier choice on every confirm reply.
        if (mValidBalance > 0) {
            mUseBalance = true;
        } else {
            mUseBalance = false;
        }

        mGoodsTotalPrice = 0.0F;

        for (int i = 0; i < mCheckOrderData.suppliers.size(); i++) {
            CheckOrderSupplier supplier = mCheckOrderData.suppliers.get(i);

            // Presell suppliers carry no freight and pay exactly their goods amount.
            if (mIsPresellMode) {
                supplier.freight = null;
                supplier.order_amount = supplier.goods_amount;
            }

            // A goods_amount that is not a number is not caught here, so the NumberFormatException
            // propagates to the caller.
            mGoodsTotalPrice += Float.parseFloat(supplier.goods_amount);
        }
    }

    /**
     * Computes the payable amount: the goods total plus each supplier's freight, minus the usable
     * balance when balance use is on. For example, goods of 100 with freights "10" and "5" give
     * 115. With 50 of balance available, mBalance is 50 and the order amount is 65. With 200
     * available, mBalance is capped at 115 and the order amount is 0.
     */
    private void refreshBalanceAndTotalPrice() {
        float total_price_show = mGoodsTotalPrice;

        // Presell freight is not added; preprocessCheckOrderData has already set it to null.
        if (!mIsPresellMode) { //如果是预售商品不处理邮资计算
            for (int i = 0; i < mCheckOrderData.suppliers.size(); i++) {
                CheckOrderSupplier supplierItem = mCheckOrderData.suppliers.get(i);

                float express_money = 0.0F;
                try {
                    // A freight money value that fails to parse adds nothing to the total.
                    express_money = Float.parseFloat(supplierItem.freight.money);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                total_price_show += express_money;
            }
        }

        // With a zero or negative total nothing is payable, and the balance deduction is not
        // recalculated.
        if (total_price_show <= 0) {
            mOrderAmount = 0.0f;
        } else {
            if (mValidBalance > 0) {

                if (mValidBalance >= total_price_show) {
                    mBalance = total_price_show;
                } else {
                    mBalance = mValidBalance;
                }
            }
            if (mUseBalance) {
                mOrderAmount = total_price_show - mBalance;
            } else {
                mOrderAmount = total_price_show;
            }
        }

        if (mView != null) {
            mView.OnTotalPriceChanged(mOrderAmount,mBalance,mUseBalance);
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Dispatches each reply by URL prefix. Every branch reads the "status" object first and
        // treats succeed == 1 as success.
        if (url.startsWith(Constants.getServiceHostForV2() + "/V3Order/ConfirmOrder")) {

            STATUS res_status = new STATUS();
            res_status.fromJson(jo.optJSONObject("status"));

            if (res_status.succeed == 1) {

                mCheckOrderData = new CheckOrderData();
                mCheckOrderData.fromJson( jo.optJSONObject("data"));

                // A missing consignee or an address_id of 0 makes the view create an address. The
                // reply is still stored, but it is not preprocessed, not shown and not priced, and
                // the status stays below STATUS_READY.
                if(mCheckOrderData.order_consignee == null) { //如果返回的是空地址信息，需要前端创建收货地址
                    CreateNewAddress();
                } else if(mCheckOrderData.order_consignee.address_id == 0) { //如果返回的是空地址信息，需要前端创建收货地址
                    CreateNewAddress();
                }else {
                    mStatus = STATUS_READY;

                    preprocessCheckOrderData();

                    if (mView != null) {
                        mView.OnCheckOrderDataChanged(mCheckOrderData, mSelectedAddressId);
                    }

                    refreshBalanceAndTotalPrice();
                }
            } else {
                if ( mView != null) {
                    mView.OnError(C1_CheckOutView.ERROR_PARAM_SERVER_CHECK, res_status.error_desc);
                }
            }
        } else if (url.startsWith(Constants.getServiceHostForV2() + "/V3Order/ConfirmPresellOrder")) {

            STATUS res_status = new STATUS();
            res_status.fromJson(jo.optJSONObject("status"));

            if (res_status.succeed == 1) {

                mCheckOrderData = new CheckOrderData();
                mCheckOrderData.fromJson( jo.optJSONObject("data"));

                // Presell replies skip the address check because presell orders show no consignee.
                mStatus = STATUS_READY;

                preprocessCheckOrderData();

                if (mView != null) {
                    mView.OnCheckPresellOrderDataChanged(mCheckOrderData);
                }

                refreshBalanceAndTotalPrice();
            } else {
                if ( mView != null) {
                    mView.OnError(C1_CheckOutView.ERROR_PARAM_SERVER_CHECK,res_status.error_desc);
                }
            }
        }
        else if (url.startsWith(Constants.getServiceHostForV2() + "/V3Order/SubmitOrder")) {

            STATUS res_status = new STATUS();
            res_status.fromJson(jo.optJSONObject("status"));

            if (res_status.succeed == 1) {

                CheckOrderFlowDone flowDone = new CheckOrderFlowDone();
                flowDone.fromJson( jo.optJSONObject("data"));

                // This needs mCheckOrderData from the confirm reply, whose consignee is attached
                // to the result for display.
                flowDone.address = mCheckOrderData.order_consignee;  //追加收货地址显示

                if (mView != null) {
                    mView.OnOrderSubmitted(flowDone);
                }
            } else {
                // On failure, the "data" array is read as a list of strings; if it is absent, the
                // view gets an empty list.
                ArrayList<String> errorlist = new ArrayList<String>();
                JSONArray subItemArray = jo.optJSONArray("data");

                if (subItemArray != null) {
                    for (int i = 0; i < subItemArray.length(); i++) {
                        errorlist.add(subItemArray.optString(i));
                    }
                }

                if (mView != null) {
                    mView.OnOrderSubmitError(errorlist, res_status.error_desc);
                }
            }
        }
        else if (url.startsWith(Constants.getServiceHostForV2() + "/V3Order/SubmitPresellOrder")) {

            STATUS res_status = new STATUS();
            res_status.fromJson(jo.optJSONObject("status"));

            if (res_status.succeed == 1) {

                CheckOrderFlowDone flowDone = new CheckOrderFlowDone();
                flowDone.fromJson( jo.optJSONObject("data"));
                flowDone.address = null;  //预售无需显示收货地址

                if (mView != null) {
                    mView.OnPresellOrderSubmitted(flowDone);
                }
            } else {
                ArrayList<String> errorlist = new ArrayList<String>();
                JSONArray subItemArray = jo.optJSONArray("data");

                if (subItemArray != null) {
                    for (int i = 0; i < subItemArray.length(); i++) {
                        errorlist.add(subItemArray.optString(i));
                    }
                }

                if (mView != null) {
                    mView.OnOrderSubmitError(errorlist, res_status.error_desc);
                }
            }
        }
    }

    private void submitOrderCheckNext() {
        // Steps that do not apply call back here. One call can therefore run several steps in a
        // row, until a step waits for the view or the order is sent.
        mSubmitOrderCheckType++;
        submitOrderCheckByType(mSubmitOrderCheckType);
    }

    private void submitOrderCheckByType( int type) {
        // Step order: 1 overseas warning, 2 identity images, 3 identity number, 4 set security
        // code, 5 security code check, 6 formal submit. Any other number does nothing, so the
        // chain ends after step 6.
        switch (type) {
            case 1:
                submitOrderCheckOverseaWarning();
                break;
            case 2:
                submitOrderCheckOverseaIdentityImage();
                break;
            case 3:
                submitOrderCheckOverseaIdentityNo();
                break;
            case 4:
                submitOrderCheckSetSecurityCode();
                break;
            case 5:
                submitOrderCheckSecurityCodeCheck();
                break;
            case 6:
                formalSubmitOrder();
                break;

        }
    }

    /*
        下中披电子商品提示
     */
    private void submitOrderCheckOverseaWarning() {

        if(!mIsPresellMode) {

            // Any supplier with a nonzero id other than 10 triggers the warning. For example,
            // suppliers 0 and 10 give no warning and step 2 runs, while suppliers 0 and 7 send
            // OnSubmitOrderCheck(1, address) to the view.
            boolean bIncludeOverSea = false;
            for (int i = 0; i < mCheckOrderData.suppliers.size(); i++) {
                CheckOrderSupplier supplier = mCheckOrderData.suppliers.get(i);
                if (supplier.suppliers_id != 0) {
                    if (supplier.suppliers_id == Integer.parseInt("10")) {  //虚拟供货商
                        continue;
                    } else {
                        bIncludeOverSea = true;
                        break;
                    }
                }
            }

            if (bIncludeOverSea) {
                if ( mView != null) {
                    mView.OnSubmitOrderCheck(1, mSelectedAddressId);
                }
            } else {
                submitOrderCheckNext();
            }

        }else { //预售订单不做中披电子商品提示

            submitOrderCheckNext();
        }
    }

    /*
        身份证号码添加确认
     */
    private void submitOrderCheckOverseaIdentityNo() {

        if(mIsPresellMode) {  //预售不需要进行身份证输入建议检测，直接进入下一步

            submitOrderCheckNext();
        }else {

            boolean shouldCheckIdentityNo = false;

            // The view is prompted for step 3 only when the reply has check_identity with
            // need_identity_no equal to 1.
            if (mCheckOrderData.check_identity != null) {
                if (mCheckOrderData.check_identity.need_identity_no == 1) {
                    shouldCheckIdentityNo = true;
                }
            }


            if (shouldCheckIdentityNo) {
                if (mView != null) {
                    mView.OnSubmitOrderCheck(3, mSelectedAddressId);
                }
            } else {
                submitOrderCheckNext();
            }

        }
    }

    /*
        上传身份证照片
     */
    private void submitOrderCheckOverseaIdentityImage() {

        if(mIsPresellMode) { //如果是预售跳过该检测处理

            submitOrderCheckNext();
        }else {

            boolean shouldCheckIdentityImage = false;

            // The view is prompted for step 2 only when the reply has check_identity with
            // need_identity_images equal to 1.
            if (mCheckOrderData.check_identity != null) {
                if (mCheckOrderData.check_identity.need_identity_images == 1) {
                    shouldCheckIdentityImage = true;
                }
            }

            if (shouldCheckIdentityImage) {
                if (mView != null) {
                    mView.OnSubmitOrderCheck(2, mSelectedAddressId);
                }
            } else  {
                submitOrderCheckNext();
            }
        }
    }

    /**
     * When a security code is needed and the logged-on user's safety_password_set_status is 0, the
     * view is asked to set one (step 4). In every other case the chain moves on.
     */
    private void submitOrderCheckSetSecurityCode() {
        if (!ShouldNeedCheckSecurityCode()) {
            submitOrderCheckNext();
        }
        else {
            USER userData = SESSIONv2.getInstance(mContext).getLogonUserInfoData();
            if (userData.safety_password_set_status == 0) {
                if (mView != null) {
                    mView.OnSubmitOrderCheck(4,mSelectedAddressId);
                }
            }
            else {
                submitOrderCheckNext();
            }
        }
    }

    /**
     * When a security code is needed, the chain always waits here for the view's step 5 report,
     * and the order is sent only after it.
     */
    private void submitOrderCheckSecurityCodeCheck() {
        if (!ShouldNeedCheckSecurityCode()) {
            submitOrderCheckNext();
        }
        else {
            if (mView != null) {
                mView.OnSubmitOrderCheck(5,mSelectedAddressId);
            }
        }
    }

    /**
     * A code is needed when a positive balance is being applied, or when any supplier with id 0
     * lists at least one goods item.
     */
    private boolean ShouldNeedCheckSecurityCode() {
        boolean needCheckSecurityCode = false;

        if (mUseBalance && mBalance > 0) {
            needCheckSecurityCode = true;
        }

        for (int i = 0; i < mCheckOrderData.suppliers.size(); i++) {
            CheckOrderSupplier supplier = mCheckOrderData.suppliers.get(i);
            if ( supplier.suppliers_id == 0 && supplier.goods != null && supplier.goods.size() > 0 ) {
                needCheckSecurityCode = true;
            }
        }
        return needCheckSecurityCode;
    }

    private void formalSubmitOrder() {

        // The freight string is sent only in cart mode after an express change. Otherwise it stays
        // empty. Each supplier adds "|id^express_id" and the leading bar is removed: suppliers 3
        // with express 7 and 5 with express 2 give "3^7|5^2".
        String strFreight = "";
        if(!mIsPresellMode) {  //预售无需处理邮资数据

            if (mChangedExpress) {
                for (int i = 0; i < mCheckOrderData.suppliers.size(); i++) {
                    CheckOrderSupplier supplierItem = mCheckOrderData.suppliers.get(i);
                    CheckOrderSupplierFreight freight = supplierItem.freight;

                    strFreight += "|";
                    strFreight += supplierItem.suppliers_id;
                    strFreight += "^";
                    strFreight += freight.express_id;
                }
                if (strFreight.length() > 1) {
                    strFreight = strFreight.substring(1);
                }
            }
        }

        // Only the capped mBalance is sent, and only while balance use is on; otherwise the
        // balance sent is 0.
        float balance;
        if (mUseBalance) {
            balance = mBalance;
        } else {
            balance = 0;
        }

        if(mDataModel != null) {

            if(mIsPresellMode) {
                mDataModel.flowDoneV3Presell(mPresellGoodsId, mPresellSpecsConfigId, balance, mUserRemark);
            }else {
                mDataModel.flowDoneV3(mSelectedAddressId, mSelectedGoodsIds, strFreight, balance, mUserRemark);
            }
        }
    }

    private void CreateNewAddress() {
        if (mView != null) {
            mView.OnCreateNewAddress();
        }
    }

    /*判断是不是多个供货商支持
     */
    private boolean IsMultiSupplier() {
        // Counts suppliers with a nonzero id and returns true only for two or more. With no data
        // loaded it returns false.
        boolean multiSupplier = true;
        int supplier_count = 0;

        if (mCheckOrderData != null && mCheckOrderData.suppliers != null) {
            for (int i = 0; i < mCheckOrderData.suppliers.size(); i++) {
                CheckOrderSupplier supplier = mCheckOrderData.suppliers.get(i);
                if (supplier.suppliers_id != 0) { //供货商为0为自营
                    supplier_count++;
                }
            }
        }

        if (supplier_count <= 1) {
            multiSupplier = false;
        }
        return multiSupplier;
    }
}
