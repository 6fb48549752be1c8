/*
 * Declares the warehouse goods list presenter's operations: setting preselected cart goods,
 * loading and paging, per-position quantity and detail actions, and submitting.
 */
package com.ralneza.presenter;

import com.braneza.ecmobile.protocol.ShopCartV2.ShopCartListItem;

import java.util.ArrayList;

public interface C8_WareHouseGoodsListPresenter {

    void SeSelectedGoodsList(ArrayList<ShopCartListItem> list);

    void LoadList();

    void LoadListMore();

    void Submit();

    void plus(int position);

    void minus(int position);

    void detail(int position);

    void SelectedNumberChanged();
}
