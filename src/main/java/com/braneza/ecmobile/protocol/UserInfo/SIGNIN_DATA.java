/*
 * Holds the sign-in reply data: the user id string and a nested USER object parsed from the "user"
 * key. toJson writes both back, with the user nested the same way.
 */
package com.braneza.ecmobile.protocol.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class SIGNIN_DATA {
    public String uid;
    public USER user;

    public void fromJson(JSONObject jsonObject) throws JSONException {

        if (jsonObject == null)
            return;

        this.uid = jsonObject.optString("uid");

        // The USER is built and assigned even when "user" is absent, so after fromJson on a
        // non-null object this.user is never null.
        USER user = new USER();
        JSONObject subItemJson = jsonObject.optJSONObject("user");
        user.fromJson(subItemJson);

        this.user = user;

    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        localItemObject.put("uid", this.uid);

        // The user key is left out only when user is null, which happens if fromJson returned
        // early or was never called.
        if(this.user != null) {
            JSONObject localSubItemObject = this.user.toJson();
            localItemObject.put("user", localSubItemObject);
        }
        return localItemObject;
    }
}
