/*
 * Manages the send-out list of stored goods and the steps that turn it into a delivery order:
 * loading the list, deleting or re-quantifying entries, selecting them, confirming, submitting,
 * adding goods and reporting payment. Each method starts one VolleyRequest to a /V2StorageDelivery
 * path with the logged-on user id added to createParam(). Its listener generally calls callback
 * and then OnMessageResponse. getSendOutList and SendoutGoods also keep CartInfoSingleton's
 * send-out goods number in step with the server reply. getSendOutList additionally refills
 * goods_list before notifying receivers.
 */
package com.braneza.ecmobile.model;

import android.content.Context;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.ecmobile.protocol.Common.SESSIONv2;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.braneza.ecmobile.protocol.WareHouse.SendOutList.SendOutGoodsItem;
import com.braneza.ecmobile.protocol.WareHouse.SendOutList.SendOutListResponse;
import com.ralneza.volley.VolleyRequest;
import com.ralneza.volley.VolleyRequestListener;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WareHouseSendOutModel extends BaseModel {
	
	/**
	 * The most recent successful send-out list. It is refilled only by getSendOutList and is
	 * populated before OnMessageResponse fires.
	 */
	public ArrayList<SendOutGoodsItem> goods_list = new ArrayList<SendOutGoodsItem>();
	
	public WareHouseSendOutModel(Context context)
	{
		super(context);
	}
	
	public void getSendOutList(boolean background)
	{
		VolleyRequest volleyRequest = new VolleyRequest(mContext);
		Map<String, Object> params = createParam();
		
		params.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
		
		// The background flag inverts into showLoading, so a background refresh asks for no
		// loading display.
		volleyRequest.url("/V2StorageDelivery/DeliveryOrderWaresList").param(params).showLoading(!background).setRequestListener(new VolleyRequestListener() {
			
			@Override
			public void onReponse(String url, JSONObject jo, AjaxStatus status) {
				callback(url, jo, status);
				if (null != jo) { 
					try {
                        // The count is reset before parsing, so a reply that fails to parse or
                        // reports failure leaves the singleton at 0.
                        CartInfoSingleton.getInstance().setSendOutListGoodsNumber(0);
						SendOutListResponse mSendOutListResponse = new SendOutListResponse();
						mSendOutListResponse.fromJson(jo);
						if (mSendOutListResponse.status.succeed == 1)
						{
							// The list is cleared only on success, so a failed reply keeps the
							// previous goods_list.
							goods_list.clear();
							
	                        CartInfoSingleton.getInstance().setSendOutListGoodsNumber(0);
	                        
							if(null != mSendOutListResponse.goodsList && mSendOutListResponse.goodsList.size() > 0)
							{
								goods_list.addAll(mSendOutListResponse.goodsList);
								
	                            // Each item's goods_number is passed in turn to
	                            // addSendOutListGoodsNumber after the reset to 0. For items with 2
	                            // and 3, the singleton receives set 0, then add 2, then add 3.
	                            for(int i = 0;i<mSendOutListResponse.goodsList.size();i++)
	                            {
	                            	SendOutGoodsItem goods_list_Item = mSendOutListResponse.goodsList.get(i);
	                                
	                                CartInfoSingleton.getInstance().addSendOutListGoodsNumber(goods_list_Item.goods_number);
	                            }
							}
                            
                            // OnMessageResponse runs only when succeed is 1, after both goods_list
                            // and the singleton count have been updated.
                            OnMessageResponse(url, jo, status);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}	
				}
			}
		}).start();
	}
    
    public void deleteGoods(String rec_ids)
    {
        VolleyRequest volleyRequest = new VolleyRequest(mContext);
        Map<String, Object> params = createParam();
        
        params.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        
        // The id string is sent unchanged as one "recid" value, so any joining of several ids is
        // done by the caller.
        params.put("recid", rec_ids);
        
        volleyRequest.url("/V2StorageDelivery/DeliveryOrderDeleteWares").param(params).showLoading(true).setRequestListener(new VolleyRequestListener() {
            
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
    
    public void updateGoods(int recid, int new_number)
    {
        VolleyRequest volleyRequest = new VolleyRequest(mContext);
        Map<String, Object> params = createParam();
        
        params.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        
        params.put("recid", String.valueOf(recid));
        
        params.put("number", String.valueOf(new_number));
        
        // No showLoading(true) here, so a quantity change sends without the loading display the
        // other edits request.
        volleyRequest.url("/V2StorageDelivery/ModifyDeliveryOrderWaresNumber").param(params).setRequestListener(new VolleyRequestListener() {
            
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
    
	public void setGoodsSelectedState(String goods_ids, boolean is_select)
	{
		VolleyRequest volleyRequest = new VolleyRequest(mContext);
		Map<String, Object> params = createParam();
		
		params.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
		
		
		params.put("recid", goods_ids);
		// The boolean is mapped to "1" for selected and "0" for unselected.
		if(is_select)
		{
			params.put("select", "1");
		}
		else
		{
			params.put("select", "0");
		}
		
		volleyRequest.url("/V2StorageDelivery/DeliveryOrderSelectWares").param(params).showLoading(true).setRequestListener(new VolleyRequestListener() {
			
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
	
	public void checkOrder(String selected_ids, int selected_address)
	{
		VolleyRequest volleyRequest = new VolleyRequest(mContext);
		Map<String, Object> params = createParam();
		
		params.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
		
		params.put("recid", selected_ids);
		// -1 means no address was chosen, and in that case the address_id parameter is left out
		// entirely.
		if(selected_address != -1)
		{
			params.put("address_id", String.valueOf(selected_address));
		}
		volleyRequest.url("/V2StorageDelivery/DeliveryOrderConfirm").param(params).showLoading(true).setRequestListener(new VolleyRequestListener() {
			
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
	
	
	public void flowDone(int address_id, String rec_id, String express, float balance, int pay_id, String remark)
	{
		VolleyRequest volleyRequest = new VolleyRequest(mContext);
		Map<String, Object> params = createParam();
		
		params.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
		
		params.put("address_id", String.valueOf(address_id));
        params.put("recid", rec_id);
		
		// express must not be null, because length() is called on it. An empty string omits the
		// "express" parameter.
		if(express.length() > 0)
        {
            params.put("express", express);
        }
		
		// The float is sent through String.valueOf, so 12.5f becomes "12.5" and 0 becomes "0.0".
		params.put("balance", String.valueOf(balance));
		
		params.put("pay_id", String.valueOf(pay_id));
        // A null or whitespace-only remark is omitted. A remark with content is sent untrimmed.
        if(null != remark && remark.trim().length() > 0)
        {
            params.put("remark", remark);
        }
		
		volleyRequest.url("/V2StorageDelivery/DeliveryOrderSubmit").param(params).showLoading(true).setRequestListener(new VolleyRequestListener() {
			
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
    
    /**
     * Same parameters as flowDone minus pay_id, posted to the nDeliveryOrderSubmit path instead.
     */
    public void flowDoneV3(int address_id, String rec_id, String express, float balance, String remark)
    {
        VolleyRequest volleyRequest = new VolleyRequest(mContext);
        Map<String, Object> params = createParam();
        
        params.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        
        params.put("address_id", String.valueOf(address_id));
        params.put("recid", rec_id);
        
        if(express.length() > 0)
        {
            params.put("express", express);
        }
        
        params.put("balance", String.valueOf(balance));
        
        if(null != remark && remark.trim().length() > 0)
        {
            params.put("remark", remark);
        }
        
        volleyRequest.url("/V2StorageDelivery/nDeliveryOrderSubmit").param(params).showLoading(true).setRequestListener(new VolleyRequestListener() {
            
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
    
    
    public void SendoutGoods(String goodId, int specs_config_id, int goodQuantity)
    {
        VolleyRequest volleyRequest = new VolleyRequest(mContext);
        Map<String, Object> params = createParam();
        
        params.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        
        params.put("goods_id", goodId);
        params.put("specs_config_id", String.valueOf(specs_config_id));
        params.put("number", String.valueOf(goodQuantity));

        volleyRequest.url("/V2StorageDelivery/AddWaresToDeliveryOrder").param(params).showLoading(true).setRequestListener(new VolleyRequestListener() {
            
            @Override
            public void onReponse(String url, JSONObject jo, AjaxStatus status) {
            	callback(url, jo, status);
                if (null != jo) { 
                    try {
                        // Only the "status" object is parsed here, not a full response type.
                        STATUS reStatus = new STATUS();
                        reStatus.fromJson(jo.optJSONObject("status"));
                        
                        if (reStatus.succeed == 1)
                        {
                            JSONObject dataObject = jo.optJSONObject("data");
                            if (null != dataObject)
                            {
                                // optInt yields 0 when the field is absent, which then sets the
                                // singleton count to 0.
                                int totalNum = dataObject.optInt("storage_cart_total_num");
                                CartInfoSingleton.getInstance().setSendOutListGoodsNumber(totalNum);
                            }     
                        }
                        // Unlike getSendOutList, OnMessageResponse is called whether or not
                        // succeed is 1, so receivers must check the status themselves.
                        OnMessageResponse(url, jo, status);
                    } catch (JSONException e) {
                    }
                }
            }
        }).start();
    }
    
    public void PayCallback(String order_sn, int payid)
    {
        VolleyRequest volleyRequest = new VolleyRequest(mContext);
        Map<String, Object> params = createParam();
        
        params.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        
        params.put("order_sn", order_sn);
        params.put("pay_id", String.valueOf(payid));

        // This is the only request in this class whose listener skips callback, and it also sets
        // no loading display. Only OnMessageResponse is notified, and only when a JSON body
        // arrives.
        volleyRequest.url("/V2StorageDelivery/AppPayCallback").param(params).setRequestListener(new VolleyRequestListener() {
            
            @Override
            public void onReponse(String url, JSONObject jo, AjaxStatus status) {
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
