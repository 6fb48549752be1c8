/*
 * One row of a transaction list. fromJson and toJson move the logged fields, while view_type,
 * hasDivider and title_month are neither read nor written by them.
 */
package com.braneza.ecmobile.protocol.WareHouse.Transaction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransactionItem{


    /**
     * Row kinds for view_type: 1 is a title row and 0 is a content row. A new item's view_type
     * starts at 0, the content value.
     */
    public static final int VIEW_TYPE_TITLE = 1;
    public static final int VIEW_TYPE_CONTENT = 0;

    /**
     * Fixed category strings; the parsing code here does not use them.
     */
    public static final String CATEGORY_PLUS = "plus";
    public static final String CATEGORY_MINUS = "minus";
    public static final String CATEGORY_REBATE = "rebate";
    public static final String CATEGORY_CASHOUT = "encashment";

    public int view_type;
    public boolean hasDivider;

    public int assets_log_id;//流水id
    public String balance;//变化的货款金额（字符串为保留两位小数）
    public String assets_log_change_desc;//变动金额说明
    public String assets_log_category;//变化来源的说明
    public String change_type;
    public int timestamp;

    public int title_month; //有日期item的月份

    /**
     * Every new item starts with hasDivider true, and fromJson does not change it.
     */
    public TransactionItem()
    {
        hasDivider = true;
    }

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            assets_log_id = jsonObject.optInt("assets_log_id");
            Double balance = jsonObject.optDouble("balance");
            // The sign is dropped and two decimals are kept, so -3 becomes "3.00"; the direction
            // of the change is not kept in balance.
            this.balance = String.format("%.2f",Math.abs(balance));
            assets_log_change_desc = jsonObject.optString("assets_log_change_desc");
            assets_log_category = jsonObject.optString("assets_log_category");
            change_type = jsonObject.optString("change_type");
            // Read as an int with optInt, so a missing timestamp becomes 0.
            timestamp = jsonObject.optInt("timestamp");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray = new JSONArray();

        localItemObject.put("assets_log_id", assets_log_id);
        localItemObject.put("balance", balance);
        localItemObject.put("assets_log_change_desc", assets_log_change_desc);
        localItemObject.put("assets_log_category", assets_log_category);
        localItemObject.put("change_type", change_type);
        localItemObject.put("timestamp", timestamp);

        return localItemObject;
    }
}
