/*
 * Shows the user's warehouse consignment records in a pull-to-refresh list, with an empty-state
 * view and a back-to-top button. LoadWareHouseConsignmentData asks WareHouseConsignmentModel for
 * the first or next page filtered by subtype. The model's reply arrives in OnMessageResponse,
 * which updates the paging controls and calls setContent to bind the model's list to the adapter.
 * Row taps open a detail screen chosen by the item's status, and the adapter's takeout callback is
 * routed through messageHandler to open the takeout screen. The isLoading flag is set when a
 * request goes out and cleared in setContent, so no second request starts before the list reply
 * arrives.
 */
package com.braneza.ecmobile.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.Event;
import com.braneza.ecmobile.adapter.M3_WareHouseConsignmentAdapter;
import com.braneza.ecmobile.model.WareHouseConsignmentModel;
import com.braneza.ecmobile.protocol.WareHouse.Consignment.WareHouseConsignmentItem;
import com.ralneza.app.M23_WareHouseConsignmentTakeoutActivity;
import com.ralneza.app.M6_WareHouse_Center_MyGoodsDetailActivity;
import com.ralneza.app.M9_WareHouseMarketGoodsDetailActivity;
import com.ralneza.app.R;
import com.ralneza.ui.XListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class M3_WareHouseConsignmentFragment extends BaseFragment implements XListView.IXListViewListener, BusinessResponse, AdapterView.OnItemClickListener, M3_WareHouseConsignmentAdapter.M3_WareHouseConsignmentAdapterCallback, AbsListView.OnScrollListener, View.OnClickListener {
    /**
     * Message codes understood by messageHandler; the takeout code carries the tapped item in
     * Message.obj.
     */
    private static final int MSG_TAKEOUT_FROM_CONSIGNMENT = 101;
    private static final int MSG_TAKEOUT_REFRESH = 102;
    /**
     * Smallest non-zero visible row count reported by onScroll so far. It is the threshold for
     * showing the back-to-top button, so the button appears once the first visible row lies past
     * what fitted on one screen.
     */
    private int minVisibleItemCount = 0x10000;
    private boolean isShowBack2topBtn = false;
    private View null_paView;
    private FrameLayout back2top_btn;
    private XListView xlistView;
    /**
     * True from the moment a list request is sent until setContent runs for its reply; while it is
     * true, refresh and load-more requests are dropped.
     */
    private boolean isLoading = false;
    private M3_WareHouseConsignmentAdapter consignmentAdapter;
    private WareHouseConsignmentModel wareHouseConsignmentModel;
    /**
     * Both are read from the fragment arguments in onCreate. Subtype is the filter passed to every
     * model request and also decides whether this instance listens on the EventBus.
     */
    private int type;
    private int subtype;

    /**
     * Packs both values into the argument bundle so they survive fragment recreation; status is
     * stored under the "subtype" key.
     */
    public static M3_WareHouseConsignmentFragment newInstance(int type, int status) {
        M3_WareHouseConsignmentFragment f = new M3_WareHouseConsignmentFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("subtype", status);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.m3_warehouse_consignment_fragment, container, false);
        back2top_btn = (FrameLayout) view.findViewById(R.id.m3_warehouse_consignment_backtotop);
        null_paView = view.findViewById(R.id.null_pager);
        xlistView = (XListView) view.findViewById(R.id.m3_warehouse_consignment_fragment_list);
        // Pull-to-refresh is on from the start, but load-more stays off until a reply reports that
        // more pages exist.
        xlistView.setPullRefreshEnable(true);
        xlistView.setPullLoadEnable(false);
        xlistView.setRefreshTime();
        xlistView.setXListViewListener(this);
        xlistView.setOnItemClickListener(this);
        xlistView.setOnScrollListener(this);
        back2top_btn.setOnClickListener(this);
        // Starts the first-page request once the views are looked up, so the reply finds xlistView
        // and null_paView already set.
        LoadWareHouseConsignmentData(false);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only the subtype 0 instance subscribes, so only it reacts to
        // ConsignmentDoingRefreshEvent; this registration is paired with the unregister in onStop.
        if (subtype == 0) {
            EventBus.getDefault().register(this);
        }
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
        if (subtype == 0) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Creates the model lazily on first use and registers this fragment as its listener. bMore
     * true asks for the next page and false for the first. While isLoading is set the call does
     * nothing, e.g. a pull-to-refresh during a pending load-more is ignored.
     */
    private void LoadWareHouseConsignmentData(boolean bMore) {
        if (wareHouseConsignmentModel == null) {
            wareHouseConsignmentModel = new WareHouseConsignmentModel(getActivity());
            wareHouseConsignmentModel.addResponseListener(this);
        }
        if (!isLoading) {
            if (bMore) {
                wareHouseConsignmentModel.getConsignmentDataMore(subtype);
            } else {
                wareHouseConsignmentModel.getConsignmentData(subtype);
            }
            isLoading = true;
        }
    }

    /**
     * Clearing isLoading first lets the next refresh or load-more go out. The adapter is built
     * once over the model's list and afterwards only given the list again and notified, so the
     * callback set here stays wired.
     */
    private void setContent() {
        isLoading = false;

        if (wareHouseConsignmentModel.consignmentItemArrayList.size() > 0) {
            xlistView.setVisibility(View.VISIBLE);
            null_paView.setVisibility(View.GONE);
            if (consignmentAdapter == null) {
                consignmentAdapter = new M3_WareHouseConsignmentAdapter(getActivity(), wareHouseConsignmentModel.consignmentItemArrayList);
                xlistView.setAdapter(consignmentAdapter);
                consignmentAdapter.SetAdapterCallback(this);
            } else {
                consignmentAdapter.setAdapterData(wareHouseConsignmentModel.consignmentItemArrayList);
                consignmentAdapter.notifyDataSetChanged();
            }
        } else {
            xlistView.setVisibility(View.GONE);
            null_paView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Only replies whose URL starts with the consignment queue list path are handled; other
        // replies are ignored. The refresh and load-more indicators are stopped before deciding
        // whether another page can be pulled.
        if (url.startsWith(Constants.getServiceHostForV2() + "/V2StorageConsignSell/UserConsignQueueList")) {
            xlistView.setRefreshTime();
            xlistView.stopRefresh();
            xlistView.stopLoadMore();
            if (wareHouseConsignmentModel != null) {
                // A paginated.more of 0 means the server reported no further page, so pull-to-load
                // is switched off; any other value turns it on.
                if (wareHouseConsignmentModel.paginated.more == 0) {
                    xlistView.setPullLoadEnable(false);
                } else {
                    xlistView.setPullLoadEnable(true);
                }
            }
            setContent();
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle mBundle = getArguments();
        // Missing keys fall back to type 2 and subtype 0. getArguments must not return null here,
        // so the fragment has to be created through newInstance.
        this.type = mBundle.getInt("type", 2);
        this.subtype = mBundle.getInt("subtype", 0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions include header rows, so the header count is subtracted to get an adapter
        // index. For example, with one header, position 3 maps to index 2, and a tap on the header
        // itself gives a negative index and is ignored.
        int index = position - xlistView.getHeaderViewsCount();
        if (index < 0)
            return;

        if (consignmentAdapter != null) {
            WareHouseConsignmentItem item = (WareHouseConsignmentItem) consignmentAdapter.getItem(index);
            if (item != null) {
                // Status 0 opens the owned-goods detail with status 1, an empty stock_id and the
                // consignment number. Status 1 opens the market goods page by goods_id. Any other
                // status does nothing.
                switch (item.status) {
                    case 0: {//待寄售出库
                        Intent intent = new Intent(getActivity(), M6_WareHouse_Center_MyGoodsDetailActivity.class);
                        intent.putExtra("status", 1);
                        intent.putExtra("stock_id", "");
                        intent.putExtra("consignment_sn", item.consign_queue_sn);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
                    }
                    break;
                    case 1: {//在售
                        Intent intent = new Intent(getActivity(), M9_WareHouseMarketGoodsDetailActivity.class);
                        intent.putExtra("good_id", item.goods_id);
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
                    }
                    break;
                    default:
                        break;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConsignmentDoingRefreshEvent(Event.ConsignmentDoingRefreshEvent event) {
        // Shows the takeout-success toast centred, then reloads the first page, subject to the
        // isLoading check.
        ToastView toast = new ToastView(getActivity(), R.string.warehouse_page_consignment_consignment_takeout_success);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
        LoadWareHouseConsignmentData(false);
    }

    @Override
    public void onRefresh() {
        LoadWareHouseConsignmentData(false);
    }

    @Override
    public void onLoadMore() {
        LoadWareHouseConsignmentData(true);
    }

    @Override
    public void OnConsignmentAdapterCallback(WareHouseConsignmentItem item) {
        // Posts the item to messageHandler instead of opening the screen directly, so
        // showTakeoutDialog runs later from the handler's queue, after the adapter callback has
        // returned.
        Message msg = new Message();
        msg.what = MSG_TAKEOUT_FROM_CONSIGNMENT;
        msg.obj = item;
        messageHandler.sendMessage(msg);
    }

    private void showTakeoutDialog(WareHouseConsignmentItem item) {
        Intent intent = new Intent(getActivity(), M23_WareHouseConsignmentTakeoutActivity.class);
        // A null item opens nothing. If the item cannot be turned into JSON, the error is printed
        // and the activity still starts, only without the "data" extra.
        if (item != null) {
            try {
                String strjson = item.toJson().toString();
                intent.putExtra("data", strjson);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.anim_push_buttom_in, R.anim.anim_push_buttom_out);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Scroll events with no visible rows or no total rows are skipped, so minVisibleItemCount
        // is never lowered to zero.
        if (visibleItemCount == 0 || totalItemCount == 0)
            return;
        if (visibleItemCount < minVisibleItemCount) {
            minVisibleItemCount = visibleItemCount;
        }

        // The flag makes this a two-state switch: visibility changes only when firstVisibleItem
        // crosses the threshold. For example, with a threshold of 8, the button appears when the
        // first visible row reaches 8 and hides again when it drops to 7 or below.
        if (!isShowBack2topBtn) {
            if (firstVisibleItem >= minVisibleItemCount) {
                back2top_btn.setVisibility(View.VISIBLE);
                isShowBack2topBtn = true;
            }
        } else {
            if (firstVisibleItem < minVisibleItemCount) {
                back2top_btn.setVisibility(View.INVISIBLE);
                isShowBack2topBtn = false;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m3_warehouse_consignment_backtotop:
                // Without an adapter the click is ignored; otherwise the list jumps to the first
                // row after the header views.
                if (consignmentAdapter != null) {
                    consignmentAdapter.notifyDataSetChanged();
                    xlistView.setSelectionAfterHeaderView();
                }
                break;
        }
    }

    /**
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * that constructs the fragment. MSG_TAKEOUT_FROM_CONSIGNMENT opens the takeout screen for a
     * non-null item, and MSG_TAKEOUT_REFRESH reloads the first page.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TAKEOUT_FROM_CONSIGNMENT: {
                    WareHouseConsignmentItem goods = (WareHouseConsignmentItem) msg.obj;
                    if (goods != null) {
                        showTakeoutDialog(goods);
                    }
                }
                break;
                case MSG_TAKEOUT_REFRESH: {
                    LoadWareHouseConsignmentData(false);
                }
                break;
                default:
                    break;
            }
        }
    };

}
