/*
 * Drives the settings screen: profile and security entries, a foldable block of notification
 * toggles, the about page and logout. Each toggle's state lives in the "userInfo" shared
 * preferences, where showNotificationSetting reads it and onCheckedChanged writes it back at once.
 * The push block folds and unfolds through a ValueAnimator whose updates, received in
 * onAnimationUpdate, set the block's layout height. The account entries first pass through
 * checkSignStatus, which sends a logged-out user to the login screen. Logout asks for
 * confirmation, calls UserInfoModel.UserLogout, and on a successful response clears the session,
 * message and cart state before restarting the main activity.
 */
package com.ralneza.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.Event;
import com.braneza.ecmobile.model.CartInfoSingleton;
import com.braneza.ecmobile.model.UserInfoModel;
import com.braneza.ecmobile.protocol.Common.SESSIONv2;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.braneza.ecmobile.protocol.UserInfo.USER;
import com.ralneza.message.MsgCenterMgr;
import com.ralneza.ui.UIConfirmDialog;
import com.nineoldandroids.animation.ValueAnimator;
import com.qiyukf.unicorn.api.Unicorn;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class G0_SettingActivity extends BaseActivity implements View.OnClickListener,BusinessResponse,
		CompoundButton.OnCheckedChangeListener, ValueAnimator.AnimatorUpdateListener {

	// ****** 消息节点部分
	private LinearLayout settings_push_layout;
	/**
	 * Expanded height of the push block in pixels, computed from 214dp in onCreate and used as the
	 * end of the unfold animation.
	 */
	private int mHiddenViewMeasuredHeight;
	
	// 记录声音和推送设置
	private SharedPreferences shared;   
	/**
	 * Shared by every toggle handler; each change is committed right away, so no value waits for a
	 * later save.
	 */
	private SharedPreferences.Editor editor;  

	private ToggleButton settings_push_tone;
	private ToggleButton settings_push_moneychange;
	private ToggleButton settings_push_delivery;
	private ToggleButton settings_push_promotion;
	private ToggleButton settings_push_collection;
	private ToggleButton settings_push_notice;

	private LinearLayout settings_push_folder_button;
	private TextView	 settings_push_folder_button_text;

	// ****** 个人设置部分

	private LinearLayout settings_profile;
	private LinearLayout settings_securityaccount;
	private LinearLayout settings_loginpasswordmodify;
	private LinearLayout settings_securitycode;

	private LinearLayout settings_about;

	private LinearLayout settings_exitlogin;

	private UserInfoModel userInfoModel;
	
	
	@Override
	@SuppressLint("CommitPrefEdits")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.g0_setting);

		hideMsgButton();

		// 个人设置
		settings_profile = (LinearLayout) findViewById(R.id.setting_user_profile);
		settings_securityaccount = (LinearLayout) findViewById(R.id.setting_securityaccount);
		settings_loginpasswordmodify = (LinearLayout) findViewById(R.id.setting_password_config);
		settings_securitycode = (LinearLayout) findViewById(R.id.setting_securitycode_config);

		// 关于
		settings_about = (LinearLayout) findViewById(R.id.setting_about);

		// 退出登录
		settings_exitlogin = (LinearLayout) findViewById(R.id.settings_exitLogin);

		// 消息部分
		settings_push_tone = (ToggleButton) findViewById(R.id.setting_messagetone_button);
		settings_push_layout = (LinearLayout) findViewById(R.id.setting_push_layout);
		settings_push_moneychange = (ToggleButton) findViewById(R.id.setting_push_moneychange_button);
		settings_push_delivery = (ToggleButton) findViewById(R.id.setting_push_delivery_button);
		settings_push_promotion = (ToggleButton) findViewById(R.id.setting_push_promotion_button);
		settings_push_collection = (ToggleButton) findViewById(R.id.setting_push_collection_button);
		settings_push_notice = (ToggleButton) findViewById(R.id.setting_push_notice_button);

		settings_push_folder_button = (LinearLayout) findViewById(R.id.setting_push_folder_button);
		settings_push_folder_button_text = (TextView) findViewById(R.id.setting_push_folder_button_text);

		settings_profile.setOnClickListener(this);
		settings_securityaccount.setOnClickListener(this);
		settings_loginpasswordmodify.setOnClickListener(this);
		settings_securitycode.setOnClickListener(this);

		settings_push_tone.setOnCheckedChangeListener(this);
		settings_push_moneychange.setOnCheckedChangeListener(this);
		settings_push_delivery.setOnCheckedChangeListener(this);
		settings_push_promotion.setOnCheckedChangeListener(this);
		settings_push_collection.setOnCheckedChangeListener(this);
		settings_push_notice.setOnCheckedChangeListener(this);
		settings_push_folder_button.setOnClickListener(this);

		settings_about.setOnClickListener(this);

		settings_exitlogin.setOnClickListener(this);

		// Checked only once, when the screen is created, so the logout row matches the login state
		// at that moment.
		if (SESSIONv2.getInstance(this).isLogon())
		{
			settings_exitlogin.setVisibility(View.VISIBLE);
		}
        else
        {
            settings_exitlogin.setVisibility(View.GONE);
        }

		// This activity listens to the model so that the logout response arrives in
		// OnMessageResponse.
		if (userInfoModel == null) {
			userInfoModel = new UserInfoModel(this);
			userInfoModel.addResponseListener(this);
		}
		
		// Mode 0 is Context.MODE_PRIVATE; these are the same "userInfo" preferences whose
		// notification keys the toggles edit.
		shared = getSharedPreferences("userInfo", 0);
		editor = shared.edit();   

		// Must run after shared and editor are set. The toggle listeners are already registered,
		// so each setChecked that changes a state calls onCheckedChanged, which writes the same
		// value back through editor.
		showNotificationSetting();

		// 推送设置区域展开后的高度 (214dp)
		float scale = getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: at density 2.0 it gives
		// 428.5, stored as 428; at 1.5 it gives 321.5, stored as 321.
		mHiddenViewMeasuredHeight = (int) (214 * scale + 0.5);

	}

	// 设置所有按钮状态
	private void showNotificationSetting(){

		// Every notification option counts as on until the user has turned it off.
		boolean sound = shared.getBoolean("notification_sound", true);  
		boolean money = shared.getBoolean("notification_money", true);  
		boolean delivery = shared.getBoolean("notification_delivery", true);  
		boolean promotion = shared.getBoolean("notification_promotion", true);  
		boolean collection = shared.getBoolean("notification_collection", true);  
		boolean notice = shared.getBoolean("notification_notice", true);  

		if(sound)
			settings_push_tone.setChecked(true);
		else
			settings_push_tone.setChecked(false);

		if(money)
			settings_push_moneychange.setChecked(true);
		else
			settings_push_moneychange.setChecked(false);

		if(delivery)
			settings_push_delivery.setChecked(true);
		else
			settings_push_delivery.setChecked(false);

		if(promotion)
			settings_push_promotion.setChecked(true);
		else
			settings_push_promotion.setChecked(false);

		if(collection)
			settings_push_collection.setChecked(true);
		else
			settings_push_collection.setChecked(false);

		if(notice)
			settings_push_notice.setChecked(true);
		else
			settings_push_notice.setChecked(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_user_profile:
			// Each account entry opens its screen only for a logged-in user; otherwise
			// checkSignStatus has already started the login screen.
			if (checkSignStatus()) {
				
				goUserProfile();
			}
			break;
		case R.id.setting_securityaccount:
			if (checkSignStatus())
			{
				goSecruityAccount();
			}
			break;
		case R.id.setting_password_config:
			if (checkSignStatus())
            {
				
                goPasswordConfig();
            }
			break;
		case R.id.setting_securitycode_config:
			if (checkSignStatus())
            {
				
                goSecurityCodeConfig();
            }
			break;
		case R.id.setting_push_folder_button:
			goPushFolder();
			break;
		case R.id.setting_about:
			goAboutPage();
			break;
		case R.id.settings_exitLogin:
			ExitLogin();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Returns true when the session is logged on. Otherwise it opens the login screen sliding up
	 * from the bottom and returns false, so the caller does not navigate.
	 */
	private boolean checkSignStatus() {
		
		boolean ret = false;
		if (SESSIONv2.getInstance(this).isLogon()) {
			ret = true;
		} else {
			Intent intent = new Intent(this, A2_LoginActivity.class);
			startActivity(intent);
			//从底部向上弹出效果
			overridePendingTransition(R.anim.anim_push_buttom_in, R.anim.anim_push_buttom_out);
		}
		return ret;
	}
	
	private void goUserProfile() {
	
		Intent intent = new Intent(this, E14_ProfileInfo_Activity.class);
		startActivity(intent);
	}
	
	private void goSecruityAccount() {
		
		Intent intent = new Intent(this, M19_WareHouse_Center_ReceiptAccountActivity.class);
		intent.putExtra("is_warehouse", false);
		startActivity(intent);
	}
	
	private void goPasswordConfig() {
		
		Intent intent = new Intent(this, A7_ModifyLoginPasswordActivity.class);
		startActivity(intent);
	}
	
	private void goSecurityCodeConfig() {
		
		// Reached only after checkSignStatus has passed, so a logged-in session is expected here.
		USER profile = SESSIONv2.getInstance(this).getLogonUserInfoData();

		// Both branches start the same mobile-check screen followed by the set-code screen. The
		// only difference is is_set_secruitycode, false when the status is 1 and true for any
		// other status.
		if (1 == profile.safety_password_set_status) {

			ArrayList<String> checkActivityList = new ArrayList<String>();
			checkActivityList.add(M33_WareHouse_CheckMobileActivity.class.getName());
			checkActivityList.add(M32_WareHouse_SetSecurityCodeActivity.class.getName());
			
			Bundle data = new Bundle();
			data.putStringArrayList("check_guide", checkActivityList);
			data.putInt("type", 1);
			data.putBoolean("is_warehouse", false);
			data.putBoolean("is_set_secruitycode", false);

			Intent intent = new Intent(this, M33_WareHouse_CheckMobileActivity.class);
			intent.putExtras(data);
			startActivity(intent);

		} else {

			ArrayList<String> checkActivityList = new ArrayList<String>();
			checkActivityList.add(M33_WareHouse_CheckMobileActivity.class.getName());
			checkActivityList.add(M32_WareHouse_SetSecurityCodeActivity.class.getName());
			
			Bundle data = new Bundle();
			data.putStringArrayList("check_guide", checkActivityList);
			data.putInt("type", 1);
			data.putBoolean("is_warehouse", false);
			data.putBoolean("is_set_secruitycode", true);

			Intent intent = new Intent(this, M33_WareHouse_CheckMobileActivity.class);
			intent.putExtras(data);
			startActivity(intent);
		}
	}
	private void goPushFolder() {

		// A height above zero means the block is open, so it animates from the full height down to
		// 0 and the label becomes the show text; otherwise it animates from 0 up to the full
		// height and the label becomes the hide text.
		if (settings_push_layout.getHeight() > 0) {
			ValueAnimator va = ValueAnimator.ofInt(mHiddenViewMeasuredHeight, 0);
			va.addUpdateListener(this);
			va.start();
			settings_push_folder_button_text.setText(getString(R.string.settings_application_push_show));

		} else {
			ValueAnimator va = ValueAnimator.ofInt(0, mHiddenViewMeasuredHeight);
			va.addUpdateListener(this);
			va.start();
			settings_push_folder_button_text.setText(getString(R.string.settings_application_push_hide));
		}
	}
	
	private void goAboutPage() {
	
		Intent intent = new Intent(this, G3_AboutActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Logout starts only after the user confirms the dialog. The result arrives asynchronously in
	 * OnMessageResponse.
	 */
	private void ExitLogin() {
		String exiten = getBaseContext().getResources().getString(R.string.ensure_exit);
		UIConfirmDialog uiConfirmDialog = new UIConfirmDialog(this, exiten, new UIConfirmDialog.MyConfirmDialogCallbackListener() {
			@Override
			public void OnConfirmDialogCallback(boolean bOK) {
				if (bOK) {
					if (userInfoModel != null)
						userInfoModel.UserLogout();
				}
			}
		});
		uiConfirmDialog.show();
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		
		// Only the logout endpoint is handled; the "status" object of the reply decides between
		// success and an error toast.
		if (url.startsWith(Constants.getServiceHostForV2() + "/V2User/UserLogout")) {
			
			STATUS reStatus = new STATUS();

			reStatus.fromJson(jo.optJSONObject("status"));
			// On success the session, the message-center new-message data, the cart count and the
			// Unicorn login are cleared. The cart-change event is posted so other screens can
			// refresh their badges.
			if (reStatus.succeed == 1)
			{
				SESSIONv2.getInstance(this).clearLoginInfo();

				// 清除消息中心模块数据
				MsgCenterMgr.getInstance(this).resetNewMsgData();

				// 重置购物车相关
				CartInfoSingleton.getInstance().setCartGoodsNumber(0);
				EventBus.getDefault().post(new Event.ShopCartNumberChangeEvent());

				// Unicorn SDK注销
				Unicorn.logout();

				// CLEAR_TOP with CLEAR_TASK drops the whole back stack, so the user cannot return
				// to screens of the logged-out account; IndexPage asks the main activity for its
				// index page.
				Intent intent = new Intent(this, RalnezaMainActivity.class);
				intent.putExtra("IndexPage", true);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finish();
			}
			else
			{
				// On failure the server's error_desc is shown as a centred toast and the user
				// stays logged in.
				ToastView toast = new ToastView(getApplicationContext(), reStatus.error_desc);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}

	@Override
	public String getTitleText() {

		return getString(R.string.settings_name);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		switch (buttonView.getId()) {
		case R.id.setting_messagetone_button:
			// Each case stores the new checked state under the key that showNotificationSetting
			// reads, so the toggles show it again the next time the screen opens.
			editor.putBoolean("notification_sound", isChecked);
			editor.commit();
			break;
		case R.id.setting_push_moneychange_button:
			editor.putBoolean("notification_money", isChecked);
			editor.commit();
			break;
		case R.id.setting_push_delivery_button:
			editor.putBoolean("notification_delivery", isChecked);
			editor.commit();
			break;
		case R.id.setting_push_promotion_button:
			editor.putBoolean("notification_promotion", isChecked);
			editor.commit();
			break;
		case R.id.setting_push_collection_button:
			editor.putBoolean("notification_collection", isChecked);
			editor.commit();
			break;
		case R.id.setting_push_notice_button:
			editor.putBoolean("notification_notice", isChecked);
			editor.commit();
			break;

		default:
			break;
		}

	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// Called on every animation frame; setting the layout height each time is what makes the
		// push block grow or shrink.
		int val = (Integer) animation.getAnimatedValue();
		ViewGroup.LayoutParams layoutParams = settings_push_layout.getLayoutParams();
		layoutParams.height = val;
		settings_push_layout.setLayoutParams(layoutParams);
	}
}
