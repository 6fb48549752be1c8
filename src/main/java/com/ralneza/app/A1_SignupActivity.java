/*
 * Runs a four-screen mobile signup in which each screen is a separate instance of this same
 * activity, chosen in onCreate by the "step" extra. Step 1 checks the phone number, step 2 checks
 * an SMS code and runs a resend countdown, step 3 submits a password, and step 4 sets a nickname.
 * Each step calls RegisterModelV2, and the replies come back to OnMessageResponse, which matches
 * the URL prefix and launches the next step for a result, passing along the mobile number. When a
 * later step finishes, onActivityResult in each earlier instance finishes that instance in turn,
 * so one result travels back to the activity that opened signup.
 */
package com.ralneza.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.MyDialog;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.model.ConfigModel;
import com.braneza.ecmobile.model.RegisterModelV2;
import com.braneza.ecmobile.protocol.FIELD;
import com.braneza.ecmobile.protocol.SESSION;
import com.ralneza.util.SystemInfoUtil;
import com.ralneza.util.TextUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the buttons of every step and as the response listener of its
 * RegisterModelV2, so every server reply for this instance arrives in OnMessageResponse.
 */
public class A1_SignupActivity extends BaseActivity implements View.OnClickListener, BusinessResponse {

	private ImageView back;
	private EditText email;

	private EditText password;

	private EditText passwordRepeat;

	private String mail;

	private String passwordStr;

	private String passwordRepeatStr;

	private EditText user_name;

	private String user_name_str;

	private Button showpwd;

	private Button register;

	private EditText userName;

	private String name;

	private RegisterModelV2 registerModel;

	private ArrayList<String> items = new ArrayList<>();
	private ArrayList<FIELD> fields = new ArrayList<>();
	private boolean flag = true;

	/**
	 * Opened in onCreate on the private "userInfo" file and written only when a doRegister reply
	 * succeeds, storing uid and an empty sid.
	 */
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	private MyDialog mDialog;

	/**
	 * Selects which screen this instance shows. It is set once in onCreate and then read by
	 * OnBack, enableNextButton, CloseKeyBoard and the analytics page name.
	 */
	private static final int REGISTER_STEP_FIRST = 0;
	private static final int REGISTER_STEP_SECOND = 1;
	private static final int REGISTER_STEP_THIRD = 2;
	private static final int REGISTER_STEP_FOURTH = 3;

	/**
	 * Request codes used when this instance launches the next step. onActivityResult finishes this
	 * instance for any of them.
	 */
	private static final int REQUEST_VERIFYCODE = 1000;
	private static final int REQUEST_SETPSW = 1001;
	private static final int REQUEST_USERNAME = 1002;

	public static Map<Integer, EditText> edit;

	Resources resource;

	private int register_step = REGISTER_STEP_FIRST;

	/**
	 * Taken from the input field in step 1 and from the "mobile" extra in steps 2 and 3, then
	 * passed to each model call and forwarded to the next step. Step 4 is launched without it.
	 */
	private String register_mobile_number;
	private LinearLayout register_mobile_agree;
	private ImageView register_mobile_agree_check;
	private TextView register_mobile_agreement;
	private TextView register_mobile_contactservice;
	private EditText register_mobile_mobilenumber;
	private Button register_mobile_next;

	private TextView register_verifycode_instruction;
	private Button register_verifycode_next;
	private EditText register_verifycode_edit;
	private Button register_verifycode_send;
	private TextView register_verifycode_contactservice;

	private EditText register_setpsw_edit;
	private ToggleButton register_setpsw_toggle;
	private Button register_setpsw_complete;
	private String register_setpsw_password;

	private Button register_username_submit;
	private Button register_username_skip;
	private EditText register_username_usernameEdit;

	private String smscode;

	/**
	 * Seconds left before resend is allowed. The handler lowers it by one per tick only while
	 * isTimerStart is true, and resets it to 120 when it reaches zero.
	 */
	private int secondsCounter = 120;
	private boolean isTimerStart = false;
	private Timer timer;

	/**
	 * Starts false, so the setRegisterAgreeChecked(true) call in step 1 counts as a change and
	 * sets the checkbox image.
	 */
	private boolean b_register_mobile_agree_checked;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		resource = getResources();

		Intent intent = getIntent();

