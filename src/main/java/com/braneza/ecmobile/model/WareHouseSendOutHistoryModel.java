/*
 * Lists a user's past send-out orders in pages and sends follow-up actions on a single order:
 * detail lookup, continued payment, cancellation and modification. Each method builds a parameter
 * map from createParam() plus the logged-on user id, starts one VolleyRequest against a
 * /V2StorageDelivery path, and in its listener calls callback(url, jo, status) and then
 * OnMessageResponse when a JSON body arrived. Only the two list methods parse the reply. They
 * share WareHouseCenterHistoryList and paginated: the first-page call replaces the list, and the
 * "more" call appends to it. The "more" call works out its page number from that shared state, so
 * a first-page reply must have been parsed before it runs.
 */
package com.braneza.ecmobile.model;

import android.content.Context;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.ecmobile.protocol.Common.PAGINATED;
import com.braneza.ecmobile.protocol.Common.SESSIONv2;
import com.braneza.ecmobile.protocol.WareHouse.SendOutHistory.WareHouseCenterSendOutHistoryItem;
import com.braneza.ecmobile.protocol.WareHouse.SendOutHistory.WareHouseCenterSendOutHistoryResponse;
import com.ralneza.volley.VolleyRequest;
import com.ralneza.volley.VolleyRequestListener;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WareHouseSendOutHistoryModel extends BaseModel {
	
	/**
	 * Accumulated history rows across pages. It is rewritten only inside the listeners, and always
	 * before OnMessageResponse fires, so receivers of that message read the updated contents.
	 */
	public ArrayList<WareHouseCenterSendOutHistoryItem> WareHouseCenterHistoryList = new ArrayList<WareHouseCenterSendOutHistoryItem>();
	
	/**
	 * Null until the first list reply is parsed. After that it is overwritten by every parsed list
	 * reply, even one whose status.succeed is not 1.
	 */
	public PAGINATED paginated;
	
	public WareHouseSendOutHistoryModel(Context context)
	{
		super(context);
	}
	
    public void getCenterSendOutHistoryList(String keyword)
    {
        VolleyRequest volleyRequest = new VolleyRequest(mContext);
        Map<String, Object> params = createParam();
        
        // Every request in this class identifies the user with the session's logged-on id.
        params.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        // A null or empty keyword sends no "keyword" parameter at all, so the server receives an
        // unfiltered query.
        if(keyword != null && keyword.length() > 0)
        {
            params.put("keyword", keyword);
        }
        // The first page is numbered 0, which matches the page arithmetic in
        // getCenterSendOutHistoryListMore.
        params.put("page", String.valueOf(0));
        
        volleyRequest.url("/V2StorageDelivery/DeliveryOrderList").param(params).showLoading(true).setRequestListener(new VolleyRequestListener() {
            
            @Override
            public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                // callback runs before the body is parsed, so at that moment the list still holds
                // its previous rows.
                callback(url, jo, status);
                if (null != jo) {
                    try {
                        WareHouseCenterSendOutHistoryResponse mWareHouseCenterSendOutHistoryResponse = new WareHouseCenterSendOutHistoryResponse();
                        mWareHouseCenterSendOutHistoryResponse.fromJson(jo);
                        // Pagination is stored before the success check, so a failed reply can
                        // still replace it.
                        paginated = mWareHouseCenterSendOutHistoryResponse.data.paginated;
                        if (mWareHouseCenterSendOutHistoryResponse.status.succeed == 1)
                        {
                            
                            ArrayList<WareHouseCenterSendOutHistoryItem> temparray = mWareHouseCenterSendOutHistoryResponse.data.list;
                            
                            // The list is cleared only on success, so a failed refresh keeps the
                            // old rows. A successful reply with an empty or missing list leaves it
                            // empty.
                            WareHouseCenterHistoryList.clear();
                            if(null != temparray && temparray.size() > 0)
                            {
                            	WareHouseCenterHistoryList.addAll(temparray);
                            }
                            // When succeed is not 1, OnMessageResponse is never reached; only
                            // callback has run.
                            OnMessageResponse(url, jo, status);
                        }
                    } catch (JSONException e) {

                    }
                }
            }
        }).start();
    }

    public void getCenterSendOutHistoryListMore(String keyword)
    {
        VolleyRequest volleyRequest = new VolleyRequest(mContext);
        Map<String, Object> params = createParam();
        
        params.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        if(keyword != null && keyword.length() > 0)
        {
            params.put("keyword", keyword);
        }
        
        // The next page equals the number of rows already held divided by paginated.count, rounded
        // up. For example, 20 rows with a count of 10 gives page 2, and 25 rows gives page 3. This
        // throws if paginated is still null.
        int pageindex = (int) Math.ceil(WareHouseCenterHistoryList.size() * 1.0 / paginated.count);

        params.put("page", String.valueOf(pageindex));
        
        // Unlike the first-page call, this request does not call showLoading(true).
        volleyRequest.url("/V2StorageDelivery/DeliveryOrderList").param(params).setRequestListener(new VolleyRequestListener() {
            
            @Override
            public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                callback(url, jo, status);
                if (null != jo) {
                    try {
                        WareHouseCenterSendOutHistoryResponse mWareHouseCenterSendOutHistoryResponse = new WareHouseCenterSendOutHistoryResponse();
                        mWareHouseCenterSendOutHistoryResponse.fromJson(jo);
                        paginated = mWareHouseCenterSendOutHistoryResponse.data.paginated;

                        if (mWareHouseCenterSendOutHistoryResponse.status.succeed == 1)
                        {
                            ArrayList<WareHouseCenterSendOutHistoryItem> temparray = mWareHouseCenterSendOutHistoryResponse.data.list;

                            if(null != temparray && temparray.size() > 0)
                            {
                            	// Rows are appended without clearing, so results accumulate page
                            	// after page.
                            	WareHouseCenterHistoryList.addAll(temparray);
                            }
                            OnMessageResponse(url, jo, status);
                        }
                    } catch (JSONException e) {

                    }
                }
            }
        }).start();
    }
    
    public void getHistoryOrderDetail(String sn, int order_type)
    {
        VolleyRequest volleyRequest = new VolleyRequest(mContext);
        Map<String, Object> params = createParam();
        
        params.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());

        params.put("order_sn", sn);
        
        // The int order type is sent as its decimal string, for example 2 becomes "2".
        params.put("order_type", String.valueOf(order_type));
        
        volleyRequest.url("/V2StorageDelivery/DeliveryOrderInfo").param(params).showLoading(true).setRequestListener(new VolleyRequestListener() {
            
            @Override
            public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                callback(url, jo, status);
                if (null != jo) {
                    try {
                        // The raw reply is forwarded unparsed; the receiver of OnMessageResponse
                        // reads the detail itself. The catch exists because OnMessageResponse is
                        // declared to throw JSONException.
                        OnMessageResponse(url, jo, status);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }
    
    public void orderContinuePayV3(String sn)
    {
        VolleyRequest volleyRequest = new VolleyRequest(mContext);
        Map<String, Object> params = createParam();
        
        params.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        
        params.put("order_sn", sn);
        volleyRequest.url("/V2StorageDelivery/nContinuePayDeliveryOrder").param(params).showLoading(true).setRequestListener(new VolleyRequestListener() {
            
            @Override
            public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                callback(url, jo, status);
                if (null != jo) {
                    try {
                        OnMessageResponse(url, jo, status);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }
    
    public void orderCancle(String order_sn)
    {
        VolleyRequest volleyRequest = new VolleyRequest(mContext);
        Map<String, Object> params = createParam();
        
        params.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
           
        params.put("order_sn", order_sn);
        volleyRequest.url("/V2StorageDelivery/CancelDeliveryOrderUnpay").param(params).showLoading(true).setRequestListener(new VolleyRequestListener() {
            
            @Override
            public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                callback(url, jo, status);
                if (null != jo) {
                    try {
                        OnMessageResponse(url, jo, status);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }
    
    public void ModifyHistoryOrder(String order_sn, int address_id, int pay_id, String remark)
    {
        VolleyRequest volleyRequest = new VolleyRequest(mContext);
        Map<String, Object> params = createParam();
        
        params.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
           
        params.put("order_sn", order_sn);
        
        params.put("address_id", String.valueOf(address_id));
        params.put("pay_id", String.valueOf(pay_id));
        // remark is put into the map as given, with no null or blank check.
        params.put("remark", remark);
        volleyRequest.url("/V2StorageDelivery/ModifyNotPayDeliveryOrder").param(params).showLoading(true).setRequestListener(new VolleyRequestListener() {
            
            @Override
            public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                callback(url, jo, status);
                if (null != jo) {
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
