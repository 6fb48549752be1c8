/*
 * Success callback shared by MsRequest and MsMultiPartRequest.
 */
package com.android.volley.toolbox;

import org.json.JSONObject;

/**
 * 请求成功的回调, url 为发出请求时的完整地址
 */
public interface MsListener {

    void onResponse(String url, JSONObject responseObj);

}
