/*
 * Stores the signed-in user's profile as an ActiveAndroid table row and maps it to and from the
 * server's JSON. Many fields take keys with other names, and some come from the nested "storage"
 * and "task" objects, while order counts come from a nested ORDER_NUM. toJson uses the same key
 * names as fromJson, but always writes the storage and task objects, so its output can hold keys
 * the input lacked.
 */
package com.braneza.ecmobile.protocol.UserInfo;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "USER")
public class USER extends Model {
    /**
     * The unique flag makes the table reject a second row with the same user_id.
     */
    @Column(name = "user_id", unique = true)
    public String user_id;
    @Column(name = "user_name")
    public String user_name;
    @Column(name = "user_email")
    public String user_email;
    @Column(name = "user_headimg")
    public String user_headimg;
    @Column(name = "user_money")
    public String user_money;//可用余额
    @Column(name = "user_points")
    public String user_points;//积分
    @Column(name = "mobile_phone")
    public String mobile_phone;
    @Column(name = "msgnum")
    public String msgnum;//消息数量
    /**
     * Held as a separate ORDER_NUM model; fromJson replaces it with a new instance on every call.
     */
    @Column(name = "order_num")
    public ORDER_NUM order_num;
    @Column(name = "rank_level")
    public int rank_level;//财富等级
    @Column(name = "rank_name")
    public String rank_name;
    @Column(name = "rank_disc")
    public String rank_disc;

    @Column(name = "def_address_id")
    public String def_address_id;//默认地址
    @Column(name = "collection_num")
    public String collection_num;//关注商品数

    public static final int GENDER_MALE = 1;
    public static final int GENDER_FEMALE = 2;

    /**
     * 0 means undisclosed and has no named constant; 1 and 2 match GENDER_MALE and GENDER_FEMALE.
     */
    @Column(name = "gender")
    public int gender;  //保密：0  男：1  女：2
    public String invite_desc;
    @Column(name = "bonus_count_can_use")
    public String bonus_count_can_use;

    @Column(name = "storage_status_desc")
    public String storage_status_desc;

    @Column(name = "clientid_getui")
    public String clientid_getui;

    @Column(name = "safety_password_set_status")
    public int safety_password_set_status;//0:未设置 1:已设置

    @Column(name = "safe_account_set_status")
    public int safe_account_set_status;//安全账户设置状态
    @Column(name = "storage_service_qualify")
    public int storage_service_qualify;//存储服务资质

    @Column(name = "is_card_set")
    public int is_card_set;//是否主卡（0：还不是 1：是）

    @Column(name = "task_not_done_number")
    public int task_not_done_number;//待做任务数
    @Column(name = "task_not_done_number_desc")
    public String task_not_done_number_desc;//待做任务数提示语
    @Column(name = "task_can_receive_reward_number")
    public int task_can_receive_reward_number;//待领取奖励数
    @Column(name = "task_can_receive_reward_number_desc")
    public String task_can_receive_reward_number_desc;//待领取奖励数提示语


    @Column(name = "invitation_description")
    public String invitation_description;
    @Column(name = "invitation_url")
    public String invitation_url;


