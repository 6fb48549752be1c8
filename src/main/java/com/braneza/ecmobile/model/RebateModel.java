/*
 * Loads the logged-on user's rebate records and keeps the results in public fields that views read
 * once OnMessageResponse fires. getRebateList starts a fresh query at page 0 and replaces
 * rebate_list and the summary fields. getRebateListMore sends the same kind of filters with a page
 * index worked out from how many items are already held, and appends. It therefore depends on an
 * earlier successful getRebateList having set paginated. getRebateListFilter and getRebateDetail
 * only forward the raw reply and change no field.
 */
package com.braneza.ecmobile.model;

import android.content.Context;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.ecmobile.protocol.Common.PAGINATED;
import com.braneza.ecmobile.protocol.Common.SESSIONv2;
import com.braneza.ecmobile.protocol.Rebate.RebateItem;
import com.braneza.ecmobile.protocol.Rebate.RebateListCount;
import com.braneza.ecmobile.protocol.Rebate.RebateListResponse;
import com.ralneza.volley.VolleyRequest;
import com.ralneza.volley.VolleyRequestListener;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RebateModel  extends BaseModel {

    /**
     * Paging info from the latest successful list reply; its count is the page size used to work
     * out the next page.
     */
    public PAGINATED paginated;
    /**
     * Total money and qualify value from the first-page reply; getRebateListMore leaves them
     * unchanged.
     */
    public String curmoth_money;
    public String curmoth_qualify;

    /**
     * Recorded and charged-off counts, refreshed only by getRebateList.
     */
    public RebateListCount recored_count;
    public RebateListCount chargeoff_count;

    /**
     * Every item loaded so far across pages, in reply order; cleared on each successful
     * getRebateList and grown by getRebateListMore.
     */
    public ArrayList<RebateItem> rebate_list = new ArrayList<RebateItem>();

    public RebateModel(Context context)
    {
        super(context);
    }

    /**
     * Sends only the base parameters and uid; the reply is forwarded and no field of this model
     * changes.
     */
    public void getRebateListFilter() {
        VolleyRequest volleyRequest = new VolleyRequest(mContext);
        Map<String, Object> param = createParam();
        param.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        volleyRequest.url("/V2User/UserRebateFilter").param(param).showLoading(true).setRequestListener(new VolleyRequestListener() {
            @Override
            public void onReponse(String url, JSONObject data, AjaxStatus status) {
                RebateModel.this.callback(url, data, status);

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
     * filterLevel and filterStatus must be non-null, because isEmpty is called on them; an empty
     * string leaves that filter out of the request.
     */
    public void getRebateList(String filterLevel, String filterStatus, int filterYear, int filterMonth)
    {
        VolleyRequest volleyRequest = new VolleyRequest(mContext);
        Map<String, Object> param = createParam();
        param.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        if (!filterLevel.isEmpty())
        {
            param.put("rebate_dept", filterLevel);
        }
        if (!filterStatus.isEmpty())
        {
            param.put("rebate_settlement_status", filterStatus);
        }
        // Year and month are sent as a pair once either is positive, e.g. year 0 and month 5 sends
        // year "0" and month "5"; both zero sends neither.
        if (filterYear > 0 || filterMonth > 0)
        {
            param.put("year", String.valueOf(filterYear));
            param.put("month", String.valueOf(filterMonth));
        }
        // A fresh query always asks for the first page, which matches clearing the list below.
        param.put("page", "0");
        volleyRequest.url("/V2User/UserRebateList").param(param).showLoading(true).setRequestListener(new VolleyRequestListener() {
            @Override
            public void onReponse(String url, JSONObject data, AjaxStatus status) {
                RebateModel.this.callback(url, data, status);
                if (data != null) {
                    try {
                        RebateListResponse response = new RebateListResponse();
                        response.fromJson(data);
                        // A failed reply keeps the old list, as it sends no OnMessageResponse.
                        if (response.status.succeed == 1) {
                            if (response.data != null)
                            {
                                paginated = response.data.paginated;
                                curmoth_money = response.data.total_money;
                                curmoth_qualify = response.data.rebate_qualify;
                            }
                            // The list is emptied on any succeeded reply, so one with no data
                            // leaves the list empty while paginated and the totals keep their old
                            // values.
                            rebate_list.clear();
                            if (response.data != null)
                            {
                                recored_count = response.data.recorded;
                                chargeoff_count = response.data.chargeoff;

                                if (response.data.list != null && response.data.list.size() > 0)
                                {
                                    rebate_list.addAll(response.data.list);
                                }
                            }
                            // Listeners are told only after the fields are updated, so they read
                            // the new state.
                            OnMessageResponse(url, data, status);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Expects the same filter arguments as the getRebateList call it continues; different filters
     * would append rows from another query.
     */
    public void getRebateListMore(String filterLevel, String filterStatus, int filterYear, int filterMonth)
    {
        VolleyRequest volleyRequest = new VolleyRequest(mContext);
        Map<String, Object> param = createParam();
        param.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        if (!filterLevel.isEmpty())
        {
            param.put("rebate_dept", filterLevel);
        }
        if (!filterStatus.isEmpty())
        {
            param.put("rebate_settlement_status", filterStatus);
        }
        if (filterYear > 0 || filterMonth > 0)
        {
            param.put("year", String.valueOf(filterYear));
            param.put("month", String.valueOf(filterMonth));
        }

        // next page index derived from the items already loaded
        param.put("page", String.valueOf((int)Math.ceil(rebate_list.size() * 1.0 / this.paginated.count)));
        // The page sent is the ceiling of items held divided by paginated.count: with 20 items and
        // a count of 10 it asks for page 2. paginated must already be set, or the computation
        // throws before any request starts. Unlike getRebateList, this request never calls
        // showLoading.
        volleyRequest.url("/V2User/UserRebateList").param(param).setRequestListener(new VolleyRequestListener() {
            @Override
            public void onReponse(String url, JSONObject data, AjaxStatus status) {
                RebateModel.this.callback(url, data, status);
                if (data != null) {
                    try {
                        RebateListResponse response = new RebateListResponse();
                        response.fromJson(data);
                        if (response.status.succeed == 1) {
                            if (response.data != null)
                            {
                                // Only paginated is refreshed; the totals and counts stay as the
                                // first page set them.
                                paginated = response.data.paginated;
                            }

                            // Rows are appended, not replaced, so the list grows page by page.
                            if (response.data != null && response.data.list != null && response.data.list.size() > 0)
                            {
                                rebate_list.addAll(response.data.list);
                            }
                            OnMessageResponse(url, data, status);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * rebateId is converted with String.valueOf; the reply reaches listeners as it is and no field
     * of this model changes.
     */
    public void getRebateDetail(int rebateId) {
        VolleyRequest volleyRequest = new VolleyRequest(mContext);
        Map<String, Object> param = createParam();
        param.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        param.put("rebate_id", String.valueOf(rebateId));
        volleyRequest.url("/V2User/UserRebateDetail").param(param).showLoading(true).setRequestListener(new VolleyRequestListener() {
            @Override
            public void onReponse(String url, JSONObject data, AjaxStatus status) {
                RebateModel.this.callback(url, data, status);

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
