/*
 * Models one goods line inside a supplier of the check-out payload. Its scalar fields map one to
 * one onto JSON keys, and it nests a list of spec key/value pairs. fromJson fills the scalars and
 * then appends each spec; toJson writes the scalars and then a specs array built from the list.
 */
package com.braneza.ecmobile.protocol.WareHouse.PurchaseCheckOut;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseCheckOrderGoods {

    public String recid;
    public String goods_id;
    public int specs_config_id;
    public String goods_name;
    public String image;
    public String price;
    /**
     * Read from and written to the JSON key "number", not "goods_number".
     */
    public int goods_number;
    public ArrayList<PurchaseCheckOrderGoodsSpecsItem> specs = new ArrayList<PurchaseCheckOrderGoodsSpecsItem>();
    public String units_number;
    public int is_gift;
    /**
     * Stored under the JSON key "is_presell" in both directions.
     */
    public int is_presale;


    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null)
            return;

        recid = jsonObject.optString("recid");
        goods_id = jsonObject.optString("goods_id");
        specs_config_id = jsonObject.optInt("specs_config_id");
        goods_name = jsonObject.optString("goods_name");
        price = jsonObject.optString("price");
        image = jsonObject.optString("image");
        // optInt gives 0 when the key is missing or the value is not numeric, and it converts a
        // numeric string such as "3" to 3.
        goods_number = jsonObject.optInt("number");
        units_number = jsonObject.optString("units_number");
        is_gift = jsonObject.optInt("is_gift");
        is_presale = jsonObject.optInt("is_presell");

        JSONArray specsArray = jsonObject.optJSONArray("specs");

        // Specs are appended to the existing list, so a second call on the same instance
        // duplicates them.
        if(specsArray != null){
            for(int si = 0;si < specsArray.length();si ++){
                JSONObject specsItem = specsArray.getJSONObject(si);
                PurchaseCheckOrderGoodsSpecsItem itemData = new PurchaseCheckOrderGoodsSpecsItem();
                itemData.fromJson(specsItem);
                specs.add(itemData);
            }
        }

    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray = new JSONArray();

        localItemObject.put("recid",recid);
        localItemObject.put("goods_id",goods_id);
        localItemObject.put("specs_config_id",specs_config_id);
        localItemObject.put("goods_name",goods_name);
        localItemObject.put("price",price);
        localItemObject.put("image",image);
        localItemObject.put("number",goods_number);
        localItemObject.put("units_number",units_number);
        localItemObject.put("is_gift",is_gift);
        localItemObject.put("is_presell",is_presale);

        for(int si = 0;si < specs.size();si ++){
            PurchaseCheckOrderGoodsSpecsItem itemData = specs.get(si);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        // An empty list still writes an empty "specs" array, so the key is always present.
        localItemObject.put("specs",itemJSONArray);
        return localItemObject;
    }
}
