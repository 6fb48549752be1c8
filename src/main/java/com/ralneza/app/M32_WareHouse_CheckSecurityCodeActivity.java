/*
 * Asks for a six-digit security code and has the server verify it before the user may continue. A
 * text watcher on the code view starts the check when the sixth character arrives. The lazily
 * built warehouse model sends the request and calls back into OnMessageResponse. That method
 * either clears the input and shows the server's error, or calls goNext from the base activity.
 */
package com.ralneza.app;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.model.WareHouseCenterModel;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.ralneza.ui.CheckBaseActivity;
import com.ralneza.ui.UISecurityCodeView;

import org.json.JSONException;
import org.json.JSONObject;

public class M32_WareHouse_CheckSecurityCodeActivity extends CheckBaseActivity implements BusinessResponse {
    /**
     * Created only on the first check, so the response listener is registered once however many
     * attempts are made.
     */
    private WareHouseCenterModel wareHouseCenterModel;

    private UISecurityCodeView securityCodeView;
    private TextView tips;// 提示
    private TextView errorInfo;// 错误信息

    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.m32_warehouse_securitycode_layout);

        tips = (TextView)findViewById(R.id.m32_warehouse_securitycode_tips);
        securityCodeView = (UISecurityCodeView)findViewById(R.id.m32_warehouse_securitycode_input);
        errorInfo = (TextView)findViewById(R.id.m32_warehouse_securitycode_error);

        securityCodeView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Typing the first character of a new attempt wipes the previous error. Clearing
                // the view after a failure brings the length to 0, which matches neither branch,
                // so the error stays visible until typing resumes.
                if(s.length() == 1) {
                    errorInfo.setText("");
                }else if(s.length() == 6) {
                    CheckSecurityPassword(s.toString().trim());
                }
            }
        });
        tips.setText(R.string.warehouse_securitycode_page_tips2);
    }

    private void CheckSecurityPassword(String password) {
        if(wareHouseCenterModel == null){
            wareHouseCenterModel = new WareHouseCenterModel(this);
            wareHouseCenterModel.addResponseListener(this);
        }
        wareHouseCenterModel.CheckSecurityPassword(password);

        // The checking message is shown after the request is sent and stays until a response
        // replaces it.
        errorInfo.setText(R.string.warehouse_securitycode_page_checking);
    }

    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
    {
        //验证安全码
        if(url.startsWith(Constants.getServiceHostForV2()+"/V2User/VerifySafetyPassword")){
            STATUS reStatus = new STATUS();
            reStatus.fromJson(jo.optJSONObject("status"));
            // Only a succeed value of 0 counts as failure; any other value, such as 1, moves on to
            // the next step.
            if (reStatus.succeed == 0) {
                securityCodeView.setText("");
                errorInfo.setText(reStatus.error_desc);
                securityCodeView.requestFocus();
            }else{
                goNext();
            }
        }
    }

    @Override
    public String getTitleText() {
        return getString(R.string.warehouse_securitycode_page_title2);
    }
}
