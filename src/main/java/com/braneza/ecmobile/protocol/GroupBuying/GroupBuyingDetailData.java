/*
 * Maps one group-buy detail object between JSON and fields. fromJson copies the scalar keys,
 * builds a Gallery for each element of the "gallery" array, and hands the "comment", "new_people"
 * and "alone" sub-objects to those types' own fromJson. toJson mirrors the same keys, rebuilds the
 * array and writes each sub-object only when its field is non-null. The type is reused as the
 * "data" payload of GroupBuyingDetailResponse and as the "group_buy" member of
 * GroupBuyingHistoryDetailData.
 */
package com.braneza.ecmobile.protocol.GroupBuying;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;
import com.braneza.ecmobile.protocol.Goods.Comment;
import com.braneza.ecmobile.protocol.Goods.Gallery;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "GroupBuyingDetailData")
public class GroupBuyingDetailData extends Model {

    @Column(name = "gb_id")
    public String gb_id;

    @Column(name = "goods_id")
    public String goods_id;

    @Column(name = "gb_name")
    public String gb_name;

    @Column(name = "gb_intro")
    public String gb_intro;

    @Column(name = "market_price")
    public String market_price;

    @Column(name = "gb_sell_num")
    public String gb_sell_num;

    @Column(name = "gb_price")
    public String gb_price;

    @Column(name = "thumb")
    public String thumb;

    @Column(name = "flag_img")
    public String flag_img;

    @Column(name = "made_country_name")
    public String made_country_name;

    @Column(name = "send_country_name")
    public String send_country_name;

    @Column(name = "open_intro")
    public String open_intro;

    @Column(name = "send_other_desc")
    public String send_other_desc;

    /**
     * Stored as an int here, while GroupBuyingListItem keeps its people_number as a String. optInt
     * gives 0 when the key is missing or not numeric, and turns a numeric string such as "3" into
     * 3.
     */
    @Column(name = "people_number")
    public int people_number;

    @Column(name = "alone")
    public  Alone alone;

    @Column(name = "new_people")
    public  New_People new_people;

    @Column(name = "comment")
    public Comment comment;

    @Column(name = "gbo_status_title")
    public String gbo_status_title;

    @Column(name = "gbo_status_intro")
    public String gbo_status_intro;

    public ArrayList<Gallery> gallery = new ArrayList<Gallery>();



    /**
     * Does nothing for a null argument. Otherwise every scalar field is overwritten, and comment,
     * new_people and alone are replaced by fresh objects even when their keys are absent; in that
     * case optJSONObject hands null to the sub-object's fromJson.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            JSONObject JSONSubItem = null;
            gb_id = jsonObject.optString("gb_id");
            goods_id = jsonObject.optString("goods_id");
            gb_name = jsonObject.optString("gb_name");
            gb_intro = jsonObject.optString("gb_intro");
            market_price = jsonObject.optString("market_price");
            gb_sell_num = jsonObject.optString("gb_sell_num");
            gb_price = jsonObject.optString("gb_price");
            thumb = jsonObject.optString("thumb");
            flag_img = jsonObject.optString("flag_img");
            made_country_name = jsonObject.optString("made_country_name");
            send_country_name = jsonObject.optString("send_country_name");
            open_intro = jsonObject.optString("open_intro");
            send_other_desc = jsonObject.optString("send_other_desc");
            people_number = jsonObject.optInt("people_number");

            // Gallery items are appended to the existing list, which is not cleared first, so
            // parsing twice into one instance keeps both sets. A missing or non-array "gallery"
            // value skips the loop.
            JSONArray subItemArray = jsonObject.optJSONArray("gallery");
            if( null != subItemArray) {
                for( int i = 0; i< subItemArray.length(); i++) {
                    // getJSONObject throws JSONException if an element is not an object. That ends
                    // the parse, and the fields assigned before it stay set.
                    JSONSubItem = subItemArray.getJSONObject(i);
                    Gallery gg_subitem = new Gallery();
                    gg_subitem.fromJson(JSONSubItem);
                    gallery.add(gg_subitem);
                }
            }

            Comment comment = new Comment();
            comment.fromJson(jsonObject.optJSONObject("comment"));
            this.comment = comment;

            New_People new_People = new New_People();
            new_People.fromJson(jsonObject.optJSONObject("new_people"));
            this.new_people = new_People;

            Alone alone_obj = new Alone();
            // Alone.fromJson ignores null, so an absent "alone" key produces an Alone whose two
            // fields stay null.
            alone_obj.fromJson(jsonObject.optJSONObject("alone"));
            this.alone = alone_obj;

            gbo_status_title = jsonObject.optString("gbo_status_title");
            gbo_status_intro = jsonObject.optString("gbo_status_intro");
        }
     }

    /**
     * JSONObject.put with a null value removes the key, so fields left null are dropped from the
     * output. After fromJson the string fields hold at least empty strings, so they are written.
     */
    public JSONObject toJson() throws JSONException {

        JSONObject localItemObject  = new JSONObject();

        localItemObject.put("gb_id", gb_id);
        localItemObject.put("goods_id", goods_id);
        localItemObject.put("gb_name", gb_name);
        localItemObject.put("gb_intro", gb_intro);
        localItemObject.put("market_price", market_price);
        localItemObject.put("gb_sell_num", gb_sell_num);
        localItemObject.put("gb_price", gb_price);
        localItemObject.put("thumb", thumb);
        localItemObject.put("flag_img", flag_img);
        localItemObject.put("made_country_name", made_country_name);
        localItemObject.put("send_country_name", send_country_name);
        localItemObject.put("open_intro", open_intro);
        localItemObject.put("send_other_desc", send_other_desc);
        localItemObject.put("people_number", people_number);

        JSONArray gy_itemJSONArray = new JSONArray();
        for (int i = 0; i < gallery.size(); i++) {
            Gallery itemData = gallery.get(i);

            JSONObject itemJSONObject = itemData.toJson();

            gy_itemJSONArray.put(itemJSONObject);
        }
        // The "gallery" key is always written, as an empty array when the list is empty.
        localItemObject.put("gallery", gy_itemJSONArray);

        // Sub-objects are written only when present, so a detail built by hand without them
        // serialises with no such keys.
        if(comment != null) {
            localItemObject.put("comment", comment.toJson());
        }

        if(new_people != null) {
            localItemObject.put("new_people", new_people.toJson());
        }

        if(alone != null) {
            localItemObject.put("alone", alone.toJson());
        }

        localItemObject.put("gbo_status_title", gbo_status_title);
        localItemObject.put("gbo_status_intro", gbo_status_intro);

        return localItemObject;
    }
}
