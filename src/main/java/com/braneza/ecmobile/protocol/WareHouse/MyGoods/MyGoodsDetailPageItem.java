/*
 * Plain holder pairing a view, a type string, a title and its profit items.
 */
package com.braneza.ecmobile.protocol.WareHouse.MyGoods;

import android.view.View;

import java.util.ArrayList;

public class MyGoodsDetailPageItem {
    public View view;
    public String type;
    public ArrayList<WareHouseProfitItem> data;
    public String title;
}
