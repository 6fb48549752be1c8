/*
 * Hosts the purchase and send-out history fragments in a ViewPager with a tab indicator, opening
 * on the tab given by history_type. A new intent reaching the running activity can switch the tab,
 * and with need_refresh it posts a WareHouseHistoryRefreshEvent. The pager adapter remembers the
 * fragment at each position so that activity results can be passed to the fragment on screen.
 */
package com.ralneza.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.ecmobile.Event;
import com.braneza.ecmobile.fragment.M7_WareHouseCenterPurchaseHistoryFragment;
import com.braneza.ecmobile.fragment.M7_WareHouseCenterSendOutHistoryFragment;
import com.external.viewpagerindicator.TabPageIndicator;

import org.greenrobot.eventbus.EventBus;

/**
 * 云仓订单记录: two tabs, the purchase history (history_type 0) and the send-out history
 * (history_type 1). need_refresh asks the lists to reload, as after a new order.
 */
public class M7_WareHouse_Center_HistoryActivity extends BaseActivity
{
	public static final int HISTORY_TYPE_PURCHASE = 0; // 进货记录
	public static final int HISTORY_TYPE_SENDOUT = 1; // 发货记录

	private ViewPager mPager;
	private HistoryPagerAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m7_warehouse_center_history_activity);
		hideMsgButton();

		mPager = (ViewPager) findViewById(R.id.m7_warehouse_center_history_viewpager);
		mAdapter = new HistoryPagerAdapter(getSupportFragmentManager());
		mPager.setAdapter(mAdapter);
		TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.m7_warehouse_center_history_titles);
		indicator.setViewPager(mPager);
		// The tab position doubles as the history type: 0 is purchase, 1 is send-out.
		indicator.setCurrentItem(getIntent().getIntExtra("history_type", HISTORY_TYPE_PURCHASE));
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls see these extras instead of the first ones.
		setIntent(intent);
		if (mPager != null)
		{
			// Without history_type the current tab is kept.
			mPager.setCurrentItem(intent.getIntExtra("history_type", mPager.getCurrentItem()));
		}
		if (intent.getBooleanExtra("need_refresh", false))
		{
			// Sent as an event, so only subscribers registered on the default EventBus at this
			// moment receive it.
			EventBus.getDefault().post(new Event.WareHouseHistoryRefreshEvent());
		}
	}

	/**
	 * 结果交给当前页的fragment处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A slot stays null until the adapter has created or restored that page, and the null
		// check then drops the result.
		Fragment fragment = mAdapter.fragments[mPager.getCurrentItem()];
		if (fragment != null)
		{
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public String getTitleText()
	{
		return getString(R.string.warehouse_center_history_page_title);
	}

	private class HistoryPagerAdapter extends FragmentPagerAdapter
	{
		/**
		 * Its length fixes the tab count at two, and each slot holds the live fragment for that
		 * position.
		 */
		final Fragment[] fragments = new Fragment[2];

		HistoryPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public Fragment getItem(int position)
		{
			// Any position other than 1 gives the purchase list.
			Fragment fragment = position == HISTORY_TYPE_SENDOUT ? M7_WareHouseCenterSendOutHistoryFragment.newInstance()
					: M7_WareHouseCenterPurchaseHistoryFragment.newInstance();
			fragments[position] = fragment;
			return fragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			// After the activity is recreated, FragmentPagerAdapter returns the fragment the
			// FragmentManager restored without calling getItem. Recording it here keeps the array
			// on the live instance.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			fragments[position] = fragment;
			return fragment;
		}

		@Override
		public int getCount()
		{
			return fragments.length;
		}

		@Override
		public CharSequence getPageTitle(int position)
		{
			return getString(position == HISTORY_TYPE_SENDOUT ? R.string.warehouse_center_history_page_tab_sendout
					: R.string.warehouse_center_history_page_tab_purchase);
		}
	}
}
