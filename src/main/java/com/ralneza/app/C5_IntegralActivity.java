/*
 * Lets the user choose how many points to spend on an order and returns the choice to the caller.
 * The CHECK_ORDER_INTEGRAL in the "integral" extra supplies the maximum shown on screen and used
 * for checks. On submit, an empty field finishes without a result, while non-numeric or too-large
 * input shows a tip. Zero returns a fresh CHECK_ORDER_INTEGRAL at once, and any other value is
 * sent through ShoppingCartModel. A UserCanIntegral reply with succeed 1 returns the parsed "data"
 * object with RESULT_OK; any other reply leaves the screen open.
 */
package com.ralneza.app;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.model.ShoppingCartModel;
import com.braneza.ecmobile.protocol.CheckOrder.CHECK_ORDER_INTEGRAL;
import com.braneza.ecmobile.protocol.Common.STATUS;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 填写积分
 */
public class C5_IntegralActivity extends BaseActivity implements BusinessResponse
{
    private CHECK_ORDER_INTEGRAL mIntegral;
    private ShoppingCartModel shoppingCartModel;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.c5_integral);
        // The extra must be present, because integral_order_max is read below at setup and again
        // on every submit.
        mIntegral = (CHECK_ORDER_INTEGRAL) getIntent().getSerializableExtra("integral");
        shoppingCartModel = new ShoppingCartModel(this);
        shoppingCartModel.addResponseListener(this);

        back = (ImageView) findViewById(R.id.score_back);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
         
                C5_IntegralActivity.this.finish();

            }
        });
        input = (EditText) findViewById(R.id.score_input);
        num = (TextView) findViewById(R.id.score_num);

        submit = (Button) findViewById(R.id.score_submit);
        submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	// These strings are looked up on each tap; ent is reused as the tip for both
            	// bad-format and over-limit input.
            	Resources resource =getBaseContext().getResources();
            	
                String ent = resource.getString(R.string.enter_score);
                String notzero = resource.getString(R.string.score_not_zero);
          

                // With empty input the activity finishes without setResult, so the caller receives
                // RESULT_CANCELED and no data.
                if (!input.getText().toString().equals("")) {

                    // Non-numeric or too large input only shows a tip; negative
                    // values pass both checks and go to the server.
                    int score_result;
                    try {
                        score_result = Integer.valueOf(input.getText().toString());
                    } catch (NumberFormatException e) {
                        ToastView toast = new ToastView(C5_IntegralActivity.this, ent);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        return;
                    }
                    // For example, with a maximum of 500, an input of 600 shows the tip, while 500
                    // goes to the server.
                    if (score_result > mIntegral.integral_order_max) {
                    	
                    	
                		 ToastView toast = new ToastView(C5_IntegralActivity.this, ent);
                         toast.setGravity(Gravity.CENTER, 0, 0);
                         toast.show();
                    } else if (score_result == 0) {
                    	
                        // Zero needs no server check, so a new, unfilled integral object is
                        // returned directly.
                        CHECK_ORDER_INTEGRAL integral = new CHECK_ORDER_INTEGRAL();
                        Intent intent = new Intent();
                        intent.putExtra("integral", integral);
                        setResult(RESULT_OK, intent);

                        C5_IntegralActivity.this.finish();
                    } else {
                        // The raw input text is sent, and the reply is handled in
                        // OnMessageResponse.
                        shoppingCartModel.integral(input.getText().toString());
                    }

                } else {
                    finish();
                }

            }
        });
        Resources resource =getBaseContext().getResources();
    	
        String tips = resource.getString(R.string.score_tip);
        String can = resource.getString(R.string.can_use);
        String inte = resource.getString(R.string.score);
        
        // The label is the "can use" text, then the maximum, then the points text, e.g. 500
        // between the two strings.
        num.setText(can + mIntegral.integral_order_max + inte);
        input.setHint(tips);
   }

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
	{
        // Matched by URL prefix on the V2 host; replies to other requests fall through untouched.
        if (url.startsWith(Constants.getServiceHostForV2()+"/Order/UserCanIntegral"))
        {
            STATUS reStatus = new STATUS();
            reStatus.fromJson( jo.getJSONObject("status") );
            
            // A reply whose succeed is not 1 is ignored, so the user stays on the screen and can
            // resubmit.
            if (reStatus.succeed==1)
            {
                CHECK_ORDER_INTEGRAL integral = new CHECK_ORDER_INTEGRAL();
                
                // A reply without "data" throws JSONException before any result is set.
                integral.fromJson( jo.getJSONObject("data") );
                
                Intent intent = new Intent();
                intent.putExtra("integral", integral);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
	}
    

    /**
     * Declared after the methods but assigned in onCreate before any listener can read them.
     */
    private ImageView back;

   
    private EditText input;
    private TextView num;
    private Button submit;
}
