/*
 * Collects the applicant's name, ID card number and both ID card photos, then sends them as a
 * warehouse-unlock application. The phone number comes from the logged-in session and is shown
 * read-only; tapping it offers a call to customer service. The card number and photo paths come
 * back from the ID card upload screen through onActivityResult. submit() checks name, number and
 * photo paths in that order before passing them to a lazily created WareHouseCenterModel. A
 * successful SubmitApply reply sets RESULT_OK and closes the page.
 */
package com.ralneza.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.model.ConfigModel;
import com.braneza.ecmobile.model.WareHouseCenterModel;
import com.braneza.ecmobile.model.WareHouseConfigModel;
import com.braneza.ecmobile.protocol.Common.SESSIONv2;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.braneza.ecmobile.protocol.UserInfo.USER;
import com.ralneza.ui.UIConfirmDialog;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("Registered")
public class M31_WareHouse_Unlock_SubmitActivity extends BaseActivity implements View.OnClickListener, BusinessResponse
{
	/**
	 * Request code for the ID card upload screen, whose result holds the card number and both
	 * image paths.
	 */
	public static final int REQUEST_UPLOAD_IDCARD = 1003;
	private TextView mobile_text;
	private LinearLayout mobile_change;
	private EditText name_edit;
	private ImageView name_delete;
	private EditText idcard_edit;
	private ImageView idcard_delete;
	private LinearLayout idcard_upload_layout;
	private TextView idcard_upload_status;
	private Button submit;
	private TextView agreement;
	
	private WareHouseCenterModel wareHouseCenterModel;
	
