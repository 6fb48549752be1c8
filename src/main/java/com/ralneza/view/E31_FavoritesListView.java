package com.ralneza.view;

import com.braneza.ecmobile.protocol.Favorites.FavoritesGoods;
import com.braneza.ecmobile.protocol.Goods.Goods;

import java.util.ArrayList;

/** e3.收藏列表 */
public interface E31_FavoritesListView {

    /** 数据变更
     * @param data 数据
     * @param hasMore 是否还有更多数据
     */
    void OnDataChanged(ArrayList<FavoritesGoods> data, boolean hasMore);


    /** 列表空 */
    void ShowEmptyListView();

    /** 错误信息变更
     * @param errMessage 错误代号信息
     */
    void ShowErrorMsg(String errMessage);

    /**
     * @param data  属性弹窗
     */
    void ShowGoodAttrUI(Goods data);

}
