/*
 * Base class for request models: it handles server JSON responses in callback and relays them to
 * registered listeners through OnMessageResponse. callback reads the "status" object. On success
 * it saves the user from "data" when the URL is the login endpoint. On failure it shows error_desc
 * as a toast for listed error codes and stays silent for the order and purchase submission URLs
 * and for unlisted codes. On code 1106 it clears the login and opens the login screen once.
 * createParam builds the common fields each request carries.
 */
package com.braneza.BeeFramework.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Gravity;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.protocol.Common.SESSIONv2;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.braneza.ecmobile.protocol.UserInfo.USER;
import com.ralneza.app.A2_LoginActivity;
import com.ralneza.app.R;
import com.ralneza.util.SystemInfoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseModel implements BusinessResponse
{
	protected BeeQuery aq;
	protected Context mContext;
	/**
	 * Opened by the Context constructor on the private "userInfo" file; createParam reads the
	 * saved wifi_ssid, longitude and latitude from it.
	 */
	protected SharedPreferences mShared;
	/**
	 * Listeners notified by OnMessageResponse in registration order; addResponseListener keeps
	 * each one in the list at most once.
	 */
	protected ArrayList<BusinessResponse> businessResponseArrayList = new ArrayList<BusinessResponse>();

	/**
	 * Leaves every field but the listener list null, so createParam throws NullPointerException on
	 * mShared.
	 */
	public BaseModel() {
		
	}
	
	public BaseModel(Context context)
	{
		aq = new BeeQuery(context);
		mContext = context;
		mShared = mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
	}
	
	protected void saveCache() {
		
	}
	
	protected void cleanCache() {
		
	}
	
	public void addResponseListener(BusinessResponse listener)
	{
		// contains compares with equals, so registering the same listener twice is a no-op and it
		// is still notified once per response.
		if (!businessResponseArrayList.contains(listener)) {
			businessResponseArrayList.add(listener);
		}
	}
	
	public void removeResponseListener(BusinessResponse listener)
	{
		// Removing a listener that was never added leaves the list unchanged.
		businessResponseArrayList.remove(listener);
	}
	
	public void callback(String url, JSONObject jo, AjaxStatus status)
	{
		// A null object means no JSON was received, so a fixed network-error toast is shown and
		// nothing is parsed.
		if(jo == null)
		{
			ToastView toast = new ToastView(mContext, "网络错误，请检查网络设置");
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		else {
			try {
				STATUS responseStatus = new STATUS();
				responseStatus.fromJson(jo.optJSONObject("status"));
				if (responseStatus.succeed == 1) {
					// startsWith matches the endpoint path whatever follows it, so for example
					// host + "/V2User/UserLogin?x=1" still saves the returned user into the
					// session.
					if (url.startsWith(Constants.getServiceHostForV2() + "/V2User/UserLogin")) {
						USER user = new USER();
						user.fromJson(jo.optJSONObject("data"));
						SESSIONv2.getInstance(mContext).SaveUserInfoData(user);
					}
					
				}
				else // succeed != 1
				{
					// order submission requests show no error toast here
					if (url.startsWith(Constants.getServiceHostForV2() + "/V2Order/SubmitOrder")
							|| url.startsWith(Constants.getServiceHostForV2() + "/V3Order/SubmitOrder")
							) {
					}
					else if (url.startsWith(Constants.getServiceHostForV2() + "/V2StoragePurchases/PurchasesOrderConfirm")
							|| url.startsWith(Constants.getServiceHostForV2() + "/V2StoragePurchases/PurchasesOrderSubmit")
							) {
					}
					else 
					{
	                    // Listed codes toast the server's error_desc; a code that is neither
	                    // listed here nor 1106 falls through the switch and shows nothing.
	                    switch (responseStatus.error_code) {
	                    case 801:
	                    case 803:
	                    case 805:
	                    case 807:
	                    case 901:
                        case 910:
	                    case 1000:
	                    case 1001:
	                    case 1002:
	                    case 1003:
	                    case 1005:
	                    case 1006:
	                    case 1007:
	                    case 1008:
	                    case 1009:
	                    case 1010:
	                    case 1011:
	                    case 1020:
	                    case 1021:
	                    case 1022:
	                    case 1023:
	                    case 1024:
	                    case 1025:
	                    case 1030:
	                    case 1031:
	                    case 1032:
	                    case 1100:
	                    case 1101:
	                    case 1102:
	                    case 1103:
	                    case 1104:
	                    case 1105:
	                    case 1107:
	                    case 1108:
	                    case 1109:
	                    case 1200:
	                    case 1201:
	                    case 1202:
	                    case 1203:
	                    case 1210:
	                    case 1211:
	                    case 1212:
	                    case 1400:
	                    case 1401:
	                    case 1403:
	                    case 1404:
	                    case 1405:
	                    case 1406:
	                    case 1407:
	                    case 1408:
	                    case 1409:
	                    case 1410:
	                    case 1411:
	                    case 1412:
	                    case 1413:
	                    case 1414:
	                    case 1600:
	                    case 1602:
				        case 1603:
	                    case 1604:
	                    case 1605:
	                    case 1606:
	                    case 1607:
	                    case 1700:
	                    case 1701:
	                    case 1800:
	                    case 1801:
	                    case 1802:
	                    case 1803:
	                    case 10000:
	                    case 10001:
	                    case 10002:
	                    case 10003:
	                    case 10004:
	                    case 10011:
	                    case 10100:
	                    case 10101:
                        
                        {
                        	ToastView toast = new ToastView(mContext, responseStatus.error_desc);
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.show();
	                    	}
	                    	break;
	                    	
	                    	case 1106:  /** 登录已超时，请重新登录 */
                        {
	                    	// Login info is cleared on every 1106 response, but the relogin flag
	                    	// lets only the first one open the login screen and toast. For
	                    	// example, three requests timing out together give one login screen
	                    	// and one toast while the flag stays set.
	                    	SESSIONv2.getInstance(mContext).clearLoginInfo();
	                    	if(!SESSIONv2.getInstance(mContext).getReloginStatus())
	                    	{
	                    		SESSIONv2.getInstance(mContext).setRelogin(true);
	                    		Intent intent = new Intent(mContext, A2_LoginActivity.class);
	                    		// With a non-Activity context no login screen starts, yet the flag
	                    		// is still set and the toast still shows.
	                    		if( mContext instanceof Activity ){ 
	                    			((Activity)mContext).startActivity(intent);
	                    			((Activity)mContext).overridePendingTransition(R.anim.anim_push_buttom_in, R.anim.anim_push_buttom_out);
	                            }
	    						ToastView toast = new ToastView(mContext, responseStatus.error_desc);
								toast.setGravity(Gravity.CENTER, 0, 0);
								toast.show();
	                    	}
						}
	                    break;
	                    
                    }
					}
				}
			}catch (JSONException e) {
				
			}
		}
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
	{
		// A JSONException from one listener stops the loop and reaches the caller. A listener that
		// adds or removes listeners during this loop makes the ArrayList iterator throw
		// ConcurrentModificationException.
		for (BusinessResponse listener : businessResponseArrayList) {
			listener.OnMessageResponse(url, jo, status);
		}
	}
	
	/**
	 * Returns a fresh map on each call, so callers can add request-specific keys without affecting
	 * other requests.
	 */
	protected Map<String, Object> createParam() {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("sys_name", SystemInfoUtil.getOSName());
		param.put("sys_version", SystemInfoUtil.getOSVer());
		param.put("app_version", SystemInfoUtil.getAppVer(mContext));
		param.put("uni_code", SystemInfoUtil.getIMEI(mContext));
		param.put("timestamp", SystemInfoUtil.getTimeStamp());
		param.put("questtype", "post");

        // Missing or empty saved values get defaults: the SSID falls back to a fixed string, and
        // longitude and latitude fall back to "0", so every request carries the wifi, lng and lat
        // keys.
        String wifi_info = mShared.getString("wifi_ssid", "");
        if(wifi_info.isEmpty()) wifi_info = "6fb7d38a5f15ed670c32571dcd7763b9";
        param.put("wifi", wifi_info);

        String longitude = mShared.getString("longitude", "");
        if(longitude.isEmpty()) longitude = "0";
        param.put("lng", longitude);

        String latitude = mShared.getString("latitude", "");
        if(latitude.isEmpty()) latitude = "0";
        param.put("lat", latitude);

		return param;
	}
	
}
