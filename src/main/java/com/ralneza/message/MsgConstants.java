package com.ralneza.message;

/**
 * 本地通知类型
 */
public class MsgConstants {

    public enum NotificationType {
        OnlineService,  //在线客服微信公众号
        Money,          //"资金变动"类型的通知
        Delivery,       //"订单进度"类型的通知
        Collection,     //"分享提醒"类型的通知
        Promotion,      //"本周活动"类型的通知
        Notice          //"其他提醒"类型的通知
    }

}
