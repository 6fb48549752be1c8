/*
 * Tests the spec selector B7_ProductAttrSelectorActivity for a sold-out goods. openSelector builds
 * B7's intent as B2 would: it fetches the goods detail through the app's own GoodDetailModel,
 * parses it into Goods and re-serialises it as the data extra. The test then checks which buttons
 * show, taps the arrival notice and reads the server's notices and carts, holding the state lock,
 * to prove a notice was stored and nothing was added to the cart.
 */
package com.ralneza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import com.braneza.ecmobile.model.GoodDetailModel;
import com.braneza.ecmobile.protocol.Goods.Goods;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Product detail: in the selector B2 opens (B7), a sold-out spec offers only the arrival
 * notice; B2_ProductDetailActivityTest adds a chosen spec to the cart.
 */
@RunWith(RobolectricTestRunner.class)
public class B7_ProductAttrSelectorActivityTest {

    /**
     * Uid of the seeded user, signed in by setUp and used as the key into the notices and carts
     * maps.
     */
    private String uid;

    @After
    public void tearDown() {
        // leaves no signed-in session singleton behind for the next test class
        TestSupport.reset();
    }

    @Before
    public void setUp() {
        TestSupport.reset();
        uid = TestSupport.signInSeededUser();
    }

    /** The goods as B2 holds it: the app's own detail request, parsed as B2's presenter does. */
    private static Goods goodsDetail(String goodsId) {
        // A one-element array lets the listener lambda store the reply, since a captured local
        // must be effectively final.
        final JSONObject[] reply = new JSONObject[1];
        GoodDetailModel model = new GoodDetailModel(TestSupport.app());
        model.addResponseListener((url, jo, status) -> reply[0] = jo);
        model.fetchGoodDetail(goodsId);
        // The fetch answers asynchronously, so the test polls until the listener has stored a
        // reply.
        TestSupport.waitUntil("goods " + goodsId, () -> reply[0] != null);
        Goods goods = new Goods();
        try {
            // Only the data member of the reply is parsed; any parse failure surfaces as an
            // AssertionError so the test fails with its cause.
            goods.fromJson(reply[0].getJSONObject("data"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return goods;
    }

    /** Opens B7 the way B2's add-to-cart button does (source 0). */
    private static B7_ProductAttrSelectorActivity openSelector(String goodsId) throws Exception {
        Intent intent = new Intent(TestSupport.app(), B7_ProductAttrSelectorActivity.class);
        intent.putExtra("data", goodsDetail(goodsId).toJson().toString());
        intent.putExtra("source", 0);
        // Starts the selector at quantity 1.
        intent.putExtra("goods_number", 1);
        return TestSupport.launch(B7_ProductAttrSelectorActivity.class, intent);
    }

    /**
     * Returns null both when the user has no cart at all and when no line carries this goods id.
     */
    private JSONObject cartLine(String goodsId) {
        synchronized (TestSupport.server().state) {
            List<JSONObject> cart = TestSupport.server().state.carts.get(uid);
            if (cart != null) {
                for (JSONObject line : cart) {
                    if (goodsId.equals(line.optString("goods_id"))) {
                        return line;
                    }
                }
            }
        }
        return null;
    }

    @Test
    public void soldOutGoodsOffersOnlyTheArrivalNotice() throws Exception {
        B7_ProductAttrSelectorActivity b7 = openSelector("104");
        // For goods 104 the arrival-notice button is shown and the submit button is gone.
        assertEquals(View.VISIBLE, b7.findViewById(R.id.product_attr_selector_goodsarrival).getVisibility());
        assertEquals(View.GONE, b7.findViewById(R.id.product_attr_selector_submit).getVisibility());

        TestSupport.click(b7, R.id.product_attr_selector_goodsarrival);
        TestSupport.waitUntil("the arrival notice on the server", () -> {
            synchronized (TestSupport.server().state) {
                // getOrDefault treats a user with no notices as an empty list, so the poll returns
                // false instead of throwing.
                for (JSONObject n : TestSupport.server().state.notices.getOrDefault(uid, java.util.Collections.emptyList())) {
                    if ("arrival".equals(n.optString("notice_type")) && n.optInt("specs_config_id") == 1041) {
                        return true;
                    }
                }
            }
            return false;
        });
        // The notice request leaves B7 open and adds no cart line for 104.
        assertFalse(b7.isFinishing());
        assertEquals(null, cartLine("104"));
    }
}
