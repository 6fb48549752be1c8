/*
 * Builds the parameters for each order call, always including the session's uid, and sends them
 * with VolleyRequest; every reply goes to callback first. The two list handlers parse data.list
 * and data.paginated by hand into new objects, swap them into the public fields only after a
 * successful status, and then notify. Both list kinds write the one paginated field, so each
 * next-page number is computed from the page size of whichever list replied last. The single-order
 * calls store nothing and go through send.
 */
package com.braneza.ecmobile.model;

import android.content.Context;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.ecmobile.protocol.Common.PAGINATED;
import com.braneza.ecmobile.protocol.Common.SESSIONv2;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.braneza.ecmobile.protocol.OrderV2.HistoryCommentGoods;
import com.braneza.ecmobile.protocol.OrderV2.HistoryOrderData;
import com.ralneza.volley.VolleyRequest;
import com.ralneza.volley.VolleyRequestListener;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's orders: the order lists, detail, cancel, receipt, continued payment, payment methods,
 * pay callback, remarks, sharing and the goods still waiting for a comment.
 * The list calls fill order_list or uncomment_goods_list and paginated, and notify listeners only
 * for a successful reply. Every other call forwards each reply that has a body, failures included,
 * so listeners check the status themselves.
 */
public class OrderModel extends BaseModel {

	/**
	 * Codes taken by getOrder(int, ...) and getOrderMore(int, ...); getOrderListPath turns them
	 * into paths.
	 */
	private static final int ORDER_TYPE_ALL = 0;
	private static final int ORDER_TYPE_WAIT_PAY = 1;
	private static final int ORDER_TYPE_WAIT_SHIP = 2;
	private static final int ORDER_TYPE_WAIT_RECEIPT = 3;

	/**
	 * Filled by both getOrder overloads and both getOrderMore overloads, so the V3 lists and the
	 * older list share it.
	 */
	public ArrayList<HistoryOrderData> order_list = new ArrayList<HistoryOrderData>();
	/**
	 * Filled only by getWaitCommentList and getWaitCommentListMore.
	 */
	public ArrayList<HistoryCommentGoods> uncomment_goods_list = new ArrayList<HistoryCommentGoods>();
	/**
	 * Paging of the most recent list reply. It stays null until the first one, and the More calls
	 * divide by its count.
	 */
	public PAGINATED paginated;

	public OrderModel(Context context) {
		super(context);
	}

	/**
	 * Type 0 all, 1 waiting for payment, 2 waiting for shipping, 3 waiting for receipt; any other
	 * value lists all orders.
	 */
	private String getOrderListPath(int type) {
		switch (type) {
		case ORDER_TYPE_WAIT_PAY:
			return "/V3Order/OrderListWaitPay";
		case ORDER_TYPE_WAIT_SHIP:
			return "/V3Order/OrderListWaitShip";
		case ORDER_TYPE_WAIT_RECEIPT:
			return "/V3Order/OrderListWaitReceipt";
		default:
			return "/V3Order/OrderListAll";
		}
	}

	/**
	 * First page of one order list. A pull-to-refresh (bRefresh) shows no loading dialog. An empty
	 * keyword is not sent.
	 */
	public void getOrder(int type, boolean bRefresh, String keyword) {
		Map<String, Object> param = createParam();
		param.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
		if (keyword != null && !keyword.isEmpty()) {
			param.put("keyword", keyword);
		}
		// Pages count from 0.
		param.put("page", "0");
		// bMore false, so a successful reply replaces order_list.
		requestOrderList(getOrderListPath(type), param, !bRefresh, false);
	}

	/**
	 * The next page: the loaded count divided by the page size, rounded up.
	 */
	public void getOrderMore(int type, String keyword) {
		Map<String, Object> param = createParam();
		param.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
		if (keyword != null && !keyword.isEmpty()) {
			param.put("keyword", keyword);
		}
		param.put("page", nextPage(order_list.size()));
		// Here the type only picks the path; unlike the older call, it is not sent as a parameter.
		requestOrderList(getOrderListPath(type), param, false, true);
	}

