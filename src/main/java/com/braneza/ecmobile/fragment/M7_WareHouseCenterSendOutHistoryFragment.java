/*
 * Shows a paged, searchable list of warehouse send-out orders and lets each row start order
 * actions such as paying, cancelling, confirming receipt, bookkeeping or opening details.
 * onCreateView wires the list and search box and asks WareHouseSendOutHistoryModel for the first
 * page. Server answers arrive in OnMessageResponse, which picks a branch by URL prefix to redraw
 * the list or report a cancel, continue-pay or confirm-receipt outcome. messageHandler is handed
 * to the list adapter and turns MSG_ codes into those actions. mSearchKeywords is shared by
 * search, refresh and paging, and reloads also follow returning screens and EventBus refresh
 * events.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.Event;
import com.braneza.ecmobile.adapter.M7_WareHouseCenterSendOutHistoryListAdapter;
import com.braneza.ecmobile.model.ConfigModel;
import com.braneza.ecmobile.model.OrderModel;
import com.braneza.ecmobile.model.WareHouseSendOutHistoryModel;
import com.braneza.ecmobile.protocol.CheckOrderV2.CheckOrderFlowDone;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.braneza.ecmobile.protocol.WareHouse.SendOutHistory.WareHouseCenterSendOutHistoryItem;
import com.ralneza.app.C4_PaymentExActivity;
import com.ralneza.app.E11_OrderTrackingActivity;
import com.ralneza.app.M15_WareHouse_Center_SendOutHistoryDetailActivity;
import com.ralneza.app.P1_FinanceDetailOrderActivity;
import com.ralneza.app.P2_FinanceEditActivity;
import com.ralneza.app.R;
import com.ralneza.ui.UIConfirmDialog;
import com.ralneza.ui.UIInfoDialog;
import com.ralneza.ui.UISearchBox;
import com.ralneza.ui.XListView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class M7_WareHouseCenterSendOutHistoryFragment extends BaseFragment implements XListView.IXListViewListener,
        BusinessResponse, UISearchBox.UISearchBoxCallback, AdapterView.OnItemClickListener {

    /**
     * Codes read from Message.what in messageHandler. Every handled case except MSG_ORDER_RETURN
     * reads msg.obj as a String, and MSG_ORDER_CHECKINCOME forwards that String as a finance id.
     * MSG_ORDER_SHARE has no case, so such messages do nothing.
     */
    public static final int MSG_ORDER_PAY = 1;
    public static final int MSG_ORDER_CANCEL = 4;
    public static final int MSG_ORDER_AFFIRMRECEIVED = 3;
    public static final int MSG_ORDER_CHECKTRACK = 6;
    public static final int MSG_ORDER_CHECKINCOME = 9;
    public static final int MSG_ORDER_RECORD = 8;
    public static final int MSG_ORDER_RETURN = 7;
    public static final int MSG_ORDER_SHARE = 5;
    public static final int MSG_SHOW_DETAIL = 2;

    /**
     * Request codes matched in onActivityResult. A REQUEST_DETAIL return reloads whenever result
     * data is present, while a REQUEST_FINANCE_EDIT return reloads only on RESULT_OK.
     */
    public static final int REQUEST_DETAIL = 101;
    public static final int REQUEST_FINANCE_EDIT = 102;

    /**
     * Set to the host activity in onCreate, so it is null before then; the handler casts it to
     * Activity to start screens and apply transitions.
     */
    private Context mContext;

    /**
     * Placeholder shown in place of xlistView whenever setContent finds no rows.
     */
    private View null_paView;
    private XListView xlistView;

    private UISearchBox order_search;

    /**
     * Created lazily on the first load, registering this fragment so its replies reach
     * OnMessageResponse. Holds the current rows and the paging flag that setContent and the list
     * footer read.
     */
    private WareHouseSendOutHistoryModel wareHouseHistoryModel;
    /**
     * Created lazily and used only for confirm-receipt requests, with this fragment as its
     * listener as well.
     */
    private OrderModel    orderModel;

    /**
     * Built on the first non-empty result; later results only swap its data, so the list keeps one
     * adapter.
     */
    private M7_WareHouseCenterSendOutHistoryListAdapter historyListAdapter;

    /**
     * Current search filter, sent with both first-page and next-page requests so paging stays
     * inside the search. Cleared on view creation and on pull-to-refresh.
     */
    private String    mSearchKeywords;

    /**
     * A Handler made with the no-argument constructor binds to the thread running onCreate, the
     * main thread, so its cases can open dialogs and activities directly.
     */
    public Handler messageHandler;

    public static M7_WareHouseCenterSendOutHistoryFragment newInstance() {
        M7_WareHouseCenterSendOutHistoryFragment fragment = new M7_WareHouseCenterSendOutHistoryFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();

        messageHandler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_ORDER_PAY:// 继续付款
                    {
                        String strOrderSn = (String) msg.obj;
                        OrderPay(strOrderSn);
                    }
                    break;
                    case MSG_ORDER_AFFIRMRECEIVED: // 确认收货
                    {
                        String strOrderSn = (String) msg.obj;
                        OrderAffirmReceived(strOrderSn);
                    }
                    break;
                    case MSG_ORDER_CHECKTRACK: // 查看物流
                    {
                        String strOrderSn = (String) msg.obj;
                        Intent intent = new Intent(mContext, E11_OrderTrackingActivity.class);
                        intent.putExtra("order_sn", strOrderSn);
                        mContext.startActivity(intent);
                        ((Activity) mContext).overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
                    }
                    break;
                    case MSG_ORDER_CANCEL: // 取消订单
                    {
                        String strOrderSn = (String) msg.obj;
                        OrderCancel(strOrderSn);
                    }
                    break;
                    case MSG_ORDER_RETURN: // 退货
                    {
                        OrderPostSaleService();
                    }
                    break;
                    case MSG_ORDER_RECORD: //记账
                    {
                        String strOrderSn = (String) msg.obj;
                        OrderRecord(strOrderSn);
                    }
                    break;
                    case MSG_ORDER_CHECKINCOME: // 查看收款记录
                    {
                        String strOrderSn = (String) msg.obj;
                        OrderCheckIncome(strOrderSn);
                    }
                    break;
                    // arg1 carries the row's pay status, forwarded as the pay_type extra exactly
                    // as onItemClick does. This case has no break, but it only falls into default,
                    // which does nothing.
                    case MSG_SHOW_DETAIL: {
                        String strOrderSn = (String) msg.obj;
                        Intent intent = new Intent(mContext, M15_WareHouse_Center_SendOutHistoryDetailActivity.class);
                        intent.putExtra("order_sn", strOrderSn);
                        intent.putExtra("pay_type", msg.arg1);
                        ((Activity) mContext).startActivityForResult(intent, REQUEST_DETAIL);
                        ((Activity) mContext).overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
                    }
                    default:
                        break;
                }
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.m7_warehouse_center_history_fragment, container, false);
        null_paView = view.findViewById(R.id.null_pager);
        xlistView = (XListView) view
                .findViewById(R.id.warehouse_center_history_listview);
        // Pull-up loading starts enabled; each list reply then sets it from paginated.more.
        xlistView.setPullLoadEnable(true);
        xlistView.setRefreshTime();
        xlistView.setXListViewListener(this);
        xlistView.setOnItemClickListener(this);

        order_search = (UISearchBox) view.findViewById(R.id.m7_warehouse_center_history_search);
        order_search.setCallback(this);

        // Cleared before the first request, so a recreated view starts unfiltered even if an
        // earlier search was active.
        mSearchKeywords = "";

        LoadHistoryData(false);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registration in onStart is paired with unregistration in onStop, so refresh events
        // arrive only while the fragment is started and EventBus never sees a double registration.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    public void onStop() {

        super.onStop();

        EventBus.getDefault().unregister(this);
    }

    /**
     * With bMore true the model fetches the next page for the same keywords; with false it
     * restarts from the first page. Both calls are asynchronous, and results come back through
     * OnMessageResponse, which calls setContent.
     */
    private void LoadHistoryData(boolean bMore){

        if(wareHouseHistoryModel == null) {
            wareHouseHistoryModel = new WareHouseSendOutHistoryModel(getActivity());
            wareHouseHistoryModel.addResponseListener(this);
        }

        if(bMore == true) {
            wareHouseHistoryModel.getCenterSendOutHistoryListMore(mSearchKeywords);
        }else{
            wareHouseHistoryModel.getCenterSendOutHistoryList(mSearchKeywords);
        }
    }

    @Override
    public void onRefresh() {
        // The filter and the search box text are both cleared, so the reloaded unfiltered list
        // matches what the box shows.
        mSearchKeywords="";

        if (order_search != null) {
            order_search.setEditText("");
        }
        LoadHistoryData(false);
    }

    @Override
    public void onLoadMore() {
        LoadHistoryData(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For the detail screen, any non-null result intent triggers a reload whatever the result
        // code, for example after the order changed there.
        if(requestCode == REQUEST_DETAIL){
            if(data != null) {
                LoadHistoryData(false);
            }
        }
        else if(requestCode == REQUEST_FINANCE_EDIT && resultCode == Activity.RESULT_OK){
            //加载订单列表
            LoadHistoryData(false);
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo,
                                  AjaxStatus status) throws JSONException {
        // Replies are told apart by URL prefix under the V2 host; a reply matching none of them is
        // ignored.
        if (url.startsWith(Constants.getServiceHostForV2() + "/V2StorageDelivery/DeliveryOrderList")) {
            xlistView.setRefreshTime();
            // Both spinners are stopped because either a pull-down refresh or a pull-up load may
            // have started this request.
            xlistView.stopRefresh();
            xlistView.stopLoadMore();

            // A more value of 0 means the server has no further pages, so the pull-up footer is
            // switched off; any other value keeps it on.
            if (wareHouseHistoryModel.paginated.more == 0) {
                xlistView.setPullLoadEnable(false);
            } else {
                xlistView.setPullLoadEnable(true);
            }

            setContent();

        }else if (url.startsWith(Constants.getServiceHostForV2() + "/V2StorageDelivery/CancelDeliveryOrderUnpay"))
        {
            // Cancel reply: the server's error_desc is shown on success and on failure, and only
            // success reloads the list to show the new state.
            STATUS reStatus = new STATUS();
            reStatus.fromJson(jo.getJSONObject("status"));
            if (reStatus.succeed == 1) {
                ToastView toast = new ToastView(mContext, reStatus.error_desc);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

                LoadHistoryData(false);

            } else {
                ToastView toast = new ToastView(mContext, reStatus.error_desc);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }

        }else if (url.startsWith(Constants.getServiceHostForV2() + "/V2StorageDelivery/nContinuePayDeliveryOrder"))
        {
            STATUS reStatus = new STATUS();
            reStatus.fromJson(jo.getJSONObject("status"));
            if (reStatus.succeed == 1) {
                // Continue-pay reply: on success the data object is parsed into a
                // CheckOrderFlowDone and handed to the payment screen; optJSONObject yields null
                // rather than throwing when data is absent.
                CheckOrderFlowDone flowDone = new CheckOrderFlowDone();
                flowDone.fromJson(jo.optJSONObject("data"));
                goPayPage(flowDone);

            } else {
                ToastView toast = new ToastView(mContext, reStatus.error_desc);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }

        }else if (url.startsWith(Constants.getServiceHostForV2() + "/V2Order/SureReceiveOrder"))
        {
            // Confirm-receipt reply, requested through orderModel: success shows an info dialog
            // and reloads, failure shows the server message.
            STATUS reStatus = new STATUS();
            reStatus.fromJson(jo.getJSONObject("status"));
            if (reStatus.succeed == 1) {

                //弹出确认框
                UIInfoDialog infoDialog = new UIInfoDialog(getActivity(),getString(R.string.warehouse_center_history_page_comment_tips));
                infoDialog.show();

                //加载订单列表
                LoadHistoryData(false);

            } else {
                ToastView toast = new ToastView(mContext, reStatus.error_desc);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    /**
     * Decides between list and placeholder. Example: a null model, a null list or a list of size 0
     * all show the placeholder; a list with 3 rows shows the list, creating the adapter once or
     * else passing the new list to setAdapterData and notifying it.
     */
    private void setContent(){

        if(wareHouseHistoryModel != null) {
            if (wareHouseHistoryModel.WareHouseCenterHistoryList == null) {
                xlistView.setVisibility(View.GONE);
                null_paView.setVisibility(View.VISIBLE);
            }else if (wareHouseHistoryModel.WareHouseCenterHistoryList.size() == 0) {
                xlistView.setVisibility(View.GONE);
                null_paView.setVisibility(View.VISIBLE);
            } else {
                xlistView.setVisibility(View.VISIBLE);
                null_paView.setVisibility(View.GONE);
                if (historyListAdapter == null) {
                    historyListAdapter = new M7_WareHouseCenterSendOutHistoryListAdapter(mContext,
                            wareHouseHistoryModel.WareHouseCenterHistoryList, messageHandler);
                    xlistView.setAdapter(historyListAdapter);
                } else {
                    historyListAdapter.setAdapterData(wareHouseHistoryModel.WareHouseCenterHistoryList);
                    historyListAdapter.notifyDataSetChanged();
                }
            }
        }else{
            xlistView.setVisibility(View.GONE);
            null_paView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Sends the confirm-receipt request; its reply lands in the SureReceiveOrder branch of
     * OnMessageResponse.
     */
    private void OrderAffirmReceived(String order_sn) {

        if (orderModel == null) {
            orderModel = new OrderModel(getActivity());
            orderModel.addResponseListener(this);
        }

        orderModel.affirmReceived(order_sn);
    }

    /**
     * order_sn is final so the dialog callback can use it. The cancel request goes out only if the
     * user confirms and the history model exists, and its reply reaches the
     * CancelDeliveryOrderUnpay branch.
     */
    private void OrderCancel(final String order_sn) {
        String check = mContext.getResources().getString(
                R.string.balance_cancel_or_not);
        UIConfirmDialog uiConfirmDialog = new UIConfirmDialog(mContext, check, new UIConfirmDialog.MyConfirmDialogCallbackListener() {

            @Override
            public void OnConfirmDialogCallback(boolean bOK) {
                if(bOK == true && wareHouseHistoryModel != null){
                    wareHouseHistoryModel.orderCancle(order_sn);
                }
            }
        });
        uiConfirmDialog.show();
    }

    /**
     * Started from the fragment rather than the activity so the result returns to this
     * onActivityResult under REQUEST_FINANCE_EDIT.
     */
    private void OrderRecord(String order_sn) {
        Intent intent = new Intent(getActivity(), P2_FinanceEditActivity.class);
        intent.putExtra("order_sn", order_sn);
        startActivityForResult(intent, REQUEST_FINANCE_EDIT);
        // 打开新的的Activity的动画
        getActivity().overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
    }

    /**
     * The handler passes msg.obj here, and it is sent as finance_id together with the fixed type
     * extra 1.
     */
    private void OrderCheckIncome(String finance_id) {
        Intent intent = new Intent(getActivity(), P1_FinanceDetailOrderActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("finance_id", finance_id);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
    }

    /**
     * Only sends the continue-pay request; the payment screen opens later from OnMessageResponse,
     * and nothing happens if the model was never created.
     */
    private void OrderPay(String order_sn) {

        if (wareHouseHistoryModel != null) {
            wareHouseHistoryModel.orderContinuePayV3(order_sn);
        }
    }

    // 退货 点击出现电话，直接拨号
    private void OrderPostSaleService() {
        // Without a configured service phone (null or empty) the method returns and no dialog
        // appears.
        String strPhone = ConfigModel.getInstance(getActivity()).getService_phone();
        if (strPhone == null || strPhone.length() <= 0) {
            return;
        }

        Resources resource = getResources();
        String call = resource.getString(R.string.call_or_not) + "\n" + strPhone;

        UIConfirmDialog uiConfirmDialog = new UIConfirmDialog(getActivity(), call, new UIConfirmDialog.MyConfirmDialogCallbackListener() {

            @Override
            public void OnConfirmDialogCallback(boolean bOK) {
                if(bOK == true){
                    // ACTION_CALL dials at once without the dialer's own confirmation, which is
                    // why the dialog asks first; Android requires the CALL_PHONE permission for
                    // it.
                    Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + strPhone));
                    startActivity(intent);
                }
            }
        });
        uiConfirmDialog.show();
    }

    /**
     * Public so the host screen can dismiss the keyboard; focus is cleared before the soft input
     * is hidden using the search box's window token.
     */
    public void CloseKeyBoard(){

        if (order_search != null) {
            order_search.clearFocus();
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(order_search.getWindowToken(), 0); //隐藏键盘
        }
    }

    /**
     * Opens the payment screen with the parsed flow data and the fixed extras pay_type 2 and
     * pay_from_checkout false.
     */
    private void goPayPage(CheckOrderFlowDone flowDone){
        // 跳转到支付界面
        Intent intent = new Intent(getActivity(), C4_PaymentExActivity.class);
        intent.putExtra("flowdone_data", flowDone);
        intent.putExtra("pay_type", 2);
        intent.putExtra("pay_from_checkout", false);
        startActivity(intent);
        //打开新的的Activity的动画
        getActivity().overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
    }

    @Override
    public void OnUISearechBoxOnSearch(String keywords) {
        // The filter is read back from the search box text rather than from the keywords argument,
        // and the list restarts at the first page.
        mSearchKeywords = order_search.getEditText().toString();
        LoadHistoryData(false);
    }

    /**
     * Delivered on the main thread, so the reload and the view updates it leads to run where views
     * may be touched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWareHouseHistoryRefreshEvent(Event.WareHouseHistoryRefreshEvent event){
        LoadHistoryData(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
        // Row positions count the list's header views, so they are subtracted first. Example: with
        // one header, position 1 becomes index 0, and a tap on the header gives -1 and is ignored.
        int i = position - xlistView.getHeaderViewsCount();
        if (i >= 0 && wareHouseHistoryModel!= null && wareHouseHistoryModel.WareHouseCenterHistoryList != null && wareHouseHistoryModel.WareHouseCenterHistoryList.size() > 0) {
            WareHouseCenterSendOutHistoryItem item = wareHouseHistoryModel.WareHouseCenterHistoryList.get(i);
            Intent intent = new Intent(mContext, M15_WareHouse_Center_SendOutHistoryDetailActivity.class);
            intent.putExtra("order_sn", item.order_sn);
            // pay_status is sent under the pay_type extra, the same key the MSG_SHOW_DETAIL path
            // fills from arg1.
            intent.putExtra("pay_type", item.pay_status);
            ((Activity) mContext).startActivityForResult(intent, REQUEST_DETAIL);
            ((Activity) mContext).overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
        }
    }

}
