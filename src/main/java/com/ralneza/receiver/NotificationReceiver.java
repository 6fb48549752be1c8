/*
 * Forwards a tapped notification to MainService and ignores other broadcast actions. The tap
 * starts the service with a type marker and with the message data copied from msg_data to
 * push_message_data.
 */
package com.ralneza.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralneza.message.NotificationMgr;

/**
 * 接收通知栏消息的点击广播（NotificationMgr 发出），交给 MainService 处理
 */
public class NotificationReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Clearing a notification needs nothing more; only a tap is forwarded.
        if (NotificationMgr.RALNEZA_CONTENTNOTIFICATION_ACTION.equals(intent.getAction())) {
            Intent intentService = new Intent();
            intentService.setAction("com.ralneza.MainService");
            // setPackage keeps the intent inside this app, which Android 5.0 and later require for
            // starting a service by action.
            intentService.setPackage(context.getPackageName());
            intentService.putExtra("type", "notification_content_intent");
            intentService.putExtra("push_message_data", intent.getSerializableExtra("msg_data"));
            context.startService(intentService);
        }
    }
}
