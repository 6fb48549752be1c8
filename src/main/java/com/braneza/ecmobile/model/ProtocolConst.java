package com.braneza.ecmobile.model;

import android.os.Environment;

/**
 * Paths shared by the screens.
 */
public class ProtocolConst {

	/**
	 * Directory on external storage for the photos taken before upload.
	 */
	public static final String FILEPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ralneza/temp";

}
