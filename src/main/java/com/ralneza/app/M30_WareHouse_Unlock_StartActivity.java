/*
 * Shows where the user's warehouse-unlock application stands and sends them on to apply or to buy
 * the storage service. On create it registers with WareHouseConfigModel and asks it for config. A
 * successful StorageConfig reply runs refreshStatusData, which copies apply status, invite switch
 * and expiry from that model and chooses which views to show. A tap on the apply row goes through
 * onUnlock to a server condition check, the submit page or an invite dialog, and the buy button
 * opens the service screen. Results from those screens either mark the status as waiting or reload
 * the config.
 */
package com.ralneza.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.model.WareHouseCenterModel;
import com.braneza.ecmobile.model.WareHouseConfigModel;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.braneza.ecmobile.protocol.Home_Index.Focus_image;
import com.ralneza.ui.UIWareHouseInviteDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("Registered")
public class M30_WareHouse_Unlock_StartActivity extends BaseActivity implements View.OnClickListener, BusinessResponse, UIWareHouseInviteDialog.UIWareHouseInviteListener
{
	/**
	 * Request code for the submit page; its RESULT_OK means an application was sent.
	 */
	public static final int REQUEST_SUBMIT_INFO = 1001;
	/**
	 * Request code for the service purchase screen; its RESULT_OK triggers a config reload.
	 */
	public static final int REQUEST_BUY_SERVICE = 1002;

	public static final String KEY_NAME_UNLOCK_STATUS = "unlock_status";

	private LinearLayout mButtonLayout;
	private Button mBuyButton;
	private LinearLayout mLockedView;
	private LinearLayout mRejectView;
	private LinearLayout mVerifingView;
	private LinearLayout mOpenedView;
	private LinearLayout mTipsNormalView;
	private TextView mVerifingTips;
	private TextView mStartTips;
	private LinearLayout mTipsOpenedView;
	private TextView mTipsOpenedDesc;
	private LinearLayout mNormalLayout;
	private LinearLayout mBuyLayout;
	
	/**
	 * 0 sends unlock taps to a server condition check, 1 to the invite-code flow; onUnlock ignores
	 * any other value.
	 */
	private int mInviteSwitches = 0;
	private ArrayList<Focus_image> focus_images = new ArrayList<Focus_image>();
	private String mWareHouseStatus = "";	// '':暂未申请, wait, reject, complete, expired, approve
	private int mWareHouseValidDate = 0;		// 仓库有效期限
	private ImageView topImage;
	
