/*
 * Confirms a completed payment by showing the delivery address when one is known, an optional
 * invitation banner, and buttons leading to the order list, the warehouse tab, a record form or
 * the invite screen. onCreate reads the order number, address JSON and flags set by the payment
 * screen and decides which parts are visible. onClick and the back key dispatch to the go*
 * methods. Both back and the completion button go through goComplete, which either closes this
 * screen or jumps to the order list, depending on where payment started. goShareCoupon requests
 * share data for the order and passes it to ShareUtil when the reply succeeds.
 */
package com.ralneza.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.model.OrderModel;
import com.braneza.ecmobile.protocol.Addr.ADDRESS;
import com.braneza.ecmobile.protocol.Common.SESSIONv2;
import com.braneza.ecmobile.protocol.OrderV2.ORDER_SHARE_DATA;
import com.braneza.ecmobile.protocol.OrderV2.orderShareResponse;
import com.braneza.ecmobile.protocol.UserInfo.USER;
import com.ralneza.contant.MeishiApp;
import com.ralneza.ui.UIAddressItem;
import com.ralneza.util.ShareUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

public class C5_PaySuccessActivity extends Activity implements View.OnClickListener
{
	public static final String KEY_NAME_ADDRESS_DATA = "address";
	public static final String KEY_NAME_ORDER_SN = "order_sn";
	public static final String KEY_NAME_PAY_FORM_CHECKOUT = "pay_from_checkout";
	public static final String KEY_NAME_SHOW_RECORD = "show_record";
	public static final String KEY_NAME_ISPRESELL = "is_presell";
	
	private Button btnRecord;
	private Button btnCheckOrder;
	private Button btnGowarehouse;
	
	private String mOrderSn;
	
	private boolean mPayFromCheckOut = false;
	private boolean mShowRecord = false;
	
	private LinearLayout layoutRecord;
	private ImageView ad_newuser;
	private Button btnComplete;
	
