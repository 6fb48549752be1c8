/*
 * Holds the app's server-supplied configuration as one shared instance, fetches it from the
 * AppConfig endpoint, and mirrors it into local ActiveAndroid tables for CONFIG and Agreement
 * rows. getInstance builds the instance on its first call and at once restores any stored copy
 * through LoadData, so the getters can answer before any request has finished. A successful
 * getConfig reply replaces both tables and the in-memory config through UpdateSavedData. While
 * config is still null, every getter falls back to an empty string, or to a string resource for
 * the two shipping texts.
 */
package com.braneza.ecmobile.model;

import android.content.Context;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.ecmobile.protocol.Config.Agreement;
import com.braneza.ecmobile.protocol.Config.CONFIG;
import com.braneza.ecmobile.protocol.Config.configResponse;
import com.ralneza.app.R;
import com.ralneza.volley.VolleyRequest;
import com.ralneza.volley.VolleyRequestListener;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigModel extends BaseModel {

    /**
     * Assigned both by getInstance and by the Context constructor, so the last ConfigModel built
     * with a context becomes the shared one.
     */
    private static ConfigModel instance = null;

    /**
     * Returns null without creating anything when no instance exists yet and context is null; once
     * an instance exists, later calls ignore context.
     */
    public static ConfigModel getInstance(Context context){
        if( instance == null ) {
            if( context == null ) {
                return null;
            }
            instance = new ConfigModel(context);
            // Runs after construction because LoadData reads and writes through the static
            // instance, which the constructor has just assigned.
            LoadData();
        }
        return instance;
    }

    /**
     * Null until a stored row is loaded or a successful reply arrives; each getter checks this
     * before delegating.
     */
    public CONFIG config;

    /**
     * 获取App配置信息
     */
    public void getConfig(){
        VolleyRequest request = new VolleyRequest(mContext);
        Map<String, Object> param = createParam();


        request.url("/V3Index/AppConfig").param(param).setRequestListener(new VolleyRequestListener() {
            @Override
            public void onReponse(String url, JSONObject jo, AjaxStatus status) {

                // callback runs before parsing, so the base class sees the raw status even for
                // null or unparseable replies.
                callback(url, jo, status);

                if( jo != null ) {
                    try {
                        configResponse response = new configResponse();

                        response.fromJson(jo);
                        // Only succeed == 1 replaces the stored configuration; other replies still
                        // reach OnMessageResponse below, with the old config kept.
                        if (response.status.succeed == 1) {
                            config = response.data;
                            UpdateSavedData(config);
                        }

                        OnMessageResponse(url, jo, status);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }


        }).start();
    }

    public ConfigModel() {
    }

    public ConfigModel(Context context) {
        super(context);

        instance = this;
    }

    private void saveConfigData(CONFIG config_data)
    {
        new Delete().from(CONFIG.class).execute();

        config_data.save();
    }

    /**
     * Deletes and rewrites the CONFIG table and then the Agreement table, so storage holds only
     * the config just given and its agreements. The agreement saves share one transaction: if a
     * save throws, endTransaction in the finally block runs without the success mark and those
     * inserts roll back. The CONFIG save and both deletes are outside that transaction.
     */
    public void UpdateSavedData(CONFIG config)
    {
        new Delete().from(CONFIG.class).execute();

        config.save();

        new Delete().from(Agreement.class).execute();

        if( config.agreementArrayList != null ) {
            ActiveAndroid.beginTransaction();
            try {
                for( int j = 0; j < config.agreementArrayList.size(); j++ ) {
                    Agreement agreement_item = config.agreementArrayList.get(j);

                    agreement_item.save();
                }

                ActiveAndroid.setTransactionSuccessful();
            }
            finally {
                ActiveAndroid.endTransaction();
            }
        }

        // Assigns through the static instance rather than this, so the shared model gets the new
        // config even when another ConfigModel object made the call.
        instance.config = config;
    }

    /**
     * Takes the first stored CONFIG row, then appends all stored Agreement rows to its
     * agreementArrayList, because the agreements are saved in their own table and not inside the
     * config row. Needs instance to be set beforehand.
     */
    public static void LoadData() {
        List<CONFIG> data = new Select().from(CONFIG.class).execute();

        if( data != null && data.size() > 0 ) {
            instance.config = data.get(0);

        }

        if( instance.config != null ){
            List<Agreement> agreement_items = new Select().from(Agreement.class).execute();

            if( agreement_items != null && agreement_items.size() > 0 ) {
                instance.config.agreementArrayList.addAll(agreement_items);
            }
        }
    }

    /**
     * 获取协议文档链接
     */
    public String getAgreementUrl(String code) {
        if (config != null)
            return config.getAgreementUrl(code);

        return "";
    }

    /**
     * 获取客服电话
     */
    public String getService_phone() {
        if (config != null)
            return config.getService_phone();

        return "";
    }

    /**
     * 获取端口
     */
    public String getPort() {
        // Prefixes a colon so the result can be appended straight after a host name; a stored port
        // "8080" gives ":8080", while a null or empty port gives "".
        if (config != null) {
            String port = config.getPort();
            if ( port != null && port.length() > 0 ) {
                return ":" + port;
            }
        }

        return "";
    }

    /**
     * 获取网站主URL前缀
     */
    public String getSite_url() {
        if (config != null)
            return config.getSite_url();

        return "";
    }

    /**
     * 获取商品主页地址前缀
     */
    public String getGoods_page_url() {
        if (config != null)
            return config.getGoods_page_url();

        return "";
    }

    /**
     * 获取微信（手机）商品主页地址前缀
     */
    public String getGoods_wechat_page_url() {
        if (config != null)
            return config.getGoods_wechat_page_url();

        return "";
    }

    /**
     * 获取App下载地址
     */
    public String getApp_download_url() {
        if (config != null)
            return config.getApp_download_url();

        return "";
    }

    /**
     * 获取应用市场地址
     */
    public String getApp_market_url() {
        if (config != null)
            return config.getApp_market_url();

        return "";
    }

    public String getApp_market_desc() {

        if (config != null)
            return config.getApp_market_desc();

        return "";
    }

    public String getShipping_china() {
        if (config != null)
            return config.getShipping_china();

        // Unlike the other getters, falls back to localized text from the app's resources instead
        // of an empty string.
        return mContext.getString(R.string.index_config_shipping_china);
    }

    public String getShipping_other() {
        if (config != null)
            return config.getShipping_other();

        return mContext.getString(R.string.index_config_shipping_others);
    }

    public String getPayment_notify_alipay() {
        if (config != null)
            return config.getPayment_notify_alipay();

        return "";
    }

    public String getPayment_notify_wechat() {
        if (config != null)
            return config.getPayment_notify_wechat();

        return "";
    }

    public String getPayment_vas_notify_alipay() {
        if (config != null)
            return config.getPayment_vas_notify_alipay();

        return "";
    }

    public String getPayment_vas_notify_wechat() {
        if (config != null)
            return config.getPayment_vas_notify_wechat();

        return "";
    }


    public String getPayment_reg_notify_alipay() {
        if (config != null)
            return config.getPayment_reg_notify_alipay();

        return "";
    }

    public String getPayment_reg_notify_wechat() {
        if (config != null)
            return config.getPayment_reg_notify_wechat();

        return "";
    }

}