		// The three tests are case-insensitive and independent. A missing extra or an unrecognised
		// value such as "done" leaves the step at REGISTER_STEP_FIRST.
		String str_signup_step = intent.getStringExtra("step");
		if (str_signup_step != null) {
			if (str_signup_step.equalsIgnoreCase("verifycode")) {
				register_step = REGISTER_STEP_SECOND;
			}
			if (str_signup_step.equalsIgnoreCase("setpwd")) {
				register_step = REGISTER_STEP_THIRD;
			}
			if (str_signup_step.equalsIgnoreCase("setusername")) {
				register_step = REGISTER_STEP_FOURTH;
			}
		} else {
			register_step = REGISTER_STEP_FIRST;
		}

		// Each init method calls setContentView, so the lookup of register_back below runs on
		// whichever layout was inflated. All four layouts therefore need a view with that id.
		switch (register_step) {
		case REGISTER_STEP_FIRST:
			initRegisterStepFirst(intent);
			break;
		case REGISTER_STEP_SECOND:
			initRegisterStepSecond(intent);
			break;
		case REGISTER_STEP_THIRD:
			initRegisterStepThird(intent);
			break;
		case REGISTER_STEP_FOURTH:
			initRegisterStepFourth(intent);
			break;
		default:
			break;
		}

		back = (ImageView) findViewById(R.id.register_back);
		back.setOnClickListener(this);

		// Registering this activity as listener is what routes the model's replies into
		// OnMessageResponse.
		registerModel = new RegisterModelV2(this);
		registerModel.addResponseListener(this);

