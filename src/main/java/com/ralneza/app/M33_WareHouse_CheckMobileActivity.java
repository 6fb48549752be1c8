/*
 * Confirms the user with an SMS code sent to their mobile number before moving on. onCreate shows
 * the logged-in user's phone, builds the warehouse model and keeps the Next button disabled until
 * the code field is non-empty. getType() from the base activity selects which pair of model calls
 * sends and verifies the code. OnMessageResponse matches both families of reply URLs: send replies
 * feed the code button's result, and verify replies either toast an error or call goNext. Tapping
 * the mobile_change row offers to phone customer service instead.
 */
package com.ralneza.app;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.model.ConfigModel;
import com.braneza.ecmobile.model.WareHouseCenterModel;
import com.braneza.ecmobile.protocol.Common.SESSIONv2;
import com.braneza.ecmobile.protocol.UserInfo.USER;
import com.ralneza.ui.CheckBaseActivity;
import com.ralneza.ui.UIConfirmDialog;
import com.ralneza.ui.UIVerifyCodeButton;

import org.json.JSONException;
import org.json.JSONObject;

public class M33_WareHouse_CheckMobileActivity extends CheckBaseActivity implements View.OnClickListener,BusinessResponse
{
    private WareHouseCenterModel wareHouseCenterModel;

