/*
 * Callback contract for a finance list page: paged items arrive with three sum strings and a more
 * flag, plus filter text validity, empty and error states.
 */
package com.ralneza.view;

import com.braneza.ecmobile.protocol.Finance.FinanceListItem;

import java.util.ArrayList;

/**
 * p1.我的账单列表
 */
public interface P0_FinanceListView {
    void OnDataChanged(ArrayList<FinanceListItem> financeListItemList, String inputSum,String outputSum,String sum, boolean hasMore);

    /**
     * 过滤内容变化
     *
     * @param filterContent 过滤内容
     * @param isValid       有效性
     */
    void OnFilterContentChanged(String filterContent, boolean isValid);


    void ShowEmptyListView();

    void ShowErrorMsg(String info);
}
