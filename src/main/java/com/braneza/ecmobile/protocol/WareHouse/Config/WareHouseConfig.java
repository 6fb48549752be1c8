/*
 * Parses the warehouse configuration JSON into one ActiveAndroid row, rebuilds the same nested
 * layout with toJson, and answers UI questions through getters. fromJson flattens five nested
 * objects into plain columns and turns the agreement map into a list of WareHouseAgreement.
 * Several getters choose between paired fields: invite_switches picks the open or the invite
 * texts, and a boolean picks the purchase or the sendout notify URLs. getApplyStatus derives
 * "complete" from apply_status and storage_expire_date instead of storing it.
 */
package com.braneza.ecmobile.protocol.WareHouse.Config;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 仓库配置
 */
@Table(name = "WareHouseConfig")
public class WareHouseConfig extends Model
{
    /**
     * Values of invite_switches; getInviteSwitches, getApplyCondition and getReview switch on
     * them.
     */
    public static final int MODE_OPEN = 0;
    public static final int MODE_INVITE = 1;

    /**
     * Values of apply_status, compared with equals. getApplyStatus returns APPLY_STATUS_COMPLETED
     * for an approved status with a positive storage_expire_date.
     */
    public static final String APPLY_STATUS_UNAPPLY = "";// 未申请
    public static final String APPLY_STATUS_APPROVE = "approve";         // 开启
    public static final String APPLY_STATUS_REJECT = "reject";           // 已被拒绝
    public static final String APPLY_STATUS_WAIT = "wait";               // 申请中
    public static final String APPLY_STATUS_EXPIRED = "expired";         // 已过期
    public static final String APPLY_STATUS_COMPLETED = "complete";      // 已开启且可前往仓库

    public static final int SAFETY_UNSET = 0;       // 安全账户未设置
    public static final int SAFETY_SET = 1;         // 安全账户已设置

    @Column(name = "invite_switches")
    public int invite_switches;                     // 一码通开关
    @Column(name = "invite_code")
    public String invite_code;                      // 会员编码，一码通邀请码
    @Column(name = "set_safety")
    public int set_safety;                          // 安全账户是否设置
    @Column(name = "apply_status")
    public String apply_status;                     // 审核状态:
    @Column(name = "reject_cause")
    public String reject_cause;                     // 失败原因
    @Column(name = "open_apply_condition")
    public String open_apply_condition;             // 开店一码通-申请条件
    @Column(name = "open_review")
    public String open_review;                      // 开店一码通-评审标准
    @Column(name = "invite_apply_condition")
    public String invite_apply_condition;           // 邀请一码通-申请条件
    @Column(name = "invite_review")
    public String invite_review;                    // 邀请一码通-评审标准
    @Column(name = "purchase_alipay")
    public String purchase_alipay;                  // 购入-支付宝
    @Column(name = "purchase_wechat")
    public String purchase_wechat;                  // 购入-微信
    @Column(name = "sendout_alipay")
    public String sendout_alipay;                   // 寄出-支付宝
    @Column(name = "sendout_wechat")
    public String sendout_wechat;                   // 寄出-微信
    @Column(name = "storage_consign_sell_agreement_status")
    // 寄卖协议状态:
    public int storage_consign_sell_agreement_status;   // 已同意 = 1
    @Column(name = "safe_account_set_status")
    public int safe_account_set_status;                 // 绑定安全账户状态 0未设置/1已设置
    @Column(name = "storage_expire_date")
    // 一码通-仓库期限 int
    // 当apply_status = "approve" && storage_expire_date>0时，状态视为"complete"
    public int storage_expire_date;
    public ArrayList<WareHouseAgreement> agreementArrayList = new ArrayList<WareHouseAgreement>();

