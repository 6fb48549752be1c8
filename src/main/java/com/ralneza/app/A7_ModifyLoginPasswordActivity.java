/*
 * Checks three password fields on the device and then sends the old and new password through
 * UserInfoModel. It handles the reply in OnMessageResponse, reading the status straight from the
 * JSON. Checks run in a fixed order, and only the first failing one is reported.
 */
package com.ralneza.app;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.model.UserInfoModel;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.external.androidquery.callback.AjaxStatus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改登录密码: 原密码、新密码 (至少 6 位) 和确认密码, 经 UserInfoModel.setLoginPass 提交。
 * 成功后提示并关闭本页; 失败时显示服务器返回的 error_desc 并留在本页。
 */
public class A7_ModifyLoginPasswordActivity extends BaseActivity implements BusinessResponse, View.OnClickListener {

    /**
     * New passwords shorter than this are rejected before any request is sent.
     */
    private static final int PASSWORD_MIN_LENGTH = 6;

    private EditText mOldPassword;
    private EditText mNewPassword;
    private EditText mConfirmPassword;

    private UserInfoModel userInfoModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a7_modify_login_password);

        hideMsgButton();

        mOldPassword = (EditText) findViewById(R.id.a7_modify_password_old);
        mNewPassword = (EditText) findViewById(R.id.a7_modify_password_new);
        mConfirmPassword = (EditText) findViewById(R.id.a7_modify_password_confirm);
        ((Button) findViewById(R.id.a7_modify_password_submit)).setOnClickListener(this);

        userInfoModel = new UserInfoModel(this);
        userInfoModel.addResponseListener(this);
    }

    @Override
    public String getTitleText() {
        return getString(R.string.modify_password_title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.a7_modify_password_submit:
                submit();
                break;

            default:
                break;
        }
    }

    private void submit() {
        // None of the fields are trimmed, so spaces count as characters for both length and
        // equality.
        String oldPassword = mOldPassword.getText().toString();
        String newPassword = mNewPassword.getText().toString();
        String confirmPassword = mConfirmPassword.getText().toString();

        if (oldPassword.isEmpty()) {
            showToast(getString(R.string.modify_password_old_empty));
            return;
        }
        // Example: "12345" has length 5, which is below 6, so the too-short message is shown and
        // nothing is sent; "123456" passes.
        if (newPassword.length() < PASSWORD_MIN_LENGTH) {
            showToast(getString(R.string.modify_password_new_short));
            return;
        }
        // Reached only with a long enough new password. For example, "123456" against "123457"
        // shows the mismatch message.
        if (!newPassword.equals(confirmPassword)) {
            showToast(getString(R.string.modify_password_not_same));
            return;
        }

        userInfoModel.setLoginPass(oldPassword, newPassword);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.startsWith(Constants.getServiceHostForV2() + "/V2User/EditUserLoginPassword")) {
            // Parsed from the raw reply instead of a model field; only the "status" object is
            // read.
            STATUS responseStatus = new STATUS();
            responseStatus.fromJson(jo.optJSONObject("status"));

            // Any succeed value other than 1 counts as failure and keeps the page open for another
            // try.
            if (responseStatus.succeed == 1) {
                showToast(getString(R.string.modify_password_success));
                finish();
            } else {
                showToast(responseStatus.error_desc);
            }
        }
    }

    private void showToast(String text) {
        ToastView toast = new ToastView(this, text);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    protected void onDestroy() {
        // The listener is removed so replies that arrive after the page is gone are not delivered
        // to it.
        if (userInfoModel != null) {
            userInfoModel.removeResponseListener(this);
        }
        super.onDestroy();
    }
}
