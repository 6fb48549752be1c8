/*
 * Requests the warehouse purchase home data for the logged-in user from
 * /V2StoragePurchases/PurchasesIndex and passes the raw reply on through the BaseModel hooks. The
 * reply is parsed with the category response type only to read its status. Nothing is stored on
 * the model, so a handler of OnMessageResponse must read its data from the JSON passed along.
 */
package com.braneza.ecmobile.model;

import android.content.Context;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.ecmobile.protocol.Category.categoryResponse;
import com.braneza.ecmobile.protocol.Common.SESSIONv2;
import com.ralneza.volley.VolleyRequest;
import com.ralneza.volley.VolleyRequestListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WareHouseMarketHomeModel extends BaseModel {

    public WareHouseMarketHomeModel(Context context) {
        super(context);
    }

    public void getMarketData() {
        VolleyRequest volleyRequest = new VolleyRequest(mContext);
        Map<String, Object> param = createParam();
        SESSIONv2 session = SESSIONv2.getInstance(mContext);
        param.put("uid", session.getLogonUserId());
        volleyRequest.url("/V2StoragePurchases/PurchasesIndex")
                .param(param)
                .showLoading(true)
                .setRequestListener(new VolleyRequestListener() {
                    @Override
                    public void onReponse(String url, JSONObject json, AjaxStatus status) {
                        // callback runs first for every reply, even a null one; OnMessageResponse
                        // is reached only for a parsed reply whose status.succeed equals 1.
                        callback(url, json, status);

                        if (json != null) {
                            // A JSONException from parsing or from OnMessageResponse is caught and
                            // dropped, so callback is then the only notice.
                            try {
                                categoryResponse categoryResponse = new categoryResponse();
                                categoryResponse.fromJson(json);
                                if (categoryResponse.status.succeed == 1) {
                                    OnMessageResponse(url, json, status);
                                }
                            } catch (JSONException e) {
                            }
                        }
                    }
                }).start();
    }

}