    /**
     * Top-level int fields fall back to 0 and top-level strings to "" when their keys are absent.
     * Fields fed from a nested object keep their previous values when that object is missing,
     * because their assignments sit inside null checks. A null argument changes nothing.
     */
    public void fromJson(JSONObject paramJSONObject) throws JSONException
    {
        if (paramJSONObject != null)
        {
            invite_switches = paramJSONObject.optInt("invite_switches");
            invite_code = paramJSONObject.optString("invite_code");
            set_safety = paramJSONObject.optInt("set_safety");

            JSONObject apply_result = paramJSONObject.optJSONObject("apply_result");
            if (apply_result != null)
            {
                apply_status = apply_result.optString("status");
                reject_cause = apply_result.optString("cause");
            }

            // 将协议保存
            JSONObject agreementObject = paramJSONObject.optJSONObject("agreement");
            if (agreementObject != null)
            {
                // Each key becomes one list entry, in the order keys() yields them. Entries are
                // appended to whatever the list already holds.
                Iterator iterator = agreementObject.keys();
                while (iterator.hasNext())
                {
                    String key = (String) iterator.next();
                    // If a value is not a JSON object, optJSONObject gives null and title and url
                    // stay null. The entry is still added with its key.
                    JSONObject subItemObject = agreementObject.optJSONObject(key);
                    WareHouseAgreement subItem = new WareHouseAgreement();
                    subItem.fromJson(subItemObject);
                    // Set after fromJson, so the map key replaces any "key" field the entry
                    // carried. toJson uses the same itemKey as the map key, so the entry
                    // round-trips.
                    subItem.itemKey = key;
                    agreementArrayList.add(subItem);
                }
            }

            JSONObject open_description = paramJSONObject.optJSONObject("open_description");
            if (open_description != null)
            {
                open_apply_condition = open_description.optString("apply_condition");
                open_review = open_description.optString("review");
            }


            JSONObject invite_description = paramJSONObject.optJSONObject("invite_description");
            if (invite_description != null)
            {
                invite_apply_condition = invite_description.optString("apply_condition");
                invite_review = invite_description.optString("review");
            }


            JSONObject payment_notify_url = paramJSONObject.optJSONObject("payment_notify_url");
            if (payment_notify_url != null)
            {
                purchase_alipay = payment_notify_url.optString("alipay");
                purchase_wechat = payment_notify_url.optString("wechat");
            }

            JSONObject delivery_payment_notify_url = paramJSONObject.optJSONObject("delivery_payment_notify_url");
            if (delivery_payment_notify_url != null)
            {
                sendout_alipay = delivery_payment_notify_url.optString("alipay");
                sendout_wechat = delivery_payment_notify_url.optString("wechat");
            }

            // Absent keys give 0 here, and getConsignmentAgreeStatus and getSafeAccountSetStatus
            // read 0 as not agreed and not set.
            storage_consign_sell_agreement_status = paramJSONObject.optInt("storage_consign_sell_agreement_status");
            safe_account_set_status = paramJSONObject.optInt("safe_account_set_status");
            storage_expire_date = paramJSONObject.optInt("storage_expire_date");
        }
    }

    /**
     * Rebuilds the nested layout that fromJson reads: flattened fields go back into their five
     * sub-objects, and the agreement list goes back into a map keyed by itemKey. The sub-objects
     * are written even when fromJson never saw them.
     */
    public JSONObject toJson() throws JSONException
    {
        JSONObject localItemObject = new JSONObject();

        JSONArray goodsArray = new JSONArray();

        localItemObject.put("invite_switches", invite_switches);
        localItemObject.put("invite_code", invite_code);
        localItemObject.put("set_safety", set_safety);

        JSONObject apply_result = new JSONObject();
        apply_result.put("status", apply_status);
        apply_result.put("cause", reject_cause);
        localItemObject.put("apply_result", apply_result);

        JSONObject open_description = new JSONObject();
        open_description.put("apply_condition", open_apply_condition);
        open_description.put("review", open_review);
        localItemObject.put("open_description", open_description);

        JSONObject invite_description = new JSONObject();
        invite_description.put("apply_condition", invite_apply_condition);
        invite_description.put("review", invite_review);
        localItemObject.put("invite_description", invite_description);

        JSONObject payment_notify_url = new JSONObject();
        payment_notify_url.put("alipay", purchase_alipay);
        payment_notify_url.put("wechat", purchase_wechat);
        localItemObject.put("payment_notify_url", payment_notify_url);

        JSONObject delivery_payment_notify_url = new JSONObject();
        delivery_payment_notify_url.put("alipay", sendout_alipay);
        delivery_payment_notify_url.put("wechat", sendout_wechat);
        localItemObject.put("delivery_payment_notify_url", delivery_payment_notify_url);

        JSONObject AgreementItemObject = new JSONObject();

        for (int i=0; i < agreementArrayList.size(); i++)
        {
            WareHouseAgreement itemData = agreementArrayList.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            // put replaces an existing key, so if two entries share an itemKey, the later one in
            // the list wins.
            AgreementItemObject.put(itemData.itemKey, itemJSONObject);
        }

        localItemObject.put("agreement", AgreementItemObject);


        localItemObject.put("storage_consign_sell_agreement_status", storage_consign_sell_agreement_status);
        localItemObject.put("safe_account_set_status", safe_account_set_status);
        localItemObject.put("storage_expire_date", storage_expire_date);
        return localItemObject;
    }

