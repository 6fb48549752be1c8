/*
 * Shows the integral records of one type in a list whose paging is kept by IntegralModel. The
 * fragment only asks for the first page or the next one, then redraws from the model's
 * integral_list when the response arrives in OnMessageResponse. Pull-down refresh is switched off
 * when the view is built, so loads come from view creation and from load-more once a response has
 * enabled it.
 */
package com.braneza.ecmobile.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.adapter.E20_IntergalListAdapter;
import com.braneza.ecmobile.model.IntegralModel;
import com.ralneza.app.R;
import com.ralneza.ui.XListView;

import org.json.JSONException;
import org.json.JSONObject;

public class E20_IntegralListFragment extends BaseFragment implements BusinessResponse,XListView.IXListViewListener{

    private int mType;
    private IntegralModel integralModel;
    private E20_IntergalListAdapter intergalListAdapter;
    private XListView xlistView;
    private View null_paView;

    public static E20_IntegralListFragment newInstance(int type){
        E20_IntegralListFragment f = new E20_IntegralListFragment();

        // Supply index input as an argument.
        Bundle args = new Bundle();
        args.putInt("type", type);
        f.setArguments(args);

        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.e20_integral_list_fragment,container,false);
        mType = getArguments().getInt("type",0);
        // A freshly inflated list has no adapter, so the old reference is dropped and DisplayData
        // builds a new adapter for this view.
        intergalListAdapter = null;

        null_paView = view.findViewById(R.id.null_pager);
        xlistView = (XListView)view.findViewById(R.id.e20_integral_list_listview);
        // Both gestures start disabled; only a response with more pages turns load-more on, and
        // pull-down refresh stays off here.
        xlistView.setPullLoadEnable(false);
        xlistView.setPullRefreshEnable(false);
        xlistView.setRefreshTime();
        xlistView.setXListViewListener(this);

        loadIntegralListData(false);

        return view ;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * An empty integral_list shows the placeholder. Otherwise it shows the list and either creates
     * the adapter or passes it the model's current list and notifies it.
     */
    private void DisplayData(){
        //数据setting
        if ( integralModel.integral_list.size() == 0) {
            xlistView.setVisibility(View.GONE);
            null_paView.setVisibility(View.VISIBLE);
        }else{
            xlistView.setVisibility(View.VISIBLE);
            null_paView.setVisibility(View.GONE);

            if(intergalListAdapter == null){
                intergalListAdapter = new E20_IntergalListAdapter(getActivity(),integralModel.integral_list);
                xlistView.setAdapter(intergalListAdapter);
            }else{
                intergalListAdapter.setAdapterData(integralModel.integral_list);
                intergalListAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Creates the model on the first call and registers this fragment for its replies. A bMore
     * value of false asks for the first page, and true asks for the next one.
     */
    private void loadIntegralListData(boolean bMore){

        if(integralModel == null){
            integralModel = new IntegralModel(getActivity());
            integralModel.addResponseListener(this);
        }

        if(bMore){
            integralModel.getIntegralListMore(mType);
        }else{
            integralModel.getIntegralList(mType);
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {

        if (url.startsWith(Constants.getServiceHostForV2()+"/V2User/UserIntegralList")) {

            xlistView.setRefreshTime();
            xlistView.stopRefresh();
            xlistView.stopLoadMore();

            // When the model has no paging data, the load-more setting is left as it was.
            if(integralModel.paginated != null){
                if (integralModel.paginated.more == 0) {
                    xlistView.setPullLoadEnable(false);
                } else {
                    xlistView.setPullLoadEnable(true);
                }
            }

            DisplayData();
        }
    }

    @Override
    public void onRefresh() {
        loadIntegralListData(false);
    }

    @Override
    public void onLoadMore() {
        loadIntegralListData(true);
    }
}
