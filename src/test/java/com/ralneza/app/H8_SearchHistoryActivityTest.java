/*
 * Robolectric tests of the search-history page, opened for goods search. A typed keyword is
 * returned to the caller with RESULT_OK and saved. A second launch then lists it as the only grid
 * cell, and tapping that cell returns the keyword again. Pressing search with an empty box leaves
 * the page open and saves nothing. Each test starts from reset state, so the history holds only
 * what the test itself saved.
 */
package com.ralneza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * Search: H8 returns the keyword entered and keeps it in the history; an empty keyword is
 * ignored (nothing saved, the page stays open).
 */
@RunWith(RobolectricTestRunner.class)
public class H8_SearchHistoryActivityTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /**
     * Both visits in a test come through this helper, so both carry the same goods search type
     * extra.
     */
    private static H8_SearchHistoryActivity open() {
        Intent intent = new Intent(TestSupport.app(), H8_SearchHistoryActivity.class);
        intent.putExtra(H8_SearchHistoryActivity.KEY_NAME_SEARCH_TYPE, H8_SearchHistoryActivity.SEARCH_TYPE_GOODS);
        return TestSupport.launch(H8_SearchHistoryActivity.class, intent);
    }

    @Test
    public void keywordIsReturnedAndKeptInHistory() {
        H8_SearchHistoryActivity h8 = open();
        TestSupport.type(h8, R.id.ui_search_box_input, "面");
        TestSupport.click(h8, R.id.h8_search_history_button_search);

        assertEquals(Activity.RESULT_OK, TestSupport.resultCode(h8));
        Intent result = Shadows.shadowOf(h8).getResultIntent();
        assertEquals("面", result.getStringExtra(H8_SearchHistoryActivity.KEY_NAME_SEARCH_KEYWORD));

        // the next visit lists it, and a tap on it searches again
        H8_SearchHistoryActivity again = open();
        GridView grid = (GridView) again.findViewById(R.id.h8_search_history_listview);
        // Exactly one cell is expected, which also shows that reset removed any earlier history.
        assertEquals(1, grid.getAdapter().getCount());
        TextView cell = (TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.h8_search_history_cell_keyword);
        assertEquals("面", cell.getText().toString());
        // Clicks position 0 with a null view. The test therefore expects the page to take the
        // keyword from the position, not from the clicked view.
        grid.performItemClick(null, 0, 0);
        // Reads the extra by its literal name. The test expects it to hold the same keyword that
        // the first check read through the constant.
        assertEquals("面", Shadows.shadowOf(again).getResultIntent().getStringExtra("search_keyword"));
    }

    @Test
    public void emptyKeywordIsIgnored() {
        H8_SearchHistoryActivity h8 = open();
        // Nothing was typed, so the box is empty when search is pressed.
        TestSupport.click(h8, R.id.h8_search_history_button_search);

        assertFalse(h8.isFinishing());
        // no history: the page clears its history area
        H8_SearchHistoryActivity again = open();
        assertEquals(0, ((ViewGroup) again.findViewById(R.id.h8_search_history_content_layout)).getChildCount());
    }
}
