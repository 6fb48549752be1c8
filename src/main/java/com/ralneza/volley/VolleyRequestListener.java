/*
 * Single callback VolleyRequest uses for every outcome; on failure responseObj is null and the
 * status code is 404.
 */
package com.ralneza.volley;

import com.external.androidquery.callback.AjaxStatus;

import org.json.JSONObject;

public interface VolleyRequestListener {

    void onReponse(String url, JSONObject responseObj, AjaxStatus status);

}
