/*
 * Collects a name and an account typed twice, enables the next button only while all three fields
 * hold non-blank text, and on tap sends the name and account to
 * WareHouseCenterModel.CreateSecurityAccount once the two account entries match. The activity is
 * both the text watcher for the three fields and the response listener for the model, so the
 * server reply for the UserSafeAccountSet URL comes back to OnMessageResponse. On success it marks
 * the safe account as set in WareHouseConfigModel and in the saved session user, then calls
 * goNext. When getType() returns 2 it also posts an event on the default EventBus.
 */
package com.ralneza.app;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.Event;
import com.braneza.ecmobile.model.WareHouseCenterModel;
import com.braneza.ecmobile.model.WareHouseConfigModel;
import com.braneza.ecmobile.protocol.Common.SESSIONv2;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.braneza.ecmobile.protocol.UserInfo.USER;
import com.ralneza.ui.CheckBaseActivity;
import com.ralneza.ui.UIInfoDialog;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class M35_WareHouse_CreateSecurityAccountActivity extends CheckBaseActivity implements OnClickListener,TextWatcher,BusinessResponse{ 

	private EditText editName;
	private ImageView  nameTips;
	private EditText editAlipay;
	private EditText editAlipayConfirm;
	private Button next;

	/**
	 * Created on the first submit and reused afterwards, so the response listener is registered
	 * only once however many times the button is tapped.
	 */
	private WareHouseCenterModel wareHouseCenterModel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.m35_warehouse_createsecurityaccount_layout);

        editName  = (EditText)findViewById(R.id.m35_warehouse_createsecurityaccount_name);
        nameTips = (ImageView)findViewById(R.id.m35_warehouse_createsecurityaccount_name_tips);
        editAlipay = (EditText)findViewById(R.id.m35_warehouse_createsecurityaccount_alipay);
        editAlipayConfirm = (EditText)findViewById(R.id.m35_warehouse_createsecurityaccount_alipay_confirm);
		next = (Button) this.findViewById(R.id.m35_warehouse_createsecurityaccount_next);
		next.setOnClickListener(this);
		
		// The button starts disabled and grey until onTextChanged sees text in every field.
		next.setEnabled(false);
		next.setTextColor(Color.parseColor("#BDBDBD"));
		
		// When getType() returns 2 the button shows the submit string instead of its layout text;
		// the same check later decides whether the success event is posted.
		if(getType() == 2){
			next.setText(getString(R.string.warehouse_createsecurityaccount_page_submit));
		}
		
		nameTips.setOnClickListener(this);
		
		editName.addTextChangedListener(this);
		editAlipay.addTextChangedListener(this);
		editAlipayConfirm.addTextChangedListener(this);
	}
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_view_back:{
                finish();
                CloseKeyBoard();
            }break;
            case R.id.m35_warehouse_createsecurityaccount_name_tips:{
            	ShowTips();
            }break;
            case R.id.m35_warehouse_createsecurityaccount_next:{
            	CreateSecurityAccount();
            }break;
            default:
                break;
        }
    }
    /**
     * Clears focus from the name and first account fields and hides the soft keyboard for their
     * window tokens; called right after finish() when the back view is tapped.
     */
    public void CloseKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		editName.clearFocus();
		editAlipay.clearFocus();
        imm.hideSoftInputFromWindow(editName.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(editAlipay.getWindowToken(), 0);
    }
    
    private void ShowTips(){

    	UIInfoDialog infoDialog = new UIInfoDialog(this,getString(R.string.warehouse_createsecurityaccount_page_tips));
    	infoDialog.show();
    }
    /**
     * Keeps the enabled state and the text colour in step: white when enabled, #BDBDBD grey when
     * disabled.
     */
    private void enableSubmitBtn(boolean enable){
    	
    	if(enable){
    		next.setEnabled(true);
    		next.setTextColor(Color.parseColor("#FFFFFF"));
    	}else{
    		next.setEnabled(false);
    		next.setTextColor(Color.parseColor("#BDBDBD"));
    	}
    }
   
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Each field is trimmed before its length is checked, so a field holding only spaces keeps
		// the button disabled; any edit in any of the three fields runs this check again.
		if(editName.getText().toString().trim().length() > 0 && 
			editAlipay.getText().toString().trim().length() > 0 &&
			editAlipayConfirm.getText().toString().trim().length() > 0 ){
			enableSubmitBtn(true);			
		}else{
			enableSubmitBtn(false);
		}
	}
	@Override
	public void afterTextChanged(Editable s) {
		
	}
	
	public void CreateSecurityAccount(){
		
		String name = editName.getText().toString().trim();
		String alipayAccount = editAlipay.getText().toString().trim();
		String alipayAccountConfirm = editAlipayConfirm.getText().toString().trim();

		// The comparison uses the trimmed values and is case-sensitive, so "abc " and "abc" match
		// but "Abc" and "abc" do not; on a mismatch a centred toast is shown and no request is
		// sent.
		if(alipayAccount.contentEquals(alipayAccountConfirm) == false){
			ToastView toast = new ToastView(this, R.string.warehouse_createsecurityaccount_page_confirm_is_different);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}
		
		if(wareHouseCenterModel == null){
			wareHouseCenterModel = new WareHouseCenterModel(this);
			wareHouseCenterModel.addResponseListener(this);
		}
		wareHouseCenterModel.CreateSecurityAccount(name, alipayAccount);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException 
	{
		// Only replies whose URL starts with the V2 host plus /V2Storage/UserSafeAccountSet are
		// handled; any other reply is ignored.
		if(url.startsWith(Constants.getServiceHostForV2() + "/V2Storage/UserSafeAccountSet"))
		{
			STATUS reStatus = new STATUS();
			reStatus.fromJson(jo.optJSONObject("status"));
			// A succeed value of 0 shows the server's error_desc; any other value takes the
			// success path.
			if(reStatus.succeed == 0){
				ToastView toast = new ToastView(this, reStatus.error_desc);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}else{					
				
				if(getType() == 2){
					EventBus.getDefault().post(new Event.WareHouseSecurityAccountSetSuccessEvent());
				}
				
				// The flag is written both to the config model and to the logged-in user's session
				// data, which is saved back, so later reads of either source see the account as
				// set.
				WareHouseConfigModel.getInstance(this).setSafeAccountSetStatus(true);
				
				USER userData = SESSIONv2.getInstance(this).getLogonUserInfoData();
				userData.safe_account_set_status = 1;
				SESSIONv2.getInstance(this).SaveUserInfoData(userData);

				goNext();
			}
		} 
	}
	@Override
	public String getTitleText() {
		return getString(R.string.warehouse_createsecurityaccount_page_title);
	}
}
