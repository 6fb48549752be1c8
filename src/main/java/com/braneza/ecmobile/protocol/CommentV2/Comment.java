/*
 * Maps one comment record between JSON and public fields. fromJson copies the scalar keys and
 * appends the nested gallery and specs entries. toJson rebuilds the same keys and leaves gallery
 * items to CmtGallery.
 */
package com.braneza.ecmobile.protocol.CommentV2;

import com.braneza.ecmobile.protocol.Goods.CmtGallery;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Comment {
	public int comment_score;
	public String uname;
	public String headimg;
	public String comment_content;
	public int is_show_img;
	public int addtime;
	/**
	 * Both lists start empty and are only appended to, so calling fromJson twice on one instance
	 * keeps the first call's items and adds the second's.
	 */
	public ArrayList<CmtGallery> gallery =new ArrayList<CmtGallery>() ;
	public ArrayList<String> specs =new ArrayList<String>() ;

	public void fromJson(JSONObject jsonObject) throws JSONException{
		if (jsonObject == null) return;

		// optInt turns a missing numeric key into 0, so a record with no comment_score reads as
		// score 0.
		this.comment_score = jsonObject.optInt("comment_score");
		this.uname = jsonObject.optString("uname");
		this.headimg = jsonObject.optString("headimg");
		this.comment_content = jsonObject.optString("comment_content");
		this.is_show_img = jsonObject.optInt("is_show_img");
		this.addtime = jsonObject.optInt("addtime");
		JSONArray subItemArray = jsonObject.optJSONArray("gallery");
		if (subItemArray != null) {
			for (int i = 0; i < subItemArray.length(); ++i) {
				// getJSONObject throws JSONException if an element is not an object, which stops
				// the parse with the earlier items already added.
				JSONObject subItemObject = subItemArray.getJSONObject(i);
				CmtGallery subItem = new CmtGallery();
				subItem.fromJson(subItemObject);
				gallery.add(subItem);
			}
		}
		subItemArray = jsonObject.optJSONArray("specs");
		if (subItemArray != null) {
			for (int i = 0; i < subItemArray.length(); ++i) {
				specs.add( subItemArray.getString(i) );
			}
		}
	}

	public JSONObject toJson() throws JSONException{
		JSONObject localItemObject = new JSONObject();

		localItemObject.put("comment_score", this.comment_score);
		// JSONObject.put with a null value removes the key, so string fields that are still null
		// are left out of the output.
		localItemObject.put("uname", this.uname);
		localItemObject.put("headimg", this.headimg);
		localItemObject.put("comment_content", this.comment_content);
		localItemObject.put("is_show_img", this.is_show_img);
		localItemObject.put("addtime", this.addtime);
		JSONArray itemJSONArray = new JSONArray();
		for (int i = 0; i < gallery.size(); i++) {
			CmtGallery itemData = gallery.get(i);
			JSONObject itemJSONObject = itemData.toJson();
			itemJSONArray.put(itemJSONObject);
		}
		localItemObject.put("gallery", itemJSONArray);

		itemJSONArray = new JSONArray();
		for (int i = 0; i < specs.size(); i++) {
			itemJSONArray.put( specs.get(i));
		}
		localItemObject.put("specs", itemJSONArray);
		return localItemObject;
	}
}