    /**
     * Returns the url of the first agreement whose itemKey matches key, ignoring case; for example
     * "Rule" matches an entry stored as "rule". Returns "" when nothing matches or the list is
     * empty.
     */
    public String getAgreementUrl(String key)
    {
        String url = "";
        for (int i = 0; i < agreementArrayList.size(); i++)
        {
            WareHouseAgreement agreementItem = agreementArrayList.get(i);
            if (agreementItem.itemKey.equalsIgnoreCase(key))
            {
                url = agreementItem.url;
                break;
            }
        }
        return url;
    }

    /**
     * Any value other than MODE_OPEN or MODE_INVITE, such as 5, is reported as MODE_OPEN.
     */
    public int getInviteSwitches()
    {
        int mode = MODE_OPEN;
        switch (invite_switches)
        {
            case MODE_OPEN:
                mode = MODE_OPEN;
                break;
            case MODE_INVITE:
                mode = MODE_INVITE;
                break;
        }
        return mode;
    }

    public String getInviteCode()
    {
        return invite_code;
    }

    /**
     * Changes only the in-memory field and always returns true. It does not call save, so the
     * stored row keeps the old status until the caller saves it.
     */
    public boolean changeApplyStatus(String status)
    {
        apply_status = status;
        return true;
    }

    /**
     * Example: "approve" with storage_expire_date 30 returns "complete", but with 0 it stays
     * "approve". Any other status, null included, is returned unchanged.
     */
    public String getApplyStatus()
    {
        String status = apply_status;
        if (APPLY_STATUS_APPROVE.equals(apply_status) && storage_expire_date > 0)   // 时间只是用来判断是否前往一码通仓库
            status = APPLY_STATUS_COMPLETED;
        return status;
    }

    /**
     * For invite_switches 0 returns open_apply_condition, for 1 returns invite_apply_condition,
     * and for any other value returns "".
     */
    public String getApplyCondition()
    {
        String ret = "";
        switch (invite_switches)
        {
            case MODE_OPEN:
                ret = open_apply_condition;
                break;
            case MODE_INVITE:
                ret = invite_apply_condition;
                break;
        }
        return ret;
    }

    /**
     * Makes the same choice as getApplyCondition, applied to the review texts.
     */
    public String getReview()
    {
        String ret = "";
        switch (invite_switches)
        {
            case MODE_OPEN:
                ret = open_review;
                break;
            case MODE_INVITE:
                ret = invite_review;
                break;
        }
        return ret;
    }

    public String getRejectCause()
    {
        return reject_cause;
    }

    // purchase == True, 购入地址
    public String getAlipayNotifyUrl(boolean bPurchase)
    {
        // true returns the URL read from payment_notify_url; false returns the one read from
        // delivery_payment_notify_url.
        return bPurchase ? purchase_alipay : sendout_alipay;
    }

    public String getWechatNotifyUrl(boolean bPurchase)
    {
        return bPurchase ? purchase_wechat : sendout_wechat;
    }

    public boolean getConsignmentAgreeStatus()
    {
        // Only exactly 1 counts as agreed; 0, 2 or a negative value all give false.
        return (storage_consign_sell_agreement_status == 1);
    }

    public boolean getSafeAccountSetStatus()
    {
        return (safe_account_set_status == 1);
    }

    /**
     * Stores 1 or 0, so getSafeAccountSetStatus reads back the same boolean. Like
     * changeApplyStatus, it does not save the row.
     */
    public void setSafeAccountSetStatus(boolean status)
    {
        if (status)
            safe_account_set_status = 1;
        else
            safe_account_set_status = 0;
    }

    public int getStorageExpireDate()
    {
        return storage_expire_date;
    }
}
