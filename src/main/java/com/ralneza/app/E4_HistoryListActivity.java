/*
 * Hosts four order-history pages in a ViewPager with a tab strip: all, awaiting payment, awaiting
 * shipment and shipped. Each page is an E4_HistoryListFragment built for its position. The flag
 * extra picks the page to show, both on create and when a new intent arrives. A new intent that
 * carries a refresh type also posts a HistoryRefreshEvent on the default EventBus. The inner
 * adapter tracks the live fragment for each position, so activity results can be passed on to the
 * page on screen.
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
import android.view.ViewGroup;
import android.widget.ImageView;

import com.external.viewpagerindicator.TabPageIndicator;
import com.braneza.ecmobile.Event;
import com.braneza.ecmobile.fragment.E4_HistoryListFragment;
import com.ralneza.ui.UIMsgCenterButton;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class E4_HistoryListActivity extends FragmentActivity
{
    /**
     * 这里的定义顺序要和MyViewPagerAdapter的getPageTitle函数中相对应
     */
    public static final int FLAG_ALL = 0; // 全部
    public static final int FLAG_AWAIT_PAY = 1; // 待付款
    public static final int FLAG_AWAIT_SHIP = 2; // 待发货
    public static final int FLAG_SHIPPING = 3; // 已发货
    /**
     * Equals the number of FLAG values, so flags 0 to 3 each map to one pager position.
     */
    public static final int HISTORY_PAGE_COUNT = 4;
    public static final String REQUEST_FLAG_KEY_NAME = "flag";
    public static final String KEY_NAME_REFRESH_TYPE = "refresh_type";
    public static final int REFRESH_TYPE_NONE = 0; // 无刷新
    public static final int REFRESH_TYPE_PAY = 1; // 付款后刷新
    public static final int REFRESH_TYPE_CANCEL = 2; // 取消后刷新
    public static final int REFRESH_TYPE_AFFIRMRECEIVE = 3; // 确认收货后刷新
    private int mTypeFlag; // 当前标志位 --- 0：全部；1：待付款；2：待发货；3：已发货
    private ImageView back;
    private UIMsgCenterButton msg;
    private TabPageIndicator tabPageIndicator;
    private ViewPager mPager;
    private MyViewPagerAdapter myViewPagerAdapter;

    /**
     * 把该事件传递给当前的viewPager中的fragment，在fragment.onActivityResult中进行处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns null when the current position has no recorded fragment, for example after
        // destroyItem removed it.
        Fragment fragment = myViewPagerAdapter.getFragment(mPager.getCurrentItem());
        if (null != fragment)
        {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e4_history_list_activity_layout);
        // The flag is used directly as the page index, defaulting to the "all" page.
        mTypeFlag = getIntent().getIntExtra(REQUEST_FLAG_KEY_NAME, FLAG_ALL);
        back = (ImageView) findViewById(R.id.top_view_back);
        back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
                // Sets the slide-out animation for the finish that was just requested; the back
                // key does the same.
                overridePendingTransition(R.anim.anim_push_left_in, R.anim.anim_push_left_out);
            }
        });
        msg = (UIMsgCenterButton) findViewById(R.id.top_view_msg);
        msg.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Delegates to the button's own OnClick with this activity.
                msg.OnClick(E4_HistoryListActivity.this);
            }
        });

        mPager = (ViewPager) findViewById(R.id.e4_history_list_viewpager);
        myViewPagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(myViewPagerAdapter);
        // tab标志
        tabPageIndicator = (TabPageIndicator) findViewById(R.id.e4_history_list_viewpager_titles);
        // 关联viewpager
        tabPageIndicator.setViewPager(mPager);
        // All three callbacks are empty, so page changes trigger nothing here.
        tabPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
            {

            }

            @Override
            public void onPageSelected(int position)
            {
            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
            }
        });
        // Runs after the adapter is set, since a pager without an adapter has no page to select.
        mPager.setCurrentItem(mTypeFlag);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            finish();
            overridePendingTransition(R.anim.anim_push_left_in, R.anim.anim_push_left_out);
            // Returns without calling super, so the default back handling is skipped after this
            // custom finish.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // A new intent again picks the page, falling back to FLAG_ALL when the flag is missing.
        mTypeFlag = intent.getIntExtra(REQUEST_FLAG_KEY_NAME, FLAG_ALL);
        // Guards against a call before onCreate has assigned the pager.
        if (null != mPager)
        {
            mPager.setCurrentItem(mTypeFlag);
        }
        int nRefreshType = intent.getIntExtra(KEY_NAME_REFRESH_TYPE, REFRESH_TYPE_NONE);
        // For example REFRESH_TYPE_PAY (1) posts an event carrying 1, while REFRESH_TYPE_NONE
        // posts nothing.
        if (REFRESH_TYPE_NONE != nRefreshType)
        {
            EventBus.getDefault().post(new Event.HistoryRefreshEvent(nRefreshType));
        }
    }

    /**
     * 功能：ViewPagerAdapter
     */
    public class MyViewPagerAdapter extends FragmentStatePagerAdapter
    {
        /**
         * Keeps the pages' fragments, keyed by position, so the activity can reach the live page
         * fragment; destroyItem removes entries again.
         */
        private Map<Integer, Fragment> mPageReferenceMap = new HashMap<Integer, Fragment>();

        public MyViewPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public Fragment getItem(int position)
        {
            // Stores the new instance so getFragment can find it right away.
            Fragment fragment = E4_HistoryListFragment.newInstance(position);
            mPageReferenceMap.put(position, fragment);
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Records whatever instance the base class hands back, including one it already held,
            // so the map matches the page actually shown.
            mPageReferenceMap.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            super.destroyItem(container, position, object);
            // After removal, getFragment returns null for this position until the page is built
            // again.
            mPageReferenceMap.remove(position);
        }

        @Override
        public int getCount()
        {
            return HISTORY_PAGE_COUNT;
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            // Builds a new fragment only to read its "type" argument; it is not stored in the
            // map, so the map keeps the instance that is shown.
            Fragment fragment = E4_HistoryListFragment.newInstance(position);
            // Stays empty if the fragment's type matches none of the four flags.
            String title = "";
            if (null != fragment)
            {
                // Reads the type that newInstance put into the arguments, with FLAG_ALL as the
                // default.
                int type = fragment.getArguments().getInt("type",
                        FLAG_ALL);
                switch (type)
                {
                    case FLAG_ALL:
                        title = getString(R.string.order_history_page_history_type_all);
                        break;
                    case FLAG_AWAIT_PAY:
                        title = getString(R.string.order_history_page_history_type_waitpay);
                        break;
                    case FLAG_AWAIT_SHIP:
                        title = getString(R.string.order_history_page_history_type_waitship);
                        break;
                    case FLAG_SHIPPING:
                        title = getString(R.string.order_history_page_history_type_shipping);
                        break;
                }
            }
            return title;
        }

        /**
         * Used by onActivityResult; returns null for positions that are not currently
         * instantiated.
         */
        public Fragment getFragment(int key)
        {
            return mPageReferenceMap.get(key);
        }
    }
}
