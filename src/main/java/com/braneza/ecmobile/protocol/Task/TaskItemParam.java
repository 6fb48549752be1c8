/*
 * Holds one goods_id, read from and written back to a JSON object.
 */
package com.braneza.ecmobile.protocol.Task;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extra settings of a task; goods_id names the goods a task is about, empty when it has none.
 */
public class TaskItemParam {
    public String goods_id;

    public void fromJson(JSONObject jsonObject) throws JSONException {

        if (jsonObject == null)
            return;

        this.goods_id = jsonObject.optString("goods_id");
    }

    /**
     * Before any fromJson, goods_id is null, and org.json drops a key put with a null value, so
     * the output is then an empty object.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("goods_id", this.goods_id);
        return localItemObject;
    }
}
