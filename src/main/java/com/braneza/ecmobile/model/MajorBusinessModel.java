/*
 * Wraps the main-business endpoints under "/V3MainWares": the index screen data, a searchable
 * goods list for choosing products, and actions to add, remove and renew goods and to swap the
 * daily item. Each call adds uid only when a session is logged in, so a logged-out user still
 * sends the request, without it. Only the goods list keeps state. The first-page call replaces
 * goods_List and sets paginated, and the more-call derives the next page from them and appends, so
 * it depends on an earlier successful first page, best with the same keyword. The other calls keep
 * nothing and pass the raw reply to listeners, and any JSONException is dropped without output.
 */
package com.braneza.ecmobile.model;

import android.content.Context;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.ecmobile.protocol.Common.PAGINATED;
import com.braneza.ecmobile.protocol.Common.SESSIONv2;
import com.braneza.ecmobile.protocol.MajorBusiness.MajorBusinessGoodsSelectGoods;
import com.braneza.ecmobile.protocol.MajorBusiness.MajorBusinessGoodsSelectListResponse;
import com.ralneza.volley.VolleyRequest;
import com.ralneza.volley.VolleyRequestListener;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MajorBusinessModel extends BaseModel {
    /**
     * Goods for the current keyword; replaced by a successful first page and appended to by
     * more-calls.
     */
    public ArrayList<MajorBusinessGoodsSelectGoods> goods_List=new ArrayList<>();
    /**
     * Page info from the latest successful list reply; count is the page size.
     */
    public PAGINATED paginated;
    public MajorBusinessModel(Context context) {
        super(context);
    }
    //主营业务初始化接口
    public void getMajorBusinessIndexData(){
        VolleyRequest request = new VolleyRequest(mContext);
        Map<String,Object> param= createParam();
        // Here uid is optional: without a login the request goes out with no uid.
        if (SESSIONv2.getInstance(mContext).isLogon()) {
            param.put("uid",SESSIONv2.getInstance(mContext).getLogonUserId());
        }
        // The reply is not parsed; listeners get the raw JSON.
        request.url("/V3MainWares/UserMainWaresIndex").param(param).showLoading(true).setRequestListener(new VolleyRequestListener() {
            @Override
            public void onReponse(String url, JSONObject json, AjaxStatus status) {
                callback(url, json, status);
                if (json != null) {
                    try {
                        OnMessageResponse(url, json, status);
                    } catch (JSONException e) {
                    }
                }
            }
        }).start();
    }
    //主营业务换品获取商品列表
    public void getMBGoodsSelectList(String keyWords){
        VolleyRequest request = new VolleyRequest(mContext);
        Map<String,Object> param= createParam();
        if (SESSIONv2.getInstance(mContext).isLogon()){
            param.put("uid",SESSIONv2.getInstance(mContext).getLogonUserId());
        }
        // A null or empty keyword adds no "keyword" parameter, so no filter is sent.
        if (keyWords!=null&&!keyWords.isEmpty()){
            param.put("keyword",keyWords);
        }
        // Pages are zero-based, so the first page is "0".
        param.put("page", String.valueOf(0));
        request.url("/V3MainWares/MainWaresSelectList").param(param).showLoading(true).setRequestListener(new VolleyRequestListener() {

            @Override
            public void onReponse(String url, JSONObject json, AjaxStatus status) {
                callback(url, json, status);
                if (json != null) {
                    try {
                        MajorBusinessGoodsSelectListResponse response=new MajorBusinessGoodsSelectListResponse();
                        response.fromJson(json);
                        if (response.status.succeed==1){
                            // A success with no data leaves goods_List and paginated untouched but
                            // still notifies listeners.
                            if (response.data!=null){
                                paginated=response.data.paginated;
                                ArrayList<MajorBusinessGoodsSelectGoods> list=response.data.goods_list;
                                // Cleared before the size check, so a successful empty result
                                // empties the list.
                                goods_List.clear();
                                if (list != null && list.size() > 0) {
                                    goods_List.clear();
                                    goods_List.addAll(list);
                                }
                            }
                            OnMessageResponse(url, json, status);
                        }
                    } catch (JSONException e) {
                    }
                }
            }
        }).start();
    }
    //主营业务换品获取商品列表More
    public void getMBGoodsSelectListMore(String keyWords){
        VolleyRequest request = new VolleyRequest(mContext);
        Map<String,Object> param= createParam();
        if (SESSIONv2.getInstance(mContext).isLogon()){
            param.put("uid",SESSIONv2.getInstance(mContext).getLogonUserId());
        }
        if (keyWords!=null&&!keyWords.isEmpty()){
            param.put("keyword",keyWords);
        }
        // Next zero-based page from the goods held: 40 goods at count 20 give ceil(2.0) = 2, and
        // 41 give 3. paginated has to come from a successful getMBGoodsSelectList.
        param.put("page", String.valueOf((int) Math.ceil(goods_List.size() * 1.0 / paginated.count)));
        // Unlike the first page, no loading indicator is requested here.
        request.url("/V3MainWares/MainWaresSelectList").param(param).setRequestListener(new VolleyRequestListener() {

            @Override
            public void onReponse(String url, JSONObject json, AjaxStatus status) {
                callback(url, json, status);
                if (json != null) {
                    try {
                        MajorBusinessGoodsSelectListResponse response=new MajorBusinessGoodsSelectListResponse();
                        response.fromJson(json);
                        if (response.status.succeed==1){
                            if (response.data!=null){
                                paginated=response.data.paginated;
                                ArrayList<MajorBusinessGoodsSelectGoods> list=response.data.goods_list;
                                // Appends without clearing; an empty page adds nothing, but
                                // listeners are still told.
                                if (list != null && list.size() > 0) {
                                    goods_List.addAll(list);
                                }
                            }
                            OnMessageResponse(url, json, status);
                        }
                    } catch (JSONException e) {
                    }
                }
            }
        }).start();
    }
    //主营业务添加商品
    public void AddGoods(String goods_id,String mb_cards){
        VolleyRequest request = new VolleyRequest(mContext);
        Map<String,Object> param= createParam();
        if (SESSIONv2.getInstance(mContext).isLogon()){
            param.put("uid",SESSIONv2.getInstance(mContext).getLogonUserId());
        }
        // goods_id is sent as it is, and mb_cards is sent under the key "main_card_code".
        param.put("goods_id",goods_id);
        param.put("main_card_code",mb_cards);
        // The reply is forwarded unparsed; goods_List is not updated by this call.
        request.url("/V3MainWares/CreateUserMainWares").param(param).showLoading(true).setRequestListener(new VolleyRequestListener() {
            @Override
            public void onReponse(String url, JSONObject json, AjaxStatus status) {
                callback(url, json, status);
                if (json != null) {
                    try {
                        OnMessageResponse(url, json, status);
                    } catch (JSONException e) {
                    }
                }
            }
        }).start();
    }
    //主营业务移除商品
    public void RemoveGoods(String mb_code){
        VolleyRequest request=new VolleyRequest(mContext);
        Map<String,Object> param=createParam();
        if (SESSIONv2.getInstance(mContext).isLogon()){
            param.put("uid",SESSIONv2.getInstance(mContext).getLogonUserId());
        }
        // The code is sent as "main_wares_code", the same key RenewalGoods uses.
        param.put("main_wares_code",mb_code);
        // Listeners have to read the reply to learn the outcome; nothing is removed from
        // goods_List here.
        request.url("/V3MainWares/DeleteExpiredMainWares").param(param).showLoading(true).setRequestListener(new VolleyRequestListener() {
            @Override
            public void onReponse(String url, JSONObject json, AjaxStatus status) {
                callback(url, json, status);
                if (json != null) {
                    try {
                        OnMessageResponse(url, json, status);
                    } catch (JSONException e) {
                    }
                }
            }
        }).start();
    }
    //主营业务商品续期
    public void RenewalGoods(String mb_code,String mb_card_code){
        VolleyRequest request=new VolleyRequest(mContext);
        Map<String,Object> param=createParam();
        if (SESSIONv2.getInstance(mContext).isLogon()){
            param.put("uid",SESSIONv2.getInstance(mContext).getLogonUserId());
        }
        param.put("main_wares_code",mb_code);
        // Sends both the main-wares code and a card code, using the same card key as AddGoods.
        param.put("main_card_code",mb_card_code);
        request.url("/V3MainWares/RenewalMainWares").param(param).showLoading(true).setRequestListener(new VolleyRequestListener() {
            @Override
            public void onReponse(String url, JSONObject json, AjaxStatus status) {
                callback(url, json, status);
                if (json != null) {
                    try {
                        OnMessageResponse(url, json, status);
                    } catch (JSONException e) {
                    }
                }
            }
        }).start();
    }
    //换掉每日一享
    public void changeMBDayGoods(String goods_id){
        VolleyRequest request=new VolleyRequest(mContext);
        Map<String,Object> param=createParam();
        if (SESSIONv2.getInstance(mContext).isLogon()){
            param.put("uid",SESSIONv2.getInstance(mContext).getLogonUserId());
        }
        param.put("goods_id",goods_id);
        // Only goods_id and the optional uid are sent; the reply goes straight to listeners.
        request.url("/V3MainWares/ReplaceWechatAdWares").param(param).showLoading(true).setRequestListener(new VolleyRequestListener() {
            @Override
            public void onReponse(String url, JSONObject json, AjaxStatus status) {
                callback(url, json, status);
                if (json != null) {
                    try {
                        OnMessageResponse(url, json, status);
                    } catch (JSONException e) {
                    }
                }
            }
        }).start();
    }


}
