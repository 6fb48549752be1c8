package com.ralneza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.braneza.ecmobile.protocol.PushMessage.PushMessageData;
import com.ralneza.message.MsgCenterMgr;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Job 15, push: a payload handed to PushReceiver (action 10001) becomes a notification whose tap
 * reaches MainService with that message. MainService itself (read on the server, open the screen)
 * comes into the build with AppUtil; N1_MessageIndexActivityTest covers the rest then.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagePushTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // the unread counts live in a singleton that would keep the previous test's context
        Field instance = MsgCenterMgr.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        TestSupport.signInSeededUser();
    }

    @After
    public void tearDown() {
        // leaves no session singleton behind for tests that do not reset it
        TestSupport.reset();
    }

    /** Hands a broadcast to the one receiver the manifest declares for it, as the system would. */
    private static void deliver(Intent intent) throws Exception {
        List<ResolveInfo> receivers = TestSupport.app().getPackageManager().queryBroadcastReceivers(intent, 0);
        assertEquals(1, receivers.size());
        Class<?> receiver = Class.forName(receivers.get(0).activityInfo.name);
        ((BroadcastReceiver) receiver.newInstance()).onReceive(TestSupport.app(), intent);
        TestSupport.idle();
    }

    @Test
    public void pushedMessageNotifiesAndItsTapGoesToMainService() throws Exception {
        assertFalse(MsgCenterMgr.getInstance(TestSupport.app()).hasNewIncomeMsg());
        JSONObject payload = new JSONObject().put("message_id", 2).put("message_category_code", "logistics")
                .put("message_action_type", "text").put("message_action_value", "").put("message_type", "text")
                .put("message_desc", "您关注的订单已到达广州转运中心");
        Intent push = new Intent("com.igexin.sdk.action.APPID").setPackage(TestSupport.app().getPackageName());
        push.putExtra("action", 10001);
        push.putExtra("payload", payload.toString().getBytes(StandardCharsets.UTF_8));
        deliver(push);

        NotificationManager nm = (NotificationManager) TestSupport.app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).size());
        Notification notification = shadowOf(nm).getNotification(2);
        assertEquals("快递进度提醒", shadowOf(notification).getContentTitle().toString());
        assertEquals("您关注的订单已到达广州转运中心", shadowOf(notification).getContentText().toString());
        assertTrue(MsgCenterMgr.getInstance(TestSupport.app()).hasNewIncomeMsg());

        // the tap goes through the notification receiver to MainService with the message
        deliver(shadowOf(notification.contentIntent).getSavedIntent());
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        List<ResolveInfo> services = TestSupport.app().getPackageManager().queryIntentServices(service, 0);
        assertEquals("com.ralneza.service.MainService", services.get(0).serviceInfo.name);
        assertEquals("notification_content_intent", service.getStringExtra("type"));
        PushMessageData data = (PushMessageData) service.getSerializableExtra("push_message_data");
        assertEquals(2, data.message_id);
        assertEquals("logistics", data.message_category_code);
    }
}
