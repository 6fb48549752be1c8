/*
 * Lists the user's warehouse purchase orders in a paginated pull-to-refresh list that a search box
 * can filter. LoadHistoryData sends list requests through WareHousePurchaseHistoryModel, and
 * OnMessageResponse sorts the model's replies by URL path. List pages go to setContent, cancel
 * results show a toast and reload, and continue-pay results open the payment screen. Row actions
 * arrive as Messages on messageHandler, which onCreate creates and setContent hands to the
 * adapter, so onCreate must run before the first list reply is bound. The list also reloads on a
 * WareHouseHistoryRefreshEvent while the fragment is started, and when the detail screen returns a
 * "cancel" result.
 */
package com.braneza.ecmobile.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.Event;
import com.braneza.ecmobile.adapter.M7_WareHouseCenterPurchaseHistoryListAdapter;
import com.braneza.ecmobile.model.ConfigModel;
import com.braneza.ecmobile.model.WareHousePurchaseHistoryModel;
import com.braneza.ecmobile.protocol.CheckOrderV2.CheckOrderFlowDone;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.braneza.ecmobile.protocol.WareHouse.PurchaseHistory.WareHouseCenterPurchaseHistoryItem;
import com.ralneza.app.C4_PaymentExActivity;
import com.ralneza.app.M15_WareHouse_Center_PurchaseHistoryDetailActivity;
import com.ralneza.app.R;
import com.ralneza.ui.UIConfirmDialog;
import com.ralneza.ui.UISearchBox;
import com.ralneza.ui.XListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class M7_WareHouseCenterPurchaseHistoryFragment extends BaseFragment implements XListView.IXListViewListener, BusinessResponse, UISearchBox.UISearchBoxCallback , AdapterView.OnItemClickListener{
    /**
     * Message codes for messageHandler. Pay, detail and cancel carry the order number in
     * Message.obj, and detail also carries the pay status in arg1; return and contact-service both
     * lead to the same call prompt.
     */
    public static final int MSG_ORDER_PAY = 1;
    public static final int MSG_SHOW_DETAIL = 2;
    public static final int MSG_ORDER_CANCEL = 3;
    public static final int MSG_ORDER_RETURN = 4;
    public static final int MSG_ORDER_CONTACT_SERVICE = 5;

    /**
     * Set to the hosting activity in onCreate and used for dialogs, toasts and detail intents; it
     * is cast to Activity to start the detail screen.
     */
    private Context mContext;
    private M7_WareHouseCenterPurchaseHistoryListAdapter historyListAdapter;
    private XListView xlistView;
    private WareHousePurchaseHistoryModel wareHousePurchaseHistoryModel;
    private View null_paView;
    private UISearchBox order_search;

    /**
     * Keyword filter sent with every list request, where an empty string means unfiltered; a
     * search sets it and onRefresh clears it.
     */
    private String mSearchKeywords;

    public static M7_WareHouseCenterPurchaseHistoryFragment newInstance() {
        M7_WareHouseCenterPurchaseHistoryFragment f = new M7_WareHouseCenterPurchaseHistoryFragment();

        return f;
    }

    /**
     * Assigned in onCreate and passed to the list adapter when the adapter is first built.
     */
    public Handler messageHandler;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this.getActivity();

        // Each case maps to one action: pay asks the model to resume payment, detail opens the
        // detail screen with the order number and pay status, cancel asks for confirmation, and
        // return or contact-service offers to call customer service.
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_ORDER_PAY:
                        String strOrderSn = (String) msg.obj;
                        OrderPay(strOrderSn);
                        break;
                    case MSG_SHOW_DETAIL:
                        String strOrderSn1 = (String) msg.obj;
                        Intent intent = new Intent(mContext, M15_WareHouse_Center_PurchaseHistoryDetailActivity.class);
                        intent.putExtra("order_sn", strOrderSn1);
                        // The detail screen is started from the host activity with REQUEST_DETAIL,
                        // the code that onActivityResult checks for.
                        intent.putExtra("pay_status", msg.arg1);
                        ((Activity) mContext).startActivityForResult(intent, REQUEST_DETAIL);

                        ((Activity) mContext).overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
                        break;
                    case MSG_ORDER_CANCEL:
                        String strCancelOrderSn = (String) msg.obj;
                        OrderCancel(strCancelOrderSn);
                        break;
                    case MSG_ORDER_RETURN:
                    case MSG_ORDER_CONTACT_SERVICE:
                        OrderPostSaleService();
                        break;

                    default:
                        break;
                }
            }
        };
    }

    /**
     * Request code for the detail screen; a result carrying "cancel" under "result" reloads the
     * list.
     */
    public static final int REQUEST_DETAIL = 1001;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.m7_warehouse_center_history_fragment, container, false);
        null_paView = view.findViewById(R.id.null_pager);
        xlistView = (XListView) view.findViewById(R.id.warehouse_center_history_listview);
        // Pull-to-load starts enabled and is set again from paginated.more after each list reply.
        xlistView.setPullLoadEnable(true);
        xlistView.setRefreshTime();
        xlistView.setXListViewListener(this);
        xlistView.setOnItemClickListener(this);
        order_search = (UISearchBox) view.findViewById(R.id.m7_warehouse_center_history_search);
        order_search.setCallback(this);

        // Starts unfiltered and then requests the first page at once, so the reply finds the list
        // and empty view already looked up.
        mSearchKeywords="";

        LoadHistoryData(false);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscribed only between onStart and onStop, so refresh events posted while the fragment
        // is stopped are not received.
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
     * Creates the model lazily and registers this fragment for its replies. Each call sends a
     * request with the current keywords: bMore true asks for the next page of the same filter, and
     * false restarts from the first page.
     */
    private void LoadHistoryData(boolean bMore)
    {
        if (wareHousePurchaseHistoryModel == null) {
            wareHousePurchaseHistoryModel = new WareHousePurchaseHistoryModel(this.getActivity());
            wareHousePurchaseHistoryModel.addResponseListener(this);
        }

        if (bMore) {
            wareHousePurchaseHistoryModel.getCenterPurchaseHistoryListMore(mSearchKeywords);
        } else {
            wareHousePurchaseHistoryModel.getCenterPurchaseHistoryList(mSearchKeywords);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh drops any search filter and clears the box text before reloading, so a
        // refresh shows the unfiltered first page.
        mSearchKeywords = "";
        if(order_search != null) {
            order_search.setEditText("");
        }
        LoadHistoryData(false);
    }

    @Override
    public void onLoadMore() {
        LoadHistoryData(true);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Reply for a list page: stops both indicators, keeps pull-to-load on only while
        // paginated.more is non-zero, then rebinds the list.
        if (url.startsWith(Constants.getServiceHostForV2() + "/V2StoragePurchases/PurchasesOrderList")) {
            xlistView.setRefreshTime();
            xlistView.stopRefresh();
            xlistView.stopLoadMore();
            if(wareHousePurchaseHistoryModel.paginated.more == 0) {
                xlistView.setPullLoadEnable(false);
            } else {
                xlistView.setPullLoadEnable(true);
            }
            setContent();
        }
        else if(url.startsWith(Constants.getServiceHostForV2() + "/V2StoragePurchases/CancelPurchasesOrderUnpay")) {
            // Both outcomes show the server's error_desc text in a centred toast; only a succeed
            // value of 1 also reloads the first page, so the cancelled order's new state is
            // listed.
            STATUS reStatus = new STATUS();
            reStatus.fromJson(jo.getJSONObject("status"));
            if(reStatus.succeed == 1) {
                ToastView toast = new ToastView(mContext, reStatus.error_desc);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                LoadHistoryData(false);
            }
            else {
                ToastView toast = new ToastView(mContext, reStatus.error_desc);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
        else if(url.startsWith(Constants.getServiceHostForV2() + "/V2StoragePurchases/nContinuePayPurchasesOrder")) {
            STATUS reStatus = new STATUS();
            reStatus.fromJson(jo.getJSONObject("status"));
            if(reStatus.succeed == 1) {
                // On success the data object is parsed into a CheckOrderFlowDone and handed to the
                // payment screen; on failure only the message is shown.
                CheckOrderFlowDone flowDone = new CheckOrderFlowDone();
                flowDone.fromJson(jo.optJSONObject("data"));

                goPayPage(flowDone);
            }
            else {
                ToastView toast = new ToastView(mContext, reStatus.error_desc);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    /**
     * A missing model, a null list and an empty list all show the empty-state view. The adapter is
     * created once with messageHandler and afterwards only given the model's list again and
     * notified.
     */
    private void setContent() {
        if(wareHousePurchaseHistoryModel != null) {
            if(wareHousePurchaseHistoryModel.WareHouseCenterHistoryList == null) {
                xlistView.setVisibility(View.GONE);
                null_paView.setVisibility(View.VISIBLE);
            }
            else if(wareHousePurchaseHistoryModel.WareHouseCenterHistoryList.size() == 0) {
                xlistView.setVisibility(View.GONE);
                null_paView.setVisibility(View.VISIBLE);
            }
            else {
                xlistView.setVisibility(View.VISIBLE);
                null_paView.setVisibility(View.GONE);
                if(historyListAdapter == null) {
                    historyListAdapter = new M7_WareHouseCenterPurchaseHistoryListAdapter(mContext, wareHousePurchaseHistoryModel.WareHouseCenterHistoryList, messageHandler);
                    xlistView.setAdapter(historyListAdapter);
                }
                else {
                    historyListAdapter.setAdapterData(wareHousePurchaseHistoryModel.WareHouseCenterHistoryList);
                    historyListAdapter.notifyDataSetChanged();
                }
            }
        }
        else {
            xlistView.setVisibility(View.GONE);
            null_paView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Nothing is sent until the user confirms, and declining leaves the order untouched. The
     * request is skipped if the model has not been created yet.
     */
    private void OrderCancel(final String order_sn) {
        Resources resource = mContext.getResources();
        String check = resource.getString(R.string.balance_cancel_or_not);

        UIConfirmDialog uiConfirmDialog = new UIConfirmDialog(mContext, check, new UIConfirmDialog.MyConfirmDialogCallbackListener() {
            @Override
            public void OnConfirmDialogCallback(boolean bOK) {
                if(bOK) {
                   if(wareHousePurchaseHistoryModel != null) {
                       wareHousePurchaseHistoryModel.orderCancle(order_sn);
                   }
                }
            }
        });
        uiConfirmDialog.show();
    }

    /**
     * Asks the model to resume payment for the order; a reply on the continue-pay path then opens
     * the payment screen through goPayPage.
     */
    private void OrderPay(final String order_sn) {
        if(wareHousePurchaseHistoryModel != null) {
            wareHousePurchaseHistoryModel.orderContinuePayV3(order_sn);
        }
    }

    private void OrderPostSaleService() {
        // Does nothing when no service phone is configured. Otherwise the prompt text, a newline
        // and the number form the dialog message, and confirming starts an ACTION_CALL intent for
        // "tel:" plus the number, which places the call rather than opening the dialer.
        String strPhone = ConfigModel.getInstance(getActivity()).getService_phone();
        if(strPhone != null && strPhone.length() > 0) {
            Resources resource = getResources();
            String call = resource.getString(R.string.call_or_not);
            call += "\n";
            call += strPhone;
            UIConfirmDialog uiConfirmDialog = new UIConfirmDialog(getActivity(), call, new UIConfirmDialog.MyConfirmDialogCallbackListener() {
                @Override
                public void OnConfirmDialogCallback(boolean bOK) {
                    if(bOK) {
                        Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" +strPhone));
                        startActivity(intent);
                    }
                }
            });
            uiConfirmDialog.show();
        }
    }

    private void goPayPage(CheckOrderFlowDone flowDone) {
        // Passes the flow data to the payment screen together with pay_type 1 and
        // pay_from_checkout false.
        Intent intent = new Intent(getActivity(), C4_PaymentExActivity.class);
        intent.putExtra("flowdone_data", flowDone);
        intent.putExtra("pay_type", 1);
        intent.putExtra("pay_from_checkout", false);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQUEST_DETAIL results that come with an intent are handled, and only a "cancel"
        // result reloads the list.
        if(requestCode == REQUEST_DETAIL) {
            if(data != null) {
                String str = data.getStringExtra("result");
                if(str.equals("cancel")) {
                    processCancelOrder();
                }
            }
        }
    }

    /**
     * A cancel on the detail screen is handled by reloading the first page with the current
     * keywords.
     */
    private void processCancelOrder() {
        LoadHistoryData(false);
    }

    @Override
    public void OnUISearechBoxOnSearch(String keywords) {
        // The filter is read from the search box itself rather than from the keywords argument,
        // and the first page is then reloaded with it.
        mSearchKeywords = order_search.getEditText();
        LoadHistoryData(false);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWareHouseHistoryRefreshEvent(Event.WareHouseHistoryRefreshEvent event) {
        LoadHistoryData(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows are subtracted first: with one header, position 1 is the first order, and
        // header taps give a negative index and are ignored. The detail screen opens as for
        // MSG_SHOW_DETAIL, with the order number and pay status taken from the tapped item.
        int index = position - xlistView.getHeaderViewsCount();
        if(index < 0)
            return;

        if(wareHousePurchaseHistoryModel != null && wareHousePurchaseHistoryModel.WareHouseCenterHistoryList != null && wareHousePurchaseHistoryModel.WareHouseCenterHistoryList.size() > 0) {
            WareHouseCenterPurchaseHistoryItem item = wareHousePurchaseHistoryModel.WareHouseCenterHistoryList.get(index);
            Intent intent = new Intent(mContext, M15_WareHouse_Center_PurchaseHistoryDetailActivity.class);
            intent.putExtra("order_sn", item.order_sn);
            intent.putExtra("pay_status", item.pay_status);
            ((Activity) mContext).startActivityForResult(intent, REQUEST_DETAIL);

            ((Activity) mContext).overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
        }
    }
}
