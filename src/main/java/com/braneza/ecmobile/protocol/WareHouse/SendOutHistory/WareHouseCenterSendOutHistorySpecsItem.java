/*
 * Holds one key/value spec pair of a history goods line, read from and written to the keys "key"
 * and "val". WareHouseCenterSendOutHistoryGoods creates one per "specs" element.
 */
package com.braneza.ecmobile.protocol.WareHouse.SendOutHistory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WareHouseCenterSendOutHistorySpecsItem {
/*
                    "key": "规格",//商品规格名称
                    "val": "3双"//商品规格值
*/

    public String key;
    public String val;

    public WareHouseCenterSendOutHistorySpecsItem() {

    }

    /**
     * Null input leaves both fields null; missing keys become empty strings via optString.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            this.key = jsonObject.optString("key");
            this.val = jsonObject.optString("val");
        }
    }

    /**
     * A null field is left out of the output, since JSONObject.put removes the key for a null
     * value.
     */
    public JSONObject toJson() throws JSONException {

        JSONObject localItemObject = new JSONObject();

        JSONArray itemJSONArray = new JSONArray();

        localItemObject.put("key",key);
        localItemObject.put("val",val);

        return localItemObject;
    }
}
