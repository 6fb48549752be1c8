/*
 * Holds one gallery picture in three sizes (image, thumb and thumb_small) and copies the three
 * strings to and from JSON; WareHouseMarketGoods uses it for both its cover and its gallery
 * entries.
 */
package com.braneza.ecmobile.protocol.WareHouse.Goods;

import org.json.JSONException;
import org.json.JSONObject;

public class WareHouseGalleryV2 {
    public String image;
    public String thumb;
    public String thumb_small;

    public WareHouseGalleryV2(){}

    /**
     * Null input changes nothing; each absent key reads as an empty string, so a picture with only
     * image set yields empty thumb and thumb_small.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if(jsonObject!= null){
            this.image = jsonObject.optString("image");
            this.thumb = jsonObject.optString("thumb");
            this.thumb_small = jsonObject.optString("thumb_small");
        }
    }
    public JSONObject toJson() throws JSONException{
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("image", this.image);
        localItemObject.put("thumb", this.thumb);
        localItemObject.put("thumb_small", this.thumb_small);
        return localItemObject;
    }

}
