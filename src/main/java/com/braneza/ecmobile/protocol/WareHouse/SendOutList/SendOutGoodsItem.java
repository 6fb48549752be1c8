/*
 * Maps one goods line of a send-out list between a JSON object and public fields, in both
 * directions. fromJson fills the scalar fields with org.json opt getters, so an absent key becomes
 * "" or 0. It then appends each goods_tag string and builds one SendOutListSpecsKeyItem per
 * element of specs. toJson writes the same keys back and always emits both arrays, even when they
 * are empty. The quantity travels under the JSON key "number" but is held in goods_number. Because
 * the lists are only ever appended to, fromJson should be called once on a fresh instance.
 */
package com.braneza.ecmobile.protocol.WareHouse.SendOutList;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SendOutGoodsItem{

    public String recid;
    public int select;
    public String goods_id;
    public int specs_config_id;
    public String goods_name;
    public String image;
    public String price;
    public int goods_number;
    public String units_number;
    /**
     * Filled by fromJson in array order; it starts empty so toJson can always write an array.
     */
    public ArrayList<String> goods_tag = new ArrayList<>();
    public int is_presell;
    public ArrayList<SendOutListSpecsKeyItem> specs = new ArrayList<>();


    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            recid = jsonObject.optString("recid");
            select = jsonObject.optInt("select");
            goods_id = jsonObject.optString("goods_id");
            specs_config_id = jsonObject.optInt("specs_config_id");
            goods_name = jsonObject.optString("goods_name");
            image = jsonObject.optString("image");
            price = jsonObject.optString("price");
            // The wire key is "number", not "goods_number"; toJson writes it back under "number",
            // so a parsed item round-trips with the same key.
            goods_number = jsonObject.optInt("number");
            units_number = jsonObject.optString("units_number");
            is_presell = jsonObject.optInt("is_presell");

            JSONArray subItemArray = jsonObject.optJSONArray("goods_tag");
            if(subItemArray != null)
            {
                for (int i = 0; i < subItemArray.length(); i++) {
                    String subItem = subItemArray.optString(i);
                    goods_tag.add(subItem);
                }
            }

            subItemArray = jsonObject.optJSONArray("specs");
            if(subItemArray != null)
            {
                for (int i = 0; i < subItemArray.length(); i++) {
                    // getJSONObject throws JSONException if an element is not an object, which
                    // ends the parse and leaves the specs added so far in the list.
                    JSONObject subItemObject = subItemArray.getJSONObject(i);
                    SendOutListSpecsKeyItem subItem = new SendOutListSpecsKeyItem();
                    subItem.fromJson(subItemObject);
                    specs.add(subItem);
                }
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray subItemJsonArray = new JSONArray();

        localItemObject.put("recid", recid);
        localItemObject.put("select", select);
        localItemObject.put("goods_id", goods_id);
        localItemObject.put("specs_config_id", specs_config_id);
        localItemObject.put("goods_name", goods_name);
        localItemObject.put("image", image);
        localItemObject.put("price", price);
        localItemObject.put("number", goods_number);
        localItemObject.put("units_number", units_number);
        localItemObject.put("is_presell", is_presell);

        JSONArray itemJSONArray = new JSONArray();
        // Tags are copied in list order, so their order survives a round trip.
        for (int x = 0; x < goods_tag.size(); x++) {
            itemJSONArray.put(goods_tag.get(x));
        }
        localItemObject.put("goods_tag", itemJSONArray);

        itemJSONArray = new JSONArray();
        for (int x = 0; x < specs.size(); x++) {
            SendOutListSpecsKeyItem  itemData = specs.get(x);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("specs", itemJSONArray);

        return localItemObject;
    }

}
