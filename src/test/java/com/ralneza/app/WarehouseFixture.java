/*
 * Lets the warehouse tests change the seeded user's server data and get it back. save records
 * CartFixture's snapshot and copies the send-out lines and consignment queue as JSON text, and
 * restore writes them all back; restore must follow a save, since without one it returns at once.
 * The other helpers read or append to ShopState lists while holding the ShopState object's lock,
 * as save and restore do.
 */
package com.ralneza.app;

import com.ralneza.server.ShopState;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Server state for the warehouse centre and send-out tests: the seeded user's send-out lines and
 * consignment queue, set straight in the stand-in server's memory and put back afterwards (with
 * CartFixture's snapshot of the user, orders, balance log and stock); the warehouse service a test
 * bought is taken away.
 */
final class WarehouseFixture {

    private static CartFixture.Snapshot snapshot;
    private static String uid, deliveryLines, consignQueue;

    private WarehouseFixture() {
    }

    static ShopState state() {
        return TestSupport.server().state;
    }

    /** Saves what the tests change for the seeded user; returns its uid. */
    static String save() {
        uid = CartFixture.seededUid();
        snapshot = new CartFixture.Snapshot(uid);
        ShopState st = state();
        synchronized (st) {
            // Serialising now fixes the contents, so edits the test later makes to the live list
            // or to its JSONObjects do not reach this copy.
            deliveryLines = new JSONArray(ShopState.list(st.deliveryLines, uid)).toString();
            consignQueue = new JSONArray(ShopState.list(st.consignQueue, uid)).toString();
        }
        return uid;
    }

    static void restore() {
        if (snapshot == null) {
            return;
        }
        snapshot.restore();
        ShopState st = state();
        synchronized (st) {
            refill(ShopState.list(st.deliveryLines, uid), deliveryLines);
            refill(ShopState.list(st.consignQueue, uid), consignQueue);
            st.grants(uid).remove("storage");
        }
        // Cleared so that a second restore returns at the null check instead of restoring again.
        snapshot = null;
    }

    /** A line of the user's send-out list (as added from the warehouse); returns its recid. */
    static String sendOutLine(String uid, String goodsId, int specsConfigId, int number) {
        ShopState st = state();
        synchronized (st) {
            try {
                String recid = String.valueOf(st.nextId());
                ShopState.list(st.deliveryLines, uid).add(new JSONObject().put("recid", recid).put("goods_id", goodsId)
                        .put("specs_config_id", specsConfigId).put("number", number).put("select", 1));
                return recid;
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static int stockNumber(String uid, String goodsId, int specsConfigId) {
        synchronized (state()) {
            // Stock is keyed by goods id and spec id joined with a bar, so goods "g1" with spec 3
            // is "g1|3"; an item missing from the user's stock counts as 0.
            JSONObject item = state().stock.get(uid).get(goodsId + "|" + specsConfigId);
            return item == null ? 0 : item.optInt("goods_number");
        }
    }

    static List<JSONObject> consignQueue(String uid) {
        synchronized (state()) {
            // A copy, so the caller can walk it after the lock is let go; the JSONObjects in it
            // are still the live ones.
            return new ArrayList<>(ShopState.list(state().consignQueue, uid));
        }
    }

    /** The showing dialog of this type, or null. */
    static <T extends android.app.Dialog> T shown(Class<T> type) {
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                return type.cast(d);
            }
        }
        return null;
    }

    /**
     * Clears and refills in place so ShopState keeps the same list object; if parsing fails part
     * way, the list is left cleared or partly filled and an IllegalStateException follows.
     */
    static void refill(List<JSONObject> list, String saved) {
        try {
            list.clear();
            JSONArray a = new JSONArray(saved);
            for (int i = 0; i < a.length(); i++) {
                list.add(a.getJSONObject(i));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
