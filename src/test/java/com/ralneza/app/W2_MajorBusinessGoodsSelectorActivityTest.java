/*
 * Drives the showcase flow across two screens by hand. W2 is launched with type 0, a good is
 * selected by its list position and submitted, and the intent W2 starts for a result is used to
 * launch E32. After a card is chosen and E32 closes with RESULT_OK, that result is fed back to W2
 * with receiveResult. The server's ShopState, read under its lock through unusedCards and
 * showcaseItem, must then hold the good in the showcase with type 20, and the user must have one
 * unused card fewer.
 */
package com.ralneza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.braneza.ecmobile.protocol.MajorBusiness.MajorBusinessGoodsSelectGoods;
import com.ralneza.server.ShopState;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Major-business showcase: a good chosen in W2 goes through E32, where a main card is
 * picked, into the user's showcase on the server; the card is used up.
 */
@RunWith(RobolectricTestRunner.class)
public class W2_MajorBusinessGoodsSelectorActivityTest {

    /**
     * This good must be among those W2 lists, or rowOf fails.
     */
    private static final String GOODS_ID = "104";

    private String uid;

    @Before
    public void setUp() {
        TestSupport.reset();
        uid = TestSupport.signInSeededUser();
    }

    private int unusedCards() {
        synchronized (TestSupport.server().state) {
            int n = 0;
            for (JSONObject card : ShopState.list(TestSupport.server().state.mainCards, uid)) {
                // optBoolean gives false when "used" is missing, so a card without the field
                // counts as unused.
                if (!card.optBoolean("used")) n++;
            }
            return n;
        }
    }

    private JSONObject showcaseItem(String goodsId) {
        synchronized (TestSupport.server().state) {
            // Returns the first showcase item with the goods id, or null when the good is not in
            // the showcase.
            for (JSONObject ware : ShopState.list(TestSupport.server().state.mainWares, uid)) {
                if (goodsId.equals(ware.optString("goods_id"))) return ware;
            }
            return null;
        }
    }

    /** Rows of a list's own adapter, without the pull header and footers. */
    static int items(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // Adding headers or footers wraps the adapter, and the wrapper's count includes them.
        // Unwrapping counts only the data rows.
        if (adapter instanceof HeaderViewListAdapter) adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        // A null adapter counts as zero rows, so a caller's poll keeps waiting instead of
        // throwing.
        return adapter == null ? 0 : adapter.getCount();
    }

    /** The list position of a good, counting the list's header rows. */
    private static int rowOf(ListView list, String goodsId) {
        // list.getCount includes the header rows. Their items are not
        // MajorBusinessGoodsSelectGoods, so they are skipped. For example, with one header and the
        // good at adapter index 2, the result is 3.
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof MajorBusinessGoodsSelectGoods && goodsId.equals(((MajorBusinessGoodsSelectGoods) item).goods_id)) {
                return i;
            }
        }
        throw new AssertionError("goods " + goodsId + " not listed");
    }

    @Test
    public void chosenGoodGoesIntoTheShowcaseWithAMainCard() {
        int cardsBefore = unusedCards();
        assertTrue("the seeded user holds main cards", cardsBefore > 0);

        Intent intent = new Intent(TestSupport.app(), W2_MajorBusinessGoodsSelectorActivity.class);
        intent.putExtra("type", 0);
        W2_MajorBusinessGoodsSelectorActivity selector = TestSupport.launch(W2_MajorBusinessGoodsSelectorActivity.class, intent);
        final ListView goodsList = (ListView) selector.findViewById(R.id.w2_majorbusiness_selector_listview);
        TestSupport.waitUntil("the selectable goods", () -> items(goodsList) > 0);

        int row = rowOf(goodsList, GOODS_ID);
        // The position is passed both as the position and as the id; no row view is given.
        goodsList.performItemClick(null, row, row);
        TestSupport.click(selector, R.id.w2_majorbusiness_selector_submit);

        // W2 hands the good to E32 in check mode; the user picks a card and confirms.
        ShadowActivity.IntentForResult toCards = shadowOf(selector).getNextStartedActivityForResult();
        assertNotNull(toCards);
        assertEquals(E32_MBCardListActivity.class.getName(), toCards.intent.getComponent().getClassName());
        E32_MBCardListActivity cards = TestSupport.launch(E32_MBCardListActivity.class, toCards.intent);
        final ListView cardList = (ListView) cards.findViewById(R.id.e32_mbcard_list_listview);
        TestSupport.waitUntil("the main cards", () -> items(cardList) > 0);
        // The first data row sits just after the headers, so its position equals the header count.
        int first = cardList.getHeaderViewsCount();
        // Here a row view is built from the adapter and passed with the click, unlike the goods
        // click above, which passed null.
        cardList.performItemClick(cardList.getAdapter().getView(first, null, cardList), first, first);
        TestSupport.click(cards, R.id.e32_mbcard_list_submit);
        TestSupport.waitUntil("E32 to close", cards::isFinishing);
        assertEquals(Activity.RESULT_OK, TestSupport.resultCode(cards));

        // The result from E32 is handed back to W2 by hand, since Robolectric does not return it
        // on its own. W2 is expected to finish with RESULT_OK in response.
        shadowOf(selector).receiveResult(toCards.intent, Activity.RESULT_OK, null);
        assertTrue(selector.isFinishing());
        assertEquals(Activity.RESULT_OK, TestSupport.resultCode(selector));

        JSONObject item = showcaseItem(GOODS_ID);
        assertNotNull("goods " + GOODS_ID + " is in the showcase", item);
        // The showcase item must carry main_wares_type 20 after this path.
        assertEquals(20, item.optInt("main_wares_type"));
        // Exactly one card was marked used by the submission.
        assertEquals(cardsBefore - 1, unusedCards());
    }
}