		shared = getSharedPreferences("userInfo",
				android.content.Context.MODE_PRIVATE);
		editor = shared.edit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name carries the step index. For example, the set-password screen
		// (REGISTER_STEP_THIRD, value 2) is reported as "SignUp2".
		MobclickAgent.onPageStart("SignUp" + register_step);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SignUp" + register_step);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Stops the daemon timer and drops any tick messages already queued, so the handler does
		// not update the resend button after the activity is gone.
		if ( timer != null )
		{
			timer.cancel();
			timer = null;
		}
		handler.removeMessages(100000);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through OnBack so that each step sets its own result code before
		// finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			OnBack();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Intent intent = new Intent();
		switch (requestCode) {
		case REQUEST_VERIFYCODE:
			setResult(resultCode, intent);
			finish();
			break;
		case REQUEST_SETPSW:
			setResult(resultCode, intent);
			finish();
			break;
		case REQUEST_USERNAME:
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Steps 1 to 3 report RESULT_CANCELED. Step 4 is launched only after a successful doRegister
	 * reply, so leaving it, whether by back or by skip, reports RESULT_OK.
	 */
	protected void OnBack() {
		Intent intent = new Intent();
		switch (register_step) {
		case REGISTER_STEP_FIRST:
			setResult(RESULT_CANCELED, intent);
			finish();
			CloseKeyBoard();
			break;
		case REGISTER_STEP_SECOND:
			setResult(RESULT_CANCELED, intent);
			finish();
			CloseKeyBoard();
			break;
		case REGISTER_STEP_THIRD:
			setResult(RESULT_CANCELED, intent);
			finish();
			CloseKeyBoard();
			break;
		case REGISTER_STEP_FOURTH:
			setResult(RESULT_OK, intent);
			finish();
			CloseKeyBoard();
			break;
		default:
			break;
		}
	}

	/**
	 * Does nothing when the state is unchanged. Checking the box enables Next only if a number has
	 * been typed, and unchecking it always disables Next.
	 */
	private void setRegisterAgreeChecked(boolean bChecked) {
		if (bChecked != b_register_mobile_agree_checked) {
			b_register_mobile_agree_checked = bChecked;
			if (b_register_mobile_agree_checked == true) {
				register_mobile_agree_check
						.setImageResource(R.drawable.check_selected);
				if (register_mobile_mobilenumber.getText().toString().length() > 0) {
					enableNextButton(true);
				}
			} else {
				register_mobile_agree_check
						.setImageResource(R.drawable.check_unselected);
				enableNextButton(false);
			}
		}
	}

	private boolean getRegisterAgreeChecked() {
		return b_register_mobile_agree_checked;
	}

	/**
	 * Acts only in steps 1 and 2, where the Next buttons exist. Steps 3 and 4 toggle their buttons
	 * directly in their own text watchers. White text marks the enabled state and grey the
	 * disabled one.
	 */
	private void enableNextButton(boolean enabled) {
		switch (register_step) {
		case REGISTER_STEP_FIRST:
			if (enabled) {
				register_mobile_next.setEnabled(true);
				register_mobile_next.setTextColor(Color.parseColor("#FFFFFF"));
			} else {
				register_mobile_next.setEnabled(false);
				register_mobile_next.setTextColor(Color.parseColor("#BDBDBD"));
			}
			break;
		case REGISTER_STEP_SECOND:
			if (enabled) {
				register_verifycode_next.setEnabled(true);
				register_verifycode_next.setTextColor(Color
						.parseColor("#FFFFFF"));
			} else {
				register_verifycode_next.setEnabled(false);
				register_verifycode_next.setTextColor(Color
						.parseColor("#BDBDBD"));
			}
			break;
		default:
			break;
		}
	}

	private void initRegisterStepFirst(Intent intent) {
		this.setContentView(R.layout.a1_signup_mobile);

		// The Next button must be found before enableNextButton and setRegisterAgreeChecked run,
		// because both touch register_mobile_next.
		register_mobile_next = (Button) findViewById(R.id.signup_mobile_next);
		register_mobile_next.setOnClickListener(this);
		enableNextButton(false);

		register_mobile_mobilenumber = (EditText) findViewById(R.id.signup_mobile_mobilenumer);
		// Next ends up enabled only when the agreement is checked and the field is not empty.
		// While the agreement is unchecked, typing leaves the button as it is.
		register_mobile_mobilenumber.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (getRegisterAgreeChecked()) {
					if (register_mobile_mobilenumber.getText().toString()
							.length() > 0) {
						enableNextButton(true);
					} else {
						enableNextButton(false);
					}
				}
				if (getRegisterAgreeChecked() && register_mobile_mobilenumber.getText().toString().length() > 0) {
					enableNextButton(true);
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

		register_mobile_agree = (LinearLayout) findViewById(R.id.signup_mobile_agree);
		register_mobile_agree.setOnClickListener(this);
		register_mobile_agree_check = (ImageView) findViewById(R.id.signup_mobile_agree_check);
		// The check image view is looked up on the line above because this call sets its drawable.
		setRegisterAgreeChecked(true);
		register_mobile_agreement = (TextView) findViewById(R.id.signup_mobile_agreement);
		register_mobile_contactservice = (TextView) findViewById(R.id.signup_mobile_contactservice);
		// setFlags replaces the whole paint flag set, so anti-aliasing is switched back on in the
		// next line.
		register_mobile_contactservice.getPaint().setFlags(
				Paint.UNDERLINE_TEXT_FLAG);
		register_mobile_contactservice.getPaint().setAntiAlias(true);
		register_mobile_contactservice.setOnClickListener(this);
	}

	private void initRegisterStepSecond(Intent intent) {
		this.setContentView(R.layout.a1_signup_verifycode);

		register_mobile_number = intent.getStringExtra("mobile");
		register_verifycode_instruction = (TextView) findViewById(R.id.signup_verifycode_instruction);
		// Inserts the mobile number passed in the extra into the instruction string resource.
		register_verifycode_instruction.setText(String.format(
				getString(R.string.register_verifycode_info),
				register_mobile_number));
		register_verifycode_next = (Button) findViewById(R.id.signup_verifycode_next);
		register_verifycode_next.setOnClickListener(this);
		enableNextButton(false);
		register_verifycode_edit = (EditText) findViewById(R.id.signup_verifycode_code_edit);
		register_verifycode_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (register_verifycode_edit.getText().toString().length() > 0) {
					enableNextButton(true);
				} else {
					enableNextButton(false);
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
		register_verifycode_send = (Button) findViewById(R.id.signup_verifycode_send);
		register_verifycode_send.setOnClickListener(this);
		register_verifycode_send
				.setText(getString(R.string.register_verifycode_sendagain));
		// The resend button starts disabled and isTimerStart starts true, so the countdown begins
		// as soon as the timer fires.
		register_verifycode_send.setEnabled(false);
		register_verifycode_send.setTextColor(Color.parseColor("#BDBDBD"));
		isTimerStart = true;
		register_verifycode_contactservice = (TextView) findViewById(R.id.signup_verifycode_contactservice);
		register_verifycode_contactservice.getPaint().setFlags(
				Paint.UNDERLINE_TEXT_FLAG);
		register_verifycode_contactservice.getPaint().setAntiAlias(true);
		register_verifycode_contactservice.setOnClickListener(this);

		// ticks once a second to drive the resend countdown
		timer = new Timer(true);
		// Runs on the timer's background thread, so it only posts message 100000 to the handler,
		// which updates the button on the thread the handler was created on. With no delay and a
		// one-second period, the first tick takes the counter from 120 to 119 straight away.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 100000;
				handler.sendMessage(message);
			}
		}, 0, 1000);
	}

