/*
 * One filter option with a display name and a code. When the JSON has no code, fromJson derives a
 * "yyyy-MM" code from the year and month fields; toJson writes only name and code.
 */
package com.braneza.ecmobile.protocol.WareHouse.Transaction;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionFilterItem{

    public String name;
    public String code;


    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            name = jsonObject.optString("name");
            code = jsonObject.optString("code");
            if(code.isEmpty())
            {
                int year = jsonObject.optInt("year");
                int month = jsonObject.optInt("month");
                if(year != 0 && month != 0)
                {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
                    Calendar curDate= Calendar.getInstance();
                    // Calendar months are zero-based, so month 7 becomes index 6 and formats as
                    // "07". Setting day 1 keeps every month valid without rolling over into the
                    // next one.
                    curDate.set(year, month - 1, 1);
                    code = sdf.format(curDate.getTime());
                }
                else
                {
                    // A missing or zero year or month leaves the code empty.
                    code = "";
                }

            }
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();

        localItemObject.put("name", name);
        localItemObject.put("code", code);


        return localItemObject;
    }
}
