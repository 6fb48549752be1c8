/*
 * Follows a search from H8_SearchHistoryActivity into B1_ProductListActivity. The keyword comes
 * out of H8's result intent and is wrapped in a FILTER, serialised to JSON and passed in the
 * intent that opens B1. listedGoods reads goods ids from the list adapter, and each step polls
 * with waitUntil until the list shows the expected order, because every tab or filter change
 * reloads the list asynchronously.
 */
package com.ralneza.app;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.braneza.ecmobile.protocol.Goods.FILTER;
import com.braneza.ecmobile.protocol.Goods.SIMPLEGOODS;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Search and product list: the keyword entered in H8 opens B1 with just the matching seed
 * goods, the price tab sorts them and the filter narrows them.
 */
@RunWith(RobolectricTestRunner.class)
public class B1_ProductListActivityTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /**
     * Returns the goods_id of each SIMPLEGOODS item in adapter order and skips items of any other
     * type; a missing adapter yields an empty list.
     */
    private static List<String> listedGoods(B1_ProductListActivity b1) {
        ListAdapter adapter = ((ListView) b1.findViewById(R.id.goods_listview)).getAdapter();
        List<String> ids = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof SIMPLEGOODS) {
                ids.add(((SIMPLEGOODS) adapter.getItem(i)).goods_id);
            }
        }
        return ids;
    }

    @Test
    public void keywordFromH8ListsMatchingGoodsAndPriceSortsThem() throws Exception {
        H8_SearchHistoryActivity h8 = TestSupport.launch(H8_SearchHistoryActivity.class);
        TestSupport.type(h8, R.id.ui_search_box_input, "面");
        TestSupport.click(h8, R.id.h8_search_history_button_search);
        // H8 finishes with RESULT_OK during the click, and the keyword travels back under the
        // search_keyword extra.
        assertEquals(Activity.RESULT_OK, TestSupport.resultCode(h8));
        String keyword = Shadows.shadowOf(h8).getResultIntent().getStringExtra("search_keyword");

        // what the home page does with H8's result: the product list filtered by the keyword
        FILTER filter = new FILTER();
        filter.keyword = keyword;
        Intent intent = new Intent(TestSupport.app(), B1_ProductListActivity.class);
        // B1 takes the filter as a JSON string under the filter extra, not as an object.
        intent.putExtra("filter", filter.toJson().toString());
        B1_ProductListActivity b1 = TestSupport.launch(B1_ProductListActivity.class, intent);

        // Waits for any goods first, then asserts the exact ids, so a slow load fails on order
        // rather than on timeout.
        TestSupport.waitUntil("the matching goods", () -> !listedGoods(b1).isEmpty());
        assertEquals(Arrays.asList("101", "102"), listedGoods(b1));
        assertEquals("面", ((TextView) b1.findViewById(R.id.nav_search_keyword)).getText().toString());

        TestSupport.click(b1, R.id.filter_title_tab_price);   // price, low to high
        // One tap sorts by rising price, giving 102 before 101; the next tap on the same tab
        // reverses the order.
        TestSupport.waitUntil("goods by rising price", () -> listedGoods(b1).equals(Arrays.asList("102", "101")));
        TestSupport.click(b1, R.id.filter_title_tab_price);   // price, high to low
        TestSupport.waitUntil("goods by falling price", () -> listedGoods(b1).equals(Arrays.asList("101", "102")));

        TestSupport.click(b1, R.id.filter_title_tab_advance);  // filter: lowest price 50
        TestSupport.type(b1, R.id.ui_filter_text_item_min, "50");
        TestSupport.click(b1, R.id.goodslist_filter_submit);
        // With a lowest price of 50 only goods 101 remains, so the filter is applied on top of the
        // keyword and 102 is priced below 50.
        TestSupport.waitUntil("goods from 50 up", () -> listedGoods(b1).equals(Arrays.asList("101")));
    }
}
