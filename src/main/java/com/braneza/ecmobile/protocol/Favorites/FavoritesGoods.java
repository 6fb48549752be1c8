/*
 * Maps one favorited product between JSON and public fields. Prices and the stock count stay as
 * strings exactly as received, and status flags stay as ints. Each "goods_tag" element is handed
 * to Goods_Tag.fromJson, and each tag is rebuilt with Goods_Tag.toJson on the way out.
 */
package com.braneza.ecmobile.protocol.Favorites;

import com.braneza.ecmobile.protocol.Goods.Goods_Tag;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//收藏商品信息
public class FavoritesGoods {
    public String goods_id;//商品id
    public String image;//商品图片
    public String goods_name;//商品名称
    public String units_number;//商品库存数量
    /**
     * Per the field comment, subtracting this value from price gives the price after the voucher.
     * Both are strings, so callers must parse them before doing that arithmetic.
     */
    public String unit_price;//抵用券抵现价(商品现价 - unit_price = 抵现后 商品现价)
    public int number_status;//商品库存状态
    public String market_price;//商品原价
    public String price;//商品现价
    public ArrayList<Goods_Tag> goods_tag = new ArrayList<Goods_Tag>();//商品标签列表
    public int is_reduce_view;//是否降价商品
    public int is_arrival_view;//是否预约商品
    public int is_on_sale;//是否已下架

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            this.goods_id = jsonObject.optString("goods_id");
            this.image = jsonObject.optString("image");
            this.goods_name = jsonObject.optString("goods_name");
            this.units_number = jsonObject.optString("units_number");
            this.unit_price = jsonObject.optString("unit_price");
            // optInt yields 0 for a missing or non-numeric value, so an absent status or flag key
            // cannot be told apart from an explicit 0.
            this.number_status = jsonObject.optInt("number_status");
            this.market_price = jsonObject.optString("market_price");
            this.price = jsonObject.optString("price");
            // Tags are appended rather than replacing the list. A non-object element makes
            // getJSONObject throw out of fromJson after the earlier tags have already been added.
            JSONArray subItemArray = jsonObject.optJSONArray("goods_tag");
            if (subItemArray != null) {
                for (int i = 0; i < subItemArray.length(); ++i) {
                    JSONObject subItemObject = subItemArray.getJSONObject(i);
                    Goods_Tag subItem = new Goods_Tag();
                    subItem.fromJson(subItemObject);
                    this.goods_tag.add(subItem);
                }
            }
            this.is_reduce_view = jsonObject.optInt("is_reduce_view");
            this.is_arrival_view = jsonObject.optInt("is_arrival_view");
            this.is_on_sale = jsonObject.optInt("is_on_sale");

        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray itemJSONArray = new JSONArray();
        localItemObject.put("goods_id", this.goods_id);
        localItemObject.put("image", this.image);
        localItemObject.put("goods_name", this.goods_name);
        localItemObject.put("units_number", this.units_number);
        localItemObject.put("unit_price", this.unit_price);
        localItemObject.put("number_status", this.number_status);
        localItemObject.put("market_price", this.market_price);
        localItemObject.put("price", this.price);
        // The tag array is always written, empty when there are no tags. JSONObject.put drops null
        // string fields, so a new unparsed instance serializes without those keys.
        for (int j = 0; j < this.goods_tag.size(); ++j) {
            Goods_Tag itemData = this.goods_tag.get(j);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }
        localItemObject.put("goods_tag", itemJSONArray);
        localItemObject.put("is_reduce_view", this.is_reduce_view);
        localItemObject.put("is_arrival_view", this.is_arrival_view);
        localItemObject.put("is_on_sale", this.is_on_sale);
        return localItemObject;
    }
}
