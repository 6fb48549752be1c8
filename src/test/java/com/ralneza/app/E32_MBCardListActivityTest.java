/*
 * Checks E32, the main-card picker, against the shop server's showcase wares. open() launches it
 * with flag, type and goods_id extras and waits for the card rows. The tests then either select
 * two cards and confirm, or confirm with none selected. The renewal check reads the ware's
 * expire_time straight from ShopState before and after, and tearDown writes the seeded expiry back
 * so MW0002 is expired again for the next run.
 */
package com.ralneza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.braneza.ecmobile.protocol.MBCard.MBCardItem;
import com.ralneza.server.ShopState;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Major-business showcase: an expired showcase good is renewed with two main cards in E32
 * (as W1's renew action opens it), for their days together; confirming without a card is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class E32_MBCardListActivityTest {

    private String uid;
    /**
     * expire_time of MW0002 as seeded, in the same seconds unit the test compares against.
     */
    private long seededExpiry;

    @Before
    public void setUp() {
        TestSupport.reset();
        uid = TestSupport.signInSeededUser();
        seededExpiry = expiry("MW0002");
    }

    /** The seeded good is expired again for the other tests. */
    @After
    public void tearDown() throws JSONException {
        synchronized (TestSupport.server().state) {
            ware("MW0002").put("expire_time", seededExpiry);
        }
        TestSupport.reset();
    }

    private static E32_MBCardListActivity open(int type, String code) {
        Intent intent = new Intent(TestSupport.app(), E32_MBCardListActivity.class);
        intent.putExtra("flag", 0);
        intent.putExtra("type", type);
        intent.putExtra("goods_id", code);
        E32_MBCardListActivity cards = TestSupport.launch(E32_MBCardListActivity.class, intent);
        final ListView list = (ListView) cards.findViewById(R.id.e32_mbcard_list_listview);
        // Reuses W2's row counter. The list fills only after the server reply, so open() returns
        // once at least one card is listed.
        TestSupport.waitUntil("the main cards", () -> W2_MajorBusinessGoodsSelectorActivityTest.items(list) > 0);
        return cards;
    }

    /**
     * Looks the ware up by main_wares_code in the user's list and fails the test when it is
     * missing, so callers never get null.
     */
    private JSONObject ware(String code) {
        synchronized (TestSupport.server().state) {
            for (JSONObject ware : ShopState.list(TestSupport.server().state.mainWares, uid)) {
                if (code.equals(ware.optString("main_wares_code"))) return ware;
            }
            throw new AssertionError("no showcase good " + code);
        }
    }

    private long expiry(String code) {
        return ware(code).optLong("expire_time");
    }

    @Test
    public void expiredGoodIsRenewedWithTwoCards() {
        // Seconds since the epoch, the unit expire_time is compared in.
        long now = System.currentTimeMillis() / 1000;
        assertTrue("the seeded good MW0002 has expired", expiry("MW0002") < now);

        E32_MBCardListActivity cards = open(1, "MW0002");
        ListView list = (ListView) cards.findViewById(R.id.e32_mbcard_list_listview);
        int days = 0;
        // Data rows start after the header views, so this selects the first two cards. Each pass
        // also adds that card's main_card_days to the total.
        for (int row = list.getHeaderViewsCount(); row < list.getHeaderViewsCount() + 2; row++) {
            list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
            days += ((MBCardItem) list.getAdapter().getItem(row)).main_card_days;
        }
        TestSupport.click(cards, R.id.e32_mbcard_list_submit);
        TestSupport.waitUntil("E32 to close", cards::isFinishing);
        assertEquals(Activity.RESULT_OK, TestSupport.resultCode(cards));
        // The ware was expired, so the renewal counts from now. For example, cards of 30 and 90
        // days need expire_time of at least now + 120 × 86400 = now + 10,368,000. The L suffix
        // keeps the product in long.
        assertTrue(expiry("MW0002") >= now + days * 86400L);
    }

    @Test
    public void confirmingWithoutACardIsRefused() {
        // Submit is pressed with nothing selected, so the screen must warn and stay open.
        E32_MBCardListActivity cards = open(0, "103");
        TestSupport.click(cards, R.id.e32_mbcard_list_submit);
        assertEquals(cards.getString(R.string.mbcard_list_page_select_warning), TestSupport.latestToast());
        assertFalse(cards.isFinishing());
    }
}
