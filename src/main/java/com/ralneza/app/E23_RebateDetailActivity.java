/*
 * Shows the details of one rebate. onCreate reads the rebate id from the launching intent and asks
 * RebateModel for that rebate. The reply comes back through OnMessageResponse, which parses it
 * into a RebateDetailData and fills the views through DisplayData, or shows the server's error
 * text when the reply reports failure.
 */
package com.ralneza.app;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.model.RebateModel;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.braneza.ecmobile.protocol.Rebate.RebateDetailData;
import com.ralneza.ui.UITransactionDetailCell;
import com.ralneza.util.PriceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class E23_RebateDetailActivity
extends BaseActivity
implements BusinessResponse
{
    /**
     * Intent extra key under which the list screen passes the integer rebate id.
     */
    public final static String KEY_NAME_REBATE_ID = "rebate_id";

    /**
     * Created on the first load, with this activity as its response listener.
     */
    private RebateModel rebateModel      = null;

    private int mRebateId;

    private TextView status;
    private TextView amount;
    private TextView typeText;
    private LinearLayout orderinfo;
    private TextView order_no;
    private TextView order_user;
    private TextView order_amount;
    private TextView order_time;
    private LinearLayout cell_container;
    private UITransactionDetailCell other_rebate_status;
    private UITransactionDetailCell other_rebate_type;
    private UITransactionDetailCell other_rebate_level;
    private UITransactionDetailCell other_rebate_ratio;
    private UITransactionDetailCell other_rebate_time;

    @Override
    public String getTitleText()
    {
        return getString(R.string.profile_rebate_detail_page_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e23_rebate_detail_activity);
        hideMsgButton();

        status = (TextView)findViewById(R.id.e23_rebate_detail_status);
        amount = (TextView)findViewById(R.id.e23_rebate_detail_amount);
        typeText = (TextView) findViewById(R.id.e23_rebate_detail_typetext);
        orderinfo = (LinearLayout) findViewById(R.id.e23_rebate_detail_orderinfo);
        order_no = (TextView) findViewById(R.id.e23_rebate_detail_order_no);
        order_user = (TextView) findViewById(R.id.e23_rebate_detail_order_user);
        order_amount = (TextView) findViewById(R.id.e23_rebate_detail_order_amount);
        order_time = (TextView) findViewById(R.id.e23_rebate_detail_order_time);
        cell_container = (LinearLayout) findViewById(R.id.e23_rebate_detail_container);
        other_rebate_status = (UITransactionDetailCell) findViewById(R.id.e23_rebate_detail_other_rebate_status);
        other_rebate_type = (UITransactionDetailCell) findViewById(R.id.e23_rebate_detail_other_rebate_type);
        other_rebate_level = (UITransactionDetailCell) findViewById(R.id.e23_rebate_detail_other_rebate_level);
        other_rebate_ratio = (UITransactionDetailCell) findViewById(R.id.e23_rebate_detail_other_rebate_ratio);
        other_rebate_time = (UITransactionDetailCell) findViewById(R.id.e23_rebate_detail_other_rebate_time);

        // A missing extra yields 0, which is still sent as the id.
        mRebateId = getIntent().getIntExtra(KEY_NAME_REBATE_ID, 0);
        LoadData();
    }

    /**
     * Creates the model once, then requests the detail for mRebateId; nothing is drawn until the
     * reply arrives.
     */
    private void LoadData()
    {
        if(rebateModel == null)
        {
            rebateModel = new RebateModel(this);
            rebateModel.addResponseListener(this);
        }

        rebateModel.getRebateDetail(mRebateId);
    }
    
    /**
     * Fills the views from one parsed reply, copying text fields directly and formatting the money
     * fields with PriceUtil.
     */
    private void DisplayData(RebateDetailData data)
    {
        status.setText(data.rebate_detail_title);
        // The rebate amount is always shown with a leading plus sign and no currency string.
        amount.setText("+" + PriceUtil.getFloatPrice(data.rebate_money));

        // A settlement status of 1 gets the recorded label in one colour; every other value,
        // including 0 and unknown codes, gets the charge-off label in another.
        switch(data.rebate_settlement_status)
        {
            case 1:
            {
                typeText.setTextColor(Color.parseColor("#8ab54d"));
                typeText.setText(getString(R.string.profile_rebate_page_recorded));
            }
            break;
            default:
            {
                typeText.setTextColor(Color.parseColor("#ff3674"));
                typeText.setText(getString(R.string.profile_rebate_page_chargeoff));
            }
        }

        order_no.setText(data.rebate_good_info.order_sn);

        // The order amount is prefixed with the currency string, unlike the rebate amount above.
        order_amount.setText(getString(R.string.general_page_currency) + PriceUtil.getFloatPrice(data.rebate_good_info.order_amount));

        order_user.setText(data.rebate_good_info.uname);
        order_time.setText(data.rebate_good_info.pay_time);

        // Each detail cell receives a localized label and the server's value for that row.
        other_rebate_status.setData(getString(R.string.profile_rebate_detail_page_other_rebate_status),
                data.order_status);
        other_rebate_type.setData(getString(R.string.profile_rebate_detail_page_other_rebate_type),
                data.rebate_type);
        other_rebate_level.setData(getString(R.string.profile_rebate_detail_page_other_rebate_level),
                data.rebate_dept);
        other_rebate_ratio.setData(getString(R.string.profile_rebate_detail_page_other_rebate_ratio),
                data.rebate_ratio);
        other_rebate_time.setData(getString(R.string.profile_rebate_detail_page_other_rebate_time),
                data.rebate_settlement_time);

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
    {
        // Only replies for the detail URL are handled; all other replies are ignored.
        if(url.startsWith(Constants.getServiceHostForV2() + "/V2User/UserRebateDetail"))
        {
            STATUS  reStatus = new STATUS();
            reStatus.fromJson(jo.optJSONObject("status"));
            // A succeed value other than 1 leaves the views as laid out and shows error_desc in a
            // centred toast.
            if (reStatus.succeed == 1)
            {
                RebateDetailData rebateDetailData = new RebateDetailData();
                rebateDetailData.fromJson(jo.optJSONObject("data"));

                DisplayData(rebateDetailData);
            }
            else
            {
                ToastView toast = new ToastView(this, reStatus.error_desc);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

}
