package com.ralneza.presenter;

import com.braneza.ecmobile.protocol.Goods.Goods;
import com.braneza.ecmobile.protocol.MajorBusiness.MajorBusinessIndexData;
import com.braneza.ecmobile.protocol.MajorBusiness.MajorBusinessIndexMicrobossGuideItem;
import com.braneza.ecmobile.protocol.MajorBusiness.MajorBusinessIndexUserVideoItem;

/**
 * 重要展厅主页的View
 *
 */
public interface W1_MajorBusinessIndexView {

    /**
     * 重要展厅首页的加载数据被变化了
     * @param data：修改后的最新数据
     */
    void OnIndexDataChanged(MajorBusinessIndexData data);

    /**
     * 在获取重要展厅首页的数据时，返回错误
     * @param err_msg：错误的信息描述
     */
    void OnIndexError(String err_msg);

    /**
     * 当某个微店引导项被单击
     * @param data：被单击的项的数据
     */
    void OnGuideItemClick(MajorBusinessIndexMicrobossGuideItem data);

    /**
     * 当某个视频被单击
     * @param data：被单击的项的数据
     */
    void OnVideoItemClick(MajorBusinessIndexUserVideoItem data);

    /**
     * 弹出指定商品的加入购物车UI
     * @param goods：要加入购物车的商品
     */
    void ShowGoodsAttrSelectUI(Goods goods);

    /**
     * 当前选择移除爆品功能成功了
     */
    void OnRemoveGoodsSuccess();
}
