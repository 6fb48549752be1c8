/*
 * Callback contract for a finance account list: one call delivers the whole list, another an error
 * string.
 */
package com.ralneza.view;

import com.braneza.ecmobile.protocol.Finance.FinanceAccountItem;

import java.util.ArrayList;

/**
 * 银行卡
 */
public interface P3_FinanceAccountListView {
    void OnFinanceAccountListDataChanged(ArrayList<FinanceAccountItem> financeAccountItemList);

    void OnFinanceAccountListError(String err);
}
