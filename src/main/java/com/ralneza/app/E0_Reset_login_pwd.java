/*
 * Lets a user change the login password by entering the old password and the new one twice. Each
 * of the three fields has its own toggle that switches it between masked and plain text. On
 * submit, onClick checks that both new entries match, then passes the old and new password to
 * UserInfoModel.setLoginPass. The reply comes back through OnMessageResponse, which closes the
 * screen on success or shows the server's error. onResume and onPause bracket the visible time
 * with Umeng page statistics under the name "ModifyPassword".
 */
package com.ralneza.app;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.model.UserInfoModel;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/////////////////////登录密码重置类//////////////////////
////////////////////用户修改登录密码////////////////////
public class E0_Reset_login_pwd extends BaseActivity implements View.OnClickListener,BusinessResponse

{
	private ImageView back;
	private Button submit;
	/**
	 * Sends the password change request; this activity is registered as its listener in onCreate.
	 */
	private UserInfoModel userModel;
	
	//输入旧密码
	private EditText oldPassword_EditText;
	/**
	 * Checked shows the old password as plain text and unchecked masks it; the two new-password
	 * fields follow the same pattern.
	 */
	private ToggleButton oldPassword_toggle;
	//输入新密码1
	private EditText newPassword_EditText;
	private ToggleButton newPassword_toggle;
	//输入新密码2
	private EditText newPassword2_EditText;
	private ToggleButton newPassword2_toggle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.e0_set_login_pwd);
		
		back = (ImageView)findViewById(R.id.top_view_back);
		back.setOnClickListener(this);
		
		//输入旧密码
		oldPassword_EditText = (EditText)findViewById(R.id.setloginpwd_old_password);
		oldPassword_toggle = (ToggleButton)findViewById(R.id.setloginpwd_old_password_toggle);
		oldPassword_toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					// HideReturnsTransformationMethod shows the characters as typed, while
					// PasswordTransformationMethod replaces them with dots.
					oldPassword_EditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else{
					oldPassword_EditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
		});
				
		//输入新密码1
		newPassword_EditText = (EditText)findViewById(R.id.setloginpwd_new_password);
		newPassword_toggle = (ToggleButton)findViewById(R.id.setloginpwd_new_password_toggle);
		newPassword_toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					newPassword_EditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else{
					newPassword_EditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
		});
		
		//输入新密码2
		newPassword2_EditText = (EditText)findViewById(R.id.setloginpwd_new_password2);
		newPassword2_toggle = (ToggleButton)findViewById(R.id.setloginpwd_new_password2_toggle);
		newPassword2_toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					newPassword2_EditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				} else{
					newPassword2_EditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
		});
		
		// The model is created here, before submit is wired, so it exists whenever a submit click
		// reaches setLoginPass.
		if(userModel == null) {
            userModel = new UserInfoModel(this);
            userModel.addResponseListener(this);
        }
		//提交数据
		submit = (Button)findViewById(R.id.submit_pay);
		submit.setOnClickListener(this);
		TextView textView = (TextView)findViewById(R.id.top_view_text);
		textView.setText("设置密码");
	}

	@Override
    protected void onResume() {
        super.onResume();
        // This onPageStart must be matched by onPageEnd with the same name in onPause for the page
        // duration to be counted.
        MobclickAgent.onPageStart("ModifyPassword"); //统计页面，"ModifyPassword"为页面名称，可自定义
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ModifyPassword");
        MobclickAgent.onPause(this);
    }
	@Override
	public void onClick(View v) 
	{
		
		switch(v.getId())
		{
			case R.id.top_view_back:
			{
				finish();
				break;					
			}
			case R.id.submit_pay:
			{
				// The three values are read at click time, so whatever the fields hold then is
				// what gets compared and sent.
				String oldpwd = oldPassword_EditText.getText().toString();
				String password = newPassword_EditText.getText().toString();
				String password2 = newPassword2_EditText.getText().toString();
				//两次输入的新密码必须一致
				if(!password.equals(password2)) {
					ToastView toast = new ToastView(this, "两次输入的新密码不一致");
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					break;
				}
				userModel.setLoginPass(oldpwd,password);
				break;
			}
			default:
				break;
		}
		
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException 
	{
		// Handles only replies whose URL starts with the v2 host plus "/User/ModifyLoginPassword".
		if(url.startsWith(Constants.getServiceHostForV2()+"/User/ModifyLoginPassword"))
		{
			STATUS res_status = new STATUS();
			// Only the "status" object of the reply is parsed, and succeed == 1 counts as success.
			res_status.fromJson(jo.optJSONObject("status"));
            if(res_status.succeed == 1)
            {
				ToastView toast = new ToastView(this, "设置密码成功!");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				// The screen closes only on success, so after a failure the entered text stays for
				// another try.
				finish();
            }
            else
            {
                ToastView toast = new ToastView(this,res_status.error_desc);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
		}
		
	}


}
