/*
 * One row of the flattened home list: an integer type plus one payload, which is a title string, a
 * Boutique or a Special_Info. The payload kind is chosen by which setItemData overload is called.
 */
package com.braneza.ecmobile.protocol.home;

import com.external.activeandroid.annotation.Table;

@Table(name = "Home_List_Item")
public class Home_List_Item {

    /**
     * The type stays NONE until setItemType is called. COUNT is 5, the number of types from 0 to
     * 4.
     */
    public final static int ITEM_TYPE_NONE = -1;
    public final static int ITEM_TYPE_SPECAIL = 1;
    public final static int ITEM_TYPE_SKU = 2;
    public final static int ITEM_TYPE_ACTIVITY = 3;
    public final static int ITEM_TYPE_GOODS = 4;
    public final static int ITEM_TYPE_TITLE = 0;
    public final static int ITEM_TYPE_COUNT = 5;


    private Boutique boutique;
    private Special_Info specail_data;
    private String title;
    private int item_type = ITEM_TYPE_NONE;

    public int getItemType(){
        return item_type;
    }

    /**
     * Nothing links the type to the payload, so callers must set both. Home_Data sets only one
     * payload per row, so the other two payload getters return null on its rows.
     */
    public void setItemType(int type){
        item_type = type;
    }

    public void setItemData(String str){
        title = str;
    }

    public void setItemData(Boutique str){
        boutique = str;
    }

    public void setItemData(Special_Info str){
        specail_data = str;
    }

    public String getItemTitleData(){
        return title;
    }

    public Boutique getItemBoutique(){
        return boutique;
    }

    public Special_Info getItemSpecialData(){
        return specail_data;
    }


}
