/*
 * Builds the group-buying home screen: a pull-to-refresh list of group-buy items whose header is
 * an auto-switching banner pager. onCreateView wires the list and header, attaches AdBannerAdapter
 * and at once requests page one through LoadGroupBuyingData, which creates the group-buying model
 * on first use and registers the fragment as its listener. The isLoading flag is set when a
 * request goes out and cleared in setContent, so while it stays set no second request starts.
 * GroupBuyList replies stop the list indicators, set load-more from the paginated flag and call
 * setContent, which fills the banner and the list from the model. Taps on banners or rows open
 * other activities.
 */
package com.braneza.ecmobile.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.external.viewpagerindicator.CirclePageIndicator;
import com.external.viewpagerindicator.PageIndicator;
import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.adapter.K0_GroupBuyingListAdapter;
import com.braneza.ecmobile.model.GroupBuyingModel;
import com.braneza.ecmobile.protocol.Goods.FILTER;
import com.braneza.ecmobile.protocol.GroupBuying.GroupBuyingListData;
import com.braneza.ecmobile.protocol.GroupBuying.GroupBuyingListItem;
import com.braneza.ecmobile.protocol.GroupBuying.GroupBuyingListResponse;
import com.braneza.ecmobile.protocol.Common.PAGINATED;
import com.braneza.ecmobile.protocol.home.Focus_image;
import com.ralneza.app.B1_ProductListActivity;
import com.ralneza.app.B2_ProductDetailActivity;
import com.ralneza.app.H5_BannerWebActivity;
import com.ralneza.app.K1_GroupbuyingDetailActivity;
import com.ralneza.app.R;
import com.ralneza.contant.MeishiApp;
import com.ralneza.ui.JazzyViewPager;
import com.ralneza.ui.OutlineContainer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class K0_GroupBuyingIndexFragment extends BaseFragment implements
		BusinessResponse, XListView.IXListViewListener, AdapterView.OnItemClickListener {

	/**
	 * Pager adapter for the banner header; it keeps its own list of focus images, refilled by
	 * setAdapterData, and registers each page view with the JazzyViewPager by position.
	 */
	private class AdBannerAdapter extends PagerAdapter {
		private ArrayList<Focus_image> mDataList = new ArrayList<Focus_image>();

		public Object instantiateItem(ViewGroup container, int position) {
			ImageView image = new ImageView(container.getContext());
			container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			// Recording the view for its position lets destroyItem find and remove it through
			// findViewFromObject instead of the object the pager passes in.
			mPager.setObjectForPosition(image, position);

			if (mDataList.size() >= position) {
				final Focus_image item = mDataList.get(position);
				ImageLoader.getInstance().displayImage(item.image, image,
						MeishiApp.options_special);
				// The target depends on item.action: "url" opens the web page activity with
				// actionid as the address, "sku" opens product detail with actionid as the good
				// id, and "special", "search", "brand" and "category" each open the product list
				// with a FILTER whose matching field holds actionid. A null or other action does
				// nothing, and any exception while building or starting the intent is swallowed.
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							if (null != item.action) {
								if (item.action.equals("url")) {
									Intent intent = new Intent(getActivity(),
											H5_BannerWebActivity.class);
									intent.putExtra(
											"url",
											item.actionid);
									startActivity(intent);
									getActivity()
											.overridePendingTransition(
													R.anim.push_right_in,
													R.anim.push_right_out);
								} else if (item.action.equals("special")) {
									Intent intent = new Intent(getActivity(),
											B1_ProductListActivity.class);

									FILTER filter = new FILTER();
									filter.special_id = item.actionid;
									intent.putExtra("filter",
                                            filter.toJson().toString());
									
									startActivity(intent);
									getActivity()
											.overridePendingTransition(
													R.anim.push_right_in,
													R.anim.push_right_out);
								} else if (item.action.equals("sku")) {
									Intent intent = new Intent(getActivity(),
											B2_ProductDetailActivity.class);
									intent.putExtra(
											"good_id",
											item.actionid);
									getActivity().startActivity(intent);
									getActivity()
											.overridePendingTransition(
													R.anim.push_right_in,
													R.anim.push_right_out);
								} else if (item.action.equals("search")) {
									Intent intent = new Intent(getActivity(),
											B1_ProductListActivity.class);

									FILTER filter = new FILTER();
									filter.keyword = item.actionid;
									intent.putExtra("filter",
                                            filter.toJson().toString());
									
									startActivity(intent);
									getActivity()
											.overridePendingTransition(
													R.anim.push_right_in,
													R.anim.push_right_out);
								} else if (item.action.equals("brand")) {
									Intent intent = new Intent(getActivity(),
											B1_ProductListActivity.class);

									FILTER filter = new FILTER();
									filter.brand_id = item.actionid;
									intent.putExtra("filter",
                                            filter.toJson().toString());
									
									startActivity(intent);
									getActivity()
											.overridePendingTransition(
													R.anim.push_right_in,
													R.anim.push_right_out);
								} else if (item.action.equals("category")) {
									Intent intent = new Intent(getActivity(),
											B1_ProductListActivity.class);

									FILTER filter = new FILTER();
									filter.category_id = String.valueOf(item.actionid);
									intent.putExtra("filter",
                                            filter.toJson().toString());
									
									startActivity(intent);
									getActivity()
											.overridePendingTransition(
													R.anim.push_right_in,
													R.anim.push_right_out);
								}
							}
						} catch (Exception e) {
						}
					}
				});
			}
			return image;

		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object obj) {
			container.removeView(mPager.findViewFromObject(position));
		}

		@Override
		public int getCount() {
			// The page count follows the adapter's own list, so the pager shows no pages until
			// setContent supplies images.
			return mDataList == null ? 0 : mDataList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			// JazzyViewPager can wrap a page in an OutlineContainer; then the page object is
			// compared with the container's first child rather than with the container itself.
			if (view instanceof OutlineContainer) {
				return ((OutlineContainer) view).getChildAt(0) == obj;
			} else {
				return view == obj;
			}
		}

		/**
		 * Clearing and then adding copies the elements into the adapter's own list, so later
		 * additions or removals in the model's list reach the pager only after this runs again;
		 * callers follow it with notifyDataSetChanged.
		 */
		public void setAdapterData(ArrayList<Focus_image> focus_image) {
			mDataList.clear();
			mDataList.addAll(focus_image);
		}
	}

	/**
	 * Id given to setXListViewListener and checked in onRefresh and onLoadMore, so only events
	 * from this list start a load.
	 */
	public static final int LISTVIEW_MAIN = 1;
	
	private GroupBuyingModel groupBuyingModel;

	private XListView mListView;
	private PageIndicator mIndicator;
	private JazzyViewPager mPager;
	private AdBannerAdapter mBannerAdapter;

	private K0_GroupBuyingListAdapter groupBuyingListAdapter;
	private RelativeLayout focus_image_layout;
	
	/**
	 * True from the moment a request is sent until setContent runs.
	 */
	private boolean isLoading = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.k0_groupbuyingindex, null);
		mListView = (XListView) view.findViewById(R.id.k0_groupbuyingindex_listview);			
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(this, LISTVIEW_MAIN);
		mListView.setRefreshTime();
		mListView.setOnItemClickListener(this);
		
		View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.groupbuying_focus_image_layout, null);
		if (null != headerView) {
			mPager = (JazzyViewPager) headerView.findViewById(R.id.pager);
			mIndicator = (CirclePageIndicator) headerView.findViewById(R.id.indicator);				
			focus_image_layout = (RelativeLayout) headerView.findViewById(R.id.groupbuying_focus_images);
		}

		
		mListView.addHeaderView(headerView);
		// The banner area stays hidden until a reply brings at least one focus image.
		focus_image_layout.setVisibility(View.GONE);
		
		mPager.setTransitionEffect(JazzyViewPager.TransitionEffect.Standard);
	        
			mPager.setFocusable(false);
			mPager.setFocusableInTouchMode(false);
			mPager.setPageAutoSwitch(true);
			mBannerAdapter = new AdBannerAdapter();
			mPager.setAdapter(mBannerAdapter);
			mIndicator.setViewPager(mPager);
		
		// Page one is requested as soon as the view exists, before onResume runs.
		LoadGroupBuyingData(false);
		
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The start call here and the end call in onPause pair up so the analytics library times
		// visits to this screen under "GroupBuying".
		MobclickAgent.onPageStart("GroupBuying");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("GroupBuying");
	}
	
	@Override
	public void onRefresh(int id) {
		if (id == LISTVIEW_MAIN)
			LoadGroupBuyingData(false);
	}

	@Override
	public void onLoadMore(int id) {
		if (id == LISTVIEW_MAIN)
			LoadGroupBuyingData(true);
	}

	private void setContent() {
		// This is the only place the flag is cleared, and OnMessageResponse reaches it only for a
		// GroupBuyList reply whose data is not null.
		isLoading = false;
		if (null != groupBuyingModel) {
			// Banner and list are each updated only when the model's list is non-null and
			// non-empty, so an empty reply leaves whatever was shown before.
			if ((null != groupBuyingModel.focus_image_list)
					&& (groupBuyingModel.focus_image_list.size() > 0)) {
				focus_image_layout.setVisibility(View.VISIBLE);
				mBannerAdapter.setAdapterData(groupBuyingModel.focus_image_list);
				mBannerAdapter.notifyDataSetChanged();
			}

			if ((null != groupBuyingModel.ItemList)
					&& (groupBuyingModel.ItemList.size() > 0)) {
				// The adapter is created and attached once; later replies only replace its data
				// and notify.
				if (null == groupBuyingListAdapter) {
					groupBuyingListAdapter = new K0_GroupBuyingListAdapter(
							getActivity(), groupBuyingModel.ItemList);
					mListView.setAdapter(groupBuyingListAdapter);
				} else {
					groupBuyingListAdapter.setAdapterData(groupBuyingModel.ItemList);
					groupBuyingListAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	private void LoadGroupBuyingData(boolean bMore) {
		if (null == groupBuyingModel) {
			groupBuyingModel = new GroupBuyingModel(getActivity());
			groupBuyingModel.addResponseListener(this);
		}
		
		// While a request is pending, refresh and load-more calls send nothing, though the model
		// is still created if it does not exist yet.
		if(!isLoading)
		{
			if (bMore) {
				groupBuyingModel.getGroupBuyingListMore();
			} else {
				groupBuyingModel.getGroupBuyingList();
			}
			
			isLoading = true;
		}
		
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		if (url.startsWith(Constants.getServiceHostForV2() + "/GroupBuy/GroupBuyList")) {
			mListView.stopRefresh();
			mListView.stopLoadMore();
			mListView.setRefreshTime();

			GroupBuyingListResponse response = new GroupBuyingListResponse();
			response.fromJson(jo);
			GroupBuyingListData data = response.data;
			if (null != data) {
				PAGINATED paginated = data.group_buy.paginated;
				// more == 0 disables pull-to-load; any other value enables it.
				if (paginated.more == 0) {
					mListView.setPullLoadEnable(false);
				} else {
					mListView.setPullLoadEnable(true);
				}
			    setContent();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// List positions count header views, here the banner, so the header count is subtracted; a
		// tap on the banner yields a negative position and is ignored. For example, with one
		// header, list position 3 maps to adapter item 2.
		position -= mListView.getHeaderViewsCount();
		
		if(position >= 0)
		{
		   GroupBuyingListItem item = (GroupBuyingListItem)groupBuyingListAdapter.getItem(position);
		
		   Intent intent = new Intent(getActivity(), K1_GroupbuyingDetailActivity.class);
		   intent.putExtra("groupbuying_good_id", item.gb_id);
		   startActivity(intent);
		   getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
	}
}
