/*
 * Holds the warehouse storage configuration for the logged-in user as one shared instance, kept in
 * memory and mirrored in the ActiveAndroid database. getInstance creates the instance once and
 * fills it from stored rows through LoadData. getConfig later fetches a fresh copy from the
 * server, and a successful reply replaces both the memory copy and the stored config and agreement
 * rows. The getters read the in-memory config and fall back to empty, zero or false values while
 * nothing is loaded.
 */
package com.braneza.ecmobile.model;

import android.content.Context;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.ecmobile.protocol.Common.SESSIONv2;
import com.braneza.ecmobile.protocol.WareHouse.Config.WareHouseAgreement;
import com.braneza.ecmobile.protocol.WareHouse.Config.WareHouseConfig;
import com.braneza.ecmobile.protocol.WareHouse.Config.WareHouseConfigResponse;
import com.ralneza.volley.VolleyRequest;
import com.ralneza.volley.VolleyRequestListener;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WareHouseConfigModel extends BaseModel {
    /**
     * Shared instance; the static LoadData and UpdateSavedData both read and write its config, so
     * it must be set before either runs.
     */
    private static WareHouseConfigModel instance;
    /**
     * Null until rows are loaded from the database or a successful server reply arrives; every
     * getter checks it first.
     */
    private WareHouseConfig config;

    /**
     * Returns null without creating anything when no instance exists and the context is null; once
     * created, later calls return it whatever context they pass.
     */
    public static WareHouseConfigModel getInstance(Context mContext) {
        if( instance == null ) {
            if(mContext == null) {
                return null;
            }
            instance = new WareHouseConfigModel(mContext);

            // LoadData writes into instance.config, so it has to run after the constructor has set
            // instance.
            LoadData();
        }

        return instance;
    }

    public WareHouseConfigModel() {}

    public WareHouseConfigModel(Context context) {
        super( context );
        // Any construction with a context replaces the shared instance, not only the one made by
        // getInstance.
        instance = WareHouseConfigModel.this;
    }

    /**
     * Posts the logged-in user id to the storage config endpoint; the base callback runs first,
     * then a parsed reply with succeed equal to 1 replaces and persists the config.
     */
    public void getConfig() {
        VolleyRequest volleyRequest = new VolleyRequest(mContext);
        Map<String, Object> params = createParam();
        params.put("uid", SESSIONv2.getInstance(mContext).getLogonUserId());
        volleyRequest.url("/V2Storage/StorageConfig")
                .param(params)
                .setRequestListener(new VolleyRequestListener(){
                    @Override
                    public void onReponse(String url, JSONObject json, AjaxStatus status) {

                        callback(url, json, status);

                        if(json != null)
                        {
                            try {
                                WareHouseConfigResponse config_response = new WareHouseConfigResponse();
                                config_response.fromJson(json);

                                if(config_response.status.succeed == 1) {
                                    config = config_response.data;
                                    //存储
                                    UpdateSavedData(config);
                                }

                                // Listeners are notified for any reply that parsed, including ones
                                // whose succeed is not 1; a parse failure is only printed and
                                // notifies no one.
                                OnMessageResponse(url, json, status);
                            }catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                    }
                }).start();
    }

    /**
     * Keeps at most one config row by clearing the other rows before saving; agreement rows are
     * left as they are.
     */
    private void saveConfigData(WareHouseConfig config) {

        // A null Id means the config has not been stored yet, so every config row is cleared;
        // otherwise its own row is kept for save to update.
        if (config.getId() == null) {
            new Delete().from(WareHouseConfig.class).execute();
        } else {
            new Delete().from(WareHouseConfig.class).where("Id != ?", config.getId()).execute();
        }
        config.save();
    }

    /**
     * Replaces all stored config and agreement rows with the given config and its agreement list,
     * then makes it the shared in-memory config.
     */
    public void UpdateSavedData( WareHouseConfig config ){
        new Delete().from(WareHouseConfig.class).execute();
        config.save();

        new Delete().from(WareHouseAgreement.class).execute();
        if( config.agreementArrayList != null ){
            // Saving the agreements in one transaction keeps them together; if a save throws,
            // setTransactionSuccessful is skipped and endTransaction in the finally block rolls
            // the batch back.
            ActiveAndroid.beginTransaction();
            try {
                for( int i = 0 ; i < config.agreementArrayList.size(); i++) {
                    WareHouseAgreement a = config.agreementArrayList.get( i );
                    a.save();
                }
                ActiveAndroid.setTransactionSuccessful();
            }finally {
                ActiveAndroid.endTransaction();
            }
        }

        instance.config = config;
    }

    /**
     * Restores the config from the database: the first stored config row, then every stored
     * agreement row appended to that config's agreement list. With no config row, config stays as
     * it was and agreements are skipped.
     */
    public static void LoadData()
    {
        List<WareHouseConfig> config = new Select().from( WareHouseConfig.class ).execute();
        if( config != null && config.size() > 0 )
            instance.config = config.get(0);

        if( instance.config!=null ){
            List<WareHouseAgreement> agreements = new Select().from( WareHouseAgreement.class ).execute();
            if( agreements != null && agreements.size() > 0 )
                instance.config.agreementArrayList.addAll( agreements );
        }
    }

    /**
     * Each getter below forwards to the loaded config; without one it returns an empty string, 0
     * or false instead.
     */
    public String getAgreementUrl( String type_name ) {
        if( config != null) {
            return config.getAgreementUrl( type_name );
        }

        return "";
    }

    public int getInviteSwitches() {
        if( config != null )
            return config.getInviteSwitches();
        return 0;
    }

    public String getInviteCode() {
        if( config != null )
            return config.getInviteCode();
        return "";
    }

    /**
     * The result comes from the config itself; unlike setSafeAccountSetStatus, nothing is written
     * to the database here.
     */
    public boolean changeApplyStatus( String new_status) {
        if( config != null ) {
            return config.changeApplyStatus( new_status );
        }
        return false;
    }

    public String getApplyStatus() {
        if( config != null )
            return config.getApplyStatus();
        return "";
    }

    public String getApplyCondition() {
        if( config != null )
            return config.getApplyCondition();
        return "";
    }

    public String getReview() {
        if( config != null )
            return config.getReview();
        return "";
    }

    public String getRejectCause() {
        if( config != null )
            return config.getRejectCause();
        return "";
    }

    public String getAlipayNotifyUrl( boolean is_crowdfunding ){
        if( config != null )
            return config.getAlipayNotifyUrl( is_crowdfunding );
        return "";
    }

    public String getWechatNotifyUrl( boolean is_crowdfunding ){
        if( config != null )
            return config.getWechatNotifyUrl( is_crowdfunding );
        return "";
    }

    public boolean getConsignmentAgreeStatus() {
        if( config != null)
            return config.getConsignmentAgreeStatus();
        return false;
    }

    public boolean getSafeAccountSetStatus() {
        if( config != null)
            return config.getSafeAccountSetStatus();
        return false;
    }

    /**
     * Changes the flag in memory and persists the config row through saveConfigData, leaving
     * stored agreement rows untouched; does nothing before a config is loaded.
     */
    public void setSafeAccountSetStatus(boolean set_status) {
        if( config != null) {
            config.setSafeAccountSetStatus(set_status);
            saveConfigData(config);
        }
    }

    public int getStorageExpireDate() {
        if( config != null) {
            return config.getStorageExpireDate();
        }
        return 0;
    }
}
