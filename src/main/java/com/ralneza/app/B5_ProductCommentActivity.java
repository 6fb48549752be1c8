/*
 * Shows a product's reviews in five swipeable tabs (all, good, medium, poor, with photos), each
 * tab a fragment built for the same goods id. onCreate reads the goods id and photo flag from the
 * intent, fills placeholder tab titles, wires the pager to the tab indicator and then asks
 * CommentModel for per-rank counts. The reply comes back through OnMessageResponse, which rebuilds
 * the shared mPageTitle list with the counts and tells the indicator to redraw. The adapter's
 * getPageTitle reads that same list, so the list must hold five entries before the indicator is
 * attached.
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
import android.widget.TextView;

import com.external.androidquery.callback.AjaxStatus;
import com.external.viewpagerindicator.TabPageIndicatorComment;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.fragment.B5_ProductCommentFragment;
import com.braneza.ecmobile.model.CommentModel;
import com.braneza.ecmobile.protocol.CommentV2.CommentCountData;
import com.braneza.ecmobile.protocol.Common.STATUS;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("Registered")
public class B5_ProductCommentActivity  extends FragmentActivity implements BusinessResponse {
	
	/**
	 * Page count returned by getCount; the type values 0–3 and 6 are what getPageTitle reads back
	 * from a fragment's "type" argument, with 6 mapped to the fifth title.
	 */
	public static final int COMMENTS_PAGE_NUM = 5;
	public static final int COMMENTS_TYPE_ALL = 0;
	public static final int COMMENTS_TYPE_GOOD = 1;
	public static final int COMMENTS_TYPE_MEDIUM = 2;
	public static final int COMMENTS_TYPE_LOW = 3;
	public static final int COMMENTS_TYPE_PHOTO = 6;
	
	private LinearLayout back;
	private TextView title;
	private ViewPager mPager;
	private TabPageIndicatorComment tabPageIndicator;
	private CommentModel commentModel;
	private int goods_id;
	private boolean is_show_image;
	/**
	 * Tab labels in tab order, rebuilt wholesale by updatePageTitles and read by index in
	 * getPageTitle, so it always needs five entries.
	 */
	private ArrayList<String> mPageTitle = new ArrayList<String >();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.b5_product_comment_activity_layout);
		
		Intent intent = getIntent();
		// A missing id extra gives 0, which is then passed to every fragment and to the count
		// request.
		goods_id = intent.getIntExtra("id", 0);
		is_show_image = intent.getBooleanExtra("is_show_image", false);
		
		title= (TextView) findViewById(R.id.top_view_text);
		String com1 = this.getBaseContext().getResources().getString(R.string.productdetail_page_comment);

		title.setText(com1);

		// 返回上个界面
		back = (LinearLayout) findViewById(R.id.top_view_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.anim_push_left_in, R.anim.anim_push_left_out);
			}
		});
			
		//创建viewpager标题
		updatePageTitles(null);
		
		//viewpager 滑动相关
		mPager = (ViewPager)findViewById(R.id.product_comments_viewpager);
		// The placeholder titles were filled just before, so the indicator has labels when
		// attached below; the int goods_id widens to the adapter's long field.
		FragmentStatePagerAdapter mAdapter = new MyViewPagerAdapter(getSupportFragmentManager(),goods_id);
		mPager.setAdapter(mAdapter);
		
		tabPageIndicator = (TabPageIndicatorComment)findViewById(R.id.product_comments_viewpager_titles);
		tabPageIndicator.setViewPager(mPager);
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
		// 有图评论页为最后一页
		if(is_show_image){
			mPager.setCurrentItem(4);
		}else{
			mPager.setCurrentItem(0);
		}
		
		// Counts arrive later through OnMessageResponse; until then the tabs show labels without
		// numbers.
		loadCommentCountData();
	}
	
	private void loadCommentCountData() {
		// The model is created and the listener registered only once, so a repeat call just sends
		// a new request instead of adding a second listener.
		if(commentModel==null){
			commentModel = new CommentModel(this);
			commentModel.addResponseListener(this);
		}
		commentModel.getCommentStatData(goods_id);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes with the same slide-out animation as the top back button and returns false;
		// other keys get the default handling.
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.anim_push_left_in, R.anim.anim_push_left_out);
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}
	
	/**
	 * Rebuilds all five titles in the index order getPageTitle expects; with counts, rank_all 12
	 * gives "全部\n(12)", and without data each label gets only a trailing newline.
	 */
	public void updatePageTitles(CommentCountData datamodel){
		if(datamodel!=null){
			mPageTitle.clear();
			mPageTitle.add("全部"+"\n"+"("+datamodel.rank_all+")");
			mPageTitle.add("好评"+"\n"+"("+datamodel.rank_1+")");
			mPageTitle.add("中评"+"\n"+"("+datamodel.rank_2+")");
			mPageTitle.add("差评"+"\n"+"("+datamodel.rank_3+")");
			mPageTitle.add("有图"+"\n"+"("+datamodel.rank_6+")");
	
		}else{
			mPageTitle.clear();
			mPageTitle.add("全部"+"\n");
			mPageTitle.add("好评"+"\n");
			mPageTitle.add("中评"+"\n");
			mPageTitle.add("差评"+"\n");
			mPageTitle.add("有图"+"\n");
		}
	}
	public class MyViewPagerAdapter extends FragmentStatePagerAdapter{

		private long goods_id;
		
		public MyViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		
		/**
		 * The one-argument constructor leaves goods_id at 0.
		 */
		public MyViewPagerAdapter(FragmentManager fm,long goods_id){
			super(fm);
			this.goods_id = goods_id;
		}

		@Override
		public Fragment getItem(int arg0) {
			// Each call builds a new fragment for the given page index.
			return B5_ProductCommentFragment.newInstance(goods_id,arg0);
		}

		@Override
		public int getCount() {
			
			return COMMENTS_PAGE_NUM;
		}
		
		@Override
        public CharSequence getPageTitle(int position) {
			CharSequence title = "";
			// Builds a throwaway fragment only to read its "type" argument, so the title follows
			// that type rather than the position; a type outside 0–3 and 6 yields an empty title.
			Fragment f = getItem(position);
	        if(f!=null){
	        	Bundle bundle = f.getArguments();
				int type = bundle.getInt("type",0);
				
				switch(type){
					case COMMENTS_TYPE_ALL:
						title = mPageTitle.get(0);
						break;
					case COMMENTS_TYPE_GOOD:
						title = mPageTitle.get(1);
						break;
					case COMMENTS_TYPE_MEDIUM:
						title = mPageTitle.get(2);
						break;
					case COMMENTS_TYPE_LOW:
						title = mPageTitle.get(3);
						break;
					case COMMENTS_TYPE_PHOTO:
						title = mPageTitle.get(4);
						break;
					default:
						title ="";
				}
	        }
	        return title;
        }
	}


	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
			// Only the comment-count reply is handled; other URLs delivered to this listener are
			// ignored.
			if ( url.startsWith( Constants.getServiceHostForV2()+"/V2Comment/CommentCount" ) ){
				STATUS reStatus = new STATUS();
				reStatus.fromJson(jo.optJSONObject("status") );
				// On a failed status the tabs keep their placeholder titles.
				if( reStatus.succeed == 1 ){
					CommentCountData  retData = new CommentCountData();
					retData.fromJson(jo.optJSONObject("data") );
					updatePageTitles(retData);
					// The indicator re-reads titles from the adapter, which now picks up the
					// counts.
					tabPageIndicator.notifyDataSetChanged();
				}
			}
	}
}
