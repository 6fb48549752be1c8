/*
 * Holds the four text fields of a group-buying share entry and copies them to and from a JSON
 * object whose keys match the column names.
 */
package com.braneza.ecmobile.protocol.GroupBuying;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "GroupBuying_Share")
public class GroupBuying_Share extends Model {

    @Column(name = "title")
    public String title;

    @Column(name = "content")
    public String content;

    @Column(name = "thumb")
    public String thumb;

    @Column(name = "url")
    public String url;


    /**
     * Null input is ignored, and a missing key yields an empty string rather than null.
     */
    public void fromJson(JSONObject jsonData) throws JSONException {
        if (jsonData != null) {
            this.title = jsonData.optString("title");
            this.content = jsonData.optString("content");
            this.thumb = jsonData.optString("thumb");
            this.url = jsonData.optString("url");
        }
    }

    /**
     * Fields still null are omitted from the result, because put drops null values.
     */
    public JSONObject toJson() throws JSONException {
        JSONObject itemObject = new JSONObject();

        itemObject.put("title", this.title);
        itemObject.put("content", this.content);
        itemObject.put("thumb", this.thumb);
        itemObject.put("url", this.url);

        return itemObject;
    }
}
