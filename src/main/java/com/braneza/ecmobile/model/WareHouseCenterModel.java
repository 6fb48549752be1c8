/*
 * Fetches and caches warehouse-center data for the logged-in user, and submits account, password,
 * SMS-code and withdrawal actions, all through one request pattern. Each public method builds a
 * parameter map from createParam, adds the uid read from SESSIONv2, points a VolleyRequest at one
 * server path and starts it. Its listener always hands the reply to callback first, and passes it
 * to OnMessageResponse only when the JSON body is non-null. Three list families keep results in
 * public ArrayLists: a first-page call asks for page 0 and replaces its list, and the matching
 * More call derives the next page from the list size and appends. All three share the single
 * paginated field, so a More call depends on some list reply having arrived first; a JSONException
 * is caught inside the listener and goes no further.
 */
package com.braneza.ecmobile.model;

import android.content.Context;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.WareHouseModel;
import com.braneza.ecmobile.protocol.Common.PAGINATED;
import com.braneza.ecmobile.protocol.Common.SESSIONv2;
import com.braneza.ecmobile.protocol.WareHouse.Balance.WareHouseCenterBalanceProfitsListResponse;
import com.braneza.ecmobile.protocol.WareHouse.Balance.WareHouseGoodsProfitItem;
import com.braneza.ecmobile.protocol.WareHouse.Balance.WareHouseGoodsProfitListResponse;
import com.braneza.ecmobile.protocol.WareHouse.MyGoods.WareHouseCenterMyGoodsItem;
import com.braneza.ecmobile.protocol.WareHouse.MyGoods.WareHouseCenterMyGoodsResponse;
import com.braneza.ecmobile.protocol.WareHouse.MyGoods.WareHouseProfitItem;
import com.ralneza.volley.VolleyRequest;
import com.ralneza.volley.VolleyRequestListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds on the inherited mContext, createParam, callback, OnMessageResponse and CheckLoginStatus,
 * which every request below uses in the same order: build the parameters, send, then callback,
 * then OnMessageResponse.
 */
public class WareHouseCenterModel extends WareHouseModel {

    /**
     * Holds the pagination block from the latest reply of any of the three list endpoints. It is
     * written before the succeed check, so a failed reply replaces it too. The More methods divide
     * by its count, so it must be non-null before any of them runs.
     */
    public PAGINATED paginated;
    /**
     * Rows for my goods: getCenterMyGoodsList replaces them, getCenterMyGoodsListMore appends to
     * them, and their count decides which page the More call asks for next.
     */
    public ArrayList<WareHouseCenterMyGoodsItem> WareHouseCenterMyGoodsList = new ArrayList<WareHouseCenterMyGoodsItem>();
    /**
     * Rows for goods profits, filled the same way by getCenterGoodsProfitList and
     * getCenterGoodsProfitListMore; its size drives their page number.
     */
    public ArrayList<WareHouseGoodsProfitItem> WareHouseCenterGoodsProfitList = new ArrayList<WareHouseGoodsProfitItem>();
    /**
     * Rows for income records, filled by getCenterProfitsDetailList and extended by
     * getCenterProfitsDetailListMore; its size drives their page number.
     */
    public ArrayList<WareHouseProfitItem> WareHouseCenterProfitsList = new ArrayList<WareHouseProfitItem>();

    /**
     * Set from average_rate only by a successful first-page income reply; the More call leaves it
     * unchanged, and it stays null until such a reply arrives.
     */
    public String average_profits;

    /**
     * The context goes to the superclass, and every request here reads it back as mContext, both
     * for the VolleyRequest and for the SESSIONv2 lookup.
     */
    public WareHouseCenterModel(Context context) {
        super(context);
    }

