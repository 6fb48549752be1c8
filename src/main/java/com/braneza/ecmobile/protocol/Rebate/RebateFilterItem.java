/*
 * One selectable filter option, made of a display name and the code sent as a parameter. When the
 * code is missing, it is built from year and month fields instead.
 */
package com.braneza.ecmobile.protocol.Rebate;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class RebateFilterItem {

	public String name; //显示文字
	public String code; //传入参数
	
	public void fromJson(JSONObject item) throws JSONException {
		if (item != null) {
			name = item.optString("name");
			code = item.optString("code");
			// optString returns "" for a missing code, so this fallback runs. With year and month
			// both nonzero, month 3 becomes Calendar index 2, and the code is the four-digit year,
			// a dash and "03". If either value is zero or absent, the code stays empty.
			if(code.isEmpty()){
				int year = item.optInt("year");
				int month = item.optInt("month");
				if(year != 0 && month != 0){
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
					Calendar curDate = Calendar.getInstance();  
					// Calendar months are zero-based, the incoming month is not
					curDate.set(year, month - 1, 1);
					code = sdf.format(curDate.getTime());
				}else{
					code = "";
				}
			}
		}

	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();

		localItemObject.put("name", this.name);
		localItemObject.put("code", this.code);
		
		return localItemObject;
	}
	
}
