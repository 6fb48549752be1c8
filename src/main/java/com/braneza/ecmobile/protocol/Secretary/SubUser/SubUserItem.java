/*
 * Represents a user with an avatar and a name that can be built from JSON, written to JSON, and
 * passed through an Android Parcel.
 */
package com.braneza.ecmobile.protocol.Secretary.SubUser;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商圈用户信息
 */
public class SubUserItem  implements Parcelable {
	
	public SubUserItem() {
		super();
	}

	/**
	 * 用户头像
	 */
	public String headimg;
	/**
	 * 用户名称
	 */
	public String uname;

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			headimg = jsonObject.optString("headimg");
			uname = jsonObject.optString("uname");
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("headimg", headimg);
		localItemObject.put("uname", uname);
		return localItemObject;
	}
	
	// 内容描述
	public int describeContents() {
		return 0;
	};

	// 接口方法
	public static final Parcelable.Creator<SubUserItem> CREATOR = new Parcelable.Creator() {
		// Reads the strings in the same order writeToParcel writes them, headimg then uname;
		// changing one order without the other swaps the two fields.
		public SubUserItem createFromParcel(Parcel source) {
			SubUserItem p = new SubUserItem();
			p.headimg = source.readString();
			p.uname = source.readString();
			return p;
		}

		public SubUserItem[] newArray(int size) {
			return new SubUserItem[size];
		}
	};

	// 打包
	public void writeToParcel(Parcel dest, int flags) {
		// Null fields are written as null strings and come back as null in createFromParcel.
		dest.writeString(headimg);
		dest.writeString(uname);
	}
}
