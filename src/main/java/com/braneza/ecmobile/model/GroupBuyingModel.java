/*
 * Wraps the group-buy server endpoints. Each public method builds a parameter map, attaches a
 * callback and sends it through aq.ajax2, most of them behind a "hold on" progress dialog. Each
 * callback first forwards to the base model's callback, then parses the reply. The list calls
 * either refill or extend ItemList, HistoryList and focus_image_list, and store the server's page
 * size in page_count, which the "More" methods use to work out the next page number. A first-page
 * call should therefore run before its "More" call.
 */
package com.braneza.ecmobile.model;

import android.content.Context;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.MyProgressDialog;
import com.braneza.ecmobile.protocol.GroupBuying.GroupBuyingDetailResponse;
import com.braneza.ecmobile.protocol.GroupBuying.GroupBuyingHistoryData;
import com.braneza.ecmobile.protocol.GroupBuying.GroupBuyingHistoryDetailResponse;
import com.braneza.ecmobile.protocol.GroupBuying.GroupBuyingHistoryItem;
import com.braneza.ecmobile.protocol.GroupBuying.GroupBuyingHistoryResponse;
import com.braneza.ecmobile.protocol.GroupBuying.GroupBuyingListData;
import com.braneza.ecmobile.protocol.GroupBuying.GroupBuyingListItem;
import com.braneza.ecmobile.protocol.GroupBuying.GroupBuyingListResponse;
import com.braneza.ecmobile.protocol.Common.PAGINATED;
import com.braneza.ecmobile.protocol.SESSION;
import com.braneza.ecmobile.protocol.home.Focus_image;
import com.ralneza.app.R;
import com.ralneza.util.SystemInfoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupBuyingModel extends BaseModel{
	
	/**
	 * Page size used as the divisor when computing the next page; starts at 6 and is overwritten
	 * by paginated.count from every list or history reply, so both kinds of list share it.
	 */
	public int page_count = 6;
	public PAGINATED paginated;
	/**
	 * Group-buy items: replaced by getGroupBuyingList and appended to by getGroupBuyingListMore.
	 */
	public ArrayList<GroupBuyingListItem> ItemList = new ArrayList<GroupBuyingListItem>();
	/**
	 * The user's group-buy orders: replaced by getGroupBuyingHistoryList and appended to by
	 * getGroupBuyingHistoryMore.
	 */
	public ArrayList<GroupBuyingHistoryItem> HistoryList = new ArrayList<GroupBuyingHistoryItem>();
	/**
	 * Banner images, filled only by the first-page list call.
	 */
	public ArrayList<Focus_image> focus_image_list = new ArrayList<Focus_image>();
	
	public GroupBuyingModel(Context context) {
		super(context);
	}
	
	/**
	 * Loads page 0 of the group-buy list, replacing ItemList and focus_image_list and updating
	 * page_count.
	 */
	public void getGroupBuyingList(){
		String key = "/GroupBuy/GroupBuyList";
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// Runs the base model's handling before parsing, so it happens even when parsing
				// fails or the server reports failure.
				GroupBuyingModel.this.callback(url, jo, status);
				try {
					GroupBuyingListResponse response = new GroupBuyingListResponse();
					response.fromJson(jo);
					
					// Listeners are notified only when the reply exists and succeed is 1; any
					// other reply updates nothing and produces no OnMessageResponse.
					if (jo != null && response.status.succeed == 1) {
						GroupBuyingListData data = response.data;
						if (data != null) {
								// Assumes group_buy and its paginated block are present whenever
								// data is.
								PAGINATED paginated = data.group_buy.paginated;
								page_count = paginated.count;
								ArrayList<GroupBuyingListItem> list = data.group_buy.list;
								// Clearing before the size check means an empty or missing list
								// leaves ItemList empty instead of keeping items from an earlier
								// load.
								ItemList.clear();
								
								if(list != null && list.size() > 0){
									ItemList.clear();
									ItemList.addAll(list);
								}
								
								ArrayList<Focus_image> fi_list = data.focus_image;
								focus_image_list.clear();
								
								if(fi_list != null && fi_list.size() > 0){
									focus_image_list.clear();
									focus_image_list.addAll(fi_list);
								}
						}
						
						// Runs after the lists are updated, so listeners see the new contents; it
						// also runs when data is null, with the lists unchanged.
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
				}
			};
		};
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("app_version", SystemInfoUtil.getAppVer(mContext));
		// Page numbering starts at 0 for the first page.
		params.put("page", String.valueOf(0));
		
		cb.url(key).type(JSONObject.class).params2(params);

		MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(
				R.string.hold_on));
		// Attaches the dialog to this request so it is shown while the call is in flight.
		aq.progress(pd.mDialog);

		aq.ajax2(cb);
	}
	
	/**
	 * Fetches the next page of the same list and appends it to ItemList, without a progress
	 * dialog.
	 */
	public void getGroupBuyingListMore(){
		String key = "/GroupBuy/GroupBuyList";
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				GroupBuyingModel.this.callback(url, jo, status);
				try {
					GroupBuyingListResponse response = new GroupBuyingListResponse();
					response.fromJson(jo);
					
					if (jo != null && response.status.succeed == 1) {
						GroupBuyingListData data = response.data;
						if (data != null) {
								PAGINATED paginated = data.group_buy.paginated;
								page_count = paginated.count;
								ArrayList<GroupBuyingListItem> list = data.group_buy.list;
								
								// No clear here: new items extend what earlier calls loaded, and
								// an empty page leaves ItemList as it was.
								if(list != null && list.size() > 0){
									ItemList.addAll(list);
								}
						}
						
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
				}
			};
		};
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("app_version", SystemInfoUtil.getAppVer(mContext));
		// Next page index is the count of loaded items divided by the page size, rounded up. For
		// example, 12 items with page_count 6 gives 12 / 6 = 2.0, so page "2" is requested, the
		// third page after 0 and 1.
		params.put("page", String.valueOf((int)Math.ceil(ItemList.size() * 1.0 / page_count)));
		
		cb.url(key).type(JSONObject.class).params2(params);
		aq.ajax2(cb);
	}
	
	/**
	 * Fetches one group buy by id; the parsed response only decides whether to notify, and
	 * listeners receive the raw JSON.
	 */
	public void getGroupbuyingDetail(int gb_id){
		String key = "/GroupBuy/GroupBuyDetails";
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				GroupBuyingModel.this.callback(url, jo, status);
				try {
					GroupBuyingDetailResponse response = new GroupBuyingDetailResponse();
					response.fromJson(jo);
					
					if(jo != null && response.status.succeed == 1){
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
				}
			};
		};
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("app_version", SystemInfoUtil.getAppVer(mContext));
		params.put("gb_id", String.valueOf(gb_id));

		cb.url(key).type(JSONObject.class).params2(params);
		
		MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(
				R.string.hold_on));
		aq.progress(pd.mDialog);
		
		aq.ajax2(cb);
	}
	
	/**
	 * Places a group-buy order for the logged-in user, identified by SESSION uid and the device
	 * code from getIMEI.
	 */
	public void checkOrder(String gb_id)
	{
		String key = "/GroupBuy/SetGroupBuyOrder";

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>()
		{
			public void callback(String url, JSONObject jo, AjaxStatus status)
			{
				GroupBuyingModel.this.callback(url, jo, status);
				try
				{
					// Notifies listeners with no status check and no null check on jo, so the
					// listener must inspect the reply itself; the catch is there because
					// OnMessageResponse can throw JSONException.
					OnMessageResponse(url, jo, status);
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			};
		};
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("app_version", SystemInfoUtil.getAppVer(mContext));
		params.put("uni_code", SystemInfoUtil.getIMEI(mContext));
		params.put("uid", SESSION.getInstance().uid);
		params.put("gb_id", gb_id);

		cb.url(key).type(JSONObject.class).params2(params);

		MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog);

		aq.ajax2(cb);
	}
	
	
	/**
	 * Submits payment for a group-buy order with the chosen address and payment method, also
	 * sending the OS name.
	 */
	public void flowDone(String gb_id, int address_id, int pay_id, String gb_sn) {
		String key = "/GroupBuy/PayGroupBuyOrder";

		// Like checkOrder, this callback notifies listeners whatever the reply's status.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				GroupBuyingModel.this.callback(url, jo, status);
				try {
					OnMessageResponse(url, jo, status);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			};
		};
		Map<String, String> params = new HashMap<String, String>();
		params.put("app_version", SystemInfoUtil.getAppVer(mContext));
		params.put("uni_code", SystemInfoUtil.getIMEI(mContext));
        params.put("sys_name" , SystemInfoUtil.getOSName());		
		params.put("uid", SESSION.getInstance().uid);
		params.put("gb_id", gb_id);
		params.put("address_id", String.valueOf(address_id));
		params.put("pay_id", String.valueOf(pay_id));
		
		// gb_sn is optional: it is sent only when non-null and non-empty, so null and "" are
		// treated the same.
		if (gb_sn != null && gb_sn.length() > 0)
			params.put("gb_sn", gb_sn);

		cb.url(key).type(JSONObject.class).params2(params);

		MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog);

		aq.ajax2(cb);
	}
	
	/**
	 * Loads page 0 of the user's group-buy orders, filtered by type, replacing HistoryList.
	 */
	public void getGroupBuyingHistoryList(int type){
		String key = "/User/UserGroupBuyList";
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				GroupBuyingModel.this.callback(url, jo, status);
				try {
					GroupBuyingHistoryResponse response = new GroupBuyingHistoryResponse();
					response.fromJson(jo);
					
					if (jo != null && response.status.succeed == 1) {
						GroupBuyingHistoryData data = response.data;
						if (data != null) {
								PAGINATED paginated = data.paginated;
								// Writes the same page_count used by the product list, so the last
								// list reply of either kind sets the divisor for both "More"
								// calls.
								page_count = paginated.count;
								ArrayList<GroupBuyingHistoryItem> list = data.list;
								// An empty or missing list clears the history instead of keeping
								// older entries.
								HistoryList.clear();
								
								if(list != null && list.size() > 0){
									HistoryList.clear();
									HistoryList.addAll(list);
								}
						}
						
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
				}
			};
		};
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("app_version", SystemInfoUtil.getAppVer(mContext));
		params.put("uid", SESSION.getInstance().uid);
		params.put("uni_code", SystemInfoUtil.getIMEI(mContext));

		// type 0 maps to order type "1", type 1 to "0"; other types send none
		switch(type){
		case 0:params.put("gb_order_type", "1");break;
		case 1:params.put("gb_order_type", "0");break;
		}
		
		// First page again, matching the product list numbering.
		params.put("page", String.valueOf(0));
		
		cb.url(key).type(JSONObject.class).params2(params);

		MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(
				R.string.hold_on));
		aq.progress(pd.mDialog);

		aq.ajax2(cb);
	}
	
	/**
	 * Appends the next page of orders; pass the same type as the preceding history call so the
	 * filter stays the same across pages.
	 */
	public void getGroupBuyingHistoryMore(int type){
		String key = "/User/UserGroupBuyList";
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				GroupBuyingModel.this.callback(url, jo, status);
				try {
					GroupBuyingHistoryResponse response = new GroupBuyingHistoryResponse();
					response.fromJson(jo);
					
					if (jo != null && response.status.succeed == 1) {
						GroupBuyingHistoryData data = response.data;
						if (data != null) {
								PAGINATED paginated = data.paginated;
								page_count = paginated.count;
								ArrayList<GroupBuyingHistoryItem> list = data.list;
								
								if(list != null && list.size() > 0){
									// Appends only; a failed or empty reply leaves HistoryList
									// untouched.
									HistoryList.addAll(list);
								}
						}
						
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
				}
			};
		};
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("app_version", SystemInfoUtil.getAppVer(mContext));
		params.put("uid", SESSION.getInstance().uid);
		params.put("uni_code", SystemInfoUtil.getIMEI(mContext));

		switch(type){
		case 0:params.put("gb_order_type", "1");break;
		case 1:params.put("gb_order_type", "0");break;
		}
		
		// Same rounding-up page formula, applied to HistoryList; for example, 6 loaded orders with
		// page_count 6 requests page "1".
		params.put("page", String.valueOf((int)Math.ceil(HistoryList.size() * 1.0 / page_count)));
		
		cb.url(key).type(JSONObject.class).params2(params);
		aq.ajax2(cb);
	}
	
	/**
	 * Fetches one of the user's orders by its order number gb_sn; as with the product detail,
	 * listeners get the raw JSON only on success.
	 */
	public void getGroupbuyingHistoryDetail(String gb_sn){
		String key = "/User/UserGroupBuyInfo";
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				GroupBuyingModel.this.callback(url, jo, status);
				try {
					GroupBuyingHistoryDetailResponse response = new GroupBuyingHistoryDetailResponse();
					response.fromJson(jo);
					
					if(jo != null && response.status.succeed == 1){
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
				}
			};
		};
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("app_version", SystemInfoUtil.getAppVer(mContext));
		params.put("uid", SESSION.getInstance().uid);
		params.put("uni_code", SystemInfoUtil.getIMEI(mContext));
		params.put("gb_sn", gb_sn);

		cb.url(key).type(JSONObject.class).params2(params);
		
		MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(
				R.string.hold_on));
		aq.progress(pd.mDialog);
		
		aq.ajax2(cb);
	}
}