	/**
	 * Created lazily on the first unlock tap while invites are off, so its listener is added once.
	 */
	private WareHouseCenterModel wareHouseCenterModel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m30_warehouse_unlock_start_layout);

		hideMsgButton();
		
		mNormalLayout = (LinearLayout) findViewById(R.id.m30_warehouse_unlock_start_normal_page);
		mBuyLayout = (LinearLayout) findViewById(R.id.m30_warehouse_unlock_start_buy_page);
		
		topImage = (ImageView)findViewById(R.id.m30_warehouse_unlock_start_normal_page_topimage);
		mButtonLayout = (LinearLayout) findViewById(R.id.m30_warehouse_unlock_start_normal_page_button_layout);
		mVerifingView = (LinearLayout) findViewById(R.id.m30_warehouse_unlock_start_normal_page_verifing_view);
		mRejectView = (LinearLayout) findViewById(R.id.m30_warehouse_unlock_start_normal_page_reject_view);
		mLockedView = (LinearLayout) findViewById(R.id.m30_warehouse_unlock_start_normal_page_locked_view);
		mOpenedView = (LinearLayout) findViewById(R.id.m30_warehouse_unlock_start_normal_page_opened_view);
		mTipsNormalView = (LinearLayout) findViewById(R.id.m30_warehouse_unlock_start_normal_page_tips_normal_view);
		mVerifingTips = (TextView) findViewById(R.id.m30_warehouse_unlock_start_normal_page_verifying_tips);
		mStartTips = (TextView) findViewById(R.id.m30_warehouse_unlock_start_normal_page_tips);
		mTipsOpenedView = (LinearLayout) findViewById(R.id.m30_warehouse_unlock_start_normal_page_tips_open_view);
		mTipsOpenedDesc = (TextView) findViewById(R.id.m30_warehouse_unlock_start_normal_page_expiration_description);
		mBuyButton = (Button) findViewById(R.id.m30_warehouse_unlock_start_buy_button);
		
		// Sizes the banner from the screen width before any data arrives, so the layout does not
		// jump later.
		setMaxWidth(topImage);
		mBuyButton.setOnClickListener(this);
		
		loadWareHouseConfigData();
	}
	
	/**
	 * The listener is added before the request, so the reply reaches OnMessageResponse.
	 */
	private void loadWareHouseConfigData(){
		WareHouseConfigModel.getInstance(this).addResponseListener(this);
		WareHouseConfigModel.getInstance(this).getConfig();
	}

	/**
	 * Reads state only from WareHouseConfigModel, not from the fields, so callers must update the
	 * model before calling this.
	 */
	private void refreshStatusData(){
		WareHouseConfigModel  configModel = WareHouseConfigModel.getInstance(this);
		mWareHouseStatus = configModel.getApplyStatus();
		mInviteSwitches = configModel.getInviteSwitches();
		mWareHouseValidDate = configModel.getStorageExpireDate();
		
		// An approved application replaces the whole normal page with the buy page.
		if (mWareHouseStatus.equals("approve"))
		{
			mNormalLayout.setVisibility(View.GONE);
			mBuyLayout.setVisibility(View.VISIBLE);
			mBuyButton.setText(R.string.warehouse_unlock_start_page_approval_buy);
			mBuyButton.setVisibility(View.VISIBLE);
		}
		else
		{
			mNormalLayout.setVisibility(View.VISIBLE);
			mBuyLayout.setVisibility(View.GONE);
			// A status outside these five cases leaves the sub-views as they already were.
			switch (mWareHouseStatus){
			case "":
				mVerifingView.setVisibility(View.GONE);
				mRejectView.setVisibility(View.GONE);
				mLockedView.setVisibility(View.VISIBLE);
				mOpenedView.setVisibility(View.GONE);
				mTipsNormalView.setVisibility(View.VISIBLE);
				mVerifingTips.setVisibility(View.GONE);
				mTipsOpenedView.setVisibility(View.GONE);
				// The apply row is clickable only in the states that allow a new application;
				// "wait" clears the listener so taps do nothing while under review.
				mButtonLayout.setOnClickListener(this);
				mBuyButton.setVisibility(View.GONE);
				break;
			case "wait":
				mVerifingView.setVisibility(View.VISIBLE);
				mRejectView.setVisibility(View.GONE);
				mLockedView.setVisibility(View.GONE);
				mOpenedView.setVisibility(View.GONE);
				mTipsNormalView.setVisibility(View.VISIBLE);
				mVerifingTips.setVisibility(View.VISIBLE);
				mTipsOpenedView.setVisibility(View.GONE);
				mButtonLayout.setOnClickListener(null);
				mBuyButton.setVisibility(View.GONE);
				break;
			case "reject":
				mVerifingView.setVisibility(View.GONE);
				mRejectView.setVisibility(View.VISIBLE);
				mLockedView.setVisibility(View.GONE);
				mOpenedView.setVisibility(View.GONE);
				mTipsNormalView.setVisibility(View.VISIBLE);
				mVerifingTips.setVisibility(View.VISIBLE);
				mTipsOpenedView.setVisibility(View.GONE);
				mButtonLayout.setOnClickListener(this);
				mBuyButton.setVisibility(View.GONE);
				break;
			case "complete":
				mVerifingView.setVisibility(View.GONE);
				mRejectView.setVisibility(View.GONE);
				mLockedView.setVisibility(View.GONE);
				mOpenedView.setVisibility(View.VISIBLE);
				mTipsNormalView.setVisibility(View.GONE);
				mTipsOpenedView.setVisibility(View.VISIBLE);
				// The expiry value is put into the HTML resource as a string. For example, 30
				// fills the placeholder with "30".
				mTipsOpenedDesc.setText(Html.fromHtml(String.format(getString(R.string.warehouse_unlock_start_page_opened_description), String.valueOf(mWareHouseValidDate))));
				
				mBuyButton.setText(R.string.warehouse_unlock_start_page_complete_buy);
				mBuyButton.setVisibility(View.VISIBLE);
				break;
			case "expired":
				mVerifingView.setVisibility(View.GONE);
				mRejectView.setVisibility(View.GONE);
				mLockedView.setVisibility(View.GONE);
				mOpenedView.setVisibility(View.VISIBLE);
				mTipsNormalView.setVisibility(View.GONE);
				mTipsOpenedView.setVisibility(View.VISIBLE);
				mTipsOpenedDesc.setText(Html.fromHtml(String.format(getString(R.string.warehouse_unlock_start_page_opened_description), String.valueOf(mWareHouseValidDate))));
				mButtonLayout.setOnClickListener(this);
				mBuyButton.setText(R.string.warehouse_unlock_start_page_complete_buy);
				mBuyButton.setVisibility(View.VISIBLE);
				break;
			}
		}
        // The apply condition text is set for every status, including the buy page.
        mStartTips.setText(WareHouseConfigModel.getInstance(M30_WareHouse_Unlock_StartActivity.this).getApplyCondition());
        
        // A rejected application shows the rejection cause in the verifying tips; every other
        // status shows the review text.
        if(mWareHouseStatus.equals("reject")){
        	mVerifingTips.setText(WareHouseConfigModel.getInstance(M30_WareHouse_Unlock_StartActivity.this).getRejectCause());
        }
        else
        	mVerifingTips.setText(WareHouseConfigModel.getInstance(M30_WareHouse_Unlock_StartActivity.this).getReview());
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.top_view_back:
			finish();
			break;
		case R.id.m30_warehouse_unlock_start_normal_page_button_layout:
			// This second check matters for "expired", which also makes the row clickable but does
			// not start a new application.
			if(mWareHouseStatus.equals("") || mWareHouseStatus.equals("reject"))
				onUnlock();
			break;
		case R.id.m30_warehouse_unlock_start_buy_button:
			goBuyService();
			break;
		default:
			break;
		}
	}
	
	private void onUnlock(){
		// Invites off means the server decides at once; invites on means a stored invite code
		// skips the dialog.
		switch (mInviteSwitches){
			case 0:{		// 已关闭邀请体验功能
		 
				if(wareHouseCenterModel == null){
					wareHouseCenterModel = new WareHouseCenterModel(M30_WareHouse_Unlock_StartActivity.this);
					wareHouseCenterModel.addResponseListener(M30_WareHouse_Unlock_StartActivity.this);
				}
				// A successful CheckApplyCondition reply opens the submit page from
				// OnMessageResponse; a failure shows the server's error text.
				wareHouseCenterModel.CheckApplyCondition("");
			}
			break;
			case 1:			// 开启邀请体验功能
				if(WareHouseConfigModel.getInstance(this).getInviteCode().length() > 0)
					goNextPage();
				else{
					UIWareHouseInviteDialog inviteDialog = new UIWareHouseInviteDialog(this, this);
					inviteDialog.show();
				}
				break;
		}
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Unregistering matters because the config model is fetched by context each time and is
		// not owned by this activity, so it could otherwise still call back into it.
		WareHouseConfigModel.getInstance(this).removeResponseListener(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
		case REQUEST_SUBMIT_INFO:{
			if(resultCode == Activity.RESULT_OK){
				// 提交成功
				WareHouseConfigModel.getInstance(M30_WareHouse_Unlock_StartActivity.this).changeApplyStatus("wait");
				mWareHouseStatus = "wait";
				refreshStatusData();
			}
		}
		break;
		case REQUEST_BUY_SERVICE:{
			if(resultCode == Activity.RESULT_OK){
				// A purchase can change status and expiry, so fresh config is fetched and the page
				// redraws when the reply comes in.
				loadWareHouseConfigData();
			}
		}
		break;
		default:
			break;
		}

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException 
	{
		// Replies are routed by URL prefix; a succeed of 0 means failure and shows error_desc
		// centred.
		if(url.startsWith(Constants.getServiceHostForV2() + "/V2Storage/CheckApplyCondition")){
			STATUS reStatus = new STATUS();
			reStatus.fromJson(jo.optJSONObject("status"));
			if(reStatus.succeed == 0){
				ToastView toast = new ToastView(M30_WareHouse_Unlock_StartActivity.this, reStatus.error_desc);
    			toast.setGravity(Gravity.CENTER, 0, 0);
    			toast.show();
			}
			else{
				goNextPage();
			}
		}
		else if(url.startsWith(Constants.getServiceHostForV2() + "/V2Storage/StorageConfig")){
			STATUS reStatus = new STATUS();
			reStatus.fromJson(jo.optJSONObject("status"));
			if(reStatus.succeed == 0){
				ToastView toast = new ToastView(M30_WareHouse_Unlock_StartActivity.this, reStatus.error_desc);
    			toast.setGravity(Gravity.CENTER, 0, 0);
    			toast.show();
			}
			else{
				refreshStatusData();
			}

		}
	}

	/**
	 * Fills the screen width and keeps a 640:255 ratio with integer division. For example, 1080 px
	 * wide gives 1080*255/640 = 430 px high.
	 */
	private void setMaxWidth(ImageView imageView) 
	{
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		
		ViewGroup.LayoutParams lp = imageView.getLayoutParams();
		lp.width = dm.widthPixels;
		lp.height = dm.widthPixels * 255 / 640;
		imageView.setLayoutParams(lp);
	}
	
	@Override
	public String getTitleText() 
	{
		return getString(R.string.warehouse_unlock_start_page_title);
	}
	
	private void goNextPage(){
		// Opened for a result, so a successful submit comes back through onActivityResult with
		// REQUEST_SUBMIT_INFO.
		Intent intent = new Intent(M30_WareHouse_Unlock_StartActivity.this, M31_WareHouse_Unlock_SubmitActivity.class);
		startActivityForResult(intent, REQUEST_SUBMIT_INFO);
	}
	
	private void goBuyService(){
		Intent intent = new Intent(M30_WareHouse_Unlock_StartActivity.this, E27_VAS_Activity.class);
		// Tells the service screen which kind of purchase to show.
		intent.putExtra("request_type", 2);
		startActivityForResult(intent, REQUEST_BUY_SERVICE);
	}

	@Override
	public void OnUIWareHouseInviteCallback(boolean result) {
		// Only a true result from the invite dialog moves on; false leaves the user on this page.
		if(result){
			goNextPage();
		}
	}
	
}
