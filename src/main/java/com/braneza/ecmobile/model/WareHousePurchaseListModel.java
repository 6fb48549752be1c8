/*
 * Manages the user's warehouse purchase list of goods, each with specs, and the follow-on requests
 * to select, edit, delete, confirm, submit and report payment for entries. Each method sends one
 * request with the logged-in uid to a /V2StoragePurchases endpoint. getPurchaseList is the only
 * method that keeps state: it refills goods_list and rebuilds the goods count in CartInfoSingleton
 * from every spec's goods_number. The other methods send recid or order_sn values given by the
 * caller and hand any non-null reply straight to OnMessageResponse. goods_list and the count
 * therefore stay as they are until getPurchaseList runs again.
 */
package com.braneza.ecmobile.model;

import android.content.Context;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.ecmobile.protocol.Common.SESSIONv2;
import com.braneza.ecmobile.protocol.WareHouse.PurchaseList.PurchaseListGoodsItem;
import com.braneza.ecmobile.protocol.WareHouse.PurchaseList.PurchaseListResponse;
import com.braneza.ecmobile.protocol.WareHouse.PurchaseList.PurchaseListSpecsItem;
import com.ralneza.volley.VolleyRequest;
import com.ralneza.volley.VolleyRequestListener;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WareHousePurchaseListModel extends BaseModel {

    /**
     * Goods from the last successful getPurchaseList reply. Only that method clears and refills
     * it; the editing requests leave it unchanged.
     */
    public ArrayList<PurchaseListGoodsItem> goods_list = new ArrayList<PurchaseListGoodsItem>();

    public WareHousePurchaseListModel(Context context) {
        super(context);
    }

    /**
     * bIsBackground true passes false to showLoading; false asks for the loading indicator.
     */
    public void getPurchaseList(boolean bIsBackground) {
        VolleyRequest volleyRequest = new VolleyRequest(mContext);
        Map<String, Object> param = createParam();
        SESSIONv2 session = SESSIONv2.getInstance(mContext);
        param.put("uid", session.getLogonUserId());
        volleyRequest.url("/V2StoragePurchases/PurchasesOrderWaresList")
                .param(param)
                .showLoading(!bIsBackground)
                .setRequestListener(new VolleyRequestListener() {
                    @Override
                    public void onReponse(String url, JSONObject json, AjaxStatus status) {
                        callback(url, json, status);

                        if (json != null) {
                            try {
                                // The count is reset before the status check, so a reply that
                                // parses but fails leaves it at 0 while goods_list keeps its
                                // earlier items.
                                CartInfoSingleton.getInstance().setPurchaseListGoodsNumber(0);
                                PurchaseListResponse purchaseListResponse = new PurchaseListResponse();
                                purchaseListResponse.fromJson(json);
                                if (purchaseListResponse.status.succeed == 1) {
                                    goods_list.clear();
                                    // The count is reset again after a successful status, so the
                                    // sums below start from 0 for this reply.
                                    CartInfoSingleton.getInstance().setPurchaseListGoodsNumber(0);
                                    if (purchaseListResponse.goodsList != null && purchaseListResponse.goodsList.size() > 0) {
                                        goods_list.addAll(purchaseListResponse.goodsList);
                                        // Each good contributes every one of its specs. A good
                                        // whose specs have goods_number 2 and 3 makes two calls to
                                        // addPurchaseListGoodsNumber, with 2 and then with 3.
                                        for (int i = 0; i < purchaseListResponse.goodsList.size(); i++) {
                                            PurchaseListGoodsItem purchaseListGoodsItem = purchaseListResponse.goodsList.get(i);
                                            for (int j = 0; j < purchaseListGoodsItem.specs.size(); j++) {
                                                PurchaseListSpecsItem purchaseListSpecsitem = purchaseListGoodsItem.specs.get(j);
                                                // Null entries in specs are skipped instead of being
                                                // counted.
                                                if (purchaseListSpecsitem != null)
                                                    CartInfoSingleton.getInstance().addPurchaseListGoodsNumber(purchaseListSpecsitem.goods_number);
                                            }
                                        }
                                    }
                                    // Notification comes after goods_list and the count are
                                    // rebuilt, so listeners read the new values.
                                    OnMessageResponse(url, json, status);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
    }

    /**
     * goods_ids is one string sent unchanged as recid. goods_list is not updated here, so deleted
     * goods stay in it until getPurchaseList runs.
     */
    public void deleteGoods(String goods_ids) {
        VolleyRequest volleyRequest = new VolleyRequest(mContext);
        Map<String, Object> param = createParam();
        SESSIONv2 session = SESSIONv2.getInstance(mContext);
        param.put("uid", session.getLogonUserId());
        param.put("recid", goods_ids);
        volleyRequest.url("/V2StoragePurchases/PurchasesOrderDeleteWares")
                .param(param)
                .showLoading(true)
                .setRequestListener(new VolleyRequestListener() {
                    @Override
                    public void onReponse(String url, JSONObject json, AjaxStatus status) {
                        callback(url, json, status);

                        if (json != null) {
                            try {
                                OnMessageResponse(url, json, status);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
    }

    /**
     * The int goods_id is sent as recid and new_quantity as number, both as decimal strings; 42
     * and 3 become "42" and "3".
     */
    public void updateGoods(int goods_id, int new_quantity) {
        VolleyRequest volleyRequest = new VolleyRequest(mContext);
        Map<String, Object> param = createParam();
        SESSIONv2 session = SESSIONv2.getInstance(mContext);
        param.put("uid", session.getLogonUserId());
        param.put("recid", String.valueOf(goods_id));
        param.put("number", String.valueOf(new_quantity));
        volleyRequest.url("/V2StoragePurchases/ModifyPurchasesOrderWaresNumber")
                .param(param)
                .showLoading(true)
                .setRequestListener(new VolleyRequestListener() {
                    @Override
                    public void onReponse(String url, JSONObject json, AjaxStatus status) {
                        callback(url, json, status);

                        if (json != null) {
                            try {
                                OnMessageResponse(url, json, status);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
    }

    /**
     * is_select becomes select "1" or "0". The goods_ids string goes out unchanged as recid.
     */
    public void setGoodsSelectedState(String goods_ids, boolean is_select) {
        VolleyRequest volleyRequest = new VolleyRequest(mContext);
        Map<String, Object> param = createParam();
        SESSIONv2 session = SESSIONv2.getInstance(mContext);
        param.put("uid", session.getLogonUserId());
        param.put("recid", goods_ids);
        if (is_select) {
            param.put("select", "1");
        } else {
            param.put("select", "0");
        }
        // showLoading is not called here, unlike most requests in this model.
        volleyRequest.url("/V2StoragePurchases/PurchasesOrderSelectWares")
                .param(param)
                .setRequestListener(new VolleyRequestListener() {
                    @Override
                    public void onReponse(String url, JSONObject json, AjaxStatus status) {
                        callback(url, json, status);

                        if (json != null) {
                            try {
                                OnMessageResponse(url, json, status);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
    }

    /**
     * Sends order_recid for confirmation and passes the reply on unparsed.
     */
    public void checkOrder(String order_recid, boolean ignore_gift_error) {
        VolleyRequest volleyRequest = new VolleyRequest(mContext);
        Map<String, Object> param = createParam();
        SESSIONv2 session = SESSIONv2.getInstance(mContext);
        param.put("uid", session.getLogonUserId());
        param.put("recid", order_recid);
        // The boolean becomes the string flag "1" or "0".
        if (ignore_gift_error) {
            param.put("ignore_gift_error", "1");
        } else {
            param.put("ignore_gift_error", "0");
        }
        volleyRequest.url("/V2StoragePurchases/PurchasesOrderConfirm")
                .param(param)
                .showLoading(true)
                .setRequestListener(new VolleyRequestListener() {
                    @Override
                    public void onReponse(String url, JSONObject json, AjaxStatus status) {
                        callback(url, json, status);

                        if (json != null) {
                            try {
                                OnMessageResponse(url, json, status);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
    }

    /**
     * Sends recid, balance and flags to the order submit endpoint.
     */
    public void flowDoneV3(String order_recid, float balance, int bonus, int integral, boolean ignore_gift_error) {
        VolleyRequest volleyRequest = new VolleyRequest(mContext);
        Map<String, Object> param = createParam();
        SESSIONv2 session = SESSIONv2.getInstance(mContext);
        param.put("uid", session.getLogonUserId());
        param.put("recid", order_recid);
        // balance uses the float's string form, so 12.5f gives "12.5".
        param.put("balance", String.valueOf(balance));
        // bonus_id is omitted when bonus is 0, so 0 means no bonus. Any other value, including a
        // negative one, is sent.
        if (bonus != 0) {
            param.put("bonus_id", String.valueOf(bonus));
        }
        // integral is sent only as a flag: 500 becomes "1", and 0 or a negative value becomes "0".
        // The amount itself is never sent.
        if (integral > 0) {
            param.put("integral", "1");
        } else {
            param.put("integral", "0");
        }

        // Same "1"/"0" encoding as in checkOrder.
        if (ignore_gift_error) {
            param.put("ignore_gift_error", "1");
        } else {
            param.put("ignore_gift_error", "0");
        }

        volleyRequest.url("/V2StoragePurchases/nPurchasesOrderSubmit")
                .param(param)
                .showLoading(true)
                .setRequestListener(new VolleyRequestListener() {
                    @Override
                    public void onReponse(String url, JSONObject json, AjaxStatus status) {
                        callback(url, json, status);

                        if (json != null) {
                            try {
                                OnMessageResponse(url, json, status);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
    }

    /**
     * Sends order_sn and pay_id to the app pay callback endpoint. showLoading is not called.
     */
    public void PayCallback(String order_sn, int pay_id) {
        VolleyRequest volleyRequest = new VolleyRequest(mContext);
        Map<String, Object> param = createParam();
        SESSIONv2 session = SESSIONv2.getInstance(mContext);
        param.put("uid", session.getLogonUserId());
        param.put("order_sn", order_sn);
        param.put("pay_id", String.valueOf(pay_id));
        volleyRequest.url("/V2StoragePurchases/AppPayCallback")
                .param(param)
                .setRequestListener(new VolleyRequestListener() {
                    @Override
                    public void onReponse(String url, JSONObject json, AjaxStatus status) {
                        // Unlike the other methods in these models, callback is never called, so
                        // OnMessageResponse is the only hook that sees a non-null reply and a null
                        // reply reaches neither.
                        if (json != null) {
                            try {
                                OnMessageResponse(url, json, status);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
    }

}
