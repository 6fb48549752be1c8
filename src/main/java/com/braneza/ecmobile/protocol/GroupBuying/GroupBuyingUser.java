/*
 * Describes one participant of a group buy. The role is read from the "user_lv" key and written
 * back under that same key. The bFake flag is set to false by fromJson and written by toJson but
 * never read from JSON, so a true value does not survive toJson followed by fromJson.
 */
package com.braneza.ecmobile.protocol.GroupBuying;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "GroupBuyingUser")
public class GroupBuyingUser extends Model {
    /**
     * optInt turns a missing or non-numeric "user_lv" into 0, which equals USER_ROLE_HOST.
     */
    public static final int USER_ROLE_HOST = 0;
    public static final int USER_ROLE_JOIN = 1;

    // read from the "user_lv" key
    @Column(name = "user_role")
    public int user_role;

    @Column(name = "is_new_user")
    public int is_new_user;

    @Column(name = "uname")
    public String uname;

    @Column(name = "headimg")
    public String headimg;

    @Column(name = "paytime")
    public int paytime;

    public boolean bFake;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            user_role = jsonObject.optInt("user_lv");
            is_new_user = jsonObject.optInt("is_new_user");
            uname = jsonObject.optString("uname");
            headimg = jsonObject.optString("headimg");
            paytime = jsonObject.optInt("paytime");
            bFake = false;
        }
    }
    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject  = new JSONObject();
        localItemObject.put("user_lv", user_role);
        localItemObject.put("is_new_user", is_new_user);
        localItemObject.put("uname", uname);
        localItemObject.put("headimg", headimg);
        localItemObject.put("bFake", bFake);
        localItemObject.put("paytime", paytime);

        return localItemObject;
    }
}
