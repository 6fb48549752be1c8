/*
 * Maps one goods line of a parcel between JSON and an ActiveAndroid row. The five keys match the
 * column names; fromJson reads each one as a string and toJson writes them back.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A goods line of a shipped parcel.
 */
@Table(name = "EXPRESS_GOODS")
public class EXPRESS_GOODS extends Model {

    @Column(name = "gname")
    public String gname;
    @Column(name = "img")
    public String img;
    @Column(name = "attr")
    public String attr;
    @Column(name = "price")
    public String price;
    @Column(name = "number")
    public String number;

    public EXPRESS_GOODS() {
        super();
    }

    public void fromJson(JSONObject jsonObject) throws JSONException {
        // A null object leaves every field unchanged.
        if (jsonObject != null) {
            gname = jsonObject.optString("gname");
            img = jsonObject.optString("img");
            attr = jsonObject.optString("attr");
            // price and number are held as strings, so reply values such as 12.5 and 2 are kept as
            // "12.5" and "2", and any sum must parse them first.
            price = jsonObject.optString("price");
            number = jsonObject.optString("number");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("gname", gname);
        localItemObject.put("img", img);
        localItemObject.put("attr", attr);
        localItemObject.put("price", price);
        localItemObject.put("number", number);
        return localItemObject;
    }
}
