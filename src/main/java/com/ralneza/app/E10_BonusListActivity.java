/*
 * Shows the user's bonuses on three swipeable pages, unused, used and expired, with a tab strip
 * above them. The "type" extra chooses the page shown first, and the back arrow and the back key
 * both close the screen with a left-push animation. Each page is an E10_BonusListFragment made by
 * the nested pager adapter, and each tab title comes from the "type" argument of a newly built
 * fragment. The activity is passed to every fragment as its data-changed listener, but its count
 * callback does nothing.
 */
package com.ralneza.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.external.viewpagerindicator.TabPageIndicator;
import com.braneza.ecmobile.fragment.E10_BonusListFragment;
import com.braneza.ecmobile.protocol.Bonus.Bonus_Count;
import com.ralneza.ui.UIMsgCenterButton;

@SuppressLint("Registered")
public class E10_BonusListActivity extends FragmentActivity implements E10_BonusListFragment.MyDataChangedListener
{
    private LinearLayout back;
    private UIMsgCenterButton msg;
    private int type;
    private TabPageIndicator tabPageIndicator;
    private ViewPager mPager;

    /**
     * These values are both bonus types and page indexes, so page 0 is unused, page 1 used and
     * page 2 expired.
     */
    public static final int BONUS_TYPE_VALID = 0;
    public static final int BONUS_TYPE_USED = 1;
    public static final int BONUS_TYPE_EXPIRED = 2;
    public static final int BONUS_PAGE_NUM = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e10_bonus_list_activity_layout);

        Intent intent = getIntent();
        // A missing extra gives 0, so the unused page opens.
        type = intent.getIntExtra("type", 0);

        back = (LinearLayout)findViewById(R.id.top_view_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.anim_push_left_in, R.anim.anim_push_left_out);
            }
        });
        msg = (UIMsgCenterButton)findViewById(R.id.top_view_msg);
        msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                msg.OnClick(E10_BonusListActivity.this);
            }
        });

        // 初始化ViewPager
        mPager = (ViewPager) findViewById(R.id.bonus_list_viewpager);
        mPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
        // Only types below the page count change the page: type 2 opens the expired page, while 5
        // leaves the pager on its first page.
        if ( type < BONUS_PAGE_NUM ) {
            mPager.setCurrentItem(type);
        }

        tabPageIndicator = (TabPageIndicator)findViewById(R.id.bonus_list_viewpager_titles);
        // The pager needs its adapter before this call, since the indicator builds its tabs from
        // that adapter's titles.
        tabPageIndicator.setViewPager(mPager);
        // All three callbacks are empty, so page changes cause no extra work here.
        tabPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            public void onPageSelected(int position) {
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.anim_push_left_in, R.anim.anim_push_left_out);
            // Finishing here replaces the default back handling so the left-push animation is
            // used.
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Returns a new fragment for each position that getItem is asked for.
     */
    public class MyViewPagerAdapter extends FragmentStatePagerAdapter {
        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The position becomes the fragment's type, and the activity goes in as its listener.
            return E10_BonusListFragment.newInstance(position, E10_BonusListActivity.this);
        }

        @Override
        public int getCount() {
            return BONUS_PAGE_NUM;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A throwaway fragment is built only to read its "type" argument; a type outside 0 to
            // 2 leaves the title empty.
            Fragment fragment = getItem(position);
            String title = "";
            if (fragment != null ) {
                int pageType = fragment.getArguments().getInt("type", 0);
                switch (pageType) {
                    case BONUS_TYPE_VALID:                  // 未使用的红包
                        title = E10_BonusListActivity.this.getString(R.string.bonus_item_type_unused);
                    break;
                    case BONUS_TYPE_USED:                  // 已使用的红包
                        title = E10_BonusListActivity.this.getString(R.string.bonus_item_type_used);
                    break;
                    case BONUS_TYPE_EXPIRED:                  // 已过期的红包
                        title = E10_BonusListActivity.this.getString(R.string.bonus_item_type_expired);
                    break;
                }
            }

            return title;
        }
    }

    /**
     * Bonus counts reported by the fragments are ignored.
     */
    @Override
    public void OnBonusCountCompleted(Bonus_Count bonus_count) {

    }
}
