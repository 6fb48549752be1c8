/*
 * Lists the user's bonus tickets for one status tab, chosen by mType, and accumulates the pages
 * locally in mBonusList. loadBonusListData works out which page to request and calls
 * UserInfoModel.getUserTickets. OnMessageResponse parses the TicketsListResponse, appends the
 * items, updates the load-more state, reports the counts to the optional listener and redraws
 * through setBonusList. A refresh clears the list before asking for page 0, while load-more
 * derives the next page from how many items are already held.
 */
package com.braneza.ecmobile.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.adapter.E10_BonusListAdapter;
import com.braneza.ecmobile.model.UserInfoModel;
import com.braneza.ecmobile.protocol.Bonus.BONUS;
import com.braneza.ecmobile.protocol.Bonus.Bonus_Count;
import com.braneza.ecmobile.protocol.Bonus.TicketsListResponse;
import com.braneza.ecmobile.protocol.Common.PAGINATED;
import com.ralneza.app.R;
import com.ralneza.ui.XListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class E10_BonusListFragment extends BaseFragment implements XListView.IXListViewListener, BusinessResponse {

    private UserInfoModel userInfoModel;
    /**
     * Page size used to work out the next page number. It starts at 6 and is replaced by
     * paginated.count from every successful response.
     */
    private int page_count = 6;
    private E10_BonusListAdapter bonusAdapter;
    private XListView xlistView;
    private View null_paView;
    private TextView null_text;
    private int mType;
    private ArrayList<BONUS> mBonusList = new ArrayList<BONUS>();
    /**
     * Zero-based index of the page most recently requested.
     */
    private int mPage = 0;

    /**
     * Optional receiver of the bonus counts from each successful response. When it is null, the
     * counts are simply not reported.
     */
    private MyDataChangedListener mListener = null;

    public static E10_BonusListFragment newInstance(int type, MyDataChangedListener listener) {
        E10_BonusListFragment f = new E10_BonusListFragment();

        // Supply index input as an argument.
        Bundle args = new Bundle();
        args.putInt("type", type);
        f.setArguments(args);
        f.setMyDataChangedListener(listener);

        return f;
    }

    public void setMyDataChangedListener(final MyDataChangedListener listener){
        mListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.e10_bonus_list_fragment_layout, container, false);

        // Get arguments from bundle.
        mType = getArguments().getInt("type", 0);

        null_paView = view.findViewById(R.id.null_pager);
        null_text = (TextView)view.findViewById(R.id.null_text);
        xlistView = (XListView) view.findViewById(R.id.bonus_list);
        xlistView.setPullLoadEnable(false);
        xlistView.setRefreshTime();
        xlistView.setXListViewListener(this);

        // Picks the empty-page message for the status tab; a type other than 0, 1 or 2 keeps the
        // layout's own text.
        switch (mType) {
            case 0:
                null_text.setText(R.string.bonus_item_null_text_coupon_unused);
                break;
            case 1:
                null_text.setText(R.string.bonus_item_null_text_coupon_used);
                break;
            case 2:
                null_text.setText(R.string.bonus_item_null_text_coupon_expired);
                break;
        }

        // The model is only built when none exists yet, so a view re-created on the same fragment
        // instance does not register a second listener.
        if (userInfoModel == null) {
            //model初始化
            userInfoModel = new UserInfoModel(getActivity());
            userInfoModel.addResponseListener(this);
        }

        // The first load is a refresh, so any items kept from an earlier view are cleared and page
        // 0 is requested.
        loadBonusListData(true);

        return view;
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
     * Shows the placeholder when nothing has been collected. Otherwise it builds the adapter over
     * mBonusList on first use, or passes the same list to the existing adapter and notifies it.
     */
    private void setBonusList() {
        //数据setting
        if (mBonusList.size() == 0) {
            xlistView.setVisibility(View.GONE);
            null_paView.setVisibility(View.VISIBLE);
        } else {

            if (bonusAdapter == null) {
                bonusAdapter = new E10_BonusListAdapter(getActivity(), mBonusList);
                xlistView.setAdapter(bonusAdapter);
                null_paView.setVisibility(View.GONE);
                xlistView.setVisibility(View.VISIBLE);
            } else {
                bonusAdapter.setAdapterData(mBonusList);
                bonusAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * On refresh, the page resets to 0 and the list is cleared. On load-more, the next page is
     * ceil(items held / page_count); for example, 13 items with page_count 6 gives ceil(2.17) = 3,
     * and 12 items gives 2.
     */
    private void loadBonusListData(boolean bRefresh){
        if(userInfoModel != null){
            // A missing list is re-created and forces a refresh, so paging starts over from 0.
            if (mBonusList == null) {
                mBonusList = new ArrayList<BONUS>();
                bRefresh = true;
            }

            if (bRefresh) {
                mPage = 0;
                mBonusList.clear();
            }else{
                mPage = (int)Math.ceil(mBonusList.size() * 1.0 / page_count);
            }

            userInfoModel.getUserTickets(bRefresh, mType, mPage);
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        if (url.startsWith(Constants.getServiceHostForV2()+"/V2User/UserTicketList")) {

            TicketsListResponse response = new TicketsListResponse();
            response.fromJson(jo);

            // Only a succeed value of 1 updates the list. Any other status shows the server's
            // error_desc in a centered toast.
            if (response.status.succeed == 1) {
                xlistView.setRefreshTime();
                xlistView.stopRefresh();
                xlistView.stopLoadMore();

                PAGINATED paginated = response.data.paginated;
                // The server's count becomes the page size for the next load-more calculation.
                page_count = paginated.count;
                if (paginated.more == 0) {
                    xlistView.setPullLoadEnable(false);
                } else {
                    xlistView.setPullLoadEnable(true);
                }

                if(mListener != null){
                    mListener.OnBonusCountCompleted(response.data.bonus_count);
                }

                // Each returned item is stamped with this tab's mType as its bonus_status before
                // it is appended to the accumulated list. A null or empty bound list adds nothing,
                // but the list is still redrawn.
                if(response.data.bound != null && response.data.bound.size() > 0){
                    for (int i = 0; i < response.data.bound.size(); i++) {
                        BONUS item = response.data.bound.get(i);
                        item.bonus_status = mType;
                        mBonusList.add(item);
                    }
                }

                setBonusList();

            } else {
                ToastView toast = new ToastView(getActivity(), response.status.error_desc);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    @Override
    public void onRefresh() {
        loadBonusListData(true);
    }

    @Override
    public void onLoadMore() {
        loadBonusListData(false);
    }

    /**
     * Callback for a host that wants the Bonus_Count carried by each successful ticket-list
     * response.
     */
    public interface MyDataChangedListener{
        void OnBonusCountCompleted(Bonus_Count bonusCount);
    }
}