	private void initRegisterStepThird(Intent intent) {
		this.setContentView(R.layout.a1_signup_setpsw);

		register_mobile_number = intent.getStringExtra("mobile");
		register_setpsw_edit = (EditText) findViewById(R.id.signup_setpsw_password);
		// The watcher refers to register_setpsw_complete, which is assigned a few lines below.
		// Text changes arrive from user input after setup, so the button is set by then.
		register_setpsw_edit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (register_setpsw_edit.getText().length() > 0) {
					register_setpsw_complete.setEnabled(true);
					register_setpsw_complete.setTextColor(Color
							.parseColor("#FFFFFF"));
				} else {
					register_setpsw_complete.setEnabled(false);
					register_setpsw_complete.setTextColor(Color
							.parseColor("#BDBDBD"));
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
		register_setpsw_complete = (Button) findViewById(R.id.signup_setpsw_completed);
		register_setpsw_complete.setOnClickListener(this);
		register_setpsw_complete.setEnabled(false);
		register_setpsw_complete.setTextColor(Color.parseColor("#BDBDBD"));
		register_setpsw_toggle = (ToggleButton) findViewById(R.id.signup_setpsw_toggle);
		register_setpsw_toggle
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// When checked, the password field shows plain text; when unchecked, it
						// masks the characters again.
						if (isChecked) {
							register_setpsw_edit
									.setTransformationMethod(HideReturnsTransformationMethod
											.getInstance());
						} else {
							register_setpsw_edit
									.setTransformationMethod(PasswordTransformationMethod
											.getInstance());
						}
					}
				});
	}

	private void initRegisterStepFourth(Intent intent) {
		this.setContentView(R.layout.a1_signup_username);

		register_username_submit = (Button) findViewById(R.id.signup_username_submit);
		register_username_submit.setOnClickListener(this);
		register_username_submit.setEnabled(false);
		register_username_submit.setTextColor(Color.parseColor("#BDBDBD"));
		register_username_usernameEdit = (EditText) findViewById(R.id.signup_username_username);
		// Submit is enabled only while the field has text. Skip stays available at all times.
		register_username_usernameEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (register_username_usernameEdit.getText().length() > 0) {
					register_username_submit.setEnabled(true);
					register_username_submit.setTextColor(Color
							.parseColor("#FFFFFF"));
				} else {
					register_username_submit.setEnabled(false);
					register_username_submit.setTextColor(Color
							.parseColor("#BDBDBD"));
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
		register_username_skip = (Button) findViewById(R.id.signup_username_skip);
		register_username_skip.setOnClickListener(this);
	}

	/**
	 * Returns silently when the config or its service_phone is null. Otherwise it shows a confirm
	 * dialog whose positive button dials the number read from the config at the time of the click.
	 */
	private void callCustomeService() {
		String call = getBaseContext().getResources().getString(
				R.string.call_or_not);
		if (ConfigModel.getInstance(this).config == null) {
			return;
		}
		if (ConfigModel.getInstance(this).config.service_phone != null) {
			mDialog = new MyDialog(this, call,
					ConfigModel.getInstance(this).config.service_phone);
			mDialog.show();
			mDialog.positive.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mDialog.dismiss();
					Intent intent = new Intent(Intent.ACTION_CALL, Uri
							.parse("tel:"
									+ ConfigModel
											.getInstance(
													A1_SignupActivity.this).config.service_phone));
					startActivity(intent);
				}

			});
			mDialog.negative.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mDialog.dismiss();
				}

			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_back:
			OnBack();
			break;

		case R.id.signup_mobile_agree:
			setRegisterAgreeChecked(!getRegisterAgreeChecked());
			break;
		case R.id.signup_mobile_next:
			// The number is trimmed before it is checked and forwarded. The IMEI check comes
			// first: a null or empty IMEI shows a toast and stops, then a failed
			// TextUtil.IsMobileNumber check stops with its own toast. Only after both pass is
			// CheckMobile sent, and moving on waits for its reply.
			register_mobile_number = register_mobile_mobilenumber.getText()
					.toString().trim();
			String strIMEI = SystemInfoUtil.getIMEI(this);
			if (strIMEI == null) {
				ToastView toast = new ToastView(this, "获取设备信息IMEI号失败，请允许APP拥有该权限，否则某些功能无法正常使用!");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				break;
			}
			if (strIMEI.length() == 0) {
				ToastView toast = new ToastView(this, "获取设备信息IMEI号失败，请允许APP拥有该权限，否则某些功能无法正常使用!");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				break;
			}
			/* 获取设置信息IMEI结束 */
			if (!TextUtil.IsMobileNumber(register_mobile_number)) {
				ToastView toast = new ToastView(this, "手机号码格式错误!");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				break;
			}
			registerModel.CheckMobile(register_mobile_number);
			CloseKeyBoard();
			break;
		case R.id.signup_mobile_contactservice:
		case R.id.signup_verifycode_contactservice:
			callCustomeService();
			break;

		case R.id.signup_verifycode_next:
			// The code is only trimmed, not checked locally, so input made of spaces is sent as an
			// empty string.
			String smscode = register_verifycode_edit.getText().toString().trim();
			registerModel.CheckSms(register_mobile_number, smscode, "reg");
			CloseKeyBoard();
			break;
		case R.id.signup_verifycode_send:
			// A successful reply in step 2 disables the button again and restarts the countdown in
			// OnMessageResponse.
			registerModel.SendCode(register_mobile_number, "reg");
			break;

		case R.id.signup_setpsw_completed:
			register_setpsw_password = register_setpsw_edit.getText()
					.toString().trim();
			// Accepts 6 to 20 characters after trimming. For example, "abc12" (5 characters) is
			// rejected as too short and a 21-character entry as too long, each with a toast and no
			// request.
			if (register_setpsw_password.length() < 6) {
				ToastView toast = new ToastView(this,
						resource.getString(R.string.password_too_short));
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				break;
			}
			if (register_setpsw_password.length() > 20) {
				ToastView toast = new ToastView(this,
						resource.getString(R.string.password_too_long));
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				break;
			}
			registerModel.CheckPassword(register_mobile_number,
					register_setpsw_password);
			CloseKeyBoard();
			break;

		case R.id.signup_username_submit:
			// The uid comes from the SESSION singleton, which the step 3 instance filled on a
			// successful doRegister reply. A name of only spaces trims to empty and is handled
			// like skip.
			String username = register_username_usernameEdit.getText().toString().trim();
			if (username.length() > 0) {
				registerModel.OrganizingData(SESSION.getInstance().uid, username);
			} else {
				CloseKeyBoard();
				OnBack();
			}
			break;

		case R.id.signup_username_skip:
			OnBack();
			break;
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Replies are matched by URL prefix on the V2 service host. A succeed of 0 shows
		// error_desc, a succeed of 1 moves the flow on, and any other value does nothing. A reply
		// without a "status" object throws JSONException to the caller.
		if (url.startsWith(Constants.getServiceHostForV2()
				+ "/User/CheckMobile")) {
			if (jo.getJSONObject("status").getInt("succeed") == 0) {
				ToastView toast = new ToastView(this, jo.getJSONObject("status")
						.getString("error_desc"));
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else if (jo.getJSONObject("status").getInt("succeed") == 1) {
				Intent intent = new Intent(this, A1_SignupActivity.class);
				intent.putExtra("step", "verifycode");
				intent.putExtra("mobile", register_mobile_number);
				startActivityForResult(intent, REQUEST_VERIFYCODE);
			}
		} else if (url.startsWith(Constants.getServiceHostForV2()
				+ "/User/SendSmsCode")) {
			if (jo.getJSONObject("status").getInt("succeed") == 0) {
				ToastView toast = new ToastView(this, jo.getJSONObject("status")
						.getString("error_desc"));
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else if (jo.getJSONObject("status").getInt("succeed") == 1) {
				// The outcome depends on the screen. From step 1 it opens the verify-code step. In
				// step 2 it locks resend and sets isTimerStart, and because the counter was reset
				// to 120 when it last reached zero, the new countdown starts at 120.
				if (register_step == REGISTER_STEP_FIRST) {
					Intent intent = new Intent(this, A1_SignupActivity.class);
					intent.putExtra("step", "verifycode");
					intent.putExtra("mobile", register_mobile_number);
					startActivityForResult(intent, REQUEST_VERIFYCODE);
				}
				if (register_step == REGISTER_STEP_SECOND) {
					register_verifycode_send
							.setText(getString(R.string.register_verifycode_send_success));
					register_verifycode_send.setEnabled(false);
					register_verifycode_send.setTextColor(Color
							.parseColor("#BDBDBD"));
					isTimerStart = true;
				}
			}
		} else if (url.startsWith(Constants.getServiceHostForV2()
				+ "/User/CheckSmsCode")) {
			if (jo.getJSONObject("status").getInt("succeed") == 0) {
				ToastView toast = new ToastView(this, jo.getJSONObject("status")
						.getString("error_desc"));
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else if (jo.getJSONObject("status").getInt("succeed") == 1) {
				Intent intent = new Intent(this, A1_SignupActivity.class);
				intent.putExtra("step", "setpwd");
				intent.putExtra("mobile", register_mobile_number);
				startActivityForResult(intent, REQUEST_SETPSW);
			}
		} else if (url.startsWith(Constants.getServiceHostForV2()
				+ "/User/doRegister")) {
			if (jo.getJSONObject("status").getInt("succeed") == 0) {
				ToastView toast = new ToastView(this, jo.getJSONObject("status")
						.getString("error_desc"));
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else if (jo.getJSONObject("status").getInt("succeed") == 1) {
				/* 注册成功，注册uid与sid，在SESSION中设置本次登录成功的信息 */
				String uid = jo.getJSONObject("data").getString("uid");
				// The new uid is stored both in the in-memory SESSION, which step 4 reads, and in
				// the preferences, each with an empty sid.
				SESSION.getInstance().uid = uid;
				SESSION.getInstance().sid = "";
				editor.putString("uid", uid);
				editor.putString("sid", "");
				editor.commit();

				Intent intent = new Intent(this, A1_SignupActivity.class);
				intent.putExtra("step", "setusername");
				startActivityForResult(intent, REQUEST_USERNAME);
			}
		} else if (url.startsWith(Constants.getServiceHostForV2()
				+ "/User/SetNickName")) {
			if (jo.getJSONObject("status").getInt("succeed") == 0) {
				ToastView toast = new ToastView(this, jo.getJSONObject("status")
						.getString("error_desc"));
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else if (jo.getJSONObject("status").getInt("succeed") == 1) {
				// A successful nickname reply finishes step 4 with RESULT_OK, which sets off the
				// onActivityResult chain back through the earlier steps.
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}

	/**
	 * Hides the keyboard for the current step's input field only. The null checks are needed
	 * because the fields of the other steps are never inflated in this instance. Focus is cleared
	 * before the keyboard is hidden.
	 */
	public void CloseKeyBoard() {
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		switch (register_step) {
		case REGISTER_STEP_FIRST:
			if (register_mobile_mobilenumber != null) {
				register_mobile_mobilenumber.clearFocus();
				imm.hideSoftInputFromWindow(
						register_mobile_mobilenumber.getWindowToken(), 0);
			}
			break;
		case REGISTER_STEP_SECOND:
			if (register_verifycode_edit != null) {
				register_verifycode_edit.clearFocus();
				imm.hideSoftInputFromWindow(
						register_verifycode_edit.getWindowToken(), 0);
			}
			break;
		case REGISTER_STEP_THIRD:
			if (register_setpsw_edit != null) {
				register_setpsw_edit.clearFocus();
				imm.hideSoftInputFromWindow(
						register_setpsw_edit.getWindowToken(), 0);
			}
			break;
		case REGISTER_STEP_FOURTH:
			if (register_username_usernameEdit != null) {
				register_username_usernameEdit.clearFocus();
				imm.hideSoftInputFromWindow(
						register_username_usernameEdit.getWindowToken(), 0);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Handles tick 100000. While isTimerStart is false the timer keeps firing but the ticks are
	 * ignored. For example, after the counter reaches 0 and resets to 120, it stays at 120 until a
	 * resend succeeds.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100000:
				if (!isTimerStart) {
					break;
				}
				secondsCounter--;
				register_verifycode_send
						.setText(getString(R.string.register_verifycode_sendagain)
								+ String.format("( %s )", secondsCounter));
				// At zero the counter resets to 120, the button goes back to the plain send label,
				// is enabled and white again, and ticks are ignored from then on.
				if (secondsCounter <= 0) {
					secondsCounter = 120;
					register_verifycode_send
							.setText(getString(R.string.register_verifycode_send));
					register_verifycode_send.setEnabled(true);
					register_verifycode_send.setTextColor(Color
							.parseColor("#FFFFFF"));
					isTimerStart = false;
				}
				break;
			default:
				break;
			}
		}
	};
}
