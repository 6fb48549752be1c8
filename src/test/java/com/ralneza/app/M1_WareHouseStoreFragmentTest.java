package com.ralneza.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.braneza.ecmobile.fragment.M1_WareHouseStoreFragment;
import com.ralneza.server.ShopState;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job "warehouse stock": M1's list shows the user's stock, and a row's cart action pulls a number
 * of it into the shopping cart through M10_WareHouseSendOutSelectorActivity. (Hosted on its own
 * until the main screen is in the build; then it opens through the warehouse tab.)
 */
@RunWith(RobolectricTestRunner.class)
public class M1_WareHouseStoreFragmentTest {

    private String uid;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        uid = TestSupport.signInSeededUser();
        WarehouseFlow.forgetWarehouse(uid);
        ShopState st = TestSupport.server().state;
        synchronized (st) {
            st.stock.computeIfAbsent(uid, k -> new java.util.LinkedHashMap<>()).put("101|1011", new JSONObject().put("goods_id", "101")
                    .put("specs_config_id", 1011).put("goods_number", 3).put("avg_price", 52.0).put("add_time", 0));
        }
    }

    @After
    public void tearDown() {
        WarehouseFlow.forgetWarehouse(uid);
        TestSupport.reset();
    }

    @Test
    public void stockRowPutsItsGoodsIntoTheCart() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new M1_WareHouseStoreFragment()).commitNow();
        View root = host.getWindow().getDecorView();
        TestSupport.waitUntil("the stock row", () -> CartViews.first(root, TextView.class, t -> t.getText().toString().contains("玻尿酸补水面膜")) != null);

        CartViews.first(root, View.class, v -> v.getId() == R.id.m1_warehouse_list_cell_addtocart_button).performClick();
        Intent toM10 = WarehouseFlow.next(host, "the send-out selector");
        assertEquals(M10_WareHouseSendOutSelectorActivity.class.getName(), toM10.getComponent().getClassName());
        M10_WareHouseSendOutSelectorActivity m10 = TestSupport.launch(M10_WareHouseSendOutSelectorActivity.class, toM10);
        TestSupport.click(m10, R.id.m10_warehouse_sendout_selector_submit);

        TestSupport.waitUntil("the selector to close", m10::isFinishing);
        assertEquals(Activity.RESULT_OK, TestSupport.resultCode(m10));
        JSONObject line = null;
        for (JSONObject l : ShopState.list(TestSupport.server().state.carts, uid)) {
            if (l.optInt("is_storage") == 1) {
                line = l;
            }
        }
        assertEquals(1, line.optInt("goods_number"));
    }
}
