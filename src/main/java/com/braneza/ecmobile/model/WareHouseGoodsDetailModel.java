/*
 * Issues the warehouse goods requests for the logged-in user: detail and spec lookups for a goods
 * id, and adding goods to the purchase order. Each reply first goes through the base callback and
 * then to listeners through OnMessageResponse, which for the detail and purchase calls happens
 * only when succeed is 1.
 */
package com.braneza.ecmobile.model;

import android.content.Context;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.ecmobile.protocol.Common.SESSIONv2;
import com.braneza.ecmobile.protocol.ShopCartV2.cartcreateResponse;
import com.braneza.ecmobile.protocol.WareHouse.Goods.WareHouseMarketGoodsDetailResponse;
import com.ralneza.volley.VolleyRequest;
import com.ralneza.volley.VolleyRequestListener;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WareHouseGoodsDetailModel extends BaseModel {

    public WareHouseGoodsDetailModel(Context context) {
        super(context);
    }

    /**
     * Parses the reply only to read succeed; listeners get the raw JSON, and a failed reply
     * reaches only the base callback.
     */
    public void getGoodsDetail(int goodId) {
        VolleyRequest volleyRequest = new VolleyRequest(mContext);
        Map<String, Object> params = createParam();
        params.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        params.put("goods_id", String.valueOf(goodId));
        volleyRequest.url("/V2Goods/StorageIndex")
                .param(params)
                .showLoading(true)
                .setRequestListener(new VolleyRequestListener(){
                    @Override
                    public void onReponse(String url, JSONObject json, AjaxStatus status) {

                        callback(url, json, status);

                        try {
                            if(json != null)
                            {
                                WareHouseMarketGoodsDetailResponse goodsDetailResponse = new WareHouseMarketGoodsDetailResponse();
                                goodsDetailResponse.fromJson(json);

                                if(goodsDetailResponse.status.succeed == 1) {
                                    OnMessageResponse(url, json, status);
                                }
                            }
                        }catch (JSONException e1) {
                        }
                    }
                }).start();
    }

    /**
     * Loads the spec configurations for the goods; the reply is forwarded unchecked, so listeners
     * also see failed replies.
     */
    public void getGoodsSpecs(int good_id) {
        VolleyRequest volleyRequest = new VolleyRequest(mContext);
        Map<String, Object> params = createParam();

        params.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        params.put("goods_id", String.valueOf(good_id));
        volleyRequest.url("/V2Goods/StorageWaresSpecsConfigInfo")
                .param(params)
                .showLoading(true)
                .setRequestListener(new VolleyRequestListener(){
                    @Override
                    public void onReponse(String url, JSONObject json, AjaxStatus status) {

                        callback(url, json, status);

                        try {
                            if(json != null)
                            {
                                OnMessageResponse(url, json, status);
                            }
                        }catch (JSONException e1) {
                        }
                    }
                }).start();
    }

    /**
     * Adds number units of the goods and spec to the purchase order; the ids arrive as strings and
     * are sent as given.
     */
    public void PurchaseGoods(String good_id, String specs_id, int number) {
        VolleyRequest volleyRequest = new VolleyRequest(mContext);
        Map<String, Object> params = createParam();
        params.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        params.put("goods_id", good_id);
        params.put("specs_config_id", specs_id);
        params.put("number", String.valueOf(number));

        volleyRequest.url("/V2StoragePurchases/AddWaresToPurchasesOrder")
                .param(params)
                .showLoading(true)
                .setRequestListener(new VolleyRequestListener(){
                    @Override
                    public void onReponse(String url, JSONObject json, AjaxStatus status) {

                        callback(url, json, status);

                        try {
                            if(json != null)
                            {
                                // The cart-create response type is used here only to read succeed
                                // from the purchase reply.
                                cartcreateResponse cartInfoCreateResponse = new cartcreateResponse();
                                cartInfoCreateResponse.fromJson(json);

                                if(cartInfoCreateResponse.status.succeed == 1) {
                                    // The shared purchase count grows by number before listeners
                                    // run, so they already see the new total; a failed reply
                                    // leaves it unchanged.
                                    CartInfoSingleton.getInstance().addPurchaseListGoodsNumber( number );
                                    OnMessageResponse(url, json, status);
                                }
                            }
                        }catch (JSONException e1) {
                        }
                    }
                }).start();
    }
}
