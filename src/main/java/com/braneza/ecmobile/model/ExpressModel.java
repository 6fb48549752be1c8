/*
 * Sends two express-related requests to the server and hands each reply to BaseModel's callback
 * and OnMessageResponse. Both methods build parameters from createParam and start a VolleyRequest
 * with a loading indicator. In the reply they call callback first and then, only when the JSON is
 * not null, OnMessageResponse. No reply data is kept on the model.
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

public class ExpressModel extends BaseModel {
	public ExpressModel(Context context) {
		super(context);
	}

    /**
     * Asks for the express options of one supplier, sent as suppliers_id.
     */
    public void getExpressList(String supplier_id) {
        VolleyRequest volley = new VolleyRequest(mContext);
 
        Map<String, Object> args = createParam();
        args.put("suppliers_id", supplier_id);

        volley.url("/V2Order/SuppliersExpressList").param(args).showLoading(true).setRequestListener(new VolleyRequestListener() {
            @Override
            public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                // callback runs on every reply, including one with null JSON; a JSONException from
                // OnMessageResponse is only printed.
                ExpressModel.this.callback(url, jo, status);
                if(null != jo){
                    try {
                        OnMessageResponse(url, jo, status);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Sends the logged-on user id, supplier id and express id; the reply follows the same path as
     * getExpressList.
     */
    public void ChangeExpress(String rec_ids, String supplier_id, String express_id) {
        VolleyRequest volley = new VolleyRequest(mContext);

        Map<String, Object> args = createParam();
        args.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        args.put("suppliers_id", supplier_id);
        args.put("express_id", express_id);

        volley.url("/V3Order/ChangeExpress").param(args).showLoading(true).setRequestListener(new VolleyRequestListener() {
            @Override
            public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                ExpressModel.this.callback(url, jo, status);
                if(null != jo){
                    try {
                        OnMessageResponse(url, jo, status);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }
}
