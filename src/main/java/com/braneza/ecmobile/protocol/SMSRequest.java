/*
 * Builds a verification-code request: fromJson sets step to a fixed value and takes mobile from
 * the input, while toJson returns an empty object whatever the fields hold.
 */
package com.braneza.ecmobile.protocol;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "regionRequest" )
public class SMSRequest extends Model {

    @Column(name = "step" )
    public String step;
    @Column(name = "mobile" )
    public String mobile;


    public SMSRequest() {
        super();
    }

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            step = "getverifycode_api";
            // getString throws JSONException when mobile is absent.
            mobile = jsonObject.getString("mobile");
        }
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject localItemObject = new JSONObject();

        return localItemObject;
    }
}
