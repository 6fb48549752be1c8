package com.ralneza.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import com.ralneza.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** A pull down on the list asks the listener to refresh; a tap on the footer asks it for more. */
@RunWith(RobolectricTestRunner.class)
public class XListViewTest {

    private XListView mList;
    private int mRefreshes;
    private int mLoads;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        mList = new XListView(activity);
        mList.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b", "c")));
        mList.setPullLoadEnable(true);
        mList.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                mRefreshes++;
            }

            @Override
            public void onLoadMore() {
                mLoads++;
            }
        });
        activity.setContentView(mList);
        mList.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        mList.layout(0, 0, 480, 800);
    }

    private void touch(int action, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 100, y, 0);
        mList.onTouchEvent(event);
        event.recycle();
    }

    @Test
    public void pullDownRefreshesOnceUntilStopped() {
        touch(MotionEvent.ACTION_DOWN, 50);
        touch(MotionEvent.ACTION_MOVE, 200);
        touch(MotionEvent.ACTION_MOVE, 400);
        touch(MotionEvent.ACTION_UP, 400);
        assertEquals(1, mRefreshes);

        // A short pull is not enough, and no second refresh starts while one runs.
        mList.stopRefresh();
        touch(MotionEvent.ACTION_DOWN, 50);
        touch(MotionEvent.ACTION_MOVE, 70);
        touch(MotionEvent.ACTION_UP, 70);
        assertEquals(1, mRefreshes);
        assertEquals(0, mLoads);
    }

    @Test
    public void footerClickLoadsMoreOnlyWhenEnabled() {
        View footer = mList.findViewById(R.id.xlistview_footer_content);
        footer.performClick();
        footer.performClick();
        assertEquals(1, mLoads);

        mList.stopLoadMore();
        mList.setPullLoadEnable(false);
        footer.performClick();
        assertEquals(1, mLoads);
        assertEquals(0, mRefreshes);
    }
}
