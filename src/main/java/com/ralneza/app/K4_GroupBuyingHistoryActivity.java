/*
 * Shows group-buy history in two swipeable tabs: one for groups the user hosts and one for groups
 * they joined. The pager adapter creates each tab's fragment from its position and reads the tab
 * title from that fragment's "type" argument. Both the top-bar back button and the hardware Back
 * key close the screen with a push-left animation.
 */
package com.ralneza.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.external.viewpagerindicator.TabPageIndicatorSlide;
import com.braneza.ecmobile.fragment.K4_GroupBuyingHistoryFragment;

import java.util.ArrayList;

public class K4_GroupBuyingHistoryActivity extends FragmentActivity {
    /**
     * Type values that getPageTitle compares against the fragment's "type" argument.
     */
    public static final int GROUPBUYING_HISTORY_TYPE_HOST = 0;
    public static final int GROUPBUYING_HISTORY_TYPE_JOIN = 1;

    /**
     * Fixed tab count returned by getCount.
     */
    public static final int GROUPBUYING_HISTORY_PAGE_NUM = 2;

    private TextView title;
    private LinearLayout back;
    private ViewPager mPager;
    private TabPageIndicatorSlide tabPageIndicator;
    private ArrayList<Fragment> fragmentsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.k4_groupbuying_history_activity);

        back = (LinearLayout) findViewById(R.id.top_view_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Called right after finish so the exit uses the push-left animation instead of
                // the default transition.
                K4_GroupBuyingHistoryActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        mPager = (ViewPager) findViewById(R.id.groupbuying_history_viewpager);
        mPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
        tabPageIndicator = (TabPageIndicatorSlide) findViewById(R.id.groupbuying_history_viewpager_titles);
        tabPageIndicator.setViewPager(mPager);
        // Every page callback is empty, so page changes trigger no extra work.
        tabPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        mPager.setCurrentItem(0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bIsHandled = false;

        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            finish();
            K4_GroupBuyingHistoryActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            bIsHandled = true;
        } else {
            bIsHandled = super.onKeyDown(keyCode, event);
        }

        return bIsHandled;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Creates fragments on demand with newInstance(position). Because the state pager adapter is
     * used, pages can be destroyed and rebuilt as the user swipes.
     */
    public class MyViewPagerAdapter extends FragmentStatePagerAdapter {

        public MyViewPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return K4_GroupBuyingHistoryFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return GROUPBUYING_HISTORY_PAGE_NUM;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title;
            // Builds a new fragment only to read its "type" argument. A missing key reads as 0 and
            // gives the host title, and an unknown type gives an empty title.
            Fragment fragment = getItem(position);
            if(fragment != null)
            {
                int nType =  fragment.getArguments().getInt("type", 0);
                switch(nType)
                {
                    case GROUPBUYING_HISTORY_TYPE_HOST:
                     title = getString(R.string.groupbuying_history_host);
                     break;
                    case GROUPBUYING_HISTORY_TYPE_JOIN:
                        title = getString(R.string.groupbuying_history_join);
                        break;
                    default:
                     title = "";
                     break;
                }

            } else {
                title = "";
            }

            return title;
        }
    }
}
