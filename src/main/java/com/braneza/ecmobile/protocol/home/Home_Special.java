/*
 * Parses the home special section. The best array becomes a list of Best_Special groups, and the
 * activity, price, sku and time objects become a Price_Special, a Price_Special, a Sku_Special and
 * a Time_Special. toJson writes the same keys back through each part's toJson. Home_Data reads
 * these parts to build its flattened list and its time section.
 */
package com.braneza.ecmobile.protocol.home;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "Home_Special")
public class Home_Special extends Model{

    // 最新上架新品
    public ArrayList<Best_Special> best = new ArrayList<Best_Special>();
    // 限时抢购
    @Column(name = "time")
    public Time_Special time;
    // 特价专场
    @Column(name = "price")
    public Price_Special price;
    // 优惠组合
    @Column(name = "sku")
    public Sku_Special sku;
    // 活动专场
    public Price_Special activity;

    /** parse json data */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        // With a null argument best stays empty and the four group fields stay null, which
        // Home_Data's null checks handle.
        if(jsonObject != null) {
            JSONArray subItemArray = jsonObject.optJSONArray("best");
            if(subItemArray != null) {
                for(int i = 0; i < subItemArray.length(); i++){
                    JSONObject subItemObject = subItemArray.getJSONObject(i);
                    Best_Special bs_subitem = new Best_Special();
                    bs_subitem.fromJson(subItemObject);
                    best.add(bs_subitem);
                }
            }

            // Each group object is created and assigned even when its key is absent, because its
            // fromJson ignores a null argument. After a non-null parse these fields are non-null,
            // so the null checks in toJson only skip groups on an instance that was never parsed.
            Price_Special activity_spical = new Price_Special();
            activity_spical.fromJson(jsonObject.optJSONObject("activity"));
            this.activity = activity_spical;

            Price_Special price_special = new Price_Special();
            price_special.fromJson(jsonObject.optJSONObject("price"));
            this.price = price_special;

            Sku_Special sku_spical = new Sku_Special();
            sku_spical.fromJson(jsonObject.optJSONObject("sku"));
            this.sku = sku_spical;

            Time_Special time_spical = new Time_Special();
            time_spical.fromJson(jsonObject.optJSONObject("time"));
            this.time = time_spical;
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        JSONArray be_itemJSONArray = new JSONArray();
        for(int i = 0; i < best.size(); i++) {
            Best_Special bs_subitem = best.get(i);
            JSONObject itemJSONObject = bs_subitem.toJson();
            be_itemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("best", be_itemJSONArray);

        if(activity != null ){
            localItemObject.put("activity", activity.toJson());
        }

        if(price != null){
            localItemObject.put("price", price.toJson());
        }

        if(sku != null){
            localItemObject.put("sku", sku.toJson());
        }

        if(time != null){
            localItemObject.put("time", time.toJson());
        }

        return localItemObject;
    }
}
