/*
 * Declares the finance list presenter: a date filter by month, year or custom range that can be
 * stepped forward or back, plus list refresh and paging.
 */
package com.ralneza.presenter;

import java.util.Date;

public interface P0_FinanceListPresenter {
    enum FILTER_TYPE {
        FILTER_TYPE_MONTH,  // 月
        FILTER_TYPE_YEAR,   // 年
        FILTER_TYPE_CUSTOM  // 自定义
    };

    // 开始的年份
    static final int START_YEAR = 2015;

    FILTER_TYPE GetFilterType();

    String GetFilterContent();

    // 修改Filter
    void ChangeFilter(FILTER_TYPE filterType, Date startTime, Date endTime);

    // 筛选内容步进
    void StepChangeFilter(boolean plus);

    void RefreshList();

    void LoadListMoreData();
}
