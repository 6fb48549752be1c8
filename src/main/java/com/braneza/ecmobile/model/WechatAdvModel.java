/*
 * Fetches pages of WeChat ad tasks, either for one goods_id or from the agent task endpoint, into
 * the single list wechat_adv_list, and reports a completed task. Each source has a first-page call
 * that clears and refills the list and a more call that appends the page computed from the list
 * size and paginated.count. Both sources share the list and paginated, so a more call continues
 * from whichever source loaded last. Responses go to callback first, and OnMessageResponse runs
 * only when status.succeed is 1.
 */
package com.braneza.ecmobile.model;

import android.content.Context;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.ecmobile.protocol.Common.PAGINATED;
import com.braneza.ecmobile.protocol.Common.SESSIONv2;
import com.braneza.ecmobile.protocol.WechatAdv.WechatAdvItem;
import com.braneza.ecmobile.protocol.WechatAdv.WechatAdvListResponse;
import com.ralneza.volley.VolleyRequest;
import com.ralneza.volley.VolleyRequestListener;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WechatAdvModel extends BaseModel
{

	/**
	 * Set only from a successful response whose data is present, so it stays null until then. Both
	 * more calls divide by its count and need a successful first-page load before them.
	 */
	public PAGINATED paginated;
	
	/**
	 * Shared by the goods and agent sources; after each first-page load that has items, the first
	 * item is marked expanded.
	 */
	public ArrayList<WechatAdvItem> wechat_adv_list = new ArrayList<WechatAdvItem>(); 

    public WechatAdvModel(Context context)
    {
        super(context);
    }

    // 微商任务列表
    public void getWechatAdvList(String goods_id)
    {
		// Always requests page 0 for the given goods_id, with a loading indicator.
		VolleyRequest request = new VolleyRequest(mContext);
		Map<String, Object> param = createParam();
		param.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
		param.put("page", String.valueOf(0));
		param.put("goods_id", goods_id);
		request.url("/V3WechatAd/WechatAdList")
		.param(param)
		.showLoading(true)
		.setRequestListener(new VolleyRequestListener() {
			@Override
			public void onReponse(String url, JSONObject json, AjaxStatus status) {
				callback(url, json, status);
				if (json != null) {

					try {
						WechatAdvListResponse res = new WechatAdvListResponse();
						res.fromJson(json);
						if (res.status.succeed == 1) {
							if(res.data != null){
								// Updated only inside the succeed and non-null data checks, so a
								// failed response keeps the previous page info.
								paginated = res.data.paginated;
								ArrayList<WechatAdvItem> list = res.data.wechat_ad;
								// Cleared whenever data is present, so a success with no items
								// empties the list. A null data leaves the old list untouched but
								// still calls OnMessageResponse.
								wechat_adv_list.clear();
								if (list != null && list.size() > 0) {
									wechat_adv_list.clear();
									wechat_adv_list.addAll(list);
									// Only the first item starts expanded; items appended by the
									// more calls keep whatever state fromJson gave them.
									wechat_adv_list.get(0).wechat_ad_content_expanded = true;
								}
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
     * Appends the next page for goods_id without a loading indicator.
     */
    public void getWechatAdvListMore(String goods_id)
    {	
		VolleyRequest request = new VolleyRequest(mContext);
		Map<String, Object> param = createParam();
		param.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
		// Page is ceil(size / count): 10 items with a count of 10 request page 1, the second page
		// after page 0.
		param.put("page", String.valueOf((int) Math.ceil(wechat_adv_list.size() * 1.0 / paginated.count)));
		param.put("goods_id", goods_id);
		request.url("/V3WechatAd/WechatAdList")
		.param(param)
		.setRequestListener(new VolleyRequestListener() {
			@Override
			public void onReponse(String url, JSONObject json, AjaxStatus status) {
				callback(url, json, status);
				if (json != null) {

					try {
						WechatAdvListResponse res = new WechatAdvListResponse();
						res.fromJson(json);
						if (res.status.succeed == 1) {
							if(res.data != null){
								paginated = res.data.paginated;
								ArrayList<WechatAdvItem> list = res.data.wechat_ad;
								if (list != null && list.size() > 0) {
									// Appended items are not re-marked, so the first item's
									// expanded state is left as it was.
									wechat_adv_list.addAll(list);
								}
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
    
    // 微商分享任务处理
    public void CompleteWechatTask(String goods_id)
    {
        // The response is not parsed here; callback and, when json is present, OnMessageResponse
        // receive it as is.
        VolleyRequest request = new VolleyRequest(mContext);
        Map<String, Object> param = createParam();
        
        // Without a logon, uid is omitted and the request carries goods_id alone.
        if (SESSIONv2.getInstance(mContext).isLogon())
        {
            param.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        }
        param.put("goods_id", goods_id);
        
        request.url("/V3Task/CompleteWechatAdTask")
                .param(param)
                .showLoading(true)
                .setRequestListener(new VolleyRequestListener()
                   {
                       @Override
                       public void onReponse(String url, JSONObject json, AjaxStatus status)
                       {
                           
                           callback(url, json, status);
                           
                           if (json != null)
                           {
                                   
                               try
                               {
                                       OnMessageResponse(url, json, status);
                               }
                               catch (JSONException e)
                               {
                                   return;
                               }
                           }
                       }
                   }).start();
        
    }
    
    // 采购代理微商任务列表
    public void getAgentWechatAdvList()
    {
		// Same flow as getWechatAdvList but on the agent endpoint with no goods_id; it overwrites
		// the list and paginated that the goods source also uses.
		VolleyRequest request = new VolleyRequest(mContext);
		Map<String, Object> param = createParam();
		param.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
		param.put("page", String.valueOf(0));
		request.url("/V3WechatAd/AgentTaskWechatAdList")
		.param(param)
		.showLoading(true)
		.setRequestListener(new VolleyRequestListener() {
			@Override
			public void onReponse(String url, JSONObject json, AjaxStatus status) {
				callback(url, json, status);
				if (json != null) {

					try {
						WechatAdvListResponse res = new WechatAdvListResponse();
						res.fromJson(json);
						if (res.status.succeed == 1) {
							if(res.data != null){
								paginated = res.data.paginated;
								ArrayList<WechatAdvItem> list = res.data.wechat_ad;
								wechat_adv_list.clear();
								if (list != null && list.size() > 0) {
									wechat_adv_list.clear();
									wechat_adv_list.addAll(list);
									// Expands the first item just as the goods-specific first load
									// does.
									wechat_adv_list.get(0).wechat_ad_content_expanded = true;
								}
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
    
    public void getAgentWechatAdvListMore()
    {
		VolleyRequest request = new VolleyRequest(mContext);
		Map<String, Object> param = createParam();
		param.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
		// Uses the shared list size, so the page count only lines up with this endpoint when
		// getAgentWechatAdvList was the last first-page load.
		param.put("page", String.valueOf((int) Math.ceil(wechat_adv_list.size() * 1.0 / paginated.count)));
		request.url("/V3WechatAd/AgentTaskWechatAdList")
		.param(param)
		.setRequestListener(new VolleyRequestListener() {
			@Override
			public void onReponse(String url, JSONObject json, AjaxStatus status) {
				callback(url, json, status);
				if (json != null) {

					try {
						WechatAdvListResponse res = new WechatAdvListResponse();
						res.fromJson(json);
						if (res.status.succeed == 1) {
							if(res.data != null){
								paginated = res.data.paginated;
								ArrayList<WechatAdvItem> list = res.data.wechat_ad;
								if (list != null && list.size() > 0) {
									// Appends only; an empty or missing page still reaches
									// OnMessageResponse when succeed is 1.
									wechat_adv_list.addAll(list);
								}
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

}
