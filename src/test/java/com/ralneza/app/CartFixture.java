/*
 * Builds and inspects server data for the cart, checkout and pay tests by editing the ShopState
 * maps in memory, holding the state's lock for each change. Snapshot turns everything a test may
 * change for one user, plus the shared messages and goods, into JSON strings when it is built.
 * restore rebuilds that data from the strings, so changes made to live objects in between cannot
 * reach the copy. The add and lookup helpers hand back live JSON objects, so a put on them changes
 * the server directly.
 */
package com.ralneza.app;

import com.ralneza.server.ShopState;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Server state for the cart, checkout and pay tests: the signed-in user's cart lines, a default
 * address, balance and orders, set straight in the stand-in server's memory.
 */
final class CartFixture {

    private CartFixture() {
    }

    static ShopState state() {
        return TestSupport.server().state;
    }

    /** What these tests change for a user, to put back afterwards (other test classes share the server). */
    static final class Snapshot {
        private final String uid;
        /**
         * The user record, kept as a JSON string.
         */
        private final String user;
        /**
         * Per-user lists and the shared messages list, each kept as a JSON array or object string.
         */
        private final String cart, addresses, orders, notices, balanceLog, stock, messages;
        /**
         * The user's express choices, or null when there were none, so that restore removes the
         * entry instead of leaving an empty map.
         */
        private final Map<Integer, Integer> express;
        /**
         * Every goods record, kept by key as a JSON string.
         */
        private final Map<String, String> goods = new HashMap<>();

        Snapshot(String uid) {
            ShopState st = state();
            synchronized (st) {
                this.uid = uid;
                // A uid with no user record fails here with a NullPointerException.
                user = st.users.get(uid).toString();
                // Serializes the rows now, so edits made to them later are not captured.
                cart = new JSONArray(ShopState.list(st.carts, uid)).toString();
                addresses = new JSONArray(ShopState.list(st.addresses, uid)).toString();
                orders = new JSONArray(ShopState.list(st.orders, uid)).toString();
                notices = new JSONArray(ShopState.list(st.notices, uid)).toString();
                balanceLog = new JSONArray(ShopState.list(st.balanceLog, uid)).toString();
                // A user without stock is saved as an empty object, and so gets an empty map back
                // on restore.
                stock = new JSONObject(st.stock.getOrDefault(uid, new LinkedHashMap<>())).toString();
                messages = new JSONArray(st.messages).toString();
                express = st.expressChoice.containsKey(uid) ? new HashMap<>(st.expressChoice.get(uid)) : null;
                for (Map.Entry<String, JSONObject> e : st.goods.entrySet()) {
                    goods.put(e.getKey(), e.getValue().toString());
                }
            }
        }