	/**
	 * The older list call, by type name ("all", "waitpay", "waitaccept"...). Its reply fills
	 * order_list.
	 */
	public void getOrder(String type, boolean bRefresh) {
		Map<String, Object> param = createParam();
		param.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
		// The older call sends the type name as a parameter and always uses the same path.
		param.put("type", type);
		param.put("page", "0");
		requestOrderList("/User/MyOrderList", param, !bRefresh, false);
	}

	public void getOrderMore(String type) {
		Map<String, Object> param = createParam();
		param.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
		param.put("type", type);
		param.put("page", nextPage(order_list.size()));
		requestOrderList("/User/MyOrderList", param, false, true);
	}

	/**
	 * Returns the 0-based index of the next page as a string. Before any list reply, or with a
	 * zero count, the divisor is 1 and the result equals loaded. Example: 20 loaded with a count
	 * of 10 gives ceil(2.0) = 2.
	 */
	private String nextPage(int loaded) {
		int count = (paginated != null && paginated.count > 0) ? paginated.count : 1;
		return (int) Math.ceil(loaded * 1.0 / count) + "";
	}

	/**
	 * data.list holds the orders and data.paginated the paging. A first page replaces order_list,
	 * a next page is appended.
	 */
	private void requestOrderList(String path, Map<String, Object> param, boolean showLoading, final boolean bMore) {
		VolleyRequest request = new VolleyRequest(mContext);
		request.url(path).param(param).showLoading(showLoading).setRequestListener(new VolleyRequestListener() {
			@Override
			public void onReponse(String url, JSONObject jo, AjaxStatus status) {
				OrderModel.this.callback(url, jo, status);
				if (jo != null) {
					try {
						// Only the status object is read first; on failure nothing else is parsed,
						// and order_list keeps its old contents.
						STATUS responseStatus = new STATUS();
						responseStatus.fromJson(jo.optJSONObject("status"));
						if (responseStatus.succeed == 1) {
							JSONObject data = jo.optJSONObject("data");
							// Items are collected into a local list first. A malformed element
							// throws before order_list is cleared, so the list is never left half
							// replaced.
							ArrayList<HistoryOrderData> list = new ArrayList<HistoryOrderData>();
							if (data != null) {
								JSONArray items = data.optJSONArray("list");
								if (items != null) {
									for (int i = 0; i < items.length(); i++) {
										HistoryOrderData item = new HistoryOrderData();
										item.fromJson(items.getJSONObject(i));
										list.add(item);
									}
								}
								// paginated is replaced only when data exists. A reply without
								// data keeps the earlier paging, yet a first page still clears
								// order_list.
								PAGINATED page = new PAGINATED();
								page.fromJson(data.optJSONObject("paginated"));
								paginated = page;
							}
							if (!bMore) {
								order_list.clear();
							}
							order_list.addAll(list);
							OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	/**
	 * First page of the goods waiting for a comment; bShowLoading shows the loading dialog.
	 */
	public void getWaitCommentList(boolean bShowLoading) {
		Map<String, Object> param = createParam();
		param.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
		// Page 0 with bMore false, so a successful reply replaces uncomment_goods_list.
		param.put("page", "0");
		requestWaitCommentList(param, bShowLoading, false);
	}

	public void getWaitCommentListMore() {
		Map<String, Object> param = createParam();
		param.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
		// Divides by the same shared paginated as the order lists.
		param.put("page", nextPage(uncomment_goods_list.size()));
		requestWaitCommentList(param, false, true);
	}

	/**
	 * data.list holds the goods and data.paginated the paging.
	 */
	private void requestWaitCommentList(Map<String, Object> param, boolean showLoading, final boolean bMore) {
		VolleyRequest request = new VolleyRequest(mContext);
		request.url("/V2Order/OrderWaitCommentList").param(param).showLoading(showLoading).setRequestListener(new VolleyRequestListener() {
			@Override
			public void onReponse(String url, JSONObject jo, AjaxStatus status) {
				OrderModel.this.callback(url, jo, status);
				if (jo != null) {
					try {
						STATUS responseStatus = new STATUS();
						responseStatus.fromJson(jo.optJSONObject("status"));
						if (responseStatus.succeed == 1) {
							JSONObject data = jo.optJSONObject("data");
							// As for orders, the items are collected before uncomment_goods_list
							// is touched.
							ArrayList<HistoryCommentGoods> list = new ArrayList<HistoryCommentGoods>();
							if (data != null) {
								JSONArray items = data.optJSONArray("list");
								if (items != null) {
									for (int i = 0; i < items.length(); i++) {
										HistoryCommentGoods item = new HistoryCommentGoods();
										item.fromJson(items.getJSONObject(i));
										list.add(item);
									}
								}
								PAGINATED page = new PAGINATED();
								// This also overwrites the paging that the order lists' next-page
								// calls divide by.
								page.fromJson(data.optJSONObject("paginated"));
								paginated = page;
							}
							if (!bMore) {
								uncomment_goods_list.clear();
							}
							uncomment_goods_list.addAll(list);
							OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

	public void getOrderDetail(String order_sn) {
		Map<String, Object> param = createParam();
		param.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
		param.put("order_sn", order_sn);
		// The detail is not stored in this model; listeners read it from the JSON they are given.
		send("/V3Order/OrderDetails", param, true);
	}

	// 取消未付款订单
	public void orderCancle(String order_sn) {
		Map<String, Object> param = createParam();
		param.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
		param.put("order_sn", order_sn);
		// The cancelled order stays in order_list until a new list request replaces it.
		send("/V3Order/CancelNotPayOrder", param, true);
	}

	// 确认收货
	public void affirmReceived(String order_sn) {
		Map<String, Object> param = createParam();
		param.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
		param.put("order_sn", order_sn);
		send("/V2Order/SureReceiveOrder", param, true);
	}

	/**
	 * Pays an unpaid order again; the reply carries the order to pay.
	 */
	public void orderContinuePayV3(String order_sn) {
		Map<String, Object> param = createParam();
		param.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
		param.put("order_sn", order_sn);
		send("/V2Order/nContinuePayOrder", param, true);
	}

	public void orderShare(String order_sn) {
		Map<String, Object> param = createParam();
		param.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
		param.put("order_sn", order_sn);
		// Sharing and saving a remark are the only single-order calls that show no loading dialog.
		send("/V2Order/ShareOrder", param, false);
	}

	// 物流信息
	public void orderExpress(String order_sn) {
		Map<String, Object> param = createParam();
		param.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
		param.put("order_sn", order_sn);
		send("/User/GetTracking", param, true);
	}

	/**
	 * The payment methods; the reply's data is an array of methods.
	 */
	public void getPaymentList() {
		Map<String, Object> param = createParam();
		param.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
		send("/V2Payment/PaymentList", param, true);
	}

	/**
	 * Tells the server that the payment tool reported the order paid.
	 */
	public void PayCallback(String order_sn, int pay_id) {
		Map<String, Object> param = createParam();
		param.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
		param.put("order_sn", order_sn);
		param.put("pay_id", String.valueOf(pay_id));
		send("/V3Order/AppPayCallback", param, true);
	}

	// 保存订单备注
	public void SaveOrderRemark(String order_sn, String remark) {
		Map<String, Object> param = createParam();
		param.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
		param.put("order_sn", order_sn);
		// A null remark is sent as an empty string, so the key is always present.
		param.put("remark", remark == null ? "" : remark);
		send("/V2Order/SaveOrderRemark", param, false);
	}

	/**
	 * Changes the address, payment method and remark of an unpaid order.
	 */
	public void ModifyOrder(String order_sn, int address_id, int pay_id, String remark) {
		Map<String, Object> param = createParam();
		param.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
		param.put("order_sn", order_sn);
		// The address, payment method and remark are all sent on every call; none of them can be
		// left out.
		param.put("address_id", String.valueOf(address_id));
		param.put("pay_id", String.valueOf(pay_id));
		param.put("remark", remark == null ? "" : remark);
		send("/V2Order/ModifyNotPayOrderInfo", param, true);
	}

	/**
	 * showLoading comes from the caller. Any reply with a body is passed on without checking its
	 * status.
	 */
	private void send(String path, Map<String, Object> param, boolean showLoading) {
		VolleyRequest request = new VolleyRequest(mContext);
		request.url(path).param(param).showLoading(showLoading).setRequestListener(new VolleyRequestListener() {
			@Override
			public void onReponse(String url, JSONObject jo, AjaxStatus status) {
				OrderModel.this.callback(url, jo, status);
				if (jo != null) {
					try {
						OnMessageResponse(url, jo, status);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}

}
