/*
 * Reads and writes the invite-friend page payload: banner and background strings, two counts, and
 * the nested invite_code_config and rule objects. The nested objects are handed to
 * InviteFriendConfig and InviteFriendRule through their own fromJson and toJson, so the whole tree
 * converts in one call.
 */
package com.braneza.ecmobile.protocol.InviteFriend;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteFriendData {
	public String banner;
	public String input_bg;
	public String article_msr_url;
	public int invite_code_useabled_num;
	public int invite_code_used_num;
	public InviteFriendConfig invite_code_config;
	public InviteFriendRule rule;
	
	
    public void fromJson(JSONObject json) throws JSONException
    {
        if (null != json)
        {
			banner = json.optString("banner");
			
			input_bg = json.optString("input_bg");
			
			article_msr_url = json.optString("article_msr_url");
			
			// A missing or non-numeric count key reads as 0.
			invite_code_useabled_num = json.optInt("invite_code_useabled_num");

			invite_code_used_num = json.optInt("invite_code_used_num");

			// A fresh object is built even when the key is absent, and fromJson(null) leaves it
			// with null strings and an empty list. After a parse with a non-null argument,
			// invite_code_config and rule are therefore never null.
			InviteFriendConfig dataItemBF = new InviteFriendConfig();
			dataItemBF.fromJson(json.optJSONObject("invite_code_config"));
			invite_code_config = dataItemBF;
				
			InviteFriendRule dataItem = new InviteFriendRule();
			dataItem.fromJson(json.optJSONObject("rule"));
			rule = dataItem;
			
					
		}
	
    }

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
	
		{
			json.put("banner", banner);
		}
		
		{
			json.put("input_bg", input_bg);
		}
		
		{
			json.put("article_msr_url", article_msr_url);
		}
		
		{
			json.put("invite_code_useabled_num", invite_code_useabled_num);
		}
		
		{
			json.put("invite_code_used_num", invite_code_used_num);
		}
		
		{
			// These null checks only matter for objects assembled by hand, since fromJson always
			// assigns both nested objects.
			if(null != invite_code_config)
			{
				json.put("invite_code_config", invite_code_config.toJson());
			}
		}
		
		{
			if(null != rule)
			{
				json.put("rule", rule.toJson());
			}
		}
					
		
		return json;
	}
}
