/*
 * Holds eight string values, each copied between a flat JSON object and the field of the same
 * name, with no nesting.
 */
package com.braneza.ecmobile.protocol.home;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "Bargain_buy")
public class Bargain_buy extends Model{

    @Column(name = "state_id")
    public String state_id;
    @Column(name = "category_id")
    public String category_id;
    @Column(name = "keyword")
    public String keyword;
    @Column(name = "price_range")
    public String price_range;
    @Column(name = "brand_id")
    public String brand_id;
    @Column(name = "sort_by")
    public String sort_by;
    @Column(name = "special_id")
    public String special_id;
    @Column(name = "img")
    public String img;

    /** parse json data */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        // A null argument leaves every field as it was. Otherwise optString stores an empty string
        // for each missing key, so no field is null after a successful parse.
        if (jsonObject != null) {
            brand_id = jsonObject.optString("brand_id");
            category_id = jsonObject.optString("category_id");
            img = jsonObject.optString("img");
            price_range = jsonObject.optString("price_range");
            sort_by = jsonObject.optString("sort_by");
            state_id = jsonObject.optString("state_id");
            special_id = jsonObject.optString("special_id");
            keyword = jsonObject.optString("keyword");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        // org.json's put drops a key whose value is null, so fields never set are left out of the
        // output. Fields parsed from absent keys come back as empty strings instead.
        localItemObject.put("brand_id", brand_id);
        localItemObject.put("category_id", category_id);
        localItemObject.put("img", img);
        localItemObject.put("price_range", price_range);
        localItemObject.put("sort_by", sort_by);
        localItemObject.put("state_id", state_id);
        localItemObject.put("special_id", special_id);
        localItemObject.put("keyword", keyword);

        return localItemObject;
    }
}
