/*
 * Shows a user-center screen whose rows each open another screen, and keeps a money figure
 * refreshed from the server. onCreate binds the views and registers this activity as every row's
 * click listener, so each tap goes to onClick, which picks a go method by view id. Every onResume
 * asks the shared UserInfoModel for user-center data. The reply comes back through
 * OnMessageResponse, which stores the parsed user in the session and writes its money value into
 * the text view.
 */
package com.ralneza.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.model.UserInfoModel;
import com.braneza.ecmobile.protocol.Common.SESSIONv2;
import com.braneza.ecmobile.protocol.UserInfo.USER;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("Registered")
public class M4_WareHouse_CenterActivity extends BaseActivity implements View.OnClickListener, BusinessResponse {

	private LinearLayout			balance;

	/**
	 * Set after creation only from user_money in OnMessageResponse.
	 */
	private TextView				money;
	private LinearLayout			mygoods;
	private LinearLayout			history;
	private LinearLayout			securityAccount;
	private LinearLayout			securityCode;
	private LinearLayout			school;
	private LinearLayout			introduce;
	private LinearLayout			frequentQuestion;
	
	/**
	 * Created lazily on the first resume and then reused across resumes.
	 */
	private UserInfoModel			userInfoModel;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m4_warehouse_center_activity);

		balance = (LinearLayout) findViewById(R.id.warehouse_center_balance);

		money = (TextView) findViewById(R.id.warehouse_center_money);
		mygoods = (LinearLayout) findViewById(R.id.warehouse_center_mygoods);
		history = (LinearLayout) findViewById(R.id.warehouse_center_history);
		securityAccount = (LinearLayout) findViewById(R.id.warehouse_center_securityaccount);
		securityCode = (LinearLayout) findViewById(R.id.warehouse_center_securitycode);
		school = (LinearLayout) findViewById(R.id.warehouse_center_school);
		introduce = (LinearLayout) findViewById(R.id.warehouse_center_introduce);
		frequentQuestion = (LinearLayout) findViewById(R.id.warehouse_center_frequentquestion);

		balance.setOnClickListener(this);
		mygoods.setOnClickListener(this);
		history.setOnClickListener(this);
		securityAccount.setOnClickListener(this);
		securityCode.setOnClickListener(this);
		school.setOnClickListener(this);
		introduce.setOnClickListener(this);
		frequentQuestion.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume, not only in onCreate, refreshes the money figure each time
		// the user returns from a screen this activity launched.
		LoadUserCenterData();
	}

	@Override
	public void onClick(View v) {
		// Each row registered in onCreate has one case here; any other id falls to default and
		// does nothing.
		switch (v.getId()) {
		case R.id.warehouse_center_balance:
			goBalance();
			break;

		case R.id.warehouse_center_mygoods:
			goMyGoods();
			break;
		case R.id.warehouse_center_history:
			goHistory();
			break;
		case R.id.warehouse_center_securityaccount:
			goSecurityAccount();
			break;
		case R.id.warehouse_center_securitycode:
			goSecurityCode();
			break;
		case R.id.warehouse_center_school:
			goSchool();
			break;
		case R.id.warehouse_center_introduce:
			goIntroduce();
			break;
		case R.id.warehouse_center_frequentquestion:
			goFrequentQuestion();
			break;
		default:
			break;
		}
	}
	
	private void LoadUserCenterData()
	{
		// The null check keeps a single model with a single listener registration; without it each
		// resume would build another model and register again.
		if(userInfoModel == null)
		{
			userInfoModel = new UserInfoModel(this);
			userInfoModel.addResponseListener(this);
		}
		userInfoModel.getUserCenterInfo(true);
	}

	private void goBalance() {
		Intent intent = new Intent(this, M5_WareHouse_Center_BalanceActivity.class);
		startActivity(intent);
	}

	private void goMyGoods() {
		Intent intent = new Intent(this, M6_WareHouse_Center_MyGoodsActivity.class);
		startActivity(intent);
	}

	private void goHistory() {
		Intent intent = new Intent(this, M7_WareHouse_Center_HistoryActivity.class);
		startActivity(intent);
	}

	private void goSecurityAccount() {
		Intent intent = new Intent(this,M19_WareHouse_Center_ReceiptAccountActivity.class);
		// The receipt-account screen gets is_warehouse false, the same flag value the
		// security-code flow passes.
		intent.putExtra("is_warehouse", false);
		startActivity(intent);
	}

	private void goSecurityCode() {
		
		// Reads the logged-in user cached in the session, which OnMessageResponse updates; a
		// status of 1 takes the first branch and any other value takes the second.
		USER user = SESSIONv2.getInstance(this).getLogonUserInfoData();
		if(user.safety_password_set_status == 1)	//已设置安全密码
		{
			//检查手机->安全密码设置
			ArrayList<String> checkActivityList = new ArrayList<String>();
			checkActivityList.add(M33_WareHouse_CheckMobileActivity.class.getName());
			checkActivityList.add(M32_WareHouse_SetSecurityCodeActivity.class.getName());

			Bundle bundle = new Bundle();
			// check_guide lists class names in the order the screens are visited: the mobile check
			// first, then the security-code screen, and the intent below starts the first of them.
			bundle.putStringArrayList("check_guide", checkActivityList);
			
			bundle.putInt("type", 1);	
			bundle.putBoolean("is_warehouse", false);	
			
			// This flag is the only extra that differs between the two branches: false here, true
			// in the unset branch.
			bundle.putBoolean("is_set_secruitycode", false);	

			Intent intent = new Intent(this, M33_WareHouse_CheckMobileActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}
		else									//未设置安全密码
		{
			//验证手机,设置密码
			ArrayList<String> checkActivityList = new ArrayList<String>();
			checkActivityList.add(M33_WareHouse_CheckMobileActivity.class.getName());
			checkActivityList.add(M32_WareHouse_SetSecurityCodeActivity.class.getName());
			
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("check_guide", checkActivityList);
			
			bundle.putInt("type", 1);	
			bundle.putBoolean("is_warehouse", false);

			bundle.putBoolean("is_set_secruitycode", true);	
			
			Intent intent = new Intent(this,M33_WareHouse_CheckMobileActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	private void goSchool() {
	}

	private void goIntroduce() {
	}

	private void goFrequentQuestion() {
	}

	@Override
	public String getTitleText() {
		return getString(R.string.warehouse_center_page_title);
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		
		// Only replies whose URL starts with the v2 host plus /V3User/UserCenter are handled;
		// replies for other URLs are ignored.
		if (url.startsWith(Constants.getServiceHostForV2() + "/V3User/UserCenter"))		// 用户中心信息
		{
			USER user = new USER();
			// If the reply has no data object, getJSONObject throws JSONException, which leaves
			// this method before the session is written.
			user.fromJson(jo.getJSONObject("data"));
			SESSIONv2.getInstance(this).SaveUserInfoData(user);
			
			if(user != null)
			{
				// The money string is shown exactly as the server sent it, with no formatting.
				money.setText(user.user_money);
			}
		}
	}
}
