/*
 * Moves goods 101, spec 1011, from stock into the consignment queue and back again. Five units are
 * stocked; two are consigned from the stock detail through the agreement dialog and M20, then
 * taken back out from the queued goods' detail through M23. The test grants the warehouse service
 * and waits for the config to report complete before it opens any screen. After each step it reads
 * the fixture's stock count and consign queue from the server state, and it checks that the
 * relevant rows are laid out with non-zero height. detailFromMyGoods reopens the list each time so
 * that it reflects the latest state, and next() asserts which activity was started before
 * launching it.
 */
package com.ralneza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.braneza.ecmobile.model.WareHouseConfigModel;
import com.braneza.ecmobile.protocol.WareHouse.MyGoods.WareHouseCenterMyGoodsItem;
import com.ralneza.ui.UIAgreementConfirmDialog;
import com.ralneza.ui.XListView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.List;

/**
 * My goods: from a good's detail (M6) part of its stock is consigned in M20 (after the
 * consignment agreement) and joins the consignment queue behind the seeded consignment of the same
 * goods; the queued goods' detail takes them back out in M23, and they return to the stock.
 */
@RunWith(RobolectricTestRunner.class)
public class M6_WareHouse_Center_MyGoodsDetailActivityTest {

    private String uid;

    @Before
    public void setUp() {
        TestSupport.reset();
        uid = WarehouseFixture.save();
        // These five units of goods 101, spec 1011, are what the test consigns from; every
        // stockNumber check uses the same keys.
        CartFixture.stock(uid, "101", 1011, 5);
    }

    @After
    public void tearDown() {
        WarehouseFixture.restore();
        TestSupport.reset();
    }

