package com.ralneza.view;

import com.braneza.ecmobile.protocol.Finance.FinanceDetailData;

/**
 * p1.收入数据
 */
public interface P1_FinanceDetailView {
    /**
     * Delivers the loaded detail data for display.
     */
    void OnFinanceDetailDataChanged(FinanceDetailData data);

    /**
     * @param data 收入收录
     */
    void OnEdit(String data);

    /**
     * @param data 查看交易
     */
    void OnCheckIncome(String data);


}