	/**
	 * Width in pixels, captured in onCreate and used only to size the banner.
	 */
	private int mScreenWidth = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c5_pay_success_activity);
		
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
	    mScreenWidth = dm.widthPixels;
		
		Intent intent = getIntent();
		mOrderSn = intent.getStringExtra(KEY_NAME_ORDER_SN);
		String strAddressJson = intent.getStringExtra(KEY_NAME_ADDRESS_DATA);	
		mPayFromCheckOut = intent.getBooleanExtra(KEY_NAME_PAY_FORM_CHECKOUT, false);
		mShowRecord = intent.getBooleanExtra(KEY_NAME_SHOW_RECORD,  false);
		boolean is_presell = intent.getBooleanExtra(KEY_NAME_ISPRESELL, false);
		
	    UIAddressItem addressItem = (UIAddressItem)findViewById(R.id.c5_pay_success_address);
	    // For a non-presell order, the address JSON is parsed into a new ADDRESS. A JSONException
	    // leaves its fields as constructed, and an address_id of 0 hides the item rather than
	    // showing an empty address.
	    if( !is_presell ){
	    	
		    ADDRESS mAddress = new ADDRESS();
		    try {
		    	mAddress.fromJson(new JSONObject(strAddressJson));
		    } catch (JSONException e) {
		    	e.printStackTrace();
		    }
			
		    if( mAddress.address_id==0 ){
		    	addressItem.setVisibility(View.GONE);
		    }else{
		    	addressItem.setData(mAddress, false);
		    }
	    }else{
	    	addressItem.setVisibility(View.GONE);
	    }
		
		btnComplete = (Button) findViewById(R.id.top_view_complete);
		btnCheckOrder = (Button) findViewById(R.id.c5_pay_success_button_checkorder);
		btnGowarehouse = (Button) findViewById(R.id.c5_pay_success_button_gowarehouse);
		layoutRecord = (LinearLayout) findViewById(R.id.c5_pay_success_record_layout);
		btnRecord = (Button) findViewById(R.id.c5_pay_success_button_record);
		ad_newuser = (ImageView) findViewById(R.id.c5_pay_success_ad_newuser);

		USER userData = SESSIONv2.getInstance(this).getLogonUserInfoData();
		// The banner appears only for a logged-in user with a non-empty invitation_url. It stays
		// in its layout default state otherwise, but its click listener is attached either way.
		if( userData != null && userData.invitation_url != null && !userData.invitation_url.isEmpty() ){
			ad_newuser.setVisibility(View.VISIBLE);
			
		    setMaxWidth(ad_newuser);
			
			ImageLoader.getInstance().displayImage(userData.invitation_url, ad_newuser, MeishiApp.options_special);		
		}
		
		btnComplete.setOnClickListener(this);
		btnCheckOrder.setOnClickListener(this);
		btnGowarehouse.setOnClickListener(this);
		btnRecord.setOnClickListener(this);
		ad_newuser.setOnClickListener(this);
		
		// Presell orders show the warehouse button and never the record section. Other orders hide
		// that button, and the record section follows the show_record extra.
		if ( is_presell ){
			layoutRecord.setVisibility(View.GONE);
			btnGowarehouse.setVisibility(View.VISIBLE);
		}
		else
		{
			btnGowarehouse.setVisibility(View.GONE);
		
			if ( mShowRecord ){
				layoutRecord.setVisibility(View.VISIBLE);
			}
			else{
				layoutRecord.setVisibility(View.GONE);
			}
		}
		
	}
	

	@Override
	public void onClick(View v)
	{

		switch (v.getId())
		{
		case R.id.top_view_complete:
			goComplete();
			break;
		case R.id.c5_pay_success_button_record:
			goRecord();
			break;
		case R.id.c5_pay_success_button_checkorder:
			goCheckOrder();
			break;
		case R.id.c5_pay_success_button_gowarehouse:
			goWarehouse();
			break;
		case R.id.c5_pay_success_ad_newuser:
			goInviteNewUser();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
		// Back is redirected to goComplete and returns false without calling super, so the default
		// back handling does not also run.
		case KeyEvent.KEYCODE_BACK:
		{
			goComplete();
			return false;
		}
		}
		return super.onKeyDown(keyCode, event);
	}
	

	
	/**
	 * When payment started from checkout, the screen simply closes with a slide-left animation;
	 * otherwise it continues to the order list.
	 */
	public void goComplete()
	{
		if ( mPayFromCheckOut ){
			finish();
			overridePendingTransition(R.anim.anim_push_left_in, R.anim.anim_push_left_out);
		}
		else
		{
			goCheckOrder();
		}
	}
	
	/**
	 * The screen finishes and opens the order list with CLEAR_TOP, so an existing instance in the
	 * task has the screens above it removed. The flag and refresh_type extras are read by that
	 * list screen.
	 */
	public void goCheckOrder(){
		finish();
		Intent intent = new Intent(this, E4_HistoryListActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("flag", 2);
		intent.putExtra("refresh_type", 1);
		startActivity(intent);
		overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
	}
	
	/**
	 * This screen is not finished explicitly, but if the main activity is already in the task,
	 * CLEAR_TOP removes the screens above it, this one included. The show_tab extra names the tab
	 * to display.
	 */
	public void goWarehouse(){
		Intent intent = new Intent(this, RalnezaMainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("show_tab", "tab_warehouse");
		startActivity(intent);
		overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
	}

	public void goRecord()
	{
		Intent intent = new Intent(this, P2_FinanceEditActivity.class);
		intent.putExtra("order_sn", mOrderSn);
		startActivity(intent);
		overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
	}

	/**
	 * A fresh OrderModel with an anonymous listener handles only this request's reply. A JSON
	 * error is swallowed, and a status other than succeeded shares nothing.
	 */
	public void goShareCoupon()
	{
		OrderModel orderModel = new OrderModel(this);
		orderModel.addResponseListener(new BusinessResponse()
		{
			@Override
			public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
			{
				if (url.startsWith(Constants.getServiceHostForV2() + "/V2Order/ShareOrder"))
				{
					orderShareResponse ResponsData = new orderShareResponse();
					try {

						ResponsData.fromJson(jo);

						if (ResponsData.status.succeed == 1)
						{
							
							ORDER_SHARE_DATA shareData = ResponsData.data;
							
							ShareUtil.getInstance(C5_PaySuccessActivity.this).ShareOrderEx(shareData.title, shareData.content, shareData.url, shareData.thumb, null); 
							
						}
					}
					catch (org.json.JSONException e) {

					}
				
					
				}
			}
		});
		orderModel.orderShare(mOrderSn);
	}
	
	public void goInviteNewUser(){
		Intent intent = new Intent(this, E21_InviteActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
	}
	
	/**
	 * Stretches the view to full screen width with height width*200/640, e.g. 1080 px wide gives
	 * 337 px high after integer division.
	 */
	private void setMaxWidth(ImageView imageView){
	    ViewGroup.LayoutParams lp = imageView.getLayoutParams();
	    
		lp.width = mScreenWidth;
	    lp.height = mScreenWidth * 200 / 640;
	    
	    imageView.setLayoutParams(lp);
	}
	
}
