/*
 * Maps one shop group of a shopping cart between JSON and fields. fromJson reads the shop fields
 * and builds a GOODS_LIST for each entry of the goods array, and toJson writes the same keys back,
 * nesting each item's own toJson output. Several field names differ from their JSON keys: stateid
 * holds suppliers_id, statename holds suppliers_name and flagimg holds flag_img. Both methods must
 * therefore change together.
 */
package com.braneza.ecmobile.protocol.ShopCart;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.braneza.ecmobile.protocol.GOODS_LIST;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "Cart_Area")
public class Cart_Area {

    @Column(name = "stateid")
    public String stateid; // 店铺id
    @Column(name = "flagimg")
    public String flagimg; // 店铺logo
    @Column(name = "statename")
    public String statename; // 店铺名称
    @Column(name = "number")
    public int number; // 商品数量
    @Column(name = "total_price")
    public String total_price; // 商品总价
    @Column(name = "list")
    public ArrayList<GOODS_LIST> list; // 商品列表

    /** parse json data */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            stateid = jsonObject.optString("suppliers_id");
            flagimg = jsonObject.optString("flag_img");
            statename = jsonObject.optString("suppliers_name");
            // optInt yields 0 when number is missing or cannot be read as a number.
            number = jsonObject.optInt("number");
            total_price = jsonObject.optString("total_price");

            JSONArray subItemArray = jsonObject.optJSONArray("goods");
            // A fresh list is made on every call, so parsing twice replaces the goods rather than
            // appending to them. The list exists even when goods is absent, which toJson needs.
            list = new ArrayList<GOODS_LIST>();
            if (subItemArray != null) {
                for (int i = 0; i < subItemArray.length(); i++) {
                    // getJSONObject throws JSONException when an entry is not an object, leaving
                    // list holding only the entries parsed before it.
                    JSONObject subItemObject = subItemArray.getJSONObject(i);
                    GOODS_LIST subItem = new GOODS_LIST();
                    subItem.fromJson(subItemObject);
                    list.add(subItem);
                }
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray = new JSONArray();
        
        localItemObject.put("suppliers_id", stateid);
        localItemObject.put("flag_img", flagimg);
        localItemObject.put("suppliers_name", statename);
        localItemObject.put("number", number);
        localItemObject.put("total_price", total_price);
                
        // list is read with no null check, so fromJson must have run with a non-null object before
        // toJson is called.
        for(int i = 0; i < list.size(); i++) {
            GOODS_LIST itemData = list.get(i);
            JSONObject itemJSONObject = itemData.toJson();          
            itemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("goods", itemJSONArray);
        return localItemObject;
    }
}
