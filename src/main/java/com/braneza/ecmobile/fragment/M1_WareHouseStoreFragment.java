/*
 * Hosts three stock tabs (all, spot, presale) in a ViewPager with a tab indicator and one shared
 * search box above them. Each page is an M1_WareHouseIndexFragment whose type is its page
 * position. Keywords are remembered per page, so switching pages restores that page's search text
 * into the box. A search saves the box text for the current page and posts an EventBus event
 * carrying the page index; only the index fragment with that type reloads.
 */
package com.braneza.ecmobile.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.external.viewpagerindicator.TabPageIndicator;
import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.ecmobile.Event;
import com.ralneza.app.R;
import com.ralneza.ui.UISearchBox;

import org.greenrobot.eventbus.EventBus;

public class M1_WareHouseStoreFragment extends BaseFragment implements UISearchBox.UISearchBoxCallback, ViewPager.OnPageChangeListener {

    /**
     * These values double as page positions 0 to 2, because getItem passes the position as the
     * type.
     */
    public static final int WAREHOUSE_STORE_TYPE_ALL = 0;
    public static final int WAREHOUSE_STORE_TYPE_SPOT = 1;
    public static final int WAREHOUSE_STORE_TYPE_PRESALE = 2;

    public static final int WAREHOUSE_STORE_PAGE_NUM = 3;

    private ViewPager mPager;
    private MyViewPagerAdapter myViewPagerAdapter;
    private TabPageIndicator tabPageIndicator;
    private UISearchBox mKeywordSearchBox;

    /**
     * Search text per page, indexed by page position. It is filled with "" in onCreateView and
     * passed to new pages by getItem.
     */
    private String[] mSearchKeywordsList = new String[WAREHOUSE_STORE_PAGE_NUM];

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.m1_warehouse_store_fragment, container, false);

        mPager = (ViewPager) view.findViewById(R.id.m1_warehouse_store_viewpager_viewpager);
        // The child fragment manager is used because the pages are fragments nested inside this
        // one.
        myViewPagerAdapter = new MyViewPagerAdapter(this.getChildFragmentManager());
        mPager.setAdapter(myViewPagerAdapter);
        mPager.setCurrentItem(0);
        tabPageIndicator = (TabPageIndicator) view.findViewById(R.id.m1_warehouse_store_viewpager_titles);
        tabPageIndicator.setViewPager(mPager);
        // Page changes are observed through the indicator, which keeps the search box in step with
        // the selected tab.
        tabPageIndicator.setOnPageChangeListener(this);

        mKeywordSearchBox = (UISearchBox) view.findViewById(R.id.m1_warehouse_store_viewpager_search_input);
        mKeywordSearchBox.setCallback(this);

        for (int i = 0; i < mSearchKeywordsList.length; i++) {
            mSearchKeywordsList[i] = "";
        }

        return view;
    }

    @Override
    public void OnUISearechBoxOnSearch(String keywords) {
        // The search uses the box's current text, saves it for the current page and writes it back
        // into the box.
        String strSearchKeywords = mKeywordSearchBox.getEditText().toString();
        int nCurSelItem = mPager.getCurrentItem();
        if (nCurSelItem < WAREHOUSE_STORE_PAGE_NUM) {
            mSearchKeywordsList[nCurSelItem] = strSearchKeywords;
            mKeywordSearchBox.setEditText(strSearchKeywords);
        }
        // The page index is sent as the type that the index fragments compare against mType.
        EventBus.getDefault().post(new Event.WareHouseIndexSearchEvent(nCurSelItem, strSearchKeywords));
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Restores the keywords last searched on the newly selected page, or "" if none.
        mKeywordSearchBox.setEditText(mSearchKeywordsList[position]);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


    public class MyViewPagerAdapter extends FragmentStatePagerAdapter {
        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position becomes the tab type; the page starts with that position's saved keywords.
            return M1_WareHouseIndexFragment.newInstance(position, M1_WareHouseStoreFragment.this.mSearchKeywordsList[position]);
        }

        @Override
        public int getCount() {
            return M1_WareHouseStoreFragment.WAREHOUSE_STORE_PAGE_NUM;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String strTitle;
            // Builds a page fragment and reads its type argument to choose the title string; an
            // unknown type gives an empty title.
            Fragment fragment = getItem(position);
            if (fragment != null) {
                int type = fragment.getArguments().getInt("type", M1_WareHouseStoreFragment.WAREHOUSE_STORE_TYPE_ALL);
                switch (type) {
                    case M1_WareHouseStoreFragment.WAREHOUSE_STORE_TYPE_ALL: {
                        strTitle = getString(R.string.warehouse_page_warehouse_stock_all);
                    }
                    break;
                    case M1_WareHouseStoreFragment.WAREHOUSE_STORE_TYPE_SPOT: {
                        strTitle = getString(R.string.warehouse_page_warehouse_stock_spot);
                    }
                    break;
                    case M1_WareHouseStoreFragment.WAREHOUSE_STORE_TYPE_PRESALE: {
                        strTitle = getString(R.string.warehouse_page_warehouse_stock_presale);
                    }
                    break;
                    default: {
                        strTitle = "";
                    }
                    break;
                }
            } else {
                strTitle = "";
            }
            return strTitle;
        }
    }

}
