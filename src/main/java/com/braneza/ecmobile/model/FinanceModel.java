/*
 * Loads the user's finance records for a time range and flattens them into finance_list, a list of
 * day header items (view type 0) each followed by its record items (view type 1), alongside the
 * range totals and paging data. getFinanceList fetches page 0 and rebuilds the list;
 * getFinanceListMore appends later pages and needs a successful first load for paginated.
 * AddFinanceListData2AllList does the flattening, using processTimeStamp to group records by local
 * calendar day so a page that continues the last day adds no second header. The other methods send
 * detail, save, delete and account requests and pass replies on unparsed.
 */
package com.braneza.ecmobile.model;

import android.content.Context;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.ecmobile.protocol.Common.PAGINATED;
import com.braneza.ecmobile.protocol.Common.SESSIONv2;
import com.braneza.ecmobile.protocol.Finance.FinanceListItem;
import com.braneza.ecmobile.protocol.Finance.FinanceListParentItem;
import com.braneza.ecmobile.protocol.Finance.FinanceListResponse;
import com.braneza.ecmobile.protocol.Finance.FinanceListSubItem;
import com.ralneza.volley.VolleyRequest;
import com.ralneza.volley.VolleyRequestListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FinanceModel extends BaseModel {
	
	/**
	 * Mixed list of day headers and record items in display order; getFinanceListSize counts only
	 * the headers in it.
	 */
	public ArrayList<FinanceListItem> finance_list = new ArrayList<FinanceListItem>();
	public PAGINATED paginated;

    /**
     * Totals for the whole queried range, taken from the first-page reply only; later pages leave
     * them unchanged.
     */
    public String totalIncome;//总收入
    public String totalConsume;//总消费
    public String totalSurplus;//总盈利

    public FinanceModel(Context context) {
		super(context);
	}
	
	/**
	 * startTime and endTime are sent as decimal strings; the page is always 0.
	 */
	public void getFinanceList(int startTime, int endTime){

        VolleyRequest volley = new VolleyRequest(mContext);

        Map<String, Object> args = createParam();
        args.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        args.put("begin_time", String.valueOf(startTime));
        args.put("end_time", String.valueOf(endTime));
        args.put("page", "0");

        volley.url("/V2User/UserFinanceList").param(args).showLoading(true).setRequestListener(new VolleyRequestListener() {
            @Override
            public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                FinanceModel.this.callback(url, jo, status);
                if(null != jo){
                    try {
                        FinanceListResponse response = new FinanceListResponse();
                        response.fromJson(jo);

                        // A failed reply keeps the list and totals, as no listener is told.
                        if(response.status.succeed == 1)
                        {
                            paginated = response.data.paginated;

                            totalIncome = response.data.finance_income_total;
                            totalConsume = response.data.finance_expend_total;
                            totalSurplus = response.data.finance_surplus_total;

                            // Clearing first leaves no header for AddFinanceListData2AllList to
                            // find, so it starts the list with a header for the first day
                            // returned.
                            finance_list.clear();
                            if(null != response && null != response.data && null != response.data.finance_list) {
                                if(response.data.finance_list.size() > 0) {
                                    AddFinanceListData2AllList(response.data.finance_list);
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
	 * Fetches the next page for the same range and appends it, without a loading indicator; the
	 * range is not kept on the model, so the caller must pass it again.
	 */
	public void getFinanceListMore(int startTime, int endTime){
		Map<String,Object> params = createParam();
		params.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
		params.put("begin_time", startTime+"");
		params.put("end_time", endTime+"");
        // The page index counts day headers, not records: with 3 headers in the list and
        // paginated.count 10, ceil(0.3) gives page 1; with 10 headers it also gives 1, and with 11
        // it gives 2.
        params.put("page", (int) Math.ceil(getFinanceListSize(finance_list) * 1.0 / paginated.count) + "");

        VolleyRequest volley = new VolleyRequest(mContext);

        volley.url("/V2User/UserFinanceList").param(params).setRequestListener(new VolleyRequestListener() {
            @Override
            public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                FinanceModel.this.callback(url, jo, status);
                if(null != jo){
                    try {
                        FinanceListResponse response = new FinanceListResponse();
                        response.fromJson(jo);

                        if(response.status.succeed == 1)
                        {
                            paginated = response.data.paginated;
                            if(null != response && null != response.data && null != response.data.finance_list) {
                                if(response.data.finance_list.size() > 0) {
                                    // Appending through the same method lets a page whose first
                                    // day equals the list's last header continue under that
                                    // header.
                                    AddFinanceListData2AllList(response.data.finance_list);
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
	 * Fetches one finance record's detail by id; the reply is passed on without parsing.
	 */
	public void getFinanceDetail(String financeId){
        VolleyRequest volley = new VolleyRequest(mContext);

        Map<String, Object> args = createParam();
        args.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        args.put("finance_id", financeId);

        volley.url("/V2User/UserFinanceDetail").param(args).showLoading(true).setRequestListener(new VolleyRequestListener() {
            @Override
            public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                FinanceModel.this.callback(url, jo, status);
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

    /**
     * Saves a finance record against an order; all values go as given, with strGoodsJson sent as
     * finance_order_wares.
     */
    public void saveFinanceRecord(String order_sn, String financeId, String finance_account, String finance_other_amount, String finance_discount, String remark, String strGoodsJson){
        VolleyRequest volley = new VolleyRequest(mContext);

        Map<String, Object> args = createParam();
        args.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        args.put("order_sn", order_sn);
        args.put("finance_id", financeId);
        args.put("finance_account", finance_account);
        args.put("finance_other_amount", finance_other_amount);
        args.put("finance_discount", finance_discount);
        args.put("remark", remark);
        args.put("finance_order_wares", strGoodsJson);

        volley.url("/V2Order/SaveUserFinanceData").param(args).showLoading(true).setRequestListener(new VolleyRequestListener() {
            @Override
            public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                FinanceModel.this.callback(url, jo, status);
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

    /**
     * Fetches the finance data held for one order number.
     */
    public void getFinanceRecordData(String order_sn){
        VolleyRequest volley = new VolleyRequest(mContext);

        Map<String, Object> args = createParam();
        args.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        args.put("order_sn", order_sn);

        volley.url("/V2User/FinanceEditView").param(args).showLoading(true).setRequestListener(new VolleyRequestListener() {
            @Override
            public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                FinanceModel.this.callback(url, jo, status);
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

    /**
     * Deletes one finance record by id; finance_list is left as it is.
     */
    public void deleteFinanceRecordData(String finance_id){
        VolleyRequest volley = new VolleyRequest(mContext);

        Map<String, Object> args = createParam();
        args.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        args.put("finance_id", finance_id);

        volley.url("/V2User/DelFinanceData").param(args).showLoading(true).setRequestListener(new VolleyRequestListener() {
            @Override
            public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                FinanceModel.this.callback(url, jo, status);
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

    /**
     * Fetches the logged-on user's collection accounts; nothing is kept on the model.
     */
    public void getFinanceAccountList(){
        VolleyRequest volley = new VolleyRequest(mContext);

        Map<String, Object> args = createParam();
        args.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());

        volley.url("/V2User/CollectionAccount").param(args).showLoading(true).setRequestListener(new VolleyRequestListener() {
            @Override
            public void onReponse(String url, JSONObject jo, AjaxStatus status) {
                FinanceModel.this.callback(url, jo, status);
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


    // view type 0: day header item, view type 1: finance record item
    public void AddFinanceListData2AllList(ArrayList<FinanceListParentItem> data) {
        // Stays 0 when no header is found; a header's time is a local midnight in seconds.
        int last_day = 0;

        // Returns before any header is added, so an empty page adds nothing.
        if (data == null || data.isEmpty()) return;

        //find last add day
        for (int i = finance_list.size()-1; i >=0; i--) {
        	FinanceListItem finance_item = finance_list.get(i);
        	if (finance_item.getViewType() == 0) {
        		last_day = finance_item.getFinanceAddTime();
        		break;
            }
        }

        //when no data in list
        if(last_day == 0){
            FinanceListParentItem temp_day = data.get(0);
            FinanceListItem startItem = new FinanceListItem();

            startItem.setViewType(0);
            startItem.setFinanceAddTime(processTimeStamp(temp_day.add_time));
            startItem.setFinanceIncome(temp_day.finance_income_total);
            startItem.setFinanceConsume(temp_day.finance_expend_total);
            startItem.setFinanceSurplus(temp_day.finance_surplus_total);

            finance_list.add(startItem);

            last_day = startItem.getFinanceAddTime();
        }

		for(int i=0; i<data.size();i++){
			FinanceListParentItem temp_day = data.get(i);
            // Records are grouped by local calendar day: two add_time values on the same day give
            // the same cur_day.
            int cur_day = processTimeStamp(temp_day.add_time);
            // A header is added only when the day changes; if the page's first day matches the
            // list's last header, its records join that header, which keeps its earlier totals.
            if (cur_day != last_day) {
            	FinanceListItem dateItem = new FinanceListItem();

            	dateItem.setViewType(0);
            	dateItem.setFinanceAddTime(cur_day);
            	dateItem.setFinanceIncome(temp_day.finance_income_total);
            	dateItem.setFinanceConsume(temp_day.finance_expend_total);
            	dateItem.setFinanceSurplus(temp_day.finance_surplus_total);

            	finance_list.add(dateItem);
                last_day = cur_day;
            }

			// Each record of the day follows its header as a view type 1 item, in the order the
			// server sent them.
			for(int j=0; j<temp_day.finance_data.size();j++){
				FinanceListSubItem sub_item = temp_day.finance_data.get(j);
                FinanceListItem subItem = new FinanceListItem();

                subItem.setViewType(1);
                subItem.setFinanceType(sub_item.finance_type);
                subItem.setFinanceTitle(sub_item.finance_title);
                subItem.setFinanceId(sub_item.finance_id);
                subItem.setFinanceAssetLogCategory(sub_item.assets_log_category);
                subItem.setFinanceCash(sub_item.finance_cash);

                finance_list.add(subItem);
			}
		}
    }

    /**
     * Counts view type 0 items only, giving the number of day headers rather than records.
     */
    private int getFinanceListSize(ArrayList<FinanceListItem> data) {
        int size = 0;
        for (int i = 0; i < data.size(); i++) {
            FinanceListItem finance_item = data.get(i);
            if (finance_item.getViewType() == 0) {
                size++;
            }
        }
        return size;
    }

    /**
     * Turns a Unix time in seconds into the start of its day in the default time zone, also in
     * seconds: a time at 15:30 on a given day maps to 00:00 of that same day.
     */
    private int processTimeStamp(int controlTimeStamp) {
        // The long cast comes before multiplying by 1000, because an int product would overflow
        // for any timestamp past about 2.1 million seconds.
        Date date = new Date((long)controlTimeStamp * 1000);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        Calendar calendar_ret = Calendar.getInstance();
        // clear zeroes every field, so the hour, minute, second and millisecond of the current
        // time from getInstance do not leak into the result.
        calendar_ret.clear();

        calendar_ret.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
        calendar_ret.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
        calendar_ret.set(Calendar.DATE, calendar.get(Calendar.DAY_OF_MONTH));

        // Dividing by 1000 returns seconds again, matching the add_time scale.
        return (int)(calendar_ret.getTimeInMillis()/1000);
    }
}
