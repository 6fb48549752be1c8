/*
 * Shows one tab of the user's order history as a paged, pull-to-refresh list, filtered by an
 * integer order type and optional search keywords. Loads go through a lazily created OrderModel,
 * whose order_list feeds the adapter. Replies come back through OnMessageResponse, which tells
 * list pages apart from order actions by URL prefix. Buttons in each row send Messages to
 * messageHandler, which passes them to per-action methods that open dialogs, screens or model
 * requests. After cancel or finance edits, a HistoryRefreshEvent goes out on EventBus, and each
 * registered instance reloads only when its type matches.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.Event;
import com.braneza.ecmobile.adapter.E4_HistoryListAdapter;
import com.braneza.ecmobile.model.ConfigModel;
import com.braneza.ecmobile.model.OrderModel;
import com.braneza.ecmobile.protocol.CheckOrderV2.CheckOrderFlowDone;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.braneza.ecmobile.protocol.OrderV2.HistoryOrderData;
import com.braneza.ecmobile.protocol.OrderV2.ORDER_SHARE_DATA;
import com.braneza.ecmobile.protocol.OrderV2.orderShareResponse;
import com.ralneza.app.C4_PaymentExActivity;
import com.ralneza.app.E11_OrderTrackingActivity;
import com.ralneza.app.E7_HistoryDetailActivity;
import com.ralneza.app.N7_MessageOnlineServiceActivity;
import com.ralneza.app.P1_FinanceDetailOrderActivity;
import com.ralneza.app.P2_FinanceEditActivity;
import com.ralneza.app.R;
import com.ralneza.ui.UIConfirmDialog;
import com.ralneza.ui.UISearchBox;
import com.ralneza.ui.XListView;
import com.ralneza.util.ShareUtil;
import com.qiyukf.unicorn.api.Unicorn;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own list listener for refresh and load-more, its own row-click listener and its own
 * search-box callback, so those UI events all come back into the load methods below.
 */
