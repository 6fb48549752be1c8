/*
 * Represents one goods line in a send-out history order or history list item and maps it to and
 * from JSON. Both WareHouseCenterSendOutHistoryDetailData and WareHouseCenterSendOutHistoryItem
 * create one per "goods" element. fromJson copies the scalar fields and builds one
 * WareHouseCenterSendOutHistorySpecsItem per "specs" element; toJson writes the same keys back
 * with the specs as an array.
 */
package com.braneza.ecmobile.protocol.WareHouse.SendOutHistory;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WareHouseCenterSendOutHistoryGoods {
/*
            "goods_id": "1",//商品id
            "goods_name": "双飞人",//商品名称
            "price": "100.00",//售价
            "image": "http://localhost:7888/ecmobile/data/thumb_img/5248_thumb_G_1441338900761.jpg",//商品图片
            "number": 4,//商品数量
            "units_number": "支",//商品计量单位
            "is_gift":0,//赠品:0,正常商品;1,赠品;
            "refund_status":0,//退货状态:0,正常;1,退货中
*/

    public String goods_id;
    public String goods_name;
    public String price;
    public String image;
    /**
     * Read from and written to the key "number"; 0 when the key is missing.
     */
    public int number;
    public String units_number;
    public int is_gift;
    /**
     * 0 when "refund_status" is missing, since optInt defaults to 0; per the sample above, 1 means
     * a return is in progress.
     */
    public int refund_status;

    /**
     * Only appended to, in JSON array order, by fromJson.
     */
    public ArrayList<WareHouseCenterSendOutHistorySpecsItem> specs = new ArrayList<>();

    public WareHouseCenterSendOutHistoryGoods() {

    }

    /**
     * Null input is ignored; missing string keys become empty strings through optString.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            this.goods_id = jsonObject.optString("goods_id");
            this.goods_name = jsonObject.optString("goods_name");
            this.price = jsonObject.optString("price");
            this.image = jsonObject.optString("image");
            this.number = jsonObject.optInt("number");
            this.units_number = jsonObject.optString("units_number");
            this.is_gift = jsonObject.optInt("is_gift");
            this.refund_status = jsonObject.optInt("refund_status");

            JSONArray specs = jsonObject.optJSONArray("specs");
            if (specs != null) {
                for (int i = 0; i < specs.length(); i++) {
                    // A non-object element makes getJSONObject throw, keeping the specs parsed
                    // before it.
                    JSONObject subItemObject = specs.getJSONObject(i);
                    WareHouseCenterSendOutHistorySpecsItem subItem = new WareHouseCenterSendOutHistorySpecsItem();
                    subItem.fromJson(subItemObject);
                    this.specs.add(subItem);
                }
            }
        }
    }

    /**
     * The key set matches fromJson's, so a parsed object serializes back under the same names.
     */
    public JSONObject toJson() throws JSONException {

        JSONObject localItemObject = new JSONObject();

        JSONArray itemJSONArray = new JSONArray();//存放itemObject的Array

        localItemObject.put("goods_id", goods_id);
        localItemObject.put("goods_name", goods_name);
        localItemObject.put("price", price);
        localItemObject.put("image", image);
        localItemObject.put("number", number);
        localItemObject.put("units_number", units_number);
        localItemObject.put("is_gift", is_gift);
        localItemObject.put("refund_status", refund_status);

        // Specs are written in list order; an empty list gives "specs": [].
        for (int i = 0; i < this.specs.size(); i++) {
            WareHouseCenterSendOutHistorySpecsItem itemData = this.specs.get(i);
            JSONObject itemJSONObject = itemData.toJson();
            itemJSONArray.put(itemJSONObject);
        }

        localItemObject.put("specs", itemJSONArray);

        return localItemObject;
    }
}
