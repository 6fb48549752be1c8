/*
 * Loads and pages the current user's warehouse purchase order list and sends single-order requests
 * (detail, continue pay, cancel, modify an unpaid order's pay_id) to the /V2StoragePurchases
 * endpoints. Every request carries the uid from SESSIONv2, and every reply goes to callback before
 * any parsing. Only the two list methods keep state. getCenterPurchaseHistoryList replaces
 * WareHouseCenterHistoryList and stores paginated, and getCenterPurchaseHistoryListMore computes
 * its page from both and appends to the list. A list reply must therefore have been parsed before
 * the paging method is called. The order actions keep nothing and hand any non-null reply straight
 * to OnMessageResponse.
 */
package com.braneza.ecmobile.model;

import android.content.Context;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.ecmobile.protocol.Common.PAGINATED;
import com.braneza.ecmobile.protocol.Common.SESSIONv2;
import com.braneza.ecmobile.protocol.WareHouse.PurchaseHistory.WareHouseCenterPurchaseHistoryItem;
import com.braneza.ecmobile.protocol.WareHouse.PurchaseHistory.WareHouseCenterPurchaseHistoryResponse;
import com.ralneza.volley.VolleyRequest;
import com.ralneza.volley.VolleyRequestListener;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WareHousePurchaseHistoryModel extends BaseModel {

    /**
     * Items loaded so far across pages. The page-0 request clears it and the paging request
     * appends to it, and its size sets the next page index.
     */
    public ArrayList<WareHouseCenterPurchaseHistoryItem> WareHouseCenterHistoryList = new ArrayList<WareHouseCenterPurchaseHistoryItem>();
    /**
     * Paging data from the latest list reply. It is assigned before the status check, so a failed
     * reply replaces it too. It is null until a list reply has been parsed, which
     * getCenterPurchaseHistoryListMore relies on not being the case.
     */
    public PAGINATED paginated;

    public WareHousePurchaseHistoryModel(Context context) {
        super(context);
    }

    /**
     * Loads the first page, replacing whatever was loaded before.
     */
    public void getCenterPurchaseHistoryList(String key) {
        VolleyRequest volleyRequest = new VolleyRequest(mContext);
        Map<String, Object> param = createParam();
        SESSIONv2 session = SESSIONv2.getInstance(mContext);
        param.put("uid", session.getLogonUserId());
        // keyword is sent only for a non-empty key, so null and "" both fetch the unfiltered list.
        if (key != null && key.length() > 0) {
            param.put("keyword", key);
        }
        // The first page is index 0, which the paging request continues from.
        param.put("page", String.valueOf(0));
        volleyRequest.url("/V2StoragePurchases/PurchasesOrderList")
                .param(param)
                .showLoading(true)
                .setRequestListener(new VolleyRequestListener() {
                    @Override
                    public void onReponse(String url, JSONObject json, AjaxStatus status) {
                        callback(url, json, status);

                        if (json != null) {
                            try {
                                WareHouseCenterPurchaseHistoryResponse WareHouseCenterPurchaseHistoryResponse = new WareHouseCenterPurchaseHistoryResponse();
                                WareHouseCenterPurchaseHistoryResponse.fromJson(json);
                                // Stored before checking succeed, because the paging request
                                // divides by paginated.count whatever the status was.
                                paginated = WareHouseCenterPurchaseHistoryResponse.data.paginated;
                                if (WareHouseCenterPurchaseHistoryResponse.status.succeed == 1) {
                                    ArrayList<WareHouseCenterPurchaseHistoryItem> list = WareHouseCenterPurchaseHistoryResponse.data.list;

                                    // The list is cleared only after a successful status, so a
                                    // failed reply keeps the items already loaded. A missing or
                                    // empty data.list leaves the list empty.
                                    WareHouseCenterHistoryList.clear();
                                    if (list != null && list.size() > 0) {
                                        WareHouseCenterHistoryList.addAll(list);
                                    }
                                    // Listeners are notified after the list is rebuilt, so they
                                    // see the new contents.
                                    OnMessageResponse(url, json, status);
                                }
                            } catch (JSONException e) {
                            }
                        }

                    }
                }).start();
    }

    /**
     * Appends the next page. It sends key the same way as the first-page request and reads both
     * the list size and paginated to choose the page.
     */
    public void getCenterPurchaseHistoryListMore(String key) {
        VolleyRequest volleyRequest = new VolleyRequest(mContext);
        Map<String, Object> param = createParam();
        SESSIONv2 session = SESSIONv2.getInstance(mContext);
        param.put("uid", session.getLogonUserId());
        if (key != null && key.length() > 0) {
            param.put("keyword", key);
        }

        // next page index derived from the number of items already loaded
        int page = (int) Math.ceil(WareHouseCenterHistoryList.size() * 1.0 / paginated.count);
        // The page computed above is sent as a string. After a page-0 reply of 10 items with
        // paginated.count 10, ceil(10 / 10.0) gives page 1. With 25 items it gives ceil(2.5) = 3.
        param.put("page", String.valueOf(page));

        // showLoading is not called for this request, unlike the first-page load.
        volleyRequest.url("/V2StoragePurchases/PurchasesOrderList")
                .param(param)
                .setRequestListener(new VolleyRequestListener() {
                    @Override
                    public void onReponse(String url, JSONObject json, AjaxStatus status) {
                        callback(url, json, status);

                        try {
                            WareHouseCenterPurchaseHistoryResponse WareHouseCenterPurchaseHistoryResponse = new WareHouseCenterPurchaseHistoryResponse();
                            WareHouseCenterPurchaseHistoryResponse.fromJson(json);
                            if (json != null) {
                                // paginated is refreshed before the status check, so the next page
                                // count uses this reply's count.
                                paginated = WareHouseCenterPurchaseHistoryResponse.data.paginated;
                                if (WareHouseCenterPurchaseHistoryResponse.status.succeed == 1) {
                                    ArrayList<WareHouseCenterPurchaseHistoryItem> list = WareHouseCenterPurchaseHistoryResponse.data.list;
                                    if (list != null && list.size() > 0) {
                                        // Items are appended without clearing. An empty page adds
                                        // nothing, so the size, and with it the next computed
                                        // page, stays the same.
                                        WareHouseCenterHistoryList.addAll(list);
                                    }
                                    OnMessageResponse(url, json, status);
                                }
                            }
                        } catch (JSONException e) {
                        }
                    }
                }).start();
    }

    /**
     * Fetches one order's detail. order_type is sent as its decimal string, and the reply is
     * passed on unparsed, so the listener decodes it.
     */
    public void getHistoryOrderDetail(String order_sn, int order_type) {
        VolleyRequest volleyRequest = new VolleyRequest(mContext);
        Map<String, Object> param = createParam();
        SESSIONv2 session = SESSIONv2.getInstance(mContext);
        param.put("uid", session.getLogonUserId());
        param.put("order_sn", order_sn);
        param.put("order_type", String.valueOf(order_type));
        volleyRequest.url("/V2StoragePurchases/PurchasesOrderInfo")
                .param(param)
                .showLoading(true)
                .setRequestListener(new VolleyRequestListener() {
                    @Override
                    public void onReponse(String url, JSONObject json, AjaxStatus status) {
                        callback(url, json, status);

                        if (json != null) {
                            try {
                                // OnMessageResponse is declared to throw JSONException, which is
                                // why these pass-through handlers catch it and print the trace.
                                OnMessageResponse(url, json, status);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
    }

    /**
     * Sends order_sn to the continue-pay endpoint. Like the other order actions, it keeps no state
     * and passes the reply on as received.
     */
    public void orderContinuePayV3(String order_sn) {
        VolleyRequest volleyRequest = new VolleyRequest(mContext);
        Map<String, Object> param = createParam();
        SESSIONv2 session = SESSIONv2.getInstance(mContext);
        param.put("uid", session.getLogonUserId());
        param.put("order_sn", order_sn);
        volleyRequest.url("/V2StoragePurchases/nContinuePayPurchasesOrder")
                .param(param)
                .showLoading(true)
                .setRequestListener(new VolleyRequestListener() {
                    @Override
                    public void onReponse(String url, JSONObject json, AjaxStatus status) {
                        callback(url, json, status);

                        if (json != null) {
                            try {
                                OnMessageResponse(url, json, status);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
    }

    /**
     * Sends order_sn to the endpoint for cancelling unpaid orders. WareHouseCenterHistoryList is
     * not touched, so it changes only when a list method runs again.
     */
    public void orderCancle(String order_sn) {
        VolleyRequest volleyRequest = new VolleyRequest(mContext);
        Map<String, Object> param = createParam();
        SESSIONv2 session = SESSIONv2.getInstance(mContext);
        param.put("uid", session.getLogonUserId());
        param.put("order_sn", order_sn);
        volleyRequest.url("/V2StoragePurchases/CancelPurchasesOrderUnpay")
                .param(param)
                .showLoading(true)
                .setRequestListener(new VolleyRequestListener() {
                    @Override
                    public void onReponse(String url, JSONObject json, AjaxStatus status) {
                        callback(url, json, status);

                        if (json != null) {
                            try {
                                OnMessageResponse(url, json, status);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
    }

    /**
     * Sends order_sn with a new pay_id to the endpoint for modifying unpaid orders.
     */
    public void ModifyHistoryOrder(String order_sn, int pay_id) {
        VolleyRequest volleyRequest = new VolleyRequest(mContext);
        Map<String, Object> param = createParam();
        SESSIONv2 session = SESSIONv2.getInstance(mContext);
        param.put("uid", session.getLogonUserId());
        param.put("order_sn", order_sn);
        // pay_id goes out as a decimal string, so 3 becomes "3".
        param.put("pay_id", String.valueOf(pay_id));
        volleyRequest.url("/V2StoragePurchases/ModifyUnpayPurchasesOrderInfo")
                .param(param)
                .showLoading(true)
                .setRequestListener(new VolleyRequestListener() {
                    @Override
                    public void onReponse(String url, JSONObject json, AjaxStatus status) {
                        callback(url, json, status);

                        if (json != null) {
                            try {
                                OnMessageResponse(url, json, status);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
    }

}
