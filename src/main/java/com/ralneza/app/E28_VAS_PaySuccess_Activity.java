/*
 * Shows the result of a completed value-added-service payment, using a JSON string passed in the
 * launching Intent under KEY_NAME_DATA. onCreate binds the views, parses the extra into a
 * CheckOrderFlowDone, and fills the amount. It then shows or hides the optional storage and
 * invite-code rows depending on whether their strings are empty. The complete button and the back
 * key both go through goComplete, so either way of leaving uses the same finish and slide-left
 * animation.
 */
package com.ralneza.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.CheckOrderV2.CheckOrderFlowDone;

import org.json.JSONException;
import org.json.JSONObject;

public class E28_VAS_PaySuccess_Activity extends Activity implements View.OnClickListener
{
    /**
     * Intent extra key under which the caller must put the flow-done JSON string; onCreate reads
     * it with getStringExtra.
     */
    public final static String KEY_NAME_DATA = "flowdone_data";

    private Button btnComplete;

    private LinearLayout service_storage_available_layout;
    private TextView service_storage_available;
    private LinearLayout service_invitecode_available_layout;
    private TextView service_invitecode_available;
    private TextView service_pay_amount;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e28_vas_paysuccess_activity);

        // complete button
        btnComplete = (Button) findViewById(R.id.top_view_complete);

        service_storage_available_layout = (LinearLayout) findViewById(R.id.e28_vas_paysuccess_expiration_layout);
        service_storage_available = (TextView) findViewById(R.id.e28_vas_paysuccess_expiration);
        service_invitecode_available_layout = (LinearLayout) findViewById(R.id.e28_vas_paysuccess_invitecode_layout);
        service_invitecode_available = (TextView) findViewById(R.id.e28_vas_paysuccess_invitecode);
        service_pay_amount = (TextView) findViewById(R.id.e28_vas_paysuccess_amount);

        btnComplete.setOnClickListener(this);

        Intent intent = getIntent();
        String strAddressJson = intent.getStringExtra(KEY_NAME_DATA);
        CheckOrderFlowDone checkOrderFlowDone = new CheckOrderFlowDone();
        // A JSONException is only printed, so the screen still renders with whatever values the
        // CheckOrderFlowDone holds after the failed parse.
        try
        {
            checkOrderFlowDone.fromJson(new JSONObject(strAddressJson));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        // Plain string concatenation with no separator, so the amount text is the currency
        // resource followed directly by order_amount.
        service_pay_amount.setText(getString(R.string.general_page_currency)+String.valueOf(checkOrderFlowDone.order_amount));

        // An empty string hides the whole row with GONE, so it takes no space; otherwise the row
        // is shown and filled. The invite-code row below follows the same rule.
        if (checkOrderFlowDone.vas_storage_available.isEmpty())
        {
            service_storage_available_layout.setVisibility(View.GONE);
        }
        else
        {
            service_storage_available_layout.setVisibility(View.VISIBLE);
            service_storage_available.setText(checkOrderFlowDone.vas_storage_available);
        }

        if (checkOrderFlowDone.vas_invitecode_available.isEmpty())
        {
            service_invitecode_available_layout.setVisibility(View.GONE);
        }
        else
        {
            service_invitecode_available_layout.setVisibility(View.VISIBLE);
            service_invitecode_available.setText(checkOrderFlowDone.vas_invitecode_available);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean result = true;

        switch (keyCode)
        {
            // Back is handled here instead of by super, so it takes goComplete's
            // finish-and-animate path rather than the default back transition.
            case KeyEvent.KEYCODE_BACK:
                this.goComplete();
                result = false;
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }

        return result;
    }


    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.top_view_complete:
                goComplete();
                break;
        }
    }

    /**
     * Calling overridePendingTransition right after finish sets the slide-left animation used for
     * this activity's exit.
     */
    public void goComplete()
    {
        finish();
        overridePendingTransition(R.anim.anim_push_left_in, R.anim.anim_push_left_out);
    }
}
