/*
 * Drives the advert list screen for a good through Robolectric and checks both what it shows and
 * what happens when an advert is shared. Each test resets the test support and signs the seeded
 * user in, then launches the screen with open. firstRow waits for the list to fill before building
 * a row, because the adverts load asynchronously. The share test walks from the send button
 * through the selector panel to the WeChat send intent, delivering each result back by hand.
 */
package com.ralneza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralneza.ui.UIWechatAdvThumbList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;

/**
 * WeChat adverts: B9 lists a good's adverts with their images; in task mode sending one
 * to WeChat moments hands its images to WeChat and, back from there, completes the advert task.
 */
@RunWith(RobolectricTestRunner.class)
public class B9_ProductAdvertListActivityTest {

    /**
     * Id of the signed-in seeded user; the share test reads the server's WeChat share count under
     * this key.
     */
    private String uid;

    @Before
    public void setUp() {
        // Reset comes first so that sign-in and the seeded data start from the same state in every
        // test.
        TestSupport.reset();
        uid = TestSupport.signInSeededUser();
    }

    private static B9_ProductAdvertListActivity open(String goodsId, boolean taskMode) {
        Intent intent = new Intent(TestSupport.app(), B9_ProductAdvertListActivity.class);
        intent.putExtra("goods_id", goodsId);
        // The two extras select the good and whether the screen runs as an advert task; only the
        // share test launches it in task mode.
        intent.putExtra("is_task_mode", taskMode);
        return TestSupport.launch(B9_ProductAdvertListActivity.class, intent);
    }

    /** The first advert row as the list draws it. */
    private static View firstRow(B9_ProductAdvertListActivity adverts) {
        final ListView list = (ListView) adverts.findViewById(R.id.b9_product_advert_list_listview);
        // Rows come from an asynchronous load, so the helper waits until the items helper of the
        // goods selector test reports more than zero.
        TestSupport.waitUntil("the adverts", () -> W2_MajorBusinessGoodsSelectorActivityTest.items(list) > 0);
        int first = list.getHeaderViewsCount();
        // Skipping the header views gives the position of the first advert, and a null convertView
        // makes the adapter build a fresh row rather than hand back the one on screen.
        return list.getAdapter().getView(first, null, list);
    }

