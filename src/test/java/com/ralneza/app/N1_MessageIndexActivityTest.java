/*
 * Exercises the message centre N1 against the seeded message state: opening it from another
 * screen's header, reading a category through its list, and a pushed message whose notification
 * tap reads the message and opens its screen. setUp nulls a MsgCenterMgr singleton by reflection
 * before signing in. Unread counts are read straight from the server state under its lock, so the
 * screens can be compared with the server at each step. deliver() plays the system's part for
 * broadcasts. The push test calls it twice, once for the push and once for the notification's
 * saved intent, and then starts MainService by hand.
 */
package com.ralneza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ralneza.message.MsgCenterMgr;
import com.ralneza.service.MainService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Messages: the message centre N1 with the seeded categories, a category's list, and a
 * pushed message whose notification opens it (against the stand-in server).
 */
@RunWith(RobolectricTestRunner.class)
public class N1_MessageIndexActivityTest {

    private String uid;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        // the unread counts live in a singleton that would keep the previous test's context
        Field instance = MsgCenterMgr.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // A null target sets the static field, so the instance built by an earlier test can no
        // longer be reached through it.
        instance.set(null, null);
        uid = TestSupport.signInSeededUser();
    }

    @After
    public void tearDown() {
        // leaves no session singleton behind for tests that do not reset it
        TestSupport.reset();
    }

    private int unread(String category) {
        // The read holds the state object's own monitor, so the count is not taken in the middle
        // of an update made under that lock.
        synchronized (TestSupport.server().state) {
            return TestSupport.server().state.unread(uid, category);
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static boolean hasNew(View row) {
        // A row has news only while its marker is VISIBLE; INVISIBLE and GONE both count as no
        // news.
        return row.findViewById(R.id.ui_message_index_item_hasnew).getVisibility() == View.VISIBLE;
    }

    /** Hands a broadcast to the receivers the manifest declares for it, as the system would. */
    private static void deliver(Intent intent) throws Exception {
        List<ResolveInfo> receivers = TestSupport.app().getPackageManager().queryBroadcastReceivers(intent, 0);
        // Exactly one declared receiver is expected; none or several fail here instead of picking
        // one arbitrarily.
        assertEquals(1, receivers.size());
        // The receiver class is instantiated by reflection from its manifest name, which needs an
        // accessible no-argument constructor.
        Class<?> receiver = Class.forName(receivers.get(0).activityInfo.name);
        ((BroadcastReceiver) receiver.newInstance()).onReceive(TestSupport.app(), intent);
        // Idling runs what the receiver posted to the main looper, so its notification or service
        // start is in place before the assertions that follow.
        TestSupport.idle();
    }

    @Test
    public void headerMessageButtonOpensTheMessageCentre() {
        E4_HistoryListActivity orders = TestSupport.launch(E4_HistoryListActivity.class);
        TestSupport.click(orders, R.id.top_view_msg);
        // Only the started intent is checked here; N1 itself is not launched.
        assertEquals(N1_MessageIndexActivity.class.getName(), shadowOf(orders).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void categoriesShowUnreadAndOpeningOneListsAndReadsIt() {
        // The seed must hold unread assets messages, or the money row's new marker could not be
        // expected below.
        assertTrue(unread("assets") > 0);
        final N1_MessageIndexActivity n1 = TestSupport.launch(N1_MessageIndexActivity.class);
        final View money = n1.findViewById(R.id.n1_message_index_moneychange);
        final JSONObject latest = TestSupport.server().state.messagesFor(uid, "assets").get(0); // other tests may add newer ones
        TestSupport.waitUntil("the categories", () -> text(money, R.id.ui_message_index_item_content).equals(latest.optString("content")));
        assertTrue(hasNew(money));
        assertEquals("资金变动", text(money, R.id.ui_message_index_item_title));
        // The notice marker must follow the server: it shows exactly when notice has unread
        // messages, whichever way the seed leaves it.
        assertEquals(unread("notice") > 0, hasNew(n1.findViewById(R.id.n1_message_index_notice)));
        assertTrue(MsgCenterMgr.getInstance(n1).hasNewIncomeMsg());

        // the money row opens its list, which shows the seeded message and reads the category
        TestSupport.click(n1, R.id.n1_message_index_moneychange);
        Intent next = shadowOf(n1).getNextStartedActivity();
        assertEquals(N2_MessageMoneyActivity.class.getName(), next.getComponent().getClassName());
        final N2_MessageMoneyActivity n2 = TestSupport.launch(N2_MessageMoneyActivity.class, next);
        final ListView list = (ListView) n2.findViewById(R.id.n2_message_money_list);
        // The list counts as loaded once its adapter holds more rows than its header and footer
        // views.
        TestSupport.waitUntil("the money messages", () -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        // The first data row sits at position getHeaderViewsCount(), so the cell is built straight
        // from the adapter.
        View cell = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals(latest.optString("title"), text(cell, R.id.n2_message_money_list_cell_title));
        // Opening the list is what marks the category read on the server.
        assertEquals(0, unread("assets"));

        // back in N1 the money row has nothing new
        shadowOf(n1).receiveResult(next, Activity.RESULT_CANCELED, null);
        TestSupport.waitUntil("money read", () -> !hasNew(money));

        // the online service row opens N7 with the service page
        TestSupport.click(n1, R.id.n1_message_index_onlineservice);
        Intent service = shadowOf(n1).getNextStartedActivity();
        N7_MessageOnlineServiceActivity n7 = TestSupport.launch(N7_MessageOnlineServiceActivity.class, service);
        // The service page is the container's first child, a TextView whose text is compared.
        TextView page = (TextView) ((ViewGroup) n7.findViewById(R.id.n7_message_onlineservice_fragment_container)).getChildAt(0);
        assertEquals("在线客服 - 消息中心", page.getText().toString());
    }

    @Test
    public void pushedMessageNotifiesAndItsTapReadsAndOpensIt() throws Exception {
        // The count is kept from before the push, so the tap can be shown to read exactly one
        // message.
        int before = unread("logistics");
        assertTrue(before > 0);
        // The payload goes out as UTF-8 JSON bytes, and the notification is later looked up under
        // id 2, the payload's message_id.
        JSONObject payload = new JSONObject().put("message_id", 2).put("message_category_code", "logistics")
                .put("message_action_type", "text").put("message_action_value", "").put("message_type", "text")
                .put("message_desc", "您关注的订单已到达广州转运中心");
        // setPackage limits resolution to this app, so deliver() finds only the receiver its
        // manifest declares.
        Intent push = new Intent("com.igexin.sdk.action.APPID").setPackage(TestSupport.app().getPackageName());
        push.putExtra("action", 10001);
        push.putExtra("payload", payload.toString().getBytes(StandardCharsets.UTF_8));
        deliver(push);

        NotificationManager nm = (NotificationManager) TestSupport.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is posted for the one push.
        assertEquals(1, shadowOf(nm).size());
        Notification notification = shadowOf(nm).getNotification(2);
        assertEquals("快递进度提醒", shadowOf(notification).getContentTitle().toString());
        assertEquals("您关注的订单已到达广州转运中心", shadowOf(notification).getContentText().toString());

        // the tap reaches MainService, which reads the message on the server and opens its screen
        deliver(shadowOf(notification.contentIntent).getSavedIntent());
        // The receiver only asks for the service to start; Robolectric records that request
        // without running it, so the test builds MainService with the recorded intent and calls
        // startCommand itself.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertNotNull(service);
        Robolectric.buildService(MainService.class, service).create().startCommand(0, 1);
        // One unread logistics message fewer on the server shows that the tap read the pushed
        // message.
        TestSupport.waitUntil("the message read", () -> unread("logistics") == before - 1);
        TestSupport.waitUntil("its screen", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(N3_MessageDeliveryActivity.class.getName(), open.getComponent().getClassName());
        final N3_MessageDeliveryActivity n3 = TestSupport.launch(N3_MessageDeliveryActivity.class, open);
        final ListView list = (ListView) n3.findViewById(R.id.n3_message_delivery_list);
        // As with N2, the list counts as loaded once it holds rows beyond its header and footer
        // views.
        TestSupport.waitUntil("the delivery messages", () -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        View cell = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("物流提醒", text(cell, R.id.n3_message_delivery_list_cell_title));
    }
}
