// Plain stand-in for ShareSDK's WeChat Moments platform (an outside service).
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

/**
 * Only the name and params here; ShareSDK's WechatMoments is a Platform subclass.
 */
public class WechatMoments {
    public static final String NAME = "WechatMoments";

    public static class ShareParams extends Platform.ShareParams {
    }
}
