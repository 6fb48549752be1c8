/*
 * Shows seckill products in a three-page ViewPager with a tab strip above it. The "id" extra is
 * passed to the adapter, and each page is a fragment built by
 * B8_SecKillProductListFragment.newInstance from that id and the page position. Tab titles come
 * from the "type" argument read back from such a fragment. The top back icon and the hardware back
 * key both finish with the same slide animation.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.external.viewpagerindicator.TabPageIndicatorSeckill;
import com.braneza.ecmobile.fragment.B8_SecKillProductListFragment;

import java.util.ArrayList;

/**
 * 掌上秒杀活动列表
 */
public class B8_SecKillProductListActivity extends FragmentActivity {
	
	private TextView title;
	private ImageView back;
	
	private int seckill_id;			// 秒杀主题id
	
	/**
	 * getCount returns this value, so the pager always has pages 0, 1 and 2.
	 */
	public static final int SECKILL_PAGE_NUM = 3;
	
	private ViewPager mPager;//页卡内容
    private TabPageIndicatorSeckill tabPageIndicator;
    private ArrayList<Fragment> fragmentsList;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b8_seckill_product_list_activity_layout);
		
		Intent intent = getIntent();
		// Defaults to 0 when the extra is missing, and that 0 is passed on to every page fragment.
		seckill_id = intent.getIntExtra("id", 0);
		
		title = (TextView)findViewById(R.id.top_view_text);
		title.setText("掌上秒杀");
		back = (ImageView)findViewById(R.id.top_view_back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				B8_SecKillProductListActivity.this.finish();
				B8_SecKillProductListActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
		});
		
		mPager = (ViewPager)findViewById(R.id.seckill_product_list_viewpager);
		// The int id is widened to the adapter's long goods_id field.
		mPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager(), seckill_id));
		mPager.setCurrentItem(0);
		tabPageIndicator = (TabPageIndicatorSeckill) findViewById(R.id.seckill_product_list_viewpager_titles);
		tabPageIndicator.setViewPager(mPager);
		// All three callbacks are empty, so page changes trigger no extra work here.
		tabPageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
								
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the default back handling does not run a second
		// finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			B8_SecKillProductListActivity.this.finish();
			B8_SecKillProductListActivity.this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public class MyViewPagerAdapter extends FragmentStatePagerAdapter{
		private long goods_id;
		
		/**
		 * This constructor leaves goods_id at 0.
		 */
		public MyViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		public MyViewPagerAdapter(FragmentManager fm, long goods_id) {
			super(fm);
			this.goods_id = goods_id;
		}

		@Override
		public Fragment getItem(int arg0) {
			
			// A new fragment is created on every call; the adapter keeps no instances of its own.
			return B8_SecKillProductListFragment.newInstance(goods_id, arg0);
		}

		@Override
		public int getCount() {
			return SECKILL_PAGE_NUM;
		}
		
		@Override
		public CharSequence getPageTitle(int position) {
			// This builds a throwaway fragment only to read its "type" argument. For example, type
			// 1 maps to the 22:00 label, where the newline splits the tab text into two lines. An
			// unmatched type gives an empty title.
			Fragment fragment = getItem(position);
			String title = "";
			if (fragment != null)
			{
				int type = fragment.getArguments().getInt("type", 0);
				switch(type)
				{
					case SECKILL_TYPE_FIRST : 
						title = "10:00\n抢购中";
						break;
					case SECKILL_TYPE_SECOND :
						title = "22:00\n即将开始";
						break;
					case SECKILL_TYPE_THIRD:
						title = "明日预告";
						break;
					default:
						break;
				}
			}
			return title;
		}
	}
	
	/**
	 * These are compile-time constants, which lets getPageTitle use them as switch case labels.
	 */
	public static final int SECKILL_TYPE_FIRST = 0;
	public static final int SECKILL_TYPE_SECOND = 1;
	public static final int SECKILL_TYPE_THIRD = 2;
}
