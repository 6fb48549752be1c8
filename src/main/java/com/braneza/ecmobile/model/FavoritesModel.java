/*
 * Loads the user's followed goods page by page into goods_list, with the latest paging data in
 * paginated. getFavoritesList fetches page 0 and replaces the list. getFavoritesListMore derives
 * the next page number from the list size and paginated, so it needs a successful first load
 * before it. Both turn a FavoritesFilter into sort_by and stock_sort_val parameters the same way.
 * getFavoritesGoodsAttrData fetches spec data for one goods item and keeps nothing.
 */
package com.braneza.ecmobile.model;

import android.content.Context;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.ecmobile.protocol.Common.PAGINATED;
import com.braneza.ecmobile.protocol.Common.SESSIONv2;
import com.braneza.ecmobile.protocol.Favorites.FavoritesFilter;
import com.braneza.ecmobile.protocol.Favorites.FavoritesGoods;
import com.braneza.ecmobile.protocol.Favorites.FavoritesListResponse;
import com.ralneza.volley.VolleyRequest;
import com.ralneza.volley.VolleyRequestListener;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoritesModel extends BaseModel {

	/**
	 * Shared by both list calls: the first-page call clears and refills it, the more call appends,
	 * and its size sets the next page number.
	 */
	public ArrayList<FavoritesGoods> goods_list = new ArrayList<FavoritesGoods>();
	/**
	 * Paging data from the latest successful list reply; stays null until one arrives.
	 */
	public PAGINATED paginated;
	public FavoritesModel(Context context) {
		super(context);
	}

	public void getFavoritesList(FavoritesFilter filter) {
        VolleyRequest volley = new VolleyRequest(mContext);

        Map<String, Object> args = createParam();
        args.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());

        // sort_by values 1, 2 and 3 map to reduce, promotion and stock; any other value sends no
        // sort_by parameter.
        switch (filter.sort_by) {
            case 1:
                args.put("sort_by", "reduce");
                break;

            case 2:
                args.put("sort_by", "promotion");
                break;

            case 3:
                args.put("sort_by", "stock");
                break;

            default: break;
        }

        // stock_sort_val is sent only for the stock sort; sort_stock 1 to 3 pass through as
        // strings, and any other value, such as 0 or 5, becomes 0.
        if(filter.sort_by == 3) {
            //默认全部库存；1，正常有货；2，临近缺货；3，缺货
            switch (filter.sort_stock) {
                case 1:
                    args.put("stock_sort_val", "1");
                    break;
                case 2:
                    args.put("stock_sort_val", "2");
                    break;
                case 3:
                    args.put("stock_sort_val", "3");
                    break;
                default:
                    args.put("stock_sort_val", "0");
                    break;
            }
        }

        // The first-page call always asks for page 0, whatever the list already holds.
        args.put("page","0");

        volley.url("/V2Goods/FollowWaresList").param(args).showLoading(true).setRequestListener(new VolleyRequestListener() {
            @Override
            public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                FavoritesModel.this.callback(url, jo, status);
                if(null != jo){
                    try {
                        FavoritesListResponse response = new FavoritesListResponse();
                        response.fromJson(jo);

                        // A failed reply keeps the list, as OnMessageResponse is not called.
                        if(response.status.succeed == 1)
                        {
                            paginated = response.data.paginated;
                            // Clearing here rather than before the request means goods_list keeps
                            // its previous items while the call is in flight; it is refilled
                            // before OnMessageResponse so that its handlers read the new page.
                            goods_list.clear();
                            if(null != response && null != response.data && null != response.data.goods_list) {
                                if(response.data.goods_list.size() > 0) {
                                    goods_list.addAll(response.data.goods_list);
                                }
                            }
                            OnMessageResponse(url, jo, status);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
	}

	/**
	 * Fetches the following page with the same filter and appends it; unlike the first-page call
	 * it shows no loading indicator.
	 */
	public void getFavoritesListMore(FavoritesFilter filter){
        VolleyRequest volley = new VolleyRequest(mContext);

        Map<String, Object> args = createParam();
        args.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());

        switch (filter.sort_by){
            case 1:
                args.put("sort_by", "reduce");
                break;
            case 2:
                args.put("sort_by", "promotion");
                break;
            case 3:
                args.put("sort_by", "stock");
                break;
            default: break;
        }

        if(filter.sort_by == 3) {
            //默认全部库存；1，正常有货；2，临近缺货；3，缺货
            switch (filter.sort_stock) {
                case 1:
                    args.put("stock_sort_val", "1");
                    break;
                case 2:
                    args.put("stock_sort_val", "2");
                    break;
                case 3:
                    args.put("stock_sort_val", "3");
                    break;
                default:
                    args.put("stock_sort_val", "0");
                    break;
            }
        }

        // The page index is ceil(items held / paginated.count): with page 0 loaded as 10 items and
        // count 10 it asks for page 1, and with 25 items and count 10 it asks for page 3.
        args.put("page",(int)Math.ceil(goods_list.size()*1.0/paginated.count)+"");

        volley.url("/V2Goods/FollowWaresList").param(args).setRequestListener(new VolleyRequestListener() {
            @Override
            public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                FavoritesModel.this.callback(url, jo, status);
                if(null != jo){
                    try {
                        FavoritesListResponse response = new FavoritesListResponse();
                        response.fromJson(jo);
                        if(response.status.succeed == 1)
                        {
                            // paginated is replaced before appending, so the next call divides by
                            // the newest count; an empty page leaves goods_list as it was.
                            paginated=response.data.paginated;
                            if(null != response && null != response.data && null != response.data.goods_list) {
                                if(response.data.goods_list.size() > 0) {
                                    goods_list.addAll(response.data.goods_list);
                                }
                            }
                            OnMessageResponse(url, jo, status);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
	}

    /**
     * Fetches the spec and configuration data of one followed goods item for the logged-on user;
     * the reply goes straight to OnMessageResponse without being parsed here.
     */
    public void getFavoritesGoodsAttrData(String goods_id){
        VolleyRequest volley = new VolleyRequest(mContext);

        Map<String, Object> args = createParam();
        args.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        args.put("goods_id", goods_id);

        volley.url("/V2Goods/FollowWaresSpecsConfigInfo").param(args).showLoading(true).setRequestListener(new VolleyRequestListener() {
            @Override
            public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                FavoritesModel.this.callback(url, jo, status);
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
