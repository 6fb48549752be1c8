/*
 * Pairs a people_number and a gb_price, both kept as strings, and maps them to and from a JSON
 * object with the same two keys.
 */
package com.braneza.ecmobile.protocol.GroupBuying;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "New_People")
public class New_People extends Model {

    @Column(name = "people_number")
    public String people_number;

    @Column(name = "gb_price")
    public String gb_price;


    /**
     * Null input is ignored, and each missing key becomes an empty string.
     */
    public void fromJson(JSONObject jsonData) throws JSONException {
        if (jsonData != null) {
            this.people_number = jsonData.optString("people_number");
            this.gb_price = jsonData.optString("gb_price");

        }
    }

    /**
     * A field that is still null is left out of the output object.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject itemObject = new JSONObject();

        itemObject.put("people_number", this.people_number);
        itemObject.put("gb_price", this.gb_price);

        return itemObject;
    }
}
