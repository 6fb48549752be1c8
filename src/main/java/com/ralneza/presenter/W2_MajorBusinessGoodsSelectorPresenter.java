package com.ralneza.presenter;

import com.braneza.ecmobile.protocol.MajorBusiness.MajorBusinessGoodsSelectGoods;

/**
 * 重要展厅爆品选择器界面的Presenter
 */
public interface W2_MajorBusinessGoodsSelectorPresenter {

    /**
     * 加载爆品选择的列表数据
     * @param keyword：关键字
     */
    void LoadListData(String keyword);

    /**
     * 加载列表的下一页数据
     */
    void LoadListDataMore();

    /**
     * 当某个列表项被单击
     * @param position：被选择的是哪一项
     */
    void OnListItemClick(int position);

    /**
     * 当前被选择的商品
     * @return
     */
    MajorBusinessGoodsSelectGoods getSelectedGoods();

    /**
     * 确认更换商品
     * @param goods_id：新商品ID
     */
    void ChangeMBDay(String goods_id);
}
