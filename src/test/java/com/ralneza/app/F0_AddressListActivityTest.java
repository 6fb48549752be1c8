/*
 * Walks the address screens against the shop server's address list for the seeded user. F0 in
 * manage mode starts F1 to create an address, and F1 starts F3 to pick the region. F0 then opens
 * F2, first to change the mobile and then to delete the address. F0 is driven through an
 * ActivityController so it can be paused and resumed after each child screen, and each step checks
 * the stored JSON on the server as well as F0's rows. A second test checks that F1 refuses to save
 * without a consignee name and stores nothing.
 */
package com.ralneza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.Addr.ADDRESS;
import com.braneza.ecmobile.protocol.Region.REGIONS;
import com.ralneza.server.ShopState;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Manage addresses: F0 list -> F1 new (region from F3) -> F2 edit and delete.
 */
@RunWith(RobolectricTestRunner.class)
public class F0_AddressListActivityTest {

    private String uid;

    @Before
    public void setUp() {
        TestSupport.reset();
        uid = TestSupport.signInSeededUser();
    }

    @After
    public void tearDown() {
        TestSupport.reset();
    }

    @Test
    public void addEditAndDeleteAnAddress() {
        Intent manage = new Intent(TestSupport.app(), F0_AddressListActivity.class).putExtra("flag", F0_AddressListActivity.FLAG_MODE_MANAGE);
        // Kept as a controller rather than a launched activity, so the test can cycle F0 through
        // pause and resume after each child screen closes.
        ActivityController<F0_AddressListActivity> f0c = TestSupport.controller(F0_AddressListActivity.class, manage).setup();
        F0_AddressListActivity f0 = f0c.get();
        final ListView list = (ListView) f0.findViewById(R.id.address_manage_list);
        // Either the list gets an adapter or, with no addresses, the empty page shows. Both mean
        // the first reply has arrived.
        TestSupport.waitUntil("the first list reply", () -> list.getAdapter() != null || f0.findViewById(R.id.null_pager).getVisibility() == View.VISIBLE);

        // new address in F1, region picked in F3
        TestSupport.click(f0, R.id.address_create_layout);
        // F0 only records the start of F1, so F1 is launched from that recorded intent.
        F1_NewAddressActivity f1 = TestSupport.launch(F1_NewAddressActivity.class, shadowOf(f0).getNextStartedActivity());
        TestSupport.type(f1, R.id.address_new_consignee_name, "王小明");
        TestSupport.type(f1, R.id.address_new_consignee_mobile, "13912345678");
        TestSupport.type(f1, R.id.address_new_consignee_address, "体育西路1号");
        TestSupport.type(f1, R.id.address_new_consignor_name, "李四");
        TestSupport.type(f1, R.id.address_new_consignor_mobile, "13700000000");
        TestSupport.type(f1, R.id.address_new_consignor_address, "南山区科技园");
        TestSupport.click(f1, R.id.address_new_consignee_district);
        // F1 asks F3 for the region through a request for a result.
        ShadowActivity.IntentForResult pick = shadowOf(f1).getNextStartedActivityForResult();
        F3_RegionPickActivity f3 = TestSupport.launch(F3_RegionPickActivity.class, pick.intent);
        // Three levels in order. Each call waits for its level's title before tapping.
        pickRegion(f3, "选择省份", "广东省");
        pickRegion(f3, "选择城市", "广州市");
        pickRegion(f3, "选择区县", "天河区");
        assertTrue(f3.isFinishing());
        // F3's result goes back to F1 by hand, after which F1 shows the three names separated by
        // spaces.
        shadowOf(f1).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(f3).getResultIntent());
        assertEquals("广东省 广州市 天河区", text(f1, R.id.address_new_consignee_district_text));
        TestSupport.click(f1, R.id.address_new_save);
        TestSupport.waitUntil("F1 to close", f1::isFinishing);

        JSONObject stored = serverAddress("王小明");
        assertNotNull(stored);
        // The stored district_id must match the picked district, and the sender fields are saved
        // with the address.
        assertEquals(440106, stored.optInt("district_id"));
        assertEquals("南山区科技园", stored.optString("sender_address_detailed"));

        // back in F0: listed with its region
        f0c.pause().resume();
        TestSupport.waitUntil("the new address in F0", () -> row(list, "王小明") >= 0);
        View row = rowView(list, "王小明");
        // In the row, province, city and district are joined with hyphens and followed by the
        // street.
        assertEquals("广东省-广州市-天河区 体育西路1号", text(row, R.id.ui_address_item_consignee_address));
        assertEquals("13912345678", text(row, R.id.ui_address_item_consignee_mobile));

