/*
 * Fetches the task card list and claims a task's reward. Each method sends uid only when the
 * session reports a logon, so a guest call carries just the base parameters. Both start a
 * VolleyRequest with the loading flag on and pass the reply to the inherited callback and then,
 * for non-null JSON, to OnMessageResponse. No state is kept between calls.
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

public class TaskModel extends BaseModel {
    public TaskModel(Context context)
    {
        super(context);
    }

    /**
     * Without a logon the request goes out with only the parameters from createParam.
     */
    public void getTaskIndexData()
    {
        VolleyRequest volleyRequest = new VolleyRequest(mContext);
        Map<String, Object> param = createParam();
        if (SESSIONv2.getInstance(mContext).isLogon()) {
            param.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        }
        volleyRequest.url("/V3Task/MainCardTaskList").param(param).showLoading(true).setRequestListener(new VolleyRequestListener() {
            @Override
            public void onReponse(String url, JSONObject data, AjaxStatus status) {
                TaskModel.this.callback(url, data, status);

                if (data != null) {
                    try {
                        // A JSONException here is swallowed without printing, so a reply that
                        // fails to parse leaves no trace beyond the callback above.
                        OnMessageResponse(url, data, status);
                    } catch (JSONException e) {
                    }
                }
            }
        }).start();
    }

    public void receiveTaskReward(String task_code)
    {
        VolleyRequest volleyRequest = new VolleyRequest(mContext);
        Map<String, Object> param = createParam();
        if (SESSIONv2.getInstance(mContext).isLogon()) {
            param.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        }
        // task_code is added whether or not a user is logged on.
        param.put("task_code", task_code);
        volleyRequest.url("/V3Task/ReceiveAward").param(param).showLoading(true).setRequestListener(new VolleyRequestListener() {
            @Override
            public void onReponse(String url, JSONObject data, AjaxStatus status) {
                TaskModel.this.callback(url, data, status);

                if (data != null) {
                    try {
                        // As in getTaskIndexData, a JSONException ends handling silently after the
                        // callback.
                        OnMessageResponse(url, data, status);
                    } catch (JSONException e) {
                    }
                }
            }
        }).start();
    }
}
