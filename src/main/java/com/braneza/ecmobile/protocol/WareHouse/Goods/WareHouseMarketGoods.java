/*
 * Models one warehouse market goods item as read from and written to JSON: names, prices kept as
 * strings, a cover image, gallery, promotion_number entries, activities, rules, group-buy, specs
 * and a wechat_ad block. fromJson reads scalars with the opt getters and hands each nested object
 * or array element to the matching type's fromJson. Parsing therefore flows down through
 * WareHouseGalleryV2, WareHousePromotionNumberItem, WareHouseActivities, WareHouseRule,
 * WareHouseGroup_Buy, WareHouseGoodsSpecs and WechatAdvData. toJson walks the same fields in the
 * same order and calls each nested toJson. fromJson appends to the lists, so one instance should
 * be filled only once.
 */
package com.braneza.ecmobile.protocol.WareHouse.Goods;

import com.braneza.ecmobile.protocol.Goods.WechatAdvData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WareHouseMarketGoods {
    public String goods_id;             //商品id
    /**
     * Read with optInt, so a missing value becomes 0 and cannot be told apart from a real 0.
     */
    public int specs_config_id;
    public String goods_name;           //商品名
    public String goods_name_abbr;      //商品简称
    public String units_number;         //规格
    public String unit_price;           //吨单价
    /**
     * Prices stay as the strings optString returns, so no rounding happens here; a numeric JSON
     * price such as 12.5 is stored as "12.5".
     */
    public String price;                //价格
    public String market_price;         //划线价格
    public WareHouseGalleryV2 goods_cover;            //商品首图
    /**
     * The lists start empty and are only ever appended to by fromJson.
     */
    public ArrayList<WareHouseGalleryV2> gallery = new ArrayList<WareHouseGalleryV2>();
    public ArrayList<WareHousePromotionNumberItem> promotion_number = new ArrayList<WareHousePromotionNumberItem>();
    public String place_name;           //所属产地名
    public String place_flag;           //产地图片标识flag
    public String suppliers_name;       //供应商名
    public String suppliers_flag;       //供应商图片标识flag
    public int is_presell;              //是否是预售商品
    public String intro;                //商品概述
    public String warning_info;         //预警信息
    public ArrayList<WareHouseActivities> activities = new ArrayList<WareHouseActivities>();
    public ArrayList<WareHouseRule> rule = new ArrayList<WareHouseRule>();// @rule: 规则说明
    /**
     * group_buy, specs and wechat_ad are null on a new instance but are always assigned by a
     * non-null fromJson call, even when their keys are missing.
     */
    public WareHouseGroup_Buy group_buy;  //拼团活动
    public WareHouseGoodsSpecs specs;
    public WechatAdvData wechat_ad; // 微信

    public WareHouseMarketGoods(){}

    /**
     * A null argument leaves the whole object untouched, including the null nested objects.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            this.goods_id = jsonObject.optString("goods_id");
            this.specs_config_id = jsonObject.optInt("specs_config_id");
            this.goods_name = jsonObject.optString("goods_name");
            this.goods_name_abbr = jsonObject.optString("goods_name_abbr");
            this.units_number = jsonObject.optString("units_number");
            this.unit_price = jsonObject.optString("unit_price");
            this.price = jsonObject.optString("price");
            this.market_price = jsonObject.optString("market_price");
            // The cover is built unconditionally: when goods_cover is absent, optJSONObject gives
            // null, the nested fromJson ignores it, and goods_cover ends up as an instance with
            // null fields, which toJson later writes as {}.
            WareHouseGalleryV2 goods_cover = new WareHouseGalleryV2();
            goods_cover.fromJson(jsonObject.optJSONObject("goods_cover"));
            this.goods_cover = goods_cover;
            JSONArray subItemArray = jsonObject.optJSONArray("gallery");
            if (subItemArray != null)
            {
                for (int i = 0; i < subItemArray.length(); i++)
                {
                    // A non-object element throws JSONException from getJSONObject, leaving every
                    // field after this point unread.
                    JSONObject subItemObject = subItemArray.getJSONObject(i);
                    WareHouseGalleryV2 gg_subitem = new WareHouseGalleryV2();
                    gg_subitem.fromJson(subItemObject);
                    this.gallery.add(gg_subitem);
                }
            }
            // subItemArray is reassigned before every null check, so a missing array never reuses
            // the previous key's array.
            subItemArray = jsonObject.optJSONArray("promotion_number");
            if (subItemArray != null)
            {
                for (int i = 0; i < subItemArray.length(); i++)
                {
                    JSONObject subItemObject = subItemArray.getJSONObject(i);
                    WareHousePromotionNumberItem subitem = new WareHousePromotionNumberItem();
                    subitem.fromJson(subItemObject);
                    this.promotion_number.add(subitem);
                }
            }
            this.place_name = jsonObject.optString("place_name");
            this.place_flag = jsonObject.optString("place_flag");
            this.suppliers_name = jsonObject.optString("suppliers_name");
            this.suppliers_flag = jsonObject.optString("suppliers_flag");
            this.is_presell = jsonObject.optInt("is_presell");//是否是预售商品
            this.intro = jsonObject.optString("intro");
            this.warning_info = jsonObject.optString("warning_info");//预警信息

            // Each activity picks its own content shape from its activities_type inside
            // WareHouseActivities.fromJson.
            subItemArray = jsonObject.optJSONArray("activities");
            if (subItemArray != null)
            {
                for (int i = 0; i < subItemArray.length(); i++)
                {
                    JSONObject subItemObject = subItemArray.getJSONObject(i);
                    WareHouseActivities act_subitem = new WareHouseActivities();
                    act_subitem.fromJson(subItemObject);
                    this.activities.add(act_subitem);
                }
            }
            // This loop keeps only the array order; each rule element is parsed by WareHouseRule
            // itself.
            subItemArray = jsonObject.optJSONArray("rule");
            if (subItemArray != null)
            {
                for (int i = 0; i < subItemArray.length(); i++)
                {
                    JSONObject subItemObject = subItemArray.getJSONObject(i);
                    WareHouseRule rule_subitem = new WareHouseRule();
                    rule_subitem.fromJson(subItemObject);
                    this.rule.add(rule_subitem);
                }
            }

            // Like goods_cover, group_buy and specs are created even when their keys are absent: a
            // missing group_buy becomes an object with null id and price, written back as {}, and
            // a missing specs becomes two empty lists, written as two empty arrays.
            WareHouseGroup_Buy group_buy = new WareHouseGroup_Buy();
            group_buy.fromJson(jsonObject.optJSONObject("group_buy"));
            this.group_buy = group_buy;
            WareHouseGoodsSpecs goodsSpecs = new WareHouseGoodsSpecs();
            goodsSpecs.fromJson(jsonObject.optJSONObject("specs"));
            this.specs = goodsSpecs;

            /* wechat_ad - 微信活动 */
            WechatAdvData wechatAdvData = new WechatAdvData();
            // The result of optJSONObject, possibly null, goes straight to WechatAdvData.fromJson,
            // and wechat_ad is set whatever that call does with it.
            wechatAdvData.fromJson(jsonObject.optJSONObject("wechat_ad"));
            this.wechat_ad = wechatAdvData;
        }
    }

    /**
     * String fields that are null, as on an instance never filled, are dropped by put, while the
     * int fields always appear and default to 0.
     */
    public JSONObject toJson() throws JSONException
    {

        JSONObject localItemObject = new JSONObject();
        localItemObject.put("goods_id", this.goods_id);
        localItemObject.put("specs_config_id", this.specs_config_id);
        localItemObject.put("goods_name", this.goods_name);
        localItemObject.put("goods_name_abbr", this.goods_name_abbr);
        localItemObject.put("units_number", this.units_number);
        localItemObject.put("unit_price", this.unit_price);
        localItemObject.put("price", this.price);
        localItemObject.put("market_price", this.market_price);
        // The null checks on nested objects matter only for instances not filled by fromJson,
        // since a non-null fromJson call always sets them.
        if(this.goods_cover != null)
            localItemObject.put("goods_cover", this.goods_cover.toJson());

        // Each list becomes an array even when empty, so the gallery, promotion_number, activities
        // and rule keys are always present.
        JSONArray itemJSONArray = new JSONArray();
        for(int i=0; i<this.gallery.size(); i++)
        {
            WareHouseGalleryV2 itemData = this.gallery.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("gallery", itemJSONArray);

        JSONArray itemJSONArray1 = new JSONArray();
        for(int i=0; i<this.promotion_number.size(); i++)
        {
            WareHousePromotionNumberItem itemData = this.promotion_number.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray1.put(itemJSONObject);
        }
        localItemObject.put("promotion_number", itemJSONArray1);
        localItemObject.put("place_name", this.place_name);
        localItemObject.put("place_flag", this.place_flag);
        localItemObject.put("suppliers_name", this.suppliers_name);
        localItemObject.put("suppliers_flag", this.suppliers_flag);
        localItemObject.put("is_presell", this.is_presell);//是否是预售商品
        localItemObject.put("intro", this.intro);
        localItemObject.put("warning_info", this.warning_info);//预警信息

        JSONArray itemJSONArray2 = new JSONArray();
        for(int i=0; i<this.activities.size(); i++)
        {
            WareHouseActivities itemData = this.activities.get(i);
            // Each activity writes its content under activities_content according to its own type.
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray2.put(itemJSONObject);
        }
        localItemObject.put("activities", itemJSONArray2);

        JSONArray itemJSONArray3 = new JSONArray();
        for(int i=0; i<this.rule.size(); i++)
        {
            WareHouseRule itemData = this.rule.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray3.put(itemJSONObject);
        }
        localItemObject.put("rule", itemJSONArray3);

        // group_buy, specs and wechat_ad are written last, and only when non-null.
        if(this.group_buy != null)
            localItemObject.put("group_buy", this.group_buy.toJson());
        // specs
        if(this.specs != null)
            localItemObject.put("specs", this.specs.toJson());
        // wechat_ad - 微信活动
        if(this.wechat_ad != null)
            localItemObject.put("wechat_ad", this.wechat_ad.toJson());

        return localItemObject;
    }
}
