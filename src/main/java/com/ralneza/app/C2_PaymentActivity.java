/*
 * Reads the order's payment methods from the launching intent, adds one UIPaymentItem row per
 * method to the list layout, and marks the row whose pay_id equals selected_pay_id. Each row
 * reports taps back through onUIPaymentItemCallback, which looks the method up again by pay_id,
 * serializes it as the result and closes the screen. mPaymentData is filled once in onCreate and
 * only read afterwards.
 */
package com.ralneza.app;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.ecmobile.protocol.CheckOrderV2.CheckOrderPayment;
import com.braneza.ecmobile.protocol.CheckOrderV2.CheckOrderPaymentData;
import com.ralneza.ui.UIPaymentItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payment method picker. The "payment" extra holds CheckOrderPaymentData as a JSON string; a tap on
 * a method returns RESULT_OK with that CheckOrderPayment as a JSON string in "selectPaymentItem".
 * Back returns nothing, so the caller keeps its current method.
 */
public class C2_PaymentActivity extends BaseActivity implements UIPaymentItem.UIPaymentItemCallback {

    private CheckOrderPaymentData mPaymentData = new CheckOrderPaymentData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c2_payment);

        hideMsgButton();

        String strPayment = getIntent().getStringExtra("payment");
        try {
            // A parse failure is only logged, and the screen still opens from whatever
            // mPaymentData holds.
            if (strPayment != null)
                mPaymentData.fromJson(new JSONObject(strPayment));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        LinearLayout listLayout = (LinearLayout) findViewById(R.id.c2_payment_list);
        for (int i = 0; i < mPaymentData.payment_list.size(); i++) {
            CheckOrderPayment payment = mPaymentData.payment_list.get(i);
            UIPaymentItem item = new UIPaymentItem(this);
            item.setData(payment, this);
            // the method chosen now is shown selected
            item.setSelected(payment.pay_id == mPaymentData.selected_pay_id);
            listLayout.addView(item);
        }
    }

    @Override
    public String getTitleText() {
        return getString(R.string.payment_page_title);
    }

    @Override
    public void onUIPaymentItemCallback(UIPaymentItem item) {
        // Methods are matched by pay_id, so if two methods share an id, the first in list order is
        // returned. A tap on an id found nowhere leaves the screen open.
        for (int i = 0; i < mPaymentData.payment_list.size(); i++) {
            CheckOrderPayment payment = mPaymentData.payment_list.get(i);
            if (payment.pay_id == item.getPayId()) {
                try {
                    // Set before toJson so the returned JSON carries the method marked as chosen.
                    payment.is_selected = true;
                    Intent intent = new Intent();
                    intent.putExtra("selectPaymentItem", payment.toJson().toString());
                    setResult(RESULT_OK, intent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even after a JSONException; setResult was skipped in that case, so the
                // caller gets no RESULT_OK.
                finish();
                return;
            }
        }
    }
}
