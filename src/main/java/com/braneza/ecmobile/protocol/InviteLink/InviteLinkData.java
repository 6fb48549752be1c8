/*
 * Holds the title, content, thumb and url of an invite link as strings and copies them between the
 * fields and a JSON object keyed by the same names. InviteLinkResponse builds one from its data
 * object.
 */
package com.braneza.ecmobile.protocol.InviteLink;

import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "InviteLinkData")
public class InviteLinkData {
    @Column(name = "title")
    public String title;

    @Column(name = "content")
    public String content;

    @Column(name = "thumb")
    public String thumb;

    @Column(name = "url")
    public String url;


    /**
     * Null input is ignored, so a response without data leaves this object with all four fields
     * null.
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
     * Null fields are skipped by put rather than written as JSON null.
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
