/*
 * Lists the user's saved addresses in one of two modes, chosen by the "flag" intent extra. In
 * check mode a tapped address is returned to the caller as the activity result; in manage mode it
 * opens the edit screen, and the Edit button opens a second copy of this screen in manage mode.
 * AddressModel fetches pages of addresses for the current type and keyword and reports back
 * through OnMessageResponse. That callback stops the list indicators, rebuilds the adapter through
 * setAddress and turns load-more on or off from the server's "more" flag.
 */
package com.ralneza.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.adapter.F0_AddressListAdapter;
import com.braneza.ecmobile.model.AddressModel;
import com.braneza.ecmobile.protocol.Addr.ADDRESS;
import com.ralneza.ui.UISearchBox;
import com.ralneza.ui.XIndexableListView;
import com.ralneza.ui.XListView;

import org.json.JSONException;
import org.json.JSONObject;

public class F0_AddressListActivity extends BaseActivity implements XListView.IXListViewListener,
		AdapterView.OnItemClickListener, UISearchBox.UISearchBoxCallback, BusinessResponse{

	/**
	 * Read from the intent in onCreate and passed to the adapter, so it also decides how each row
	 * is drawn.
	 */
	public int mFlag = FLAG_MODE_CHECK;
	
	private AddressModel addressModel;

	public static final int TYPE_ADDRESS_NORMAL = 0;
	public static final int TYPE_ADDRESS_GENERATION_DELIVERY = 1;
	/**
	 * Default address type sent with every list request and passed on to the new-address screen.
	 */
	public int mType = TYPE_ADDRESS_GENERATION_DELIVERY;

	public static final int FLAG_MODE_CHECK = 0;
	public static final int FLAG_MODE_MANAGE = 1;

	private LinearLayout layout_address_list;
	private LinearLayout layout_address_create_new;
	private UISearchBox search_input;
    private XIndexableListView listView;
    private View null_pager;
	private String keyword = "";

    private F0_AddressListAdapter addressManageAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f0_address_list_activity);

		hideMsgButton();

		// Only check mode changes the title and shows the Edit button; manage mode keeps the title
		// from getTitleText.
		mFlag = getIntent().getIntExtra("flag", FLAG_MODE_CHECK);
		if (mFlag == FLAG_MODE_CHECK) {
			setTitleText(getString(R.string.address_manage_check_mode_title));
			showEditButton().setText(R.string.address_manage_check_mode_manage);
		}
				
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reloading the first page on every resume refreshes the list after returning from the
		// create or edit screens.
		LoadAddressData(mType, keyword, false);
	}
	
	private void initViews() {
		
		search_input = (UISearchBox)findViewById(R.id.address_manage_searchbox);
		
		layout_address_list = (LinearLayout)findViewById(R.id.address_manage_list_layout);
		
		layout_address_create_new = (LinearLayout)findViewById(R.id.address_create_layout);
		
		null_pager = (View)findViewById(R.id.null_pager);
		
		listView = (XIndexableListView)findViewById(R.id.address_manage_list);
		// Only paging is enabled: pull-to-refresh is turned off, so onRefresh has no work to do.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(true);
		listView.setRefreshTime();
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		listView.setFastScrollEnabled(false);

		search_input.setCallback(this);
		
		layout_address_create_new.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CreateNewAddress();	
			}
		});
	}
	
	@Override
	protected void OnEdit() {
		super.OnEdit();
		// 选择模式时跳转到管理模式
		Intent intent = new Intent(this, F0_AddressListActivity.class);
		intent.putExtra("flag", F0_AddressListActivity.FLAG_MODE_MANAGE);
		startActivity(intent);
	}
	
	/**
	 * Creates the model lazily and registers this activity as its listener, so every response
	 * reaches OnMessageResponse. more=true asks for the next page; false reloads from the first
	 * page.
	 */
	private void LoadAddressData(int type, String keyword, boolean more) {
		if (addressModel == null) {

			addressModel = new AddressModel(this);
			addressModel.addResponseListener(this);
		}

		if (more) {
            addressModel.getAddressListMore(type, keyword);
		} else {
			addressModel.getAddressList(type, keyword);
		}
		
	}
	
	/**
	 * When the model's list is empty, the empty-page view is shown and any adapter is cleared. The adapter is made once
	 * and after that given the model's list on each response.
	 */
	public void setAddress() {

		if (addressModel.addressList.size() == 0) {
            null_pager.setVisibility(View.VISIBLE);
			if (addressManageAdapter != null) {
				addressManageAdapter.setAdapterData(addressModel.addressList);
				addressManageAdapter.notifyDataSetChanged();
			}
        } else {
            null_pager.setVisibility(View.GONE);

			if (addressManageAdapter == null) {

				addressManageAdapter = new F0_AddressListAdapter(this, addressModel.addressList,
						mFlag);
				listView.setAdapter(addressManageAdapter);

			} else {

				addressManageAdapter.setAdapterData(addressModel.addressList);
				addressManageAdapter.notifyDataSetChanged();
			}
		}
	}
	
	private void CreateNewAddress() {
		Intent intent = new Intent(this, F1_NewAddressActivity.class);
		intent.putExtra("address_type", mType);
		intent.putExtra("balance", 0);
		startActivity(intent);
	}

	@Override
	public String getTitleText() {
		return getString(R.string.address_manage_title);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (addressManageAdapter != null) {
			// List positions count header rows. With one header, tapping position 1 gives item 0,
			// and position 0 gives -1, which is ignored.
			position -= listView.getHeaderViewsCount();
			if (position >= 0) {

				ADDRESS item = (ADDRESS) addressManageAdapter.getItem(position);
				if (null != item) {
					// Check mode returns the chosen ADDRESS to the caller with RESULT_OK and
					// closes this screen.
					if (mFlag == FLAG_MODE_CHECK) {
						Intent intent = new Intent();
						intent.putExtra("address", item);
						setResult(RESULT_OK, intent);
						finish();
					} else {

						Intent intent = new Intent(this, F2_EditAddressActivity.class);
						intent.putExtra("address_type", item.address_type);
						intent.putExtra("address_id", item.address_id);
						startActivity(intent);
					}

				}
			}
		}
	}

	@Override
	public void OnUISearechBoxOnSearch(String keywords) {

		// Stored so that later load-more calls from onLoadMore keep filtering by the same search
		// text.
		keyword = search_input.getEditText().toString();

		LoadAddressData(mType, keyword, false);

	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		
		LoadAddressData(mType, keyword, true);
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		String str = url;
		// Only the address-list endpoint is handled; responses to any other URL are ignored.
		if (str.startsWith(Constants.getServiceHostForV2() + "/V2User/UserAddressList")) {

			listView.stopRefresh();
			listView.stopLoadMore();
			listView.setRefreshTime();

			setAddress();
			
			// When the server reports more == 0 there are no further pages, so load-more is
			// switched off until a response says otherwise.
			if (addressModel.paginated.more == 0) {
				listView.setPullLoadEnable(false);
			} else {
				listView.setPullLoadEnable(true);
			}
		}
	}
}
