/*
 * Shows one tab of warehouse stock as a paged, pull-to-refresh list and runs the send-out and
 * consignment flows for its items. List pages are requested through a lazily created
 * WareHouseStockModel, and every server reply comes back through OnMessageResponse, which tells
 * the replies apart by URL prefix and updates the view. Row taps open product details. The
 * adapter's send-out button posts a message to messageHandler, which opens a selector screen for a
 * result; onActivityResult then shows a toast. The consignment flow checks the apply and agreement
 * status, and may fetch and show the agreement text, before it opens the consignment screen. The
 * fragment is subscribed to EventBus only between onStart and onStop, and it reloads when a search
 * event arrives for its own type.
 */
package com.braneza.ecmobile.fragment;

import android.app.Activity;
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
import android.widget.TextView;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.Event;
import com.braneza.ecmobile.adapter.M1_WareHouseListAdapter;
import com.braneza.ecmobile.model.WareHouseConfigModel;
import com.braneza.ecmobile.model.WareHouseConsignmentModel;
import com.braneza.ecmobile.model.WareHouseSendOutModel;
import com.braneza.ecmobile.model.WareHouseStockModel;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.braneza.ecmobile.protocol.WareHouse.Stock.WareHouseStockItem;
import com.ralneza.app.B2_ProductDetailActivity;
import com.ralneza.app.M10_WareHouseSendOutSelectorActivity;
import com.ralneza.app.M20_WareHouseAddToConsignmentActivity;
import com.ralneza.app.M30_WareHouse_Unlock_StartActivity;
import com.ralneza.app.R;
import com.ralneza.ui.UIAgreementConfirmDialog;
import com.ralneza.ui.UIBack2TopAdvBtn;
import com.ralneza.ui.UIBack2TopAdvBtnScrollListener;
import com.ralneza.ui.XListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class M1_WareHouseIndexFragment extends BaseFragment implements BusinessResponse, XListView.IXListViewListener, AdapterView.OnItemClickListener, View.OnClickListener, AbsListView.OnScrollListener {

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult: 100 for the
     * send-out selector and 101 for the consignment screen.
     */
    public static final int REQUEST_PRODUCT_SENDOUT_SELECT = 100;
    public static final int REQUEST_PRODUCT_CONSIGN_SELECT = 101;

    private View null_paView;
    private TextView null_paView_text;
    private XListView mListView;
    private M1_WareHouseListAdapter wareHouseListAdapter;
    private WareHouseStockModel wareHouseStockModel;
    private WareHouseSendOutModel wareHouseSendOutModel;
    private WareHouseConsignmentModel wareHouseConsignmentModel;

    private UIBack2TopAdvBtn back2top_btn;

    /**
     * Holds the smallest visibleItemCount seen so far, which is roughly one screenful of rows. It
     * starts high so that the first real count replaces it.
     */
    private int minVisibleItemCount = 65536;
    /**
     * Records whether the back-to-top button is shown, so onScroll changes its visibility only
     * when the threshold is crossed.
     */
    private boolean isShowBack2topBtn = false;

    private String mSearchKeywords;
    /**
     * Tab type (0 all, 1 spot, 2 presale, per M1_WareHouseStoreFragment). It is sent with every
     * list request and compared with the type of each search event.
     */
    private int mType;

    /**
     * Keeps the item from ProcessConsignment while the agreement text is fetched and agreed, so
     * the agree response can still open the consignment screen for that item.
     */
    private WareHouseStockItem mCurrentStockItem;

    /**
     * Stores the type and keywords in the arguments bundle, which onCreate reads back. Arguments
     * are kept when the system recreates the fragment.
     */
    public static M1_WareHouseIndexFragment newInstance(int nType, String strSearchKeyWords) {
        M1_WareHouseIndexFragment f = new M1_WareHouseIndexFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", nType);
        bundle.putString("keywords", strSearchKeyWords);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results and results without an intent are ignored.
        if (resultCode == Activity.RESULT_OK && null != data) {
            switch (requestCode) {
                case REQUEST_PRODUCT_SENDOUT_SELECT:
                    // After a send-out, a refresh event is posted so listeners can reload. A
                    // consignment shows only its toast.
                    EventBus.getDefault().post(new Event.WareHouseIndexCenterRefreshEvent());
                    ToastView toast1 = new ToastView(getActivity(), R.string.warehouse_page_warehouse_addtocart_completed);
                    toast1.setGravity(Gravity.CENTER, 0, 0);
                    toast1.show();
                    break;
                case REQUEST_PRODUCT_CONSIGN_SELECT:
                    ToastView toast2 = new ToastView(getActivity(), R.string.warehouse_page_consignment_add_consignment_success);
                    toast2.setGravity(Gravity.CENTER, 0, 0);
                    toast2.show();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only stores the keywords; search() must be called to reload with them.
     */
    public void setSearchKeywords(String strKeywords) {
        this.mSearchKeywords = strKeywords;
    }

    public void search() {
        this.LoadWareHouseListData(false);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle mBundle = getArguments();
        // A missing type falls back to the all-stock type, and missing keywords to "".
        mType = mBundle.getInt("type", M1_WareHouseStoreFragment.WAREHOUSE_STORE_TYPE_ALL);
        mSearchKeywords = mBundle.getString("keywords", "");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.m1_warehouse_index_fragment, container, false);
        null_paView = view.findViewById(R.id.m1_warehouse_index_null);
        null_paView_text = (TextView) view.findViewById(R.id.m1_warehouse_index_null_text);

        back2top_btn = (UIBack2TopAdvBtn) view.findViewById(R.id.m1_warehouse_index_backtotop);

        mListView = (XListView) view.findViewById(R.id.m1_warehouse_index_listview);
        // Load-more starts enabled; OnMessageResponse turns it off once the server reports no
        // further pages.
        mListView.setPullLoadEnable(true);
        mListView.setRefreshTime();
        mListView.setXListViewListener(this);
        mListView.setOnItemClickListener(this);

        // Scrolling is handled by the back-to-top helper listener wrapping back2top_btn.
        mListView.setOnScrollListener(new UIBack2TopAdvBtnScrollListener(back2top_btn));
        back2top_btn.setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscribes here and unsubscribes in onStop, so search events are received only while the
        // fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the first page on every resume, for example on returning from the product detail
        // or send-out screens.
        LoadWareHouseListData(false);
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
     * Creates the model on first use and registers this fragment as its listener once, so replies
     * reach OnMessageResponse. bMore true asks for the next page; false asks for the first page
     * again. Both use the current type and keywords.
     */
    private void LoadWareHouseListData(boolean bMore) {
        if (wareHouseStockModel == null) {
            wareHouseStockModel = new WareHouseStockModel(getActivity());
            wareHouseStockModel.addResponseListener(this);
        }

        if (bMore) {
            wareHouseStockModel.getWareHouseListMore(mType, mSearchKeywords);
        } else {
            wareHouseStockModel.getWareHouseList(mType, mSearchKeywords);
        }
    }

    /**
     * Shows the empty view when the list is null or has no items. Otherwise it builds the adapter
     * once and later swaps in the new list and notifies it. Nothing changes while the model has
     * not been created.
     */
    private void setContent() {
        if (wareHouseStockModel != null) {
            if (wareHouseStockModel.WareHouseList == null) {
                mListView.setVisibility(View.GONE);
                this.null_paView.setVisibility(View.VISIBLE);
            } else if (wareHouseStockModel.WareHouseList.size() == 0) {
                mListView.setVisibility(View.GONE);
                this.null_paView.setVisibility(View.VISIBLE);
            } else {
                mListView.setVisibility(View.VISIBLE);
                this.null_paView.setVisibility(View.GONE);
                if (wareHouseListAdapter == null) {
                    wareHouseListAdapter = new M1_WareHouseListAdapter(getActivity(), wareHouseStockModel.WareHouseList, messageHandler);
                    mListView.setAdapter(wareHouseListAdapter);
                } else {
                    wareHouseListAdapter.setAdapterData(wareHouseStockModel.WareHouseList);
                    wareHouseListAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions include header rows. With one header, position 1 maps to index 0, and a
        // tap on the header gives a negative index that is ignored.
        int index = position - mListView.getHeaderViewsCount();
        if (index >= 0) {
            WareHouseStockItem item = wareHouseStockModel.WareHouseList.get(index);
            if (item != null) {
                Intent intent = new Intent(getActivity(), B2_ProductDetailActivity.class);
                // The product detail screen receives the goods id under the "good_id" key.
                intent.putExtra("good_id", item.goods_id);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.m1_warehouse_index_backtotop:
                if (wareHouseListAdapter != null) {
                    wareHouseListAdapter.notifyDataSetChanged();
                    // Jumps to the top of the list. With one header this selects position 0.
                    mListView.setSelection(mListView.getHeaderViewsCount() - 1);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Replies are routed by URL prefix among the stock list, the consignment agreement text
        // and the agreement acceptance.
        if (url.startsWith(Constants.getServiceHostForV2() + "/V3UserStorage/UserStorageWaresList")) {
            // Either a pull-refresh or a load-more may have started the request, so both
            // indicators are stopped.
            mListView.stopRefresh();
            mListView.stopLoadMore();
            mListView.setRefreshTime();
            setContent();
            if (wareHouseStockModel != null && wareHouseStockModel.paginated != null) {
                // more == 0 means the last page has arrived, so pulling up no longer loads.
                if (0 == wareHouseStockModel.paginated.more) {
                    mListView.setPullLoadEnable(false);
                } else {
                    mListView.setPullLoadEnable(true);
                }
            }
        } else if (url.startsWith(Constants.getServiceHostForV2() + "/V2StorageConsignSell/ConsignSellAgreementContent")) {
            STATUS responseStatus = new STATUS();
            responseStatus.fromJson(jo.optJSONObject("status"));
            // succeed == 1 marks success; any other value shows the server's error_desc as a
            // toast.
            if (responseStatus.succeed == 1) {
                // getJSONObject throws JSONException when "data" is absent, and OnMessageResponse
                // passes that exception on to its caller.
                JSONObject dataJsonObject = jo.getJSONObject("data");
                if (dataJsonObject != null) {
                    String agreement = dataJsonObject.optString("storage_consign_sell_agreement_content");
                    ShowConsigmentAgreementDialog(agreement);
                }
            } else {
                ToastView toast = new ToastView(getActivity(), responseStatus.error_desc);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        } else if (url.startsWith(Constants.getServiceHostForV2() + "/V2StorageConsignSell/AgreeConsignSellAgreement")) {
            STATUS responseStatus = new STATUS();
            responseStatus.fromJson(jo.optJSONObject("status"));
            if (responseStatus.succeed == 1) {
                // The server has recorded the acceptance, so the consignment screen opens for the
                // item saved before the agreement was fetched.
                ShowConsignmentDialog(mCurrentStockItem);
            } else {
                ToastView toast = new ToastView(getActivity(), responseStatus.error_desc);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh drops any search keywords and reloads the full first page.
        mSearchKeywords = "";
        LoadWareHouseListData(false);
    }

    @Override
    public void onLoadMore() {
        LoadWareHouseListData(true);
    }

    /**
     * Created on the main thread, so the adapter's messages are handled there. arg1 carries the
     * adapter position of the tapped row.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // send-out action from a list item
                case M1_WareHouseListAdapter.MSG_ACTION_ADDTOCART: {
                    int position = msg.arg1;
                    if (wareHouseListAdapter != null) {
                        WareHouseStockItem goodsItem = (WareHouseStockItem) wareHouseListAdapter.getItem(position);
                        // Only items with is_presell == 0 open the send-out selector; presale
                        // items are skipped.
                        if (goodsItem.is_presell == 0) {
                            ShowSendOutSelectorDialog(goodsItem);
                        }
                    }
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * Passes the item as a JSON string in the "data" extra. If serialization fails, the screen
     * still opens without the extra. Its result returns to onActivityResult under request 100.
     */
    private void ShowSendOutSelectorDialog(WareHouseStockItem goodsItem) {
        Intent intent = new Intent(getActivity(), M10_WareHouseSendOutSelectorActivity.class);
        if (goodsItem != null) {
            try {
                String strjson = goodsItem.toJson().toString();
                intent.putExtra("data", strjson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            startActivityForResult(intent, REQUEST_PRODUCT_SENDOUT_SELECT);
            getActivity().overridePendingTransition(R.anim.anim_push_buttom_in, R.anim.anim_push_buttom_out);
        }
    }

    /**
     * Same as the send-out selector, but it opens the consignment screen and its result comes back
     * under request 101.
     */
    private void ShowConsignmentDialog(WareHouseStockItem goodsItem) {
        Intent intent = new Intent(getActivity(), M20_WareHouseAddToConsignmentActivity.class);
        if (goodsItem != null) {
            try {
                String strjson = goodsItem.toJson().toString();
                intent.putExtra("data", strjson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            startActivityForResult(intent, REQUEST_PRODUCT_CONSIGN_SELECT);
            getActivity().overridePendingTransition(R.anim.anim_push_buttom_in, R.anim.anim_push_buttom_out);
        }
    }

    /**
     * Shows the agreement text with agree and disagree buttons. Agreeing sends the acceptance,
     * whose reply is handled in OnMessageResponse; disagreeing does nothing.
     */
    private void ShowConsigmentAgreementDialog(String strContent) {
        String strOK = getString(R.string.warehouse_page_consignment_agreement_agree);
        String strCancel = getString(R.string.warehouse_page_consignment_agreement_disagree);
        UIAgreementConfirmDialog uiAgreementConfirmDialog = new UIAgreementConfirmDialog(getActivity(), strContent, strOK, strCancel, new UIAgreementConfirmDialog.MyAgreementConfirmDialogCallbackListener() {
            @Override
            public void OnConfirmDialogCallback(boolean bOK) {
                if (bOK) {
                    // Uses the same lazily created consignment model as ProcessConsignment, with
                    // this fragment as its listener.
                    if (wareHouseConsignmentModel == null) {
                        wareHouseConsignmentModel = new WareHouseConsignmentModel(getActivity());
                        wareHouseConsignmentModel.addResponseListener(M1_WareHouseIndexFragment.this);
                    }
                    wareHouseConsignmentModel.AgreeConsignmentAgreement();
                }
            }
        });
        uiAgreementConfirmDialog.show();
    }

    /**
     * Consignment needs an apply status of "complete"; otherwise the unlock start screen opens. If
     * the agreement is already accepted, the consignment screen opens at once. If not, the item is
     * saved and the agreement text is requested, and the reply continues the flow through the
     * dialog.
     */
    private void ProcessConsignment(WareHouseStockItem stockItem) {
        boolean bComplete = WareHouseConfigModel.getInstance(getActivity()).getApplyStatus().equals("complete");
        if (bComplete) {
            boolean bAgree = WareHouseConfigModel.getInstance(getActivity()).getConsignmentAgreeStatus();
            if (bAgree) {
                ShowConsignmentDialog(stockItem);
            } else {
                mCurrentStockItem = stockItem;
                if (wareHouseConsignmentModel == null) {
                    wareHouseConsignmentModel = new WareHouseConsignmentModel(getActivity());
                    wareHouseConsignmentModel.addResponseListener(this);
                }
                wareHouseConsignmentModel.getConsignmentAgreement();
            }
        } else {
            Intent intent = new Intent(getActivity(), M30_WareHouse_Unlock_StartActivity.class);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //Do nothing
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // An empty list gives no screen size to measure, so nothing changes.
        if (visibleItemCount == 0 || totalItemCount == 0) {
            return;
        }

        // calculate how many items we usually show in listview
        if (visibleItemCount < minVisibleItemCount) {
            minVisibleItemCount = visibleItemCount;
        }

        // The button appears once a full screenful has scrolled past. For example, with
        // minVisibleItemCount 8 it shows when firstVisibleItem reaches 8 and hides again at 7.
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


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWareHouseIndexSearchEvent(Event.WareHouseIndexSearchEvent event) {
        // Search events carry the index of the selected tab, which is also its type, so only the
        // matching tab stores the keywords and reloads.
        if (mType == event.type) {
            mSearchKeywords = event.strKeywords;
            this.LoadWareHouseListData(false);
        }
    }

}
