/*
 * Sends two price-drop notice requests for one product to "/V2Goods": one reads the current notice
 * data, and the other sets a wished price. Neither method parses the reply or keeps state. Each
 * forwards the JSON to listeners and prints any JSONException.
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

public class ProductPriceReduceModel extends BaseModel {
    public ProductPriceReduceModel(Context context) {
        super(context);
    }

    public void getProductPriceReduceData(String goods_id) {
        VolleyRequest request = new VolleyRequest(mContext);
        Map<String, Object> params = createParam();

        // The uid is added without a login check, unlike calls that first ask whether the session
        // is logged in.
        params.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        params.put("goods_id", goods_id);
        // Fixes the notice kind to "reduce"; the setter sends no notice type.
        params.put("notice_type", "reduce");
        request.url("/V2Goods/ReduceNotice").param(params).showLoading(true).setRequestListener(new VolleyRequestListener() {

            @Override
            public void onReponse(String url, JSONObject json, AjaxStatus status) {
                // Runs for every reply, null json included, before the listener step.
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

    public void setProductPriceReduceNotice(String goods_id, int specs_config_id, String wish_price, boolean is_use_ms) {
        VolleyRequest request = new VolleyRequest(mContext);
        Map<String, Object> params = createParam();

        params.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        params.put("goods_id", goods_id);
        // The spec id is sent as text, so 37 becomes "37".
        params.put("specs_config_id", String.valueOf(specs_config_id));
        // The wished price is passed through as given; no number parsing or range check happens
        // here.
        params.put("wish_price", wish_price);
        request.url("/V2Goods/SetReduceNotice").param(params).showLoading(true).setRequestListener(new VolleyRequestListener() {
            @Override
            public void onReponse(String url, JSONObject json, AjaxStatus status) {
                callback(url, json, status);
                if (json != null) {
                    try {
                        // The server's verdict on the notice is only in the JSON passed to
                        // listeners.
                        OnMessageResponse(url, json, status);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }
}
