/*
 * Plain holder that groups a data object, its View, a title and a type string.
 */
package com.braneza.ecmobile.protocol.Common;

import android.view.View;

import com.braneza.ecmobile.protocol.Goods.WechatAdvData;

public class WebViewPagerItem {
    public WechatAdvData data;
    public View view;
    public String title;
    public String type;
}