        void restore() {
            ShopState st = state();
            synchronized (st) {
                try {
                    // The record is emptied and refilled in place, not replaced, so anything still
                    // holding this JSONObject sees the restored fields.
                    JSONObject u = st.users.get(uid), saved = new JSONObject(user);
                    // Keys are collected first, because removing from u while iterating its keys
                    // would change the set being iterated.
                    List<String> keys = new ArrayList<>();
                    for (Iterator<String> it = u.keys(); it.hasNext(); ) {
                        keys.add(it.next());
                    }
                    for (String k : keys) {
                        u.remove(k);
                    }
                    for (Iterator<String> it = saved.keys(); it.hasNext(); ) {
                        String k = it.next();
                        u.put(k, saved.get(k));
                    }
                    // Each list is cleared and refilled in place from its saved string.
                    refill(ShopState.list(st.carts, uid), cart);
                    refill(ShopState.list(st.addresses, uid), addresses);
                    refill(ShopState.list(st.orders, uid), orders);
                    refill(ShopState.list(st.notices, uid), notices);
                    refill(ShopState.list(st.balanceLog, uid), balanceLog);
                    refill(st.messages, messages);
                    Map<String, JSONObject> items = new LinkedHashMap<>();
                    JSONObject savedStock = new JSONObject(stock);
                    for (Iterator<String> it = savedStock.keys(); it.hasNext(); ) {
                        String k = it.next();
                        items.put(k, savedStock.getJSONObject(k));
                    }
                    // Stock is replaced by a fresh map built from the saved object.
                    st.stock.put(uid, items);
                    if (express == null) {
                        st.expressChoice.remove(uid);
                    } else {
                        st.expressChoice.put(uid, express);
                    }
                    // Only saved keys are written, so goods added after the snapshot stay, while
                    // changed goods revert.
                    for (Map.Entry<String, String> e : goods.entrySet()) {
                        st.goods.put(e.getKey(), new JSONObject(e.getValue()));
                    }
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        }

        /**
         * Clears the list, then adds each saved object back in order.
         */
        private static void refill(List<JSONObject> list, String saved) throws JSONException {
            list.clear();
            JSONArray a = new JSONArray(saved);
            for (int i = 0; i < a.length(); i++) {
                list.add(a.getJSONObject(i));
            }
        }
    }

    /** The uid of the seeded user. */
    static String seededUid() {
        // Same scan by the seeded mobile as in BalanceFixture, but this one returns the uid.
        for (JSONObject user : state().users.values()) {
            if (TestSupport.SEEDED_MOBILE.equals(user.optString("mobile"))) {
                return user.optString("uid");
            }
        }
        throw new AssertionError("no seeded user");
    }

    /** Empties the user's cart and express choices and sets the balance. */
    static void clearCart(String uid, String balance) {
        ShopState st = state();
        synchronized (st) {
            ShopState.list(st.carts, uid).clear();
            // Express choices are cleared along with the cart, so one test's express does not
            // carry over to the next.
            st.expressChoice.remove(uid);
            try {
                // The balance is stored as a string, such as "0.00".
                st.users.get(uid).put("balance", balance);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Adds a (selected, non-warehouse) cart line; returns its recid. */
    static String addLine(String uid, String goodsId, int specsConfigId, int number) {
        ShopState st = state();
        synchronized (st) {
            try {
                // The recid is a new number from nextId, turned into a string.
                String recid = String.valueOf(st.nextId());
                // Lines are appended, so the cart keeps insertion order, and the checkout test's
                // goods_ids depends on that order.
                ShopState.list(st.carts, uid).add(new JSONObject()
                        .put("recid", recid).put("goods_id", goodsId).put("specs_config_id", specsConfigId)
                        .put("goods_number", number).put("select", 1).put("is_storage", 0)
                        .put("add_time", System.currentTimeMillis() / 1000));
                return recid;
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Puts goods into the user's own warehouse stock (replacing that item). */
    static void stock(String uid, String goodsId, int specsConfigId, int number) {
        ShopState st = state();
        synchronized (st) {
            try {
                // Stock is keyed by goods id, a bar, then the spec id, for example "102|1021";
                // calling again for the same item replaces it. The average price is always 40.0.
                st.stock.computeIfAbsent(uid, k -> new LinkedHashMap<>()).put(goodsId + "|" + specsConfigId,
                        new JSONObject().put("goods_id", goodsId).put("specs_config_id", specsConfigId)
                                .put("goods_number", number).put("avg_price", 40.0).put("is_presell", 0));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The user's cart line drawn from the warehouse for these goods, or null. */
    static JSONObject storageLine(String uid, String goodsId, int specsConfigId) {
        synchronized (state()) {
            for (JSONObject l : ShopState.list(state().carts, uid)) {
                // Matches only lines flagged is_storage 1 that have the same goods id and spec.
                if (l.optInt("is_storage") == 1 && goodsId.equals(l.optString("goods_id")) && l.optInt("specs_config_id") == specsConfigId) {
                    return l;
                }
            }
            return null;
        }
    }

    /**
     * Finds a cart line by recid, or returns null once the line has left the cart, for example
     * after an order.
     */
    static JSONObject line(String uid, String recid) {
        synchronized (state()) {
            for (JSONObject l : ShopState.list(state().carts, uid)) {
                if (recid.equals(l.optString("recid"))) {
                    return l;
                }
            }
            return null;
        }
    }

    /** Makes sure the user has a default address (domestic, no ID card); returns its id. */
    static int defaultAddress(String uid) {
        ShopState st = state();
        synchronized (st) {
            List<JSONObject> list = ShopState.list(st.addresses, uid);
            for (JSONObject a : list) {
                // An existing default is reused, so repeated calls return the same id.
                if (a.optInt("is_default") == 1) {
                    return a.optInt("address_id");
                }
            }
            try {
                int id = st.nextId();
                // New addresses have address_type 0 and an empty id_card, so cross-border checkout
                // has to ask for the ID number.
                list.add(new JSONObject().put("address_id", id).put("is_default", 1).put("address_type", 0)
                        .put("consignee", "张三").put("mobile", "13900001111")
                        .put("province_id", 1).put("province_name", "北京").put("city_id", 2).put("city_name", "北京市")
                        .put("district_id", 3).put("district_name", "朝阳区").put("address", "建国路1号")
                        .put("address_detailed", "北京 北京市 朝阳区 建国路1号").put("zipcode", "100000")
                        .put("id_card", "").put("is_upload_card_image", 0));
                return id;
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Finds an address by id, or returns null.
     */
    static JSONObject address(String uid, int addressId) {
        synchronized (state()) {
            for (JSONObject a : ShopState.list(state().addresses, uid)) {
                if (a.optInt("address_id") == addressId) {
                    return a;
                }
            }
            return null;
        }
    }

    static List<JSONObject> orders(String uid) {
        // The live order list, whose size the tests compare before and after checkout.
        return ShopState.list(state().orders, uid);
    }

    /**
     * Finds an order by order_sn, or returns null.
     */
    static JSONObject order(String uid, String orderSn) {
        synchronized (state()) {
            for (JSONObject o : orders(uid)) {
                if (orderSn.equals(o.optString("order_sn"))) {
                    return o;
                }
            }
            return null;
        }
    }
}
