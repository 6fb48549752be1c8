/*
 * Holds one process-wide Volley request queue and feeds requests into it. initialize must run
 * before any add or startRequest call; until then mQueue is null and requests are not queued.
 * startRequest keeps only String parameters, signs them with processParam, prefixes the service
 * host, tags the request and queues it. CancelRequest and finialize cancel queued requests by tag
 * or all at once.
 */
package com.ralneza.volley;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.request.MsMultiPartRequest;
import com.android.volley.request.MsRequest;
import com.android.volley.toolbox.MsHttpStack;
import com.android.volley.toolbox.MsListener;
import com.android.volley.toolbox.Volley;
import com.braneza.ecmobile.Constants;
import com.ralneza.util.MD5Util;

import java.util.HashMap;
import java.util.Map;

/**
 * 封装了volley代码
 */

public class MyVolley {

    /**
     * Eagerly created singleton; the queue itself is only created later by initialize.
     */
    private static MyVolley instance = new MyVolley();
    private RequestQueue mQueue;

    private interface NetWorkRequestListener {
        public void onPreRequest();

        public void onResponse();

        public void onFailed();

        public boolean retry();
    }


    public static MyVolley getInstance() {
        return instance;
    }

    public void initialize(Context context) {
        mQueue = Volley.newRequestQueue(context, new MsHttpStack());
    }

    /**
     * Cancels every queued request, since the filter accepts each one; the queue itself is not
     * stopped.
     */
    public void finialize() {
        if (mQueue != null) {
            mQueue.cancelAll(new RequestQueue.RequestFilter() {

                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
        }
    }

    /**
     * 普通请求
     *
     * @param request 请求参数
     */
    public void addRequest(MsRequest request) {
        if (mQueue != null) {
            mQueue.add(request);
        }
    }

    /**
     * 上传文件请求
     *
     * @param request 请求参数
     */
    public void addRequest(MsMultiPartRequest request) {
        if (mQueue != null) {
            mQueue.add(request);
        }
    }

    public void startRequest(String ApiUrl, Map<String, Object> param,
                             String tag, MsListener msListener,
                             Response.ErrorListener errorListener) {
        // 排除非String参数
        Map<String, String> params = new HashMap<>();
        // Non-String values such as File objects are dropped, so only text parameters reach the
        // request and the signature.
        for (Map.Entry<String, Object> entry : param.entrySet()) {
            Object o = entry.getValue();
            if (o instanceof String) {
                params.put(entry.getKey(), (String) o);
            }
        }

        processParam(params);
        String url = Constants.getServiceHostForV2() + ApiUrl;
        MsRequest myRequest = new MsRequest(url, msListener, errorListener);
        myRequest.setParams(params);
        myRequest.setTag(tag);
        if (mQueue != null) {
            mQueue.add(myRequest);
        }

    }

    /**
     * 为请求参数添加post_fields和签名
     *
     * @param params 请求参数
     */
    private void processParam(Map<String, String> params) {
        // Builds key=value&...&post_fields=<list> from the non-empty entries and signs it.
        // post_fields lists the same keys, each followed by |, and ends with post_fields itself.
        // Example: {a:"1", b:""} gives post_fields "a|post_fields" and signed text
        // "a=1&post_fields=a|post_fields"; b is skipped because it is empty. Key order follows
        // HashMap iteration, and the map gains both post_fields and sign.
        StringBuilder encodedParams = new StringBuilder();
        String name = "post_fields";
        String percent = "|";
        String value = "";
        String key;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null && !entry.getValue().isEmpty()) {
                key = entry.getKey();
                encodedParams.append(key);
                encodedParams.append('=');
                encodedParams.append(entry.getValue());
                encodedParams.append('&'); // & is delimiter
                value += key;
                value += percent;
            }
        }
        value += name;
        params.put(name, value);
        encodedParams.append(name);
        encodedParams.append('=');
        encodedParams.append(value);
        String param = encodedParams.toString();
        String result = MD5Util.getParamSign(param, false);
        params.put("sign", result);
    }

    /**
     * Cancels only requests whose tag equals the given tag.
     */
    public void CancelRequest(Object tag) {
        if (mQueue != null) {
            mQueue.cancelAll(tag);
        }
    }

}
