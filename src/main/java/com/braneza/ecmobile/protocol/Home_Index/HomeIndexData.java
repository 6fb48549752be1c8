/*
 * Parses the home page data into focus images and special sections, then flattens the sections
 * into home_list, an ordered list of typed rows. fromJson fills focus_image and special and then
 * calls TransformDataFormat, so home_list is ready as soon as parsing returns. toJson writes only
 * the two parsed lists, so home_list is derived state that must be rebuilt whenever special
 * changes. Each kept section adds a header row, followed by rows shaped by its column, is_sku and
 * show_wares values.
 */
package com.braneza.ecmobile.protocol.Home_Index;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeIndexData
{
    public ArrayList<Focus_image> focus_image = new ArrayList<Focus_image>();
    public ArrayList<HomeIndexSpecailItem> special = new ArrayList<HomeIndexSpecailItem>();

    /**
     * Never serialized. TransformDataFormat clears it and derives it again from special.
     */
    public ArrayList<Home_Index_List_Item> home_list = new ArrayList<Home_Index_List_Item>();

    /**
     * Appends to focus_image and special without clearing them. home_list, however, is rebuilt
     * from scratch at the end.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if (jsonObject == null)
            return;

        JSONArray subItemArray = jsonObject.optJSONArray("focus_images");
        if (subItemArray != null)
        {
            for (int i = 0; i < subItemArray.length(); i++)
            {
                // A non-object element throws JSONException before TransformDataFormat runs, which
                // leaves home_list as it was.
                JSONObject subItemObject = subItemArray.getJSONObject(i);

                Focus_image subitem = new Focus_image();
                subitem.fromJson(subItemObject);
                focus_image.add(subitem);
            }
        }

        subItemArray = jsonObject.optJSONArray("special");
        if (subItemArray != null)
        {
            for (int i = 0; i < subItemArray.length(); i++)
            {
                JSONObject subItemObject = subItemArray.getJSONObject(i);

                HomeIndexSpecailItem subitem = new HomeIndexSpecailItem();
                subitem.fromJson(subItemObject);
                special.add(subitem);
            }
        }

        // Must run after both loops, because it reads the special list that was just filled.
        TransformDataFormat();
    }

    /**
     * Writes focus images under "focus_images" and sections under "special", the keys fromJson
     * reads. home_list is left out.
     */
    public JSONObject toJson() throws JSONException
    {

        JSONObject localItemObject = new JSONObject();


        JSONArray itemJSONArray = new JSONArray();
        for (int i=0;i<focus_image.size();i++){
            Focus_image item = focus_image.get(i);
            JSONObject itemJSONObject = item.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("focus_images",itemJSONArray);


        JSONArray itemJSONArray2 = new JSONArray();
        for (int i=0;i<special.size();i++){
            HomeIndexSpecailItem item = special.get(i);
            JSONObject itemJSONObject = item.toJson();
            itemJSONArray2.put(itemJSONObject);
        }
        localItemObject.put("special",itemJSONArray2);

        return localItemObject;
    }

    /**
     * Rebuilds home_list in section order and returns true. It returns false only when special has
     * been set to null, because the field initializer otherwise keeps it non-null.
     */
    public boolean TransformDataFormat() {
        home_list.clear();

        if (special == null) {
            return false;
        }

        for (int i = 0; i< special.size(); i++)
        {
            HomeIndexSpecailItem specialItem = special.get(i);
            // A section with is_time_limit 1, or with an empty special_list, adds no rows at all,
            // not even its header.
            if (specialItem.is_time_limit == 1 || specialItem.special_list.size() == 0)
            {
                continue;
            }

            // Both branches add a type 0 row carrying the section name. The only difference is the
            // flag, which is true when show_name is 1.
            if (specialItem.show_name == 1) {
                Home_Index_List_Item item = new Home_Index_List_Item();
                item.setItemType(0);
                item.setItemData(specialItem.special_type_name, true);
                home_list.add(item);
            } else {
                Home_Index_List_Item item = new Home_Index_List_Item();
                item.setItemType(0);
                item.setItemData(specialItem.special_type_name, false);
                home_list.add(item);
            }
            // Column 4 gathers every sub-item into one list and adds a single row: type 4 when
            // is_sku is 1, type 3 otherwise.
            if (specialItem.column == 4) {
                ArrayList<Home_Index_Special_Item> home_index_special_items = new ArrayList<Home_Index_Special_Item>();
                for (int j = 0; j < specialItem.special_list.size(); j++) {
                    HomeIndexSpecialSubItem specialSubItem = specialItem.special_list.get(j);
                    Home_Index_Special_Item home_index_special_item = new Home_Index_Special_Item();
                    home_index_special_item.image = specialSubItem.image;
                    home_index_special_item.special_id = specialSubItem.special_id;
                    home_index_special_item.special_name = specialSubItem.special_name;
                    home_index_special_item.special_type_id = specialItem.special_type_id;
                    // goods_id is filled only for sku sections, and only from the first goods
                    // entry when one exists.
                    if (specialItem.is_sku == 1 &&  specialSubItem.goods != null && specialSubItem.goods.size() > 0) {
                        HomeIndexSpecialGoods goods = specialSubItem.goods.get(0);
                        home_index_special_item.goods_id = goods.goods_id;
                    }
                    home_index_special_items.add(home_index_special_item);
                }
                if (specialItem.is_sku == 1) {
                    Home_Index_List_Item item = new Home_Index_List_Item();
                    item.setItemType(4);
                    item.setItemData(home_index_special_items);
                    home_list.add(item);
                } else {
                    Home_Index_List_Item item = new Home_Index_List_Item();
                    item.setItemType(3);
                    item.setItemData(home_index_special_items);
                    home_list.add(item);
                }
            }
            else if (specialItem.column == 1)
            {
                // Column 1 adds one row per sub-item. A section with any column other than 1 or 4
                // gets only its header row.
                for (int j = 0; j < specialItem.special_list.size(); j++) {
                    HomeIndexSpecialSubItem specialSubItem = specialItem.special_list.get(j);
                    Home_Index_Special_Item home_index_special_item = new Home_Index_Special_Item();
                    home_index_special_item.image = specialSubItem.image;
                    home_index_special_item.special_id = specialSubItem.special_id;
                    home_index_special_item.special_type_id = specialItem.special_type_id;
                    home_index_special_item.special_name = specialSubItem.special_name;
                    // An sku sub-item becomes a type 2 row, with goods_id taken from its first
                    // goods entry if any.
                    if (specialItem.is_sku == 1) {
                        if (specialSubItem.goods != null && specialSubItem.goods.size() > 0) {
                            HomeIndexSpecialGoods goods = specialSubItem.goods.get(0);
                            home_index_special_item.goods_id = goods.goods_id;
                        }
                        Home_Index_List_Item item = new Home_Index_List_Item();
                        item.setItemType(2);
                        item.setItemData(home_index_special_item);
                        home_list.add(item);
                    } else {
                        // is_goods_special is set before the type 1 row is added, so the row
                        // carries whether goods rows follow it.
                        if (specialItem.show_wares == 1) {
                            home_index_special_item.is_goods_special = true;
                        }
                        Home_Index_List_Item item = new Home_Index_List_Item();
                        item.setItemType(1);
                        item.setItemData(home_index_special_item);
                        home_list.add(item);

                        if (specialItem.show_wares == 1) {
                            // For this section type the goods are laid out two per type 6 row. For
                            // example, 5 goods give rows (0,1) and (2,3) from the loop, and then,
                            // since 5 % 2 is 1, a last row holding goods 4 and null.
                            if (specialItem.special_type_id == HomeIndexSpecailItem.TWO_COLUMN_GOODS_SPECAIL_TYPE) {
                                int goods_count = specialSubItem.goods.size();
                                if (goods_count > 0) {
                                    for(int goods_index = 0; goods_index < goods_count / 2; goods_index++)
                                    {
                                        HomeIndexSpecialGoods goods_first = specialSubItem.goods.get(goods_index * 2);
                                        HomeIndexSpecialGoods goods_second = specialSubItem.goods.get(goods_index * 2 + 1);
                                        Home_Index_List_Item item1 = new Home_Index_List_Item();
                                        item1.setItemType(6);
                                        item1.setItemData(goods_first, goods_second);
                                        home_list.add(item1);
                                    }
                                    // An odd count leaves the last goods entry unpaired, so it
                                    // gets its own row with a null second slot.
                                    if (goods_count % 2 > 0) {
                                        HomeIndexSpecialGoods goods_first = specialSubItem.goods.get(goods_count - 1);
                                        Home_Index_List_Item item1 = new Home_Index_List_Item();
                                        item1.setItemType(6);
                                        item1.setItemData(goods_first, null);
                                        home_list.add(item1);
                                    }
                                }
                            } else {
                                // trailing "check more" entry that points back to the special itself
                                HomeIndexSpecialGoods checkmoreitem = new HomeIndexSpecialGoods();
                                // For other section types, one type 5 row holds the whole goods
                                // list. A synthetic entry is first appended to the sub-item's own
                                // goods list; it is marked isCheckMore and reuses the special's
                                // id, name and image as its goods_id, goods_name and cover, so it
                                // sits at the end of that list.
                                checkmoreitem.isCheckMore = true;
                                checkmoreitem.goods_id = specialSubItem.special_id;
                                checkmoreitem.goods_name = specialSubItem.special_name;
                                HomeIndexSpecailGoodsCover goodsCover = new HomeIndexSpecailGoodsCover();
                                goodsCover.image = specialSubItem.image;
                                checkmoreitem.goodsCover = goodsCover;
                                specialSubItem.goods.add(checkmoreitem);

                                Home_Index_List_Item item1 = new Home_Index_List_Item();
                                item1.setItemType(5);
                                item1.setItemData(specialSubItem.goods, specialSubItem.special_id, specialSubItem.image, specialSubItem.special_name);
                                home_list.add(item1);
                            }
                        }
                    }
                }
            }
        }

        return true;
    }
}