    public void fromJson(JSONObject jsonObject) throws JSONException {

        if (jsonObject == null)
            return;

        // Key mapping: uid fills user_id, balance fills user_money, pay_points fills user_points,
        // and uname fills user_name.
        this.user_id = jsonObject.optString("uid");
        this.user_email = jsonObject.optString("email");
        this.user_headimg = jsonObject.optString("headimg");
        this.user_money = jsonObject.optString("balance");
        this.user_points = jsonObject.optString("pay_points");
        this.user_name = jsonObject.optString("uname");
        this.mobile_phone = jsonObject.optString("mobile");
        this.msgnum = jsonObject.optString("msgnum");

        // A fresh ORDER_NUM is assigned even when "order_num" is missing; it then receives null
        // and keeps its fields unset.
        ORDER_NUM order_num = new ORDER_NUM();
        JSONObject subItemJson = jsonObject.optJSONObject("order_num");
        order_num.fromJson(subItemJson);
        this.order_num = order_num;

        this.rank_level = jsonObject.optInt("user_rank");
        this.rank_name = jsonObject.optString("rank_name");
        this.rank_disc = jsonObject.optString("rank_disc");
        this.def_address_id = jsonObject.optString("def_address_id");
        // collection_num is read from follow_wares_total, and bonus_count_can_use just below from
        // main_card_number.
        this.collection_num = jsonObject.optString("follow_wares_total");
        this.gender = jsonObject.optInt("gender");
        this.invite_desc = jsonObject.optString("invite_desc");
        this.bonus_count_can_use = jsonObject.optString("main_card_number");

        // Only storage_status_desc is read from the nested storage object; if it is absent, the
        // field keeps its previous value instead of being cleared.
        JSONObject storageJson = jsonObject.optJSONObject("storage");
        if(storageJson != null) {
            this.storage_status_desc = storageJson.optString("storage_status_desc");
        }

        this.clientid_getui = jsonObject.optString("clientid_getui");
        this.safety_password_set_status = jsonObject.optInt("safety_password_set_status");
        this.safe_account_set_status = jsonObject.optInt("safe_account_set_status");
        this.storage_service_qualify = jsonObject.optInt("storage_service_qualify");

        this.is_card_set = jsonObject.optInt("is_card_set");

        // The four task counters live in a nested "task" object; when it is missing, they keep
        // their earlier values, 0 or null on a fresh object.
        JSONObject taskJsonObject = jsonObject.optJSONObject("task");
        if(taskJsonObject != null) {
            this.task_not_done_number = taskJsonObject.optInt("task_not_done_number");
            this.task_not_done_number_desc = taskJsonObject.optString("task_not_done_number_desc");
            this.task_can_receive_reward_number = taskJsonObject.optInt("task_can_receive_reward_number");
            this.task_can_receive_reward_number_desc = taskJsonObject.optString("task_can_receive_reward_number_desc");
        }

        this.invitation_description = jsonObject.optString("invitation_description");
        this.invitation_url = jsonObject.optString("invitation_url");
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        // Each put pairs a field with the key it was read from, so parsed string values round-trip
        // to the same keys.
        localItemObject.put("uid", this.user_id);
        localItemObject.put("email", this.user_email);
        localItemObject.put("headimg", this.user_headimg);
        localItemObject.put("balance", this.user_money);
        localItemObject.put("pay_points", this.user_points);
        localItemObject.put("uname", this.user_name);
        localItemObject.put("mobile", this.mobile_phone);
        localItemObject.put("msgnum", this.msgnum);

        if (this.order_num != null) {
            JSONObject localSubItemObject = this.order_num.toJson();
            localItemObject.put("order_num", localSubItemObject);
        }
        localItemObject.put("user_rank", this.rank_level);
        localItemObject.put("rank_name", this.rank_name);
        localItemObject.put("rank_disc", this.rank_disc);
        localItemObject.put("def_address_id", this.def_address_id);
        localItemObject.put("follow_wares_total", this.collection_num);
        localItemObject.put("gender", this.gender);
        localItemObject.put("invite_desc", this.invite_desc);
        localItemObject.put("main_card_number", this.bonus_count_can_use);

        // The storage object is written even when storage_status_desc is null; since put with a
        // null value drops the key, the result is then an empty storage object.
        JSONObject localSubItemObject = new JSONObject();
        localSubItemObject.put("storage_status_desc", this.storage_status_desc);

        localItemObject.put("storage", localSubItemObject);
        localItemObject.put("clientid_getui", this.clientid_getui);
        localItemObject.put("safety_password_set_status", this.safety_password_set_status);
        localItemObject.put("safe_account_set_status", this.safe_account_set_status);
        localItemObject.put("storage_service_qualify", this.storage_service_qualify);
        localItemObject.put("is_card_set", this.is_card_set);
        // The task object is always written, so a user parsed without a "task" key comes back with
        // one holding zeros for the counts.
        JSONObject taskJsonObject = new JSONObject();
        taskJsonObject.put("task_not_done_number", this.task_not_done_number);
        taskJsonObject.put("task_not_done_number_desc", this.task_not_done_number_desc);
        taskJsonObject.put("task_can_receive_reward_number", this.task_can_receive_reward_number);
        taskJsonObject.put("task_can_receive_reward_number_desc", this.task_can_receive_reward_number_desc);
        localItemObject.put("task", taskJsonObject);

        localItemObject.put("invitation_description", this.invitation_description);
        localItemObject.put("invitation_url", this.invitation_url);

        return localItemObject;
    }
}
