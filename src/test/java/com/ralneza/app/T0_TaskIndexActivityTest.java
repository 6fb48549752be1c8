/*
 * Checks the task list screen against the server's task state for the signed-in seeded user. setUp
 * resets and signs in before every test. Each test then launches T0 and polls with taskButton,
 * because the list is built from an asynchronous reply. The reward test first reports the share
 * through WechatAdvModel so that the task counts as done. It then taps collect twice and reads
 * rewardCards and taskRewards to confirm that the server granted exactly one reward.
 */
package com.ralneza.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.braneza.ecmobile.model.WechatAdvModel;
import com.ralneza.server.ShopState;
import com.ralneza.ui.UITaskItemView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Tasks: T0 lists the tasks and "去完成" opens the page of a task; the reward of a done
 * task is collected once, a second collection is refused by the server, and the reward is one main card.
 */
@RunWith(RobolectricTestRunner.class)
public class T0_TaskIndexActivityTest {

    /**
     * Matched both against the task names in the list and against the end of a main card's source.
     */
    private static final String TASK_NAME = "分享朋友圈广告";

    private String uid;

    @Before
    public void setUp() {
        TestSupport.reset();
        // The uid is kept for reading this user's entries in ShopState.
        uid = TestSupport.signInSeededUser();
    }

    /** The action button of the listed task with the given name, or null. */
    private static Button taskButton(View root, String taskName) {
        // The search stops at a task item and does not look inside it for nested items. A name
        // that does not match returns null, so the search moves on to siblings.
        if (root instanceof UITaskItemView) {
            TextView name = (TextView) root.findViewById(R.id.ui_task_item_show_name);
            return taskName.equals(name.getText().toString()) ? (Button) root.findViewById(R.id.ui_task_item_action_button) : null;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button found = taskButton(((ViewGroup) root).getChildAt(i), taskName);
                if (found != null) return found;
            }
        }
        return null;
    }

    private int rewardCards() {
        // The server's threads also change this state, so it is counted under its lock.
        synchronized (TestSupport.server().state) {
            int n = 0;
            for (JSONObject card : ShopState.list(TestSupport.server().state.mainCards, uid)) {
                // Only cards whose source ends with the task name count, so cards the user already
                // holds from other sources are ignored.
                if (card.optString("main_card_source").endsWith(TASK_NAME)) n++;
            }
            return n;
        }
    }

    @Test
    public void goingToAnUndoneTaskOpensItsPage() {
        T0_TaskIndexActivity tasks = TestSupport.launch(T0_TaskIndexActivity.class);
        View content = tasks.findViewById(R.id.t0_task_index_list_container);
        TestSupport.waitUntil("the invite task", () -> taskButton(content, "邀请1位好友") != null);
        Button go = taskButton(content, "邀请1位好友");
        assertEquals("去完成", go.getText().toString());
        go.performClick();
        // An undone invite task leads to E21, started as an ordinary activity.
        assertEquals(E21_InviteActivity.class.getName(), shadowOf(tasks).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void rewardIsCollectedOnceAndASecondCollectionIsRefused() {
        // The task is done by sharing a good's advert, reported as B9 reports it.
        final boolean[] shared = new boolean[1];
        WechatAdvModel model = new WechatAdvModel(TestSupport.app());
        // Any reply sets the flag, whatever its status, so this waits only until the report has
        // been answered.
        model.addResponseListener((url, jo, status) -> shared[0] = true);
        model.CompleteWechatTask("101");
        TestSupport.waitUntil("the share to be reported", () -> shared[0]);

        final T0_TaskIndexActivity tasks = TestSupport.launch(T0_TaskIndexActivity.class);
        final View content = tasks.findViewById(R.id.t0_task_index_list_container);
        TestSupport.waitUntil("the task list", () -> taskButton(content, TASK_NAME) != null);
        Button collect = taskButton(content, TASK_NAME);
        // The button shows the collect label only when the task is done and its reward has not
        // been collected.
        assertEquals("领取奖励", collect.getText().toString());

        // Two taps before the first reply: the server grants the first and refuses the second.
        collect.performClick();
        collect.performClick();
        TestSupport.waitUntil("the refusal", () -> ShadowToast.showedToast("奖励已领取"));
        TestSupport.waitUntil("the list to show the reward collected", () -> {
            Button b = taskButton(content, TASK_NAME);
            return b != null && "已领取".contentEquals(b.getText());
        });
        Button done = taskButton(content, TASK_NAME);
        // Once the reward is collected, the button is shown as collected and disabled.
        assertFalse(done.isEnabled());
        assertEquals(1, rewardCards());
        synchronized (TestSupport.server().state) {
            // If the server recorded no rewards for the uid, get returns null and this line fails
            // with a NullPointerException.
            assertTrue(TestSupport.server().state.taskRewards.get(uid).contains("wechat_ad"));
        }
    }
}
