/*
 * Formats dates and countdowns for display. The int timestamps are seconds since the epoch and are
 * widened to long before multiplying by 1000, so the millisecond value cannot overflow an int; the
 * duration helpers subtract the current time from it, so a future timestamp gives a positive
 * remaining time. Each call builds its own SimpleDateFormat, which uses the device's default time
 * zone and locale.
 */
package com.ralneza.util;

import android.content.Context;

import com.ralneza.app.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {
	
	public static String getFullName(int timestamp) {
		SimpleDateFormat dateFormater = new SimpleDateFormat("yyy-MM-dd HH:mm");
		return dateFormater.format(new Date((long)timestamp*1000));
	}

	public static String getMonthShortName(Calendar calItem) {
			SimpleDateFormat dateFormater = new SimpleDateFormat("MM-dd");
			return dateFormater.format(calItem.getTime());
	}
	
	public static String getTimeShortName(Calendar calItem) {
			SimpleDateFormat dateFormater = new SimpleDateFormat("HH:mm");
			return dateFormater.format(calItem.getTime());
	}
	
	/**
	 * Picks the localized weekday name from string resources by Calendar.DAY_OF_WEEK, returning an
	 * empty string if no case matches.
	 */
	public static String getWeekShortName(Calendar calItem, Context context) {
		String retString = "";
		boolean   isFirstSunday   =   (calItem.getFirstDayOfWeek()   ==   Calendar.SUNDAY);  
	    int   dayofweek   =   calItem.get(Calendar.DAY_OF_WEEK);  
	    if(isFirstSunday){  
	        dayofweek--;
	        if(dayofweek   ==   0){
	            dayofweek   =   7;  
	        }  
	    }
		
		switch (calItem.get(Calendar.DAY_OF_WEEK)) {
		case Calendar.SUNDAY:
			retString = context.getString(R.string.warehouse_center_transactionlist_page_sunday);
			break;
		case Calendar.MONDAY:
			retString = context.getString(R.string.warehouse_center_transactionlist_page_monday);
			break;
		case Calendar.TUESDAY:
			retString = context.getString(R.string.warehouse_center_transactionlist_page_tuesday);
			break;
		case Calendar.WEDNESDAY:
			retString = context.getString(R.string.warehouse_center_transactionlist_page_wednesday);
			break;
		case Calendar.THURSDAY:
			retString = context.getString(R.string.warehouse_center_transactionlist_page_thursday);
			break;
		case Calendar.FRIDAY:
			retString = context.getString(R.string.warehouse_center_transactionlist_page_friday);
			break;
		case Calendar.SATURDAY:
			retString = context.getString(R.string.warehouse_center_transactionlist_page_saturday);
			break;
		default:
			break;
		}
		return retString;
	}

	public static boolean isTodayModay()
	{
		return Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY;
	}
	
	/**
	 * True once the timestamp is earlier than now in milliseconds; a timestamp equal to now is not
	 * expired.
	 */
	public static  boolean isExpired(int timestamp)
	{
		return (((long)timestamp*1000L)-Calendar.getInstance().getTimeInMillis())< 0;
	}
	
	public static String getTimeDurationShort(int timestamp)
	{
		long timeDuration = (((long)timestamp*1000L)-Calendar.getInstance().getTimeInMillis());
		
		// Truncates to whole minutes before splitting: 90,061 seconds ahead is 1,501 minutes, so
		// days 1 and hours 61/60 = 1 give "1天1小时"; below one day, 125 minutes gives "2小时5分".
		timeDuration = timeDuration / (60* 1000);
		long days = timeDuration / (60*24);
		long hours = (timeDuration % (60*24))/60;
		String strValue = "";
		if(days > 0){
			strValue = String.format("%d天%d小时", days, hours);
		}else{
			long minuts = (timeDuration % (60*24))%60;
			strValue = String.format("%d小时%d分", hours, minuts); 
		}
		return strValue;
	}
	
	/**
	 * Same computation and output as getTimeDurationShort.
	 */
	public static String getTimeDuration(int timestamp)
	{
		long timeDuration = (((long)timestamp*1000L)-Calendar.getInstance().getTimeInMillis());
		
		timeDuration = timeDuration / (60* 1000);
		long days = timeDuration / (60*24);
		long hours = (timeDuration % (60*24))/60;
		String strValue = "";
		if(days > 0){
			strValue = String.format("%d天%d小时", days, hours);
		}else{
			long minuts = (timeDuration % (60*24))%60;
			strValue = String.format("%d小时%d分", hours, minuts); 
		}
		return strValue;
	}
	
	public static String getTimeDurationLong(int timestamp)
	{
		long timeDuration = (((long)timestamp*1000L)-Calendar.getInstance().getTimeInMillis());

		// Non-positive remaining time keeps 00:00:00; otherwise hours are not wrapped at 24, so
		// 90,061 seconds gives 25:01:01.
		String strValue = String.format("00:00:00");
		if(timeDuration <=0){
			
		}else{
			timeDuration = (timeDuration)/1000;
			long hours = (timeDuration / (60*60));
				timeDuration = (timeDuration % (60*60));
				long minuts = timeDuration / 60;
				timeDuration = (timeDuration % 60);
				long seconds = timeDuration / 1;
				strValue = String.format("%02d:%02d:%02d", hours, minuts, seconds);
		}
		return strValue;
	}
	
	public static boolean IsTimeDurationLessThan(int timestamp, int duration_seconds)
	{
		long timeDuration = (((long)timestamp*1000L)-Calendar.getInstance().getTimeInMillis());
		
		// Compares whole remaining seconds, truncated toward zero; a past timestamp gives a
		// negative value, so the result is true for any positive duration_seconds.
		timeDuration = timeDuration / 1000;
		return (timeDuration < duration_seconds);
	}
}
