/*
 * Runs a two-step password reset in which one activity class serves both screens, chosen by the
 * "step" extra. Step one takes a phone number and SMS code; a successful code check starts a
 * second instance with step "setpwd" and the number, for a result. Step two takes the new
 * password, sends it, and finishes with RESULT_OK on success; step one then finishes on any result
 * for that request. All server replies arrive through OnMessageResponse and are matched by URL
 * prefix. A per-second timer feeds a handler that counts down the resend-code button once a code
 * has been sent.
 */
package com.ralneza.app;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.model.RegisterModelV2;
import com.ralneza.util.TextUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class A0_Get_pass extends BaseActivity implements View.OnClickListener, BusinessResponse
{
    private ImageView  back;
    private Button getpass_next;// 下一步
    
    private Button getpass_getcodebtn;// 获取验证码
    private EditText getpass_mobile;
    private EditText getpass_verifycode;
    
    private Button getpass_submit;//提交
    private EditText getpass_password;
    private ToggleButton getpass_password_toggle;
    
    /**
     * Only the chosen step's layout is inflated, so the view fields of the other step stay null
     * for the life of the instance.
     */
    private static final int GETPASS_STEP_FIRST = 0;
    private static final int GETPASS_STEP_SECOND = 1;
    
    private int getpass_step = GETPASS_STEP_FIRST;
    
    
    /**
     * Step one sets this from the input when Next is tapped, and step two from the "mobile" extra;
     * ForgetPasword sends the step-two value.
     */
    private String mobile = "";
    
    /**
     * onActivityResult matches this code to close step one when step two returns.
     */
    private static final int REQUEST_SETPASSWORD = 1000;
    
	private RegisterModelV2 registerModel;
	
	/**
	 * Seconds left before the code button is usable again; the handler decrements it and resets it
	 * to 120 when it reaches 0.
	 */
	private int count=120;
	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Set on a successful SendSmsCode reply and cleared when the countdown ends; WorkThread posts
	 * ticks only while it is true.
	 */
	private boolean isstart=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		 
		Intent intent = getIntent();
		 String str_signup_step = intent.getStringExtra("step");
		 // equalsIgnoreCase accepts any casing of "setpwd"; a missing or different extra selects
		 // step one.
		 if ( str_signup_step != null && str_signup_step.equalsIgnoreCase("setpwd") )
		 {
			 getpass_step = GETPASS_STEP_SECOND;
			 initSecondStep(intent);
		 }
		 else
		 {
			 getpass_step = GETPASS_STEP_FIRST;
			 initFirstStep();
		 }
		 
		 // The model is created after the layout is set up, but it is only used from click
		 // handlers, which run later.
		 registerModel = new RegisterModelV2(this);
		 registerModel.addResponseListener(this);
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		
		// The page name includes the step number, so analytics records "GetPass0" or "GetPass1".
		MobclickAgent.onPageStart("GetPass"+getpass_step);
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		MobclickAgent.onPageEnd("GetPass"+getpass_step);
        MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy() {
		// Only step one creates the timer, so in step two it is null and the check skips it.
		if ( timer != null )
		{
			timer.cancel();
			timer = null;
		}
		// Drops countdown messages still queued so the handler does not update the button after
		// destroy.
		handler.removeMessages(100000);
		super.onDestroy();
	}
	
	private void initFirstStep()
	{
		setContentView(R.layout.a0_getpass);
		
		back = (ImageView)findViewById(R.id.getpass_back);
        back.setOnClickListener(this);
		
        getpass_next = (Button)findViewById(R.id.getpass_next);
        getpass_next.setOnClickListener(this);
        // Next stays disabled until both the mobile and the code fields are non-empty.
        getpass_next.setEnabled(false);
        getpass_next.setTextColor(Color.parseColor("#BDBDBD"));
        
        getpass_getcodebtn = (Button)findViewById(R.id.getpass_verifycode_send);
        getpass_getcodebtn.setOnClickListener(this);
        // The send-code button stays disabled until a mobile number has been typed.
        getpass_getcodebtn.setEnabled(false);
        getpass_getcodebtn.setTextColor(Color.parseColor("#BDBDBD"));
        getpass_mobile = (EditText)findViewById(R.id.getpass_mobile);
        getpass_verifycode = (EditText)findViewById(R.id.getpass_verifycode_code_edit);
        
        //输入手机和验证码后，才能点击下一步
        getpass_mobile.addTextChangedListener(new android.text.TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// A non-empty mobile enables the send-code button, and enables Next only when a
				// code is also present. An empty mobile disables both. When the code field is
				// empty, the code watcher below keeps Next disabled.
				if ( getpass_mobile.getText().toString().length() > 0 )
				{
					enableGetCodeBtn(true);
					if ( getpass_verifycode.getText().toString().length() > 0 )
					{
						enableNextBtn(true);
					}
				}
				else
				{
					enableGetCodeBtn(false);
					enableNextBtn(false);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
        getpass_verifycode.addTextChangedListener(new android.text.TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Next is enabled exactly when both fields hold at least one character, and is
				// re-checked on every edit of the code.
				if ( getpass_mobile.getText().toString().length() > 0 && getpass_verifycode.getText().toString().length() > 0 )
				{
					enableNextBtn(true);
				}
				else
				{
					enableNextBtn(false);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
        
        // The timer is a daemon timer that fires immediately and then every 1000 ms for the whole
        // step. Each tick is a no-op until isstart is set.
        timer = new Timer(true);
		timerTask = new WorkThread();
		timer.schedule(timerTask,0, 1000); 
	}
	
	
	private void initSecondStep(Intent intent)
	{
		setContentView(R.layout.a0_getpass_setpsw);
		
		// This is the number verified in step one and passed by the CheckSmsCode success branch;
		// it is null if the extra is absent.
		mobile = intent.getStringExtra("mobile");
		
		back = (ImageView)findViewById(R.id.getpass_back);
        back.setOnClickListener(this);
        
        getpass_submit = (Button)findViewById(R.id.getpass_submit);
        getpass_submit.setOnClickListener(this);
        getpass_submit.setEnabled(false);
        getpass_submit.setTextColor(Color.parseColor("#BDBDBD"));
        getpass_password = (EditText)findViewById(R.id.getpass_password);
        
      //输入密码后，才能提交
        getpass_password.addTextChangedListener(new android.text.TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// This enables Submit on any non-empty text; the 6 to 20 length rule is enforced
				// only when Submit is tapped.
				if ( getpass_password.getText().toString().length() > 0 )
				{
					enableSubmitBtn(true);
				}
				else
				{
					enableSubmitBtn(false);
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
        
        getpass_password_toggle = (ToggleButton)findViewById(R.id.getpass_password_toggle);
        getpass_password_toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// When checked, the password is shown as plain text; when unchecked, it is masked
				// again.
				if ( isChecked )
				{
					getpass_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}
				else
				{
					getpass_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
		});
	}
	
	/**
	 * Each enable helper pairs the enabled state with the enabled or dimmed text colour, so the
	 * look always matches clickability.
	 */
	private void enableGetCodeBtn(boolean enable)
	{
		if ( enable )
		{
			getpass_getcodebtn.setEnabled(true);
			getpass_getcodebtn.setTextColor(Color.parseColor("#FFFFFF"));
		}
		else
		{
			getpass_getcodebtn.setEnabled(false);
			getpass_getcodebtn.setTextColor(Color.parseColor("#BDBDBD"));
		}
	}
	
	private void enableNextBtn(boolean enable)
	{
		if ( enable )
		{
			getpass_next.setEnabled(true);
			getpass_next.setTextColor(Color.parseColor("#FFFFFF"));
		}
		else
		{
			getpass_next.setEnabled(false);
			getpass_next.setTextColor(Color.parseColor("#BDBDBD"));
		}
	}
	
	private void enableSubmitBtn(boolean enable)
	{
		if ( enable )
		{
			getpass_submit.setEnabled(true);
			getpass_submit.setTextColor(Color.parseColor("#FFFFFF"));
		}
		else
		{
			getpass_submit.setEnabled(false);
			getpass_submit.setTextColor(Color.parseColor("#BDBDBD"));
		}
	}
	
	
	
    @Override
    public void onClick(View v)
    {
    	String m;
    	String code;
    	String password;
    	EditText et;
    	ToastView toast;
        // Only views from the current step's layout have listeners, so each case can use that
        // step's fields without null checks.
        switch (v.getId())
        {
            case R.id.getpass_back : //返回
            	finish();
            	CloseKeyBoard();
                break;

            case R.id.getpass_verifycode_send://发送验证码
            	et=(EditText) findViewById(R.id.getpass_mobile);
            	m=et.getText().toString();
            	// A badly formatted number shows a toast and skips the request, so no SMS is sent.
            	if(!TextUtil.IsMobileNumber(m))
            	{
        			 toast = new ToastView(this, "手机号码格式错误!");
			         toast.setGravity(Gravity.CENTER, 0, 0);
			         toast.show();
        			break;
            	}
            	// The "forget" purpose tags this code request; the reply reaches the SendSmsCode
            	// branch of OnMessageResponse.
            	registerModel.SendCode(m, "forget");
            	break;
            	
            case R.id.getpass_next://提交下一步
            	// The trimmed number is stored so the CheckSmsCode success branch can hand it to
            	// step two.
            	mobile = getpass_mobile.getText().toString().trim();
            	code = getpass_verifycode.getText().toString().trim();
            	registerModel.CheckSms(mobile, code, "forget");
            	CloseKeyBoard();
            	break;
            case R.id.getpass_submit:
            	password = getpass_password.getText().toString();
            	// Accepted lengths are 6 to 20 inclusive: for example, 5 characters and 21
            	// characters are rejected, while 6 and 20 pass.
            	if ( password.length() < 6 )
            	{
            		toast = new ToastView(this, getString(R.string.password_too_short));
			         toast.setGravity(Gravity.CENTER, 0, 0);
			         toast.show();
			         break;
            	}
            	if ( password.length() > 20 )
            	{
            		 toast = new ToastView(this, getString(R.string.password_too_long));
			         toast.setGravity(Gravity.CENTER, 0, 0);
			         toast.show();
			         break;
            	}
            	registerModel.ForgetPasword(mobile, password);
            	CloseKeyBoard();
            	break;
        }
    }
    
    //关闭软键盘
    public void CloseKeyBoard()
    {
    	InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
    	// Only the current step's fields are non-null, so each case touches just those.
    	switch ( this.getpass_step )
    	{
    	case GETPASS_STEP_FIRST:
    		 this.getpass_mobile.clearFocus();
    		 this.getpass_verifycode.clearFocus();
    		 imm.hideSoftInputFromWindow(this.getpass_mobile.getWindowToken(), 0);
    		 imm.hideSoftInputFromWindow(this.getpass_verifycode.getWindowToken(), 0);
    		break;
    	case GETPASS_STEP_SECOND:
    		this.getpass_password.clearFocus();
    		imm.hideSoftInputFromWindow(this.getpass_password.getWindowToken(), 0);
    		break;
    	}
    }
    
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		ToastView toast;
		// Each branch reads status.succeed: 0 shows the server's error_desc, 1 advances, and any
		// other value does nothing. A reply without "status" throws JSONException.
		if(url.startsWith(Constants.getServiceHostForV2()+"/User/SendSmsCode"))
		{
			if(jo.getJSONObject("status").getInt("succeed")==0)
			{
	        	 toast = new ToastView(this, jo.getJSONObject("status").getString("error_desc"));
			     toast.setGravity(Gravity.CENTER, 0, 0);
			     toast.show();
			}
			else if(jo.getJSONObject("status").getInt("succeed")==1)
			{
				 // The button stays disabled, and setting isstart lets the next timer tick replace
				 // this text with the resend countdown.
				 getpass_getcodebtn.setText(getString(R.string.register_verifycode_send_success));
				 getpass_getcodebtn.setEnabled(false);
	             getpass_getcodebtn.setTextColor(Color.parseColor("#BDBDBD"));
	             isstart=true;
			}
		}
		if(url.startsWith(Constants.getServiceHostForV2()+"/User/CheckSmsCode"))
		{
			if(jo.getJSONObject("status").getInt("succeed")==0)
			{
	        	 toast = new ToastView(this, jo.getJSONObject("status").getString("error_desc"));
			     toast.setGravity(Gravity.CENTER, 0, 0);
			     toast.show();
			}
			else if(jo.getJSONObject("status").getInt("succeed")==1)
			{
				// Step one stays on the stack so that its onActivityResult can close it after step
				// two.
				Intent intent = new Intent(this, A0_Get_pass.class);
				intent.putExtra("step", "setpwd");
				intent.putExtra("mobile", mobile);
				startActivityForResult(intent, REQUEST_SETPASSWORD);
			}
		}
		if(url.startsWith(Constants.getServiceHostForV2()+"/User/SetNewPassword"))
		{
			if(jo.getJSONObject("status").getInt("succeed")==0)
			{
	        	 toast = new ToastView(this, jo.getJSONObject("status").getString("error_desc"));
			     toast.setGravity(Gravity.CENTER, 0, 0);
			     toast.show();
			}
			else if(jo.getJSONObject("status").getInt("succeed")==1)
			{
				toast = new ToastView(this, "重设密码成功");
			     toast.setGravity(Gravity.CENTER, 0, 0);
			     toast.show();
			     // RESULT_OK tells step one the reset finished, though step one finishes on any
			     // result code.
			     setResult(RESULT_OK);
			     finish();
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// The result code is not checked, so backing out of step two also closes step one.
		if ( requestCode == REQUEST_SETPASSWORD )
		{
			this.finish();
		}
	}
	/**
	 * Runs on the timer thread and does not touch views; it only posts message 100000 for the
	 * handler to handle on the main thread.
	 */
	private class WorkThread extends TimerTask {
	    //线程工作内容都在这里
		public void run() {
			if(isstart)
			{
				Message msg = new Message();
				msg.what = 100000;
				handler.sendMessage(msg);
			}
			 
		}
	}
	/**
	 * Created with the no-argument constructor during construction, so it is bound to the looper
	 * of the thread that built the activity.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 100000){
				// From 120, the first tick shows 119. On the tick where count falls to 0, it is
				// reset to 120, the button text and colour are restored, and isstart is cleared so
				// later ticks are ignored.
				count--;
				getpass_getcodebtn.setText(getString(R.string.register_verifycode_sendagain)+String.format("( %s )", count));
				if(count<=0){
					count=120;
					getpass_getcodebtn.setText(getString(R.string.register_verifycode_send));
					getpass_getcodebtn.setEnabled(true);
					getpass_getcodebtn.setTextColor(Color.parseColor("#FFFFFF"));
					isstart=false;
				}

			}
		}	
	};
}
