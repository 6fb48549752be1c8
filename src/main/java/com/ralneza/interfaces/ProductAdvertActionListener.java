package com.ralneza.interfaces;

import com.braneza.ecmobile.protocol.WechatAdv.WechatAdvItem;

public interface ProductAdvertActionListener {
    enum Action_Type {
        ACTION_TYPE_PREVIEW,
        ACTION_TYPE_SEND;
    }

    public abstract void OnProductAdvertAction(Action_Type type, WechatAdvItem item);
}
