/*
 * Holds the queue counts for one consignment item and copies them one to one between JSON and
 * fields. optInt turns each absent key into 0.
 */
package com.braneza.ecmobile.protocol.WareHouse.Consignment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 寄卖商品的排队位置
 */
public class WareHouseConsignmentQueueLocation
{
    public int consign_queue_wares_number;          // 共多少寄卖商品
    public int consign_queue_wares_before_number;   // 前面多少寄卖商品
    public int consign_queue_wares_behind_number;   // 后面多少寄卖商品
    public int storage_consign_sell_count;          // 可售多少份
    public int storage_consign_sold_count;          // 已售多少份

    /**
     * A null object leaves all five counts unchanged. Values are stored as received: nothing
     * checks that the before and behind counts fit within the total, or that the sold count stays
     * within the sellable count.
     */
    public void fromJson(JSONObject paramJSONObject) throws JSONException
    {
        if (paramJSONObject != null)
        {
            consign_queue_wares_number = paramJSONObject.optInt("consign_queue_wares_number");
            consign_queue_wares_before_number = paramJSONObject.optInt("consign_queue_wares_before_number");
            consign_queue_wares_behind_number = paramJSONObject.optInt("consign_queue_wares_behind_number");
            storage_consign_sell_count = paramJSONObject.optInt("storage_consign_sell_count");
            storage_consign_sold_count = paramJSONObject.optInt("storage_consign_sold_count");
        }
    }

    /**
     * Writes the same five keys that fromJson reads, so passing the output back through fromJson
     * restores the same counts.
     */
    public JSONObject toJson() throws JSONException
    {
        JSONObject localItemObject = new JSONObject();

        localItemObject.put("consign_queue_wares_number", consign_queue_wares_number);
        localItemObject.put("consign_queue_wares_before_number", consign_queue_wares_before_number);
        localItemObject.put("consign_queue_wares_behind_number", consign_queue_wares_behind_number);
        localItemObject.put("storage_consign_sell_count", storage_consign_sell_count);
        localItemObject.put("storage_consign_sold_count", storage_consign_sold_count);

        return localItemObject;
    }
}
