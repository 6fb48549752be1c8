/*
 * Requests the logged-on user's sub-user list and hands the reply on: to the inherited callback
 * always, and to OnMessageResponse when the JSON is non-null. It holds no data itself, so callers
 * must read the result in their own response handler.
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

public class SubUserModel extends BaseModel {
    public SubUserModel(Context context)
    {
        super(context);
    }

    public void getSubUserList() {
        VolleyRequest volleyRequest = new VolleyRequest(mContext);
        Map<String, Object> param = createParam();
        // uid is read from the session at call time, so the list belongs to whoever is logged on
        // when the request starts.
        param.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        volleyRequest.url("/V2User/SubUserList").param(param).showLoading(true).setRequestListener(new VolleyRequestListener() {
            @Override
            public void onReponse(String url, JSONObject data, AjaxStatus status) {
                SubUserModel.this.callback(url, data, status);

                if (data != null) {
                    try {
                        // A reply that fails to parse is printed and then ignored, leaving
                        // listeners with only the earlier callback.
                        OnMessageResponse(url, data, status);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

}
