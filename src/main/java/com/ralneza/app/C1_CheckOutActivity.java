/*
 * Runs the order confirmation screen: it reads the chosen goods, and for presale orders the spec
 * id, from the launching intent, hands them to the presenter and then draws what the presenter
 * reports back, such as the consignee, the ID card field, one view per supplier, the total and the
 * balance. User actions are passed on to the presenter, some of them after a round trip through
 * another screen started for a result: changing the address, picking a delivery method, switching
 * the balance on or off, and submitting. On submit the presenter asks for a numbered check through
 * OnSubmitOrderCheck, and this class shows the matching dialog or screen and reports back with
 * CompletedSubmitOrderCheck using the same number. Once the order is created the page closes
 * itself and opens either the payment screen or the success screen. Remarks the user submits are
 * saved to a history that later feeds the remark field's suggestions.
 */
package com.ralneza.app;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.Event;
import com.braneza.ecmobile.adapter.C1_RemarkHistoryAdapter;
import com.braneza.ecmobile.protocol.Addr.ADDRESS;
import com.braneza.ecmobile.protocol.CheckOrderV2.CheckOrderData;
import com.braneza.ecmobile.protocol.CheckOrderV2.CheckOrderFlowDone;
import com.braneza.ecmobile.protocol.CheckOrderV2.CheckOrderGoods;
import com.braneza.ecmobile.protocol.CheckOrderV2.CheckOrderSupplier;
import com.braneza.ecmobile.protocol.CheckOrderV2.CheckOrderSupplierFreight;
import com.braneza.ecmobile.protocol.CheckOrderV2.REMARK_DATA;
import com.braneza.ecmobile.protocol.CheckOrderV2.RemarkHistory;
import com.ralneza.presenter.C1_CheckOutPresenterImpl;
import com.ralneza.ui.UIAddressItem;
import com.ralneza.ui.UIAddressTypeChooseDialog;
import com.ralneza.ui.UICheckOrderIDCardEdit;
import com.ralneza.ui.UICheckOrderSupplierView;
import com.ralneza.ui.UICheckOutGoodsErrorDialog;
import com.ralneza.ui.UIConfirmDialog;
import com.ralneza.ui.UIInfoDialog;
import com.ralneza.ui.UIWareHouseSecurityDialog;
import com.ralneza.util.AdvPayUtil;
import com.ralneza.util.PriceUtil;
import com.ralneza.view.C1_CheckOutView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class C1_CheckOutActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener,
        UICheckOrderSupplierView.UICheckOrderSupplierViewClickListener,
        UIWareHouseSecurityDialog.UIWareHouseCheckSecurityListener,
        UIInfoDialog.UIInfoDialogCallback, C1_CheckOutView {
    //订单确认页

    public static final String KEY_NAME_SELECTED_GOODSIDS = "goods_ids", KEY_NAME_IS_PRESELL = "is_presell", KEY_NAME_SELECTED_SPECS_ID = "specs_config_id";

    /**
     * Created in onCreate and never set back to null, yet each call site still checks it before
     * use.
     */
    private C1_CheckOutPresenterImpl mPresenter;

    private UIAddressItem user;
    private LinearLayout suppliers_container;
    private LinearLayout remainder_layout;
    private TextView remainder_content;
    private TextView remainder_tip;
    private ToggleButton remainder_toggle_button;
    private AutoCompleteTextView edit_balance_remark;
    private TextView totalPriceTextView;
    /**
     * Shown only for orders that need an ID number but no ID images; ShowNeedIdentityNoWarning
     * reads the number from it.
     */
    private UICheckOrderIDCardEdit idcard_edit;
    private FrameLayout submit;

    private ScrollView mScrollView;
    /**
     * The remark record that SubmitOrder writes to history. It stays null until the user picks a
     * history suggestion or submits typed text, and it is never cleared, so once set it keeps the
     * first record even if the text is edited later.
     */
    private REMARK_DATA finalRemark;

    // 请求值
    private static final int REQUEST_ADDRESS_LIST = 1;
    /**
     * Request codes for startActivityForResult; onActivityResult tells the returning screens apart
     * by these values.
     */
    private static final int REQUEST_CREATE_NEW_ADDRESS = 2;
    private static final int REQUEST_DELIVERY = 4;
    private static final int REQUEST_UPLOADIDCARD = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c1_check_out);
        hideMsgButton();

        //是否是预售商品
        Boolean bIsPresell = getIntent().getBooleanExtra(KEY_NAME_IS_PRESELL,false);
        //选择的商品id
        String strSelectedGoodsIds = getIntent().getStringExtra(KEY_NAME_SELECTED_GOODSIDS);
        //选择的商品规格id
        int nSelectedSpecsId = getIntent().getIntExtra(KEY_NAME_SELECTED_SPECS_ID,0);

        //收货人
        user = (UIAddressItem) findViewById(R.id.checkout_user);
        //实名认证
        idcard_edit = (UICheckOrderIDCardEdit)findViewById(R.id.checkout_idcard_edit);
        //配送方式
        suppliers_container = (LinearLayout) findViewById(R.id.checkout_supplier_container);
        //余额
        remainder_layout = (LinearLayout) findViewById(R.id.checkout_remainder);
        remainder_content = (TextView) findViewById(R.id.checkout_remainder_content);
        remainder_tip = (TextView) findViewById(R.id.checkout_remainder_tip);
        remainder_toggle_button = (ToggleButton) findViewById(R.id.checkout_remainder_toggle_button);

        edit_balance_remark = (AutoCompleteTextView) findViewById(R.id.checkout_remark_content);

        // The suggestion list is loaded once, when the page is created, so remarks saved during
        // this visit appear only the next time the page opens.
        RemarkHistory remarkHistory = new RemarkHistory();
        C1_RemarkHistoryAdapter adpater = new C1_RemarkHistoryAdapter(this,remarkHistory.LoadList());
        edit_balance_remark.setAdapter(adpater);

        edit_balance_remark.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The record comes from the adapter's getOriginalItem rather than from the text,
                // so the exact stored record is kept in finalRemark and saved again on submit
                // instead of a new one being built.
                REMARK_DATA remark_data =  (REMARK_DATA)((C1_RemarkHistoryAdapter)parent.getAdapter()).getOriginalItem(position);
                edit_balance_remark.setText(remark_data.getContent());
                finalRemark = remark_data;
            }
        });
        // setDropDownHeight takes pixels, so the suggestion list is 350 px tall whatever the
        // screen density.
        edit_balance_remark.setDropDownHeight(350);

        edit_balance_remark.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                AutoCompleteTextView view = (AutoCompleteTextView) v;
                // The dropdown opens on focus only when there are suggestions and it is not
                // already open; otherwise focusing the field does nothing beyond the default.
                if (hasFocus) {
                    if ((view.getAdapter().getCount() > 0) && !edit_balance_remark.isPopupShowing()) {
                        int viewLocationInWin[] = new int[2];
                        int scrollviewLocationInWin[]= new int[2];
                        view.getLocationInWindow(viewLocationInWin);
                        mScrollView.getLocationInWindow(scrollviewLocationInWin);
                        // Scrolls the field to about 10 px below the scroll view's top so the
                        // dropdown has room underneath. For example, with the field at window y
                        // 900 and the scroll view at y 200, the page scrolls down by 690.
                        int yDistance = viewLocationInWin[1] - scrollviewLocationInWin[1] - 10;
                        mScrollView.smoothScrollBy(0, yDistance);
                        view.showDropDown();
                    }
                }
            }
        });

        totalPriceTextView = (TextView) findViewById(R.id.checkout_total);
        submit = (FrameLayout) findViewById(R.id.checkout_submit);

        // This is assigned after the focus listener is installed, which works because the listener
        // reads mScrollView only when focus actually arrives, after onCreate has finished.
        mScrollView = (ScrollView)findViewById(R.id.checkout_scrollview);

        user.setOnClickListener(this);
        submit.setOnClickListener(this);
        remainder_tip.setOnClickListener(this);
        remainder_toggle_button.setOnCheckedChangeListener(this);

        // The presenter is told the goods first and only then asked to run CheckOrder, which is
        // what leads to the OnCheckOrderDataChanged or OnCheckPresellOrderDataChanged callbacks.
        mPresenter = new C1_CheckOutPresenterImpl(this,this);
        if(bIsPresell)
        {
            mPresenter.InitPresell(strSelectedGoodsIds,nSelectedSpecsId);
        }
        else
        {
            mPresenter.Init(strSelectedGoodsIds);
        }

        mPresenter.CheckOrder();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration lasts until onDestroy, so events that arrive while the page is stopped
        // are still received here.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.checkout_user:
                ChangeConsignee();
                break;
            case R.id.checkout_remainder_tip:
                goRemainderTip();
                break;
            case R.id.checkout_submit:
                SubmitOrder();
                break;
            default:
                break;
        }
    }

    /**
     * Packs the delivery choice returned by the delivery screen into a freight object and hands it
     * to the presenter along with the supplier it belongs to.
     */
    public void ChangeExpress(int supplier_id,int select_express_id,String express_name,String express_money,String express_decrease) {
        CheckOrderSupplierFreight freightData = new CheckOrderSupplierFreight();
        freightData.money = express_money;
        freightData.express_id = select_express_id;
        freightData.decrease = express_decrease;
        freightData.name = express_name;

        if(mPresenter!=null)
        {
            mPresenter.ChangeSelectedExpress(supplier_id,freightData);
        }
    }

    private void goRemainderTip() {
        // TODO: 余额提示
    }

    public void ChangeConsignee() {
        Intent intent = new Intent(this, F0_AddressListActivity.class);
        // The list screen's address result comes back to onActivityResult under
        // REQUEST_ADDRESS_LIST.
        intent.putExtra("flag", 0);
        startActivityForResult(intent, REQUEST_ADDRESS_LIST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The address list result is acted on whenever data is present, without checking
        // resultCode; the delivery and ID card branches require RESULT_OK.
        if (requestCode == REQUEST_ADDRESS_LIST ) {
            // 选择地址
            if(data!=null) {

                ADDRESS newAddress = (ADDRESS) data.getSerializableExtra("address");
                if(mPresenter!=null)
                {
                    // Only the address id goes to the presenter, which is then expected to refresh
                    // the order for that address.
                    mPresenter.ChangeSelectedAddress(newAddress.address_id);
                }

            }
        }
        else if ( requestCode == REQUEST_DELIVERY ) {
            // 送货方式
            if(resultCode == RESULT_OK && data != null){
                int select_express_id = data.getIntExtra("selectExpressItem", 0);
                int supplier_id = data.getIntExtra("supplier_id",0);
                String express_name = data.getStringExtra("express_name");
                String express_money = data.getStringExtra("express_money");
                String express_decrease = data.getStringExtra("express_decrease");
                ChangeExpress(supplier_id,select_express_id,express_name,express_money,express_decrease);
            }
        }
        else if ( requestCode == REQUEST_UPLOADIDCARD ) {
            // 实名认证
            if(resultCode == RESULT_OK){
                CompletedIdentityImage();
            }
        }
        else if ( requestCode == REQUEST_CREATE_NEW_ADDRESS) {
            // 新增地址
            if( data != null) {
                // 添加地址成功
                ADDRESS newAddress = (ADDRESS) data.getSerializableExtra("address");
                if(mPresenter!=null)
                {
                    mPresenter.ChangeSelectedAddress(newAddress.address_id);
                }
            }
            else {
                // 取消添加
                finish();
            }
        }


    }

    /**
     * The presenter always gets the current trimmed text. A new record is built from that text
     * only when no suggestion was picked, and empty text with no pick saves nothing to history.
     * History is written before the presenter submits, so a remark is stored even if the order
     * later fails.
     */
    private void SubmitOrder(){
        String remark = edit_balance_remark.getText().toString().trim();
        if (finalRemark == null && remark.length() > 0) {
            finalRemark = new REMARK_DATA();
            finalRemark.setContent(remark);
        }

        if(finalRemark != null){
            new RemarkHistory().Save(finalRemark);
        }

        if( mPresenter!=null )
        {
            mPresenter.SubmitOrder(remark);
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.checkout_remainder_toggle_button:
                if(mPresenter!=null)
                {
                    mPresenter.ChangeUseBalance(isChecked);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void OnUICheckOrderSupplierViewClick(UICheckOrderSupplierView view,int type,CheckOrderSupplier supplierData) {
        // Type 0 opens the goods detail list and type 1 opens the delivery picker; any other type
        // is ignored.
        switch (type)
        {
            case 0:
                //商品明细
                if( supplierData!=null && supplierData.goods!=null)
                {
                    Intent intent = new Intent(this,H1_OrderProductListActivity.class);
                    Bundle bundle = new Bundle();

                    // Each goods item is passed to the detail screen as its JSON string. An item
                    // whose toJson throws is left out and the rest are still shown.
                    ArrayList<String> dataList = new ArrayList<String>();
                    for (int i=0;i<supplierData.goods.size();i++)
                    {
                        CheckOrderGoods item = supplierData.goods.get(i);

                        try{
                            String strJson = item.toJson().toString();
                            dataList.add(strJson);
                        }
                        catch(JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }


                    bundle.putStringArrayList("goods_list", dataList);
                    bundle.putString("list_type", "CheckOrderGoods");

                    intent.putExtras(bundle);

                    startActivity(intent);
                }
                break;
            case 1:
                //送货方式
                Intent intent = new Intent(this, C3_DistributionActivity.class);
                // The delivery screen gets the supplier's current express id, the rec ids of its
                // goods and the supplier id, and returns its choice under REQUEST_DELIVERY.
                intent.putExtra("express_id",supplierData.freight.express_id);
                intent.putExtra("rec_id",getSupplierRecIds(supplierData));
                intent.putExtra("supplier_id",supplierData.suppliers_id);

                startActivityForResult(intent, REQUEST_DELIVERY);
                overridePendingTransition(R.anim.anim_push_buttom_in,R.anim.anim_push_buttom_out);
                break;
        }
    }

    /**
     * Joins the goods rec ids, putting a comma before each one, so the result starts with a comma;
     * goods with rec ids 7 and 9 give ",7,9", and a supplier with no goods gives an empty string.
     */
    private String getSupplierRecIds(CheckOrderSupplier supplierData)
    {
        String ids = "";
        for (int i=0;i<supplierData.goods.size();i++) {
            CheckOrderGoods goodsItem = supplierData.goods.get(i);
            ids += ("," + goodsItem.recid);
        }

        return ids;
    }


    @Override
    public String getTitleText() {
        return getString(R.string.order_checkout_page_title);
    }

    //Presenter错误回调
    @Override
    public void OnError(int ErrorCode,String ErrorDesc)
    {
        // Only the not-logged-in and server parameter check errors are handled; any other code is
        // silently ignored.
        switch (ErrorCode)
        {
            case ERROR_NOT_LOGIN:
            {
                ToastView toast = new ToastView(this, ErrorDesc);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();

                // The checkout page stays open under the login screen, so it is still there when
                // the user comes back.
                Intent intent = new Intent(this, A2_LoginActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.anim_push_buttom_in,R.anim.anim_push_buttom_out);
            }
            break;
            case ERROR_PARAM_SERVER_CHECK:
            {
                ToastView toast = new ToastView(this, ErrorDesc);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.show();

                // A failed server parameter check closes the page after the toast, because the
                // order cannot go on.
                finish();
            }
            break;
        }

    }

    @Override
    public void OnCreateNewAddress()
    {
        // The new address screen opens only from the dialog's callback, and its result is handled
        // in onActivityResult under REQUEST_CREATE_NEW_ADDRESS.
        UIAddressTypeChooseDialog addressTypeChooseDialog = new UIAddressTypeChooseDialog(this, new UIAddressTypeChooseDialog.UIAddressTypeChooseCallback() {
            @Override
            public void OnUIAddressTypeChooseCallback() {
                Intent intent = new Intent(C1_CheckOutActivity.this, F1_NewAddressActivity.class);
                intent.putExtra("balance", 1);
                intent.putExtra("address_type",1);
                startActivityForResult(intent, REQUEST_CREATE_NEW_ADDRESS);
            }
        });
        addressTypeChooseDialog.show();


    }

    @Override
    public void OnCheckOrderDataChanged(CheckOrderData data,int SelectedAddressId)
    {
        // The consignee row is made visible again here because the presale callback hides it.
        user.setVisibility(View.VISIBLE);
        user.setData(data.order_consignee, true);

        // The ID number field is shown only when an ID number is needed and ID images are not. In
        // any other case its visibility is left as it was, so it is never hidden again after being
        // shown once.
        if(data.check_identity!=null &&
           data.check_identity.need_identity_no==1 &&
           data.check_identity.need_identity_images==0)
        {
            idcard_edit.setVisibility(View.VISIBLE);
            idcard_edit.setData(SelectedAddressId,data.order_consignee.id_card);
        }

        // The supplier views are rebuilt only when the new list is non-empty; an empty or null
        // list leaves the previous views in place.
        if( data.suppliers!=null && data.suppliers.size()!=0 )
        {
            suppliers_container.removeAllViews();
            for (int i=0;i<data.suppliers.size();i++)
            {
                CheckOrderSupplier supplierItem = data.suppliers.get(i);

                UICheckOrderSupplierView uiCheckOrderSupplierView = new UICheckOrderSupplierView(this);
                suppliers_container.addView(uiCheckOrderSupplierView);
                uiCheckOrderSupplierView.setData(supplierItem);
                // The supplier id stored as the tag is what OnSupplierDeliveryChanged later
                // matches against to find this view.
                uiCheckOrderSupplierView.setTag(supplierItem.suppliers_id);

                uiCheckOrderSupplierView.setClickListener(this);
            }
        }

    }

    //预售订单数据刷新
    @Override
    public void OnCheckPresellOrderDataChanged(CheckOrderData data)
    {
        // Presale orders show no consignee or ID card input, so both are hidden before the
        // suppliers are drawn.
        user.setVisibility(View.GONE);
        idcard_edit.setVisibility(View.GONE);

        if( data.suppliers!=null && data.suppliers.size()!=0 )
        {
            suppliers_container.removeAllViews();
            for (int i=0;i<data.suppliers.size();i++)
            {
                CheckOrderSupplier supplierItem = data.suppliers.get(i);

                UICheckOrderSupplierView uiCheckOrderSupplierView = new UICheckOrderSupplierView(this);
                suppliers_container.addView(uiCheckOrderSupplierView);
                uiCheckOrderSupplierView.setData(supplierItem);
                uiCheckOrderSupplierView.setTag(supplierItem.suppliers_id);

                uiCheckOrderSupplierView.setClickListener(this);
            }
        }
    }

    @Override
    public void OnSupplierDeliveryChanged(int supplier_id,CheckOrderSupplierFreight freight)
    {
        // Searches the supplier views for the tag equal to supplier_id and updates only the first
        // match; if no view matches, nothing changes.
        for (int i=0;i<suppliers_container.getChildCount();i++)
        {
            View childView = suppliers_container.getChildAt(i);

            if(childView instanceof UICheckOrderSupplierView)
            {
                UICheckOrderSupplierView supplierView = (UICheckOrderSupplierView)childView;
                int supplier_item_id = (int)supplierView.getTag();
                if(supplier_item_id==supplier_id)
                {
                    supplierView.ChangeDeliveryData(freight);
                    break;
                }
            }
        }
    }

    @Override
    public void OnTotalPriceChanged(float totalPrice,float balance,boolean use_balance)
    {
        totalPriceTextView.setText(PriceUtil.getFloatPrice(totalPrice));
        // With a positive balance the amount is shown and the toggle follows use_balance. At zero
        // or below, a no-balance text is shown and the toggle is hidden; nothing here makes it
        // visible again.
        if (balance > 0.0f) {
            remainder_content.setTextColor(Color.parseColor("#151515"));
            String use = String.format(getString(R.string.warehouse_purchase_checkout_page_remainder_use), PriceUtil.getFloatPrice(balance));
            remainder_content.setText(use);
            remainder_toggle_button.setChecked(use_balance);
        }
        else {
            remainder_content.setTextColor(Color.parseColor("#a3a3a3"));
            remainder_content.setText(R.string.warehouse_purchase_checkout_page_no_remainder);
            remainder_toggle_button.setVisibility(View.GONE);
        }

    }

    //创建订单流程检查
    @Override
    public void OnSubmitOrderCheck(int type,int selectedAddressId)
    {
        // Each check number has a matching handler, and each handler ends its check by calling
        // CompletedSubmitOrderCheck with the same number. Check 1 ends in the dialog callback,
        // check 2 on a RESULT_OK from the upload screen, check 3 straight away once the length
        // test passes, check 4 in the EventBus subscriber, and check 5 in the security dialog
        // callback. Unknown numbers are ignored.
        switch (type)
        {
            case 1:
            {
                ShowOverSeaGoodsWarning();
            }
                break;
            case 2:
            {
                ShowNeedIdentityImageGuide(selectedAddressId);
            }
                break;
            case 3:
            {
                ShowNeedIdentityNoWarning();
            }
                break;
            case 4:
            {
                ShowSetSecurityCode();
            }
                break;
            case 5:
            {
                ShowCheckSecurityCode();
            }
                break;
        }

    }

    @Override
    public void OnOrderSubmitted(CheckOrderFlowDone flowdone)
    {
        // finish only marks the activity for closing, so the rest of the method still runs and
        // starts the next screen on top of the closing one.
        finish();
        // The pay condition decides between the payment screen, which gets the whole flow result,
        // and the success screen, which gets only selected fields.
        if(AdvPayUtil.CheckPayCondition(flowdone)){
            Intent intent = new Intent(this, C4_PaymentExActivity.class);
            intent.putExtra("flowdone_data", flowdone);
            intent.putExtra("pay_type", 0);
            intent.putExtra("pay_from_checkout", true);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, C5_PaySuccessActivity.class);
            try {
                // The address goes first, so if toJson throws, none of these extras are added, but
                // the success screen still opens.
                intent.putExtra("address", flowdone.address.toJson().toString());
                intent.putExtra("order_sn", flowdone.order_sn);
                intent.putExtra("pay_from_checkout", true);
                // The success screen is told to show records only when the flow result reports at
                // most one order.
                intent.putExtra("show_record", flowdone.order_number <= 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            startActivity(intent);
        }
    }

    //预售订单创建成功
    @Override
    public void OnPresellOrderSubmitted(CheckOrderFlowDone flowdone)
    {
        finish();
        if(AdvPayUtil.CheckPayCondition(flowdone)){
            Intent intent = new Intent(this, C4_PaymentExActivity.class);
            intent.putExtra("flowdone_data", flowdone);
            intent.putExtra("pay_type", 0);
            intent.putExtra("pay_from_checkout", true);
            intent.putExtra("is_presell", true);
            startActivity(intent);
        } else {
            // Presale success passes no address and always turns records off, unlike the normal
            // order path.
            Intent intent = new Intent(this, C5_PaySuccessActivity.class);
            intent.putExtra("pay_type", 0);
            intent.putExtra("order_sn", flowdone.order_sn);
            intent.putExtra("pay_from_checkout", true);
            intent.putExtra("show_record", false);
            intent.putExtra("is_presell", true);
            startActivity(intent);
        }
    }

    @Override
    public void OnOrderSubmitError(ArrayList<String> errorList, String errorDesc)
    {
        // A non-empty list of goods errors gets a dialog; otherwise only errorDesc is shown as a
        // toast.
        if (errorList != null && errorList.size() > 0) {
            UICheckOutGoodsErrorDialog uiCheckOutGoodsErrorDialog = new UICheckOutGoodsErrorDialog(this, errorList);
            uiCheckOutGoodsErrorDialog.show();
        }
        else {
            ToastView toast = new ToastView(this, errorDesc);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }

    }

    //海淘商品提示
    private void ShowOverSeaGoodsWarning()
    {
        UIConfirmDialog overseaConfirmDialog = new UIConfirmDialog(this, getString(R.string.order_checkout_page_oversea_goods_tips), getString(R.string.order_checkout_page_oversea_goods_cancel), getString(R.string.order_checkout_page_oversea_goods_ok), new UIConfirmDialog.MyConfirmDialogCallbackListener() {
            @Override
            public void OnConfirmDialogCallback(boolean bOK) {
                // The check is reported complete only when the dialog returns false; a true result
                // leaves the submit sequence stopped at this check.
                if (!bOK) {
                    if( mPresenter!=null )
                    {
                        mPresenter.CompletedSubmitOrderCheck(1);
                    }
                }
            }
        });
        overseaConfirmDialog.show();
    }

    //身份证号码提示
    private void ShowNeedIdentityNoWarning()
    {
        String strIdcardNumber = idcard_edit.getIDCardNumberContent();
        // Only the length is checked: any content that is not exactly 18 characters stops the
        // submit with a toast and never tells the presenter.
        if(strIdcardNumber.length()!=18)
        {
            ToastView toast = new ToastView(this, getString(R.string.order_checkout_page_idcardnumber_error));
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }

        if( mPresenter!=null )
        {
            mPresenter.CompletedSubmitOrderCheck(3);
        }
    }

    //身份证图片提示
    private void ShowNeedIdentityImageGuide(int selectedAddressId)
    {
        Intent intent = new Intent(this, E16_UploadIdCardActivity.class);
        intent.putExtra("address_id", selectedAddressId);
        // The upload screen receives the address id and an empty ID number, and its RESULT_OK
        // leads to CompletedIdentityImage through onActivityResult.
        intent.putExtra("request_mode",true);
        intent.putExtra("idcard_number","");
        startActivityForResult(intent,REQUEST_UPLOADIDCARD);
    }
    //完成认证回调
    private void CompletedIdentityImage()
    {
        if( mPresenter!=null )
        {
            mPresenter.CompletedSubmitOrderCheck(2);
        }
    }

    //是否设置安全吗
    private void ShowSetSecurityCode()
    {
        // This page is passed as the callback, so the dialog's action leads to
        // onUIInfoDialogCallback.
        UIInfoDialog uiInfoDialog = new UIInfoDialog(this,getString(R.string.order_checkout_page_warning_secruitycode),getString(R.string.order_checkout_page_warning_gosetting_secruitycode),this);
        uiInfoDialog.show();
    }

    @Override
    public void onUIInfoDialogCallback() {
        // The two class names list, in order, the guide pages the user goes through: the mobile
        // check first, then setting the security code. This screen starts only the first one and
        // does not wait for a result; the outcome arrives as a SecurityCodeSetSuccessEvent.
        ArrayList<String> checkActivityList = new ArrayList<>();
        checkActivityList.add(M33_WareHouse_CheckMobileActivity.class.getName());
        checkActivityList.add(M32_WareHouse_SetSecurityCodeActivity.class.getName());
        Bundle data = new Bundle();
        data.putStringArrayList("check_guide", checkActivityList);
        data.putInt("type", 1);
        data.putBoolean("is_warehouse", false);
        data.putBoolean("is_set_secruitycode",true);

        Intent intent = new Intent(this, M33_WareHouse_CheckMobileActivity.class);
        intent.putExtras(data);
        startActivity(intent);
    }

    /**
     * Check 4 finishes only through this event, after the user completes the security code setup
     * pages. Delivery runs on the main thread, from the first onStart until onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSecurityCodeSetSuccessEvent(Event.SecurityCodeSetSuccessEvent event){
        if(mPresenter!=null)
        {
            mPresenter.CompletedSubmitOrderCheck(4);
        }
    }

    //输入安全码
    private void ShowCheckSecurityCode()
    {
        UIWareHouseSecurityDialog securityDialog = new UIWareHouseSecurityDialog(this,this);
        securityDialog.show();
    }

    @Override
    public void OnUIWareHouseCheckSecurityCallback(boolean result) {
        // A failed or cancelled security check sends nothing to the presenter, so the submit stops
        // here until the user tries again.
        if(result)
        {
            if(mPresenter!=null)
            {
                mPresenter.CompletedSubmitOrderCheck(5);
            }
        }
    }
}
