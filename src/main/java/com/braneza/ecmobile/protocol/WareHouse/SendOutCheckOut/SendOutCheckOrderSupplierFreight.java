/*
 * Holds the delivery option attached to a supplier and maps it to and from JSON. The express id is
 * stored under the JSON key "id" in both directions.
 */
package com.braneza.ecmobile.protocol.WareHouse.SendOutCheckOut;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendOutCheckOrderSupplierFreight {

    public String name;//最低配送方式名称string
    public String money;//配送金额 string
    public String decrease;//优惠金额 string
    /**
     * 0 when "id" is missing, because optInt defaults to 0.
     */
    public int express_id;//快递公司id

    public SendOutCheckOrderSupplierFreight() {
    }

    /**
     * With null input, as when the supplier JSON has no "freight", all fields keep their defaults.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            this.name = jsonObject.optString("name");
            this.money = jsonObject.optString("money");
            this.decrease = jsonObject.optString("decrease");
            this.express_id = jsonObject.optInt("id");
        }
    }

    public JSONObject toJson() throws JSONException {

        JSONObject localItemObject = new JSONObject();

        JSONArray itemJSONArray = new JSONArray();

        localItemObject.put("name",name);
        localItemObject.put("money",money);
        localItemObject.put("decrease",decrease);
        localItemObject.put("id",express_id);

        return localItemObject;
    }
}
