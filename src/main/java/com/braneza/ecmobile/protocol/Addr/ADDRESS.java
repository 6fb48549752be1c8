/*
 * Holds one shipping address as both an ActiveAndroid table row and the server's JSON form, with a
 * recipient block and a sender block. fromJson copies JSON keys into the fields, and toJson writes
 * the same fields back under the same keys, so a parsed address can be sent again. Several keys
 * differ from the field names: is_default for default_address, address_detailed for
 * address_detail, and a sender_ prefix for every consignor_ field. The list reply builds one
 * instance per element of its address_list array.
 */
package com.braneza.ecmobile.protocol.Addr;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Table(name = "ADDRESS")
public class ADDRESS extends Model implements Serializable
{
    /**
     * The unique flag puts a database constraint on this column, so two saved rows cannot share
     * one server address id.
     */
    @Column(name = "address_id", unique = true)
    public int  address_id;
    @Column(name = "address_type")
    public int  address_type;
    @Column(name = "consignee")
    public String consignee;
    @Column(name = "mobile")
    public String mobile;
    @Column(name = "province_id")
    public int  province_id;
    @Column(name = "province_name")
    public String province_name;
    @Column(name = "city_id")
    public int  city_id;
    @Column(name = "city_name")
    public String city_name;
    @Column(name = "district_id")
    public int  district_id;
    @Column(name = "district_name")
    public String district_name;
    @Column(name = "address")
    public String address;
    @Column(name = "address_detail")
    public String  address_detail;
    @Column(name = "zipcode")
    public String zipcode;

    /**
     * Sender fields are filled from and written to the sender_* keys, not consignor_* keys.
     */
    @Column(name = "consignor")
    public String consignor;
    @Column(name = "consignor_mobile")
    public String consignor_mobile;
    @Column(name = "consignor_province_id")
    public int  consignor_province_id;
    @Column(name = "consignor_province_name")
    public String consignor_province_name;
    @Column(name = "consignor_city_id")
    public int  consignor_city_id;
    @Column(name = "consignor_city_name")
    public String consignor_city_name;
    @Column(name = "consignor_district_id")
    public int  consignor_district_id;
    @Column(name = "consignor_district_name")
    public String consignor_district_name;
    @Column(name = "consignor_address")
    public String consignor_address;
    @Column(name = "consignor_address_detail")
    public String consignor_address_detail;

    public String id_card;
    public int is_upload_card_image;
    public String cardfile_a;
    public String cardfile_b;

    /**
     * Read from and written to the is_default key.
     */
    @Column(name = "default_address")
    public int		default_address;
    @Column(name = "def_address_id")
    public int		def_address_id;


    /**
     * A null object leaves the instance untouched; otherwise every field is overwritten. A missing
     * numeric key gives 0 through optInt and a missing text key gives the empty string through
     * optString, so absent data does not throw here.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException
    {
        if(jsonObject != null ){
            address_id				= jsonObject.optInt("address_id");
            default_address      	= jsonObject.optInt("is_default");
            consignee				= jsonObject.optString("consignee");
            mobile					= jsonObject.optString("mobile");
            province_id				= jsonObject.optInt("province_id");
            province_name			= jsonObject.optString("province_name");
            city_id					= jsonObject.optInt("city_id");
            city_name				= jsonObject.optString("city_name");
            district_id				= jsonObject.optInt("district_id");
            district_name			= jsonObject.optString("district_name");
            address					= jsonObject.optString("address");
            // The server key ends in -ed (address_detailed), unlike the field name.
            address_detail			= jsonObject.optString("address_detailed");
            zipcode					= jsonObject.optString("zipcode");

            // address_type 固定为 1
            address_type			= jsonObject.optInt("address_type");
            address_type            = 1;

            def_address_id			= jsonObject.optInt("def_address_id");

            consignor               = jsonObject.optString("sender");
            consignor_mobile        = jsonObject.optString("sender_mobile");
            consignor_province_id   = jsonObject.optInt("sender_province_id");
            consignor_province_name = jsonObject.optString("sender_province_name");
            consignor_city_id       = jsonObject.optInt("sender_city_id");
            consignor_city_name     = jsonObject.optString("sender_city_name");
            consignor_district_id   = jsonObject.optInt("sender_district_id");
            consignor_district_name = jsonObject.optString("sender_district_name");
            consignor_address       = jsonObject.optString("sender_address");
            consignor_address_detail= jsonObject.optString("sender_address_detailed");
            id_card                 = jsonObject.optString("id_card");
            is_upload_card_image    = jsonObject.optInt("is_upload_card_image");
            cardfile_a      = jsonObject.optString("cardfile_a");
            cardfile_b      = jsonObject.optString("cardfile_b");
        }
    }

    /**
     * Builds a fresh object under the keys fromJson reads. Feeding the result back to fromJson
     * gives the same numbers and text with two exceptions: address_type becomes 1, and a null
     * String field comes back as the empty string, because org.json removes a key that is put with
     * a null value.
     */
    public JSONObject toJson() throws JSONException
    {
        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray = new JSONArray(); // 数组

        localItemObject.put("address_id"        ,address_id);
        localItemObject.put("is_default"			, default_address);
        localItemObject.put("consignee"         , consignee);
        localItemObject.put("mobile"            , mobile);
        localItemObject.put("province_id"       , province_id);
        localItemObject.put("province_name"     , province_name);
        localItemObject.put("city_id"           , city_id);
        localItemObject.put("city_name"         , city_name);
        localItemObject.put("district_id"       , district_id);
        localItemObject.put("district_name"     , district_name);
        localItemObject.put("address"           , address);
        localItemObject.put("address_detailed"  , address_detail);
        localItemObject.put("zipcode"           , zipcode);
        // Written as stored; after fromJson this is always 1.
        localItemObject.put("address_type"      , address_type);
        localItemObject.put("def_address_id"    , def_address_id);

        localItemObject.put("sender"            , consignor);
        localItemObject.put("sender_mobile"     , consignor_mobile);
        localItemObject.put("sender_province_id"    , consignor_province_id);
        localItemObject.put("sender_province_name"  , consignor_province_name);
        localItemObject.put("sender_city_id"        , consignor_city_id);
        localItemObject.put("sender_city_name"      , consignor_city_name);
        localItemObject.put("sender_district_id"    , consignor_district_id);
        localItemObject.put("sender_district_name"  , consignor_district_name);
        localItemObject.put("sender_address"            , consignor_address);
        localItemObject.put("sender_address_detailed"   , consignor_address_detail);

        localItemObject.put("id_card"               , id_card);
        localItemObject.put("is_upload_card_image"  , is_upload_card_image);
        localItemObject.put("cardfile_a"           , cardfile_a);
        localItemObject.put("cardfile_b"            , cardfile_b);
        return localItemObject;
    }
}
