/*
 * Helpers for the balance, security-code and cash-out tests, which read and change the seeded
 * user's record in the server's in-memory ShopState. save must run before anything else is
 * changed, because it copies the user record and that user's balance log; restore puts both back
 * and then forgets the copy, so a second restore does nothing. setUp writes the identity,
 * security-code and receipt-account fields straight into the live record. The read helpers find
 * the user again by the seeded mobile on every call. guide and next build and follow the intents
 * that lead from one guide page to the next.
 */
package com.ralneza.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralneza.server.ShopState;
import com.ralneza.ui.CheckBaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Balance, security and cash-out tests: the seeded user's identity, security code, receipt
 * account, balance and balance log, set in the stand-in server and put back afterwards; and the walk
 * from one guide page to the page it starts.
 */
final class BalanceFixture {

    /** The identity the tests give the seeded user. */
    static final String REAL_NAME = "张三";
    /**
     * Written into id_card_no when setUp is asked for an identity; otherwise that field is set to
     * an empty string.
     */
    static final String ID_CARD = "110101199003074512";

    /**
     * Copies taken by save and put back by restore; a null savedUser means there is nothing to
     * restore. Both are static, so each save must be paired with a restore inside one test.
     */
    private static JSONObject savedUser;
    private static List<JSONObject> savedLog;

    private BalanceFixture() {
    }

    /**
     * Every helper reads this same ShopState and locks on it while it touches shared maps and
     * lists.
     */
    static ShopState state() {
        return TestSupport.server().state;
    }

    /** The seeded user's server record. */
    static JSONObject user() {
        // Scans every user for the seeded mobile. The match is the live JSONObject, so a put on it
        // changes the server's state directly.
        for (JSONObject user : state().users.values()) {
            if (TestSupport.SEEDED_MOBILE.equals(user.optString("mobile"))) {
                return user;
            }
        }
        throw new AssertionError("no seeded user");
    }

    /** Keeps the seeded user's record and balance log, and sets the balance; call before signing in. */
    static void save(String balance) {
        ShopState st = state();
        synchronized (st) {
            try {
                // Makes a deep copy through a JSON string round-trip, so later puts on the live
                // record (the balance below, or the fields in setUp) never reach the saved one.
                savedUser = new JSONObject(user().toString());
                // Copies the list because restore empties the live one before refilling it from
                // this copy.
                savedLog = new ArrayList<>(ShopState.list(st.balanceLog, savedUser.getString("uid")));
                // Runs after the copy, so the saved record keeps the old balance.
                user().put("balance", balance);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static void restore() {
        if (savedUser == null) {
            return;
        }
        ShopState st = state();
        synchronized (st) {
            String uid = savedUser.optString("uid");
            // Swaps the saved copy in as the user's record, replacing the object the test changed
            // instead of editing it.
            st.users.put(uid, savedUser);
            // Empties the log and refills it from the saved rows, which drops any rows the test
            // added.
            ShopState.list(st.balanceLog, uid).clear();
            ShopState.list(st.balanceLog, uid).addAll(savedLog);
        }
        // Cleared so that a later restore without a new save returns early.
        savedUser = null;
    }

    /** Gives the seeded user an identity, a security code and (when account is not null) a receipt account. */
    static void setUp(boolean identity, String securityCode, String account) {
        try {
            JSONObject u = user();
            // With identity false, both fields become empty strings instead of being removed.
            u.put("real_name", identity ? REAL_NAME : "").put("id_card_no", identity ? ID_CARD : "");
            u.put("safety_password", securityCode == null ? "" : securityCode);
            // A null account leaves any receipt account already on the record untouched.
            if (account != null) {
                u.put("safe_account_name", REAL_NAME).put("safe_account_code", account);
            }
            synchronized (state()) {
                state().smsCodes.clear(); // a code left by an earlier test would pass for the next one's
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    static double balance() {
        // Parses the stored string; for example "500.00" becomes 500.0.
        return Double.parseDouble(user().optString("balance"));
    }

    /** The newest row of the seeded user's balance log. */
    static JSONObject newestLogRow() {
        synchronized (state()) {
            // Index 0 is taken as the newest row; an empty log throws IndexOutOfBoundsException.
            return ShopState.list(state().balanceLog, user().optString("uid")).get(0);
        }
    }

    static int logSize() {
        synchronized (state()) {
            return ShopState.list(state().balanceLog, user().optString("uid")).size();
        }
    }

    /** The SMS code the stand-in "sent" to the seeded user for a purpose, or null. */
    static String smsCode(String purpose) {
        synchronized (state()) {
            // Codes are keyed as the mobile, a colon, then the purpose.
            return state().smsCodes.get(TestSupport.SEEDED_MOBILE + ":" + purpose);
        }
    }

    /** A guide intent for a first page, built as the balance screens build theirs (type 2). */
    static Intent guide(Class<? extends Activity> first, Class<?>... pages) {
        // Class names of the pages that follow the first one, kept in walking order.
        ArrayList<String> names = new ArrayList<>();
        for (Class<?> c : pages) {
            names.add(c.getName());
        }
        Bundle data = new Bundle();
        data.putStringArrayList(CheckBaseActivity.KEY_NAME_GUIDE, names);
        data.putInt(CheckBaseActivity.KEY_NAME_TYPE, CheckBaseActivity.TYPE_CHANGE_SECURITYACCOUNT);
        data.putBoolean(CheckBaseActivity.KEY_NAME_IS_WAREHOUSE, false);
        return new Intent(TestSupport.app(), first).putExtras(data);
    }

    /** Launches the activity that the given one started last; it must be of the expected class. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Takes one started intent from Robolectric's record and consumes it, so the same intent
        // is not returned again.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Compares by class name, so a wrong page and no page at all both fail, with the actual
        // name in the message.
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got "
                    + (intent == null ? "nothing" : intent.getComponent().getClassName()));
        }
        // Launches with the recorded intent so its guide extras carry over to the next page.
        return TestSupport.launch(expected, intent);
    }
}
