/*
 * Shows the user's receipt account, or an add entry when none exists, and starts the verification
 * chain that creates or changes it. onCreate uses mIsWareHouse to pick which flag says whether an
 * account exists: the warehouse config model or the session user's safe_account_set_status. With
 * an account, it requests the info from WareHouseCenterModel and keeps both layouts hidden until
 * OnMessageResponse stores the reply in mData and DisplayData shows it. Taps open the first page
 * of a chain of activity class names. When a later page posts
 * WareHouseSecurityAccountSetSuccessEvent, this activity shows a toast and reloads.
 */
package com.ralneza.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.Event;
import com.braneza.ecmobile.model.WareHouseCenterModel;
import com.braneza.ecmobile.model.WareHouseConfigModel;
import com.braneza.ecmobile.protocol.Common.SESSIONv2;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.braneza.ecmobile.protocol.UserInfo.USER;
import com.braneza.ecmobile.protocol.WareHouse.Balance.WareHouseCenterSecurityAccountInfo;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class M19_WareHouse_Center_ReceiptAccountActivity extends BaseActivity implements View.OnClickListener, BusinessResponse {
	/**
	 * Intent extra key for the warehouse flag; the same key is also put into the bundle passed
	 * down the verification chain.
	 */
	public static final String KEY_NAME_IS_WAREHOUSE = "is_warehouse";

	private WareHouseCenterModel wareHouseCenterModel;
	private WareHouseCenterSecurityAccountInfo mData;
	/**
	 * Decides which account-set flag is read and which flow the add entry starts; it stays false
	 * when the extra is absent.
	 */
	private boolean mIsWareHouse = false;

	private LinearLayout add_layout;
	private LinearLayout content_layout;
	private TextView account_type_name;
	private TextView account_name;
	private Button btn_change_account;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m19_warehouse_center_receiptaccount_activity);

		hideMsgButton();

		mIsWareHouse = this.getIntent().getBooleanExtra(KEY_NAME_IS_WAREHOUSE, false);

		add_layout = (LinearLayout) findViewById(R.id.m19_warehouse_center_receiptaccount_add_layout);
		content_layout = (LinearLayout) findViewById(R.id.m19_warehouse_center_receiptaccount_content_layout);
		account_type_name = (TextView) findViewById(R.id.m19_warehouse_center_receiptaccount_myaccount_typename);
		account_name = (TextView) findViewById(R.id.m19_warehouse_center_receiptaccount_myaccount_name);
		btn_change_account = (Button) findViewById(R.id.m19_warehouse_center_receiptaccount_changeaccount);

		add_layout.setOnClickListener(this);
		btn_change_account.setOnClickListener(this);

		// With an account set, both layouts stay hidden until the info reply arrives; without one,
		// only the add entry is shown.
		if (mIsWareHouse){
			if (WareHouseConfigModel.getInstance(this).getSafeAccountSetStatus()){
				LoadData();
				add_layout.setVisibility(View.GONE);
				content_layout.setVisibility(View.GONE);
			}else{
				add_layout.setVisibility(View.VISIBLE);
				content_layout.setVisibility(View.GONE);
			}
		}else{
			// Outside warehouse mode the flag comes from the logged-in session user, where 1 means
			// an account is set.
			USER userData = SESSIONv2.getInstance(this).getLogonUserInfoData();
			if (userData.safe_account_set_status == 1){
				LoadData();
				add_layout.setVisibility(View.GONE);
				content_layout.setVisibility(View.GONE);
			}else{
				add_layout.setVisibility(View.VISIBLE);
				content_layout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The EventBus registration lasts from the first start until destroy, so account-set events
	 * sent by the pages opened from here are received.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * The model is created and registered as a listener once; each call sends a new account-info
	 * request, including the reload after the success event.
	 */
	private void LoadData(){
		if (wareHouseCenterModel == null){
			wareHouseCenterModel = new WareHouseCenterModel(this);
			wareHouseCenterModel.addResponseListener(this);
		}

		wareHouseCenterModel.getSecurityAccountInfo();
	}

	/**
	 * Needs mData to be set first, so it is called only after a successful reply; it writes the
	 * safe account code and swaps the add entry for the content layout.
	 */
	private void DisplayData(){
		content_layout.setVisibility(View.VISIBLE);
		add_layout.setVisibility(View.GONE);
		account_name.setText(mData.safe_account_code);
	}

	@Override
	public void onClick(View v) {
		// The add entry branches on mIsWareHouse, while the change button always starts the
		// warehouse change flow.
		switch (v.getId()){
			case R.id.m19_warehouse_center_receiptaccount_add_layout:{
				if (mIsWareHouse){
					GoChangeAccount();
				}else{
					GoCreateAccountNormal();
				}
			}break;
			case R.id.m19_warehouse_center_receiptaccount_changeaccount:
				GoChangeAccount();
				break;
		}
	}

	/**
	 * Picks one of four step lists from two session-user flags. is_card_set decides whether the
	 * chain starts at the identity check page or the profile submit page.
	 * safety_password_set_status decides whether the security code is checked directly or first
	 * set after a mobile check. For example, card set and code set gives: identity check, security
	 * code check, mobile check, create account.
	 */
	private void GoCreateAccountNormal(){
		USER mUser = SESSIONv2.getInstance(this).getLogonUserInfoData();
		if (mUser.is_card_set == 1){
            //已设置身份证
			if (mUser.safety_password_set_status == 1){
				// The order of check_guide is the order of the pages. The intent opens the first
				// entry, and the whole list travels in the extras under "check_guide" together
				// with "type" 2.
				ArrayList<String> checkActivityList = new ArrayList<String>();
				checkActivityList.add(M34_WareHouse_CheckRealIdentityActivity.class.getName());
				checkActivityList.add(M32_WareHouse_CheckSecurityCodeActivity.class.getName());
				checkActivityList.add(M33_WareHouse_CheckMobileActivity.class.getName());
				checkActivityList.add(M35_WareHouse_CreateSecurityAccountActivity.class.getName());

				Bundle data = new Bundle();
				data.putStringArrayList("check_guide", checkActivityList);
				data.putInt("type", 2);
				data.putBoolean(KEY_NAME_IS_WAREHOUSE, false);  //公用页面，用这个来控制显示
				Intent intent = new Intent(this, M34_WareHouse_CheckRealIdentityActivity.class);
				intent.putExtras(data);
				startActivity(intent);
			}else{
				//未设置安全码，需通过手机验证设置安全码
				ArrayList<String> checkActivityList = new ArrayList<String>();
				checkActivityList.add(M34_WareHouse_CheckRealIdentityActivity.class.getName());
				checkActivityList.add(M33_WareHouse_CheckMobileActivity.class.getName());
				checkActivityList.add(M32_WareHouse_SetSecurityCodeActivity.class.getName());
				checkActivityList.add(M32_WareHouse_CheckSecurityCodeActivity.class.getName());
				checkActivityList.add(M35_WareHouse_CreateSecurityAccountActivity.class.getName());
				Bundle data = new Bundle();
				data.putStringArrayList("check_guide", checkActivityList);
				data.putInt("type", 2);
				data.putBoolean(KEY_NAME_IS_WAREHOUSE, false);  //公用页面，用这个来控制显示
				// Passes "is_set_secruitycode" true along the chain, for the two flows that
				// include the set-security-code page.
				data.putBoolean("is_set_secruitycode", true);
				Intent intent = new Intent(this, M34_WareHouse_CheckRealIdentityActivity.class);
				intent.putExtras(data);
				startActivity(intent);
			}
		}else{
			//未设置身份证，先提交身份信息
			if (mUser.safety_password_set_status == 1){
				ArrayList<String> checkActivityList = new ArrayList<String>();
				// Without an ID card on file, the chain begins with profile submission instead of
				// the identity check.
				checkActivityList.add(E30_SubmitProfileInfo.class.getName());
				checkActivityList.add(M32_WareHouse_CheckSecurityCodeActivity.class.getName());
				checkActivityList.add(M33_WareHouse_CheckMobileActivity.class.getName());
				checkActivityList.add(M35_WareHouse_CreateSecurityAccountActivity.class.getName());

				Bundle data = new Bundle();
				data.putStringArrayList("check_guide", checkActivityList);
				data.putInt("type", 2);
				data.putBoolean(KEY_NAME_IS_WAREHOUSE, false);  //公用页面，用这个来控制显示
				Intent intent = new Intent(this, E30_SubmitProfileInfo.class);
				intent.putExtras(data);
				startActivity(intent);
			}else{
				//未设置安全码，需通过手机验证设置安全码
				ArrayList<String> checkActivityList = new ArrayList<String>();
				checkActivityList.add(E30_SubmitProfileInfo.class.getName());
				checkActivityList.add(M33_WareHouse_CheckMobileActivity.class.getName());
				checkActivityList.add(M32_WareHouse_SetSecurityCodeActivity.class.getName());
				checkActivityList.add(M32_WareHouse_CheckSecurityCodeActivity.class.getName());
				checkActivityList.add(M35_WareHouse_CreateSecurityAccountActivity.class.getName());
				Bundle data = new Bundle();
				data.putStringArrayList("check_guide", checkActivityList);
				data.putInt("type", 2);
				data.putBoolean(KEY_NAME_IS_WAREHOUSE, false);  //公用页面，用这个来控制显示
				data.putBoolean("is_set_secruitycode", true);
				Intent intent = new Intent(this, E30_SubmitProfileInfo.class);
				intent.putExtras(data);
				startActivity(intent);
			}
		}
	}

	/**
	 * Uses the same four steps as the card-and-code-set case, but sets the warehouse flag to true
	 * for the shared pages.
	 */
	private void GoChangeAccount(){
		ArrayList<String> checkActivityList = new ArrayList<String>();
		checkActivityList.add(M34_WareHouse_CheckRealIdentityActivity.class.getName());
		checkActivityList.add(M32_WareHouse_CheckSecurityCodeActivity.class.getName());
		checkActivityList.add(M33_WareHouse_CheckMobileActivity.class.getName());
		checkActivityList.add(M35_WareHouse_CreateSecurityAccountActivity.class.getName());

		Bundle data = new Bundle();
		data.putStringArrayList("check_guide", checkActivityList);
		data.putInt("type", 2);
		data.putBoolean(KEY_NAME_IS_WAREHOUSE, true);  //公用页面，用这个来控制显示
		Intent intent = new Intent(this, M34_WareHouse_CheckRealIdentityActivity.class);
		intent.putExtras(data);
		startActivity(intent);
	}

	@Override
	public String getTitleText(){
		return  getString(R.string.warehouse_center_receiptaccount_page_title);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Only the UserSafeAccountInfo reply is handled. On success it replaces mData and shows
		// the account; otherwise the server's error_desc is shown in a centred toast and the
		// layouts stay as they were.
		if (url.startsWith(Constants.getServiceHostForV2() + "/V2Storage/UserSafeAccountInfo")){
			STATUS reStatus = new STATUS();
			reStatus.fromJson(jo.optJSONObject("status"));
			if (reStatus.succeed == 1){
				WareHouseCenterSecurityAccountInfo info = new WareHouseCenterSecurityAccountInfo();
				info.fromJson(jo.optJSONObject("data"));
				mData = info;
				DisplayData();
			}else{
				ToastView toast = new ToastView(this, reStatus.error_desc);
				toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 0, 0);
				toast.show();
			}
		}

	}

	/**
	 * Delivered on the main thread. After a page in the chain reports success, it reloads the
	 * account info so the new account replaces the add entry.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onWareHouseSecurityAccountSetSuccessEvent(Event.WareHouseSecurityAccountSetSuccessEvent event) {
		ToastView toast = new ToastView(this, R.string.warehouse_center_receiptaccount_page_setaccountsuccess);
		toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 0, 0);
		toast.show();
		LoadData();
	}
}
