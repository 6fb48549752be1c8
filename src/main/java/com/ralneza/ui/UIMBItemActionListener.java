/*
 * Callback contract through which item views and containers report a user action, the view it came
 * from, and its goods item, which is null for empty-view actions.
 */
package com.ralneza.ui;

import android.view.View;

import com.braneza.ecmobile.protocol.MajorBusiness.MajorBusinessIndexGoodsItem;

public interface UIMBItemActionListener {

    enum ActionType {
        ADDMBDAY,
        ADDMBNORMAL,
        EXCHANGE,
        RENEWAL,
        WECHATADV,
        ADDTOCART,
        DETAIL,
        REMOVE
    }

    void OnActionCallback(View view, ActionType action, MajorBusinessIndexGoodsItem item);
}
