/*
 * Carries an account type's id and name, which are read from and written to JSON and passed
 * through a Parcel. describeContents returns 0 because nothing written is a file descriptor.
 */
package com.braneza.ecmobile.protocol.Finance;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An account type money can be paid back to. Parcelable, since the chosen ones travel between
 * screens as an intent extra.
 */
public class FinanceAccountItem implements Parcelable {
    public String type_id;//账户类型ID
    public String type_name;//账户类型名称

    public FinanceAccountItem() {
        super();
    }

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            // optString gives empty strings for missing keys, so fields read from JSON are never
            // null, though a fresh instance starts with both null.
            this.type_id = jsonObject.optString("type_id");
            this.type_name = jsonObject.optString("type_name");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("type_id", this.type_id);
        localItemObject.put("type_name", this.type_name);
        return localItemObject;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    public static final Parcelable.Creator<FinanceAccountItem> CREATOR = new Parcelable.Creator<FinanceAccountItem>() {
        public FinanceAccountItem createFromParcel(Parcel source) {
            FinanceAccountItem item = new FinanceAccountItem();
            item.type_id = source.readString();
            item.type_name = source.readString();
            return item;
        }

        public FinanceAccountItem[] newArray(int size) {
            return new FinanceAccountItem[size];
        }
    };

    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString gives it back as null, so unset fields survive
        // the trip. Any added field must be written here and read at the same position in
        // createFromParcel.
        dest.writeString(this.type_id);
        dest.writeString(this.type_name);
    }
}