    private Button next;
    private UIVerifyCodeButton getcodebtn;
    private TextView mobile_textview;
    private LinearLayout mobile_change;
    private EditText verifycode;

    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.m33_warehouse_checkmobile_layout);

        next = (Button)findViewById(R.id.m33_warehouse_checkmobile_next);
        next.setOnClickListener(this);
        // Starts disabled and dimmed; the text watcher below is the only thing that enables it.
        next.setEnabled(false);
        next.setTextColor(Color.parseColor("#BDBDBD"));
        getcodebtn = (UIVerifyCodeButton)findViewById(R.id.m33_warehouse_checkmobile_verifycode_send);
        getcodebtn.setOnClickListener(this);
        mobile_textview = (TextView)findViewById(R.id.m33_warehouse_checkmobile_mobile);
        mobile_change = (LinearLayout)findViewById(R.id.m33_warehouse_checkmobile_mobile_change);
        mobile_change.setOnClickListener(this);
        verifycode = (EditText)findViewById(R.id.m33_warehouse_checkmobile_verifycode);
        verifycode.addTextChangedListener(new TextWatcher() {  
            public void afterTextChanged(Editable s) {  
            }  
            
            public void beforeTextChanged(CharSequence s, int start,int count, int after) {  
            }  
            
            // Runs on every edit. Any non-empty code, even one character, enables Next, and
            // deleting back to empty disables it again.
            public void onTextChanged(CharSequence s, int start,int before, int count) {  
                if(M33_WareHouse_CheckMobileActivity.this.verifycode.getText().toString().length()>0)  
                    enableSubmitBtn(true);    
                else  
                    enableSubmitBtn(false);    
            }  
        }); 

        //显示用户手机号
        USER user = SESSIONv2.getInstance(this).getLogonUserInfoData();
        // With no logged-in user, the number label keeps its text from the layout.
        if(user != null){
            mobile_textview.setText(user.mobile_phone);
        }
        // Built here, so it exists before any button on the page can be tapped.
        wareHouseCenterModel = new WareHouseCenterModel(this);
        wareHouseCenterModel.addResponseListener(this);
    }

    private void setMobileText(String mobile) {
        // Keeps the first three characters and everything from the eighth on, masking four digits:
        // 12345678901 gives 123****8901. The first part always equals substring(0, 3). A string
        // shorter than seven characters makes substring throw.
        String ss=mobile.substring(0, mobile.length()-mobile.substring(3).length())+"****"+mobile.substring(7);
        mobile_textview.setText(ss);
    }

    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
    {
        //发送短信验证码 || 核对短信验证码
        if(url.startsWith(Constants.getServiceHostForV2()+"/V2User/SendModifySafetyPasswordSmsCode") ||
                url.startsWith(Constants.getServiceHostForV2()+"/V2Storage/SendModifySafeAccountSmsCode")){
            // The status object is read with getJSONObject, so a reply without it throws
            // JSONException out of this method. Succeed values other than 0 or 1 change nothing.
            if (jo.getJSONObject("status").getInt("succeed") == 0){
                ToastView toast = new ToastView(this, jo.getJSONObject("status").getString("error_desc"));
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

                // The code button receives the send outcome either way: false here, true in the
                // branch below.
                getcodebtn.setVerfiyCodeSendResult(false);
            }else if(jo.getJSONObject("status").getInt("succeed") == 1){
                getcodebtn.setVerfiyCodeSendResult(true);
            }
        }else if(url.startsWith(Constants.getServiceHostForV2()+"/V2User/VerifyModifySafetyPasswordSmsCode") ||
                url.startsWith(Constants.getServiceHostForV2()+"/V2Storage/VerifyModifySafeAccountSmsCode")){
            if (jo.getJSONObject("status").getInt("succeed") == 0){
                ToastView toast = new ToastView(M33_WareHouse_CheckMobileActivity.this,
                        jo.getJSONObject("status").getString("error_desc"));
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } else if (jo.getJSONObject("status").getInt("succeed") == 1) {
                // A verified code hands over to the base activity's next step. Failures leave the
                // entered code in place for another try.
                goNext();
            }
        }
    }

    @Override
    public String getTitleText() {
        return getString(R.string.warehouse_checkmobile_page_title);
    }

    protected void OnBack(){
        super.OnBack();

        CloseKeyBoard();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.m33_warehouse_checkmobile_mobile_change:{
                goCustomerService();
            }
            break;
            case R.id.m33_warehouse_checkmobile_verifycode_send: {
                SendSmsCode();
            }
            break;
            case R.id.m33_warehouse_checkmobile_next: {
                //检查短信验证码
                String strSmsCode = verifycode.getText().toString();

                // The field's raw text is sent untrimmed; Next can be tapped only while that text
                // is non-empty.
                CheckSmsCode(strSmsCode);
            }
            break;
        }
    }

    private void goCustomerService(){
        String strPhone = ConfigModel.getInstance(this).getService_phone();
        // Without a configured service phone, the tap does nothing.
        if (strPhone!=null && strPhone.length()>0) {
            Resources resource = getResources();
            String call = resource.getString(R.string.call_or_not)+'\n'+strPhone;
            UIConfirmDialog uiConfirmDialog= new UIConfirmDialog(
                    M33_WareHouse_CheckMobileActivity.this,call,
                    new UIConfirmDialog.MyConfirmDialogCallbackListener() {
                        @Override
                        public void OnConfirmDialogCallback(boolean bOK) {
                            if (bOK) {
                                // ACTION_CALL places the call directly once the user confirms in
                                // the dialog; on Android this needs the phone-call permission.
                                Intent intent = new Intent(
                                        Intent.ACTION_CALL, Uri
                                        .parse("tel:"+ strPhone )
                                );
                                startActivity(intent);
                            }
                        }
                    }
            );
            uiConfirmDialog.show();
        }
    }

    public void CloseKeyBoard(){
        InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);

        // Focus is cleared before hiding, and the field's window token ties the hide request to
        // the window it belongs to.
        verifycode.clearFocus();
        imm.hideSoftInputFromWindow(verifycode.getWindowToken(), 0);
    }

    private void enableSubmitBtn(boolean enable){
        if( enable){
            next.setEnabled(true);
            next.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            next.setEnabled(false);
            next.setTextColor(Color.parseColor("#BDBDBD"));
        }
    }

    private void SendSmsCode() {
        // Type 1 uses the security-code SMS request, types 2 and 3 share the account request, and
        // any other type sends nothing.
        switch (getType()){
            case 1:{
                if(wareHouseCenterModel != null){
                    wareHouseCenterModel.SendModifySecurityCodeSmsCode();
                }
            }
            break;
            case 2:
            case 3:{
                if(wareHouseCenterModel != null){
                    wareHouseCenterModel.SendModifySecurityAccountSmsCode();
                }
            }
            break;
            default:break;
        }
    }

    private void CheckSmsCode(String strSmsCode) {
        // Uses the same type mapping as SendSmsCode, so the code is checked by the same request
        // family that sent it.
        switch (getType()){
            case 1:{
                if(wareHouseCenterModel != null){
                    wareHouseCenterModel.CheckModifySecurityCodeSmsCode(strSmsCode);
                }
            }
            break;
            case 2:
            case 3:{
                if(wareHouseCenterModel != null){
                    wareHouseCenterModel.CheckModifySecurityAccountSmsCode(strSmsCode);
                }
            }
            break;
            default:break;
        }
    }
}
