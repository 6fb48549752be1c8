/*
 * Parses a single task: its code, name, texts, status, target and progress, plus a nested
 * extended-parameter object. Missing string keys read as empty strings and missing int keys as 0.
 * TaskGroupInfo overwrites task_type after this parse, so the value read here only stands when the
 * group type is unrecognised.
 */
package com.braneza.ecmobile.protocol.Task;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskItem {
    /**
     * Values that the task_target_type string is compared with; the field itself keeps whatever
     * string arrives.
     */
    public static final String TASK_TARGET_TYPE_ORDERAMOUNT = "order_total_amount";
    public static final String TASK_TARGET_TYPE_ORDERNUMBER = "order_number";
    public static final String TASK_TARGET_TYPE_WECHATADV = "wechat_ad";
    public static final String TASK_TARGET_TYPE_AGENT = "agent";
    /**
     * Values of task_type as set by TaskGroupInfo: day is 0, week is 1 and no_time_limit is 2.
     */
    public static final int TASK_TYPE_DAY = 0;
    public static final int TASK_TYPE_WEEK = 1;
    public static final int TASK_TYPE_LONGTERM = 2;
    /**
     * Values of task_status: 0 in progress, 1 completed, 2 reward claimed.
     */
    public static final int TASK_STATUS_DOING = 0;
    public static final int TASK_STATUS_COMPLETED = 1;
    public static final int TASK_STATUS_REWARDGOTTEN = 2;

    public String task_code;

    public int task_type;       //0：每日 1：每周 2：长期
    public String task_name;//任务名称
    public String task_desc;

    public int task_hot;
    public String task_reward_desc;
    public String task_help_url;
    public int task_status;
    public String task_status_desc;
    public int task_target;
    public int task_progress;
    public String task_target_type; //目标类型 order_total_amount：订单总金额  order_number：订单数量 wechat_ad：微信广告  agent:代理商
    public TaskItemParam task_extended_param;

    public void fromJson(JSONObject jsonObject) throws JSONException {

        if (jsonObject == null)
            return;

        this.task_code = jsonObject.optString("task_code");
        // This value is overwritten by TaskGroupInfo when the item is parsed as part of a group
        // with a known type.
        this.task_type = jsonObject.optInt("task_type");
        this.task_name = jsonObject.optString("task_name");

        this.task_desc = jsonObject.optString("task_desc");
        this.task_hot = jsonObject.optInt("task_hot");
        this.task_reward_desc = jsonObject.optString("task_reward_desc");
        this.task_help_url = jsonObject.optString("task_help_url");
        this.task_status = jsonObject.optInt("task_status");
        this.task_status_desc = jsonObject.optString("task_status_desc");
        this.task_target = jsonObject.optInt("task_target");
        this.task_progress = jsonObject.optInt("task_progress");
        this.task_target_type = jsonObject.optString("task_target_type");


        // A TaskItemParam is created and assigned even when the key is absent, so after fromJson
        // on a non-null object the field is never null and toJson always writes it.
        TaskItemParam task_extended_param = new TaskItemParam();
        task_extended_param.fromJson(jsonObject.optJSONObject("task_extended_param"));
        this.task_extended_param = task_extended_param;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        localItemObject.put("task_code", this.task_code);
        localItemObject.put("task_type", this.task_type);
        localItemObject.put("task_name", this.task_name);

        localItemObject.put("task_desc", this.task_desc);
        localItemObject.put("task_hot", this.task_hot);
        localItemObject.put("task_reward_desc", this.task_reward_desc);
        localItemObject.put("task_help_url", this.task_help_url);
        localItemObject.put("task_status", this.task_status);
        localItemObject.put("task_status_desc", this.task_status_desc);
        localItemObject.put("task_target", this.task_target);
        localItemObject.put("task_progress", this.task_progress);
        localItemObject.put("task_target_type", this.task_target_type);

        // The null check only matters for an item that was never filled by fromJson.
        if(this.task_extended_param != null)
            localItemObject.put("task_extended_param", this.task_extended_param.toJson());

        return localItemObject;
    }

}
