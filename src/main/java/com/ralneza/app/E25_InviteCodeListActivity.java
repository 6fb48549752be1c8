/*
 * Shows invite codes in three swipeable pages (used, valid and expired), each page a fragment
 * built from its index, with a tab strip bound to the pager for titles and switching. The caller
 * can choose the starting page through the "type" intent extra; without it the valid page opens.
 * The back arrow and the hardware back key both finish with the same left-push animation. The
 * message button hands its click to the button itself, passing this activity.
 */
package com.ralneza.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.external.viewpagerindicator.TabPageIndicator;
import com.braneza.ecmobile.fragment.E25_InviteCodeListFragment;
import com.ralneza.ui.UIMsgCenterButton;

public class E25_InviteCodeListActivity  extends FragmentActivity {

    public static final String KEY_NAME_PAGE_TYPE = "type";

    /**
     * Position and type share these values: getItem passes the page position to the fragment, and
     * getPageTitle maps the fragment's type argument back to a title with these same constants.
     */
    public static final int INVITECODE_TYPE_USED = 0;
    public static final int INVITECODE_TYPE_VALID = 1;
    public static final int INVITECODE_TYPE_EXPIRED = 2;
    /**
     * Fixed page count returned by the adapter. It is also the upper bound checked before the
     * start page is selected.
     */
    public static final int INVITECODE_PAGE_NUM = 3;

    private ImageView back;
    private UIMsgCenterButton msg;

    private int type;
    private TabPageIndicator tabPageIndicator;
    private ViewPager mPager;

    public class MyViewPagerAdapter extends FragmentStatePagerAdapter {
        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return E25_InviteCodeListFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return INVITECODE_PAGE_NUM;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Builds a new fragment only to read its "type" argument, then picks the title string.
            // A missing argument falls back to the valid title, and an unknown type leaves the
            // title empty.
            String title = "";
            Fragment f = getItem(position);
            if (f != null) {
                int type = f.getArguments().getInt("type", INVITECODE_TYPE_VALID);
                switch (type){
                    case INVITECODE_TYPE_USED:
                        title = getString(R.string.profile_secretary_invitecode_page_used);
                        break;
                    case INVITECODE_TYPE_VALID:
                        title = getString(R.string.profile_secretary_invitecode_page_unused);
                        break;
                    case INVITECODE_TYPE_EXPIRED:
                        title = getString(R.string.profile_secretary_invitecode_page_expired);
                        break;
                    default:
                        break;
                }
            }
            return title;
        }
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e25_inivtecode_list_activity);

        Intent intent = getIntent();
        type = intent.getIntExtra(KEY_NAME_PAGE_TYPE, INVITECODE_TYPE_VALID); //设置为可用的邀请码

        back = (ImageView) findViewById(R.id.top_view_back);
        back.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.anim_push_left_in,R.anim.anim_push_left_out);
            }
        });
        msg = (UIMsgCenterButton) findViewById(R.id.top_view_msg);
        msg.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                msg.OnClick(E25_InviteCodeListActivity.this);
            }
        });

        mPager = (ViewPager) findViewById(R.id.e25_invitecode_list_viewpager);
        MyViewPagerAdapter mAdapter = new MyViewPagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mAdapter);
        tabPageIndicator = (TabPageIndicator) findViewById(R.id.e25_invitecode_list_viewpager_titles);
        // The indicator is bound only after the pager has its adapter, because the indicator reads
        // the page count and titles from that adapter.
        tabPageIndicator.setViewPager(mPager);
        // The listener is set on the indicator rather than the pager because the indicator takes
        // over the pager's page-change callbacks and forwards them. All three callbacks here are
        // empty.
        tabPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Only in-range types move the pager. For example, type 5 is ignored and the pager stays
        // on its first page, the used codes.
        if (type < INVITECODE_PAGE_NUM){
            mPager.setCurrentItem(type);
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key mirrors the back arrow: it finishes with the left-push animation, and the
        // key is not passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(R.anim.anim_push_left_in,
                    R.anim.anim_push_left_out);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
