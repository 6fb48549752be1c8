/*
 * Fetches a user's stored wares from the server in pages and keeps them in two public lists, and
 * can send chosen wares to the shopping cart. Each list has a first-page call that replaces its
 * contents and a "more" call that appends the next page. The next page number comes from the
 * list's current size and the shared paginated field. Every response goes to callback first, and
 * OnMessageResponse follows only when the server reports succeed equal to 1.
 */
package com.braneza.ecmobile.model;

import android.content.Context;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.ecmobile.protocol.Common.PAGINATED;
import com.braneza.ecmobile.protocol.Common.SESSIONv2;
import com.braneza.ecmobile.protocol.WareHouse.Stock.WareHouseStockItem;
import com.braneza.ecmobile.protocol.WareHouse.Stock.WareHouseStockListResponse;
import com.ralneza.volley.VolleyRequest;
import com.ralneza.volley.VolleyRequestListener;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WareHouseStockModel extends BaseModel
{

	/**
	 * Page info from the latest parsed list response of either list, since all four list calls
	 * write it. Both more calls divide by its count, so a first-page response must have set it
	 * before either runs.
	 */
	public PAGINATED paginated;
	/**
	 * Replaced by getWareHouseList on success and extended by getWareHouseListMore.
	 */
	public ArrayList<WareHouseStockItem> WareHouseList = new ArrayList<WareHouseStockItem>();
	/**
	 * Holds items from the not-presell endpoint; replaced by getWareHouseAvaliableList and
	 * extended by getWareHouseAvaliableListMore.
	 */
	public ArrayList<WareHouseStockItem> WareHouseAvaliableList = new ArrayList<WareHouseStockItem>();
	
    public WareHouseStockModel(Context context)
    {
        super(context);
    }
    
    /**
     * Always asks for page 0 with a loading indicator, then replaces WareHouseList when the server
     * reports success.
     */
    public void getWareHouseList(int preSell, String keywords)
    {
		VolleyRequest request = new VolleyRequest(mContext);
		Map<String, Object> param = createParam();
		param.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
		// preSell 0, 1 and 2 map to is_presell "2", "0" and "1"; any other value leaves is_presell
		// out of the request.
		switch(preSell){
		case 0:param.put("is_presell", "2");break;
		case 1:param.put("is_presell", "0");break;
		case 2:param.put("is_presell", "1");break;
		}
		param.put("page", String.valueOf(0));
		// Null or empty keywords send no keyword parameter at all.
		if(keywords!=null && keywords.length()>0){
			param.put("keyword", keywords);
		}
		request.url("/V3UserStorage/UserStorageWaresList")
		.param(param)
		.showLoading(true)
		.setRequestListener(new VolleyRequestListener() {
			@Override
			public void onReponse(String url, JSONObject json, AjaxStatus status) {
				// callback runs first for every response, even when json is null and nothing else
				// happens.
				callback(url, json, status);
				if (json != null) {

					try {
						WareHouseStockListResponse res = new WareHouseStockListResponse();
						res.fromJson(json);
						// paginated is copied before the succeed check, so a response reporting
						// failure still replaces it.
						paginated = res.paginated;
						if (res.status.succeed == 1) {
							ArrayList<WareHouseStockItem> list = res.data;
							// Cleared on every successful response, so a success with no items
							// leaves the list empty.
							WareHouseList.clear();
							if (list != null && list.size() > 0) {
								WareHouseList.clear();
								WareHouseList.addAll(list);
							}
							OnMessageResponse(url, json, status);
						}

					} catch (JSONException e) {
						// A JSONException ends the handler quietly; callback has already run, but
						// OnMessageResponse may not have.
						return;
					}
				}
			}
		})
		.start();
    }
    
    /**
     * Shows no loading indicator, and builds the same filter parameters as the first load so the
     * pages match.
     */
    public void getWareHouseListMore(int preSell, String keywords)
    {
				
		VolleyRequest request = new VolleyRequest(mContext);
		Map<String, Object> param = createParam();
		param.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
		switch(preSell){
		case 0:param.put("is_presell", "2");break;
		case 1:param.put("is_presell", "0");break;
		case 2:param.put("is_presell", "1");break;
		}
		// Zero-based page index is ceil(size / count): with a count of 10, 20 items request page 2
		// and 25 items give ceil(2.5) = 3.
		param.put("page", String.valueOf((int) Math.ceil(WareHouseList.size() * 1.0 / paginated.count)));
		if(keywords!=null && keywords.length()>0){
			param.put("keyword", keywords);
		}
		request.url("/V3UserStorage/UserStorageWaresList")
		.param(param)
		.setRequestListener(new VolleyRequestListener() {
			@Override
			public void onReponse(String url, JSONObject json, AjaxStatus status) {
				callback(url, json, status);
				if (json != null) {

					try {
						WareHouseStockListResponse res = new WareHouseStockListResponse();
						res.fromJson(json);
						paginated = res.paginated;
						if (res.status.succeed == 1) {
							ArrayList<WareHouseStockItem> list = res.data;
							if (list != null && list.size() > 0) {
								// Only appends; an empty page leaves the list unchanged but still
								// reaches OnMessageResponse.
								WareHouseList.addAll(list);
							}
							OnMessageResponse(url, json, status);
						}

					} catch (JSONException e) {
						return;
					}
				}
			}
		})
		.start();
    }
    
    /**
     * Takes no filters; loads page 0 of the not-presell endpoint and overwrites the shared
     * paginated.
     */
    public void getWareHouseAvaliableList()
    {
		VolleyRequest request = new VolleyRequest(mContext);
		Map<String, Object> param = createParam();
		param.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
		param.put("page", String.valueOf(0));
		request.url("/V3UserStorage/PullStorageNotPresellWaresList")
		.param(param)
		.showLoading(true)
		.setRequestListener(new VolleyRequestListener() {
			@Override
			public void onReponse(String url, JSONObject json, AjaxStatus status) {
				callback(url, json, status);
				if (json != null) {

					try {
						WareHouseStockListResponse res = new WareHouseStockListResponse();
						res.fromJson(json);
						paginated = res.paginated;
						if (res.status.succeed == 1) {
							ArrayList<WareHouseStockItem> list = res.data;
							WareHouseAvaliableList.clear();
							if (list != null && list.size() > 0) {
								WareHouseAvaliableList.clear();
								WareHouseAvaliableList.addAll(list);
							}
							OnMessageResponse(url, json, status);
						}

					} catch (JSONException e) {
						return;
					}
				}
			}
		})
		.start();
    }
    
    public void getWareHouseAvaliableListMore()
    {	
		VolleyRequest request = new VolleyRequest(mContext);
		Map<String, Object> param = createParam();
		param.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
		// Same page arithmetic on this list's size, but paginated may last have been set by a
		// stock-list response, since both lists share it.
		param.put("page", String.valueOf((int) Math.ceil(WareHouseAvaliableList.size() * 1.0 / paginated.count)));
		request.url("/V3UserStorage/PullStorageNotPresellWaresList")
		.param(param)
		.setRequestListener(new VolleyRequestListener() {
			@Override
			public void onReponse(String url, JSONObject json, AjaxStatus status) {
				callback(url, json, status);
				if (json != null) {

					try {
						WareHouseStockListResponse res = new WareHouseStockListResponse();
						res.fromJson(json);
						paginated = res.paginated;
						if (res.status.succeed == 1) {
							ArrayList<WareHouseStockItem> list = res.data;
							if (list != null && list.size() > 0) {
								// Appended after the existing items; nothing is cleared on the
								// more path.
								WareHouseAvaliableList.addAll(list);
							}
							OnMessageResponse(url, json, status);
						}

					} catch (JSONException e) {
						return;
					}
				}
			}
		})
		.start();
    }
    
    /**
     * Sends goodslistInfo unchanged as the goods parameter.
     */
    public void AddWareHouseGoodsListToCart(String goodslistInfo)
    {
    	VolleyRequest request = new VolleyRequest(mContext);
		Map<String, Object> param = createParam();
		param.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
		param.put("goods", goodslistInfo);
		request.url("/V3ShoppingCart/AddUserStorageWaresToShoppingCart")
		.param(param)
		.showLoading(true)
		.setRequestListener(new VolleyRequestListener() {
			@Override
			public void onReponse(String url, JSONObject json, AjaxStatus status) {
				callback(url, json, status);
				if (json != null) {

					try {
						// The response is not parsed here; OnMessageResponse receives it whenever
						// json is present, whatever its status.
						OnMessageResponse(url, json, status);

					} catch (JSONException e) {
						return;
					}
				}
			}
		})
		.start();
    }

}
