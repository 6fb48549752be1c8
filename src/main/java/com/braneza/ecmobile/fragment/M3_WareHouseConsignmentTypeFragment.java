/*
 * Reads its "type" argument in onCreate. onCreateView builds a ViewPager whose adapter makes one
 * child page per position from that type and the position. A TabPageIndicator then takes its
 * titles from the same adapter. The status constants double as pager positions. They keep the page
 * count, the titles and each child's status in step.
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
import com.ralneza.app.R;

/**
 * The consignment page of the warehouse index: hosts one M3_WareHouseConsignmentFragment per
 * queue status (all, selling, sold out) in a ViewPager with tabs.
 */
public class M3_WareHouseConsignmentTypeFragment extends BaseFragment {

    /**
     * These values are the pager positions and each page's consign_queue_status_type.
     */
    public static final int CONSIGNMENT_STATUS_ALL = 0;
    /**
     * Also the pager position of the selling page.
     */
    public static final int CONSIGNMENT_STATUS_SELLING = 1;
    public static final int CONSIGNMENT_STATUS_SOLDOUT = 2;

    /**
     * Page count returned by the pager adapter. It must cover the status positions 0 to 2.
     */
    public static final int CONSIGNMENT_PAGE_NUM = 3;

    /**
     * Host's page index read from the arguments. Every child page receives it.
     */
    private int type;
    private ViewPager mPager;
    private TabPageIndicator tabPageIndicator;

    /**
     * The host's page index is kept under "type", which the host reads back for the page title.
     */
    public static M3_WareHouseConsignmentTypeFragment newInstance(int type) {
        M3_WareHouseConsignmentTypeFragment f = new M3_WareHouseConsignmentTypeFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments, which newInstance always sets. A missing key falls back to 2.
        this.type = getArguments().getInt("type", 2);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.m3_warehouse_consignment_type_fragment, container, false);

        mPager = (ViewPager) view.findViewById(R.id.m3_warehouse_consignment_type_viewpager);
        // Uses the child fragment manager, so the pages belong to this fragment.
        // FragmentStatePagerAdapter saves and destroys pages that leave the screen and recreates
        // them from getItem.
        mPager.setAdapter(new MyViewPagerAdapter(this.getChildFragmentManager()));
        // Opens on the all-status page.
        mPager.setCurrentItem(0);
        tabPageIndicator = (TabPageIndicator) view.findViewById(R.id.m3_warehouse_consignment_type_titles);
        // Must follow setAdapter, because the indicator reads its tabs from the pager's adapter
        // when it is bound.
        tabPageIndicator.setViewPager(mPager);

        return view;
    }

    public class MyViewPagerAdapter extends FragmentStatePagerAdapter {
        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The position serves as the page's queue status, next to the host's type. Example:
            // position 1 builds the selling page.
            return M3_WareHouseConsignmentFragment.newInstance(type, position);
        }

        @Override
        public int getCount() {
            return CONSIGNMENT_PAGE_NUM;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The default branch covers position 0 (all) and any other value.
            switch (position) {
                case CONSIGNMENT_STATUS_SELLING:
                    return getString(R.string.warehouse_page_consignment_status_selling);
                case CONSIGNMENT_STATUS_SOLDOUT:
                    return getString(R.string.warehouse_page_consignment_status_soldout);
                default:
                    return getString(R.string.warehouse_page_consignment_status_all);
            }
        }
    }
}
