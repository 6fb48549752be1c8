/*
 * Callback contract for a warehouse stock list page: paged data with a total and more flag, empty
 * and error states, item details and submit results.
 */
package com.ralneza.view;

import com.braneza.ecmobile.protocol.WareHouse.Stock.WareHouseStockItem;

import java.util.ArrayList;

/**
 * c8. 仓库商品列表
 */
public interface C8_WareHouseGoodsListView {
    void OnDataChanged(ArrayList<WareHouseStockItem> wareHouseStockItemList, int total, boolean hasMore);

    void OnTotalChanged(int total);

    void ShowEmptyListView();

    void ShowErrorMsg(String info);

    void CheckDetail(WareHouseStockItem item);

    void OnSubmitCompleted(String err);

}
