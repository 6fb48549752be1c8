/*
 * Declares the request for the list of account types.
 */
package com.ralneza.presenter;

// 账户类型列表Presenter接口
public interface P3_FinanceAccountListPresenter {
    void getList();
}
