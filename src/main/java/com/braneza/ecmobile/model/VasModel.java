/*
 * Sends the signed-in user's paid-service requests: loading the service list, submitting an order
 * for a vas_type with a pay_id, and reporting a payment by order_sn. It keeps no state of its own.
 * getVasData and VasOrderSubmit pass every reply to callback and non-null JSON to
 * OnMessageResponse, while PayCallback forwards only non-null JSON to OnMessageResponse.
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

public class VasModel extends BaseModel {

    public VasModel(Context context) {
        super(context);
    }

    public void getVasData(){
        VolleyRequest request = new VolleyRequest(mContext);
        Map<String, Object> params = createParam();
        // Only uid is added to createParam's base values, and the reply is left to callback and
        // OnMessageResponse.
        params.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());

        request.url("/V3PaidService/PaidServiceList").param(params).showLoading(true).setRequestListener(new VolleyRequestListener() {
            @Override
            public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                VasModel.this.callback(url, jo, status);

                if(jo != null) {
                    try {
                        OnMessageResponse(url, jo, status);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    //提交增值服务订单
    public void VasOrderSubmit(String vas_type, int pay_id){
        VolleyRequest request = new VolleyRequest(mContext);
        Map<String, Object> params = createParam();
        params.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        params.put("vas_type", vas_type);
        // pay_id is sent as its decimal string, as every numeric value in these requests is.
        params.put("pay_id", String.valueOf(pay_id));

        request.url("/V2User/SubmitVasOrder").param(params).showLoading(true).setRequestListener(new VolleyRequestListener() {
            @Override
            public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                VasModel.this.callback(url, jo, status);

                if(null != jo) {
                    try {
                        OnMessageResponse(url, jo, status);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    public void PayCallback(String order_sn, int pay_id){
        VolleyRequest request = new VolleyRequest(mContext);
        Map<String, Object> params = createParam();
        params.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        params.put("order_sn", order_sn);
        params.put("pay_id", String.valueOf(pay_id));

        // No loading indicator is requested and callback is never invoked, so a null jo reaches
        // neither callback nor OnMessageResponse.
        request.url("/V2Order/AppPayVasCallback").param(params).setRequestListener(new VolleyRequestListener() {
            @Override
            public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                if(null != jo) {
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
