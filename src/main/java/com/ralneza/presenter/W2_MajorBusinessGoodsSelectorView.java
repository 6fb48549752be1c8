package com.ralneza.presenter;

import com.braneza.ecmobile.protocol.MajorBusiness.MajorBusinessGoodsSelectGoods;

import java.util.ArrayList;

/**
 * 重要展厅爆品选择器列表的View
 */
public interface W2_MajorBusinessGoodsSelectorView {
    /**
     * 列表数据发生变化了
     * @param newListData：参与显示的新数据
     * @param hasMoreData：是否还有更多数据
     */
    void OnListDataChanged(ArrayList<MajorBusinessGoodsSelectGoods> newListData, boolean hasMoreData);

    /**
     * 提交更换爆品的请求有结果了
     * @param resultDesc：结果描述
     */
    void OnChangeMBDaySuccess(String resultDesc);

    /**
     * 提交更换爆品的请求出错了
     * @param errDesc：错误描述
     */
    void OnError(String errDesc);
}
