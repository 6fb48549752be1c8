/*
 * Holds shared constants: a log tag, a debug flag, relative directory names for logs, the cache
 * root and cached files, a picture path, a photo-preview result code and a content length limit.
 */
package com.braneza.BeeFramework;

public class BeeFrameworkConst 
{

	public static final String TAG = "braneza";
	
	public static final Boolean DEBUG = true;
	
	// log
	public static final String LOG_DIR_PATH = "cachelog";
	
	public static final String ROOT_DIR_PATH = "cache";
	
	public static final String PIC_DIR_PATH = "/braneza/BeeFramework/pic";
	
	// cache
	public static final String CACHE_DIR_PATH = "cache/file";
	
	
	public static final int BALL_COLOR_RED = 0;

	public static final int BALL_COLOR_BLUE = 0;
	
	// photo
	public static final int RESULT_PHOTO_PREVIEW = 2;
	
	
	//compose
	public static final int MAX_CONTENT_LEN = 140;
}