    @Test
    public void listsTheAdvertsOfAGood() {
        B9_ProductAdvertListActivity adverts = open("101", false);
        View row = firstRow(adverts);
        ListView list = (ListView) adverts.findViewById(R.id.b9_product_advert_list_listview);
        // Good 101 has exactly one advert, and its thumbnail list holds two images, the same count
        // the share test expects in the WeChat intent.
        assertEquals(1, W2_MajorBusinessGoodsSelectorActivityTest.items(list));
        assertEquals("补水面膜，一片焕亮", ((TextView) row.findViewById(R.id.b9_product_advert_list_cell_title)).getText().toString());
        UIWechatAdvThumbList thumbs = (UIWechatAdvThumbList) row.findViewById(R.id.b9_product_advert_list_cell_thumblist);
        assertEquals(2, thumbs.getAdapter().getItemCount());

        // A good without adverts shows the empty view instead of the list.
        final B9_ProductAdvertListActivity none = open("104", false);
        // The empty state is checked by visibility: the empty view becomes VISIBLE while the list
        // itself is GONE.
        TestSupport.waitUntil("the empty view", () -> none.findViewById(R.id.b9_product_advert_list_emptyview).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.b9_product_advert_list_listview).getVisibility());
    }

    @Test
    public void sharingToMomentsInTaskModeCompletesTheTask() {
        final int sharesBefore;
        // The count is read under the state's monitor, as the final check reads it, and a user
        // with no entry counts as 0.
        synchronized (TestSupport.server().state) {
            sharesBefore = TestSupport.server().state.wechatShares.getOrDefault(uid, 0);
        }
        final B9_ProductAdvertListActivity adverts = open("101", true);
        // Sending the first advert does not share at once; it starts the selector panel for a
        // result.
        firstRow(adverts).findViewById(R.id.b9_product_advert_list_cell_button_send).performClick();

        ShadowActivity.IntentForResult toPanel = shadowOf(adverts).getNextStartedActivityForResult();
        assertEquals(B10_ProductAdvertSelectorActivity.class.getName(), toPanel.intent.getComponent().getClassName());
        // Robolectric only records the started intent, so the panel is launched by hand from that
        // intent.
        B10_ProductAdvertSelectorActivity panel = TestSupport.launch(B10_ProductAdvertSelectorActivity.class, toPanel.intent);
        // In this task-mode launch the panel hides the friends option and offers moments only.
        assertEquals(View.GONE, panel.findViewById(R.id.b10_product_advert_selector_friends).getVisibility());
        TestSupport.click(panel, R.id.b10_product_advert_selector_moments);
        assertEquals(Activity.RESULT_OK, TestSupport.resultCode(panel));
        // The panel's result goes back with the same request intent, which lets the advert list
        // match it to its request.
        shadowOf(adverts).receiveResult(toPanel.intent, Activity.RESULT_OK, shadowOf(panel).getResultIntent());

        // The images go to WeChat's moments screen; WeChat is not on this device.
        final ShadowActivity.IntentForResult[] toWechat = new ShadowActivity.IntentForResult[1];
        // The send intent is started only after the panel's result is handled, so the test polls
        // until it appears.
        TestSupport.waitUntil("the share to WeChat", () -> (toWechat[0] = shadowOf(adverts).getNextStartedActivityForResult()) != null);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, toWechat[0].intent.getAction());
        assertEquals("com.tencent.mm", toWechat[0].intent.getComponent().getPackageName());
        ArrayList<Uri> images = toWechat[0].intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertNotNull(images);
        // Two image URIs go out as EXTRA_STREAM, one for each thumbnail of the advert.
        assertEquals(2, images.size());

        // WeChat answers RESULT_CANCELED here, and the task still completes: the screen finishes
        // with RESULT_OK and the share count rises by exactly one, so completion does not depend
        // on WeChat's result code.
        shadowOf(adverts).receiveResult(toWechat[0].intent, Activity.RESULT_CANCELED, null);
        TestSupport.waitUntil("the task to complete", adverts::isFinishing);
        assertEquals(Activity.RESULT_OK, TestSupport.resultCode(adverts));
        synchronized (TestSupport.server().state) {
            assertTrue(TestSupport.server().state.wechatShares.get(uid) == sharesBefore + 1);
        }
    }

    @Test
    public void advertTextShowsItsStoredExpandedState() throws Exception {
        // The test edits the seed JSON in place, so the finally block must put the original text
        // back, or later tests would see the long advert.
        JSONObject ad = TestSupport.server().state.seed.getJSONArray("wechat_ads").getJSONObject(0);
        String saved = ad.getString("wechat_ad_content");
        StringBuilder longText = new StringBuilder();
        // Forty copies joined by newlines make the text run well past the two lines it collapses
        // to.
        for (int i = 0; i < 40; i++) {
            longText.append(saved).append('\n');
        }
        ad.put("wechat_ad_content", longText.toString());
        try {
            B9_ProductAdvertListActivity adverts = open("101", false);
            ListView list = (ListView) adverts.findViewById(R.id.b9_product_advert_list_listview);
            TestSupport.waitUntil("the adverts", () -> W2_MajorBusinessGoodsSelectorActivityTest.items(list) > 0);
            TestSupport.idle();
            // After idling, getChildAt takes the row that is actually laid out, because line
            // counts need a measured view, which firstRow's unattached row is not.
            View row = list.getChildAt(list.getHeaderViewsCount());
            TextView text = (TextView) row.findViewById(R.id.ui_expandable_textview_text);
            assertTrue(text.getLineCount() > 2);
            // A fresh advert starts expanded, with max lines unbounded.
            assertEquals(Integer.MAX_VALUE, text.getMaxLines());

            // collapsed by a tap, it stays collapsed when the row is bound again
            View content = row.findViewById(R.id.b9_product_advert_list_cell_content);
            content.performClick();
            // Idling the main looper for a second runs any delayed work the tap posted before the
            // height is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue(content.getLayoutParams().height > 0);
            // Rebinding through getView with the on-screen row as convertView mimics a recycle, so
            // the max lines of 2 must come from the stored collapsed state.
            View again = list.getAdapter().getView(list.getHeaderViewsCount(), row, list);
            TestSupport.idle();
            assertEquals(2, ((TextView) again.findViewById(R.id.ui_expandable_textview_text)).getMaxLines());
        } finally {
            ad.put("wechat_ad_content", saved);
        }
    }
}
