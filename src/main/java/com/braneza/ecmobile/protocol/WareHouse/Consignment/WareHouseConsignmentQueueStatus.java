/*
 * Holds the queue status of one consignment item: a numeric sell status plus descriptive texts.
 * Right after being read, three of the four texts pass through HtmlUtil.removeOutnerFontTag. The
 * fields and the toJson output therefore hold the processed text rather than what the JSON
 * carried.
 */
package com.braneza.ecmobile.protocol.WareHouse.Consignment;

import com.ralneza.util.HtmlUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 寄卖商品的排队状态
 */
public class WareHouseConsignmentQueueStatus
{
    /**
     * Values of consign_queue_sell_status. When the key is absent, optInt gives 0, which equals
     * STATUS_QUEUE.
     */
    public static final int STATUS_QUEUE = 0;              //已申请出售，排队中
    public static final int STATUS_SELLING  = 1;           //出售中

    public int consign_queue_sell_status;                  //排队出售状态
    public String consign_queue_sell_status_desc;          //排队出售状态描述
    public String storage_consign_sell_count_desc;         //可出售份数描述
    public String consign_queue_other_status_desc_1;       //排队状态其他信息描述
    public String consign_queue_other_status_desc_2;       //排队状态其他信息描述

    public void fromJson(JSONObject paramJSONObject) throws JSONException
    {
        if (paramJSONObject != null)
        {
            consign_queue_sell_status = paramJSONObject.optInt("consign_queue_sell_status");
            // This is the one text kept exactly as read, without the removeOutnerFontTag step.
            consign_queue_sell_status_desc = paramJSONObject.optString("consign_queue_sell_status_desc");

            storage_consign_sell_count_desc = paramJSONObject.optString("storage_consign_sell_count_desc");
            storage_consign_sell_count_desc = HtmlUtil.removeOutnerFontTag(storage_consign_sell_count_desc);

            consign_queue_other_status_desc_1 = paramJSONObject.optString("consign_queue_other_status_desc_1");
            consign_queue_other_status_desc_1 = HtmlUtil.removeOutnerFontTag(consign_queue_other_status_desc_1);

            consign_queue_other_status_desc_2 = paramJSONObject.optString("consign_queue_other_status_desc_2");
            consign_queue_other_status_desc_2 = HtmlUtil.removeOutnerFontTag(consign_queue_other_status_desc_2);
        }
    }

    /**
     * toJson writes the processed texts, so feeding its output back into fromJson runs
     * removeOutnerFontTag over them a second time.
     */
    public JSONObject toJson() throws JSONException
    {
        JSONObject localItemObject = new JSONObject();

        localItemObject.put("consign_queue_sell_status", consign_queue_sell_status);
        localItemObject.put("consign_queue_sell_status_desc", consign_queue_sell_status_desc);
        localItemObject.put("storage_consign_sell_count_desc", storage_consign_sell_count_desc);
        localItemObject.put("consign_queue_other_status_desc_1", consign_queue_other_status_desc_1);
        localItemObject.put("consign_queue_other_status_desc_2", consign_queue_other_status_desc_2);

        return localItemObject;
    }

}
