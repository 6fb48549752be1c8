package com.ralneza.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.ralneza.server.ShopState;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 19, the team page: E24 opens E26, which lists the user's sub-users by level. */
@RunWith(RobolectricTestRunner.class)
public class E26_SubUserListActivityTest {

    private ShopState st;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        st = TestSupport.server().state;
        String uid = TestSupport.signInSeededUser();
        synchronized (st) {
            st.users.put("e26sub", new JSONObject().put("uid", "e26sub").put("uname", "小队员").put("inviter_uid", uid));
        }
    }

    @After
    public void tearDown() {
        synchronized (st) {
            st.users.remove("e26sub");
        }
        TestSupport.reset();
    }

    @Test
    public void theTeamPageOpensFromTheSecretaryAndListsTheSubUser() {
        E24_SecretaryActivity e24 = TestSupport.launch(E24_SecretaryActivity.class);
        TestSupport.click(e24, R.id.e24_secretary_subuser);
        Intent toE26 = shadowOf(e24).getNextStartedActivity();
        final E26_SubUserListActivity e26 = TestSupport.launch(E26_SubUserListActivity.class, toE26);
        TestSupport.waitUntil("the first level's sub-user", () -> {
            GridView grid = (GridView) e26.findViewById(R.id.e26_subuser_list_gridview);
            return grid != null && grid.getChildCount() == 1;
        });
        TextView name = (TextView) e26.findViewById(R.id.e26_subuser_list_cell_nickname);
        assertEquals("小队员", name.getText().toString());
    }
}
