package com.ralneza.view;

import com.braneza.ecmobile.protocol.Finance.FinanceEditData;

/**
 * 收支录入页
 */
public interface P2_FinanceEditView {
    /**
     * Error codes for OnFinanceEditError; unlike other views, 0 here is an error (data), not
     * success.
     */
    static final int ERROR_DATA = 0;
    static final int ERROR_SAVE = 1;
    static final int ERROR_DELETE = 2;

    /**
     * 收支数据变化
     *
     * @param data 数据
     */
    void OnFinanceEditDataChanged(FinanceEditData data);

    /**
     * 保存成功
     *
     * @param err 错误
     */
    void OnFinanceEditSaveSuccess(String err);

    /**
     * 删除成功
     *
     * @param err 错误
     */
    void OnFinanceEditDeleteSuccess(String err);

    /**
     * 错误信息变更
     *
     * @param errCode 错误代号
     * @param err     错误代号信息
     */
    void OnFinanceEditError(int errCode, String err);
}
