/*
 * Shows the goods still waiting for a comment, loaded through an OrderModel, and opens the
 * comment-submit screen for a chosen item. The model is created on the first load and registers
 * this fragment as its response listener. OnMessageResponse then stops the list indicators, turns
 * pull-up paging on or off from paginated.more and rebinds the adapter in setList. The adapter
 * gets messageHandler as its parentHandler; a MSG_GO_COMMENT message carrying a position in arg1
 * launches the submit screen. The first page is fetched on view creation, on pull-to-refresh,
 * after a successful return from the submit screen, and on a HistoryRefreshEvent with refresh_type
 * 3 while the fragment is started.
 */
package com.braneza.ecmobile.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.Event;
import com.braneza.ecmobile.adapter.E8_HistoryCommentsAdapter;
import com.braneza.ecmobile.model.OrderModel;
import com.braneza.ecmobile.protocol.OrderV2.HistoryCommentGoods;
import com.ralneza.app.E9_CommentsSubmitActivity;
import com.ralneza.app.R;
import com.ralneza.ui.XListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class E8_HistoryCommentFragment extends BaseFragment implements BusinessResponse, XListView.IXListViewListener {

    private Context mContext;

    private View null_paView;
    private XListView xlistView;
    private E8_HistoryCommentsAdapter historyCommentsAdapter;

    /**
     * Built in onCreate and handed to the adapter on every setList. Only MSG_GO_COMMENT is acted
     * on; any other what value, MSG_GO_DETAIL included, falls through the switch with no effect.
     */
    public Handler messageHandler = null;
    /**
     * Request code that onActivityResult matches to recognise a return from the submit screen.
     */
    public static final int REQUEST_GO_COMMENT = 1;
    public static final int MSG_GO_COMMENT = 0X1;
    public static final int MSG_GO_DETAIL = 0X2;

    private OrderModel orderModel;
    private int mType;

    /**
     * Stores the type under "type" in the arguments, and onCreateView reads it back with a default
     * of 0.
     */
    public static E8_HistoryCommentFragment newInstance(int type) {
        E8_HistoryCommentFragment f = new E8_HistoryCommentFragment();
        Bundle b = new Bundle();
        b.putInt("type", type);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hosting activity; the handler later casts it to Activity to set the screen
        // transition.
        mContext = getActivity();
        messageHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_GO_COMMENT: {
                        int postion = msg.arg1;
                        // The position can be stale if a refresh has shrunk the list since the
                        // adapter sent it. For example, arg1 5 with a list of size 3 is dropped.
                        if (orderModel.uncomment_goods_list!=null && postion < orderModel.uncomment_goods_list.size()) {
                            HistoryCommentGoods goodsItem = orderModel.uncomment_goods_list.get(postion);
                            if (goodsItem != null) {
                                Intent intent = new Intent(mContext, E9_CommentsSubmitActivity.class);
                                // goods_id and specs_config_id are strings parsed to int, so a
                                // non-numeric value throws NumberFormatException here.
                                intent.putExtra("goods_id", Integer.parseInt(goodsItem.goods_id));
                                intent.putExtra("goods_thumb", goodsItem.image);
                                intent.putExtra("specs_config_id", Integer.parseInt(goodsItem.specs_config_id));
                                // Started from the fragment, not the activity, so the result
                                // arrives in this fragment's onActivityResult.
                                startActivityForResult(intent, REQUEST_GO_COMMENT);
                                ((Activity)mContext).overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
                            }

                        }
                    }
                    break;
                }
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.e8_history_comments_fragment, container, false);

        Bundle bundle = this.getArguments();
        mType = bundle.getInt("type", 0);

        null_paView = view.findViewById(R.id.null_pager);
        xlistView = (XListView) view.findViewById(R.id.e8_history_comments_list);
        // Clearing the adapter makes setList build a new one and attach it to this freshly
        // inflated list view.
        historyCommentsAdapter = null;
        xlistView.setPullLoadEnable(false);
        xlistView.setRefreshTime();
        xlistView.setXListViewListener(this);

        LoadHistoryCommentsListData(true, false);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so events arrive only while started.
        // The pairing matters because EventBus throws if the same subscriber is registered twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only bMore decides the request: true asks the model for the next page, false for the first
     * page.
     */
    private void LoadHistoryCommentsListData(boolean refresh, boolean bMore) {
        // The model is created once and reused, so its list and paging state carry over between
        // loads, and the listener is added only once.
        if (orderModel == null) {
            orderModel = new OrderModel(mContext);
            orderModel.addResponseListener(this);
        }

        if (bMore) {
            orderModel.getWaitCommentListMore();
        } else {
            orderModel.getWaitCommentList(true);
        }
    }

    public void setList() {
        // Assumes uncomment_goods_list is set, which holds once a list response has arrived. An
        // empty list shows the placeholder and hides the list.
        if (orderModel.uncomment_goods_list.size() == 0) {
            null_paView.setVisibility(View.VISIBLE);
            xlistView.setVisibility(View.GONE);
        } else {
            null_paView.setVisibility(View.GONE);
            xlistView.setVisibility(View.VISIBLE);
        }
        if (historyCommentsAdapter == null) {
            historyCommentsAdapter = new E8_HistoryCommentsAdapter(mContext, orderModel.uncomment_goods_list);
            xlistView.setAdapter(historyCommentsAdapter);
        } else {
            // Points the adapter at the model's current list before notifying, so the views redraw
            // from the newest data.
            historyCommentsAdapter.list = orderModel.uncomment_goods_list;
            historyCommentsAdapter.notifyDataSetChanged();
        }
        historyCommentsAdapter.parentHandler = messageHandler;
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Only responses whose URL starts with the V2 wait-comment list endpoint are handled here;
        // any other URL is ignored.
        if(url.startsWith(Constants.getServiceHostForV2()+"/V2Order/OrderWaitCommentList")) {
            xlistView.stopRefresh();
            xlistView.stopLoadMore();
            xlistView.setRefreshTime();

            // A more value of 0 marks the last page, so pull-up loading is turned off; any other
            // value turns it back on.
            if (orderModel.paginated.more==0) {
                xlistView.setPullLoadEnable(false);
            } else {
                xlistView.setPullLoadEnable(true);
            }
            setList();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==REQUEST_GO_COMMENT && resultCode==Activity.RESULT_OK) {
            if (orderModel!=null) {
                // Refetches the first page only when the submit screen returns RESULT_OK. The
                // reply comes back through OnMessageResponse like any other load.
                orderModel.getWaitCommentList(true);
            }
        }
    }

    @Override
    public void onRefresh() {
        LoadHistoryCommentsListData(true, false);
    }

    @Override
    public void onLoadMore() {
        LoadHistoryCommentsListData(false, true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHistoryRefreshEvent(Event.HistoryRefreshEvent event) {
        // Only refresh_type 3 concerns this list; other types are ignored.
        if (event.refresh_type==3) {
            LoadHistoryCommentsListData(true, false);
        }
    }
}
