/*
 * Callback contract for the price-drop notice page. The page is told about data changes, selection
 * changes and a successful notice setup, and gets numbered errors.
 */
package com.ralneza.view;

import com.braneza.ecmobile.protocol.PriceReduce.ProductPriceReduceData;
import com.braneza.ecmobile.protocol.PriceReduce.ProductPriceReduceItem;

/**
 * b8. 商品降价通知页
 */
public interface B8_ProductPriceReduceView {
    /**
     * Codes start at 0 for success; the others are passed as errCode to OnError.
     */
    static final int ERROR_SUCCESS = 0;
    static final int ERROR_NOT_INITED = 1;
    static final int ERROR_NOT_READY = 2;
    static final int ERROR_DATA = 3;
    static final int ERROR_INPUT = 4;

    /**
     * 数据发生变化时
     *
     * @param data 降价商品的信息
     */
    void OnDataChanged(ProductPriceReduceData data);

    /**
     * 降价商品选择状态发生变化时
     *
     * @param item 选中的降价商品
     */
    void OnSelectedChanged(ProductPriceReduceItem item);

    /**
     * 降价通知设置成功时
     */
    void OnSetNoticeSuccess();

    void OnError(int errCode, String errMessage);
}
