/*
 * Two static helpers for push messages: one tells whether the app's own process is currently
 * visible or in the foreground, and the other opens the screen a message points at. Both
 * ShowPushMessageDetail overloads pull the category code, action type, action value and image out
 * of their message types and hand them to InnerShowPushMessageDetail, which switches on the action
 * type to choose an activity and its extras. The push overload passes bPush true and the
 * message-list overload passes false, which only matters for text messages.
 */
package com.ralneza.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.braneza.ecmobile.protocol.Goods.FILTER;
import com.braneza.ecmobile.protocol.PushMessage.MessageListItem;
import com.braneza.ecmobile.protocol.PushMessage.PushMessageData;
import com.ralneza.app.B1_ProductListActivity;
import com.ralneza.app.B2_ProductDetailActivity;
import com.ralneza.app.E7_HistoryDetailActivity;
import com.ralneza.app.H5_BannerWebActivity;
import com.ralneza.app.M15_WareHouse_Center_SendOutHistoryDetailActivity;
import com.ralneza.app.M30_WareHouse_Unlock_StartActivity;
import com.ralneza.app.M32_WareHouse_SetSecurityCodeActivity;
import com.ralneza.app.M8_WareHouseMarketGoodsListActivity;
import com.ralneza.app.M9_WareHouseMarketGoodsDetailActivity;
import com.ralneza.app.N2_MessageMoneyActivity;
import com.ralneza.app.N3_MessageDeliveryActivity;
import com.ralneza.app.N4_MessagePromotionActivity;
import com.ralneza.app.N5_MessageCollectionActivity;
import com.ralneza.app.N6_MessageNoticeActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class AppUtil {
	 public static boolean isAppOnForeground(Context context) {
	     // Returns a list of application processes that are running on the
	     // device

		 ActivityManager activityManager = (ActivityManager) context.getApplicationContext()
	             .getSystemService(Context.ACTIVITY_SERVICE);
		 // Processes are matched by exact name against the package name, and the first match
		 // decides the answer.
		 String packageName = context.getApplicationContext().getPackageName();

	     List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
	     // getRunningAppProcesses can return null, which is treated as not in the foreground.
	     if (appProcesses == null)
	         return false;

	     for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
	         // The name of the process that this object is associated with.
	         if (appProcess.processName.equals(packageName)) {
	        	 Log.i("devuser","process info,appProcess="+appProcess.importance);
	             // Only the VISIBLE and FOREGROUND importance levels count; a background or cached
	             // process gives false.
	             if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE
	            		 ||	appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {		            	 
	                 return true;
	             } else {
	                 return false;
	             }
	         }
	     }
	     return false;
	 }
	 
   public static void ShowPushMessageDetail(Context context, PushMessageData MsgData)
   {
	   InnerShowPushMessageDetail(context, MsgData.message_category_code, MsgData.message_action_type, MsgData.message_action_value, MsgData.image, true);
   }
   
   public static void ShowPushMessageDetail(Context context, String message_category_code, MessageListItem MsgData)
   {
	   InnerShowPushMessageDetail(context, message_category_code, MsgData.message_action_type, MsgData.message_action_value, MsgData.extendData.image, false);
   }
   
   private static void InnerShowPushMessageDetail(Context context, String message_category_code, String message_action_type, String message_action_value, String image, boolean bPush)
   {
	   Intent intent = new Intent();
	   // NEW_TASK lets startActivity work when the context is a service or application context
	   // rather than an activity.
	   intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	   switch (message_action_type) {
	   // The action value means something different per type: an order serial here, then a special
	   // id, a goods id or a page URL below.
	   case "order":
		   intent.setClass(context, E7_HistoryDetailActivity.class);
		   intent.putExtra("order_sn", message_action_value);
		   context.startActivity(intent);
		   break;
	   case "special":
		   // If FILTER.toJson throws, the exception is printed and no screen opens, because
		   // startActivity comes after it inside the try.
		   try {
				intent.setClass(context, B1_ProductListActivity.class);
				FILTER filter = new FILTER();
				filter.special_id = message_action_value;
				intent.putExtra("filter", filter.toJson().toString());
				intent.putExtra("specail_image", image);
				context.startActivity(intent);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		   break;
	   case "wares":
		   intent.setClass(context, B2_ProductDetailActivity.class);
		   intent.putExtra("good_id",message_action_value);
		   context.startActivity(intent);
		   break;	
	   case "page":
		   intent.setClass(context, H5_BannerWebActivity.class);
		   intent.putExtra("url",message_action_value);
		   context.startActivity(intent);
		   break;
	   case "text":
		   // Text messages open a category screen only when they came from a push; from the
		   // message list nothing happens.
		   if(bPush)
		   {
			   // An unknown category code opens nothing.
			   switch (message_category_code) {
			   case "assets":
				   intent.setClass(context,N2_MessageMoneyActivity.class);
				   break;
			   case "logistics":
				   intent.setClass(context,N3_MessageDeliveryActivity.class);
				   break;
			   case "activity":
				   intent.setClass(context,N4_MessagePromotionActivity.class);
				   break;
			   case "follow":
				   intent.setClass(context,N5_MessageCollectionActivity.class);
				   break;
			   case "notice":
				   intent.setClass(context,N6_MessageNoticeActivity.class);
				   break;
			   default:
				   return;
			   }
			   context.startActivity(intent);	
		   }
		   break;

	   case "storage_apply":
		   {
			   // A reject value opens the unlock start screen marked reject; any other value opens
			   // the security-code screen with a check_guide list naming that same screen, type 1
			   // and the warehouse flags.
			   if( message_action_value.equals("reject") )
			   {
				   intent.setClass(context, M30_WareHouse_Unlock_StartActivity.class);
				   intent.putExtra("unlock_status", "reject");
			   }
			   else
			   {
				   ArrayList<String> checkActivityList = new ArrayList<String>();
				   checkActivityList.add(M32_WareHouse_SetSecurityCodeActivity.class.getName());
				   Bundle data = new Bundle();
				   data.putStringArrayList("check_guide", checkActivityList);
				   data.putInt("type", 1);
				   data.putBoolean("is_warehouse", true);
				   data.putBoolean("is_set_secruitycode",true);
				   intent.setClass(context, M32_WareHouse_SetSecurityCodeActivity.class);
				   intent.putExtras(data);
				   intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			   }
			   context.startActivity(intent);
		   }
			   break;
	   // Balance messages open nothing, and neither does any action type not listed in this
	   // switch.
	   case "balance":
		   
		   break;
	   case "storage_wares":
		   intent.setClass(context, M9_WareHouseMarketGoodsDetailActivity.class);
		   intent.putExtra("good_id",message_action_value);
		   context.startActivity(intent);
		   break;
	   case "storage_delivery_order":
		   intent.setClass(context, M15_WareHouse_Center_SendOutHistoryDetailActivity.class);
		   // Always sends pay_type 1 along with the delivery order serial.
		   intent.putExtra("pay_type", 1);
		   intent.putExtra("order_sn", message_action_value);
		   context.startActivity(intent);
		   break;
	   // Works like special but opens the warehouse market goods list; a JSONException again means
	   // nothing opens.
	   case "storage_special":
		   try {
			   	intent.setClass(context, M8_WareHouseMarketGoodsListActivity.class);
				FILTER filter = new FILTER();
				filter.special_id = message_action_value;
				intent.putExtra("filter", filter.toJson().toString());
				intent.putExtra("specail_image", image);
				context.startActivity(intent);
		   } catch (JSONException e) {
			   e.printStackTrace();
		   }
		   break;
	   }
   } 
}
