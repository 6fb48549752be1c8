/*
 * Pairs a specification config id with a GoodsSpecs object, parsing and writing the nested "specs"
 * object through GoodsSpecs.
 */
package com.braneza.ecmobile.protocol.Favorites;

import com.braneza.ecmobile.protocol.Goods.GoodsSpecs;

import org.json.JSONException;
import org.json.JSONObject;

//收藏商品选择的规格
public class FavoritesGoodsAttrData {
    public int specs_config_id;//商品规格配置id
    public GoodsSpecs specs;//规格对象

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            this.specs_config_id = jsonObject.optInt("specs_config_id");
            // A fresh GoodsSpecs is built on every non-null parse, even when "specs" is absent, in
            // which case optJSONObject passes null. After fromJson, therefore, the specs field is
            // set and toJson writes a "specs" key.
            GoodsSpecs specs = new GoodsSpecs();
            specs.fromJson(jsonObject.optJSONObject("specs"));
            this.specs = specs;
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("specs_config_id", this.specs_config_id);
        if (this.specs != null) {
            JSONObject localSubItemObject = new JSONObject();
            localSubItemObject = specs.toJson();
            localItemObject.put("specs", localSubItemObject);
        }
        return localItemObject;
    }
}
