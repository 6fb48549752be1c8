/*
 * Represents one goods line inside a supplier's checkout block and maps it to and from JSON.
 * fromJson copies the scalar fields and builds a SendOutCheckOutSpecKeyItem for each "specs"
 * element; toJson writes the same keys back with the specs as an array.
 */
package com.braneza.ecmobile.protocol.WareHouse.SendOutCheckOut;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendOutCheckOrderGoods {
    public String goods_id;
    public String goods_name;
    public String price;
    public String recid;
    public String image;
    /**
     * Filled from the JSON key "number", not "goods_number"; optInt gives 0 when it is missing or
     * not numeric.
     */
    public int goods_number;
    public String units_number;
    public int is_gift;
    /**
     * Read from and written to the key "is_presell"; the initializer 0 is overwritten by optInt,
     * which also defaults to 0.
     */
    public int is_presale = 0;

    public ArrayList<SendOutCheckOutSpecKeyItem> specs = new ArrayList<SendOutCheckOutSpecKeyItem>();

    public SendOutCheckOrderGoods() {
    }

    /**
     * Null input is ignored; specs are appended, so a repeated call on one instance adds
     * duplicates.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            this.goods_id = jsonObject.optString("goods_id");
            this.goods_name = jsonObject.optString("goods_name");
            this.price = jsonObject.optString("price");
            this.recid = jsonObject.optString("recid");
            this.image = jsonObject.optString("image");
            this.goods_number = jsonObject.optInt("number");
            this.units_number = jsonObject.optString("units_number");
            this.is_gift = jsonObject.optInt("is_gift");
            this.is_presale = jsonObject.optInt("is_presell");

            JSONArray specs = jsonObject.optJSONArray("specs");
            if (specs != null) {
                for (int i = 0; i < specs.length(); i++) {
                    // A non-object element makes getJSONObject throw, leaving the specs list
                    // partly filled.
                    JSONObject subItemObject = specs.getJSONObject(i);
                    SendOutCheckOutSpecKeyItem subItem = new SendOutCheckOutSpecKeyItem();
                    subItem.fromJson(subItemObject);
                    this.specs.add(subItem);
                }
            }
        }
    }

    /**
     * The int fields are always written, even when still 0 from a missing key, so a round trip
     * turns an absent number into 0.
     */
    public JSONObject toJson() throws JSONException {

        JSONObject localItemObject = new JSONObject();

        JSONArray itemJSONArray = new JSONArray();//存放itemObject的Array

        localItemObject.put("goods_id",goods_id);
        localItemObject.put("goods_name",goods_name);
        localItemObject.put("recid",recid);
        localItemObject.put("price",price);
        localItemObject.put("image",image);
        localItemObject.put("number",goods_number);
        localItemObject.put("units_number",units_number);
        localItemObject.put("is_gift",is_gift);
        localItemObject.put("is_presell",is_presale);

        // Spec entries keep their list order in the output array.
        for (int i = 0; i < this.specs.size(); i++) {
            SendOutCheckOutSpecKeyItem itemData = this.specs.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }

        localItemObject.put("specs", itemJSONArray);

        return localItemObject;
    }
}
