/*
 * Loads the warehouse market goods list for the logged-in user from one endpoint, either afresh
 * from page 0 or as the next page appended to what is held. Both calls build the query from a
 * FILTER, adding only fields that are set, plus an optional advanced filter string. A fresh load
 * replaces the goods, the list title and the advanced filter options; a later page only appends
 * goods. Listeners are told through OnMessageResponse only when succeed is 1.
 */
package com.braneza.ecmobile.model;

import android.content.Context;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.ecmobile.protocol.Common.PAGINATED;
import com.braneza.ecmobile.protocol.Common.SESSIONv2;
import com.braneza.ecmobile.protocol.Goods.FILTER;
import com.braneza.ecmobile.protocol.Goods.Goods_Filter;
import com.braneza.ecmobile.protocol.WareHouse.GoodsList.MarketGoodsListItem;
import com.braneza.ecmobile.protocol.WareHouse.GoodsList.WareHouseMarketGoodsListResponse;
import com.ralneza.volley.VolleyRequest;
import com.ralneza.volley.VolleyRequestListener;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WareHouseMarketGoodsListModel extends BaseModel {

    /**
     * Goods fetched so far; its size sets the next page number in fetchPreSearchMore.
     */
    public ArrayList<MarketGoodsListItem> simplegoodsList = new ArrayList<MarketGoodsListItem>();
    /**
     * Paging info from the latest reply, set even when succeed is not 1; fetchPreSearchMore
     * divides by its count, so a load must have set it first.
     */
    public PAGINATED paginated;

    public static final String SORT_TYPE_PRICE = "price";
    public static final String SORT_TYPE_TIME = "new";
    public static final String SORT_TYPE_SELLNUM = "sell";

    public static final int SORT_ASC = 0;
    public static final int SORT_DESC = 1;

    /**
     * Title and advanced filter options come from the latest fresh load; later pages leave them as
     * they are.
     */
    public String list_name;
    public ArrayList<Goods_Filter> filterList = new ArrayList<Goods_Filter>();

    public WareHouseMarketGoodsListModel(Context context) {
        super(context);
    }

    //商品列表
    public void fetchPreSearch(FILTER filter, String advance_filter) {
        VolleyRequest volleyRequest = new VolleyRequest(mContext);
        Map<String, Object> params = createParam();
        params.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());

        // Null or empty filter fields are left out of the request instead of being sent blank.
        if( filter.special_id != null && filter.special_id.length() > 0 ) {
            params.put("special_id", filter.special_id);
        }
        if( filter.category_id != null && filter.category_id.length() > 0 ) {
            params.put("category_id", filter.category_id);
        }
        if( filter.keyword != null && filter.keyword.length() > 0 ) {
            params.put("keyword", filter.keyword);
        }
        if( filter.brand_id != null && filter.brand_id.length() > 0 ) {
            params.put("brand_id", filter.brand_id);
        }
        // desc is sent only together with a non-empty sort_by; a FILTER without a sort sends
        // neither.
        if( filter.sort_by != null && filter.sort_by.length() > 0 ) {
            params.put("sort_by", filter.sort_by);
            params.put("desc", String.valueOf(filter.sort_desc));
        }
        if( advance_filter !=null && advance_filter.length() > 0 ) {
            params.put("goods_filter", advance_filter );
        }

        params.put("page", String.valueOf(0));
        volleyRequest.url("/V2Goods/StorageWaresList")
                .param(params)
                .showLoading(true)
                .setRequestListener(new VolleyRequestListener() {
                    @Override
                    public void onReponse(String url, JSONObject json, AjaxStatus status) {

                        callback(url, json, status);
                        try {
                            if (json != null) {
                                WareHouseMarketGoodsListResponse goodsListResponse = new WareHouseMarketGoodsListResponse();
                                goodsListResponse.fromJson(json);
                                // paginated is read from the reply before succeed is checked, so
                                // even a failed reply replaces it.
                                paginated = goodsListResponse.data.paginated;    //分页存储

                                if (goodsListResponse.status.succeed == 1) {
                                    ArrayList<MarketGoodsListItem> goodpreList = goodsListResponse.data.list;
                                    //存储商品列表

                                    simplegoodsList.clear();

                                    // The list is already cleared above, so a successful reply
                                    // with no goods leaves it empty.
                                    if (goodpreList != null && goodpreList.size() > 0) {
                                        simplegoodsList.clear();
                                        simplegoodsList.addAll(goodpreList);
                                    }

                                    list_name = goodsListResponse.data.list_name;
                                    //存储高级筛选列表
                                    ArrayList<Goods_Filter> tfilterList = goodsListResponse.data.goods_filter;
                                    // Filter options are cleared on each successful fresh load, so
                                    // an empty set in the reply removes the old ones.
                                    filterList.clear();

                                    if (tfilterList != null && tfilterList.size() > 0) {
                                        filterList.addAll(tfilterList);
                                    }

                                    OnMessageResponse(url, json, status);
                                }
                            }
                        } catch (JSONException e1) {
                        }
                    }
                }).start();
    }

    //上拉请求商品列表
    public void fetchPreSearchMore( FILTER filter, String advance_filter ) {
        VolleyRequest volleyRequest = new VolleyRequest(mContext);
        Map<String, Object> params = createParam();
        params.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());

        if( filter.special_id != null && filter.special_id.length() > 0 ) {
            params.put("special_id", filter.special_id);
        }
        if( filter.category_id != null && filter.category_id.length() > 0 ) {
            params.put("category_id", filter.category_id);
        }
        if( filter.keyword != null && filter.keyword.length() > 0 ) {
            params.put("keyword", filter.keyword);
        }
        if( filter.brand_id != null && filter.brand_id.length() > 0 ) {
            params.put("brand_id", filter.brand_id);
        }
        // Here sort_by and desc are sent whenever sort_by is non-null, even when it is empty,
        // unlike fetchPreSearch which also needs a non-empty value.
        if( filter.sort_by != null ) {
            params.put("sort_by", filter.sort_by);
            params.put("desc", String.valueOf(filter.sort_desc));
        }
        if( advance_filter !=null && advance_filter.length() > 0 ) {
            params.put("goods_filter", advance_filter );
        }

        // With 30 goods held and paginated.count of 10 this asks for page ceil(3.0) = 3; 35 goods
        // would give ceil(3.5) = 4.
        int next_page = (int)Math.ceil( simplegoodsList.size() * 1.0 / paginated.count );
        params.put("page", String.valueOf(next_page));
        // No loading indicator is shown for a later page, unlike the fresh load.
        volleyRequest.url("/V2Goods/StorageWaresList")
                .param(params)
                .setRequestListener(new VolleyRequestListener(){
                    @Override
                    public void onReponse(String url, JSONObject json, AjaxStatus status) {
                        callback(url, json, status);
                        try {
                            if(json != null) {
                                WareHouseMarketGoodsListResponse goodsListResponse = new WareHouseMarketGoodsListResponse();
                                goodsListResponse.fromJson(json);
                                paginated = goodsListResponse.data.paginated;    //分页存储

                                if(goodsListResponse.status.succeed == 1) {
                                    ArrayList<MarketGoodsListItem> goodpreList = goodsListResponse.data.list;
                                    // Goods are only appended; an empty page changes nothing, yet
                                    // listeners are still told.
                                    if( goodpreList != null && goodpreList.size() > 0 )
                                        simplegoodsList.addAll( goodpreList );

                                    OnMessageResponse(url, json, status);
                                }
                            }
                        }catch (JSONException e1) {
                        }
                    }
                }).start();
    }
}
