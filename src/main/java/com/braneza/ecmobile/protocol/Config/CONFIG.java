/*
 * Keeps the app's server configuration as one ActiveAndroid row in the table CONFIG, filled from
 * JSON by fromJson. String settings map one-to-one to keys. Agreement entries come from three
 * nested maps, "agreement", "help" and "raiders", and go into one flat list where each entry
 * carries its map key; toJson writes that list back as a single map. getAgreementUrl looks entries
 * up by key, and the getters turn null strings into empty ones. Only fields marked @Column are
 * stored in the table.
 */
package com.braneza.ecmobile.protocol.Config;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "CONFIG")
public class CONFIG extends Model {

    public CONFIG(){

    }

    @Column(name = "service_phone")
    public String                  service_phone;
    public ArrayList<Agreement>    agreementArrayList = new ArrayList<Agreement>();

    @Column(name = "site_url")
    public String                  site_url;
    @Column(name = "goods_page_url")
    public String                  goods_page_url;
    @Column(name = "goods_wechat_page_url")
    public String                  goods_wechat_page_url;
    @Column(name = "app_download_url")
    public String                  app_download_url;
    @Column(name = "shipping_china")
    public String                  shipping_china;
    @Column(name = "shipping_other")
    public String                  shipping_other;
    @Column(name = "port")
    public String                  port;
    @Column(name = "payment_notify_alipay")
    public String                  payment_notify_alipay;
    @Column(name = "payment_notify_wechat")
    public String                  payment_notify_wechat;
    @Column(name = "payment_vas_notify_alipay")
    public String                  payment_vas_notify_alipay;
    @Column(name = "payment_vas_notify_wechat")
    public String                  payment_vas_notify_wechat;
    @Column(name = "payment_reg_notify_alipay")
    public String                  payment_reg_notify_alipay;
    @Column(name = "payment_reg_notify_wechat")
    public String                  payment_reg_notify_wechat;
    /**
     * Also not a column, so it stays null until fromJson runs, and toJson needs it to be set.
     */
    public App_Version_Update      app_version_update;
    @Column(name = "app_market_url")
    public String                  app_market_url;
    @Column(name = "app_market_desc")
    public String                  app_market_desc;
    @Column(name = "group_buy_desc_url")
    public String                  group_buy_desc_url;
    @Column(name = "group_buy_switch_status")
    public int                  group_buy_switch_status;
    @Column(name = "group_buy_switch_colse_msg")
    public String                  group_buy_switch_colse_msg;
    @Column(name = "mayou_intro_url")
    public String                  mayou_intro_url;


    public void fromJson(JSONObject jsonObject) throws JSONException{
        if (jsonObject == null)
            return;

        this.service_phone = jsonObject.optString("service_phone");
        this.site_url = jsonObject.optString("site_url");
        this.goods_page_url = jsonObject.optString("goods_page_url");
        this.goods_wechat_page_url = jsonObject.optString("goods_wechat_page_url");
        this.app_download_url = jsonObject.optString("app_download_url");
        this.shipping_china = jsonObject.optString("shipping_china");
        this.shipping_other = jsonObject.optString("shipping_other");
        this.port = jsonObject.optString("port");

        // Each map value is an object whose title and url become one Agreement. For example,
        // {"agreement":{"privacy":{"title":"T","url":"U"}}} yields one entry with itemKey
        // "privacy" and url "U".
        JSONObject agreements = jsonObject.optJSONObject("agreement");
        // A missing "agreement" or "help" object adds no entries, as a missing "raiders" does.
        // toJson writes no "help", since all entries go under "agreement".
        if (agreements == null) {
            // Using an empty object lets the loop below run zero times, so no null check is
            // needed.
            agreements = new JSONObject();
        }
        Iterator<String> keys = agreements.keys();
        String subKey;
        while (keys.hasNext()) {
            subKey = keys.next();
            // If a value is not an object, optJSONObject gives null and Agreement.fromJson leaves
            // title and url null, so the entry has a key but no url.
            JSONObject subObject = agreements.optJSONObject(subKey);
            Agreement subItem = new Agreement();
            subItem.fromJson(subObject);
            // The map key overrides any "key" field inside the value, so itemKey always equals the
            // key under which the entry was found.
            subItem.itemKey = subKey;
            agreementArrayList.add(subItem);
        }
        // Help entries are appended after the agreement entries in the same list, so a key present
        // in both maps gives two entries.
        JSONObject helps = jsonObject.optJSONObject("help");
        if (helps == null) {
            helps = new JSONObject();
        }
        Iterator<String> keys2 = helps.keys();
        while (keys2.hasNext()) {
            subKey = keys2.next();
            JSONObject subObject = helps.optJSONObject(subKey);
            Agreement subItem = new Agreement();
            subItem.fromJson(subObject);
            subItem.itemKey = subKey;
            agreementArrayList.add(subItem);
        }
        // Raiders entries come last, and list order decides which duplicate getAgreementUrl finds
        // first.
        JSONObject raiders = jsonObject.optJSONObject("raiders");
        if (raiders != null) {
            Iterator<String> keys3 = raiders.keys();
            while (keys3.hasNext()) {
                subKey = keys3.next();
                JSONObject subObject = raiders.optJSONObject(subKey);
                Agreement subItem = new Agreement();
                subItem.fromJson(subObject);
                subItem.itemKey = subKey;
                agreementArrayList.add(subItem);
            }
        }

        // The update block is built even when there is no "app_version_update" key. After fromJson
        // with a non-null object this field is therefore non-null, and its values default to 0 and
        // empty.
        App_Version_Update app_Version_Update = new App_Version_Update();
        app_Version_Update.fromJson(jsonObject.optJSONObject("app_version_update"));
        this.app_version_update = app_Version_Update;

        this.payment_notify_alipay = jsonObject.optString("payment_notify_alipay");
        this.payment_notify_wechat = jsonObject.optString("payment_notify_wechat");
        this.payment_vas_notify_alipay = jsonObject.optString("payment_vas_notify_alipay");
        this.payment_vas_notify_wechat = jsonObject.optString("payment_vas_notify_wechat");
        this.payment_reg_notify_alipay = jsonObject.optString("payment_reg_notify_alipay");
        this.payment_reg_notify_wechat = jsonObject.optString("payment_reg_notify_wechat");
        this.app_market_url = jsonObject.optString("app_market_url");
        this.app_market_desc = jsonObject.optString("app_market_desc");
    }

