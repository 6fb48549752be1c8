/*
 * Models one comment on a goods item, with scalar details, a list of attached images and a list of
 * spec strings, and converts it to and from JSON. fromJson reads the scalars directly and hands
 * each gallery element to WareHouseCmtGallery.fromJson. toJson rebuilds both arrays in list order,
 * so a round trip keeps element order.
 */
package com.braneza.ecmobile.protocol.WareHouse.Goods;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WareHouseCmt_list {
    public int comment_id;
    public int comment_score;
    public String uname;
    public String comment_content;
    public int is_show_img;
    public int addtime;
    // @headimg: 头像
    public String headimg;
    // @gallery: images attached to the comment
    public ArrayList<WareHouseCmtGallery> gallery = new ArrayList<WareHouseCmtGallery>();
    /**
     * Both lists start empty rather than null, so toJson can always iterate them and writes empty
     * arrays when nothing was read.
     */
    public ArrayList<String> specs = new ArrayList<String>();

    public WareHouseCmt_list(){}

    /**
     * Lists are appended to and never cleared, so calling fromJson twice on one instance doubles
     * the gallery and specs entries.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            this.comment_id = jsonObject.optInt("comment_id");
            this.comment_score = jsonObject.optInt("comment_score");
            this.uname = jsonObject.optString("uname");
            this.comment_content = jsonObject.optString("comment_content");
            this.is_show_img = jsonObject.optInt("is_show_img");
            // optInt yields 0 for a missing or non-numeric value here and for the other int fields
            // above.
            this.addtime = jsonObject.optInt("addtime");
            this.headimg = jsonObject.optString("headimg");
            JSONArray subItemArray = jsonObject.optJSONArray("gallery");
            if (subItemArray != null) {
                for (int i = 0; i < subItemArray.length(); i++) {
                    // getJSONObject throws JSONException when an element is not an object, which
                    // aborts the parse with the earlier images already added and specs not read.
                    JSONObject subItemObject = subItemArray.getJSONObject(i);
                    WareHouseCmtGallery item = new WareHouseCmtGallery();
                    item.fromJson(subItemObject);
                    this.gallery.add(item);
                }
            }
            subItemArray = jsonObject.optJSONArray("specs");
            if (subItemArray != null) {
                for (int i = 0; i < subItemArray.length(); i++) {
                    // Elements are read with optString, so non-string values are stored as their
                    // text instead of failing the parse as a bad gallery element would.
                    specs.add(subItemArray.optString(i));
                }
            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("comment_id", this.comment_id);
        localItemObject.put("comment_score", this.comment_score);
        localItemObject.put("uname", this.uname);
        localItemObject.put("comment_content", this.comment_content);
        localItemObject.put("is_show_img", this.is_show_img);
        localItemObject.put("addtime", this.addtime);
        localItemObject.put("headimg", this.headimg);

        // Arrays are written even when empty, so the output always has gallery and specs keys; for
        // example, a comment with no images gives "gallery": [].
        JSONArray itemJSONArray = new JSONArray();
        for(int i=0; i<gallery.size(); i++){
            WareHouseCmtGallery itemData = gallery.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("gallery", itemJSONArray);

        JSONArray itemJSONArray1 = new JSONArray();
        for(int i=0; i<specs.size(); i++){
            String itemData = specs.get(i);
            itemJSONArray1.put(itemData);
        }
        localItemObject.put("specs", itemJSONArray1);

        return localItemObject;
    }

}
