/*
 * Parses a simple goods entry into its name, thumbnail, two price strings and flag, and writes
 * them back under the same keys. The fields are also ActiveAndroid columns.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A goods entry of the old lists, with both its reference price and its promotion price (HTML
 * text). flag: 1 ready stock, 2 overseas; negative when sold out.
 */
@Table(name = "SIMPLEGOODS")
public class SIMPLEGOODS extends Model {

    @Column(name = "name")
    public String name;
    @Column(name = "thumb")
    public String thumb;
    @Column(name = "market_price")
    public String market_price;
    @Column(name = "promote_price")
    public String promote_price;
    @Column(name = "flag")
    public int flag;

    public SIMPLEGOODS() {
        super();
    }

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            name = jsonObject.optString("name");
            thumb = jsonObject.optString("thumb");
            // Prices stay as the server's text; nothing here parses them as numbers.
            market_price = jsonObject.optString("market_price");
            promote_price = jsonObject.optString("promote_price");
            // optInt gives 0 when flag is missing or not a number, and 0 is neither 1, 2 nor
            // negative.
            flag = jsonObject.optInt("flag");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("name", name);
        localItemObject.put("thumb", thumb);
        localItemObject.put("market_price", market_price);
        localItemObject.put("promote_price", promote_price);
        // flag is an int, so it is always written, even as 0.
        localItemObject.put("flag", flag);
        return localItemObject;
    }
}
