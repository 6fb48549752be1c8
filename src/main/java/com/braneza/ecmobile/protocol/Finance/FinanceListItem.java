/*
 * Holds one row of a finance list that is either a title row or a content row, with five generic
 * slots whose meaning depends on view_type. Content rows use param1 to param5 as title, id, asset
 * log category, cash and finance type; title rows use param1, param2, param3 and param5 as income,
 * consume, surplus and add time, and leave param4 unused. When the row has the other view type,
 * each getter returns a fixed default and each setter does nothing, so setViewType must be called
 * before the setters. The JSON form carries only the five slots, not the view type.
 */
package com.braneza.ecmobile.protocol.Finance;

import org.json.JSONException;
import org.json.JSONObject;

public class FinanceListItem {
    /**
     * Returned by getFinanceAssetLogCategory for any row that is not a content row.
     */
    public final static String ASSET_TYPE_PLUS = "plus";
    public final static String ASSET_TYPE_MINUS = "minus";
    public final static int TYPE_NONE = 0;
    public final static int TYPE_CONSIGNMENT = 10;

    public final static int TYPE_REBATE_INCOME = 20;
    public final static int TYPE_REBATE_ROLLBACK = 21;

    public final static int TYPE_ORDER_CONSUME = 30;
    public final static int TYPE_ORDER_INCOME = 31;

    public final static int TYPE_VAS_WAREHOUSE = 40;
    public final static int TYPE_VAS_INVITECODE = 41;

    public final static int VIEW_TYPE_TITLE = 0;
    public final static int VIEW_TYPE_CONTENT = 1;

    /**
     * Starts at 0, which equals VIEW_TYPE_TITLE, so a new item acts as a title row until
     * setViewType says otherwise.
     */
    private int view_type;
    private String param1;
    private String param2;
    private String param3;
    private String param4;
    private int param5;

    /**
     * Reads the five slots with org.json opt methods, so a missing key gives an empty string or 0
     * rather than an exception; view_type is left as it was.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {

            param1 = jsonObject.optString("param1");
            param2 = jsonObject.optString("param2");
            param3 = jsonObject.optString("param3");
            param4 = jsonObject.optString("param4");
            param5 = jsonObject.optInt("param5");

        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        localItemObject.put("param1", param1);
        localItemObject.put("param2", param2);
        localItemObject.put("param3", param3);
        localItemObject.put("param4", param4);
        localItemObject.put("param5", param5);

        return localItemObject;
    }

    public int getViewType() {
        return view_type;
    }

    public void setViewType(int view_type) {
        this.view_type = view_type;
    }

    public String getFinanceTitle() {
        // Example: on a title row this yields an empty string even when param1 holds the income
        // text, and any view type other than VIEW_TYPE_CONTENT is treated the same way.
        return view_type != VIEW_TYPE_CONTENT ? "" : param1;
    }

    public void setFinanceTitle(String title) {
        if (view_type == VIEW_TYPE_CONTENT) {
            param1 = title;
        }
    }

    public String getFinanceId() {
        return view_type != VIEW_TYPE_CONTENT ? "0" : param2;
    }

    public void setFinanceId(String finance_id) {
        if (view_type == VIEW_TYPE_CONTENT) {
            param2 = finance_id;
        }
    }

    public String getFinanceAssetLogCategory() {
        return view_type != VIEW_TYPE_CONTENT ? ASSET_TYPE_PLUS : param3;
    }

    public void setFinanceAssetLogCategory(String assets_log_category) {
        if (view_type == VIEW_TYPE_CONTENT) {
            param3 = assets_log_category;
        }
    }

    public String getFinanceCash() {
        return view_type != VIEW_TYPE_CONTENT ? "" : param4;
    }

    public void setFinanceCash(String cash) {
        if (view_type == VIEW_TYPE_CONTENT) {
            param4 = cash;
        }
    }

    public int getFinanceType() {
        return view_type != VIEW_TYPE_CONTENT ? TYPE_NONE : param5;
    }

    public void setFinanceType(int type) {
        if (view_type == VIEW_TYPE_CONTENT) {
            param5 = type;
        }
    }

    public String getFinanceIncome() {
        return view_type != VIEW_TYPE_TITLE ? "0.00" : param1;
    }

    public void setFinanceIncome(String income) {
        if (view_type == VIEW_TYPE_TITLE) {
            param1 = income;
        }
    }

    public String getFinanceConsume() {
        return view_type != VIEW_TYPE_TITLE ? "0.00" : param2;
    }

    public void setFinanceConsume(String consume) {
        if (view_type == VIEW_TYPE_TITLE) {
            param2 = consume;
        }
    }

    public String getFinanceSurplus() {
        return view_type != VIEW_TYPE_TITLE ? "0.00" : param3;
    }

    public void setFinanceSurplus(String surplus) {
        if (view_type == VIEW_TYPE_TITLE) {
            param3 = surplus;
        }
    }

    public int getFinanceAddTime() {
        return view_type != VIEW_TYPE_TITLE ? 0 : param5;
    }

    public void setFinanceAddTime(int addTime) {
        if (view_type == VIEW_TYPE_TITLE) {
            param5 = addTime;
        }
    }

}
