/*
 * Holds one key/value entry with an optional index, hidden flag and label; toJson leaves out each
 * optional part when it is unset.
 */
package com.braneza.ecmobile.protocol.PushMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class YSFUserInfoDataItem {
	public int	index = -1;	//参数配置中商品属性名（包含新增自定义字段）排序值	
	public String key;	//参数配置中商品属性名	
	public String value;	//与商品属性对应的值
	public boolean	hidden = false;	//是否隐藏，包含此字段，且hidden值为true时，表示该项在“查看更多信息”中显示；不包含此字段或该字段的hidden值为false，表示直接在咨询页面上显示。
	public String	label;
	

	public void fromJson(JSONObject json) throws JSONException {
		if (json == null) return;
		
		this.index = json.optInt("index");
		this.key = json.optString("key");
		this.value = json.optString("value");
		this.hidden = json.optBoolean("hidden");
		this.label = json.optString("label");
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();

		// index starts at -1, so a fresh item omits it, but fromJson reads a missing index as 0,
		// which is then written as "index": 0.
		if (this.index >= 0) {
			localItemObject.put("index", this.index);
		}
		localItemObject.put("key", this.key);
		localItemObject.put("value", this.value);
		
		// hidden is written only when true and label only when non-empty, so false and "" produce
		// no key.
		if (this.hidden) {
			localItemObject.put("hidden", this.hidden);
		}
		
		if (this.label != null && !this.label.isEmpty()) {
			localItemObject.put("label", this.label);
		}
		
		return localItemObject;
	}
	
}
