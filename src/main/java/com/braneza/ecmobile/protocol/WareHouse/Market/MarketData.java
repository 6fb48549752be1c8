/*
 * Parses the market payload into categories and special sections, then flattens the sections into
 * specal_list, a single list of Market_Index_List_Item rows tagged with numeric item types.
 * fromJson fills categoryList and marketSpecials and then calls TransformDataFormat, so after
 * parsing, specal_list matches the parsed sections. toJson writes only "category" and "special";
 * specal_list is derived data that the next parse rebuilds. MarketGoods objects from the sections
 * go into rows by reference, and some have their index overwritten along the way.
 */
package com.braneza.ecmobile.protocol.WareHouse.Market;

import com.braneza.ecmobile.protocol.Category.CATEGORY;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketData
{
	public ArrayList<CATEGORY> categoryList ;
	public ArrayList<MarketSpecial> marketSpecials ;
    /**
     * Derived from marketSpecials by TransformDataFormat; it is never read from or written to
     * JSON.
     */
    public ArrayList<Market_Index_List_Item> specal_list;

    public MarketData()
    {
        super();
        // All three lists start non-null, which TransformDataFormat and toJson rely on when they
        // call size().
        categoryList = new ArrayList<CATEGORY>();
        marketSpecials = new ArrayList<MarketSpecial>();
        specal_list = new ArrayList<Market_Index_List_Item>();
    }

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if(jsonObject == null){
            return;
        }

        //category_list
        JSONArray caArray = jsonObject.optJSONArray("category");
        if (caArray != null) {
            for (int i = 0; i < caArray.length(); i++) {
                JSONObject object = caArray.getJSONObject(i);
                CATEGORY temp = new CATEGORY();
                temp.fromJson(object);
                // Entries are appended, so a second fromJson adds categories and sections;
                // specal_list is then rebuilt from the combined marketSpecials.
                categoryList.add(temp);
            }
        }

        //special_list
        JSONArray speArray = jsonObject.optJSONArray("special");
        if (speArray != null) {
            for (int i = 0; i < speArray.length(); i++) {
                JSONObject object = speArray.getJSONObject(i);
                MarketSpecial temp = new MarketSpecial();
                temp.fromJson(object);
                marketSpecials.add(temp);
            }
        }

        // Must run after both arrays are read, because it works only from marketSpecials.
        TransformDataFormat();
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        JSONArray  itemJSONArray = new JSONArray();
        for (int i = 0; i < categoryList.size(); ++i)
        {
            CATEGORY itemData  = categoryList.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }

        // specal_list is deliberately not serialized; it can always be regenerated from "special".
        localItemObject.put("category", itemJSONArray);

        JSONArray  itemJSONArray_special = new JSONArray();
        for (int i = 0; i < marketSpecials.size(); ++i)
        {
            MarketSpecial itemData  = marketSpecials.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray_special.put(itemJSONObject);
        }

        localItemObject.put("special", itemJSONArray_special);

        return localItemObject;
    }

    /**
     * Rebuilds specal_list from marketSpecials, section by section, in order. Returns false only
     * when marketSpecials is null, and true otherwise, even when no rows were produced.
     */
    public boolean TransformDataFormat() {
        // Clearing before the null check means a false result leaves the list empty, and repeated
        // calls never stack duplicate rows.
        specal_list.clear();

        if (marketSpecials == null) {
            return false;
        }
        for (int i = 0; i < marketSpecials.size(); ++i) {
            MarketSpecial specialitem = marketSpecials.get(i);
            // Time-limited sections and sections without sub-items produce no rows at all, not
            // even their header.
            if (specialitem.is_time_limit == 1) {
                continue;
            }
            if (specialitem.special_list.size() == 0) {
                continue;
            }

            // There are three layouts. With wares shown and column > 1, each sub-item becomes one
            // type-3 block. With wares shown and column 0 or 1, headers are followed by one type-4
            // row per goods plus a trailing "more" row. With wares not shown, headers are followed
            // by one type-1 or type-2 row per sub-item.
            if (specialitem.show_special_wares == 1) {
                if (specialitem.column > 1) {
                    for (int k = 0; k < specialitem.special_list.size(); ++k) {
                        MarketSpecialSubItem specialsubitem = specialitem.special_list.get(k);
                        // The block's list always runs title, then the goods in order, then
                        // "more"; the title and more cells are synthetic MarketGoods built from
                        // the sub-item's id, name and banner.
                        ArrayList<MarketGoods> four_column_items = new ArrayList<MarketGoods>();
                        MarketGoods classTitleView = new MarketGoods();
                        classTitleView.index = 0;
                        classTitleView.type = MarketGoods.TYPE_TITLE;
                        classTitleView.goods_id = specialsubitem.special_id;
                        classTitleView.goods_name = specialsubitem.special_name;
                        classTitleView.goods_image = specialsubitem.banner;

                        four_column_items.add(classTitleView);

                        // Example: a sub-item with 3 goods yields a list with the title at index
                        // 0, the goods at indexes 1, 2 and 3, and "more" at index 7.
                        for (int c = 0; c < specialsubitem.goods_list.size(); ++c) {
                            MarketGoods special_column_goods = specialsubitem.goods_list.get(c);
                            // This overwrites index on the MarketGoods object held in goods_list
                            // itself, not on a copy.
                            special_column_goods.index = c+1;

                            four_column_items.add(special_column_goods);
                        }

                        MarketGoods classMoreView = new MarketGoods();
                        // Fixed at 7 whatever the goods count; with no goods the block holds just
                        // the title (index 0) and "more" (index 7).
                        classMoreView.index = 7;
                        classMoreView.type = MarketGoods.TYPE_MORE;
                        classMoreView.goods_id = specialsubitem.special_id;
                        classMoreView.goods_name = specialsubitem.special_name;
                        classMoreView.goods_image = specialsubitem.banner;
                        four_column_items.add(classMoreView);

                        Market_Index_List_Item four_item = new Market_Index_List_Item();
                        four_item.setItemType(3);
                        four_item.setItemData(four_column_items);

                        specal_list.add(four_item);
                    }
                }
                else {
                    // The section's type name header comes once, before any of its sub-items.
                    if (specialitem.show_type_name == 1) {
                        Market_Index_List_Item type_name_item = new Market_Index_List_Item();
                        type_name_item.setItemType(0);
                        type_name_item.setItemData(specialitem.special_type_name, true);

                        specal_list.add(type_name_item);
                    }

                    for (int k = 0; k < specialitem.special_list.size(); ++k) {
                        MarketSpecialSubItem specialsubitem = specialitem.special_list.get(k);
                        // The per-sub-item name header is controlled by the section's flag, not by
                        // the sub-item.
                        if (specialitem.show_special_name == 1) {
                            Market_Index_List_Item special_name_item = new Market_Index_List_Item();
                            special_name_item.setItemType(0);
                            special_name_item.setItemData(specialsubitem.special_name, true);

                            specal_list.add(special_name_item);
                        }

                        for (int c = 0; c < specialsubitem.goods_list.size(); ++c) {
                            MarketGoods good_item = specialsubitem.goods_list.get(c);
                            Market_Index_List_Item goods_item = new Market_Index_List_Item();
                            goods_item.setItemType(4);
                            goods_item.setItemData(good_item);

                            specal_list.add(goods_item);
                        }
                        // Example: a sub-item with 2 goods in a section with both name flags set
                        // gives 5 rows: type-name header, sub-item name header, two goods rows and
                        // this "more" row. The more cell's index is left at its default of 0.
                        if (specialsubitem.goods_list.size() > 0) {
                            MarketGoods classMoreView = new MarketGoods();
                            classMoreView.type = MarketGoods.TYPE_MORE;
                            classMoreView.goods_id = specialsubitem.special_id;
                            classMoreView.goods_name = specialsubitem.special_name;
                            classMoreView.goods_image = specialsubitem.banner;
                            Market_Index_List_Item more_item = new Market_Index_List_Item();
                            more_item.setItemType(4);
                            more_item.setItemData(classMoreView);

                            specal_list.add(more_item);
                        }
                    }
                }
            }
            else {
                // The header logic is the same as in the single-column wares layout.
                if (specialitem.show_type_name == 1) {
                    Market_Index_List_Item item = new Market_Index_List_Item();
                    item.setItemType(0);
                    item.setItemData(specialitem.special_type_name, true);

                    specal_list.add(item);
                }

                for (int k = 0; k < specialitem.special_list.size(); ++k) {
                    MarketSpecialSubItem specialsubitem = specialitem.special_list.get(k);
                    if (specialitem.show_special_name == 1) {
                        Market_Index_List_Item item = new Market_Index_List_Item();
                        item.setItemType(0);
                        item.setItemData(specialsubitem.special_name, true);

                        specal_list.add(item);
                    }

                    // Each sub-item becomes one row carrying its id, image and name; its goods are
                    // not listed individually in this layout.
                    Market_Index_List_Special_Item rowItemData = new Market_Index_List_Special_Item();
                    rowItemData.special_id = specialsubitem.special_id;
                    rowItemData.image = specialsubitem.image;
                    rowItemData.special_name = specialsubitem.special_name;


                    // For SKU sections the first goods' id is copied, and is_goods_special is set
                    // only when goods_list is non-null and non-empty; otherwise the row keeps its
                    // defaults.
                    if (specialitem.is_sku == 1) {
                        if ((specialsubitem.goods_list != null) && (specialsubitem.goods_list.size() > 0)) {
                            MarketGoods goods_data = specialsubitem.goods_list.get(0);
                            rowItemData.goods_id = goods_data.goods_id;
                            rowItemData.is_goods_special = true;
                        }
                    }

                    // Example: an SKU section with show_type_name 1, show_special_name 0 and two
                    // sub-items gives 3 rows: one type-0 header and then two type-2 rows. A
                    // non-SKU section would give type-1 rows instead.
                    if (specialitem.is_sku == 1) {
                        Market_Index_List_Item item_data = new Market_Index_List_Item();
                        item_data.setItemType(2);
                        item_data.setItemData(rowItemData);

                        specal_list.add(item_data);
                    } else {
                        Market_Index_List_Item item_data = new Market_Index_List_Item();
                        item_data.setItemType(1);
                        item_data.setItemData(rowItemData);

                        specal_list.add(item_data);
                    }
                }
            }
        }

        return true;
    }
}
