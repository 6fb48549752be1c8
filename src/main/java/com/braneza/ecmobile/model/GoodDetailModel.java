/*
 * Sends the product-detail screen's requests: loading one product, adding it to the shopping cart,
 * following it and asking for an arrival notice. Each method builds a parameter map from
 * createParam plus the user id and product fields, starts a VolleyRequest, and in the listener
 * first hands the raw reply to callback, then parses it and forwards it to OnMessageResponse.
 * Forwarding differs: fetchGoodDetail and addToFavorite forward only when succeed is 1, while
 * cartCreate and setGoodsArrival forward any reply that parses. Null replies and JSON errors stop
 * after callback.
 */
package com.braneza.ecmobile.model;

import android.content.Context;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.ecmobile.protocol.Common.SESSIONv2;
import com.braneza.ecmobile.protocol.Goods.goodsResponse;
import com.braneza.ecmobile.protocol.ShopCartV2.cartcreateResponse;
import com.ralneza.volley.VolleyRequest;
import com.ralneza.volley.VolleyRequestListener;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodDetailModel extends BaseModel {

    public GoodDetailModel(Context context) {
        super(context);
    }

    /**
     * 获取商品信息
     */
    public void fetchGoodDetail(String id){
        VolleyRequest request = new VolleyRequest(mContext);
        Map<String,Object> params = createParam();
        // uid is optional here so guests can load a product; the cart, follow and arrival requests
        // put it in without checking the login.
        if (SESSIONv2.getInstance(mContext).isLogon()) {
            params.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        }
        params.put("goods_id", id);

        request.url("/V3Shop/ShopWaresInfo").param(params).showLoading(true).setRequestListener(new VolleyRequestListener() {
            @Override
            public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                callback(url,jo,status);

                if( jo == null ) {
                } else {
                    try
                    {
                        goodsResponse response = new goodsResponse();
                        response.fromJson(jo);

                        // Failed replies stop here, so OnMessageResponse only ever receives
                        // successful product data from this request.
                        if( response.status.succeed == 1 )
                        {
                            GoodDetailModel.this.OnMessageResponse(url, jo, status);
                        }

                    } catch (JSONException e) {

                    }
                }
            }
        }).start();

    }

    public void cartCreate(String goods_id, String specs_config_id, int number) {
        VolleyRequest request = new VolleyRequest(mContext);
        Map<String,Object> params = createParam();
        params.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        params.put("goods_id", goods_id);
        params.put("specs_config_id", specs_config_id);
        // The count goes out as a string, like the other parameters.
        params.put("goods_number", String.valueOf(number));

        request.url("/V3ShoppingCart/AddWaresToShoppingCart").param(params).showLoading(true).setRequestListener(new VolleyRequestListener() {
            @Override
            public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                callback(url,jo,status);

                if( jo == null ) {
                } else {
                    try
                    {
                        cartcreateResponse response = new cartcreateResponse();
                        response.fromJson(jo);

                        // The parsed status is not checked, so success and failure replies both
                        // reach OnMessageResponse, leaving the listener to tell them apart.
                        GoodDetailModel.this.OnMessageResponse(url, jo, status);

                    } catch (JSONException e) {

                    }
                }
            }
        }).start();
    }

    /**
     * 添加收藏
     */
    public void addToFavorite(String id){
        VolleyRequest request = new VolleyRequest(mContext);
        Map<String,Object> params = createParam();
        params.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        params.put("goods_id", id);

        request.url("/V2Goods/FollowWares").param(params).setRequestListener(new VolleyRequestListener() {
            @Override
            public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                callback(url, jo, status);

                if( jo == null ) {
                } else {
                    try
                    {
                        // Reuses the cart-create response type only to read the status field
                        // tested below.
                        cartcreateResponse response = new cartcreateResponse();
                        response.fromJson(jo);

                        if( response.status.succeed == 1 )
                        {
                            GoodDetailModel.this.OnMessageResponse(url, jo, status);
                        }

                    } catch (JSONException e) {

                    }
                }
            }
        }).start();
    }


    public  void setGoodsArrival(String goods_id, String specs_config_id) {
        VolleyRequest request = new VolleyRequest(mContext);
        Map<String,Object> params = createParam();
        params.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        params.put("goods_id", goods_id);
        params.put("specs_config_id", specs_config_id);

        request.url("/V2Goods/SetArrivalNotice").param(params).showLoading(true).setRequestListener(new VolleyRequestListener() {
            @Override
            public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                callback(url,jo,status);

                if( jo == null ) {
                } else {
                    try
                    {
                        cartcreateResponse response = new cartcreateResponse();
                        // Parsing serves only as a gate: a reply that throws JSONException is
                        // dropped, any other one is forwarded whatever its status.
                        response.fromJson(jo);

                        GoodDetailModel.this.OnMessageResponse(url, jo, status);

                    } catch (JSONException e) {

                    }
                }
            }
        }).start();
    }
    // 加入购物车（旧页面传商品编号和规格列表；规格列表不带规格配置编号）
    public void cartCreate(int goods_id, ArrayList spec, int number) {
        // Only the id is carried over and specs_config_id is sent empty; goods 42 with quantity 2
        // posts goods_id "42", specs_config_id "" and goods_number "2".
        cartCreate(String.valueOf(goods_id), "", number);
    }
}
