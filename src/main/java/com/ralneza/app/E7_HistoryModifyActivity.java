/*
 * Lets the user edit an unpaid order taken from history: it reads the order detail JSON passed in
 * the launching intent and shows its consignee address, payment method, remark and, when required,
 * an ID-card number field. Tapping the address or payment row opens a picker activity, and the
 * choice comes back through onActivityResult. The payment picker opens only after OrderModel has
 * fetched the payment list and OnMessageResponse receives it. Saving runs the identity checks in
 * SaveOrder and may detour through the ID-photo upload screen, whose OK result calls
 * SaveOrder(true) again. The selected address, payment id and remark are held in fields that these
 * steps share.
 */
package com.ralneza.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.adapter.C1_RemarkHistoryAdapter;
import com.braneza.ecmobile.model.OrderModel;
import com.braneza.ecmobile.protocol.Addr.ADDRESS;
import com.braneza.ecmobile.protocol.CheckOrderV2.CheckOrderPayment;
import com.braneza.ecmobile.protocol.CheckOrderV2.CheckOrderPaymentData;
import com.braneza.ecmobile.protocol.CheckOrderV2.REMARK_DATA;
import com.braneza.ecmobile.protocol.CheckOrderV2.RemarkHistory;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.braneza.ecmobile.protocol.OrderV2.HistoryOrderDetailData;
import com.ralneza.ui.UIAddressItem;
import com.ralneza.ui.UICheckOrderIDCardEdit;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class E7_HistoryModifyActivity extends BaseActivity implements BusinessResponse, View.OnClickListener{

    /**
     * Filled in onCreate from the "data" extra. DispayData, onActivityResult and SaveOrder later
     * read its check_identity, and ModifyOrder is sent its order_sn.
     */
    private HistoryOrderDetailData mData;
    private ADDRESS SelectedAddress = null;
    /**
     * Starts at 0. DispayData replaces it with the order's consignee id, and the address picker
     * result replaces it again; ModifyOrder sends this value.
     */
    private int nSelectedAddressId = 0;
    /**
     * Stays 0 when the order carries no payment. It is handed to the payment picker as the current
     * choice and sent with ModifyOrder.
     */
    private int nSelectedPaymentId = 0; // 支付编号

    /**
     * The three request codes are distinct, so onActivityResult can tell the results apart.
     */
    public static final int REQUEST_ADDRESS_LIST = 1000;
    public static final int REQUEST_PAYMENT = 1001;
    private static final int REQUEST_UPLOADIDCARD = 1002;

    /**
     * Created lazily by ChangePayment or SaveOrder, whichever runs first; the null check keeps
     * this activity from being registered as a listener more than once.
     */
    private OrderModel orderModel;

    private UIAddressItem viewUIAddressItem;
    private LinearLayout pay_layout;
    private TextView pay_content;
    private LinearLayout idcard_edit_layout;
    private UICheckOrderIDCardEdit idcard_edit;
    private AutoCompleteTextView edit_balance_remark;
    private Button btnSave;

    /**
     * Set when a suggestion is picked from the dropdown, or built in SaveOrder from typed text,
     * and then stored in the remark history. The server always receives the trimmed field text,
     * not this object's content.
     */
    private REMARK_DATA finalRemark;

    private ScrollView mScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.e7_historymodify);

        hideMsgButton();

        String strData = getIntent().getStringExtra("data");
        // A parse failure is only printed, leaving mData as a freshly constructed object without
        // parsed fields.
        try {
            mData = new HistoryOrderDetailData();
            mData.fromJson(new JSONObject(strData));
        }catch (JSONException e)
        {
            e.printStackTrace();
        }
        mScrollView = (ScrollView)findViewById(R.id.history_modify_scrollview);
        viewUIAddressItem = (UIAddressItem)findViewById(R.id.history_modify_user);

        idcard_edit_layout = (LinearLayout)findViewById(R.id.history_modify_idcard_edit_layout);
        idcard_edit = (UICheckOrderIDCardEdit)findViewById(R.id.history_modify_idcard_edit);

        edit_balance_remark = (AutoCompleteTextView)findViewById(R.id.history_modify_remark);

        RemarkHistory remarkHistory = new RemarkHistory();
        // The suggestions come from the remark history saved by earlier SaveOrder calls.
        C1_RemarkHistoryAdapter adpater = new C1_RemarkHistoryAdapter(this, remarkHistory.LoadList());
        edit_balance_remark.setAdapter(adpater);
        edit_balance_remark.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looks up the item by its position in the adapter, and keeps the REMARK_DATA
                // itself so SaveOrder can store it again.
                REMARK_DATA remark_data = ((C1_RemarkHistoryAdapter)parent.getAdapter()).getOriginalItem(position);
                edit_balance_remark.setText(remark_data.getContent());
                finalRemark = remark_data;
            }
        });
        edit_balance_remark.setDropDownHeight(350);
        edit_balance_remark.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                AutoCompleteTextView view = (AutoCompleteTextView) v;

                if (hasFocus) {
                    // Only acts when there are suggestions and the dropdown is not already open,
                    // so refocusing does not reopen it.
                    if (view.getAdapter().getCount() > 0 && !edit_balance_remark.isPopupShowing()) {
                        int[] viewLocationInWin = new int[2];
                        int[] scrollviewLocationInWin = new int[2];

                        view.getLocationInWindow(viewLocationInWin);
                        mScrollView.getLocationInWindow(scrollviewLocationInWin);

                        // Scrolls by the field's vertical offset from the scroll view's top, less
                        // 10. For example, a field at y=900 and a scroll view at y=200 give a
                        // scroll of 690, which leaves the field 10 px below the top so the
                        // dropdown has room beneath it.
                        mScrollView.smoothScrollBy(0, viewLocationInWin[1] - scrollviewLocationInWin[1] - 10);

                        view.showDropDown();
                    }
                }
            }
        });

        pay_layout = (LinearLayout)findViewById(R.id.history_modify_pay_layout);
        pay_content = (TextView)findViewById(R.id.history_modify_pay_type);
        btnSave = (Button)findViewById(R.id.history_modify_save);

        viewUIAddressItem.setOnClickListener(this);
        pay_layout.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        // Runs last because it writes into the views looked up above.
        DispayData(mData);
    }

    @Override
    public String getTitleText() {
        return getString(R.string.history_detail_page_modify_title);
    }

    /**
     * The ID-card field is made visible only when the order needs an identity number and the
     * address has an empty id_card; this method never hides it.
     */
    private void DispayData(HistoryOrderDetailData orderData) {
        // get address
        viewUIAddressItem.setData(orderData.order_consignee, true);
        nSelectedAddressId = orderData.order_consignee.address_id;
        SelectedAddress = orderData.order_consignee;

        // 显示身份证号码
        if (orderData.check_identity != null) {
            if (orderData.check_identity.need_identity_no == 1 && SelectedAddress.id_card.length() == 0) {
                idcard_edit_layout.setVisibility(View.VISIBLE);
                idcard_edit.setData(nSelectedAddressId, "");
            }
        }
        // pay
        if (orderData.payment != null) {
            pay_content.setText(orderData.payment.pay_name);
            nSelectedPaymentId = orderData.payment.pay_id;
        }
        // remark
        if (orderData.remark != null && orderData.remark.length() > 0) {
            edit_balance_remark.setText(orderData.remark);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADDRESS_LIST) {
            // Handled whenever data is non-null, whatever the resultCode. Picking the same address
            // id changes nothing.
            if (data != null) {
                ADDRESS newAddress = (ADDRESS)data.getSerializableExtra("address");
                if (newAddress.address_id != nSelectedAddressId) {
                    nSelectedAddressId = newAddress.address_id;
                    SelectedAddress = newAddress;
                    viewUIAddressItem.setData(newAddress, true);
                    // Runs the same identity check as DispayData for the new address. The ID-card
                    // layout is only ever set visible, so it stays shown if an earlier address
                    // needed it.
                    if (mData.check_identity != null) {
                        if (mData.check_identity.need_identity_no == 1 && SelectedAddress.id_card.length() == 0) {
                            idcard_edit_layout.setVisibility(View.VISIBLE);
                            idcard_edit.setData(nSelectedAddressId, "");
                        }
                    }
                }
            }
        }
        else if (requestCode == REQUEST_PAYMENT) {
            // The payment item arrives as a JSON string and is applied only on RESULT_OK.
            if (resultCode == Activity.RESULT_OK && data != null) {
                String strPaymentItem = data.getStringExtra("selectPaymentItem");
                try {
                    CheckOrderPayment selectedPaymentItem = new CheckOrderPayment();
                    selectedPaymentItem.fromJson(new JSONObject(strPaymentItem));
                    nSelectedPaymentId = selectedPaymentItem.pay_id;
                    pay_content.setText(selectedPaymentItem.pay_name);
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        else if (requestCode == REQUEST_UPLOADIDCARD) {
            // A successful upload re-enters SaveOrder with the photo check bypassed.
            if (resultCode == Activity.RESULT_OK) {
                SaveOrder(true);
            }
        }
    }

    //Interface implementation
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Replies are told apart by URL prefix on the V2 service host.
        if(url.startsWith(Constants.getServiceHostForV2()+"/V2Payment/PaymentList")) {
            JSONArray subItemArray = jo.optJSONArray("data");
            // A reply without a "data" array opens nothing.
            if (subItemArray != null) {
                ArrayList<CheckOrderPayment> paymentList = new ArrayList<CheckOrderPayment>();
                for (int i = 0; i < subItemArray.length(); i++) {
                    JSONObject subItemObject = subItemArray.getJSONObject(i);
                    CheckOrderPayment subItem = new CheckOrderPayment();
                    subItem.fromJson(subItemObject);
                    paymentList.add(subItem);
                }
                Intent intent = new Intent(this, C2_PaymentActivity.class);
                try {
                    CheckOrderPaymentData checkOrderPaymentData = new CheckOrderPaymentData();
                    // Passing the current id lets the picker mark the existing selection.
                    checkOrderPaymentData.setData(nSelectedPaymentId, paymentList);
                    intent.putExtra("payment", checkOrderPaymentData.toJson().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                startActivityForResult(intent, REQUEST_PAYMENT);
            }
        }
        else if (url.startsWith(Constants.getServiceHostForV2()+"/V2Order/ModifyNotPayOrderInfo")) {
            STATUS reStatus = new STATUS();
            reStatus.fromJson(jo.optJSONObject("status"));
            // On success the screen closes; otherwise the server's error_desc is shown as a
            // centered toast and the user stays on the screen.
            if (reStatus.succeed == 1) {
                finish();
            }
            else {
                ToastView toast1 = new ToastView(this, reStatus.error_desc);
                toast1.setGravity(Gravity.CENTER, 0, 0);
                toast1.show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.history_modify_user:
                ChangeAddress();
                break;
            case R.id.history_modify_pay_layout:
                ChangePayment();
                break;
            case R.id.history_modify_save:
                SaveOrder(false);
                break;
            default:
                break;
        }
    }

    private void ChangeAddress() {
        Intent intent = new Intent(this, F0_AddressListActivity.class);
        intent.putExtra("flag",0);
        startActivityForResult(intent, REQUEST_ADDRESS_LIST);
    }

    private void ChangePayment() {
        if(orderModel == null)
        {
            orderModel = new OrderModel(this);
            orderModel.addResponseListener(this);
        }
        // The list arrives asynchronously in OnMessageResponse, which opens the picker.
        orderModel.getPaymentList();
    }

    /**
     * Checks run in this order: the photo upload requirement first, then the ID number length,
     * then the remark is stored and the modification request is sent. Either failed check returns
     * before anything is saved.
     */
    private void SaveOrder(boolean isUploadedCardPhoto)
    {
        if (mData.check_identity != null) {
            // When a photo is required and the address has none, the method leaves for the upload
            // screen unless called with true after a successful upload.
            if (mData.check_identity.need_identity_images == 1
                    && SelectedAddress.is_upload_card_image == 0
                    && isUploadedCardPhoto == false) {
                goUploadIDCardPhoto();
                return;
            }
            if (mData.check_identity.need_identity_no == 1 && SelectedAddress.id_card.length() == 0) {
                String strIdcardNumber = idcard_edit.getIDCardNumberContent();
                // Only the length is checked: exactly 18 characters passes. For example, "12345"
                // has length 5, so it shows the error toast and returns.
                if (strIdcardNumber.length() != 18) {   // 身份证号码长度
                    ToastView toast1 = new ToastView(this, getString(R.string.order_checkout_page_idcardnumber_error));
                    toast1.setGravity(Gravity.CENTER,0,0);
                    toast1.show();
                    return;
                }
            }
        }

        String remark = edit_balance_remark.getText().toString().trim();

        // Typed text with no picked suggestion, for example "leave at door", becomes a new
        // REMARK_DATA. An empty field with no pick stores nothing.
        if (finalRemark == null && remark.length() > 0) {
            finalRemark = new REMARK_DATA();
            finalRemark.setContent(remark);
        }
        if (finalRemark != null) {
            RemarkHistory saveRemarkHistory = new RemarkHistory();
            saveRemarkHistory.Save(finalRemark);
        }

        if(orderModel == null)
        {
            orderModel = new OrderModel(this);
            orderModel.addResponseListener(this);
        }
        // The trimmed remark is sent even when empty; the reply is handled in OnMessageResponse.
        orderModel.ModifyOrder(mData.order_sn, nSelectedAddressId, nSelectedPaymentId, remark);
    }

    private void goUploadIDCardPhoto() {
        Intent intent = new Intent(this, E16_UploadIdCardActivity.class);
        // The upload screen receives the current address id, so it refers to the address chosen at
        // that moment.
        intent.putExtra("address_id", nSelectedAddressId);
        intent.putExtra("request_mode", true);
        startActivityForResult(intent, REQUEST_UPLOADIDCARD);
    }
}
