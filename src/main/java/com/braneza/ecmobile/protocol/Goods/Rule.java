/*
 * Holds one rule entry whose content shape depends on rule_type: plain text for text, and an
 * Activities_Dialog object for both dialog and webview. fromJson and toJson choose the branch by
 * comparing against the three constants case-insensitively, so "Dialog" and "dialog" behave alike.
 * For any other type, only the title and type are kept.
 */
package com.braneza.ecmobile.protocol.Goods;

import org.json.JSONException;
import org.json.JSONObject;

public class Rule {

	public static final String TYPE_DIALOG = "dialog";
	public static final String TYPE_TEXT = "text";
	public static final String TYPE_WEBVIEW = "webview";

	public String rule_title;
	public String rule_type; // text dialog webview
	public String rule_content_text; // if type text, string; if type dialog, null
	public String rule_content_url;
	public Activities_Dialog rule_content_dialog;

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			rule_title = jsonObject.optString("rule_title");
			rule_type = jsonObject.optString("rule_type"); // text dialog webview
			// rule_type comes from optString, so when the key is missing it is "" rather than
			// null, and no branch matches.
			if (rule_type.equalsIgnoreCase(TYPE_TEXT)) {
				rule_content_text = jsonObject.optString("rule_content");
			}
			if (rule_type.equalsIgnoreCase(TYPE_DIALOG)) {
				Activities_Dialog activities_dialog = new Activities_Dialog();
				activities_dialog.fromJson(jsonObject.optJSONObject("rule_content"));
				rule_content_dialog = activities_dialog;
			}
			// webview content is parsed exactly like dialog content and goes into the same
			// rule_content_dialog field.
			if (rule_type.equalsIgnoreCase(TYPE_WEBVIEW)) {
				Activities_Dialog activities_dialog = new Activities_Dialog();
				activities_dialog.fromJson(jsonObject.optJSONObject("rule_content"));
				rule_content_dialog = activities_dialog;
			}
		}
	}

	/**
	 * rule_type must be non-null here, which holds after fromJson. On a fresh instance,
	 * equalsIgnoreCase would throw NullPointerException.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();

		localItemObject.put("rule_title", rule_title);
		localItemObject.put("rule_type", rule_type);
		if (rule_type.equalsIgnoreCase(TYPE_TEXT)) {
			localItemObject.put("rule_content", rule_content_text);
		}
		// The null check drops rule_content when no dialog object was parsed, for example on a
		// webview rule whose fields were set by hand.
		if (rule_type.equalsIgnoreCase(TYPE_WEBVIEW) && rule_content_dialog != null) {
			localItemObject.put("rule_content", rule_content_dialog.toJson());
		}
		if (rule_type.equalsIgnoreCase(TYPE_DIALOG) && rule_content_dialog != null) {
			localItemObject.put("rule_content", rule_content_dialog.toJson());
		}

		return localItemObject;
	}

}
