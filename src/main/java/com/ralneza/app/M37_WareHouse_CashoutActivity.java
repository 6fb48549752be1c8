/*
 * Lets the user withdraw money from the warehouse balance to the security account. onCreate
 * disables the submit button and requests the account info. The reply to UserSafeAccountInfo fills
 * mData and shows the account code and a hint built from the balance, while a failed reply shows
 * the error and closes the screen. goSubmit checks the typed amount against a minimum of 100 and
 * against the balance in mData before calling CashoutSubmit. The DoWithdrawal reply shows its
 * message and closes the screen only on success.
 */
package com.ralneza.app;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.model.WareHouseCenterModel;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.braneza.ecmobile.protocol.WareHouse.Balance.WareHouseCenterSecurityAccountInfo;
import com.ralneza.ui.CheckBaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class M37_WareHouse_CashoutActivity extends CheckBaseActivity implements OnClickListener,BusinessResponse,TextWatcher {

	private TextView textview_account;
	private EditText edittext_balance;
	private Button btn_submit;
	/**
	 * Null until the account info reply succeeds; goSubmit does nothing while it is null.
	 */
	private WareHouseCenterSecurityAccountInfo mData;
	/**
	 * Created in LoadData and reused by goSubmit, so this activity is registered as the listener
	 * once for both requests.
	 */
	private WareHouseCenterModel wareHouseCenterModel;

	@Override
	public String getTitleText() {
		return getString(R.string.warehouse_center_cashout_page_title);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.m37_warehouse_cashout_layout);

		textview_account = (TextView)findViewById(R.id.m37_warehouse_cashout_account);
		edittext_balance = (EditText)findViewById(R.id.m37_warehouse_cashout_balance);
		
		edittext_balance.addTextChangedListener(this);
		
		btn_submit = (Button)findViewById(R.id.m37_warehouse_cashout_submit);
		btn_submit.setOnClickListener(this);
		
		enableSubmitBtn(false);
		LoadData();		
	}
	private void LoadData(){
		
		if(wareHouseCenterModel == null){
			wareHouseCenterModel = new WareHouseCenterModel(this);
			wareHouseCenterModel.addResponseListener(this);
		}

		wareHouseCenterModel.getSecurityAccountInfo();		
	}
	private void DisplayData(){
		textview_account.setText(mData.safe_account_code);
		
		// Balances under 100 show 0 in the hint, since goSubmit refuses any amount below 100; for
		// a balance of "250.5" the hint is formatted with "250.5".
		if(Float.parseFloat(mData.balance) < 100){
			edittext_balance.setHint(String.format(getString(R.string.warehouse_center_cashout_page_cash_hint),"0"));
		}else{
			edittext_balance.setHint(String.format(getString(R.string.warehouse_center_cashout_page_cash_hint), mData.balance));
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.m37_warehouse_cashout_submit:{
			goSubmit();
		}break;
		default:
			break;
		}
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if(url.startsWith(Constants.getServiceHostForV2() + "/V2Storage/UserSafeAccountInfo"))
		{
			STATUS reStatus = new STATUS();
			reStatus.fromJson(jo.optJSONObject("status"));
			if(reStatus.succeed == 1){

				WareHouseCenterSecurityAccountInfo info = new WareHouseCenterSecurityAccountInfo();
				info.fromJson(jo.optJSONObject("data"));
				mData = info;
				DisplayData();
			}else{
				ToastView toast = new ToastView(this, reStatus.error_desc);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				finish();
			}
		} else if (url.startsWith(Constants.getServiceHostForV2() + "/V2Storage/DoWithdrawal"))
		{
			STATUS reStatus = new STATUS();
			reStatus.fromJson(jo.optJSONObject("status"));
			// Both outcomes show the server's error_desc text; only success (succeed 1) closes the
			// screen, so after a failure the entered amount stays for another try.
			if(reStatus.succeed == 1){
				ToastView toast = new ToastView(this, reStatus.error_desc);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				finish();
			}else{
				ToastView toast = new ToastView(this, reStatus.error_desc);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}
	private void enableSubmitBtn(boolean enable){
		if(enable){
			btn_submit.setEnabled(true);
			btn_submit.setTextColor(Color.parseColor("#FFFFFF"));
		}else{
			btn_submit.setEnabled(false);
			btn_submit.setTextColor(Color.parseColor("#BDBDBD"));
		}
	}
	
	private void goSubmit(){
		
		String balance = edittext_balance.getText().toString();
		
		if(mData == null){
			return;
		}
		float total = Float.parseFloat(mData.balance);
		// Text that is not a number, such as a lone ".", is refused here; nothing is sent
		// before the account info arrives.
		float cur;
		try{
			cur = Float.parseFloat(balance);
		}catch(NumberFormatException e){
			edittext_balance.selectAll();
			edittext_balance.requestFocus();
			return;
		}
		
		// Worked example with a balance of 250.5: 50 is below the minimum, 300 exceeds the
		// balance, and 150 passes both checks; in the first two cases the field text is selected
		// and focused for retyping.
		if(cur < 100){
			ToastView toast = new ToastView(this, R.string.warehouse_center_cashout_page_cash_not_reach_minium);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			edittext_balance.selectAll();
			edittext_balance.requestFocus();
		}else if(cur > total){
			ToastView toast = new ToastView(this, R.string.warehouse_center_cashout_page_cash_exceedlimit);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			
			edittext_balance.selectAll();
			edittext_balance.requestFocus();
		}else{

			if(wareHouseCenterModel == null){
				wareHouseCenterModel = new WareHouseCenterModel(this);
				wareHouseCenterModel.addResponseListener(this);
			}
			
			// The raw field text is sent, not the parsed float, so an entry such as "150.00" goes
			// to the server exactly as typed.
			wareHouseCenterModel.CashoutSubmit(balance);
		}
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Any non-empty text, even a lone dot, enables the button; goSubmit does the real
		// validation.
		if(edittext_balance.getText().length() > 0){
			enableSubmitBtn(true);
		}else{
			enableSubmitBtn(false);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}
}
