/*
 * Parses one group of tasks that share a time scope (day, week or no limit) and builds a TaskItem
 * for each entry in its task_list. While parsing, the group's type string decides each item's
 * numeric task_type, so items take their scope from the group rather than from their own JSON.
 * toJson writes the group fields and every item back in the same key layout.
 */
package com.braneza.ecmobile.protocol.Task;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskGroupInfo {
    /**
     * These strings are the values the "task_type" key of a group may hold; the switch in fromJson
     * matches on them.
     */
    public static final String TASK_GROUP_TYPE_DAY = "day";
    public static final String TASK_GROUP_TYPE_NOLIMIT = "no_time_limit";
    public static final String TASK_GROUP_TYPE_WEEK = "week";

    public String task_group_type;       //day:每日 week ：每周 no_time_limit ：任意时间
    public String task_group_name;//任务名称
    public String task_group_tips;

    public ArrayList<TaskItem> task_list = new ArrayList<TaskItem>();

    public void fromJson(JSONObject jsonObject) throws JSONException {

        if (jsonObject == null)
            return;


        this.task_group_type = jsonObject.optString("task_type");
        this.task_group_name = jsonObject.optString("task_type_name");
        this.task_group_tips = jsonObject.optString("task_type_desc");

        // Items are appended to the existing list, so calling fromJson twice on one object keeps
        // the earlier items and adds the new ones after them.
        JSONArray subItemArray = jsonObject.optJSONArray("task_list");
        if(subItemArray != null) {
            for (int i = 0; i < subItemArray.length(); i++) {
                // getJSONObject throws JSONException if an element is not an object, and that ends
                // the whole parse with the exception.
                JSONObject subItemObject = subItemArray.getJSONObject(i);
                TaskItem subitem = new TaskItem();
                subitem.fromJson(subItemObject);
                // The group type overrides the value the item read from its own task_type key: for
                // a group of "week", each item gets 1, TaskItem.TASK_TYPE_WEEK. A type matching
                // none of the cases leaves the item's parsed value as it was.
                switch (this.task_group_type) {
                    case TASK_GROUP_TYPE_NOLIMIT:
                        subitem.task_type = 2;
                        break;
                    case TASK_GROUP_TYPE_DAY:
                        subitem.task_type = 0;
                        break;
                    case TASK_GROUP_TYPE_WEEK:
                        subitem.task_type = 1;
                        break;
                }
                this.task_list.add(subitem);
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray;

        localItemObject.put("task_type", this.task_group_type);
        localItemObject.put("task_type_name", this.task_group_name);
        localItemObject.put("task_type_desc", this.task_group_tips);

        itemJSONArray = new JSONArray();
        // Each item writes its current task_type, which after fromJson is the group-derived value,
        // not the one the item's own JSON held.
        for(int i=0;i<this.task_list.size();i++){
            TaskItem subitem = this.task_list.get(i);
            JSONObject itemJSONObject = subitem.toJson();

            itemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("task_list", itemJSONArray);

        return localItemObject;
    }

}