public class E4_HistoryListFragment extends BaseFragment implements
                                                        XListView.IXListViewListener,
                                                        AdapterView.OnItemClickListener,
                                                        UISearchBox.UISearchBoxCallback
{
    /**
     * Host activity, taken in onCreate; several methods cast it to Activity to start screens and
     * set slide transitions.
     */
    private Context         mContext;
    
    /**
     * Placeholder shown instead of the list whenever the loaded order list is empty.
     */
    private View            null_paView;
    private TextView        null_text;
    
    private UISearchBox     order_search;
    private LinearLayout    order_search_layout;
    private XListView       xlistView;
    private E4_HistoryListAdapter tradeAdapter;
    
    /**
     * Read from the fragment arguments in onCreateView, then passed to every model load and to the
     * adapter, and compared against refresh events to decide whether this tab reloads.
     */
    private int             mType;
    /**
     * Sent with every load; set to null by pull-to-refresh and to the search box text by a search.
     */
    private String          mSearchKeywords;

    /**
     * Created on the first load, with this fragment as its response listener; its order_list and
     * paginated fields are read after each list reply.
     */
    private OrderModel orderModel;

    /**
     * Given to the adapter in setOrderList so list rows can post action messages back to this
     * fragment.
     */
    public Handler messageHandler;

    public static final String ORDER_TYPE_ALL = "all";//"全部";
	public static final String ORDER_TYPE_AWAIT_PAY = "waitpay";//"待付款";
	public static final String ORDER_TYPE_SHIPPING = "waitaccept";//"待收货";
	public static final String ORDER_TYPE_UNCOMMENT = "waitcomment";//"待评价";
	public static final String ORDER_TYPE_SHAREORDER = "shareorder"; //晒单
	
    // 消息处理
    public static final int MSG_ORDER_PAY = 1;               // 支付
    public static final int MSG_ORDER_RECORD = 8;            //收益记录
    /**
     * msg.obj holds an order_sn String for most codes, but MSG_ORDER_RETURN carries the whole
     * HistoryOrderData and MSG_ORDER_CHECKINCOME carries a finance id.
     */
    public static final int MSG_SHOW_DETAIL = 2;             // 查看详情
    public static final int MSG_ORDER_AFFIRMRECEIVED = 3;    // 确认收货
    public static final int MSG_ORDER_CANCEL = 4;            // 取消订单
    public static final int MSG_ORDER_SHARE = 5;            // 分享订单
    public static final int MSG_ORDER_CHECKTRACK = 6;        // 查看物流
    public static final int MSG_ORDER_RETURN = 7;            //联系客服
    public static final int MSG_ORDER_CHECKINCOME = 9;        //查看订单收益

    
	// ------------------------------------------------------
	// 请求码
	public static final int REQUEST_DETAIL = 11;
	/**
	 * A RESULT_OK from the finance edit screen makes onActivityResult post a type 3 refresh event.
	 */
	public static final int REQUEST_FINANCE_EDIT = 12;
	// ------------------------------------------------------
	
    public static E4_HistoryListFragment newInstance(int type) {
    	// The type goes into the arguments under "type", and onCreateView reads it back with a
    	// default of 0 when the key is absent.
    	E4_HistoryListFragment f = new E4_HistoryListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        f.setArguments(args);

        return f;
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        mContext = getActivity();

        // Registration in onCreate is matched by unregister in onDestroy, so refresh events can
        // reach this fragment while its view is destroyed and rebuilt in between.
        EventBus.getDefault().register(this);

        // A Handler built with no Looper is tied to the thread running onCreate, the main thread,
        // so every action below runs on the UI thread.
        messageHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what)
				{
                    case MSG_SHOW_DETAIL:
                    {
                        String order_sn = (String)msg.obj;
                        OrderCheckDetail(order_sn);
                        break;
                    }
                    case MSG_ORDER_AFFIRMRECEIVED:
                    {
                        String order_sn = (String)msg.obj;
                        OrderAffirmReceived(order_sn);
                        break;
                    }
                    case MSG_ORDER_CANCEL:
                    {
                        String order_sn = (String)msg.obj;
                        OrderCancel(order_sn);
                        break;
                    }
                    case MSG_ORDER_PAY:
                    {
                        String order_sn = (String)msg.obj;
                        OrderPay(order_sn);
                        break;
                    }
                    case MSG_ORDER_RECORD:{
                        String order_sn = (String)msg.obj;
                        OrderRecord(order_sn);
                        break;
                    }
                    case MSG_ORDER_SHARE:
                    {
                        String order_sn = (String)msg.obj;
                        OrderShare(order_sn);
                        break;
                    }
                    case MSG_ORDER_CHECKTRACK:
                    {
                        String order_sn = (String)msg.obj;
                        OrderExpress(order_sn);
                        break;
                    }
                    case MSG_ORDER_RETURN:
                    {
                        // Online service needs the goods image as well as the order number, so
                        // this case receives the full order instead of just its number.
                        HistoryOrderData order = (HistoryOrderData)msg.obj;
                        OrderOnlineService(order);
                        break;
                    }
                    case MSG_ORDER_CHECKINCOME:{
                        // This case passes a finance id, not an order number.
                        String finance_id = (String)msg.obj;
                        OrderCheckIncome(finance_id);
                        break;
                    }
				default:
					break;
				}
			}
		};
	}
	
	@Override
	public void onDestroy() {
      super.onDestroy();
      // Without this, the bus would keep a reference to the destroyed fragment and keep sending
      // refresh events to it.
      EventBus.getDefault().unregister(this);
	}
	
	@Override
	public @Nullable
	View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.e4_history_list_fragment, container, false);
		
        // Read here and not in onCreate, so mType is set before the first load just below it.
        mType = getArguments().getInt("type", 0);

        null_paView = view.findViewById(R.id.null_pager);
        null_text   = (TextView)view.findViewById(R.id.null_text);
        
        order_search_layout = (LinearLayout) view.findViewById(R.id.e4_history_list_search_layout);
        order_search = (UISearchBox) view.findViewById(R.id.e4_history_list_search_input);
        
        xlistView   = (XListView) view.findViewById(R.id.e4_history_listview);
        // Load-more stays off until a list reply reports that more pages exist.
        xlistView.setPullLoadEnable(false);
        xlistView.setRefreshTime();
        xlistView.setXListViewListener(this);
        xlistView.setOnItemClickListener(this);

        order_search.setCallback(this);
        
        // The first load runs before mSearchKeywords is reset just below, so a new fragment sends
        // null keywords on its first request.
        LoadHistoryListData(true, false);
        
        mSearchKeywords = "";
		
		return view;
	}
    
    /**
     * bMore asks for the next page; otherwise a fresh query is made, with bRefresh passed to the
     * model. Both paths use the current type and keywords, and the reply comes back in
     * OnMessageResponse.
     */
    private void LoadHistoryListData (boolean bRefresh, boolean bMore) {
        // Lazy creation means any path that loads first, such as onCreateView, refresh or a
        // refresh event, also registers the listener, which happens only once.
        if(orderModel == null) {
            orderModel = new OrderModel(mContext);
            orderModel.addResponseListener(this);
        }
        
        if(bMore) {
            orderModel.getOrderMore(mType, mSearchKeywords);
        } else {
            orderModel.getOrder(mType, bRefresh, mSearchKeywords);
        }
    }
    
    public void setOrderList() {
        // An empty result, such as a search with no matches, hides the list and shows the
        // placeholder.
        if(orderModel.order_list.size() == 0){
            null_paView.setVisibility(View.VISIBLE);
            xlistView.setVisibility(View.GONE);
        } else {
            null_paView.setVisibility(View.GONE);
            xlistView.setVisibility(View.VISIBLE);
        }
        
        // The adapter is built once and bound to the list view; later replies only swap in the
        // model's current list and redraw.
        if(tradeAdapter == null) {
            tradeAdapter = new E4_HistoryListAdapter(mContext, orderModel.order_list,mType);
            xlistView.setAdapter(tradeAdapter);
        }else{
            tradeAdapter.setAdapterData(orderModel.order_list);
            tradeAdapter.notifyDataSetChanged();
        }

        // Set again on every update so rows always post to this fragment's handler.
        tradeAdapter.parentHandler = messageHandler;
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Each of the four list endpoints gets the same handling: stop the refresh and load-more
        // spinners, update load-more from paging, then rebind.
        if(url.startsWith(Constants.getServiceHostForV2() + "/V3Order/OrderListAll")
           || url.startsWith(Constants.getServiceHostForV2() + "/V3Order/OrderListWaitPay")
           || url.startsWith(Constants.getServiceHostForV2() + "/V3Order/OrderListWaitReceipt")
           || url.startsWith(Constants.getServiceHostForV2() + "/V3Order/OrderListWaitShip")) {
            
            xlistView.stopRefresh();
            xlistView.stopLoadMore();
            xlistView.setRefreshTime();
            
            // With no paging info the load-more state stays as it was; more == 0 turns it off, and
            // any other value turns it on.
            if(orderModel.paginated != null) {
                if (orderModel.paginated.more == 0) {
                    xlistView.setPullLoadEnable(false);
                } else {
                    xlistView.setPullLoadEnable(true);
                }
            }
            
            setOrderList();
        } else if(url.startsWith(Constants.getServiceHostForV2() + "/V3Order/CancelNotPayOrder")) {
        	// Only status.succeed == 1 counts as success; any other value shows the server's
        	// error_desc in a centred toast.
        	STATUS reStatus = new STATUS();
			reStatus.fromJson(jo.getJSONObject("status"));
			if(reStatus.succeed == 1){
				processCancelOrder();
        	}else{
        	    ToastView toast = new ToastView(mContext, reStatus.error_desc);
        	    toast.setGravity(Gravity.CENTER, 0, 0);
        	    toast.show();
    		}
        } else if(url.startsWith(Constants.getServiceHostForV2() + "/V2Order/SureReceiveOrder")) {
        	STATUS reStatus = new STATUS();
			reStatus.fromJson(jo.getJSONObject("status"));
			if(reStatus.succeed == 1){
				// A confirmed receipt moves the order to another state, so this tab reloads with
				// refresh on.
				LoadHistoryListData(true, false);
			}else{
			     ToastView toast = new ToastView(mContext, reStatus.error_desc);
                 toast.setGravity(Gravity.CENTER, 0, 0);
                 toast.show();
			}
        } else if(url.startsWith(Constants.getServiceHostForV2() + "/V2Order/nContinuePayOrder")) {
        	STATUS reStatus = new STATUS();
			reStatus.fromJson(jo.getJSONObject("status"));
			if(reStatus.succeed == 1){
                CheckOrderFlowDone flowDone = new CheckOrderFlowDone();
                flowDone.fromJson(jo.optJSONObject("data"));
                // An address whose id is 0 is treated as no address, so the payment screen gets
                // null instead of an empty record.
                if(flowDone.address!=null && flowDone.address.address_id==0)
                {
                    flowDone.address = null;
                }

                // Pay replies come from orderContinuePayV3 in OrderPay, and a successful one opens
                // the payment screen with the checkout data.
                goPayPage(flowDone);
			}else{
                ToastView toast = new ToastView(mContext, reStatus.error_desc);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
			}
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

    /**
     * Started through the host activity rather than the fragment, so the detail result goes to the
     * activity's onActivityResult.
     */
    private void OrderCheckDetail(String order_sn){
        Intent intent = new Intent(mContext, E7_HistoryDetailActivity.class);
        intent.putExtra("order_sn", order_sn);
        ((Activity) mContext).startActivityForResult(intent, REQUEST_DETAIL);
        ((Activity) mContext).overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
    }

    /**
     * The model call runs only after the user confirms, and only if a model exists; the reply
     * reloads the list in OnMessageResponse.
     */
    private void OrderAffirmReceived (final String order_sn) {
    	//confirm 处理
    	Resources resource = mContext.getResources();
        String check = resource.getString(R.string.balance_affirmreceive_or_not);

        UIConfirmDialog uiConfirmDialog = new UIConfirmDialog(mContext, check, new UIConfirmDialog.MyConfirmDialogCallbackListener() {
            @Override
            public void OnConfirmDialogCallback(boolean bOK) {
                if(bOK) {
                    if(orderModel != null) {
                    	orderModel.affirmReceived(order_sn);
                    }
                }
            }
        });
        uiConfirmDialog.show();
    }

    private void OrderCancel (final String order_sn) {
    	Resources resource = mContext.getResources();
        String check = resource.getString(R.string.balance_cancel_or_not);

        UIConfirmDialog uiConfirmDialog = new UIConfirmDialog(mContext, check, new UIConfirmDialog.MyConfirmDialogCallbackListener() {
            @Override
            public void OnConfirmDialogCallback(boolean bOK) {
                if(bOK) {
                    if(orderModel != null) {
                    	orderModel.orderCancle(order_sn);
                    }
                }
            }
        });
        uiConfirmDialog.show();
    }

    /**
     * Only sends the request; navigation waits for the nContinuePayOrder reply in
     * OnMessageResponse.
     */
    private void OrderPay (String order_sn) {
    	if(orderModel != null) {
    		orderModel.orderContinuePayV3(order_sn);
    	}
    }

    /**
     * Tracking is opened without a request code, so it returns no result.
     */
    private void OrderExpress (String order_sn) {
        Intent intent2 = new Intent(mContext, E11_OrderTrackingActivity.class);
        intent2.putExtra("order_sn", order_sn);
        mContext.startActivity(intent2);
        ((Activity) mContext).overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
    }
    
    private void OrderShare (String order_sn) {

        // A separate model with its own listener keeps share replies out of the fragment's
        // OnMessageResponse and leaves the list model alone.
        OrderModel orderModel = new OrderModel(getActivity());
        orderModel.addResponseListener(new BusinessResponse() {
            @Override
            public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
                if (url.startsWith(Constants.getServiceHostForV2() + "/V2Order/ShareOrder")) {
                    
                    orderShareResponse ResponsData = new orderShareResponse();

                    try {
                        ResponsData.fromJson(jo);

                        // If the status is not success or the JSON can't be parsed, nothing is
                        // shown to the user.
                        if (ResponsData.status.succeed == 1) {
                            ORDER_SHARE_DATA shareData = ResponsData.data;
                            ShareUtil.getInstance(getActivity()).ShareOrderEx(shareData.title,shareData.content,shareData.url,shareData.thumb,null);
                        }
                    } catch (JSONException e) {
                    }
                    
                }

            }
        });

        orderModel.orderShare(order_sn);

    }

    private void processCancelOrder() {
        // Type 2 goes to every registered instance, this one included, so after a cancel the tabs
        // with types 0 and 1 reload, as onHistoryRefreshEvent shows.
        EventBus.getDefault().post(new Event.HistoryRefreshEvent(2));
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

        // The detail screen returns a "result" extra: "affirmReceived" reloads this tab and
        // "cancel" sends the cancel refresh event.
        if(requestCode == REQUEST_DETAIL){
            if(data != null){
                String result = data.getStringExtra("result");
                if(result.equals("affirmReceived")){
                    //当前订单已收货完成
                    LoadHistoryListData(true, false);
				} else if(result.equals("cancel")) {
                    processCancelOrder();
                }
            }
        } else if(requestCode == REQUEST_FINANCE_EDIT) {
            // Only a confirmed edit triggers the update; a cancelled edit leaves the lists as they
            // are.
            if (resultCode == Activity.RESULT_OK) {
                //更新订单
                EventBus.getDefault().post(new Event.HistoryRefreshEvent(3));
            }
        }
	}
	
	@Override
	public void onItemClick(AdapterView<?>parent, View view, int position, long id) {
		// The list's header rows count toward position, so they are subtracted first; for example,
		// with one header a click at position 1 becomes index 0, and a click on the header gives
		// -1 and is ignored.
		int realPosition = position - xlistView.getHeaderViewsCount();
		if(realPosition >= 0){
			if(orderModel == null || orderModel.order_list == null) {
				return;
			}

	        // The bound check also ignores footer rows, whose positions fall past the end of
	        // order_list.
	        if(realPosition < orderModel.order_list.size()) {
	        	HistoryOrderData order_item = orderModel.order_list.get(realPosition);
				Intent intent = new Intent(mContext, E7_HistoryDetailActivity.class);
				intent.putExtra("order_sn", order_item.order_sn);
				// The fragment itself starts the activity, so onActivityResult below handles the
				// "result" extra.
				startActivityForResult(intent, REQUEST_DETAIL);
	            ((Activity) mContext).overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
	        }
		}
	}
	
	// 联系客服处理
	private void OrderOnlineService (HistoryOrderData historyOrder) {
	    
	    // When the customer-service SDK reports that its service is unavailable, the tap does
	    // nothing.
	    if(Unicorn.isServiceAvailable()) {
	        Intent conversation = new Intent(getActivity(), N7_MessageOnlineServiceActivity.class);

	        conversation.putExtra("source", 1);
	        // An order with no goods opens the chat without an image, sending only the order
	        // number.
	        if(historyOrder.goods.size()>0){
	        	conversation.putExtra("image", historyOrder.goods.get(0).image);
	        }
	        conversation.putExtra("content", historyOrder.order_sn);

	        startActivity(conversation);
	        getActivity().overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
	    }
	}
	
	/**
	 * Shows a call prompt only when the config has a service phone that is not empty; on confirm
	 * it starts a direct ACTION_CALL to that number.
	 */
	private void OrderPostSaleService(){
        String strPhone = ConfigModel.getInstance(getActivity()).getService_phone();
        if(strPhone != null && strPhone.length() > 0) {
            Resources resource = getResources();
            String call = resource.getString(R.string.call_or_not) + "\n" + strPhone;
            UIConfirmDialog uiConfirmDialog = new UIConfirmDialog(getActivity(), call, new UIConfirmDialog.MyConfirmDialogCallbackListener() {
                @Override
                public void OnConfirmDialogCallback(boolean bOK) {
                    if (bOK) {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + strPhone));
                        startActivity(intent);
                    }
                }
            });
            uiConfirmDialog.show();
        }
	}

    //收益记录
    private void OrderRecord (String order_sn) {
        // Started from the fragment with REQUEST_FINANCE_EDIT so that onActivityResult here
        // receives the result.
        Intent intent = new Intent(getActivity(), P2_FinanceEditActivity.class);
        intent.putExtra("order_sn", order_sn);
        startActivityForResult(intent, REQUEST_FINANCE_EDIT);
        ((Activity) mContext).overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
    }

    //查看收益
    private void OrderCheckIncome (String finance_id) {
        // Type 1 and the finance id tell the detail screen which income record to show; it returns
        // no result.
        Intent intent = new Intent(getActivity(), P1_FinanceDetailOrderActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("finance_id", finance_id);
        startActivity(intent);
        ((Activity) mContext).overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
    }

    //前往支付
    private void goPayPage(CheckOrderFlowDone flowDone) {
        // pay_from_checkout is false, so the payment screen knows it was opened from order history
        // and not from checkout.
        Intent _intent = new Intent(getActivity(), C4_PaymentExActivity.class);
        _intent.putExtra("flowdone_data", flowDone);
        _intent.putExtra("pay_type", 0);
        _intent.putExtra("pay_from_checkout", false);
        startActivity(_intent);
        getActivity().overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
    }

	/** Event handling **/
	@Override
	public void onRefresh() {
		// A pull refresh drops any search: the keywords become null and the box is cleared before
		// reloading page one.
		mSearchKeywords = null;

        if (order_search != null) {
            order_search.setEditText("");
        }
		
		LoadHistoryListData(true, false);
	}

	@Override
	public void onLoadMore() {
		// Asks the model for the next page with the same type and keywords; the reply goes through
		// the same list branch.
		LoadHistoryListData(false, true);
	}

	@Override
	public void OnUISearechBoxOnSearch(String keywords) {
		// The keywords are taken from the search box text, not from the callback argument, and the
		// load runs with refresh off.
		mSearchKeywords = order_search.getEditText().toString();
		LoadHistoryListData(false, false);
	}

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHistoryRefreshEvent(Event.HistoryRefreshEvent event) {

        // Each refresh type reloads only some tabs: type 1 reloads types 0, 1 and 2, type 2
        // (cancel) reloads 0 and 1, and type 3 (finance edit) reloads 0 and 3. Any other value is
        // ignored.
        switch (event.refresh_type) {
            case 1:
            {
                if (mType == 0 || mType == 1 || mType == 2) {
                    LoadHistoryListData(true, false);
                }
            }
            break;
            case 2:
            {
                if (mType == 0 || mType == 1) {
                    LoadHistoryListData(true, false);
                }
            }
            break;
            case 3:
            {
                if (mType == 0 || mType == 3) {
                    LoadHistoryListData(true, false);
                }
            }
            break;
            default:
                break;
        }
    }
}
