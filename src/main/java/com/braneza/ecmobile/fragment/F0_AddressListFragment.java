/*
 * Lists the user's addresses from an AddressModel, with pull-up paging, an optional keyword search
 * and a button to create a new address. Two arguments drive its behaviour. type is passed to every
 * model request and to the new-address screen, and type 1 shows the search box. flag 0 returns a
 * tapped address as the activity's result and finishes it; any other flag opens the edit screen
 * instead. onResume reruns the first-page query, so it runs again on returning from the create or
 * edit screens. OnMessageResponse stops the list indicators, rebinds the adapter in setAddress and
 * sets paging from paginated.more.
 */
package com.braneza.ecmobile.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.adapter.F0_AddressListAdapter;
import com.braneza.ecmobile.model.AddressModel;
import com.braneza.ecmobile.protocol.Addr.ADDRESS;
import com.ralneza.app.F1_NewAddressActivity;
import com.ralneza.app.F2_EditAddressActivity;
import com.ralneza.app.R;
import com.ralneza.ui.UISearchBox;
import com.ralneza.ui.XIndexableListView;
import com.ralneza.ui.XListView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地址列表通用
 */
public class F0_AddressListFragment extends BaseFragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener, UISearchBox.UISearchBoxCallback {

    private UISearchBox search_input;
    private LinearLayout layout_address_list;
    private LinearLayout layout_address_create_new;
    private View null_pager;
    private XIndexableListView listView;

    private AddressModel addressModel;
    private F0_AddressListAdapter addressManageAdapter;
    /**
     * Starts empty, so loads made before any search pass "" as the keyword.
     */
    private String keyword = "";

    /**
     * Also passed to the adapter constructor, as well as choosing the tap behaviour in
     * onItemClick.
     */
    private int flag;
    private int type;

    @Override
    public void onResume()
    {
        super.onResume();
        // Also does the first load, because onResume follows onCreateView. It reuses the current
        // keyword so a search stays applied.
        LoadAddressData(type, keyword, false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f0_address_list_fragment, container, false);

        // The fragment must be given an arguments Bundle; missing keys default to 0.
        Bundle mBundle = getArguments();
        flag = mBundle.getInt("flag", 0);
        type = mBundle.getInt("type", 0);

        search_input = (UISearchBox) view.findViewById(R.id.address_manage_searchbox);
        layout_address_list = (LinearLayout)view.findViewById(R.id.address_manage_list_layout);
        layout_address_create_new = (LinearLayout)view.findViewById(R.id.address_create_layout);
        null_pager = view.findViewById(R.id.null_pager);

        listView = (XIndexableListView)view.findViewById(R.id.address_manage_list);
        // Pull-down refresh is off, so onRefresh, which does nothing, is not reached by pulling.
        // Load-more stays on until a response reports no more pages.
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

        // Only type 1 makes the search box visible; other types leave it as the layout sets it.
        if (type==1) {
            search_input.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * more picks the next-page request; otherwise the first page is requested with the given type
     * and keyword. The model and its listener are set up only on the first call.
     */
    private void LoadAddressData(int type, String keyword, boolean more)
    {
        if (addressModel == null)
        {
            addressModel = new AddressModel(getActivity());
            addressModel.addResponseListener(this);
        }
        if (more) {
            addressModel.getAddressListMore(type, keyword);
        } else {
            addressModel.getAddressList(type, keyword);
        }
    }
    
    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        super.OnMessageResponse(url, jo, status);
        // Only replies from the V2 user address list endpoint update the list; other URLs pass
        // through untouched.
        if(url.startsWith(Constants.getServiceHostForV2()+"/V2User/UserAddressList"))
        {
            listView.stopRefresh();
            listView.stopLoadMore();
            listView.setRefreshTime();
            setAddress();
            // A more value of 0 means the last page has been loaded, so pull-up loading is turned
            // off.
            if (addressModel.paginated.more ==0)
            {
                listView.setPullLoadEnable(false);
            }
            else
            {
                listView.setPullLoadEnable(true);
            }
        }
    }

    /**
     * The adapter is created only on the first non-empty result. After that, each result is passed
     * in through setAdapterData followed by notifyDataSetChanged.
     */
    public void setAddress()
    {
        // When the list is empty the placeholder is shown, and any existing adapter is cleared.
        if (addressModel.addressList.size() == 0) {
            null_pager.setVisibility(View.VISIBLE);
            if (addressManageAdapter != null) {
                addressManageAdapter.setAdapterData(addressModel.addressList);
                addressManageAdapter.notifyDataSetChanged();
            }
        } else {
            null_pager.setVisibility(View.GONE);
            if (addressManageAdapter == null) {
                addressManageAdapter = new F0_AddressListAdapter(getActivity(), addressModel.addressList, flag);
                listView.setAdapter(addressManageAdapter);

            } else {
                addressManageAdapter.setAdapterData(addressModel.addressList);
                addressManageAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        LoadAddressData(type, keyword, true);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (addressManageAdapter != null) {
            // Header rows shift list positions, so the header count is subtracted to get the
            // adapter index. For example, with one header, position 1 maps to index 0, and a tap
            // on the header gives -1 and is skipped.
            int index = position - listView.getHeaderViewsCount();
            if (index>=0) {
                ADDRESS addressItem = (ADDRESS)addressManageAdapter.getItem(index);
                if (addressItem != null) {
                    // With flag 0 the screen acts as a picker: the chosen ADDRESS is returned with
                    // RESULT_OK and the activity closes.
                    if (flag==0)
                    {
                        Intent intent = new Intent();
                        intent.putExtra("address", addressItem);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                        getActivity().overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
                    }
                    else
                    {
                        // The edit screen receives only the address type and id, not the whole
                        // ADDRESS object.
                        Intent intent = new Intent(getActivity(), F2_EditAddressActivity.class);
                        intent.putExtra("address_type", addressItem.address_type);
                        intent.putExtra("address_id", addressItem.address_id);
                        getActivity().startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
                    }
                }
            }
        }
    }

    private void CreateNewAddress()
    {
        // Passes the current type and a fixed balance of 0 to the create screen.
        Intent intent = new Intent(getActivity(), F1_NewAddressActivity.class);
        intent.putExtra("address_type", type);
        intent.putExtra("balance", 0);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
    }

    @Override
    public void OnUISearechBoxOnSearch(String keywords) {
        // The keyword is kept in a field so that later onResume reloads and load-more calls reuse
        // it; the search itself reloads the first page.
        keyword = search_input.getEditText().toString();
        LoadAddressData(type, keyword, false);
    }
}
