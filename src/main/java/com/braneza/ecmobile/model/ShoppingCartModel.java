/*
 * Sends the shop's cart, checkout, coupon and order requests to the server, and keeps the latest
 * cart items and usable coupons for screens to read. Each request method builds a parameter map
 * from createParam plus the logged-on user id, points a new VolleyRequest at one endpoint and
 * starts it. Every reply goes first to the inherited callback and, when the JSON is non-null, on
 * through OnMessageResponse. Only cartList, GetBonusList and GetBonusListMore parse the reply
 * themselves, updating goods_list, bonus_list, paginated and page_count before they notify. The
 * cart count lives in CartInfoSingleton: cartList rebuilds it, and the shared instance from
 * getInstance reads it and adds to it.
 */
package com.braneza.ecmobile.model;

import android.content.Context;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.ecmobile.protocol.ApiInterfaceV2;
import com.braneza.ecmobile.protocol.Bonus.BONUS;
import com.braneza.ecmobile.protocol.Bonus.BonusListResponse;
import com.braneza.ecmobile.protocol.Common.PAGINATED;
import com.braneza.ecmobile.protocol.Common.SESSIONv2;
import com.braneza.ecmobile.protocol.ShopCartV2.ShopCartListItem;
import com.braneza.ecmobile.protocol.ShopCartV2.ShopCartResponse;
import com.ralneza.contant.MeishiApp;
import com.ralneza.volley.VolleyRequest;
import com.ralneza.volley.VolleyRequestListener;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingCartModel extends BaseModel
{

    /**
     * Holds every item of the last successful cart reply, in server order and of every type; only
     * cartList writes it, and it clears the list first.
     */
    public ArrayList<ShopCartListItem> goods_list = new ArrayList<ShopCartListItem>();
    /**
     * Usable coupons gathered so far: GetBonusList resets it to the first page, and
     * GetBonusListMore appends later pages.
     */
    public ArrayList<BONUS> bonus_list = new ArrayList<BONUS>();

    /**
     * Paging block from the last successful coupon reply; null until the first such reply arrives.
     */
    public PAGINATED paginated;

    /**
     * Divisor that turns the number of coupons held into the next page number; it starts at 6 and
     * GetBonusList overwrites it with the count field of each successful first-page reply.
     */
    public int page_count = 6;


    public ShoppingCartModel(Context context)
    {
        super(context);
    }

    // 查询购物车列表
    public void cartList(boolean bRefresh)
    {
        // Each call builds a fresh request, so overlapping calls run independently and goods_list
        // ends up holding the content of the last successful reply to arrive.
        VolleyRequest volleyRequest = new VolleyRequest(mContext);
        Map<String, Object> param = createParam();
        // The logged-on user id is added on top of whatever createParam supplies; every request
        // method in this class does the same.
        param.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        volleyRequest
                .url("/V3ShoppingCart/ShoppingCartWaresList")
                .param(param)
                .showLoading((!bRefresh))
                .setRequestListener(new VolleyRequestListener() {
                    @Override
                    public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                        // The inherited handler sees every reply, a null one included, before any
                        // parsing here.
                        callback(url, jo, status);//调用父类处理status
                        if (jo != null) {
                            try {
                                // fromJson can throw JSONException, which the catch below takes,
                                // so a malformed reply leaves goods_list and the count untouched.
                                ShopCartResponse response = new ShopCartResponse();
                                response.fromJson(jo);
                                if (response.status.succeed == 1) {
                                    // The list and the count are replaced only on success. A
                                    // failed reply keeps the previous goods_list and count.
                                    goods_list.clear();

                                    // The count is rebuilt from zero so that it matches this reply
                                    // rather than adding to an older total.
                                    CartInfoSingleton.getInstance().setCartGoodsNumber(0);

                                    if (response.list != null && response.list.size() > 0) {
                                        goods_list.addAll(response.list);
                                        for (int i = 0; i < response.list.size(); i++) {
                                            ShopCartListItem goods_list_Item = response.list.get(i);
                                            // Only items of type 1 add to the count, while
                                            // goods_list keeps every type; with items of type 1 ×
                                            // 3, type 2 × 5 and type 1 × 1, the count ends at 4
                                            // and goods_list holds three entries.
                                            if (goods_list_Item.type == 1)
                                                CartInfoSingleton.getInstance().addGoodsNumber(goods_list_Item.goods_number);
                                        }
                                    }

                                    // Listeners are notified only after both goods_list and the
                                    // count are updated, so they read the new state.
                                    OnMessageResponse(url, jo, status);
                                }
                            }
                            catch (JSONException e) {
                                // A parse failure is only printed; no listener hears of it.
                                e.printStackTrace();
                            }
                        }
                    }

                })
                .start();
    }

    // 删除购物车中的物品
    public void deleteGoods(String rec_ids)
    {
        VolleyRequest volleyRequest = new VolleyRequest(mContext);
        Map<String, Object> param = createParam();
        param.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        // rec_ids goes out under recid as a single string, in whatever form the caller built it.
        param.put("recid", rec_ids);
        volleyRequest
                .url("/V2Cart/DelCartWares")
                .param(param)
                .showLoading(true)
                .setRequestListener(new VolleyRequestListener() {
                    @Override
                    public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                        callback(url, jo, status);//调用父类处理status
                        if (jo != null) {
                            try {
                                // The reply is passed on unparsed; goods_list and the cart count
                                // are not changed here and stay as they were until cartList runs
                                // again.
                                OnMessageResponse(url, jo, status);
                            }
                            catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                })
                .start();
    }

    // 更新购物车中商品数量
    public void updateGoods(int recid, int new_number)
    {
        VolleyRequest volleyRequest = new VolleyRequest(mContext);
        Map<String, Object> param = createParam();
        param.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        // Numbers are sent as decimal strings, e.g. recid 42 and new_number 3 become "42" and "3".
        param.put("recid", String.valueOf(recid));
        param.put("goods_number", String.valueOf(new_number));
        // No showLoading call is made here, so the request's own default applies.
        volleyRequest
                .url("/V2Cart/ModifyCartWaresNumber")
                .param(param)
                .setRequestListener(new VolleyRequestListener() {
                    @Override
                    public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                        callback(url, jo, status);//调用父类处理status
                        if (jo != null) {
                            try {
                                // As with the delete, the new quantity is not written into
                                // goods_list or the cart count.
                                OnMessageResponse(url, jo, status);
                            }
                            catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                })
                .start();
    }

    // 更新用户仓库中商品数量
    public void updateWareHouseGoods(int recid, int new_number)
    {
        VolleyRequest volleyRequest = new VolleyRequest(mContext);
        Map<String, Object> param = createParam();
        param.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        param.put("recid", String.valueOf(recid));
        // The storage endpoint takes the quantity under number, where updateGoods uses
        // goods_number.
        param.put("number", String.valueOf(new_number));
        volleyRequest
                .url("/V3ShoppingCart/ModifyUserStorageWaresNumber")
                .param(param)
                .setRequestListener(new VolleyRequestListener() {
                    @Override
                    public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                        callback(url, jo, status);//调用父类处理status
                        if (jo != null) {
                            try {
                                OnMessageResponse(url, jo, status);
                            }
                            catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                })
                .start();
    }

    // 设置购物车条目的状态
    public void setGoodsSelectedState(String goods_ids, boolean is_select)
    {
        VolleyRequest volleyRequest = new VolleyRequest(mContext);
        Map<String, Object> param = createParam();
        param.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        // goods_ids is sent under the recid key, the same key that deleteGoods and checkOrder use.
        param.put("recid", goods_ids);

        // The boolean goes out as "1" for selected and "0" otherwise.
        if (is_select)
            param.put("select", "1");
        else
            param.put("select", "0");

        volleyRequest
                .url("/V2Cart/SetCartSelectWares")
                .param(param)
                .setRequestListener(new VolleyRequestListener() {
                    @Override
                    public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                        callback(url, jo, status);//调用父类处理status
                        if (jo != null) {
                            try {
                                OnMessageResponse(url, jo, status);
                            }
                            catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                })
                .start();
    }

    // 确认订单
    public void checkOrder(String selected_ids, int selected_address_id)
    {

        // Sends the chosen records to the confirm endpoint; the reply is passed on unparsed, and
        // no state in this model changes.
        VolleyRequest volleyRequest = new VolleyRequest(mContext);
        Map<String, Object> param = createParam();
        param.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        param.put("recid", selected_ids);
        // -1 means no address was chosen and leaves address_id out of the request.
        if (selected_address_id != -1)
            param.put("address_id", String.valueOf(selected_address_id));
        volleyRequest
                .url("/V3Order/ConfirmOrder")
                .param(param)
                .showLoading(true)
                .setRequestListener(new VolleyRequestListener() {
                    @Override
                    public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                        callback(url, jo, status);//调用父类处理status
                        if (jo != null) {
                            try {
                                OnMessageResponse(url, jo, status);
                            }
                            catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                })
                .start();
    }

    // 提交订单V2
    public void flowDone(int address_id, String rec_id, String express, int pay_id, int bonus_id, int integral, float balance, String remark, boolean IngoreGiftError)
    {
        // Builds the V2 submission: uid, address_id, recid, pay_id, integral, balance and
        // ignore_gift_error are always sent, while express, bonus_id and remark are sent only as
        // the checks below allow.
        VolleyRequest volleyRequest = new VolleyRequest(mContext);
        Map<String, Object> param = createParam();
        param.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        param.put("address_id", String.valueOf(address_id));
        param.put("recid", rec_id);
        // express must not be null; an empty string leaves the key out.
        if (express.length() > 0) {
            param.put("express", express);
        }
        param.put("pay_id", String.valueOf(pay_id));
        // A bonus_id of 0 means no coupon, and nothing is sent for it.
        if (bonus_id != 0) {
            param.put("bonus_id", String.valueOf(bonus_id));
        }
        // Only a flag is sent, not the amount: any positive integral gives "1", while 0 or a
        // negative value gives "0".
        if (integral > 0) {
            param.put("integral", "1");
        }
        else {
            param.put("integral", "0");
        }
        // The balance goes out as Java float text, e.g. 12.5f as "12.5" and 0f as "0.0".
        param.put("balance", String.valueOf(balance));

        // A remark made only of spaces is left out, but a remark that is kept is sent untrimmed.
        if (remark != null && remark.trim().length() > 0) {
            param.put("remark", remark);
        }
        // The boolean is sent as "1" or "0"; what it changes is decided by the server.
        if (IngoreGiftError)
            param.put("ignore_gift_error", "1");
        else
            param.put("ignore_gift_error", "0");

        volleyRequest
                .url("/V2Order/SubmitOrder")
                .param(param)
                .showLoading(true)
                .setRequestListener(new VolleyRequestListener() {
                    @Override
                    public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                        callback(url, jo, status);//调用父类处理status
                        if (jo != null) {
                            try {
                                OnMessageResponse(url, jo, status);
                            }
                            catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                })
                .start();
    }

    // 提交订单V3
    public void flowDoneV3(int address_id, String rec_id, String express, float balance, String remark)
    {
        // Unlike flowDone, this sends no pay_id, bonus_id or integral, and lets address_id be left
        // out by passing -1.
        VolleyRequest volleyRequest = new VolleyRequest(mContext);
        Map<String, Object> param = createParam();
        param.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        if (address_id != -1)
            param.put("address_id", String.valueOf(address_id));
        param.put("recid", rec_id);
        // As in flowDone, express must be non-null, and an empty string omits it.
        if (express.length() > 0) {
            param.put("express", express);
        }
        param.put("balance", String.valueOf(balance));

        if (remark != null && remark.trim().length() > 0) {
            param.put("remark", remark);
        }
        volleyRequest
                .url("/V3Order/SubmitOrder")
                .param(param)
                .showLoading(true)
                .setRequestListener(new VolleyRequestListener() {
                    @Override
                    public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                        callback(url, jo, status);//调用父类处理status
                        if (jo != null) {
                            try {
                                OnMessageResponse(url, jo, status);
                            }
                            catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                })
                .start();
    }

    // 确认预售订单
    public void checkPresellOrder(String selected_id, int selected_specs_id)
    {

        // Presale orders name one goods id and its spec config instead of cart records, so no
        // recid is sent.
        VolleyRequest volleyRequest = new VolleyRequest(mContext);
        Map<String, Object> param = createParam();
        param.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        param.put("goods_id", selected_id);
        param.put("specs_config_id", String.valueOf(selected_specs_id));

        volleyRequest
                .url("/V3Order/ConfirmPresellOrder")
                .param(param)
                .showLoading(true)
                .setRequestListener(new VolleyRequestListener() {
                    @Override
                    public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                        callback(url, jo, status);//调用父类处理status
                        if (jo != null) {
                            try {
                                OnMessageResponse(url, jo, status);
                            }
                            catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                })
                .start();
    }

    // 提交预售订单
    public void flowDoneV3Presell(String goods_id, int specs_config_id, float balance, String remark)
    {

        VolleyRequest volleyRequest = new VolleyRequest(mContext);
        Map<String, Object> param = createParam();
        param.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        param.put("goods_id", goods_id);
        param.put("specs_config_id", String.valueOf(specs_config_id));
        // balance is formatted as float text, the same way as in flowDone.
        param.put("balance", String.valueOf(balance));

        if (remark != null && remark.trim().length() > 0) {
            param.put("remark", remark);
        }
        volleyRequest
                .url("/V3Order/SubmitPresellOrder")
                .param(param)
                .showLoading(true)
                .setRequestListener(new VolleyRequestListener() {
                    @Override
                    public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                        callback(url, jo, status);//调用父类处理status
                        if (jo != null) {
                            try {
                                OnMessageResponse(url, jo, status);
                            }
                            catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                })
                .start();
    }

    // 获取用户当前可以使用的优惠券
    public void GetBonusList(String rec_ids, boolean is_warehouse)
    {
        // Loads the first page of usable coupons; the reply replaces bonus_list and resets
        // page_count.
        VolleyRequest volleyRequest = new VolleyRequest(mContext);
        Map<String, Object> param = createParam();
        param.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        param.put("recid", rec_ids);
        // Always asks for page 0, the first page.
        param.put("page", String.valueOf(0));

        // Only the endpoint differs between storage checkout and cart checkout; the rest of the
        // chain is shared.
        if (is_warehouse)
            volleyRequest.url("/V2StoragePurchases/CanUseTicketList");
        else
            volleyRequest.url("/V2Order/CanUseTicketList");
        volleyRequest
                .param(param)
                .showLoading(true)
                .setRequestListener(new VolleyRequestListener() {
                    @Override
                    public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                        callback(url, jo, status);//调用父类处理status
                        if (jo != null) {
                            try {
                                BonusListResponse response = new BonusListResponse();
                                response.fromJson(jo);
                                // A failed reply keeps the coupons, as OnMessageResponse is not
                                // called.
                                if (response.status.succeed == 1) {
                                    PAGINATED paginated = response.paginated;
                                    // page_count takes the count field of this paging block, and
                                    // GetBonusListMore later divides by it.
                                    page_count = paginated.count;
                                    // The first page replaces whatever earlier calls gathered.
                                    bonus_list.clear();
                                    ShoppingCartModel.this.paginated = response.paginated;
                                    // A missing or empty bound list leaves bonus_list empty, and
                                    // listeners are still notified.
                                    if (response.bound != null && response.bound.size() > 0)
                                        bonus_list.addAll(response.bound);
                                    OnMessageResponse(url, jo, status);
                                }
                            }
                            catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                })
                .start();
    }

    // 获取用户当前可以使用的优惠券(分页)
    public void GetBonusListMore(String rec_ids, boolean is_warehouse)
    {
        VolleyRequest volleyRequest = new VolleyRequest(mContext);
        Map<String, Object> param = createParam();
        param.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        param.put("recid", rec_ids);
        // The next page index comes from the size of the list so far: with 12 coupons and
        // page_count 6 it asks for page 2, and with 13 it asks for page 3 (13/6 ≈ 2.17, rounded
        // up); this relies on GetBonusList having filled bonus_list and page_count first.
        int page = (int) Math.ceil(bonus_list.size() * 1.0 / page_count);
        param.put("page", String.valueOf(page));

        if (is_warehouse)
            volleyRequest.url("/V2StoragePurchases/CanUseTicketList");
        else
            volleyRequest.url("/V2Order/CanUseTicketList");
        volleyRequest
                .param(param)
                .setRequestListener(new VolleyRequestListener() {
                    @Override
                    public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                        callback(url, jo, status);//调用父类处理status
                        if (jo != null) {
                            try {
                                BonusListResponse response = new BonusListResponse();
                                response.fromJson(jo);
                                if (response.status.succeed == 1) {
                                    // paginated is replaced, but page_count keeps the value the
                                    // first-page call set.
                                    ShoppingCartModel.this.paginated = response.paginated;
                                    // New coupons are appended after those already held, with no
                                    // check for duplicates.
                                    if (response.bound != null && response.bound.size() > 0)
                                        bonus_list.addAll(response.bound);
                                    OnMessageResponse(url, jo, status);
                                }
                            }
                            catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                })
                .start();
    }
    // The older pages (the old tab bar, the old home lists) read the cart count through one shared
    // model; the count itself is kept by CartInfoSingleton.
    private static ShoppingCartModel instance;

    /**
     * Built on the first call with MeishiApp.getContext() and returned unchanged afterwards, so
     * every caller of getInstance shares one model and its lists.
     */
    public static ShoppingCartModel getInstance()
    {
        if (instance == null) {
            instance = new ShoppingCartModel(MeishiApp.getContext());
        }
        return instance;
    }

    public int getGoods_num()
    {
        // Reads CartInfoSingleton rather than a field of this model, so it shows the count as last
        // set by any model's cartList or addGoods.
        return CartInfoSingleton.getInstance().getCartGoodsNumber();
    }

    public void addGoods(int number)
    {
        // Changes the shared count without touching goods_list; a negative number lowers it.
        CartInfoSingleton.getInstance().addGoodsNumber(number);
    }

    // 优惠券列表（旧结算页，非仓库）
    public void GetBonusList(String rec_ids)
    {
        // Always uses the cart checkout endpoint, never the storage one.
        GetBonusList(rec_ids, false);
    }

    // 首页购物车数量（旧首页）
    public void homeCartList()
    {
        // Unlike cartList, this calls a different endpoint, parses nothing and leaves goods_list
        // and the cart count as they are.
        VolleyRequest volleyRequest = new VolleyRequest(mContext);
        Map<String, Object> param = createParam();
        param.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        volleyRequest
                .url("/Cart/CartGoodsList")
                .param(param)
                .showLoading(false)
                .setRequestListener(new VolleyRequestListener() {
                    @Override
                    public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                        callback(url, jo, status);//调用父类处理status
                        if (jo != null) {
                            try {
                                OnMessageResponse(url, jo, status);
                            }
                            catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                })
                .start();
    }

    // 可用积分（旧结算页）
    public void integral(String integral)
    {
        VolleyRequest volleyRequest = new VolleyRequest(mContext);
        Map<String, Object> param = createParam();
        param.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        // The integral string is sent exactly as the caller passed it.
        param.put("integral", integral);
        volleyRequest
                .url("/Order/UserCanIntegral")
                .param(param)
                .showLoading(true)
                .setRequestListener(new VolleyRequestListener() {
                    @Override
                    public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                        callback(url, jo, status);//调用父类处理status
                        if (jo != null) {
                            try {
                                OnMessageResponse(url, jo, status);
                            }
                            catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                })
                .start();
    }

    // 订单是否需要上传身份证（旧支付）
    public void checkMustIdCard(String order_sn)
    {
        VolleyRequest volleyRequest = new VolleyRequest(mContext);
        Map<String, Object> param = createParam();
        param.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        param.put("order_sn", order_sn);
        // The endpoint comes from an ApiInterfaceV2 constant, and order_sn is sent as given with
        // no loading indicator.
        volleyRequest
                .url(ApiInterfaceV2.ORDER_FLOW_V2_CHECKMUSTIDCARD)
                .param(param)
                .showLoading(false)
                .setRequestListener(new VolleyRequestListener() {
                    @Override
                    public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                        callback(url, jo, status);//调用父类处理status
                        if (jo != null) {
                            try {
                                OnMessageResponse(url, jo, status);
                            }
                            catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                })
                .start();
    }
}
