/*
 * Holds one bonus entry with its money amount, usage window, color and status, parsed from and
 * written back to the server's JSON under identical keys.
 */
package com.braneza.ecmobile.protocol.Bonus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * BONUS entity
 *
 */
public class BONUS {
	
	/**
	 * Codes carried in bonus_status.
	 */
	public static final int BONUS_STATUS_VALID = 0;
	public static final int BONUS_STATUS_USED = 1;
	public static final int BONUS_STATUS_EXPIRED = 2;
	
	public int bonus_id;
	public String bonus_name;
	public Double bonus_money;
	public String use_conditions;
	public int begin_time; //使用日期起
	public int end_time;  //使用日期止
	public int bonus_color;
	public int bonus_status; //BONUS_STATUS_VALID 有效未使用, BONUS_STATUS_USED 已使用, BONUS_STATUS_EXPIRED 过期
	public int bonus_date_status;
	/**
	 * Local flag only: fromJson resets it to false and toJson does not write it.
	 */
	public boolean selected; //选择状态

    /**
     * 解析json格式
     */
	public void fromJson(JSONObject jsonObject) throws JSONException {
		
		if (null == jsonObject) {
			return;
		}
		
		bonus_id = jsonObject.optInt("bonus_id");
		bonus_name = jsonObject.optString("bonus_name");
		bonus_money = jsonObject.optDouble("bonus_money");
		use_conditions = jsonObject.optString("use_conditions");
		begin_time = jsonObject.optInt("begin_time");
		end_time = jsonObject.optInt("end_time");
		bonus_color = jsonObject.optInt("bonus_color");
		bonus_status = jsonObject.optInt("bonus_status");
        bonus_date_status = jsonObject.optInt("bonus_date_status");
		selected = false;
	}

    /**
     * 转换成Json
     */
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		
		localItemObject.put("bonus_id", bonus_id);
		localItemObject.put("bonus_name", bonus_name);
		localItemObject.put("bonus_money", bonus_money);
		localItemObject.put("use_conditions", use_conditions);
		localItemObject.put("begin_time", begin_time);
		localItemObject.put("end_time", end_time);
		localItemObject.put("bonus_color", bonus_color);
		localItemObject.put("bonus_status", bonus_status);
        localItemObject.put("bonus_date_status", bonus_date_status);

        return localItemObject;
	}
}
