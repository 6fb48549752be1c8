/*
 * Parses one group that has an id, a name, an image and a list of Boutique goods, handing each
 * goods entry to Boutique.fromJson and writing it back through Boutique.toJson. Home_Special
 * builds a list of these groups. Home_Data turns each group that has goods into a title row
 * followed by one row per item.
 */
package com.braneza.ecmobile.protocol.home;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "Best_Special")
public class Best_Special extends Model{

    @Column(name = "special_id")
    public String special_id;
    @Column(name = "special_name")
    public String special_name;
    @Column(name = "image")
    public String image;

    /**
     * Created with the object and only ever appended to, so calling fromJson twice on one instance
     * doubles the goods. toJson can rely on it being non-null.
     */
    public ArrayList<Boutique> goods = new ArrayList<Boutique>();

    /** parse json data */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if(jsonObject != null) {
            image = jsonObject.optString("image");
            special_id = jsonObject.optString("special_id");
            special_name = jsonObject.optString("special_name");

            JSONArray subItemArray = jsonObject.optJSONArray("goods");
            if(subItemArray != null) {
                for(int i = 0; i < subItemArray.length(); i++){
                    JSONObject subItemObject = subItemArray.getJSONObject(i);
                    Boutique be_subitem = new Boutique();
                    be_subitem.fromJson(subItemObject);
                    goods.add(be_subitem);
                }
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("image", image);
        localItemObject.put("special_id", special_id);
        localItemObject.put("special_name", special_name);

        JSONArray be_itemJSONArray = new JSONArray();
        for(int i = 0; i < goods.size(); i++) {
            Boutique be_subitem = goods.get(i);
            JSONObject itemJSONObject = be_subitem.toJson();
            be_itemJSONArray.put(itemJSONObject);
        }
        // The goods array is always written, and it is empty when there are no goods.
        localItemObject.put("goods", be_itemJSONArray);

        return localItemObject;
    }

}
