/*
 * Holds one page of adverts: "wechat_ad" entries parsed into WechatAdvItem objects, plus the
 * paging block. toJson writes both back under the same keys.
 */
package com.braneza.ecmobile.protocol.WechatAdv;

import com.braneza.ecmobile.protocol.Common.PAGINATED;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of WeChat adverts.
 */
public class WechatAdvListData {

    /**
     * Never null. Items from each fromJson call are added after the existing ones, so loading a
     * second page into the same object extends the list.
     */
    public ArrayList<WechatAdvItem> wechat_ad = new ArrayList<WechatAdvItem>();
    public PAGINATED paginated;

    /**
     * Items are appended to the lists. paginated is always set once the object is given.
     */
    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null)
            return;

        JSONArray wechat_adArray = jsonObject.optJSONArray("wechat_ad");
        if (wechat_adArray != null) {
            for (int i = 0; i < wechat_adArray.length(); i++) {
                // A non-object entry throws JSONException, and paginated then keeps its previous
                // value.
                JSONObject subItemObject = wechat_adArray.getJSONObject(i);
                WechatAdvItem subItem = new WechatAdvItem();
                subItem.fromJson(subItemObject);
                this.wechat_ad.add(subItem);
            }
        }

        // Always replaced, even when "paginated" is absent.
        PAGINATED paginated = new PAGINATED();
        paginated.fromJson(jsonObject.optJSONObject("paginated"));
        this.paginated = paginated;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        JSONArray wechat_adArray = new JSONArray();
        for (int i = 0; i < wechat_ad.size(); i++) {
            wechat_adArray.put(wechat_ad.get(i).toJson());
        }
        // Written even when empty, so the output always has the "wechat_ad" array.
        localItemObject.put("wechat_ad", wechat_adArray);
        if (paginated != null) {
            localItemObject.put("paginated", paginated.toJson());
        }
        return localItemObject;
    }
}
