/*
 * Parses one special-offer section, with its id, name, time window, image and goods, and writes it
 * back out. fromJson appends each parsed HomeIndexSpecialGoods to goods and accepts either a JSON
 * array or, for older payloads, a single object. toJson always emits goods as an array.
 */
package com.braneza.ecmobile.protocol.Home_Index;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeIndexSpecialSubItem {
    public String special_id;
    public String special_name;
    public int begin_time;
    public int end_time;
    public String image;
    /**
     * Created eagerly and only ever appended to, so calling fromJson twice on the same instance
     * keeps the goods from both payloads.
     */
    public ArrayList<HomeIndexSpecialGoods> goods = new ArrayList<HomeIndexSpecialGoods>();

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            special_id = jsonObject.optString("special_id");
            special_name = jsonObject.optString("special_name");
            begin_time = jsonObject.optInt("begin_time");
            end_time = jsonObject.optInt("end_time");
            image = jsonObject.optString("image");
            // optJSONArray returns null when goods is missing or is an object, which sends control
            // to the single-object branch below.
            JSONArray subItemArray = jsonObject.optJSONArray("goods");
            if( subItemArray != null ) {
                for (int i = 0; i < subItemArray.length(); i++) {
                    // getJSONObject throws JSONException if an element is not an object, which
                    // ends the parse with goods already partly filled.
                    JSONObject subItemObject = subItemArray.getJSONObject(i);
                    HomeIndexSpecialGoods subitem = new HomeIndexSpecialGoods();
                    subitem.fromJson(subItemObject);
                    goods.add(subitem);
                }
            }else{ // 兼容早期的数据格式 ，只有一条时返回的格式 goods:{}
                HomeIndexSpecialGoods speicalGoods = new HomeIndexSpecialGoods();
                JSONObject jsonobject  = jsonObject.optJSONObject("goods");
                speicalGoods.fromJson(jsonobject);
                // Drops the placeholder produced when goods is absent. fromJson on null leaves
                // goods_id null, and an object without goods_id gives an empty string.
                if(speicalGoods.goods_id != null && speicalGoods.goods_id.length()>0)
                    goods.add(speicalGoods);
            }
        }
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("special_id", special_id);
        localItemObject.put("special_name", special_name);
        localItemObject.put("begin_time", begin_time);
        localItemObject.put("end_time", end_time);
        localItemObject.put("image", image);
        JSONArray itemJSONArray = new JSONArray();
        for (int i = 0; i < goods.size(); i++){
            HomeIndexSpecialGoods subitem = goods.get(i);
            JSONObject itemJSONObject = subitem.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        // A section parsed from the single-object form is written as a one-element array, so the
        // output shape can differ from the input.
        localItemObject.put("goods",itemJSONArray);
        return localItemObject;
    }
}
