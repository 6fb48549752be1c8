/*
 * Loads a paged product list for search and category screens from the ShopWaresList endpoint and
 * keeps the results on the model for the screen to read. fetchPreSearch asks for page 0 and
 * replaces simplegoodsList, filterList, List_Name and page_count; fetchPreSearchMore works out the
 * next page from how many items are already held and appends to simplegoodsList. Both copy only
 * the filter fields that are set into the request, and both change the model and call
 * OnMessageResponse only when succeed is 1. For the pages to line up, fetchPreSearch runs first
 * and fetchPreSearchMore follows with the same filter.
 */
package com.braneza.ecmobile.model;

import android.content.Context;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.ecmobile.protocol.Common.PAGINATED;
import com.braneza.ecmobile.protocol.Common.SESSIONv2;
import com.braneza.ecmobile.protocol.Goods.FILTER;
import com.braneza.ecmobile.protocol.Goods.Goods_Filter;
import com.braneza.ecmobile.protocol.Goods.SIMPLEGOODS;
import com.braneza.ecmobile.protocol.Goods.searchResponse;
import com.ralneza.volley.VolleyRequest;
import com.ralneza.volley.VolleyRequestListener;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsListModel extends BaseModel {

    /**
     * Sort keys that a filter's sort_by may carry; they are sent as sort_key.
     */
    public static final String SORT_TYPE_TIME = "new";
    public static final String SORT_TYPE_PRICE = "price";
    public static final String SORT_TYPE_SELLNUM = "sell";

    /**
     * Sort direction codes, sent as sort_val through the filter's sort_desc.
     */
    public static final int SORT_ASC = 0;
	public static final int SORT_DESC = 1;

    /**
     * Holds every page loaded since the last fetchPreSearch; its size decides which page
     * fetchPreSearchMore asks for next.
     */
    public ArrayList<SIMPLEGOODS> simplegoodsList = new ArrayList<SIMPLEGOODS>();

    public ArrayList<Goods_Filter> filterList = new ArrayList<Goods_Filter>();

    public PAGINATED paginated;

    public String List_Name;

    /**
     * Page size, replaced by the server's paginated.count on each successful reply; the starting
     * value of 6 lets the page index be computed before any reply arrives.
     */
    public int page_count = 6;

    public GoodsListModel(Context context) {
        super(context);
    }

    public void fetchPreSearch( FILTER filter, String advanced_filter  ){
        VolleyRequest request = new VolleyRequest(mContext);
        Map<String,Object> params = createParam();
        if (SESSIONv2.getInstance(mContext).isLogon()) {
            params.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        }
        if( filter.special_id != null  && filter.special_id.length() > 0 ) {
            params.put("special_id", filter.special_id);
        }
        if( filter.category_id != null  && filter.category_id.length() > 0 ) {
            params.put("category_id", filter.category_id);
        }
        if( filter.keyword != null && filter.keyword.length() > 0 ) {
            params.put("keyword", filter.keyword);
        }
        if( filter.brand_id != null  && filter.brand_id.length() > 0 ) {
            params.put("brand_id", filter.brand_id);
        }
        // Sort key and direction are sent as a pair, and only when a non-empty key is set.
        if (filter.sort_by != null  && filter.sort_by.length() > 0 ) {
            params.put("sort_key", filter.sort_by);
			params.put("sort_val", String.valueOf(filter.sort_desc));
        }

        if( advanced_filter != null && advanced_filter.length() > 0 ) {
            params.put("goods_filter", advanced_filter);
        }

        // Always page 0, so this call starts a fresh listing.
        params.put("page", String.valueOf(0));

        request.url("/V3Shop/ShopWaresList").param(params).showLoading(true).setRequestListener(new VolleyRequestListener() {
            @Override
            public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                callback(url, jo, status);

                if (jo == null) {
                } else {
                    try {
                        searchResponse response = new searchResponse();
                        response.fromJson(jo);

                        // The lists are cleared only on success, so a failed reply keeps the old
                        // results.
                        if( response.status.succeed == 1 ){
                            // The lists are cleared only inside this branch, so a failed reply
                            // leaves the previous results on screen.
                            simplegoodsList.clear();
                            PAGINATED paginated = response.paginated;
                            // Stores the server's page size for the page arithmetic in
                            // fetchPreSearchMore.
                            page_count = paginated.count;
                            List_Name = response.list_name;

                            ArrayList<SIMPLEGOODS> datas = response.data;

                            if( datas != null && datas.size() > 0 ) {
                                simplegoodsList.addAll(datas);
                            }

                            ArrayList<Goods_Filter> filters = response.goods_filter;
                            // The advanced filters are replaced rather than merged, so they always
                            // belong to the latest first page.
                            filterList.clear();

                            if( filters != null && filters.size() > 0 ) {
                                filterList.addAll(filters);
                            }

                            GoodsListModel.this.OnMessageResponse(url, jo, status);
                        }
                    } catch (JSONException e) {

                    }
                }
            }

        }).start();
    }

    public void fetchPreSearchMore( FILTER filter, String advanced_filter ){
        VolleyRequest request = new VolleyRequest(mContext);
        Map<String,Object> params = createParam();
        if (SESSIONv2.getInstance(mContext).isLogon()) {
            params.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        }
        if( filter.special_id != null  && filter.special_id.length() > 0 ) {
            params.put("special_id", filter.special_id);
        }

        if( filter.category_id != null  && filter.category_id.length() > 0 ) {
            params.put("category_id", filter.category_id);
        }

        if( filter.keyword != null && filter.keyword.length() > 0  ) {
            params.put("keyword", filter.keyword);
        }

        if( filter.brand_id != null  && filter.brand_id.length() > 0 ) {
            params.put("brand_id", filter.brand_id);
        }

        if (filter.sort_by != null ) {
            params.put("sort_key", filter.sort_by);
            params.put("sort_val", String.valueOf(filter.sort_desc));
        }

        if( advanced_filter != null && advanced_filter.length() > 0 ) {
            params.put("goods_filter", advanced_filter);
        }

        // Pages count from 0, so the number of held items divided by the page size and rounded up
        // is the next page: 12 items at 6 per page gives page 2, and an empty list gives page 0.
        int page_index = (int)Math.ceil(simplegoodsList.size()*1.0 / page_count);
        params.put("page", String.valueOf(page_index));

        // showLoading is not set here, unlike in fetchPreSearch.
        request.url("/V3Shop/ShopWaresList").param(params).setRequestListener(new VolleyRequestListener() {
            @Override
            public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                callback(url, jo, status);

                if( jo == null ) {
                } else {
                    try
                    {
                        searchResponse response = new searchResponse();
                        response.fromJson(jo);

                        // A failed reply leaves the held list unchanged, so a retry computes the
                        // same page index.
                        if( response.status.succeed == 1 ) {
                            PAGINATED paginated = response.paginated;
                            // The page size is refreshed from every page, not only the first.
                            page_count = paginated.count;

                            ArrayList<SIMPLEGOODS> datas = response.data;

                            if( datas != null && datas.size() > 0 ) {
                                simplegoodsList.addAll(datas);
                            }

                            GoodsListModel.this.OnMessageResponse(url, jo, status);
                        }

                    } catch (JSONException e) {

                    }
                }
            }
        }).start();
    }
}
