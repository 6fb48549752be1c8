package com.braneza.ecmobile.protocol.Finance;

import org.json.JSONException;
import org.json.JSONObject;

public class FinanceDetailOtherItem {
    public String key;//Key
    public String val;//Value

    /**
     * A null object leaves key and val null; missing keys give "".
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            this.key = jsonObject.optString("key");
            this.val = jsonObject.optString("val");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("key", this.key);
        localItemObject.put("val", this.val);
        return localItemObject;
    }
}
