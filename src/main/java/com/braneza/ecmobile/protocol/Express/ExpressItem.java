/*
 * Holds one shipping option read from a JSON object and written back out. fromJson leaves every
 * field unchanged when given null, and missing keys read as 0 or an empty string through the opt
 * getters.
 */
package com.braneza.ecmobile.protocol.Express;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//物流信息
public class ExpressItem {
    public int express_id;//物流id
    public String express_name;//物流名称
    public String freight_amount;//物流金额
    public boolean is_selected;//是否选中

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            this.express_id = jsonObject.optInt("express_id");
            this.express_name = jsonObject.optString("express_name");
            this.freight_amount = jsonObject.optString("freight_amount");
            // The selection flag is reset on every parse and is never read from the input, so a
            // toJson result fed back into fromJson comes back unselected.
            this.is_selected = false;
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray = new JSONArray();
        localItemObject.put("express_id", this.express_id);
        localItemObject.put("express_name", this.express_name);
        localItemObject.put("freight_amount", this.freight_amount);
        localItemObject.put("is_selected", this.is_selected);
        return localItemObject;
    }
}
