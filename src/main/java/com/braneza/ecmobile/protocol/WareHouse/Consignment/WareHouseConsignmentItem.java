/*
 * Parses one consignment goods entry and hands its nested "consign_queue_status" and
 * "consign_queue_location" objects to WareHouseConsignmentQueueStatus and
 * WareHouseConsignmentQueueLocation. toJson writes the same layout back. The goods image travels
 * under the JSON key "image" in both directions.
 */
package com.braneza.ecmobile.protocol.WareHouse.Consignment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 寄卖商品
 */
public class WareHouseConsignmentItem
{
    public static final int CONSIGNMENT_STATUS_DOING = 0;
    public static final int CONSIGNMENT_STATUS_DONE  = 1;

    public String consign_queue_sn;
    public String goods_name;
    public String goods_id;
    public String goods_image;
    public String units_number;
    public String specs;
    public int status;

    public WareHouseConsignmentQueueStatus consign_queue_status;
    public WareHouseConsignmentQueueLocation consign_queue_location;

    public void fromJson(JSONObject paramJSONObject) throws JSONException
    {
        if (paramJSONObject != null)
        {
            // status is neither read from JSON nor written by toJson. Each parse resets it to
            // CONSIGNMENT_STATUS_DOING, so a caller that wants CONSIGNMENT_STATUS_DONE must set it
            // afterwards.
            status = CONSIGNMENT_STATUS_DOING;
            consign_queue_sn = paramJSONObject.optString("consign_queue_sn");
            goods_name = paramJSONObject.optString("goods_name");
            goods_id = paramJSONObject.optString("goods_id");
            goods_image = paramJSONObject.optString("image");
            units_number = paramJSONObject.optString("units_number");
            specs = paramJSONObject.optString("specs");

            // Both nested objects are created even when their keys are missing, because their
            // fromJson accepts null and keeps defaults. After a parse with a non-null object,
            // these fields are therefore not null.
            WareHouseConsignmentQueueStatus consign_queue_status = new WareHouseConsignmentQueueStatus();
            consign_queue_status.fromJson(paramJSONObject.optJSONObject("consign_queue_status"));
            this.consign_queue_status = consign_queue_status;

            WareHouseConsignmentQueueLocation consign_queue_location = new WareHouseConsignmentQueueLocation();
            consign_queue_location.fromJson(paramJSONObject.optJSONObject("consign_queue_location"));
            this.consign_queue_location = consign_queue_location;
        }
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject localItemObject = new JSONObject();

        localItemObject.put("consign_queue_sn", consign_queue_sn);
        localItemObject.put("goods_name", goods_name);
        localItemObject.put("goods_id", goods_id);
        localItemObject.put("image", goods_image);
        localItemObject.put("units_number", units_number);
        localItemObject.put("specs", specs);

        // These checks matter only for items filled by hand rather than by fromJson; a null part
        // is left out of the output.
        if (consign_queue_status != null)
            localItemObject.put("consign_queue_status", consign_queue_status.toJson());

        if (consign_queue_location != null)
            localItemObject.put("consign_queue_location", consign_queue_location.toJson());

        return localItemObject;
    }
}
