/*
 * Lists the user's orders for one category, chosen by the "flag" intent extra, and lets the user
 * pay, cancel, confirm receipt, share or open each order. onCreate maps the flag to an order-type
 * string and a title, requests the first page through OrderModel and builds messageHandler.
 * setOrder gives that handler to the adapter, which posts item actions back to it. Server replies
 * come back to OnMessageResponse and are told apart by URL prefix: list replies update paging and
 * the adapter, while cancel and confirm replies either reload the list or open the comments
 * screen. Payment results return through onActivityResult to the PayUtil made by the most recent
 * payment.
 */
package com.ralneza.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.external.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.MyDialog;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.adapter.E4_HistoryAdapter;
import com.braneza.ecmobile.model.OrderModel;
import com.braneza.ecmobile.protocol.CheckOrder.CHECK_ORDER_PAYMENT;
import com.braneza.ecmobile.protocol.CheckOrder.CHECK_ORDER_PAYMENT_LIST;
import com.braneza.ecmobile.protocol.FLOW_DONE_DATA;
import com.braneza.ecmobile.protocol.Order.OrderData;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.braneza.ecmobile.protocol.OrderV2.orderShareResponse;
import com.ralneza.ui.PaymentDialog;
import com.ralneza.ui.ShareOrderDialog;
import com.ralneza.util.PayUtil;
import com.ralneza.util.ShareUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class E4_HistoryActivity extends BaseActivity implements BusinessResponse, XListView.IXListViewListener, ShareUtil.ShareCallback
{
	/**
	 * Request code for the order detail screen; onActivityResult matches it to reload the list or
	 * go to the comments screen.
	 */
	public static final int REQUEST_DETAIL = 11;

	/**
	 * Order-type strings sent to OrderModel. getOrderType maps the FLAG_* values below to these,
	 * and they are also used as the analytics page name.
	 */
	public static final String ORDER_TYPE_AWAIT_PAY = "waitpay";
	public static final String ORDER_TYPE_SHIPPING = "waitaccept";
	public static final String ORDER_TYPE_FINISH = "history";
	public static final String ORDER_TYPE_UNCOMMENT = "waitcomment";
    public static final String ORDER_TYPE_SHAREORDER = "shareorder";
    /**
     * FLAG_UNCOMMENT has no case in the title switch in onCreate, so for that flag the title keeps
     * the layout's text.
     */
    public static final int FLAG_AWAIT_PAY = 1;
    public static final int FLAG_SHIPPING = 2;
    public static final int FLAG_FINISH = 3;
    public static final int FLAG_UNCOMMENT = 4;
    public static final int FLAG_SHAREORDER = 5;

	/**
	 * Read once in onCreate, with FLAG_AWAIT_PAY as the default. It picks the title and the
	 * request type, and it is passed to the adapter.
	 */
	private int flag;

	private OrderModel orderModel;

	private XListView xlistView;
	private View null_paView;
	private ImageView back;
	private TextView title;
	private E4_HistoryAdapter tradeAdapter;

	private ShareOrderDialog mSharedialog;
	private MyDialog mDialog;
	private PayUtil mPayUtil;

    /**
     * The adapter posts item actions here through the reference setOrder gives it; msg.obj always
     * carries the OrderData of the tapped row.
     */
    public Handler messageHandler;
    public static final int MSG_ORDER_PAY = 1;
    /**
     * For MSG_SHOW_DETAIL, msg.arg1 carries a flag that is forwarded unchanged to the detail
     * screen.
     */
    public static final int MSG_SHOW_DETAIL = 2;
	public static final int MSG_ORDER_AFFIRMRECEIVED = 3;
    public static final int MSG_ORDER_CANCEL = 4;
    public static final int MSG_ORDER_SHARE = 5;
    

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
	    Resources resource = getBaseContext().getResources();

		super.onCreate(savedInstanceState);
		setContentView(R.layout.e4_history);

		Intent i = getIntent();
		flag = i.getIntExtra("flag", FLAG_AWAIT_PAY);

		title = (TextView) findViewById(R.id.top_view_text);
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
                finish();
			}
		});

		null_paView = (View)findViewById(R.id.null_pager);

		xlistView = (XListView) findViewById(R.id.trade_list);
		xlistView.setPullLoadEnable(true);
		xlistView.setRefreshTime();
		// The id passed here is ignored by onRefresh and onLoadMore, which always reload using the
		// current flag.
		xlistView.setXListViewListener(this, 1);

		orderModel = new OrderModel(this);
		// The listener is registered before the first getOrder call so that the reply reaches
		// OnMessageResponse.
		orderModel.addResponseListener(this);

        String awa = resource.getString(R.string.await_pay);
        String shipped = resource.getString(R.string.shipped);
        String fin= resource.getString(R.string.profile_history);
        String sorder = resource.getString(R.string.profile_ordercoupon);
		switch (flag)
		{
		case FLAG_AWAIT_PAY:
			title.setText(awa);
			break;
		case FLAG_SHIPPING:
			title.setText(shipped);
			break;
		case FLAG_FINISH:
			title.setText(fin);
			break;
        case FLAG_SHAREORDER://晒单有礼
            title.setText(sorder);
            break;
		default:
			break;
		}

		// Loads the first page with false; onRefresh later sends the same request with true.
		orderModel.getOrder(getOrderType(flag), false);
		messageHandler = new Handler()
		{
			public void handleMessage(Message msg)
			{
	            OrderData order;
	            FLOW_DONE_DATA flow_done_data;
	            int address_id;
	            Intent intent;
				switch (msg.what) {
	                case MSG_ORDER_PAY:
	                    order = (OrderData)msg.obj;
	                    // Copies only the fields PayUtil needs. The address id and the order's own
	                    // pay_id are passed to OrderPay separately.
	                    flow_done_data=new FLOW_DONE_DATA();
	                    flow_done_data.order_sn = order.order_sn;
	                    flow_done_data.order_desc = order.order_desc;
	                    flow_done_data.order_title = order.order_title;
	                    flow_done_data.order_amount = order.order_amount;
	                    flow_done_data.addtime = order.addtime;
	                    flow_done_data.order_id = order.order_id;
	                    address_id = order.address_id;
	                    OrderPay(flow_done_data, order.pay_id, address_id);
	                    break;
	                case MSG_SHOW_DETAIL:
	                    order = (OrderData)msg.obj;
	                    int itemFlag=msg.arg1;
	                    flow_done_data=new FLOW_DONE_DATA();
	                    flow_done_data.order_id = order.order_id;
	                    flow_done_data.order_sn = order.order_sn;
	                    flow_done_data.order_desc = order.order_desc;
	                    flow_done_data.order_title = order.order_title;
	                    flow_done_data.order_amount = order.order_amount;
	                    flow_done_data.order_id = order.order_id;
	                    intent = new Intent(E4_HistoryActivity.this,E7_HistoryDetailActivity.class);
	                    intent.putExtra("flag", itemFlag);
	                    intent.putExtra("order_sn", flow_done_data.order_sn);
	                    intent.putExtra("flow_done_data", flow_done_data);
	                    intent.putExtra("is_track", order.is_track);//是否显示查看物流跳转
	                    // Started for a result so that onActivityResult, keyed on REQUEST_DETAIL,
	                    // can react when the detail screen closes.
	                    startActivityForResult(intent, REQUEST_DETAIL);
	                    break;
					case MSG_ORDER_AFFIRMRECEIVED:
						order = (OrderData)msg.obj;
						OrderAffirmReceived(order.order_sn);
						break;
	                case MSG_ORDER_CANCEL:
	                    order = (OrderData)msg.obj;
	                    OrderCancel(order.order_sn);
	                    break;
	                case MSG_ORDER_SHARE:
	                    order = (OrderData)msg.obj;
	                    OrderShare(order.order_sn);
	                    break;
				}

			}
		};
	}

	/**
	 * Shows the empty-state view when there are no orders. It builds the adapter on the first call
	 * and, on later calls, swaps the adapter's list and notifies it. The handler is assigned on
	 * every call, so the adapter always has it after any reply.
	 */
	public void setOrder()
	{
	    Resources resource = getBaseContext().getResources();
	    String no_data = resource.getString(R.string.no_data);

		if(orderModel.order_list.size() == 0)//无数据控制
		{
			null_paView.setVisibility(View.VISIBLE);
			xlistView.setVisibility(View.GONE);
		}
		else
		{
			null_paView.setVisibility(View.GONE);
			xlistView.setVisibility(View.VISIBLE);
		}

		if (tradeAdapter == null)
		{
			tradeAdapter = new E4_HistoryAdapter(this,orderModel.order_list,flag);
			xlistView.setAdapter(tradeAdapter);
		}
		else
		{
			// Points the adapter at the model's current list object instead of copying it.
			tradeAdapter.list = orderModel.order_list;
			tradeAdapter.notifyDataSetChanged();
		}
		tradeAdapter.parentHandler = messageHandler;
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
	{
	    Resources resource = getBaseContext().getResources();
		// Both pull indicators are stopped on every reply, whichever request produced it.
		xlistView.stopRefresh();
		xlistView.stopLoadMore();

		if (url.startsWith(Constants.getServiceHostForV2() + "/User/MyOrderList"))
		{
			xlistView.setRefreshTime();

			// When paginated is null, the pull-up state stays as it was. Otherwise more == 0 turns
			// off load-more, and any other value turns it on.
			if (orderModel.paginated != null)
			{
				if (orderModel.paginated.more == 0)
				{
					xlistView.setPullLoadEnable(false);
				}
				else
				{
					xlistView.setPullLoadEnable(true);
				}
			}
			setOrder();
		}
		else if (url.startsWith(Constants.getServiceHostForV2() + "/User/CancelParentOrder"))
		{
			STATUS reStatus = new STATUS();
			// getJSONObject throws JSONException if the reply has no "status" object, and this
			// method passes it to the caller.
			reStatus.fromJson(jo.getJSONObject("status"));
			if(reStatus.succeed == 1)
			{
				// After a successful cancel, the same category is reloaded so that the cancelled
				// order drops out.
				orderModel.getOrder(getOrderType(flag), false);//刷新
			}
			else
			{
				ToastView toast = new ToastView(this, reStatus.error_desc);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
		else if (url.startsWith(Constants.getServiceHostForV2() + "/User/OrderCinfirmReceipt"))
		{
			STATUS reStatus = new STATUS();
			reStatus.fromJson(jo.getJSONObject("status"));
			if(reStatus.succeed == 1)
			{

				// The list is not reloaded here; onResume refreshes it when the user returns from
				// the comments screen.
				Intent i = new Intent(this,E8_HistoryCommentsActivity.class);
				startActivity(i);
			}
			else
			{
				ToastView toast = new ToastView(this, reStatus.error_desc);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}

	@Override
	public void onRefresh(int id)
	{
		// Called by pull-down and by onResume, always for the category chosen in onCreate.
		orderModel.getOrder(getOrderType(flag), true);
	}

	@Override
	public void onLoadMore(int id)
	{
		orderModel.getOrderMore(getOrderType(flag));
	}

	@Override
	public void onResume()
	{
		super.onResume();
        MobclickAgent.onPageStart(getOrderType(flag)); // 统计页面
        MobclickAgent.onResume(this);             // 统计时长
        // Every resume reloads the list, so returning from detail, payment or comments shows
        // current data.
        onRefresh(1);
	}

	@Override
	public void onPause()
	{
		super.onPause();
        // Pairs with onPageStart in onResume, using the same page name.
        MobclickAgent.onPageEnd(getOrderType(flag));
        MobclickAgent.onPause(this);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		//银联支付结果
		if(requestCode==1005)
		{
			// The result extras are read only when an Intent came back. A pay_result other than
			// success or fail is ignored, and nothing happens if no payment was started here.
			if (data != null)
			{
				String strResult = data.getExtras().getString("resultInfo");
				String payResult = data.getExtras().getString("pay_result");
				if (payResult.equalsIgnoreCase("success"))
				{
					// 结果result_data为成功时，去商户后台查询一下再展示成功
					if(mPayUtil!=null)
					{
						mPayUtil.ProcessPayResult(true, strResult);
					}
				}
				else if (payResult.equalsIgnoreCase("fail"))
				{
					// 结果result_data为失败时，展示失败
					if(mPayUtil!=null)
					{
						mPayUtil.ProcessPayResult(false, strResult);
					}
				}
			}
		}

		//网银直连支付结果
		else if(requestCode==1006){
			// Reads the "result" extra; only "success" and "fail" reach mPayUtil, and any other
			// value is dropped.
			if (data != null) {
				String strResult = data.getExtras().getString("result");
				if (strResult.equalsIgnoreCase("success")) {
					// 结果result_data为成功时，去商户后台查询一下再展示成功
					if(mPayUtil!=null)
					{
						mPayUtil.PayIsSuccess();
					}

				}
				else if (strResult.equalsIgnoreCase("fail")) {
					if(mPayUtil!=null)
					{
						mPayUtil.PayIsSuccess();
					}
				}
			}
		}

		//订单详情页面返回结果
		else if(requestCode== REQUEST_DETAIL)
		{
			// A result of "affirmReceived" opens the comments screen; any other result reloads the
			// list. If no data comes back, nothing happens.
			if (data != null) {
				String result= data.getStringExtra("result");
				if (result.equals("affirmReceived"))
				{
					Intent i = new Intent(this,E8_HistoryCommentsActivity.class);
					startActivity(i);
				}
				else
				{
					orderModel.getOrder(getOrderType(flag), false);
				}
			}
		}
	}

	

	/**
	 * Maps a FLAG_* value to its request string, falling back to "waitpay" for unknown values. For
	 * example, 4 gives "waitcomment" and 9 gives "waitpay".
	 */
	private String getOrderType(int i)
	{
		String strType = ORDER_TYPE_AWAIT_PAY;
		switch (i)
		{
		case FLAG_AWAIT_PAY:
			strType = ORDER_TYPE_AWAIT_PAY;
			break;
		case FLAG_SHIPPING:
			strType = ORDER_TYPE_SHIPPING;
			break;
		case FLAG_FINISH:
			strType = ORDER_TYPE_FINISH;
			break;
		case FLAG_UNCOMMENT:
			strType = ORDER_TYPE_UNCOMMENT;
			break;
        case FLAG_SHAREORDER:
            strType = ORDER_TYPE_SHAREORDER;
			break;
		default:
			break;
		}
		return strType;
	}

	/**
	 * The server reply is handled in OnMessageResponse under the OrderCinfirmReceipt prefix.
	 */
	private void OrderAffirmReceived(final String order_sn)
	{
		if(orderModel!=null)
		{
			orderModel.affirmReceived(order_sn);
		}
	}

	/**
	 * Asks for confirmation first, and only the positive button sends the cancel request. mDialog
	 * is a field so that both click listeners can dismiss it. The reply arrives in
	 * OnMessageResponse under CancelParentOrder.
	 */
	private void OrderCancel(final String order_sn) {

		Resources resource = getBaseContext().getResources();
		String suc = resource.getString(R.string.successful_operation);
		String check= resource.getString(R.string.balance_cancel_or_not);

		//显示dialog
		mDialog = new MyDialog(this,suc,check);
		mDialog.show();

		//点击确定按钮
		mDialog.positive.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mDialog.dismiss();

				if(orderModel!=null)
				{
					orderModel.orderCancle(order_sn);
				}

			}
		});

		//点击取消按钮
		mDialog.negative.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mDialog.dismiss();
			}
		});
	}

	/**
	 * When more than one payment method is loaded, shows a picker with the order's pay_id
	 * preselected and pays with the chosen one. With a null list or a list of one or zero entries,
	 * it pays directly with the default. mPayUtil is replaced on each payment, so onActivityResult
	 * reports to the latest one.
	 */
	private void OrderPay(final FLOW_DONE_DATA flow_done_data,int default_payid,final int address_id)
	{

		//支付方式
		ArrayList<CHECK_ORDER_PAYMENT_LIST> payList = PayUtil.loadPaymentList();
		if(payList!=null && payList.size()>1)
		{
			CHECK_ORDER_PAYMENT payment = new CHECK_ORDER_PAYMENT();
			payment.payment_list.addAll(payList);
			payment.default_pay_id=default_payid;
			PaymentDialog payDialog = new PaymentDialog(this, payment);
			payDialog.setPaymentSelectListener(new PaymentDialog.MyPaymentSelectListener()
			{
				@Override
				public void OnPaySelected(int nSelectedPayId)
				{
					mPayUtil = new PayUtil(E4_HistoryActivity.this);
					mPayUtil.StartPay(flow_done_data,nSelectedPayId,address_id,false);
				}
			});

			payDialog.show();
		}
		else
		{
			mPayUtil = new PayUtil(E4_HistoryActivity.this);
			mPayUtil.StartPay(flow_done_data,default_payid,address_id,false);
		}
	}

	//晒单有礼
    private void OrderShare(String order_sn) {
        // This local OrderModel hides the field and has its own anonymous listener, so share
        // replies never reach OnMessageResponse. On succeed == 1 it shows ShareOrderDialog with
        // this activity as its ShareCallback, and a parse error silently drops the reply.
        OrderModel orderModel = new OrderModel(this);
        final Context activity = this;

        orderModel.addResponseListener(new BusinessResponse() {
            @Override
            public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
                if (url.startsWith(Constants.getServiceHostForV2() + "/User/OrderShareData"))
                {
                    orderShareResponse ResponsData = new orderShareResponse();
                    try
                    {
                        ResponsData.fromJson(jo);
                        if ((ResponsData.status.succeed == 1))
                        {
                            mSharedialog = new ShareOrderDialog(activity,ResponsData.data,E4_HistoryActivity.this);
                            mSharedialog.show();
                        }
                    }
                    catch (JSONException e)
                    {
                        return;
                    }
                }
            }
        });

        orderModel.orderShare(order_sn);
    }

	/**
	 * Both ShareCallback outcomes simply close the share dialog if one was shown.
	 */
	@Override
	public void OnSucceeded() {
		if(mSharedialog != null)
		{
			mSharedialog.dismiss();
		}
	}

	@Override
	public void OnCancel() {
		if(mSharedialog != null)
		{
			mSharedialog.dismiss();
		}
	}


}
