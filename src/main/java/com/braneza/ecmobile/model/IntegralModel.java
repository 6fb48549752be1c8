/*
 * Fetches the logged-in user's integral log from "/V2User/UserIntegralList" page by page into the
 * shared integral_list, while paginated holds the server's paging data. getIntegralList reloads
 * from page "0" and replaces the list. getIntegralListMore works out the next page from how many
 * items are already held and appends to the list. Because both methods share integral_list and
 * paginated, a refresh must succeed at least once before any more-call. Listeners hear of a page
 * through OnMessageResponse only when the server reports success.
 */
package com.braneza.ecmobile.model;

import android.content.Context;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.ecmobile.protocol.Common.PAGINATED;
import com.braneza.ecmobile.protocol.Common.SESSIONv2;
import com.braneza.ecmobile.protocol.Integral.IntegralItem;
import com.braneza.ecmobile.protocol.Integral.IntegralListResponse;
import com.ralneza.volley.VolleyRequest;
import com.ralneza.volley.VolleyRequestListener;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegralModel extends BaseModel {

    /**
     * Grows with each more-call and is cleared only by a successful getIntegralList; its size
     * drives the next page number.
     */
    public ArrayList<IntegralItem> integral_list = new ArrayList<IntegralItem>();
    /**
     * Paging info from the latest successful response; its count is the page size used to compute
     * the next page.
     */
    public PAGINATED paginated;

    public IntegralModel(Context context) {
        super(context);
    }

    public void getIntegralList(int select_position) {
        VolleyRequest request = new VolleyRequest(mContext);
        Map<String, Object> params = createParam();
        params.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        // Positions 1 and 2 send an "assets_log_category" filter with the same digit; 0 or any
        // other value sends no filter, so the whole log is requested.
        switch (select_position) {
            case 1:
                params.put("assets_log_category", "1");
                break;
            case 2:
                params.put("assets_log_category", "2");
                break;
            case 0:
            default:
                break;
        }
        params.put("page", "0");
        request.url("/V2User/UserIntegralList").param(params).showLoading(true).setRequestListener(new VolleyRequestListener() {
            @Override
            public void onReponse(String url, JSONObject json, AjaxStatus status) {
                // Runs for every reply, null json included, before any parsing.
                callback(url, json, status);

                if (json != null) {
                    try {
                        IntegralListResponse response = new IntegralListResponse();
                        response.fromJson(json);
                        // A failed refresh keeps the list, as no listener is told.
                        if (response.status.succeed == 1) {
                            // Stored before the list is rebuilt, so a later more-call divides by
                            // the new page size.
                            paginated = response.data.paginated;
                            // Cleared only on success, so items from an earlier filter are dropped
                            // here and not when the request is sent.
                            integral_list.clear();
                            if (response.data != null && response.data.list != null && response.data.list.size() > 0)
                                integral_list.addAll(response.data.list);
                            OnMessageResponse(url, json, status);
                        }
                    } catch (JSONException e) {
                        // A parse or listener error is only printed, so no listener hears of this
                        // reply.
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    public void getIntegralListMore(int select_position) {
        VolleyRequest volleyRequest = new VolleyRequest(mContext);

        Map<String, Object> params = createParam();
        params.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        switch (select_position) {
            case 0:
                break;
            case 1:
                params.put("assets_log_category", "1");
                break;
            case 2:
                params.put("assets_log_category", "2");
                break;
            default:
                break;
        }
        // Pages start at 0, so the number of held items divided by the page size gives the next
        // index. For example, 20 items at count 10 give ceil(2.0) = 2, and 25 items give ceil(2.5)
        // = 3. This needs paginated from an earlier successful refresh.
        params.put("page", String.valueOf((int) Math.ceil(integral_list.size() * 1.0 / paginated.count)));
        // Unlike the refresh, no loading indicator is requested here.
        volleyRequest.url("/V2User/UserIntegralList").param(params).setRequestListener(new VolleyRequestListener() {
            @Override
            public void onReponse(String url, JSONObject json, AjaxStatus status) {
                callback(url, json, status);

                if (json != null) {
                    try {
                        IntegralListResponse response = new IntegralListResponse();
                        response.fromJson(json);
                        if (response.status.succeed == 1) {
                            paginated = response.data.paginated;
                            // Appends without clearing; an empty or missing list leaves
                            // integral_list as it is, but listeners are still notified.
                            if (response.data != null && response.data.list != null && response.data.list.size() > 0)
                                integral_list.addAll(response.data.list);
                            OnMessageResponse(url, json, status);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }
}
