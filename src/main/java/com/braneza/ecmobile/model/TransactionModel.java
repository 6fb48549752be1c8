/*
 * Loads the signed-in user's balance records from the server and keeps them in transaction_list as
 * one flat display list, where month headings (view_type 1, title_month as year*100+month) sit
 * between ordinary records (view_type 0). getTransactionList replaces the list with page "0", and
 * getTransactionListMore appends a later page. Both hand the records to
 * AddTransactionListData2AllList, which continues grouping from the last heading already in the
 * list. getTransactionListMore reads paginated, so it needs an earlier successful list response,
 * and every request sends uid from SESSIONv2.
 */
package com.braneza.ecmobile.model;

import android.content.Context;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.ecmobile.protocol.Common.PAGINATED;
import com.braneza.ecmobile.protocol.Common.SESSIONv2;
import com.braneza.ecmobile.protocol.WareHouse.Transaction.TransactionItem;
import com.braneza.ecmobile.protocol.WareHouse.Transaction.TransactionListResponse;
import com.ralneza.volley.VolleyRequest;
import com.ralneza.volley.VolleyRequestListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionModel extends BaseModel {

    public ArrayList<TransactionItem> transaction_list;

    /**
     * Paging info from the latest successful list response; it is null until then, and
     * getTransactionListMore divides by its count.
     */
    public PAGINATED paginated;

    public TransactionModel(Context context) {
        super(context);
        transaction_list = new ArrayList<TransactionItem>();
    }

    /**
     * Posts only uid on top of createParam's base values; the reply is not parsed here, so no
     * field of this model changes.
     */
    public void getTransactionFilter(){
        VolleyRequest request = new VolleyRequest(mContext);
        Map<String, Object> params = createParam();
        params.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());

        request.url("/V2User/UserBalanceFilter").param(params).showLoading(true).setRequestListener(new VolleyRequestListener() {
            @Override
            public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                // callback runs for every reply, even when jo is null, while OnMessageResponse
                // runs only for non-null JSON.
                TransactionModel.this.callback(url, jo, status);

                if(jo != null) {
                    try {
                        OnMessageResponse(url, jo, status);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    //根据分类和年月 来请求满足条件的数据
    public void getTransactionList(String filterCategory, int filterYear, int filterMonth){
        VolleyRequest request = new VolleyRequest(mContext);
        Map<String, Object> params = createParam();
        params.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        // An empty category means no category filter, so the key is left out; a null
        // filterCategory throws a NullPointerException here.
        if(!filterCategory.isEmpty()){//不是ALL
            params.put("assets_log_category", filterCategory);
        }
        // Year and month are sent together once either is positive, so a positive year with month
        // 0 still sends month "0".
        if(filterYear > 0 || filterMonth > 0){
            params.put("year", String.valueOf(filterYear));
            params.put("month", String.valueOf(filterMonth));
        }
        params.put("page", "0");

        request.url("/V2User/UserBalanceList").param(params).showLoading(true).setRequestListener(new VolleyRequestListener() {
            @Override
            public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                TransactionModel.this.callback(url, jo, status);

                if(jo != null) {
                    try {
                        TransactionListResponse response = new TransactionListResponse();
                        response.fromJson(jo);

                        // A failed first-page response keeps the list, as no listener is told.
                        if(response.status.succeed == 1){
                            paginated = response.data.paginated;

                            // Clearing first means AddTransactionListData2AllList finds no heading
                            // and starts a fresh one; the list is also left empty when the reply
                            // holds no records.
                            transaction_list.clear();
                            if(null != response.data && null != response.data.list && 0 < response.data.list.size()){
                                AddTransactionListData2AllList(response.data.list);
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

    public void getTransactionListMore(String filterCategory, int filterYear, int filterMonth) {
        VolleyRequest request = new VolleyRequest(mContext);
        Map<String, Object> params = createParam();
        params.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        if(!filterCategory.isEmpty()){//不是ALL
            params.put("assets_log_category", filterCategory);
        }
        if(filterYear > 0 || filterMonth > 0){
            params.put("year", String.valueOf(filterYear));
            params.put("month", String.valueOf(filterMonth));
        }
        int page = 0;
        // Only records count, since headings would inflate the size: 25 records with
        // paginated.count 10 gives ceil(2.5), page 3. A count of 0 makes the division Infinity or
        // NaN, which the int cast turns into Integer.MAX_VALUE or 0.
        page = (int)Math.ceil(getTransactionListSize(transaction_list) *1.0 / paginated.count);
        params.put("page", String.valueOf(page));

        request.url("/V2User/UserBalanceList").param(params).setRequestListener(new VolleyRequestListener() {
            @Override
            public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                TransactionModel.this.callback(url, jo, status);

                if(jo != null) {
                    try {
                        TransactionListResponse response = new TransactionListResponse();
                        response.fromJson(jo);
                        if (response.status.succeed == 1) {
                            paginated = response.data.paginated;
                            // Existing records stay and new ones follow them, so a page that
                            // continues the last shown month gets no repeated heading.
                            if(null != response.data && null != response.data.list && 0 < response.data.list.size()){
                                AddTransactionListData2AllList(response.data.list);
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

    // 只统计普通条目（view_type 0），不含月份标题
    private int getTransactionListSize(ArrayList<TransactionItem> list) {
        int size = 0;
        for (int i = 0; i < list.size(); i++) {
            TransactionItem item = list.get(i);

            if(item.view_type == 0){
                size++;
            }
        }
        return size;
    }

    /**
     * Asks for one record by assets_log_id; the reply goes to callback and OnMessageResponse, and
     * transaction_list is untouched.
     */
    public void getTransactionDetail(int transaction_id) {
        VolleyRequest request = new VolleyRequest(mContext);
        Map<String, Object> params = createParam();
        params.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        params.put("assets_log_id", String.valueOf(transaction_id));

        request.url("/V2User/UserBalanceDetails").param(params).showLoading(true).setRequestListener(new VolleyRequestListener() {
            @Override
            public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                TransactionModel.this.callback(url, jo, status);

                if(jo != null) {
                    try {
                        OnMessageResponse(url, jo, status);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Appends records, adding a heading before each record whose month differs from the one before
     * and clearing that record's hasDivider. Months come from timestamp in seconds, read by
     * Calendar in the default time zone: a record in March of year Y gives Y*100+3. Only the
     * previous month is compared, so a month that reappears after another gets a second heading.
     */
    public void AddTransactionListData2AllList(ArrayList<TransactionItem> list){
        if(null == list || list.isEmpty()){
            return;
        }

        int last_month = 0;
        // Scanning from the end finds the latest heading; last_month stays 0 when the list has
        // none, as after the clear in getTransactionList.
        for (int i = transaction_list.size() - 1; i >= 0 ; i--) {
            TransactionItem temp = transaction_list.get(i);
            if(temp.view_type == 1){
                last_month = temp.title_month;
                break;
            }
        }

        //重写第一个item 因为是第一个所以没分割线
        if(0 == last_month){
            // With no heading yet, the first record's month heading is added here, so the loop
            // below sees an equal month and adds no second one.
            TransactionItem item = list.get(0);

            Date date = new Date(item.timestamp*1000L); // *1000 is to convert seconds to milliseconds
            Calendar cal = Calendar.getInstance(); // creates calendar
            cal.setTime(date); // sets calendar time/date
            item.hasDivider = false;

            TransactionItem new_item = new TransactionItem();
            new_item.view_type = 1;
            new_item.title_month = cal.get(Calendar.YEAR)*100 + (cal.get(Calendar.MONTH)+1);
            transaction_list.add(new_item);
            last_month = new_item.title_month;
        }

        for (int i = 0; i < list.size(); i++) {
            TransactionItem item = list.get(i);

            Date date = new Date(item.timestamp*1000L); // *1000 is to convert seconds to milliseconds
            Calendar cal = Calendar.getInstance(); // creates calendar
            cal.setTime(date); // sets calendar time/date

            int yearMonth = cal.get(Calendar.YEAR)*100 + (cal.get(Calendar.MONTH)+1);
            if(yearMonth != last_month){
                TransactionItem new_item = new TransactionItem();
                new_item.view_type = 1;
                new_item.title_month = yearMonth;
                transaction_list.add(new_item);
                last_month = yearMonth;
                item.hasDivider = false;//newItem后面第一个Item 肯定没有分割线
            }

            // Every incoming record is forced to view_type 0, whatever the server sent, so
            // getTransactionListSize counts it.
            item.view_type = 0;
            transaction_list.add(item);
        }
    }
}
