/*
 * Declares the favorites list presenter's operations: refreshing and paging the list, sort-by and
 * stock filters, removing a favorite, and fetching goods attribute data.
 */
package com.ralneza.presenter;

import com.braneza.ecmobile.protocol.Favorites.FavoritesGoods;

public interface E31_FavoritesListPresenter {

    void RefreshList();

    void LoadListMoreData();

    void SetFilterSortBy(int type);

    int GetFilterSortBy();

    void SetFilterSortStock(int type);

    int GetFilterSortStock();

    void RemoveFavorite( FavoritesGoods item);

    void getGoodsAttrData(FavoritesGoods item);
}
