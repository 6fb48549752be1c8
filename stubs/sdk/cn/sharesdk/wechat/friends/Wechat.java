// Plain stand-in for ShareSDK's WeChat friends platform (an outside service).
package cn.sharesdk.wechat.friends;

/**
 * Only the name here; ShareSDK's Wechat is a Platform subclass.
 */
public class Wechat {
    public static final String NAME = "Wechat";
}
