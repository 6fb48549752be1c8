/*
 * Loads the user's cards from "/V3MainCard/MainCardList" into mbcard_list page by page.
 * getMBCardList restarts at page "0" and replaces the list. getMBCardListMore works out the next
 * page from the items held and appends. Unlike the other list models, both methods notify
 * listeners after any parsed reply, success or not, so checking the status is left to the
 * listener.
 */
package com.braneza.ecmobile.model;

import android.content.Context;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.ecmobile.protocol.Common.PAGINATED;
import com.braneza.ecmobile.protocol.Common.SESSIONv2;
import com.braneza.ecmobile.protocol.MBCard.MBCardItem;
import com.braneza.ecmobile.protocol.MBCard.MBCardListResponse;
import com.ralneza.volley.VolleyRequest;
import com.ralneza.volley.VolleyRequestListener;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MBCardListModel extends BaseModel {

    /**
     * Paging info from the latest successful reply; its count is the page size used for the next
     * page.
     */
    public PAGINATED paginated;

    /**
     * Cleared only by a successful refresh; its size decides which page a more-call asks for.
     */
    public ArrayList<MBCardItem> mbcard_list = new ArrayList<MBCardItem>();

    public MBCardListModel(Context context) {
        super(context);
    }

    public void getMBCardList() {
        VolleyRequest request = new VolleyRequest(mContext);
        Map<String, Object> params = createParam();
        params.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        params.put("page", "0");
        request.url("/V3MainCard/MainCardList").param(params).showLoading(true).setRequestListener(new VolleyRequestListener() {
            @Override
            public void onReponse(String url, JSONObject json, AjaxStatus status) {
                // Runs for every reply, null json included, before parsing.
                callback(url, json, status);

                if (json != null) {
                    try {
                        MBCardListResponse response = new MBCardListResponse();
                        response.fromJson(json);

                        if (response.status.succeed == 1) {
                            paginated = response.data.paginated;
                            mbcard_list.clear();
                            // On success, data.list is read without a null check, so the server
                            // has to send it; an empty list just leaves mbcard_list empty.
                            if (response.data.list.size() > 0)
                                mbcard_list.addAll(response.data.list);
                        }
                        // Also reached on failure, with mbcard_list and paginated left as they
                        // were.
                        OnMessageResponse(url, json, status);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    public void getMBCardListMore() {
        VolleyRequest volleyRequest = new VolleyRequest(mContext);

        Map<String, Object> params = createParam();
        params.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        // Next zero-based page: 12 cards at count 6 give ceil(2.0) = 2, and 13 give 3. This needs
        // paginated from a successful getMBCardList.
        params.put("page", String.valueOf((int) Math.ceil(mbcard_list.size() * 1.0 / paginated.count)));
        // The loading indicator is explicitly off for appends.
        volleyRequest.url("/V3MainCard/MainCardList").param(params).showLoading(false).setRequestListener(new VolleyRequestListener() {
            @Override
            public void onReponse(String url, JSONObject json, AjaxStatus status) {
                callback(url, json, status);

                if (json != null) {
                    try {
                        MBCardListResponse response = new MBCardListResponse();
                        response.fromJson(json);
                        if (response.status.succeed == 1) {
                            paginated = response.data.paginated;
                            if (response.data.list.size() > 0)
                                mbcard_list.addAll(response.data.list);
                        }
                        // Listeners are told even when nothing was appended.
                        OnMessageResponse(url, json, status);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

}
