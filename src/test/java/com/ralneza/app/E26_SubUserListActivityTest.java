/*
 * Signs in the seeded user, opens E24 and taps its sub-user entry. It launches E26 from the intent
 * E24 started and waits until the grid shows exactly one cell. That cell's nickname must match the
 * seeded friend.
 */
package com.ralneza.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The team page: E24 opens E26, which lists the user's sub-users by level: the seeded friend. */
@RunWith(RobolectricTestRunner.class)
public class E26_SubUserListActivityTest {

    @Before
    public void setUp() {
        TestSupport.reset();
        TestSupport.signInSeededUser();
    }

    @After
    public void tearDown() {
        TestSupport.reset();
    }

    @Test
    public void theTeamPageOpensFromTheSecretaryAndListsTheSeededFriend() {
        E24_SecretaryActivity e24 = TestSupport.launch(E24_SecretaryActivity.class);
        TestSupport.click(e24, R.id.e24_secretary_subuser);
        Intent toE26 = shadowOf(e24).getNextStartedActivity();
        final E26_SubUserListActivity e26 = TestSupport.launch(E26_SubUserListActivity.class, toE26);
        // The grid may not exist or be filled until the server answers, hence the null check and
        // the polling on its child count.
        TestSupport.waitUntil("the first level's sub-user", () -> {
            GridView grid = (GridView) e26.findViewById(R.id.e26_subuser_list_gridview);
            return grid != null && grid.getChildCount() == 1;
        });
        // findViewById returns the first cell's nickname view; with a single cell, that is the
        // seeded friend's.
        TextView name = (TextView) e26.findViewById(R.id.e26_subuser_list_cell_nickname);
        assertEquals("好友小美", name.getText().toString());
    }
}