    public JSONObject toJson() throws JSONException{
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("service_phone", this.service_phone);
        localItemObject.put("site_url", this.site_url);
        localItemObject.put("goods_page_url", this.goods_page_url);
        localItemObject.put("goods_wechat_page_url", this.goods_wechat_page_url);
        localItemObject.put("app_download_url", this.app_download_url);
        localItemObject.put("shipping_china", this.shipping_china);
        localItemObject.put("shipping_other", this.shipping_other);
        localItemObject.put("port", this.port);

        // Entries are put by itemKey, so with duplicate keys the later list entry overwrites the
        // earlier one. If "faq" appears under both agreement and help, only the help version is
        // written.
        JSONObject AgreementItemObject = new JSONObject();
        for (int i = 0; i < agreementArrayList.size(); i++) {
            Agreement itemData = agreementArrayList.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            AgreementItemObject.put(itemData.itemKey, itemJSONObject);
        }
        // The agreement map is stored as a nested object, so fromJson can read it back.
        localItemObject.put("agreement", AgreementItemObject);
        // Throws NullPointerException unless fromJson has run on a non-null object, since
        // app_version_update is only set there.
        localItemObject.put("app_version_update", this.app_version_update.toJson());
        localItemObject.put("payment_notify_alipay", this.payment_notify_alipay);
        localItemObject.put("payment_notify_wechat", this.payment_notify_wechat);
        localItemObject.put("payment_vas_notify_alipay", this.payment_vas_notify_alipay);
        localItemObject.put("payment_vas_notify_wechat", this.payment_vas_notify_wechat);
        localItemObject.put("payment_reg_notify_alipay", this.payment_reg_notify_alipay);
        localItemObject.put("payment_reg_notify_wechat", this.payment_reg_notify_wechat);
        localItemObject.put("app_market_url", this.app_market_url);
        localItemObject.put("app_market_desc", this.app_market_desc);
        return localItemObject;
    }


    /**
     * Scans the list in order and returns the url of the first entry whose itemKey matches without
     * regard to case, so "PRIVACY" finds an entry keyed "privacy". With no match or a null key the
     * result is an empty string, but a matched entry whose url is null returns null.
     */
    public String getAgreementUrl(String key) {
        String url = "";
        for (int i = 0; i < agreementArrayList.size(); i++) {
            Agreement agreementItem = agreementArrayList.get(i);
            if (agreementItem.itemKey.equalsIgnoreCase(key)) {
                url = agreementItem.url;
                break;
            }
        }
        return url;
    }


    /**
     * 防止为空 写了一个get方法 联系电话: 号码不能为空
     */
    public String getService_phone() {
        // A null here comes from an instance that fromJson has not filled, since optString leaves
        // parsed fields non-null. Each getter below applies the same rule of turning null into
        // empty.
        return this.service_phone == null ? "" : service_phone;
    }

    public String getPort() {
        return this.port == null ? "" : port;
    }

    public String getSite_url() {
        return this.site_url == null ? "" : site_url;
    }

    public String getGoods_page_url() {
        return this.goods_page_url == null ? "" : goods_page_url;
    }

    public String getGoods_wechat_page_url() {
        return this.goods_wechat_page_url == null ? "" : goods_wechat_page_url;
    }

    public String getApp_download_url() {
        return this.app_download_url == null ? "" : app_download_url;
    }

    public String getShipping_china() {
        return this.shipping_china == null ? "" : shipping_china;
    }

    public String getShipping_other() {
        return this.shipping_other == null ? "" : shipping_other;
    }

    public String getPayment_notify_alipay() {
        return this.payment_notify_alipay == null ? "" : payment_notify_alipay;
    }

    public String getPayment_notify_wechat() {
        return this.payment_notify_wechat == null ? "" : payment_notify_wechat;
    }

    public String getPayment_vas_notify_alipay() {
        return this.payment_vas_notify_alipay == null ? "" : payment_vas_notify_alipay;
    }

    public String getPayment_vas_notify_wechat() {
        return this.payment_vas_notify_wechat == null ? "" : payment_vas_notify_wechat;
    }

    public String getPayment_reg_notify_alipay() {
        return this.payment_reg_notify_alipay == null ? "" : payment_reg_notify_alipay;
    }

    public String getPayment_reg_notify_wechat() {
        return this.payment_reg_notify_wechat == null ? "" : payment_reg_notify_wechat;
    }

    public String getApp_market_url() {
        return this.app_market_url == null ? "" : app_market_url;
    }

    public String getApp_market_desc() {
        return this.app_market_desc == null ? "" : app_market_desc;
    }

}
