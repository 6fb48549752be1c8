/*
 * Maps one finance record, with title, id, integer type, asset log category and cash amount, to
 * and from a flat JSON object using the same key names in both directions.
 */
package com.braneza.ecmobile.protocol.Finance;

import org.json.JSONException;
import org.json.JSONObject;

public class FinanceListSubItem {

    public FinanceListSubItem() {
    }

    public String finance_title;
    public String finance_id;
    public int finance_type;
    public String assets_log_category;
    public String finance_cash;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            // Missing keys become empty strings, or 0 for finance_type, since these are opt reads.
            finance_title = jsonObject.optString("finance_title");
            finance_id = jsonObject.optString("finance_id");
            finance_type = jsonObject.optInt("finance_type");
            assets_log_category = jsonObject.optString("assets_log_category");
            finance_cash = jsonObject.optString("finance_cash");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        // String fields still null, as on an object never filled by fromJson, are left out,
        // because put with a null value drops the key.
        localItemObject.put("finance_title", finance_title);
        localItemObject.put("finance_id", finance_id);
        localItemObject.put("finance_type", finance_type);
        localItemObject.put("assets_log_category", assets_log_category);
        localItemObject.put("finance_cash", finance_cash);

        return localItemObject;
    }

}
