package com.ralneza.message;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.braneza.ecmobile.Event;
import com.braneza.ecmobile.protocol.PushMessage.CategoryMessageItem;
import com.braneza.ecmobile.protocol.PushMessage.PushMessageData;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class MsgCenterMgr {
    private static MsgCenterMgr instance;
    private Context mContext;

    private int newmsg_moneychange; //资金变动提醒未读消息数目
    private int newmsg_delivery;    //快递进度提醒未读消息数目
    private int newmsg_promotion;   //本周活动提醒未读消息数目
    private int newmsg_collection;  //分享提醒未读消息数目
    private int newmsg_notice;      //其他提醒未读消息数目
    private int newmsg_onlineservice;       //微信公众号通知未读消息数目

    private SharedPreferences shared;
    private SharedPreferences.Editor editor;

    public static MsgCenterMgr getInstance(Context context) {
        if (instance == null) {
            instance = new MsgCenterMgr(context);
        }
        return instance;
    }

    @SuppressLint("CommitPrefEdits")
    public MsgCenterMgr(Context context) {
        mContext = context;
        shared = mContext.getSharedPreferences("userInfo", 0);
        editor = shared.edit();
        LoadData();
    }

    private void LoadData() {
        newmsg_onlineservice = shared.getInt("newmsg_onlineservice", 0);
        newmsg_moneychange = shared.getInt("newmsg_moneychange", 0);
        newmsg_delivery = shared.getInt("newmsg_delivery", 0);
        newmsg_promotion = shared.getInt("newmsg_promotion", 0);
        newmsg_collection = shared.getInt("newmsg_collection", 0);
        newmsg_notice = shared.getInt("newmsg_notice", 0);
    }

    private void SaveData() {
        editor.putInt("newmsg_onlineservice", newmsg_onlineservice);
        editor.putInt("newmsg_moneychange", newmsg_moneychange);
        editor.putInt("newmsg_delivery", newmsg_delivery);
        editor.putInt("newmsg_promotion", newmsg_promotion);
        editor.putInt("newmsg_collection", newmsg_collection);
        editor.putInt("newmsg_notice", newmsg_notice);
        editor.commit();
    }

    public void resetNewMsgData() {
        newmsg_onlineservice = 0;
        newmsg_moneychange = 0;
        newmsg_delivery = 0;
        newmsg_promotion = 0;
        newmsg_collection = 0;
        newmsg_notice = 0;
        SaveData();
        EventBus.getDefault().post(new Event.PushMessageChangeEvent());
    }

    public void updateNewMsgData(ArrayList<CategoryMessageItem> categorymessage_list) {
        if (categorymessage_list != null) {
            for (int i = 0; i < categorymessage_list.size(); i++) {
                CategoryMessageItem categorymessage = categorymessage_list.get(i);
                switch (categorymessage.message_category_code) {
                    case "assets":
                        newmsg_moneychange = categorymessage.message_count;
                        break;

                    case "logistics":
                        newmsg_delivery = categorymessage.message_count;
                        break;

                    case "activity":
                        newmsg_promotion = categorymessage.message_count;
                        break;

                    case "follow":
                        newmsg_collection = categorymessage.message_count;
                        break;

                    case "notice":
                        newmsg_notice = categorymessage.message_count;
                        break;

                    default:
                        break;
                }
            }
            SaveData();
            EventBus.getDefault().post(new Event.PushMessageChangeEvent());
        }
    }

    public void addNewMsg(PushMessageData MsgData) {
        switch (MsgData.message_category_code) {
            case "assets":
                newmsg_moneychange++;
                break;

            case "logistics":
                newmsg_delivery++;
                break;

            case "activity":
                newmsg_promotion++;
                break;

            case "follow":
                newmsg_collection++;
                break;

            case "notice":
                newmsg_notice++;
                break;

            default:
                break;
        }
        SaveData();
        EventBus.getDefault().post(new Event.PushMessageChangeEvent());
    }

    public void ReadMsg(PushMessageData MsgData) {
        switch (MsgData.message_category_code) {
            case "assets":
                newmsg_moneychange--;
                if (newmsg_moneychange < 0)
                    newmsg_moneychange = 0;
                break;

            case "logistics":
                newmsg_delivery--;
                if (newmsg_delivery < 0)
                    newmsg_delivery = 0;
                break;

            case "activity":
                newmsg_promotion--;
                if (newmsg_promotion < 0)
                    newmsg_promotion = 0;
                break;

            case "follow":
                newmsg_collection--;
                if (newmsg_collection < 0)
                    newmsg_collection = 0;
                break;

            case "notice":
                newmsg_notice--;
                if (newmsg_notice < 0)
                    newmsg_notice = 0;
                break;

            default:
                break;
        }
        SaveData();
        EventBus.getDefault().post(new Event.PushMessageChangeEvent());
    }

    public void ReadCategoryMsg(String message_category_code) {
        switch (message_category_code) {
            case "assets":
                newmsg_moneychange = 0;
                break;

            case "logistics":
                newmsg_delivery = 0;
                break;

            case "activity":
                newmsg_promotion = 0;
                break;

            case "follow":
                newmsg_collection = 0;
                break;

            case "notice":
                newmsg_notice = 0;
                break;

            default:
                break;
        }
        SaveData();
        EventBus.getDefault().post(new Event.PushMessageChangeEvent());
    }

    public boolean hasNewIncomeMsg() {
        return ((newmsg_moneychange + newmsg_delivery + newmsg_promotion + newmsg_collection + newmsg_notice) > 0) ? true : false;
    }
}
