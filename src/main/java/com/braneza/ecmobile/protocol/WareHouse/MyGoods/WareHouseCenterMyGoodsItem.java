/*
 * Maps one entry of the user's goods list between JSON and public fields, with toJson writing
 * exactly the keys fromJson reads. Unlike the detail class, the count comes from "goods_number"
 * and the entry carries storage_user_wares_data_id; the image still comes from "image" into
 * goods_image.
 */
package com.braneza.ecmobile.protocol.WareHouse.MyGoods;

import org.json.JSONException;
import org.json.JSONObject;

public class WareHouseCenterMyGoodsItem {
    public final static int STATUS_STOCK = 0;
    public final static int STATUS_CONSIGNMENT = 1;

    public String storage_user_wares_data_id;
    public String consign_queue_sn;
    public String avg_price;
    public String goods_number;
    public String units_number;
    public String goods_name;
    public String goods_id;
    public String goods_image;
    public String specs;
    /**
     * Both ints are read with optInt, so missing or non-numeric values become 0.
     */
    public int is_presell;
    public int consign_queue_status;

    public WareHouseCenterMyGoodsItem() {
        super();
    }

    public void fromJson(JSONObject jsonObject) throws JSONException { // 将json数据转化成类对象
        // A null object changes nothing; otherwise every field is overwritten, with missing string
        // keys becoming empty strings and missing int keys 0.
        if (jsonObject != null) {
            storage_user_wares_data_id = jsonObject.optString("storage_user_wares_data_id");
            consign_queue_sn = jsonObject.optString("consign_queue_sn"); // 订单编号
            avg_price = jsonObject.optString("avg_price");
            goods_number = jsonObject.optString("goods_number");
            goods_name = jsonObject.optString("goods_name");
            goods_id = jsonObject.optString("goods_id");
            goods_image = jsonObject.optString("image");
            units_number = jsonObject.optString("units_number");
            specs = jsonObject.optString("specs");
            is_presell = jsonObject.optInt("is_presell");
            consign_queue_status = jsonObject.optInt("consign_queue_status");
        }
    }

    public JSONObject toJson() throws JSONException { // 将类对象序列化json数据
        // Fields still null, as on a fresh object never parsed, are left out, since org.json's put
        // drops a key whose value is null.
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("storage_user_wares_data_id", storage_user_wares_data_id);
        localItemObject.put("consign_queue_sn", consign_queue_sn);
        localItemObject.put("avg_price", avg_price);
        localItemObject.put("goods_number", goods_number);
        localItemObject.put("goods_name", goods_name);
        localItemObject.put("goods_id", goods_id);
        localItemObject.put("image", goods_image);
        localItemObject.put("units_number", units_number);
        localItemObject.put("specs", specs);
        localItemObject.put("is_presell", is_presell);
        localItemObject.put("consign_queue_status", consign_queue_status);
        return localItemObject;
    }
}
