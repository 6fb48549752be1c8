/*
 * Lets the user create or change a six-digit security code by entering it twice. The first
 * complete entry is stored and the view cleared; the second is compared with it, and only a match
 * sends a request through the lazily built warehouse model. bFirst tracks which of the two entries
 * is expected and is reset to true on a mismatch or a server failure, so the user starts over.
 * OnMessageResponse handles the create and edit replies. On success it records the code as set in
 * the session user, except in the warehouse branch of create, and then moves on.
 */
package com.ralneza.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.Event;
import com.braneza.ecmobile.model.WareHouseCenterModel;
import com.braneza.ecmobile.protocol.Common.SESSIONv2;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.braneza.ecmobile.protocol.UserInfo.USER;
import com.ralneza.ui.CheckBaseActivity;
import com.ralneza.ui.UISecurityCodeView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class M32_WareHouse_SetSecurityCodeActivity extends CheckBaseActivity implements BusinessResponse {
    private WareHouseCenterModel wareHouseCenterModel;

    private UISecurityCodeView securityCodeView;
    private TextView verify_status;// 安全码状态
    private TextView tips;// 提示
    private TextView errorInfo;// 错误信息

    /**
     * True while the first entry is awaited, false while the confirmation is awaited.
     */
    private boolean bFirst = true;
    /**
     * Holds the first entry until the confirmation arrives; it is compared only when bFirst is
     * false, which happens only after it has been assigned.
     */
    private String strFirstPassword;

    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.m32_warehouse_securitycode_layout);

        verify_status = (TextView)findViewById(R.id.m32_warehouse_securitycode_verify_status);
        tips = (TextView)findViewById(R.id.m32_warehouse_securitycode_tips);
        securityCodeView = (UISecurityCodeView)findViewById(R.id.m32_warehouse_securitycode_input);
        errorInfo = (TextView)findViewById(R.id.m32_warehouse_securitycode_error);

        //设置安全码状态
        if(isSetSecruityCode() && isWareHouse()){
            verify_status.setVisibility(View.VISIBLE);
        }

        securityCodeView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // The progress message on the first character appears only during the first entry,
                // so starting the confirmation keeps the confirm prompt on screen.
                if(s.length() == 1) {
                    if(bFirst){
                        errorInfo.setText(R.string.warehouse_securitycode_page_setting);
                    }
                }else if(s.length() == 6) {
                    SetSecurityPassword(s.toString().trim());
                }
            }
        });
    }

    private void SetSecurityPassword(String password) {
        if(bFirst){
            strFirstPassword = password;

            // Clearing re-enters the text watcher with length 0, which does nothing, so the
            // confirmation starts from an empty view.
            securityCodeView.setText("");
            errorInfo.setText(R.string.warehouse_securitycode_page_confirm);

            bFirst = false;
        }else{
            if(strFirstPassword.equals(password)){
                // 创建或修改安全码
                if(wareHouseCenterModel == null){
                    wareHouseCenterModel = new WareHouseCenterModel(this);
                    wareHouseCenterModel.addResponseListener(this);
                }
                // The base-class flag picks between the model's set and modify requests, and in
                // both cases the reply reaches OnMessageResponse through this activity as
                // listener.
                if(isSetSecruityCode()){
                    wareHouseCenterModel.SetSecurityPassword(password);
                }else{
                    wareHouseCenterModel.ModifySecurityPassword(password);
                }

                errorInfo.setText(R.string.warehouse_securitycode_page_setting);
            }else{
                // A mismatch restarts the whole sequence. For example, 123456 followed by 123457
                // shows the error, and the next six characters become a new first entry.
                bFirst = true;

                securityCodeView.setText("");
                errorInfo.setText(R.string.warehouse_securitycode_page_error);
            }
        }
    }

    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
    {
        //创建安全码
        if(url.startsWith(Constants.getServiceHostForV2()+"/V2User/CreateSafetyPassword")){
            STATUS reStatus = new STATUS();
            reStatus.fromJson(jo.optJSONObject("status"));
            // On failure the flow returns to the first entry, and the server's error_desc is shown
            // as a centred toast.
            if (reStatus.succeed == 0) {
                securityCodeView.setText("");

                bFirst = true;
                errorInfo.setText("");

                ToastView toast = new ToastView(this, reStatus.error_desc);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }else{
                ToastView toast = new ToastView(this, "安全码设置成功");
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

                // In the warehouse case the app opens the warehouse index with index 0 instead of
                // calling goNext, and the session user is not updated here.
                if(isWareHouse()){
                    Intent intent = new Intent(this, M0_WareHouseIndexActivity.class);
                    intent.putExtra("index", 0);
                    startActivity(intent);
                }else{
                    //设置user信息
                    USER userData = SESSIONv2.getInstance(this).getLogonUserInfoData();
                    // The flag is written into the session copy and saved back, so later reads of
                    // the logged-in user see the code as set. The event then notifies any
                    // subscribers before goNext runs.
                    userData.safety_password_set_status = 1;
                    SESSIONv2.getInstance(this).SaveUserInfoData(userData);

                    //发送消息
                    EventBus.getDefault().post(new Event.SecurityCodeSetSuccessEvent());

                    goNext();
                }
            }
        }else if(url.startsWith(Constants.getServiceHostForV2()+"/V2User/EditSafetyPassword")){
            STATUS reStatus = new STATUS();
            reStatus.fromJson(jo.optJSONObject("status"));
            if (reStatus.succeed == 0) {
                securityCodeView.setText("");

                bFirst = true;
                errorInfo.setText("");

                ToastView toast = new ToastView(this, reStatus.error_desc);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }else{
                //设置user信息
                USER userData = SESSIONv2.getInstance(this).getLogonUserInfoData();
                // Edit success updates the session the same way as the non-warehouse create path,
                // but posts no event.
                userData.safety_password_set_status = 1;
                SESSIONv2.getInstance(this).SaveUserInfoData(userData);

                ToastView toast = new ToastView(this, "安全码设置成功");
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

                goNext();
            }
        }
    }

    @Override
    public String getTitleText() {
        return getString(R.string.warehouse_securitycode_page_title1);
    }
}
