/*
 * Lists goods ranked by profit in a pull-to-refresh XListView with a fixed header row. onCreate
 * sets up the list and asks WareHouseCenterModel for the first page. Pull-to-refresh and load-more
 * call the same loader, with bMore false or true. Each StorageWaresRankList reply stops the list's
 * spinners, redraws from the model's WareHouseCenterGoodsProfitList via setContent, and turns
 * load-more on or off from paginated.more. Tapping a row opens the goods detail page for that
 * item.
 */
package com.ralneza.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.adapter.M18_WareHouseGoodsProfitListAdapter;
import com.braneza.ecmobile.model.WareHouseCenterModel;
import com.braneza.ecmobile.protocol.WareHouse.Balance.WareHouseGoodsProfitItem;
import com.ralneza.ui.XListView;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("Registered")
public class M18_WareHouse_Center_GoodsProfitListActivity extends BaseActivity implements BusinessResponse, View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {

	private WareHouseCenterModel wareHouseCenterModel;
	private M18_WareHouseGoodsProfitListAdapter mListAdapter;
	private XListView mListView;
	private View null_pager;

	private FrameLayout back2top;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m18_warehouse_center_goodsprofitlist_layout);

		mListView = (XListView) findViewById(R.id.m18_warehouse_center_goodsprofitlist_listview);
		null_pager = findViewById(R.id.null_pager);

		back2top = (FrameLayout)findViewById(R.id.m18_warehouse_center_goodsprofitlist_back2top);
		back2top.setOnClickListener(this);

		// The header is added before any adapter is set on the list.
		View listHeader = LayoutInflater.from(this).inflate(R.layout.m18_warehouse_goodsprofitlist_header, null);
		mListView.addHeaderView(listHeader);

		mListView.setPullRefreshEnable(false);
		mListView.setPullLoadEnable(false);

		// Only pull-to-refresh is on at start; load-more is switched on later, once a reply
		// reports more pages.
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(false);

		mListView.setRefreshTime();
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(this);

		LoadGoodsProfitListData(false);
	}

	/**
	 * bMore false requests the first page and true asks the model for the next one; the model is
	 * created and registered as a listener only once.
	 */
	private void LoadGoodsProfitListData(boolean bMore){
		if (wareHouseCenterModel == null){
			wareHouseCenterModel = new WareHouseCenterModel(this);
			wareHouseCenterModel.addResponseListener(this);
		}

		if (bMore){
			wareHouseCenterModel.getCenterGoodsProfitListMore();
		}else{
			wareHouseCenterModel.getCenterGoodsProfitList();
		}

	}

	/**
	 * Reads the list the model already holds, not the reply JSON, so it must run after the model
	 * has parsed the response.
	 */
	private void setContent(){
		if (wareHouseCenterModel == null){
			return;
		}

		// A null or empty list hides the list view and shows the null_pager placeholder instead.
		if (wareHouseCenterModel.WareHouseCenterGoodsProfitList == null || wareHouseCenterModel.WareHouseCenterGoodsProfitList.size() <= 0){
			mListView.setVisibility(View.GONE);
			null_pager.setVisibility(View.VISIBLE);
		}else{
			mListView.setVisibility(View.VISIBLE);
			null_pager.setVisibility(View.GONE);
			// The adapter is created with the first data; after that it is given the current list
			// and notified.
			if (mListAdapter == null) {
				mListAdapter = new M18_WareHouseGoodsProfitListAdapter(this, wareHouseCenterModel.WareHouseCenterGoodsProfitList);
				mListView.setAdapter(mListAdapter);
			} else {
				mListAdapter.SetAdapterData(wareHouseCenterModel.WareHouseCenterGoodsProfitList);
				mListAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onRefresh() {
		LoadGoodsProfitListData(false);
	}

	@Override
	public void onLoadMore() {
		LoadGoodsProfitListData(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			// Scrolls back to the first row; the tap does nothing until the adapter exists.
			case R.id.m18_warehouse_center_goodsprofitlist_back2top:{
				if (mListAdapter != null) {
					mListAdapter.notifyDataSetChanged();
					mListView.setSelection(0);
				}
			}break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// position counts the header rows, so subtracting them gives the index in the model list.
		// With one header, position 1 maps to item 0, and a tap on the header gives -1, which is
		// ignored.
		int index = position - mListView.getHeaderViewsCount();

		if (index >= 0 && index < wareHouseCenterModel.WareHouseCenterGoodsProfitList.size()){
			WareHouseGoodsProfitItem item = wareHouseCenterModel.WareHouseCenterGoodsProfitList.get(index);
			if (item != null){
				Intent it = new Intent(M18_WareHouse_Center_GoodsProfitListActivity.this, M9_WareHouseMarketGoodsDetailActivity.class);
				// The goods id is passed to the detail page under the "good_id" key.
				it.putExtra("good_id",item.goods_id);
				startActivity(it);
			}
		}
	}

	public String getTitleText(){
		return getString(R.string.warehouse_center_goodsprofitlist_page_title);
	}


	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (url.startsWith(Constants.getServiceHostForV2() + "/V2Storage/StorageWaresRankList")){
			mListView.stopRefresh();
			mListView.stopLoadMore();
			mListView.setRefreshTime();
			setContent();

			// paginated.more == 0 disables load-more; any other value enables it.
			if (wareHouseCenterModel != null && wareHouseCenterModel.paginated != null){
				if (wareHouseCenterModel.paginated.more == 0) {
					mListView.setPullLoadEnable(false);
				} else {
					mListView.setPullLoadEnable(true);
				}
			}
		}
	}
}
