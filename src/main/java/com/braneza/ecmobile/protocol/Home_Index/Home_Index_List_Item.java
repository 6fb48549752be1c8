/*
 * Row model for the home list: each instance carries one item_type and only the data that type
 * needs. Each overloaded setItemData fills its own group of fields and never touches item_type, so
 * callers must call setItemType and the matching setter separately. Getters for groups that were
 * never filled return null or false. Nothing checks that the type and the filled data agree.
 */
package com.braneza.ecmobile.protocol.Home_Index;

import java.util.ArrayList;

public class Home_Index_List_Item {

    public static final int ITEM_TYPE_TITLE = 0; // 标题
    public static final int ITEM_TYPE_SPECAIL = 1; // 特惠
    public static final int ITEM_TYPE_SKU = 2; // sku特惠
    public static final int ITEM_TYPE_SPECAIL_FOUR_COLUMN = 3; // 特惠，四列
    public static final int ITEM_TYPE_SKU_FOUR_COLUMN = 4; // sku特惠，四列
    public static final int ITEM_TYPE_GOODS = 5; // 普通单列表商品
    public static final int ITEM_TYPE_TWOCOLUMN_GOODS = 6; // 普通2列商品

    public static final int ITEM_TYPE_NONE = -1; // 无
    /**
     * Number of type codes from 0 to 6, one per constant above with NONE excluded; it has to be
     * updated whenever a type is added.
     */
    public static final int ITEM_TYPE_COUNT = 7;

    private String title;
    private boolean bTitleShow;
    private ArrayList<HomeIndexSpecialGoods> goods_list;
    private String goods_list_special_id;
    private String goods_list_special_image;
    private String goods_list_special_name;
    private Home_Index_Special_Item specail_data;
    private ArrayList<Home_Index_Special_Item> four_column_special_data;
    /**
     * Stays NONE until setItemType is called; no data setter changes it.
     */
    private int item_type = ITEM_TYPE_NONE;
    private HomeIndexSpecialGoods goods_first;
    private HomeIndexSpecialGoods goods_second;

    public Home_Index_List_Item()
    {
    }

   public int getItemType()
    {
        return item_type;
    }

    public void setItemType( int type)
    {
        item_type = type;
    }

    public void setItemData(String title, boolean bShow)
    {
        this.title = title;
        this.bTitleShow = bShow;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list show through
     * getItemGoodsList.
     */
    public void setItemData(ArrayList<HomeIndexSpecialGoods> goodsList,String goods_list_special_id,String goods_list_special_image,String goods_list_specail_name)
    {
        this.goods_list = goodsList;
        this.goods_list_special_id = goods_list_special_id;
        this.goods_list_special_image = goods_list_special_image;
        this.goods_list_special_name = goods_list_specail_name;
    }

    public void setItemData(Home_Index_Special_Item specail_data )
    {
        this.specail_data = specail_data;
    }

    /**
     * Holds the special entries read by getItemSpecialFourColumData, kept by reference like the
     * goods list.
     */
    public void setItemData(ArrayList<Home_Index_Special_Item> home_index_special_items )
    {
        this.four_column_special_data = home_index_special_items;
    }

    /**
     * Fills the pair returned by getItemFirstGoods and getItemSecondGoods; either argument is
     * stored as given, including null.
     */
    public void setItemData(HomeIndexSpecialGoods goods_first, HomeIndexSpecialGoods goods_second )
    {
        this.goods_first = goods_first;
        this.goods_second = goods_second;
    }

    public String getItemTitleData()
    {
        return title;
    }
    public boolean getItemTitleShowData()
    {
        return bTitleShow;
    }

    public ArrayList<HomeIndexSpecialGoods> getItemGoodsList()
    {
        return goods_list;
    }
    public HomeIndexSpecialGoods getItemFirstGoods()
    {
        return  goods_first;
    }
    public HomeIndexSpecialGoods getItemSecondGoods()
    {
        return goods_second;
    }

    public String getItemGoodsListSpecialId()
    {
        return goods_list_special_id;
    }
    public String getItemGoodsListSpecialImage()
    {
        return goods_list_special_image;
    }
    public String getItemGoodsListSpecialName()
    {
        return goods_list_special_name;
    }
    public Home_Index_Special_Item getItemSpecialData()
    {
        return specail_data;
    }
    public ArrayList<Home_Index_Special_Item> getItemSpecialFourColumData()
    {
        return four_column_special_data;
    }

}
