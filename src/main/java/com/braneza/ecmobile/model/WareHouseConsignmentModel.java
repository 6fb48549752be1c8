/*
 * Wraps the consignment-sale requests for the logged-in user, each sending the user id plus its
 * own parameters to one endpoint. getConsignmentData loads page 0 of the user's consignment queue
 * for a status type into consignmentItemArrayList, replacing what was there, and
 * getConsignmentDataMore appends the next page, working out its number from how many items are
 * held and the stored paginated count. The other calls pass the raw reply on without reading it.
 * Listeners hear through OnMessageResponse: for the two list calls only when succeed is 1, for the
 * rest for any non-null reply.
 */
package com.braneza.ecmobile.model;

import android.content.Context;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.ecmobile.protocol.Common.PAGINATED;
import com.braneza.ecmobile.protocol.Common.SESSIONv2;
import com.braneza.ecmobile.protocol.WareHouse.Consignment.WareHouseConsignmentItem;
import com.braneza.ecmobile.protocol.WareHouse.Consignment.WareHouseConsignmentResponse;
import com.ralneza.volley.VolleyRequest;
import com.ralneza.volley.VolleyRequestListener;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WareHouseConsignmentModel extends BaseModel {

    //分页查询
    public PAGINATED paginated;
    //消息数组
    public ArrayList<WareHouseConsignmentItem> consignmentItemArrayList = new ArrayList<WareHouseConsignmentItem>();

    public WareHouseConsignmentModel( Context context )
    {
        super( context );
    }

    /**
     * Requests page 0 of queue entries for status_type with a loading indicator; on success the
     * list is emptied even when the reply carries no data or an empty list.
     */
    public void getConsignmentData(int status_type) {
        VolleyRequest volleyRequest = new VolleyRequest(mContext);
        Map<String, Object> params = createParam();
        params.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        params.put("consign_queue_status_type", String.valueOf(status_type));
        params.put("page", "0");
        volleyRequest.url("/V2StorageConsignSell/UserConsignQueueList")
                .param(params)
                .showLoading(true)
                .setRequestListener(new VolleyRequestListener(){
                    @Override
                    public void onReponse(String url, JSONObject json, AjaxStatus status) {

                        callback(url, json, status);

                        try {
                            if(json != null)
                            {
                                WareHouseConsignmentResponse consignmentResponse = new WareHouseConsignmentResponse();
                                consignmentResponse.fromJson(json);

                                if(consignmentResponse.status.succeed == 1) {
                                    // Clearing before the data checks means a successful but empty
                                    // reply empties the list on screen.
                                    consignmentItemArrayList.clear();

                                    if(consignmentResponse.data != null) {
                                        paginated = consignmentResponse.data.paginated;    //分页存储
                                        if (consignmentResponse.data.list != null && consignmentResponse.data.list.size()>0) {

                                            // Status type 1 tags every item 1 and any other type,
                                            // for example 2, tags it 0; whatever t.status held
                                            // before is overwritten.
                                            for( int i = 0 ; i < consignmentResponse.data.list.size(); i++ ){
                                                WareHouseConsignmentItem t = consignmentResponse.data.list.get(i);
                                                //标记当前item的状态，传到详情中
                                                if(status_type == 1)
                                                { //当前为在售状态
                                                    t.status = 1;
                                                }
                                                else
                                                { //历史或其他状态
                                                    t.status = 0;
                                                }
                                            }

                                            consignmentItemArrayList.clear();
                                            consignmentItemArrayList.addAll( consignmentResponse.data.list );
                                        }
                                    }

                                    // Only successful replies reach listeners; a failed or
                                    // unparseable reply leaves the list as it was and notifies no
                                    // one.
                                    OnMessageResponse(url, json, status);
                                }
                            }
                        }catch (JSONException e1) {
                        }
                    }
                }).start();
    }

    /**
     * Requests the page after those already held, without a loading indicator, and appends its
     * items; nothing is cleared.
     */
    public void getConsignmentDataMore(int status_type) {
        VolleyRequest volleyRequest = new VolleyRequest(mContext);
        Map<String, Object> params = createParam();
        params.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        params.put("consign_queue_status_type", String.valueOf(status_type));

        // Pages count from 0, so 20 held items with a paginated.count of 10 give ceil(2.0) = 2,
        // and 25 items give ceil(2.5) = 3. With a count of 0 the double division yields infinity
        // or NaN, which the int cast turns into Integer.MAX_VALUE or 0.
        int next_page = (int)Math.ceil( consignmentItemArrayList.size() * 1.0 / paginated.count );
        params.put("page", String.valueOf(next_page));
        volleyRequest.url("/V2StorageConsignSell/UserConsignQueueList")
                .param(params)
                .setRequestListener(new VolleyRequestListener(){
                    @Override
                    public void onReponse(String url, JSONObject json, AjaxStatus status) {
                        callback(url, json, status);

                        try {
                            if(json != null) {
                                WareHouseConsignmentResponse consignmentResponse = new WareHouseConsignmentResponse();
                                consignmentResponse.fromJson(json);

                                if(consignmentResponse.status.succeed == 1) {
                                    if(consignmentResponse.data != null) {
                                        // Paging info is refreshed on each successful reply, so
                                        // the next call divides by the newest count.
                                        paginated = consignmentResponse.data.paginated;    //分页存储

                                        if (consignmentResponse.data.list != null && consignmentResponse.data.list.size()>0) {

                                            for( int i = 0 ; i < consignmentResponse.data.list.size(); i++ ){
                                                WareHouseConsignmentItem t = consignmentResponse.data.list.get(i);
                                                //标记当前item的状态，传到详情中
                                                if(status_type == 1)
                                                { //当前为在售状态
                                                    t.status = 1;
                                                }
                                                else
                                                { //历史或其他状态
                                                    t.status = 0;
                                                }
                                            }

                                            consignmentItemArrayList.addAll( consignmentResponse.data.list );
                                        }
                                    }

                                    OnMessageResponse(url, json, status);
                                }
                            }
                        }catch (JSONException e1) {
                        }
                    }
                }).start();
    }

    /**
     * Fetches the consignment agreement text; the reply is neither parsed nor checked here, so
     * listeners get the raw JSON whatever its succeed value.
     */
    public void getConsignmentAgreement() {
        VolleyRequest volleyRequest = new VolleyRequest(mContext);
        Map<String, Object> params = createParam();
        params.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        volleyRequest.url("/V2StorageConsignSell/ConsignSellAgreementContent")
                .param(params)
                .showLoading(true)
                .setRequestListener(new VolleyRequestListener(){
                    @Override
                    public void onReponse(String url, JSONObject json, AjaxStatus status) {

                        callback(url, json, status);

                        // The catch is required because OnMessageResponse can throw JSONException;
                        // such a failure is dropped without any notice.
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
     * Records the user's agreement to the consignment terms on the server; no local state changes
     * here.
     */
    public void AgreeConsignmentAgreement() {
        VolleyRequest volleyRequest = new VolleyRequest(mContext);
        Map<String, Object> params = createParam();
        params.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        volleyRequest.url("/V2StorageConsignSell/AgreeConsignSellAgreement")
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
     * Queues number units of a goods item and spec for consignment; specs_id goes out as
     * specs_config_id and both numbers are sent as strings.
     */
    public void AddToConsignment(String goods_id, int specs_id, int number) {
        VolleyRequest volleyRequest = new VolleyRequest(mContext);
        Map<String, Object> params = createParam();
        params.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        params.put("goods_id", goods_id);
        params.put("specs_config_id", String.valueOf(specs_id));
        params.put("goods_number", String.valueOf(number));
        volleyRequest.url("/V2StorageConsignSell/AddConsignSellToQueue")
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
     * Takes number units back out of the queue entry given by consignment_id, sent as
     * consign_queue_sn; unlike the sibling calls, a JSONException here is printed.
     */
    public void getoutGoodsFromConsignment(String consignment_id, int number) {
        VolleyRequest volleyRequest = new VolleyRequest(mContext);
        Map<String, Object> params = createParam();
        params.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        params.put("consign_queue_sn", consignment_id);
        params.put("goods_number", String.valueOf(number));
        volleyRequest.url("/V2StorageConsignSell/UserOutConsignSellQueueWares")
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
                            e1.printStackTrace();
                        }
                    }
                }).start();
    }

    /**
     * Asks for the consignment number count of a goods item and spec without a loading indicator;
     * the raw reply goes to listeners unchecked.
     */
    public void getConsignmentNunmberCount( String goods_id, int specs_id ) {
        VolleyRequest volleyRequest = new VolleyRequest(mContext);
        Map<String, Object> params = createParam();
        params.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        params.put("goods_id", goods_id);
        params.put("specs_config_id", String.valueOf(specs_id));
        volleyRequest.url("/V2StorageConsignSell/ConsignSellWaresNumberCount")
                .param(params)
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
}
