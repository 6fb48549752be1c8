/*
 * Keeps at most one saved delivery address in the local ActiveAndroid table: saving deletes every
 * stored ADDRESS row first, and loading returns the first row, or null when none is stored.
 */
package com.ralneza.util;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.braneza.ecmobile.protocol.Addr.ADDRESS;

import java.util.List;

public class AddressUtil {
	public static void SaveHistoryDeliveryAddress(ADDRESS data)
	{
		new Delete().from(ADDRESS.class).execute();
		data.save();
	}
	
	public static ADDRESS LoadHistoryDeliveryAddress()
	{
		List<ADDRESS> addresslist = new Select().from(ADDRESS.class).limit(1).execute();
		if(addresslist.size()>0)
			return addresslist.get(0);
		else
			return null;
	}
}
