/*
 * Wraps two server calls for exchange codes: one requests the /V2User/CodeExchangeFocusImagesList
 * data, the other submits a code for the logged-on user. Each method builds a new VolleyRequest
 * from the inherited base parameters, adds its own fields and starts it. The reply arrives
 * asynchronously and goes first to the inherited callback, then, when its JSON is non-null, to
 * OnMessageResponse. No state is kept between calls.
 */
package com.braneza.ecmobile.model;

import android.content.Context;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.ecmobile.protocol.Common.SESSIONv2;
import com.ralneza.volley.VolleyRequest;
import com.ralneza.volley.VolleyRequestListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PromotionCodeModel extends BaseModel {
    public PromotionCodeModel(Context context)
    {
        super(context);
    }

    /**
     * Adds no uid, unlike sumbitPromotionCode, so only the base parameters from createParam are
     * sent.
     */
    public void getPromotionCodeIndex() {
        VolleyRequest volleyRequest = new VolleyRequest(mContext);
        Map<String, Object> param = createParam();
        volleyRequest.url("/V2User/CodeExchangeFocusImagesList").param(param).showLoading(true).setRequestListener(new VolleyRequestListener() {
            @Override
            public void onReponse(String url, JSONObject data, AjaxStatus status) {
                PromotionCodeModel.this.callback(url, data, status);

                if (data != null) {
                    try {
                        // A JSONException here is printed and dropped, so listeners get no
                        // OnMessageResponse for that reply.
                        OnMessageResponse(url, data, status);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * The code is sent as given, with no trimming or empty check; uid comes from the current
     * session.
     */
    public void sumbitPromotionCode(String promotionCode)
    {
        VolleyRequest volleyRequest = new VolleyRequest(mContext);
        Map<String, Object> param = createParam();
        param.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        param.put("exchange_code", promotionCode);
        volleyRequest.url("/V2User/CodeExchangeTicket").param(param).showLoading(true).setRequestListener(new VolleyRequestListener() {
            @Override
            public void onReponse(String url, JSONObject data, AjaxStatus status) {
                PromotionCodeModel.this.callback(url, data, status);

                if (data != null) {
                    try {
                        OnMessageResponse(url, data, status);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }
}
