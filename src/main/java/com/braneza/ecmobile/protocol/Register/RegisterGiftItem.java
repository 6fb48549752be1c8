/*
 * Maps one gift pack between JSON and public fields: fromJson reads keys "pack_code" and "image"
 * into gift_code and gift_image, and toJson writes them back under the same keys.
 */
package com.braneza.ecmobile.protocol.Register;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 礼包列表数据
 */
public class RegisterGiftItem {
	/**
	 * 礼包编号
	 */
	public String gift_code;
	/**
	 * 礼包图片
	 */
	public String gift_image;
	/**
	 * 选中
	 */
	public boolean selected;
	
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			gift_code = jsonObject.optString("pack_code");
			gift_image = jsonObject.optString("image");
			// toJson never writes selected, so it exists only on this side, and each non-null
			// parse resets it to false.
			selected = false;
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("pack_code", gift_code);
		localItemObject.put("image", gift_image);
		return localItemObject;
	}
}
