/*
 * Builds the home page model from one JSON response. fromJson parses the focus_images array into
 * Focus_image entries and the special object into a Home_Special, then calls TransformDataFormat
 * to flatten the special groups into home_list, one ordered list of typed Home_List_Item rows.
 * toJson writes back only focus_images and special, so home_list is derived state that must be
 * rebuilt whenever special changes. getHome_list and getTimeSpecailData return null in place of
 * empty data.
 */
package com.braneza.ecmobile.protocol.home;

import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "Home_Data")
public class Home_Data extends Model{

    // 首页焦点图片
    public ArrayList<Focus_image> focus_image = new ArrayList<Focus_image>();

    // 商品专辑
    @Column(name = "special")
    public Home_Special special;

    // 根据专区设置生成的数据列表
    public ArrayList<Home_List_Item> home_list = new ArrayList<Home_List_Item>();

    /** parse json data */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if(jsonObject != null) {
            // Entries are appended to focus_image without clearing it first, so a second fromJson
            // on one instance keeps the earlier images.
            JSONArray subItemArray = jsonObject.optJSONArray("focus_images");
            if(subItemArray != null) {
                for(int i = 0; i < subItemArray.length(); i++){
                    JSONObject subItemObject = subItemArray.getJSONObject(i);
                    Focus_image fi_subitem = new Focus_image();
                    fi_subitem.fromJson(subItemObject);
                    focus_image.add(fi_subitem);
                }
            }

            // A Home_Special is assigned even when the special key is absent. In that case
            // optJSONObject gives null, its fromJson does nothing and every group stays empty, so
            // the flattened list ends up empty.
            Home_Special home_special = new Home_Special();
            home_special.fromJson(jsonObject.optJSONObject("special"));
            this.special = home_special;

            // Must run after special is set, since it reads only special. It clears and rebuilds
            // home_list on each call.
            this.TransformDataFormat();
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        JSONArray fi_itemJSONArray = new JSONArray();
        for(int i = 0; i < focus_image.size(); i++) {
            Focus_image fi_subitem = focus_image.get(i);
            JSONObject itemJSONObject = fi_subitem.toJson();
            fi_itemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("focus_images", fi_itemJSONArray);

        // home_list is not written. Parsing this output with fromJson rebuilds it from special.
        if(special != null){
            localItemObject.put("special", special.toJson());
        }

        return localItemObject;
    }

    public void SaveToCache() {}

    public void LoadFromCache() {}

    /**
     * Flattens special into home_list in a fixed order: activity, sku, price, then each best
     * group. Each non-empty group adds a TITLE row carrying its special_name, followed by one row
     * per entry. Null or empty groups add nothing. Example: an activity list of 2 entries and one
     * best group with 3 goods give 1+2+1+3 = 7 rows. Returns false only when special is null,
     * leaving home_list empty.
     */
    public boolean TransformDataFormat(){

        // Clearing first keeps repeated calls from stacking duplicate rows.
        home_list.clear();

        if(this.special == null){
            return false;
        }


        if (this.special.activity != null
                && this.special.activity.special_list != null
                && this.special.activity.special_list.size()  > 0 ) {
            Home_List_Item  item = new Home_List_Item();
            item.setItemType(Home_List_Item.ITEM_TYPE_TITLE);
            item.setItemData(this.special.activity.special_name);
            home_list.add(item);
            for (int i = 0; i < this.special.activity.special_list.size(); i++) {
                item = new Home_List_Item();
                item.setItemType(Home_List_Item.ITEM_TYPE_ACTIVITY);
                item.setItemData(this.special.activity.special_list.get(i));
                home_list.add(item);
            }
        }


        if (this.special.sku != null
                && this.special.sku.special_list != null
                && this.special.sku.special_list.size()  >  0) {
            Home_List_Item  item = new Home_List_Item();
            item.setItemType(Home_List_Item.ITEM_TYPE_TITLE);
            item.setItemData(this.special.sku.special_name);
            home_list.add(item);
            for (int i = 0; i < this.special.sku.special_list.size(); i++) {
                item = new Home_List_Item();
                item.setItemType(Home_List_Item.ITEM_TYPE_SKU);
                item.setItemData(this.special.sku.special_list.get(i));
                home_list.add(item);
            }
        }

        if (this.special.price != null
                && this.special.price.special_list != null
                && this.special.price.special_list.size() > 0){
            Home_List_Item  item = new Home_List_Item();
            item.setItemType(Home_List_Item.ITEM_TYPE_TITLE);
            item.setItemData(this.special.price.special_name);
            home_list.add(item);
            for (int i = 0; i < this.special.price.special_list.size(); i++) {
                item = new Home_List_Item();
                // Rows from the price group are typed ITEM_TYPE_SPECAIL. The activity group is
                // also a Price_Special, but its rows are typed ITEM_TYPE_ACTIVITY.
                item.setItemType(Home_List_Item.ITEM_TYPE_SPECAIL);
                item.setItemData(this.special.price.special_list.get(i));
                home_list.add(item);
            }
        }

        if (this.special.best != null) {
            for (int i = 0; i < this.special.best.size(); i++) {
                Best_Special bs = this.special.best.get(i);
                // A best group with no goods adds no title either, so a title row is always
                // followed by at least one entry row.
                if (bs != null && bs.goods != null
                        && bs.goods.size() > 0) {
                    Home_List_Item  item = new Home_List_Item();
                    item.setItemType(Home_List_Item.ITEM_TYPE_TITLE);
                    item.setItemData(bs.special_name);
                    home_list.add(item);
                    for (int j = 0; j < bs.goods.size(); j++) {
                        item = new Home_List_Item();
                        item.setItemType(Home_List_Item.ITEM_TYPE_GOODS);
                        item.setItemData(bs.goods.get(j));
                        home_list.add(item);
                    }
                }
            }
        }

        return true;
    }

    public ArrayList<Focus_image> getFocus_image(){
        return focus_image;
    }

    /**
     * An empty list is reported as null, so callers test for null rather than for size zero.
     */
    public  ArrayList<Home_List_Item> getHome_list(){
        if (home_list == null || home_list.size() == 0) {
            return  null;
        } else {
            return home_list;
        }
    }

    /**
     * Returns the time group only when it holds at least one goods entry, otherwise null.
     */
    public Time_Special getTimeSpecailData() {
        if (this.special == null
                || this.special.time == null
                || this.special.time.goods == null
                || this.special.time.goods.size() == 0 ) {
            return null;
        } else {
            return this.special.time;
        }
    }
}
