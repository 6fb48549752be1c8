/*
 * Plain form POST: the fields from setParams are handed to Request through getParams, and the
 * reply is parsed as a JSON object and passed to MsListener with the request URL.
 */
package com.android.volley.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.toolbox.MsListener;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 普通请求: 参数以表单方式 POST, 返回内容解析为 JSONObject
 */
public class MsRequest extends Request<JSONObject> {

    private MsListener mListener;
    private Map<String, String> mParams;

    public MsRequest(String url, MsListener listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        mListener = listener;
    }

    public void setParams(Map<String, String> params) {
        mParams = params;
    }

    @Override
    protected Map<String, String> getParams() {
        // Returns null when setParams was never called.
        return mParams;
    }

    @Override
    protected JSONObject parseNetworkResponse(NetworkResponse response) throws VolleyError {
        return parseJson(response);
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        // A request built with a null listener simply drops the parsed reply.
        if (mListener != null) {
            mListener.onResponse(getUrl(), response);
        }
    }

    /**
     * 返回内容不是 JSON 对象时按失败处理
     */
    static JSONObject parseJson(NetworkResponse response) throws VolleyError {
        // The bytes are decoded as UTF-8 whatever charset the reply declares, and both a decode
        // failure and a JSON parse failure are rethrown as a VolleyError.
        try {
            return new JSONObject(new String(response.data, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new VolleyError(e);
        } catch (JSONException e) {
            throw new VolleyError(e);
        }
    }
}
