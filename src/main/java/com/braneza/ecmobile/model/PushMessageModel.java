/*
 * Client for the push-message endpoints: sending the device's push client id, listing message
 * categories, listing the messages in one category and marking a message read. Each method follows
 * the same pattern: take the inherited base parameters, add the session's uid and its own fields,
 * start a VolleyRequest, then route the reply to the inherited callback and, when the JSON is
 * non-null, to OnMessageResponse. The class keeps no state of its own, so results reach the caller
 * only through those two hooks, and the methods need no particular call order.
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

public class PushMessageModel  extends BaseModel {

    public PushMessageModel(Context context)
    {
        super(context);
    }

    /**
     * bBackGround inverts the loading flag: a background update passes false to showLoading, a
     * foreground one passes true.
     */
    public void updateClientID(String clientId, boolean bBackGround) {
        VolleyRequest volleyRequest = new VolleyRequest(mContext);
        Map<String, Object> param = createParam();
        param.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        param.put("clientid_getui", clientId);
        volleyRequest.url("/V2User/EditUserGeTuiClientID").param(param).showLoading(!bBackGround).setRequestListener(new VolleyRequestListener() {
            @Override
            public void onReponse(String url, JSONObject data, AjaxStatus status) {
                // callback runs for every reply, even one with null JSON; OnMessageResponse below
                // runs only for non-null JSON.
                PushMessageModel.this.callback(url, data, status);

                if (data != null) {
                    try {
                        // Any JSONException is printed and swallowed, so a reply that fails to
                        // parse ends after the callback above.
                        OnMessageResponse(url, data, status);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    public void getCategoryList() {
        VolleyRequest volleyRequest = new VolleyRequest(mContext);
        Map<String, Object> param = createParam();
        param.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        volleyRequest.url("/V2MessagePush/UserPushMessageCategoryList").param(param).showLoading(true).setRequestListener(new VolleyRequestListener() {
            @Override
            public void onReponse(String url, JSONObject data, AjaxStatus status) {
                PushMessageModel.this.callback(url, data, status);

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

    /**
     * category_code is passed unchanged as message_category_code, so it must be a code the server
     * returned from the category list.
     */
    public void getMessageList(String category_code)
    {
        VolleyRequest volleyRequest = new VolleyRequest(mContext);
        Map<String, Object> param = createParam();
        param.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        param.put("message_category_code", category_code);
        volleyRequest.url("/V2MessagePush/UserPushMessageList").param(param).showLoading(true).setRequestListener(new VolleyRequestListener() {
            @Override
            public void onReponse(String url, JSONObject data, AjaxStatus status) {
                PushMessageModel.this.callback(url, data, status);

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

    /**
     * message_id is converted with String.valueOf before sending. Unlike the other methods here,
     * this one never calls showLoading, so it keeps whatever the request uses by default.
     */
    public void readMessage(int message_id, String message_type)
    {
        VolleyRequest volleyRequest = new VolleyRequest(mContext);
        Map<String, Object> param = createParam();
        param.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        param.put("message_id", String.valueOf(message_id));
        param.put("message_type", message_type);
        volleyRequest.url("/V2MessagePush/ReadPushMessage").param(param).setRequestListener(new VolleyRequestListener() {
            @Override
            public void onReponse(String url, JSONObject data, AjaxStatus status) {
                PushMessageModel.this.callback(url, data, status);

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
