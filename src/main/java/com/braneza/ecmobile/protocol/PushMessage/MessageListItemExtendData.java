/*
 * Copies the title, content and image strings between the object and JSON, using the same keys
 * both ways.
 */
package com.braneza.ecmobile.protocol.PushMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The extra part of a message list entry: what its cell shows.
 */
public class MessageListItemExtendData {
	public String title;                 //标题
	public String content;               //内容
	public String image;                 //图片

	public void fromJson(JSONObject json) throws JSONException {
		// Null input leaves all three fields unchanged. Otherwise a missing key becomes "" through
		// optString.
		if (json == null) return;

		this.title = json.optString("title");
		this.content = json.optString("content");
		this.image = json.optString("image");
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();

		// A field that is still null drops its key rather than writing a null.
		localItemObject.put("title", this.title);
		localItemObject.put("content", this.content);
		localItemObject.put("image", this.image);

		return localItemObject;
	}
}
