/*
 * Shows a pull-to-refresh list of group-buying history records that can load more pages, for one
 * of two history types read from the "type" argument, with data supplied by a GroupBuyingModel.
 * The first load starts in onCreateView, and later loads come from the list's refresh and
 * load-more callbacks. All of them go through LoadGroupBuyingHistoryData, which sets isLoading so
 * requests do not overlap. Results arrive in OnMessageResponse, which stops the list's spinners,
 * turns load-more on or off from the pagination flag, and calls setContent to clear isLoading and
 * show either the list or the empty view. Tapping a row opens the detail screen, and the empty
 * view's button opens the main activity.
 */
package com.braneza.ecmobile.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.adapter.K4_GroupBuyingHistoryAdapter;
import com.braneza.ecmobile.model.GroupBuyingModel;
import com.braneza.ecmobile.protocol.GroupBuying.GroupBuyingHistoryData;
import com.braneza.ecmobile.protocol.GroupBuying.GroupBuyingHistoryItem;
import com.braneza.ecmobile.protocol.GroupBuying.GroupBuyingHistoryResponse;
import com.braneza.ecmobile.protocol.Common.PAGINATED;
import com.ralneza.app.RalnezaMainActivity;
import com.ralneza.app.K3_GroupBuyingHistoryDetail;
import com.ralneza.app.R;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class K4_GroupBuyingHistoryFragment extends Fragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener,
		BusinessResponse, View.OnClickListener {

	/**
	 * Id passed to setXListViewListener and checked in onRefresh and onLoadMore, so only callbacks
	 * tagged with this id trigger loads.
	 */
	public static final int LISTVIEW_MAIN = 1;

	private TextView null_paView_text = null;
	private LinearLayout null_paView_Button = null;
	private View null_paView = null;
	private XListView mListView = null;

	private GroupBuyingModel groupBuyingModel = null;
	private K4_GroupBuyingHistoryAdapter groupBuyingHisotryAdapter = null;

	private int mHistoryType = 0; // 0：发起的团购历史记录 1：参与的团购历史记录
	/**
	 * Set when a request is issued and cleared only by setContent; while it is true,
	 * LoadGroupBuyingHistoryData ignores further refresh or load-more calls.
	 */
	private boolean isLoading = false;

	/**
	 * Maps the pager position to the history type stored under "type": pages 0 and 1 map to
	 * themselves, and any other page, such as 5, falls back to type 0.
	 */
	public static K4_GroupBuyingHistoryFragment newInstance(int page) {
		K4_GroupBuyingHistoryFragment f = new K4_GroupBuyingHistoryFragment();
		Bundle args = new Bundle();

		int mType = 0;
		switch (page) {
		case 0:
			mType = 0;
			break;
		case 1:
			mType = 1;
			break;

		default:
			break;
		}
		args.putInt("type", mType);
		f.setArguments(args);
		return f;
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.k4_groupbuying_history_fragment, container,false);

		
		// Arguments are expected from newInstance; the type picks the empty-view text below and is
		// passed with every request.
		mHistoryType = getArguments().getInt("type", 0);
		
		null_paView = view.findViewById(R.id.k4_groupbuying_history_null);
		null_paView_text = (TextView) view.findViewById(R.id.k4_groupbuying_history_null_text);
		null_paView_Button = (LinearLayout) view.findViewById(R.id.k4_groupbuying_history_null_add_button);

		mListView = (XListView) view.findViewById(R.id.k4_groupbuying_history_listview);
		// Load-more starts enabled and is switched off once a response reports no more pages.
		mListView.setPullLoadEnable(true);
		mListView.setRefreshTime();
		mListView.setXListViewListener(this, LISTVIEW_MAIN);
		mListView.setOnItemClickListener(this);

		switch (mHistoryType) {
		case 0:
			null_paView_text.setText(R.string.groupbuying_history_host_empty);
			break;
		case 1:
			null_paView_text.setText(R.string.groupbuying_history_join_empty);
			break;

		default:
			break;
		}
		null_paView_Button.setOnClickListener(this);

		LoadGroupBuyingHistoryData(false);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("GroupBuyingHistory"+mHistoryType);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("GroupBuyingHistory"+mHistoryType);
	}
	
	/**
	 * With bMore true the model is asked for the next page, otherwise for the first page; the
	 * model is created once, and this fragment is registered as its listener before the first
	 * request.
	 */
	private void LoadGroupBuyingHistoryData(boolean bMore) {
		if (groupBuyingModel == null) {
			groupBuyingModel = new GroupBuyingModel(getActivity());
			groupBuyingModel.addResponseListener(this);
		}

		if (!isLoading) {
			if (bMore) {
				groupBuyingModel.getGroupBuyingHistoryMore(mHistoryType);
			} else {
				groupBuyingModel.getGroupBuyingHistoryList(mHistoryType);
			}
			isLoading = true;
		}

	}

	private void setContent() {
		isLoading = false;
		if (groupBuyingModel != null) {
			// A null or empty list hides the list and shows the type-specific empty view;
			// otherwise the adapter is created on the first result and afterwards given the
			// model's current list and notified.
			if (groupBuyingModel.HistoryList != null && groupBuyingModel.HistoryList.size() > 0) {
				mListView.setVisibility(View.VISIBLE);
				null_paView.setVisibility(View.GONE);
				if (groupBuyingHisotryAdapter == null) {
					groupBuyingHisotryAdapter = new K4_GroupBuyingHistoryAdapter(getActivity(),
							groupBuyingModel.HistoryList);
					mListView.setAdapter(groupBuyingHisotryAdapter);
				} else {
					groupBuyingHisotryAdapter.setAdapterData(groupBuyingModel.HistoryList);
					groupBuyingHisotryAdapter.notifyDataSetChanged();
				}
			} else {
				mListView.setVisibility(View.GONE);
				null_paView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onRefresh(int id) {
		if (id == LISTVIEW_MAIN) {
			LoadGroupBuyingHistoryData(false);
		}
	}

	@Override
	public void onLoadMore(int id) {
		if (id == LISTVIEW_MAIN) {
			LoadGroupBuyingHistoryData(true);
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Responses for other URLs are skipped; both spinners are stopped because either a refresh
		// or a load-more may be pending.
		if (url.startsWith(Constants.getServiceHostForV2() + "/User/UserGroupBuyList")) {
			mListView.stopRefresh();
			mListView.stopLoadMore();
			mListView.setRefreshTime();

			GroupBuyingHistoryResponse response = new GroupBuyingHistoryResponse();
			response.fromJson(jo);
			GroupBuyingHistoryData data = response.data;
			// When data is missing, setContent is not called, so isLoading stays set and the shown
			// list is unchanged.
			if (data != null) {
				PAGINATED paginated = data.paginated;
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
		// Positions count header views; with one header, position 1 maps to adapter index 0, while
		// a tap on the header gives a negative index and is ignored.
		int index = position - mListView.getHeaderViewsCount();
		if (index >= 0) {
			GroupBuyingHistoryItem item = (GroupBuyingHistoryItem) groupBuyingHisotryAdapter.getItem(index);

			Intent intent = new Intent(getActivity(), K3_GroupBuyingHistoryDetail.class);
			intent.putExtra("flag", item.order_status);
			intent.putExtra("gb_sn", item.gb_order_sn);
			intent.putExtra("source", "myGroupbuying");
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only the empty view's button is handled; it opens the main activity with the
		// GroupbuyingPage extra set to true.
		case R.id.k4_groupbuying_history_null_add_button:
			onBackToGroupbuyingIndexPage();
			break;

		default:
			break;
		}
	}

	private void onBackToGroupbuyingIndexPage() {
		Intent intent = new Intent(getActivity(), RalnezaMainActivity.class);
		intent.putExtra("GroupbuyingPage", true);
		startActivity(intent);
	}
}
