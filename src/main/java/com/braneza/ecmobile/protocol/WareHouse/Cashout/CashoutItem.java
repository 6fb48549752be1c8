/*
 * Holds one withdrawal record parsed from JSON and written back to JSON, plus fields a list uses
 * to show it as a content row or a month title row. Only type, amount and create_date travel
 * through JSON. fromJson and toJson never touch view_type, title_month or hasDivider, so the code
 * that builds the list must set them.
 */
package com.braneza.ecmobile.protocol.WareHouse.Cashout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现记录
 */
public class CashoutItem
{
    public static final int VIEW_TYPE_CONTENT = 0;
    public static final int VIEW_TYPE_TITLE = 1;

    public static final int TYPE_ALIPAY = 0;
    public static final int TYPE_WEIXINPAY = 1;

    public int title_month;       //标题
    public int view_type;

    public int type;

    public String amount;
    public long create_date;
    public boolean hasDivider = true;

    /**
     * A null object leaves every field unchanged. When a key is absent, type and create_date
     * become 0 and amount becomes "", because those are the optInt and optString fallbacks.
     */
    public void fromJson(JSONObject paramJSONObject) throws JSONException
    {
        if (paramJSONObject != null)
        {
            type = paramJSONObject.optInt("type");
            amount = paramJSONObject.optString("amount");
            create_date = paramJSONObject.optInt("create_date");
        }
    }

    public JSONObject toJson() throws JSONException
    {
        JSONObject localItemObject = new JSONObject();

        JSONArray goodsArray = new JSONArray();

        localItemObject.put("type", type);
        localItemObject.put("amount", amount);
        localItemObject.put("create_date", create_date);

        return localItemObject;
    }
}
