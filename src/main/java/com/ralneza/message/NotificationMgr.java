package com.ralneza.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.NotificationCompat;

import com.braneza.ecmobile.protocol.PushMessage.PushMessageData;
import com.ralneza.app.R;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationMgr {
    private Context mContext;

    private NotificationManager mNotificationManager;

    private boolean mSwitcherSound;         //通知提示音：true--有声，false--无声
    private boolean mSwitcherMoneyChange;   //资金变动提醒开关：true--打开，false--关闭
    private boolean mSwitcherDelivery;      //快递进度提醒开关：true--打开，false--关闭
    private boolean mSwitcherPromotion;     //促销优惠提醒开关：true--打开，false--关闭
    private boolean mSwitcherCollection;    //分享提醒开关：true--打开，false--关闭
    private boolean mSwitcherNotice;        //其他提醒开关：true--打开，false--关闭

    public static final String RALNEZA_CANCELNOTIFICATION_ACTION = "com.ralneza.app.cancelnotification";
    public static final String RALNEZA_CONTENTNOTIFICATION_ACTION = "com.ralneza.app.contentnotification";
    public static final int REQUEST_CODE_DELETE_NOTIFICATION = 3000;
    public static final int REQUEST_CODE_SHOW_HISTORY = 3001;

    public NotificationMgr(Context context) {
        mContext = context;

        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        SharedPreferences shared = mContext.getSharedPreferences("userInfo", 0);
        mSwitcherSound = shared.getBoolean("notification_sound", true);
        mSwitcherMoneyChange = shared.getBoolean("notification_money", true);
        mSwitcherDelivery = shared.getBoolean("notification_delivery", true);
        mSwitcherPromotion = shared.getBoolean("notification_promotion", true);
        mSwitcherCollection = shared.getBoolean("notification_collection", true);
        mSwitcherNotice = shared.getBoolean("notification_notice", true);
    }

    public void CreateNotification(String payload) {
        PushMessageData MsgData = new PushMessageData();
        try {
            MsgData.fromJson(new JSONObject(payload));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MsgCenterMgr.getInstance(mContext).addNewMsg(MsgData);

        switch (MsgData.message_category_code) {
            case "assets":
                if (mSwitcherMoneyChange) {
                    CreateNormalNotification(MsgData, mContext.getString(R.string.notification_moneychange_title));
                }
                break;

            case "logistics":
                if (mSwitcherDelivery) {
                    CreateNormalNotification(MsgData, mContext.getString(R.string.notification_delivery_title));
                }
                break;

            case "activity":
                if (mSwitcherPromotion) {
                    CreateNormalNotification(MsgData, mContext.getString(R.string.notification_promotion_title));
                }
                break;

            case "follow":
                if (mSwitcherCollection) {
                    CreateNormalNotification(MsgData, mContext.getString(R.string.notification_collection_title));
                }
                break;

            case "notice":
                if (mSwitcherNotice) {
                    CreateNormalNotification(MsgData, mContext.getString(R.string.notification_notice_title));
                }
                break;

            default:
                break;
        }
    }

    private void CreateNormalNotification(PushMessageData MsgData, String title) {
        NotificationCompat.Builder notiBuilder = new NotificationCompat.Builder(mContext);
        notiBuilder.setSmallIcon(R.drawable.logo);
        notiBuilder.setAutoCancel(true);
        notiBuilder.setContentTitle(title);
        notiBuilder.setContentText(MsgData.message_desc);
        notiBuilder.setPriority(Notification.PRIORITY_HIGH);
        if (mSwitcherSound) {
            notiBuilder.setDefaults(Notification.DEFAULT_ALL);
        } else {
            notiBuilder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
        }
        notiBuilder.setVisibility(Notification.VISIBILITY_PRIVATE);

        // 删除事件
        Intent deleteIntent = new Intent();
        deleteIntent.setAction(RALNEZA_CANCELNOTIFICATION_ACTION);
        deleteIntent.setPackage(mContext.getPackageName());
        deleteIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent deletePendingIntent = PendingIntent.getBroadcast(mContext, 0, deleteIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        notiBuilder.setDeleteIntent(deletePendingIntent);

        // 查看事件
        Intent contentIntent = new Intent();
        contentIntent.setAction(RALNEZA_CONTENTNOTIFICATION_ACTION);
        contentIntent.setPackage(mContext.getPackageName());
        contentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        contentIntent.putExtra("msg_data", MsgData);
        PendingIntent contentPendingIntent = PendingIntent.getBroadcast(mContext, MsgData.message_id, contentIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notiBuilder.setContentIntent(contentPendingIntent);

        mNotificationManager.notify(MsgData.message_id, notiBuilder.build());
    }
}