        // edit its mobile in F2
        F2_EditAddressActivity f2 = openInF2(f0, list, "王小明");
        TestSupport.type(f2, R.id.address_edit_consignee_mobile, "13988887777");
        TestSupport.click(f2, R.id.address_edit_save);
        TestSupport.waitUntil("F2 to close after saving", f2::isFinishing);
        // The server copy is read right after F2 closes, before F0 refreshes.
        assertEquals("13988887777", serverAddress("王小明").optString("mobile"));
        f0c.pause().resume();
        TestSupport.waitUntil("the new mobile in F0",
                () -> row(list, "王小明") >= 0 && "13988887777".equals(text(rowView(list, "王小明"), R.id.ui_address_item_consignee_mobile)));

        // delete it from F2
        F2_EditAddressActivity f2d = openInF2(f0, list, "王小明");
        // On F2 the header's edit button is the delete action, and it asks for confirmation first.
        TestSupport.click(f2d, R.id.base_header_edit);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_layout_ok).performClick();
        TestSupport.waitUntil("F2 to close after deleting", f2d::isFinishing);
        assertNull(serverAddress("王小明"));
        f0c.pause().resume();
        // The empty page must show afterwards, so the user is expected to have no other addresses.
        TestSupport.waitUntil("the address gone from F0", () -> row(list, "王小明") < 0
                && f0.findViewById(R.id.null_pager).getVisibility() == View.VISIBLE);
    }

    @Test
    public void emptyConsigneeIsRefusedBeforeTheServer() {
        // Count taken before, compared afterwards to show that no address reached the server.
        int before = ShopState.list(TestSupport.server().state.addresses, uid).size();
        F1_NewAddressActivity f1 = TestSupport.launch(F1_NewAddressActivity.class,
                new Intent(TestSupport.app(), F1_NewAddressActivity.class).putExtra("address_type", 1));
        TestSupport.type(f1, R.id.address_new_consignee_mobile, "13912345678");
        TestSupport.type(f1, R.id.address_new_consignee_address, "体育西路1号");
        TestSupport.click(f1, R.id.address_new_save);
        // Nothing can be awaited for a request that should not happen, so a fixed settle passes
        // before the checks.
        TestSupport.settle(300);

        assertEquals("请输入收件人姓名", TestSupport.latestToast());
        assertFalse(f1.isFinishing());
        assertEquals(before, ShopState.list(TestSupport.server().state.addresses, uid).size());
    }

    /** Waits for the level titled title, then taps the region named name. */
    private static void pickRegion(F3_RegionPickActivity f3, String title, String name) {
        final ListView regions = (ListView) f3.findViewById(R.id.address_list);
        TestSupport.waitUntil(title, () -> title.equals(text(f3, R.id.address_title)) && regions.getAdapter() != null
                && indexOf(regions, name) >= 0);
        // A null view is passed. The click goes through the position, which the item-click
        // listener receives.
        regions.performItemClick(null, indexOf(regions, name), 0);
        if (!"选择区县".equals(title)) {
            TestSupport.waitUntil("the level after " + name, () -> !title.equals(text(f3, R.id.address_title)) || f3.isFinishing());
        }
    }

    /**
     * Position of the region named name in the adapter, or -1 when it is not listed.
     */
    private static int indexOf(ListView regions, String name) {
        for (int i = 0; i < regions.getAdapter().getCount(); i++) {
            if (name.equals(((REGIONS) regions.getAdapter().getItem(i)).name)) return i;
        }
        return -1;
    }

    /**
     * Clicks the consignee's row in F0, launches F2 from the recorded intent and waits until F2
     * shows that consignee.
     */
    private static F2_EditAddressActivity openInF2(F0_AddressListActivity f0, ListView list, String consignee) {
        list.performItemClick(null, row(list, consignee), 0);
        F2_EditAddressActivity f2 = TestSupport.launch(F2_EditAddressActivity.class, shadowOf(f0).getNextStartedActivity());
        TestSupport.waitUntil("the address in F2", () -> consignee.equals(text(f2, R.id.address_edit_consignee_name)));
        return f2;
    }

    /** Adapter position (headers included) of the row with that consignee, or -1. */
    private static int row(ListView list, String consignee) {
        ListAdapter adapter = list.getAdapter();
        if (adapter == null) return -1;
        // Scans only data rows, between the headers and the footers. With one header the first
        // address is at position 1, the position performItemClick expects.
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            if (consignee.equals(((ADDRESS) adapter.getItem(i)).consignee)) return i;
        }
        return -1;
    }

    /**
     * Requires the row to exist, and returns a fresh view from the adapter for that position.
     */
    private static View rowView(ListView list, String consignee) {
        return list.getAdapter().getView(row(list, consignee), null, list);
    }

    /**
     * Under the state lock, returns the user's stored address with that consignee, or null.
     */
    private JSONObject serverAddress(String consignee) {
        synchronized (TestSupport.server().state) {
            for (JSONObject a : ShopState.list(TestSupport.server().state.addresses, uid)) {
                if (consignee.equals(a.optString("consignee"))) return a;
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
