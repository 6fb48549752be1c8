/*
 * Represents one comment entry: author name and head image, score, text, image flag and time, plus
 * a list of CmtGallery pictures and a list of spec strings. fromJson reads the scalar fields and
 * appends to both lists; toJson writes everything back, turning each picture into an object and
 * each spec into a plain string.
 */
package com.braneza.ecmobile.protocol.Goods;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Cmt_list {

    public Cmt_list() {
        // Both lists exist from construction so fromJson can append and toJson can loop without
        // null checks.
        gallery = new ArrayList<CmtGallery>();
        specs = new ArrayList<String>();
    }

    public String headimg;
    public int comment_id;
    public int comment_score;
    public String uname;
    public String comment_content;
    public int is_show_img;
    public int addtime;

    public ArrayList<CmtGallery> gallery;
    public ArrayList<String> specs;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {

            comment_id = jsonObject.optInt("comment_id");
            comment_score = jsonObject.optInt("comment_score");
            uname = jsonObject.optString("uname");
            comment_content = jsonObject.optString("comment_content");
            is_show_img = jsonObject.optInt("is_show_img");
            addtime = jsonObject.optInt("addtime");
            headimg = jsonObject.optString("headimg");

            JSONArray subItemArray = jsonObject.optJSONArray("gallery");
            if (subItemArray != null) {
                for (int i = 0; i < subItemArray.length(); i++) {
                    // getJSONObject throws JSONException if an element is not an object, which
                    // stops the rest of this fromJson call.
                    JSONObject subItemObject = subItemArray.getJSONObject(i);
                    CmtGallery item = new CmtGallery();
                    item.fromJson(subItemObject);
                    gallery.add(item);
                }
            }

            // Reuses subItemArray; elements are appended, so a second fromJson call on the same
            // object duplicates earlier entries.
            subItemArray = jsonObject.optJSONArray("specs");
            if (subItemArray != null) {
                for (int i = 0; i < subItemArray.length(); i++) {
                    // optString turns numbers and other non-string elements into their text form.
                    specs.add(subItemArray.optString(i));
                }
            }

        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        localItemObject.put("comment_id", comment_id);
        localItemObject.put("comment_score", comment_score);
        localItemObject.put("uname", uname);
        localItemObject.put("comment_content", comment_content);
        localItemObject.put("is_show_img", is_show_img);
        localItemObject.put("addtime", addtime);
        localItemObject.put("headimg", headimg);

        JSONArray itemJSONArray = new JSONArray();
        for (int i = 0; i < gallery.size(); i++) {
            CmtGallery itemData = gallery.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("gallery", itemJSONArray);

        JSONArray itemJSONArray1 = new JSONArray();
        for (int i = 0; i < specs.size(); i++) {
            itemJSONArray1.put(specs.get(i));
        }
        // Both arrays are always written, empty when their lists are empty.
        localItemObject.put("specs", itemJSONArray1);

        return localItemObject;
    }

}
