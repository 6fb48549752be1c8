/*
 * Holds one row of a market index list: an item_type code plus the payload that row uses, which is
 * a title with a show flag, one goods, one special entry or a list of goods. Each setItemData
 * overload stores only its own field and leaves the others untouched. Nothing checks that the
 * stored payload matches item_type, so callers must set both.
 */
package com.braneza.ecmobile.protocol.WareHouse.Market;

import java.util.ArrayList;

public class Market_Index_List_Item {
    public final static int ITEM_TYPE_NONE = -1;
    public final static int ITEM_TYPE_TITLE = 0;
    public final static int ITEM_TYPE_SPECAIL = 1;
    public final static int ITEM_TYPE_SKU = 2;
    public final static int ITEM_TYPE_SKU_FOUR_COLUMN = 3;
    public final static int ITEM_TYPE_GOODS = 4;
    /**
     * One more than the highest real type code, 4, so it equals the number of row kinds 0 to 4.
     */
    public final static int ITEM_TYPE_COUNT = 5;

    private String title;
    private MarketGoods goods;
    private Market_Index_List_Special_Item specail_data;
    private ArrayList<MarketGoods> four_column_special_data;
    private boolean bTitleShow;
    private int item_type;

    public Market_Index_List_Item() {
        super();
        // A new row reports ITEM_TYPE_NONE until setItemType is called.
        item_type = ITEM_TYPE_NONE;
    }

    public int getItemType() {
        return item_type;
    }

    public void setItemType(int type) {
        this.item_type = type;
    }

    public void setItemData(String title, boolean bShow) {
        this.title = title;
        this.bTitleShow = bShow;
    }

    public void setItemData(MarketGoods goods) {
        this.goods = goods;
    }

    public void setItemData(Market_Index_List_Special_Item data) {
        this.specail_data = data;
    }

    public void setItemData(ArrayList<MarketGoods> data) {
        this.four_column_special_data = data;
    }

    public String getItemTitleData() {
        return title;
    }

    public boolean getItemTitleShowData() {
        return bTitleShow;
    }

    public MarketGoods getItemGoods() {
        return goods;
    }

    public Market_Index_List_Special_Item getItemSpecialData() {
        return specail_data;
    }

    public ArrayList<MarketGoods> getItemSpecialFourColumData() {
        return four_column_special_data;
    }
}