    //获取我的余额信息
    public void getCenterBalanceData() {

        VolleyRequest request = new VolleyRequest(this.mContext);
        Map<String, Object> param = this.createParam();
        // The uid is read from the session singleton on every call rather than kept in a field, so
        // each request carries whoever is logged on at that moment.
        String uid = SESSIONv2.getInstance(mContext).getLogonUserId();
        param.put("uid", uid);
        // Only uid is sent. The balance reply is not parsed into fields here; whoever handles
        // OnMessageResponse reads it from the raw JSON.
        request.url("/V2Storage/UserStorageMyBalance").param(param).showLoading(true)
                .setRequestListener(new VolleyRequestListener() {
                    @Override
                    public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                        // callback runs for every reply, including one with a null body, before
                        // any parsing. OnMessageResponse is reached only when jo is non-null.
                        WareHouseCenterModel.this.callback(url, jo, status);
                        if (jo != null) {
                            try {
                                WareHouseCenterModel.this.OnMessageResponse(url, jo, status);
                            } catch (JSONException e) {
                            }
                        }
                    }
                }).start();
    }

    //获取我的共享商品列表
    public void getCenterMyGoodsList(String keywords) {

        VolleyRequest request = new VolleyRequest(mContext);
        Map<String, Object> param = createParam();
        String uid = SESSIONv2.getInstance(mContext).getLogonUserId();
        param.put("uid", uid);
        // Null and empty keywords both leave the keyword key out, so the request then carries no
        // filter at all.
        if (keywords != null && keywords.length() > 0) {
            param.put("keyword", keywords);
        }
        // Page 0 marks a fresh load. The More method works out later pages from the number of rows
        // already held.
        int page = 0;
        param.put("page", String.valueOf(page));
        request.url("/V2Storage/UserAllStorageWaresList").param(param).showLoading(true)
                .setRequestListener(new VolleyRequestListener() {
                    @Override
                    public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                        WareHouseCenterModel.this.callback(url, jo, status);
                        if (jo != null) {
                            try {
                                WareHouseCenterMyGoodsResponse response = new WareHouseCenterMyGoodsResponse();
                                response.fromJson(jo);
                                // Assigned before the status check, so paginated follows even a
                                // reply whose succeed is not 1.
                                paginated = response.data.paginated;
                                if (response.status.succeed == 1) {
                                    ArrayList<WareHouseCenterMyGoodsItem> myGoodsList = response.data.goods;
                                    // Cleared before the size check, so a successful reply with
                                    // null or no goods empties the list instead of leaving the
                                    // previous rows in place.
                                    WareHouseCenterMyGoodsList.clear();
                                    if (myGoodsList != null && myGoodsList.size() > 0) {
                                        WareHouseCenterMyGoodsList.clear();
                                        WareHouseCenterMyGoodsList.addAll(myGoodsList);
                                    }
                                    // Listeners hear of the reply only when succeed == 1. A failed
                                    // status still reaches callback but never OnMessageResponse.
                                    WareHouseCenterModel.this.OnMessageResponse(url, jo, status);
                                }
                            } catch (JSONException e) {
                            }
                        }
                    }
                }).start();
    }

    /**
     * Loads the next page of my goods and appends it. keywords is sent as given; nothing from the
     * earlier getCenterMyGoodsList call is remembered.
     */
    public void getCenterMyGoodsListMore(String keywords) {

        VolleyRequest request = new VolleyRequest(mContext);
        Map<String, Object> param = createParam();
        String uid = SESSIONv2.getInstance(mContext).getLogonUserId();
        param.put("uid", uid);

        if (keywords != null && keywords.length() > 0) {
            param.put("keyword", keywords);
        }

        // The next page is ceil(rows held / page size). With 20 rows and a count of 10 it asks for
        // page 2; with 25 rows, after a short last page, ceil(2.5) also gives 3. The count comes
        // from whichever list reply set paginated last, which need not be a my-goods reply.
        int page = (int) Math.ceil(WareHouseCenterMyGoodsList.size() * 1.0 / paginated.count);
        param.put("page", String.valueOf(page));
        // No showLoading here, unlike the first-page call, so paging happens without the loading
        // indicator.
        request.url("/V2Storage/UserAllStorageWaresList").param(param)
                .setRequestListener(new VolleyRequestListener() {
                    @Override
                    public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                        WareHouseCenterModel.this.callback(url, jo, status);
                        if (jo != null) {
                            try {
                                WareHouseCenterMyGoodsResponse response = new WareHouseCenterMyGoodsResponse();
                                response.fromJson(jo);
                                // Replaces paginated again, so the following More call uses this
                                // reply's count.
                                paginated = response.data.paginated;
                                if (response.status.succeed == 1) {
                                    ArrayList<WareHouseCenterMyGoodsItem> goodsList = response.data.goods;
                                    // Rows are appended with no duplicate check. An empty page
                                    // leaves the list as it was but still triggers
                                    // OnMessageResponse on success.
                                    if (goodsList != null && goodsList.size() > 0) {
                                        WareHouseCenterMyGoodsList.addAll(goodsList);
                                    }
                                    WareHouseCenterModel.this.OnMessageResponse(url, jo, status);
                                }
                            } catch (JSONException e) {
                            }
                        }
                    }
                }).start();
    }

    //获取我的商品详情
    public void getCenterMyGoodsDetail(String consign_queue_sn, String storage_user_wares_data_id) {

        VolleyRequest request = new VolleyRequest(mContext);
        Map<String, Object> param = createParam();
        String uid = SESSIONv2.getInstance(mContext).getLogonUserId();
        param.put("uid", uid);
        // Both ids must be non-null, because isEmpty is called on them directly. An empty id only
        // leaves its key out, so either id can be sent on its own.
        if (!consign_queue_sn.isEmpty()) {
            param.put("consign_queue_sn", consign_queue_sn);
        }
        if (!storage_user_wares_data_id.isEmpty()) {
            param.put("storage_user_wares_data_id", storage_user_wares_data_id);
        }
        // The detail reply is not parsed into a field. OnMessageResponse receives it whole.
        request.url("/V2Storage/UserStorageWaresInfo").param(param).showLoading(true)
                .setRequestListener(new VolleyRequestListener() {
                    @Override
                    public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                        WareHouseCenterModel.this.callback(url, jo, status);
                        if (jo != null) {
                            try {
                                WareHouseCenterModel.this.OnMessageResponse(url, jo, status);
                            } catch (JSONException e) {
                            }
                        }
                    }
                }).start();

    }

    //获取我的商品收益列表
    public void getCenterGoodsProfitList() {

        VolleyRequest request = new VolleyRequest(mContext);
        Map<String, Object> param = createParam();
        String uid = SESSIONv2.getInstance(mContext).getLogonUserId();
        param.put("uid", uid);

        // Always page 0. getCenterGoodsProfitListMore builds on the rows this call stores.
        int page = 0;
        param.put("page", String.valueOf(page));
        request.url("/V2Storage/StorageWaresRankList").param(param).showLoading(true)
                .setRequestListener(new VolleyRequestListener() {
                    @Override
                    public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                        WareHouseCenterModel.this.callback(url, jo, status);
                        if (jo != null) {
                            try {
                                WareHouseGoodsProfitListResponse response = new WareHouseGoodsProfitListResponse();
                                response.fromJson(jo);
                                paginated = response.data.paginated;
                                if (response.status.succeed == 1) {
                                    ArrayList<WareHouseGoodsProfitItem> goodsList = response.data.goods;
                                    // Emptied before the size check, so a successful reply without
                                    // goods clears the old ranking rows.
                                    WareHouseCenterGoodsProfitList.clear();
                                    if (goodsList != null && goodsList.size() > 0) {
                                        WareHouseCenterGoodsProfitList.clear();
                                        WareHouseCenterGoodsProfitList.addAll(goodsList);
                                    }
                                    WareHouseCenterModel.this.OnMessageResponse(url, jo, status);
                                }
                            } catch (JSONException e) {
                            }
                        }
                    }
                }).start();
    }

    //获取我的商品收益列表
    public void getCenterGoodsProfitListMore() {

        VolleyRequest request = new VolleyRequest(mContext);
        Map<String, Object> param = createParam();
        String uid = SESSIONv2.getInstance(mContext).getLogonUserId();
        param.put("uid", uid);

        // Same ceiling rule over the profit list. For example, 30 rows with a count of 15 asks for
        // page 2. This call reads the shared paginated, which another list's reply may have set.
        int page = (int) Math.ceil(WareHouseCenterGoodsProfitList.size() * 1.0 / paginated.count);
        param.put("page", String.valueOf(page));
        request.url("/V2Storage/StorageWaresRankList").param(param)
                .setRequestListener(new VolleyRequestListener() {
                    @Override
                    public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                        WareHouseCenterModel.this.callback(url, jo, status);
                        if (jo != null) {
                            try {
                                WareHouseGoodsProfitListResponse response = new WareHouseGoodsProfitListResponse();
                                response.fromJson(jo);
                                paginated = response.data.paginated;
                                if (response.status.succeed == 1) {
                                    ArrayList<WareHouseGoodsProfitItem> goodsList = response.data.goods;
                                    if (goodsList != null && goodsList.size() > 0) {
                                        // Appends the new page. A reply whose succeed is not 1
                                        // changes only paginated.
                                        WareHouseCenterGoodsProfitList.addAll(goodsList);
                                    }
                                    WareHouseCenterModel.this.OnMessageResponse(url, jo, status);
                                }
                            } catch (JSONException e) {
                            }
                        }
                    }
                }).start();
    }

    //获取我的收益列表
    public void getCenterProfitsDetailList(int profits_type) {

        VolleyRequest request = new VolleyRequest(mContext);
        Map<String, Object> param = createParam();
        String uid = SESSIONv2.getInstance(mContext).getLogonUserId();
        param.put("uid", uid);
        // profits_type is sent as its decimal string under type. The More call takes its own
        // profits_type, since nothing here keeps the one used for page 0.
        param.put("type", String.valueOf(profits_type));
        int page = 0;
        param.put("page", String.valueOf(page));
        request.url("/V2Storage/UserIncomeList").param(param).showLoading(true)
                .setRequestListener(new VolleyRequestListener() {
                    @Override
                    public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                        WareHouseCenterModel.this.callback(url, jo, status);
                        if (jo != null) {
                            try {
                                WareHouseCenterBalanceProfitsListResponse response = new WareHouseCenterBalanceProfitsListResponse();

                                response.fromJson(jo);
                                paginated = response.data.paginated;
                                if (response.status.succeed == 1) {
                                    // Copied only on success and only by this first-page call, so
                                    // average_profits reflects the latest page-0 income reply.
                                    average_profits = response.data.average_rate;
                                    ArrayList<WareHouseProfitItem> goodsList = response.data.profits_list;
                                    // Emptied before the size check, so a successful reply with no
                                    // records leaves an empty list.
                                    WareHouseCenterProfitsList.clear();
                                    if (goodsList != null && goodsList.size() > 0) {
                                        WareHouseCenterProfitsList.clear();
                                        WareHouseCenterProfitsList.addAll(goodsList);
                                    }
                                    WareHouseCenterModel.this.OnMessageResponse(url, jo, status);
                                }
                            } catch (JSONException e) {
                            }
                        }
                    }
                }).start();
    }

    //获取我的收益列表
    public void getCenterProfitsDetailListMore(int profits_type) {

        VolleyRequest request = new VolleyRequest(mContext);
        Map<String, Object> param = createParam();
        String uid = SESSIONv2.getInstance(mContext).getLogonUserId();
        param.put("uid", uid);
        param.put("type", String.valueOf(profits_type));
        // With 12 income rows and a count of 10, ceil(1.2) asks for page 2. paginated must already
        // have been set by an earlier list reply.
        int page = (int) Math.ceil(WareHouseCenterProfitsList.size() * 1.0 / paginated.count);
        param.put("page", String.valueOf(page));
        request.url("/V2Storage/UserIncomeList").param(param)
                .setRequestListener(new VolleyRequestListener() {
                    @Override
                    public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                        WareHouseCenterModel.this.callback(url, jo, status);
                        if (jo != null) {
                            try {
                                WareHouseCenterBalanceProfitsListResponse response = new WareHouseCenterBalanceProfitsListResponse();
                                response.fromJson(jo);
                                paginated = response.data.paginated;
                                if (response.status.succeed == 1) {
                                    // Only the records are appended. average_profits keeps the
                                    // value from the first page.
                                    ArrayList<WareHouseProfitItem> goodsList = response.data.profits_list;
                                    if (goodsList != null && goodsList.size() > 0) {
                                        WareHouseCenterProfitsList.addAll(goodsList);
                                    }
                                    WareHouseCenterModel.this.OnMessageResponse(url, jo, status);
                                }
                            } catch (JSONException e) {
                            }
                        }
                    }
                }).start();
    }

    //检测申请开通条件
    public void CheckApplyCondition(String inviteCode) {
        // When CheckLoginStatus returns false the method returns before building a request, so
        // neither callback nor OnMessageResponse runs.
        if (!CheckLoginStatus()) {
            return;
        }
        VolleyRequest request = new VolleyRequest(mContext);
        Map<String, Object> param = createParam();
        String uid = SESSIONv2.getInstance(mContext).getLogonUserId();
        param.put("uid", uid);
        // inviteCode must be non-null because length() is called on it. An empty code sends the
        // plain condition check without invite_code.
        if (inviteCode.length() > 0) {
            param.put("invite_code", inviteCode);
        }
        // The loading indicator appears only for the check without a code. A request that carries
        // a code runs without it.
        request.url("/V2Storage/CheckApplyCondition").param(param).showLoading(inviteCode.length() == 0)
                .setRequestListener(new VolleyRequestListener() {
                    @Override
                    public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                        WareHouseCenterModel.this.callback(url, jo, status);
                        if (jo != null) {
                            try {
                                WareHouseCenterModel.this.OnMessageResponse(url, jo, status);
                            } catch (JSONException e) {
                                // This handler prints the stack trace. Most other handlers here
                                // drop the exception without output.
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();

    }

    //提交开通申请信息
    public void submitWareHouseUnlockInfo(String name, String idcardnumber, String frontFileImagePath, String reverseFileImagePath) {
        // The login gate matches the one in CheckApplyCondition: if it fails, nothing is sent and
        // no listener is told.
        if (!CheckLoginStatus()) {
            return;
        }
        VolleyRequest request = new VolleyRequest(mContext);
        Map<String, Object> param = createParam();
        String uid = SESSIONv2.getInstance(mContext).getLogonUserId();
        param.put("uid", uid);
        param.put("real_name", name);
        param.put("id_card", idcardnumber);
        // File objects go into the same map as the string fields. Both paths are wrapped exactly
        // as given, with no existence check here.
        param.put("cardfile_a", new File(frontFileImagePath));
        param.put("cardfile_b", new File(reverseFileImagePath));
        request.url("/V2Storage/SubmitApply").param(param).showLoading(true)
                .setRequestListener(new VolleyRequestListener() {
                    @Override
                    public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                        WareHouseCenterModel.this.callback(url, jo, status);
                        if (jo != null) {
                            try {
                                WareHouseCenterModel.this.OnMessageResponse(url, jo, status);
                            } catch (JSONException e) {
                            }
                        }
                    }
                }).start();
    }

    //创建安全中心密码
    public void SetSecurityPassword(String password) {
        if (!CheckLoginStatus()) {
            return;
        }
        VolleyRequest request = new VolleyRequest(mContext);
        Map<String, Object> param = createParam();
        String uid = SESSIONv2.getInstance(mContext).getLogonUserId();
        param.put("uid", uid);
        // The password is sent as given, under password, with no local format check.
        param.put("password", password);
        // No showLoading on this request, nor on the edit and verify password requests below.
        request.url("/V2User/CreateSafetyPassword").param(param)
                .setRequestListener(new VolleyRequestListener() {
                    @Override
                    public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                        WareHouseCenterModel.this.callback(url, jo, status);
                        if (jo != null) {
                            try {
                                WareHouseCenterModel.this.OnMessageResponse(url, jo, status);
                            } catch (JSONException e) {
                            }
                        }
                    }
                }).start();
    }

    //修改安全中心密码
    public void ModifySecurityPassword(String password) {
        if (!CheckLoginStatus()) {
            return;
        }
        VolleyRequest request = new VolleyRequest(mContext);
        Map<String, Object> param = createParam();
        String uid = SESSIONv2.getInstance(mContext).getLogonUserId();
        param.put("uid", uid);
        param.put("password", password);
        // The parameters are the same as for creation; only the endpoint path differs.
        request.url("/V2User/EditSafetyPassword").param(param)
                .setRequestListener(new VolleyRequestListener() {
                    @Override
                    public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                        WareHouseCenterModel.this.callback(url, jo, status);
                        if (jo != null) {
                            try {
                                WareHouseCenterModel.this.OnMessageResponse(url, jo, status);
                            } catch (JSONException e) {
                            }
                        }
                    }
                }).start();
    }

    //安全中心密码校验
    public void CheckSecurityPassword(String password) {
        if (!CheckLoginStatus()) {
            return;
        }
        VolleyRequest request = new VolleyRequest(mContext);
        Map<String, Object> param = createParam();
        String uid = SESSIONv2.getInstance(mContext).getLogonUserId();
        param.put("uid", uid);
        param.put("password", password);
        // Verification goes to its own endpoint. The verdict arrives only through the reply passed
        // to callback and OnMessageResponse.
        request.url("/V2User/VerifySafetyPassword").param(param)
                .setRequestListener(new VolleyRequestListener() {
                    @Override
                    public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                        WareHouseCenterModel.this.callback(url, jo, status);
                        if (jo != null) {
                            try {
                                WareHouseCenterModel.this.OnMessageResponse(url, jo, status);
                            } catch (JSONException e) {
                            }
                        }
                    }
                }).start();
    }

    //发送安全中心密码验证码
    public void SendModifySecurityCodeSmsCode() {
        if (!CheckLoginStatus()) {
            return;
        }
        VolleyRequest request = new VolleyRequest(mContext);
        Map<String, Object> param = createParam();
        String uid = SESSIONv2.getInstance(mContext).getLogonUserId();
        param.put("uid", uid);
        // Only uid is sent with the code request; the caller supplies nothing.
        request.url("/V2User/SendModifySafetyPasswordSmsCode").param(param).showLoading(true)
                .setRequestListener(new VolleyRequestListener() {
                    @Override
                    public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                        WareHouseCenterModel.this.callback(url, jo, status);
                        if (jo != null) {
                            try {
                                WareHouseCenterModel.this.OnMessageResponse(url, jo, status);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
    }

    //安全中心密码验证码校验
    public void CheckModifySecurityCodeSmsCode(String sms_code) {
        if (!CheckLoginStatus()) {
            return;
        }
        VolleyRequest request = new VolleyRequest(mContext);
        Map<String, Object> param = createParam();
        String uid = SESSIONv2.getInstance(mContext).getLogonUserId();
        param.put("uid", uid);
        // The code the user entered is sent under sms_code alongside uid. The reply is handed on
        // as-is.
        param.put("sms_code", sms_code);
        request.url("/V2User/VerifyModifySafetyPasswordSmsCode").param(param).showLoading(true)
                .setRequestListener(new VolleyRequestListener() {
                    @Override
                    public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                        WareHouseCenterModel.this.callback(url, jo, status);
                        if (jo != null) {
                            try {
                                WareHouseCenterModel.this.OnMessageResponse(url, jo, status);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }).start();
    }

    //发送安全账号验证码
    public void SendModifySecurityAccountSmsCode() {
        if (!CheckLoginStatus()) {
            return;
        }
        VolleyRequest request = new VolleyRequest(mContext);
        Map<String, Object> param = createParam();
        String uid = SESSIONv2.getInstance(mContext).getLogonUserId();
        param.put("uid", uid);
        // The account-code endpoints sit under V2Storage, while the password-code endpoints above
        // sit under V2User.
        request.url("/V2Storage/SendModifySafeAccountSmsCode").param(param).showLoading(true)
                .setRequestListener(new VolleyRequestListener() {
                    @Override
                    public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                        WareHouseCenterModel.this.callback(url, jo, status);
                        if (jo != null) {
                            try {
                                WareHouseCenterModel.this.OnMessageResponse(url, jo, status);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                }).start();
    }

    //安全账号验证码校验
    public void CheckModifySecurityAccountSmsCode(String sms_code) {
        if (!CheckLoginStatus()) {
            return;
        }
        VolleyRequest request = new VolleyRequest(mContext);
        Map<String, Object> param = createParam();
        String uid = SESSIONv2.getInstance(mContext).getLogonUserId();
        param.put("uid", uid);
        // Same sms_code key as the password code check, but a different endpoint.
        param.put("sms_code", sms_code);
        request.url("/V2Storage/VerifyModifySafeAccountSmsCode").param(param).showLoading(true)
                .setRequestListener(new VolleyRequestListener() {
                    @Override
                    public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                        WareHouseCenterModel.this.callback(url, jo, status);
                        if (jo != null) {
                            try {
                                WareHouseCenterModel.this.OnMessageResponse(url, jo, status);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
    }

    //用户身份校验
    public void CheckUserIDCardNumber(String name, String IDCardNumber) {
        if (!CheckLoginStatus()) {
            return;
        }
        VolleyRequest request = new VolleyRequest(mContext);
        Map<String, Object> param = createParam();
        String uid = SESSIONv2.getInstance(mContext).getLogonUserId();
        param.put("uid", uid);
        param.put("real_name", name);
        // Uses the same real_name and id_card keys as submitWareHouseUnlockInfo, but sends no
        // image files and goes to a V2User path.
        param.put("id_card", IDCardNumber);
        request.url("/V2User/IdcardVerifyUserIdentity").param(param).showLoading(true)
                .setRequestListener(new VolleyRequestListener() {
                    @Override
                    public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                        WareHouseCenterModel.this.callback(url, jo, status);
                        if (jo != null) {
                            try {
                                WareHouseCenterModel.this.OnMessageResponse(url, jo, status);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
    }

    //创建安全账号
    public void CreateSecurityAccount(String name, String alipayAccount) {
        // No CheckLoginStatus gate here, unlike the password and SMS methods. The uid is whatever
        // the session returns, even when no user is logged on.
        VolleyRequest request = new VolleyRequest(mContext);
        Map<String, Object> param = createParam();
        String uid = SESSIONv2.getInstance(mContext).getLogonUserId();
        param.put("uid", uid);
        // The first argument goes out under safe_account_name and the second under
        // safe_account_code.
        param.put("safe_account_name", name);
        param.put("safe_account_code", alipayAccount);
        request.url("/V2Storage/UserSafeAccountSet").param(param).showLoading(true)
                .setRequestListener(new VolleyRequestListener() {
                    @Override
                    public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                        WareHouseCenterModel.this.callback(url, jo, status);
                        if (jo != null) {
                            try {
                                WareHouseCenterModel.this.OnMessageResponse(url, jo, status);
                            } catch (JSONException e) {
                            }
                        }
                    }
                }).start();
    }

    //获取账号信息
    public void getSecurityAccountInfo() {
        VolleyRequest request = new VolleyRequest(mContext);
        Map<String, Object> param = createParam();
        String uid = SESSIONv2.getInstance(mContext).getLogonUserId();
        param.put("uid", uid);
        // Only uid is sent. The account details come back in the raw reply for OnMessageResponse
        // to read.
        request.url("/V2Storage/UserSafeAccountInfo").param(param).showLoading(true)
                .setRequestListener(new VolleyRequestListener() {
                    @Override
                    public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                        WareHouseCenterModel.this.callback(url, jo, status);
                        if (jo != null) {
                            try {
                                WareHouseCenterModel.this.OnMessageResponse(url, jo, status);
                            } catch (JSONException e) {
                            }
                        }
                    }
                }).start();

    }

    //提现
    public void CashoutSubmit(String balance) {
        // Like the account methods just above, this skips the login gate and builds the request at
        // once.
        VolleyRequest request = new VolleyRequest(mContext);
        Map<String, Object> param = createParam();
        String uid = SESSIONv2.getInstance(mContext).getLogonUserId();
        param.put("uid", uid);
        // balance is passed through as the caller's string, with no parsing or range check on the
        // amount here.
        param.put("balance", balance);
        request.url("/V2Storage/DoWithdrawal").param(param).showLoading(true)
                .setRequestListener(new VolleyRequestListener() {
                    @Override
                    public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                        // The outcome of the withdrawal reaches listeners only through this reply.
                        // A JSONException from OnMessageResponse is caught and dropped.
                        WareHouseCenterModel.this.callback(url, jo, status);
                        if (jo != null) {
                            try {
                                WareHouseCenterModel.this.OnMessageResponse(url, jo, status);
                            } catch (JSONException e) {
                            }
                        }
                    }
                }).start();
    }

}
