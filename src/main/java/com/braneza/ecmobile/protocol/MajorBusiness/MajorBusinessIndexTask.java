/*
 * Holds two task counts, each paired with a display string, and copies them to and from JSON under
 * matching keys.
 */
package com.braneza.ecmobile.protocol.MajorBusiness;

import org.json.JSONException;
import org.json.JSONObject;

public class MajorBusinessIndexTask {
	public int task_not_done_number; 
	public String task_not_done_number_desc; 
	
	public int task_can_receive_reward_number; 
	public String task_can_receive_reward_number_desc; 
	
    public void fromJson(JSONObject json) throws JSONException
    {
        if (null != json)
        {
			// A count defaults to 0 when its key is missing or not a number, and the description
			// strings default to empty.
			task_not_done_number = json.optInt("task_not_done_number");
			
			task_not_done_number_desc = json.optString("task_not_done_number_desc");
			
			task_can_receive_reward_number = json.optInt("task_can_receive_reward_number");
			
			task_can_receive_reward_number_desc = json.optString("task_can_receive_reward_number_desc");					
					
		}
	
    }

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		
		{
			// Counts are always written, while put leaves out a null description.
			json.put("task_not_done_number", task_not_done_number);
		}
		
		{
			json.put("task_not_done_number_desc", task_not_done_number_desc);
		}

		{
			json.put("task_can_receive_reward_number", task_can_receive_reward_number);
		}

		{
			json.put("task_can_receive_reward_number_desc", task_can_receive_reward_number_desc);
		}
					
		
		return json;
	}
}
