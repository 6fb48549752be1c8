/*
 * Shows the user's coupons in three swipeable tabs: unused, expired and used. A
 * FragmentStatePagerAdapter makes one E10_BonusFragment per position, and the tab indicator labels
 * the tabs from the shared mPageTitle list. The fragments report counts back through
 * OnBonusCountCompleted, which stores them, rebuilds the titles with the counts appended and tells
 * the indicator to redraw. Both the back arrow and the back key finish with the same slide
 * animation.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.external.viewpagerindicator.TabPageIndicatorComment;
import com.braneza.ecmobile.fragment.E10_BonusFragment;
import com.braneza.ecmobile.protocol.Bonus.Bonus_Count;

import java.util.ArrayList;

public class E10_BonusActivity extends FragmentActivity implements E10_BonusFragment.MyDataChangedListener
{
	////////////////////用户优惠券////////////////////////
    private TextView title;
    private ImageView back;

	///////////viewpager 分页///////////
    private TabPageIndicatorComment tabPageIndicator;
    private ViewPager mPager;
	private Bonus_Count mBonusCount;

	/**
	 * Number of tabs. The three BONUS_TYPE values below are also the indexes into mPageTitle.
	 */
	public final static int BONUS_PAGE_NUM = 3;
	public final static int BONUS_TYPE_VALID = 0;
	public final static int BONUS_TYPE_EXPIRED = 1;
	public final static int BONUS_TYPE_USED = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.e10_bonus_list_activity_layout);

			getIntent();

			title = (TextView) findViewById(R.id.top_view_text);
			title.setText("优惠券");
			back = (ImageView) findViewById(R.id.top_view_back);
			back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
					// The transition is set right after finish, so closing uses the slide
					// animation instead of the default.
					E10_BonusActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			});

			// 分页显示
			mPager = (ViewPager) findViewById(R.id.bonus_list_viewpager);
			mPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
			mPager.setCurrentItem(0);
			// Titles are filled before the indicator is attached so it has text to read at first.
			// With no counts yet, they carry no numbers.
			updatePageTitles();
			tabPageIndicator = (TabPageIndicatorComment) findViewById(R.id.bonus_list_viewpager_titles);
			tabPageIndicator.setViewPager(mPager);
			tabPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int i, float v, int i2) {
				}

				@Override
				public void onPageSelected(int i) {
				}

				@Override
				public void onPageScrollStateChanged(int i) {
				}
			});

    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
			// 返回
			case KeyEvent.KEYCODE_BACK:
			{
				finish();
				this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				// Returns false without calling super, so the default back handling in super is
				// skipped.
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	public class MyViewPagerAdapter extends FragmentStatePagerAdapter {

		public MyViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position)
		{
			// Passes this activity so the fragment can call back OnBonusCountCompleted.
			return E10_BonusFragment.newInstance(position, E10_BonusActivity.this);
		}

		@Override
		public int getCount()
		{
			return BONUS_PAGE_NUM;
		}

		@Override
		public CharSequence getPageTitle(int position)
		{
			// This local string shares its name with the activity's list, so the list is reached
			// through E10_BonusActivity.this.
			String mPageTitle = "";
			int index = 0;
			// The title is chosen by building the fragment for this position and reading its
			// "type" argument, which defaults to 0 if absent. A type outside 0 to 2 leaves the
			// title empty.
			Fragment fragment = getItem(position);

			if(fragment != null)
			{
				index = fragment.getArguments().getInt("type", 0);
				switch (index)
				{
					case BONUS_TYPE_VALID:
					{
						mPageTitle = E10_BonusActivity.this.mPageTitle.get(0);
						break ;
					}
					case BONUS_TYPE_EXPIRED:
					{
						mPageTitle = E10_BonusActivity.this.mPageTitle.get(1);
						break ;
					}
					
					case BONUS_TYPE_USED:
					{
						mPageTitle = E10_BonusActivity.this.mPageTitle.get(2);
						break ;
					}
				}
			}

			return mPageTitle;
		}
	}

	///////////优惠券分页///////
	private ArrayList<String> mPageTitle = new ArrayList<String>();
	public void updatePageTitles(){
		if(mBonusCount != null){
			mPageTitle.clear();
			// For example, counts of 3, 1 and 5 give "未使用\n(3)", "已过期\n(1)" and "已使用\n(5)".
			mPageTitle.add("未使用\n("+mBonusCount.bonus_count_can_use+")");
			mPageTitle.add("已过期\n("+mBonusCount.bonus_count_overdue+")");
			mPageTitle.add("已使用\n("+mBonusCount.bonus_count_used+")");
		}else{
			mPageTitle.clear();
			mPageTitle.add("未使用\n");
			mPageTitle.add("已过期\n");
			mPageTitle.add("已使用\n");
		}
	}

	@Override
	public void OnBonusCountCompleted(Bonus_Count bonus_count) {
		mBonusCount = bonus_count;
		updatePageTitles();
		// The indicator keeps the titles it has drawn until told the data changed.
		tabPageIndicator.notifyDataSetChanged();
	}
}
