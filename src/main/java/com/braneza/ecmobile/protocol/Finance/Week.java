/*
 * Holds the start date of a week and derives its last day by adding six days with a
 * GregorianCalendar; the start fields go to and from JSON under matching keys.
 */
package com.braneza.ecmobile.protocol.Finance;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.json.JSONException;
import org.json.JSONObject;

public class Week {

    public Week() {

    }

    public int start_year = 2017;
    public int start_month = 0;
    public int start_day = 1;

    public void fromJson(JSONObject jsonObject) throws JSONException {
        if (jsonObject != null) {
            start_year = jsonObject.optInt("start_year");
            start_month = jsonObject.optInt("start_month");
            start_day = jsonObject.optInt("start_day");
        }
    }

    public JSONObject toJson() throws JSONException {
        JSONObject localItemObject = new JSONObject();
        localItemObject.put("start_year", start_year);
        localItemObject.put("start_month", start_month);
        localItemObject.put("start_day", start_day);

        return localItemObject;
    }

    private Calendar getEndDate() {
        // start_month is taken as zero-based like Calendar.MONTH and the calendar is lenient, so
        // for example 2017, 0, 28 plus six days gives 3 February 2017, and getEndMonth returns 1.
        Calendar EndDay = new GregorianCalendar(start_year, start_month, start_day);
        EndDay.add(Calendar.DAY_OF_MONTH, 6);
        return EndDay;
    }

    public int getEndYear() {
        return getEndDate().get(Calendar.YEAR);
    }

    public int getEndMonth() {
        return getEndDate().get(Calendar.MONTH);
    }

    public int getEndDay() {
        return getEndDate().get(Calendar.DAY_OF_MONTH);
    }

}
