/*
 * Holds the detail of one assets log entry: a formatted balance, category and title strings, and a
 * nested TransactionDetailParam. fromJson always creates that parameter object and fills it from
 * assets_log_action_param.
 */
package com.braneza.ecmobile.protocol.WareHouse.Transaction;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionDetailData{

    public String balance;
    public String assets_log_category;
    public String assets_log_change_title;
    public TransactionDetailParam assets_log_action_param;


    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            Double balance = jsonObject.optDouble("balance");
            // The sign is dropped and two decimals are kept, so -12.5 is stored as "12.50";
            // balance does not carry the direction of the change.
            this.balance = String.format("%.2f",Math.abs(balance));
            assets_log_category = jsonObject.optString("assets_log_category");
            assets_log_change_title = jsonObject.optString("assets_log_change_title");
            // Built even when the key is absent, so assets_log_action_param is non-null after any
            // non-null parse.
            TransactionDetailParam assets_log_action_param = new TransactionDetailParam();
            assets_log_action_param.fromJson(jsonObject.optJSONObject("assets_log_action_param"));
            this.assets_log_action_param = assets_log_action_param;
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        // balance is written back as the formatted string, not as the original number.
        localItemObject.put("balance", balance);
        localItemObject.put("assets_log_category", assets_log_category);
        localItemObject.put("assets_log_change_title", assets_log_change_title);
        if (assets_log_action_param != null) {
            localItemObject.put("assets_log_action_param", assets_log_action_param.toJson());
        }

        return localItemObject;
    }
}
