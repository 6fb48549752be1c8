/*
 * Shows the user's stored goods in a pull-to-refresh list and opens a detail screen for a tapped
 * entry. onResume, pull-down refresh and pull-up load-more all go through LoadMyGoodsList, which
 * creates the model on first use, registers this activity as its response listener and lets only
 * one request run at a time, guarded by isLoading. Responses arrive in OnMessageResponse, which
 * handles only the storage-wares list URL: it stops the list's refresh and load-more indicators,
 * clears isLoading through setContent, and turns load-more on or off from the model's
 * paginated.more flag. setContent binds the model's list to one adapter, creating it on first data
 * and refreshing it after that.
 */
package com.ralneza.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.adapter.M6_WareHouseCenterMyGoodsListAdapter;
import com.braneza.ecmobile.model.WareHouseCenterModel;
import com.braneza.ecmobile.protocol.WareHouse.MyGoods.WareHouseCenterMyGoodsItem;
import com.ralneza.ui.XListView;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("Registered")
public class M6_WareHouse_Center_MyGoodsActivity extends BaseActivity implements BusinessResponse,XListView.IXListViewListener,AdapterView.OnItemClickListener
{
    private boolean isLoading = false;
    private XListView mListView;
    private M6_WareHouseCenterMyGoodsListAdapter myGoodsListAdapter;
    private WareHouseCenterModel wareHouseCenterModel;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m6_warehouse_center_mygoods_layout);
        hideMsgButton();
        mListView = (XListView) findViewById(R.id.warehouse_center_mygoods_list);
        // The header is inflated with no parent and added as a list row, so item positions are
        // shifted by the header count, which onItemClick corrects for.
        View listHeaderView = LayoutInflater.from(this).inflate(R.layout.m6_warehouse_center_mygoods_header, null);
        if (listHeaderView != null) {
            input = (EditText) listHeaderView.findViewById(R.id.warehouse_market_search_input);
        }
        mListView.addHeaderView(listHeaderView);
        mListView.setPullLoadEnable(true);
        mListView.setRefreshTime();
        mListView.setXListViewListener(this);
        mListView.setOnItemClickListener(this);
	}

    @Override
    protected void onResume() {
        super.onResume();
        LoadMyGoodsList(false);
    }
	
	/**
	 * When bMore is true the next page is requested, otherwise the first page; both pass
	 * mKeywords. A call made while isLoading is true is dropped, not queued.
	 */
	private void LoadMyGoodsList(boolean bMore)
	{
        if( wareHouseCenterModel == null ) {
            wareHouseCenterModel = new WareHouseCenterModel(this);
            wareHouseCenterModel.addResponseListener(this);
        }
        if( !isLoading ) {
            if( bMore ) wareHouseCenterModel.getCenterMyGoodsListMore(mKeywords);
            else wareHouseCenterModel.getCenterMyGoodsList(mKeywords);
            // Set after the request is issued and cleared only in setContent, which runs when a
            // matching response arrives.
            isLoading = true;
        }
	}
    
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if( url.startsWith(Constants.getServiceHostForV2() + "/V2Storage/UserAllStorageWaresList") ) {
            mListView.stopRefresh();
            mListView.stopLoadMore();
            mListView.setRefreshTime();
            setContent();

            // With no paginated data, load-more keeps whatever state it had before.
            if( null == wareHouseCenterModel || null == wareHouseCenterModel.paginated ) return;
            if( wareHouseCenterModel.paginated.more == 0 ) {
                mListView.setPullLoadEnable(false);
            } else {
                mListView.setPullLoadEnable(true);
            }
		}
	};

    private String mKeywords = "";
    private EditText input;

    private void setContent()
    {
        isLoading = false;
        // A null or empty list leaves the view and adapter unchanged, so rows shown earlier stay
        // on screen.
        if (null != wareHouseCenterModel && null != wareHouseCenterModel.WareHouseCenterMyGoodsList
                && wareHouseCenterModel.WareHouseCenterMyGoodsList.size() > 0) {
            mListView.setVisibility(View.VISIBLE);
            if (null == myGoodsListAdapter) {
                myGoodsListAdapter = new M6_WareHouseCenterMyGoodsListAdapter(this, wareHouseCenterModel.WareHouseCenterMyGoodsList);
                mListView.setAdapter(myGoodsListAdapter);
            } else {
                myGoodsListAdapter.setAdapterData(wareHouseCenterModel.WareHouseCenterMyGoodsList);
                myGoodsListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions count the header rows. With one header, position 1 maps to index 0, and
        // tapping the header gives -1, which returns early.
        int pos = position - mListView.getHeaderViewsCount();
        if( pos < 0 || pos >= wareHouseCenterModel.WareHouseCenterMyGoodsList.size() ) return;

        WareHouseCenterMyGoodsItem item = wareHouseCenterModel.WareHouseCenterMyGoodsList.get(pos);
        if( null == item ) return;

        // The detail screen gets the item's queue status, data id and queue serial under the keys
        // "status", "stock_id" and "consignment_sn".
        Intent it = new Intent(this,M6_WareHouse_Center_MyGoodsDetailActivity.class);
        it.putExtra("status", item.consign_queue_status);
        it.putExtra("stock_id", item.storage_user_wares_data_id);
        it.putExtra("consignment_sn", item.consign_queue_sn);
        startActivity(it);
    }

	@Override
	public String getTitleText()
	{
		return getString(R.string.warehouse_center_mygoods_page_title);
	}

	@Override
	public void onRefresh() {
        LoadMyGoodsList(false);
	}

	@Override
	public void onLoadMore() {
        LoadMyGoodsList(true);
	}
}
