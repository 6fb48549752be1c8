/*
 * Checks the mobile and password fields, sends them through LoginModel and waits for the model's
 * callback. The callback accepts success only when the reply succeeded and the session reports a
 * login. It then clears the relogin flag, returns RESULT_OK and closes; otherwise it shows the
 * server's message.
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
import com.braneza.ecmobile.model.LoginModel;
import com.braneza.ecmobile.protocol.Common.SESSIONv2;
import com.external.androidquery.callback.AjaxStatus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机号加密码登录。
 * 登录成功后 (用户信息已由 BaseModel 存入 SESSIONv2) 以 RESULT_OK 关闭本页;
 * 失败时显示服务器返回的 error_desc 并留在本页。
 */
public class A2_LoginActivity extends BaseActivity implements BusinessResponse, View.OnClickListener {

    private EditText mMobile;
    private EditText mPassword;
    private Button mSubmit;

    /**
     * Created in onCreate with this page as its listener; the listener is removed in onDestroy.
     */
    private LoginModel loginModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a2_login);

        hideMsgButton();

        mMobile = (EditText) findViewById(R.id.a2_login_mobile);
        mPassword = (EditText) findViewById(R.id.a2_login_password);
        mSubmit = (Button) findViewById(R.id.a2_login_submit);
        mSubmit.setOnClickListener(this);

        loginModel = new LoginModel(this);
        loginModel.addResponseListener(this);
    }

    @Override
    public String getTitleText() {
        return getString(R.string.a2_login_title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.a2_login_submit:
                doLogin();
                break;

            default:
                break;
        }
    }

    private void doLogin() {
        // The mobile number is trimmed, so a field holding only spaces counts as empty.
        String mobile = mMobile.getText().toString().trim();
        // The password is not trimmed, so a password of spaces passes the check below and is sent
        // as typed.
        String password = mPassword.getText().toString();

        // 手机号和密码都不能为空
        if (mobile.isEmpty()) {
            showToast(getString(R.string.a2_login_mobile_empty));
            return;
        }
        if (password.isEmpty()) {
            showToast(getString(R.string.a2_login_password_empty));
            return;
        }

        // The result arrives later through OnMessageResponse, not as a return value.
        loginModel.login(mobile, password);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // The prefix test ignores callbacks from any other request the model sends.
        if (url.startsWith(Constants.getServiceHostForV2() + "/V2User/UserLogin")) {
            // All three conditions must hold. For example, succeed == 1 while the session is not
            // logged on falls to the else branch and shows error_desc.
            if (loginModel.responseStatus != null && loginModel.responseStatus.succeed == 1
                    && SESSIONv2.getInstance(this).isLogon()) {
                // 登录成功, 之后的登录超时可以再次打开登录页
                SESSIONv2.getInstance(this).setRelogin(false);
                showToast(getString(R.string.a2_login_success));
                setResult(RESULT_OK);
                finish();
            } else if (loginModel.responseStatus != null) {
                // With no parsed status, no message is shown and the page stays as it is.
                showToast(loginModel.responseStatus.error_desc);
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
        // Removing the listener stops later callbacks from reaching this finished page.
        if (loginModel != null) {
            loginModel.removeResponseListener(this);
        }
        super.onDestroy();
    }

}
