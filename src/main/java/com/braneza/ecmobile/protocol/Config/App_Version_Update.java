/*
 * Holds the version-update block of the configuration: the current version string, two integer
 * flags must and normal, and the update text, all copied between JSON and fields.
 */
package com.braneza.ecmobile.protocol.Config;

import org.json.JSONException;
import org.json.JSONObject;

public class App_Version_Update{

    public String                                curr_version;
    public int                                    must;
    public int                                    normal;
    public String                                update_content;

    public App_Version_Update(){

    }

    public void fromJson(JSONObject jsonObject) throws JSONException{
        if (jsonObject == null)
            return;

        this.curr_version = jsonObject.optString("curr_version");
        // Missing must or normal keys read as 0, and missing strings read as empty rather than
        // null.
        this.must = jsonObject.optInt("must");
        this.normal = jsonObject.optInt("normal");
        this.update_content = jsonObject.optString("update_content");
    }

    public JSONObject toJson() throws JSONException{
        JSONObject localItemObject = new JSONObject();
        // A string set to null by hand is dropped from the output, because put with a null value
        // removes the key.
        localItemObject.put("curr_version", this.curr_version);
        localItemObject.put("must", this.must);
        localItemObject.put("normal", this.normal);
        localItemObject.put("update_content", this.update_content);

        return localItemObject;
    }
}
