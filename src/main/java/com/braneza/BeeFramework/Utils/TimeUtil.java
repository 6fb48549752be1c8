/*
 * Formats unix timestamps as dates in the device's default locale and time zone.
 */
package com.braneza.BeeFramework.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time formatting helpers.
 */
public class TimeUtil {

	/**
	 * A unix time in seconds as a short local date, for example 2016-03-08.
	 */
	public static String timeShortest(int unixTime) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		// Multiplies as a long: an int times 1000 would overflow past 2147483 seconds, about 24
		// days. For example, 1457395200 times 1000L gives 1457395200000 ms.
		return format.format(new Date(unixTime * 1000L));
	}

}