	/**
	 * Front and back image paths, both null until an upload result sets them; submit() needs both
	 * to be non-null.
	 */
	private String mFrontFileImagePath;
	private String mReverseFileImagePath;
	private boolean bIdCardInfoValid = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m31_warehouse_unlock_submit_layout);
		
		hideMsgButton();
		
		mobile_text = (TextView) findViewById(R.id.m31_warehouse_unlock_submit_mobile_text);
		mobile_change = (LinearLayout) findViewById(R.id.m31_warehouse_unlock_submit_mobile_change);
		name_edit = (EditText) findViewById(R.id.m31_warehouse_unlock_submit_name);
		name_delete = (ImageView) findViewById(R.id.m31_warehouse_unlock_submit_name_delete);
		idcard_edit = (EditText) findViewById(R.id.m31_warehouse_unlock_submit_idcard);
		idcard_delete = (ImageView) findViewById(R.id.m31_warehouse_unlock_submit_idcard_delete);
		idcard_upload_layout = (LinearLayout) findViewById(R.id.m31_warehouse_unlock_submit_idcard_upload_layout);
		idcard_upload_status = (TextView) findViewById(R.id.m31_warehouse_unlock_submit_idcard_upload_status);
		submit = (Button) findViewById(R.id.m31_warehouse_unlock_submit_submit);
		agreement = (TextView) findViewById(R.id.m31_warehouse_unlock_submit_agreement);
		
		// The clear icon follows the text: any edit that empties the field, including a tap on the
		// icon, hides it again.
		name_edit.addTextChangedListener(new TextWatcher() 
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
			
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) 
			{
				
			}
			
			@Override
			public void afterTextChanged(Editable s) 
			{
				if (s.length() > 0) 
				{
					name_delete.setVisibility(View.VISIBLE);
				}
				else
				{
					name_delete.setVisibility(View.GONE);
				}
			}
		});
		
		idcard_edit.addTextChangedListener(new TextWatcher() 
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) 
			{
				
			}
			
			@Override
			public void afterTextChanged(Editable s) 
			{
				if (s.length() > 0) 
				{
					idcard_delete.setVisibility(View.VISIBLE);
				}
				else
				{
					idcard_delete.setVisibility(View.GONE);
				}
			}
		});
		
		// With no logged-in user the mobile field keeps its layout default.
		USER userData = SESSIONv2.getInstance(this).getLogonUserInfoData();
		if(userData != null){
			mobile_text.setText(userData.mobile_phone);
		}
		
		mobile_change.setOnClickListener(this);
		name_delete.setOnClickListener(this);
		idcard_delete.setOnClickListener(this);
		idcard_upload_layout.setOnClickListener(this);
		submit.setOnClickListener(this);
		agreement.setOnClickListener(this);
		
	}

	@Override
	public void finish(){
		super.finish();
		setResult(RESULT_CANCELED);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled upload or a null intent leaves the earlier number and paths as they were.
		if (requestCode == REQUEST_UPLOAD_IDCARD && resultCode == Activity.RESULT_OK && data != null)
		{
			bIdCardInfoValid = true;

			String mIDCardNumber = data.getStringExtra("idcard_number");
			mFrontFileImagePath = data.getStringExtra("idcard_front");
			mReverseFileImagePath = data.getStringExtra("idcard_reverse");

			// Setting the text fires the card-number watcher, so the clear icon appears when a
			// number was returned.
			idcard_edit.setText(mIDCardNumber);
			
			// Turns the upload status text dark and shows the "photos selected" message.
			idcard_upload_status.setTextColor(Color.parseColor("#151515"));
			idcard_upload_status.setText("已选定身份证照片");
		}
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.m31_warehouse_unlock_submit_mobile_change:
			goCustomerService();
			break;
		case R.id.m31_warehouse_unlock_submit_name_delete:
			name_edit.setText("");
			break;
		case R.id.m31_warehouse_unlock_submit_idcard_delete:
			idcard_edit.setText("");
			break;
		case R.id.m31_warehouse_unlock_submit_idcard_upload_layout:
			{
				Intent intent = new Intent(M31_WareHouse_Unlock_SubmitActivity.this, E16_UploadIdCardActivity.class);
		    	intent.putExtra("request_mode", 1);
		    	
		    	// The typed number and any earlier photo paths are passed along so the upload
		    	// screen can start from them; paths go only when non-empty.
		    	String idcardNumber = idcard_edit.getText().toString();
		    	intent.putExtra("idcard_number", idcardNumber);
		    	
		    	if(mFrontFileImagePath != null && mFrontFileImagePath.length() > 0){
		    		intent.putExtra("idcard_front", mFrontFileImagePath);
		    	}
		    	if(mReverseFileImagePath != null && mReverseFileImagePath.length() > 0){
		    		intent.putExtra("idcard_reverse", mReverseFileImagePath);
		    	}
		    	
		    	startActivityForResult(intent, REQUEST_UPLOAD_IDCARD);
			}
			break;
		case R.id.m31_warehouse_unlock_submit_submit: {
			submit();
		}
		break;
		
		case R.id.m31_warehouse_unlock_submit_agreement:{
			// The agreement page opens only when the config model holds a non-empty URL for this
			// key.
			String agreeUrl = WareHouseConfigModel.getInstance(M31_WareHouse_Unlock_SubmitActivity.this).getAgreementUrl("storage_service");
			if(agreeUrl.length() > 0){
				Intent intentWeb = new Intent(M31_WareHouse_Unlock_SubmitActivity.this, H5_BannerWebActivity.class);
				intentWeb.putExtra("url", agreeUrl);
				startActivity(intentWeb);
			}
		}
		break;
		default:
			break;
		}
		
	}
	
	@Override
	public String getTitleText() 
	{
		return getString(R.string.warehouse_unlock_submit_page_title);
	}

	private void goCustomerService(){
    	// Nothing happens when no service phone is configured.
    	String strPhone = ConfigModel.getInstance(this).getService_phone();
    	if(strPhone != null && strPhone.length() > 0){
			Resources resource = this.getResources();
			String call = resource.getString(R.string.call_or_not) + "\n" + strPhone;
	
	 		// The prompt is the "call or not" text, then a newline, then the number. Only a
	 		// confirmed dialog places the call.
	 		UIConfirmDialog uiConfirmDialog = new UIConfirmDialog(this, call, new UIConfirmDialog.MyConfirmDialogCallbackListener(){
	
				@Override
				public void OnConfirmDialogCallback(boolean bOK) {
					if(bOK)  {
		                // ACTION_CALL dials the number straight away rather than opening the
		                // dialer with it filled in.
		                Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+strPhone));
		                startActivity(intent);
					}
				}
			});
			uiConfirmDialog.show();
    	}
    }
	
	/**
	 * Checks run in order and stop at the first failure, which shows a centred toast. An empty
	 * name focuses the name field, and an empty number focuses the card field.
	 */
	private void submit() 
	{
		String name = name_edit.getText().toString();
		if(name.equals(""))
		{
			ToastView toast = new ToastView(M31_WareHouse_Unlock_SubmitActivity.this, R.string.warehouse_unlock_submit_page_error_name_empty);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			name_edit.requestFocus();
		}
		else
		{
			String cardNumber = idcard_edit.getText().toString();
			if(cardNumber.length() == 0)
			{
				ToastView toast = new ToastView(M31_WareHouse_Unlock_SubmitActivity.this, getString(R.string.idcard_upload_numberisempty));
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				idcard_edit.requestFocus();
			}
			else
			{
				// Only null is checked here; the paths are set together by a successful upload
				// result.
				if(mFrontFileImagePath != null && mReverseFileImagePath != null )
				{
					if(wareHouseCenterModel == null)
					{
						wareHouseCenterModel = new WareHouseCenterModel(M31_WareHouse_Unlock_SubmitActivity.this);
						wareHouseCenterModel.addResponseListener(M31_WareHouse_Unlock_SubmitActivity.this);
					}
					// The result arrives asynchronously in OnMessageResponse; this method does not
					// wait for it.
					wareHouseCenterModel.submitWareHouseUnlockInfo(name, cardNumber, mFrontFileImagePath, mReverseFileImagePath);
				}
				else
				{
					ToastView toast = new ToastView(M31_WareHouse_Unlock_SubmitActivity.this, getString(R.string.warehouse_unlock_submit_page_error_uploadidcard));
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				
			}
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException 
	{
			// Replies are matched by URL prefix; a succeed of 0 shows the server's error_desc and
			// keeps the page open so the user can retry.
			if(url.startsWith(Constants.getServiceHostForV2() + "/V2Storage/SubmitApply")){
				STATUS reStatus = new STATUS();
				reStatus.fromJson(jo.optJSONObject("status"));
				if(reStatus.succeed == 0){
					ToastView toast = new ToastView(M31_WareHouse_Unlock_SubmitActivity.this, reStatus.error_desc);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
				else{
					ToastView toast = new ToastView(M31_WareHouse_Unlock_SubmitActivity.this, "提交资料成功!");
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					// RESULT_OK tells the start page to mark the application as waiting and
					// redraw.
					setResult(RESULT_OK);
					finish();
				}
			}
	}
}