    @Test
    @Config(qualifiers = "h1200dp") // the detail's queue lines sit below its 200dp chart pager
    public void consignedStockJoinsTheQueueAndTakingItOutReturnsIt() throws Exception {
        TestSupport.signInSeededUser();
        WarehouseFlow.grantService(uid);
        final WareHouseConfigModel config = WareHouseConfigModel.getInstance(TestSupport.app());
        // getConfig answers asynchronously, so the apply status is polled until it reads complete.
        config.getConfig();
        TestSupport.waitUntil("the warehouse service", () -> "complete".equals(config.getApplyStatus()));

        // my goods lists the stock; its detail consigns 2 of the 5
        final M6_WareHouse_Center_MyGoodsDetailActivity stock = detailFromMyGoods(0);
        final TextView number = (TextView) stock.findViewById(R.id.m6_warehouse_center_mygoodsdetail_stock_number);
        // contains("5") is a loose check on the stock text, enough to show that the five units
        // have loaded.
        TestSupport.waitUntil("the stock detail", () -> number.getText().toString().contains("5"));
        // the day chart's headline is today's rate, under the chart and inside the pager
        final View pager = stock.findViewById(R.id.m6_warehouse_center_mygoodsdetail_page);
        // A time label counts only once its chart page has been measured (parent height above
        // zero), so unmeasured pages in the pager are skipped.
        java.util.function.Predicate<TextView> time = t -> t.getId() == R.id.m6_warehouse_center_mygoodsdetail_chartpage_time && ((View) t.getParent()).getHeight() > 0;
        TestSupport.waitUntil("the chart pages", () -> CartViews.first(pager, TextView.class, time) != null);
        TextView latest = CartViews.first(pager, TextView.class, time);
        Calendar today = Calendar.getInstance();
        // The label is month-day without padding; Calendar.MONTH counts from zero, hence the + 1,
        // so 7 March reads 3-7.
        assertEquals((today.get(Calendar.MONTH) + 1) + "-" + today.get(Calendar.DAY_OF_MONTH), latest.getText().toString());
        // The label must be measured and must end inside the pager, which the 1200dp-tall
        // configuration leaves room for.
        assertTrue(latest.getHeight() > 0 && latest.getBottom() <= pager.getHeight());
        TestSupport.click(stock, R.id.m6_warehouse_center_mygoodsdetail_footer_consignment);
        TestSupport.waitUntil("the agreement", () -> WarehouseFixture.shown(UIAgreementConfirmDialog.class) != null);
        // the agree button opens after the agreement's few seconds of reading
        final android.view.View agree = WarehouseFixture.shown(UIAgreementConfirmDialog.class).findViewById(R.id.dialog_confirm_layout_ok);
        // A click before the button is enabled would do nothing, so the test waits out the reading
        // delay first.
        TestSupport.waitUntil("the agree button", agree::isEnabled);
        agree.performClick();
        // Peeking leaves the started intent in place for next() to consume and check.
        TestSupport.waitUntil("M20", () -> shadowOf(stock).peekNextStartedActivity() != null);
        M20_WareHouseAddToConsignmentActivity m20 = next(stock, M20_WareHouseAddToConsignmentActivity.class);
        // This single increase click is what makes the two-unit consignment checked below.
        TestSupport.click(m20, R.id.ui_product_number_edit_item_increase);
        TestSupport.click(m20, R.id.m20_warehouse_addtoconsignment_submit);
        TestSupport.waitUntil("M20 to close", m20::isFinishing);
        assertEquals(Activity.RESULT_OK, TestSupport.resultCode(m20));
        // 5 in stock minus 2 consigned leaves 3.
        assertEquals(3, WarehouseFixture.stockNumber(uid, "101", 1011));
        List<JSONObject> queue = WarehouseFixture.consignQueue(uid);
        // The new consignment is the last entry in the queue, behind the seeded one.
        JSONObject queued = queue.get(queue.size() - 1);
        assertEquals(2, queued.optInt("number"));
        final TextView inLine = (TextView) detailFromMyGoods(0).findViewById(R.id.m6_warehouse_center_mygoodsdetail_stock_desc);
        // The count of 4 covers every unit queued for these goods, the seeded consignment
        // included, not only the 2 just added.
        TestSupport.waitUntil("the stock detail's queue count", () -> "当前共有4件在寄售排队".equals(inLine.getText().toString()));
        assertTrue(inLine.getHeight() > 0);

        // my goods now lists the queued goods too; their detail takes both back out
        M6_WareHouse_Center_MyGoodsDetailActivity consigned = detailFromMyGoods(1);
        // Status 1 rows are queued consignments; the detail carrying the new entry's
        // consign_queue_sn proves that the last such row is the one just added.
        assertEquals(queued.optString("consign_queue_sn"), consigned.getIntent().getStringExtra("consignment_sn"));
        final TextView inQueue = (TextView) consigned.findViewById(R.id.m6_warehouse_center_mygoodsdetail_consignment_number);
        TestSupport.waitUntil("the consignment detail", () -> "寄售中2件".equals(inQueue.getText().toString()));
        assertTrue(inQueue.getHeight() > 0 && consigned.findViewById(R.id.m6_warehouse_center_mygoodsdetail_footer_takeout).getHeight() > 0);
        TestSupport.click(consigned, R.id.m6_warehouse_center_mygoodsdetail_footer_takeout);
        M23_WareHouseConsignmentTakeoutActivity m23 = next(consigned, M23_WareHouseConsignmentTakeoutActivity.class);
        // Taking back is capped at the 2 units of this consignment.
        assertEquals("最多可取回2件", ((TextView) m23.findViewById(R.id.m23_warehouse_consignment_takeout_max)).getText().toString());
        // One increase click raises the take-back to both units.
        TestSupport.click(m23, R.id.ui_product_number_edit_item_increase);
        TestSupport.click(m23, R.id.m23_warehouse_consignment_takeout_submit);
        TestSupport.waitUntil("M23 to close", m23::isFinishing);
        // Taking both back restores all 5 units, and the emptied consignment leaves the queue,
        // which is one entry shorter.
        assertEquals(5, WarehouseFixture.stockNumber(uid, "101", 1011));
        assertEquals(queue.size() - 1, WarehouseFixture.consignQueue(uid).size());
    }

    /** Opens my goods (M6) and taps its last row of this status (0 stock, 1 consignment). */
    private static M6_WareHouse_Center_MyGoodsDetailActivity detailFromMyGoods(final int status) {
        M6_WareHouse_Center_MyGoodsActivity m6 = TestSupport.launch(M6_WareHouse_Center_MyGoodsActivity.class);
        final XListView list = (XListView) m6.findViewById(R.id.warehouse_center_mygoods_list);
        // The list fills asynchronously, so row() is polled until it finds a match instead of
        // clicking a header or an empty list.
        TestSupport.waitUntil("my goods", () -> row(list, status) >= 0);
        int position = row(list, status);
        // Positions come from the same adapter row() scans, header rows included; headers fail its
        // instanceof test, so they are never chosen.
        list.performItemClick(null, position, 0);
        return next(m6, M6_WareHouse_Center_MyGoodsDetailActivity.class);
    }

    /** The list position of the last row of this status, or -1. */
    private static int row(XListView list, int status) {
        int row = -1;
        // The adapter null check runs on every pass, so a list that has no adapter yet gives -1
        // instead of throwing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof WareHouseCenterMyGoodsItem && ((WareHouseCenterMyGoodsItem) item).consign_queue_status == status) {
                // Scanning goes on after a match, so the last matching position wins.
                row = i;
            }
        }
        return row;
    }

    /** The activity that from started next, launched with its intent. */
    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        // getNextStartedActivity consumes the recorded intent, so each started activity is
        // followed only once; if nothing was started, the intent is null and getComponent throws
        // before the assertion.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return TestSupport.launch(expected, intent);
    }
}
