/*
 * Parses the task index payload: a description string plus an array under "task", where each
 * element becomes a TaskGroupInfo that in turn parses its own items. toJson walks the groups in
 * list order and writes them back under the same key.
 */
package com.braneza.ecmobile.protocol.Task;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskIndexData {
    public String task_ui_desc;

    public ArrayList<TaskGroupInfo> group_list = new ArrayList<TaskGroupInfo>();

    public void fromJson(JSONObject jsonObject) throws JSONException {

        if (jsonObject == null)
            return;

        this.task_ui_desc = jsonObject.optString("task_ui_desc");
        // Groups are appended, so repeated fromJson calls on one object accumulate groups; a
        // missing or non-array "task" key adds none.
        JSONArray subItemArray = jsonObject.optJSONArray("task");
        if(subItemArray != null) {
            for (int i = 0; i < subItemArray.length(); i++) {
                JSONObject subItemObject = subItemArray.getJSONObject(i);
                TaskGroupInfo subitem = new TaskGroupInfo();
                subitem.fromJson(subItemObject);
                this.group_list.add(subitem);
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray;

        localItemObject.put("task_ui_desc", this.task_ui_desc);

        itemJSONArray = new JSONArray();
        for(int i=0;i<this.group_list.size();i++){
            TaskGroupInfo subitem = this.group_list.get(i);
            JSONObject itemJSONObject = subitem.toJson();

            itemJSONArray.put(itemJSONObject);
        }
        // An empty group_list still writes an empty array, so the "task" key is always present in
        // the output.
        localItemObject.put("task", itemJSONArray);

        return localItemObject;
    }
}
