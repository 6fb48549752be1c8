/*
 * Holds the counts of usable, used and expired bonuses and maps each one-to-one to a JSON key of
 * the same name.
 */
package com.braneza.ecmobile.protocol.Bonus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取三种红包数量
 */
public class Bonus_Count
{
    public int bonus_count_can_use;
    public int bonus_count_used;
    public int bonus_count_overdue;

    /**
     * A null object leaves the counts unchanged; a missing key sets that count to 0.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException{

        if (null == jsonObject) {
            return;
        }

        bonus_count_can_use = jsonObject.optInt("bonus_count_can_use");
        bonus_count_used= jsonObject.optInt("bonus_count_used");
        bonus_count_overdue = jsonObject.optInt("bonus_count_overdue");
    }

    public JSONObject toJson() throws JSONException{

        JSONObject localItemObject = new JSONObject();

        localItemObject.put("bonus_count_can_use", bonus_count_can_use);
        localItemObject.put("bonus_count_used", bonus_count_used);
        localItemObject.put("bonus_count_overdue", bonus_count_overdue);

        return localItemObject;
    }
}
