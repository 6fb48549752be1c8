/*
 * Parses a link into an object type and value for in-app routing. parseURL first normalises the
 * scheme with formatURL and then accepts only hosts that contain URL_HOST. On the www host it
 * checks the mobile goods-detail prefix, then the weixin one, and pulls the goods id out with
 * parseObjValue. Any other link on the site becomes URL_OBJ_TYPE_OTHER, with the whole normalised
 * URL as its value. A null or empty path, a host outside the site, or any parse exception gives
 * null.
 */
package com.ralneza.util;

import java.io.Serializable;
import java.net.URL;
import java.net.URLEncoder;

public class URLsUtils implements Serializable{

	public static final String HTTP = "http://";
	public static final String HTTPS = "https://";
	public static final String RALNEZA = "shopapp://";



	public static final String URL_HOST="shop.example";
	public static final String URL_WWW_HOST="www."+URL_HOST;

	public static final int URL_OBJ_TYPE_OTHER = 0;
	public static final int URL_OBJ_TYPE_GOODS_DETAIL = 1;
	public static final String URL_OBJ_TYPE_GOODS_DETAIL_KEY = "details";
	public static final int URL_OBJ_TYPE_SPECIAL = 2;//专题code
	public static final int URL_OBJ_TYPE_CATEGORY = 3;//分类code
	public static final int URL_OBJ_TYPE_ORDERDETAIL = 4;
	public static final int URL_OBJ_TYPE_TRACKDETAIL = 5;





	private static final String URL_DOTS = ".";
	private static final String URL_PATH_PREFIX = "index.php";
	private static final String URL_SPLITTER = "/";
	private static final String URL_UNDERLINE = "_";

	private static final String URL_PATH_SECOND_PREFIX_WEIXIN = "MsShop";
	private static final String URL_PATH_SECOND_PREFIX_MOBILE = "Wap";
	private static final String URL_PATH_CATEGORY_GOODS = "Goods";


	public static final String URL_KEY_TYPE_GOODS_ID = "id/";

	/**
	 * These two prefixes are matched with contains(), so they may appear anywhere after the
	 * scheme; the id follows them as "id/<value>".
	 */
	private static final String URL_TYPE_GOODS_DETAILS_WEIXIN = URL_WWW_HOST+URL_SPLITTER+URL_PATH_PREFIX+URL_SPLITTER+URL_PATH_SECOND_PREFIX_WEIXIN+URL_SPLITTER+URL_PATH_CATEGORY_GOODS+URL_SPLITTER+URL_OBJ_TYPE_GOODS_DETAIL_KEY+URL_SPLITTER;

	private static final String URL_TYPE_GOODS_DETAILS_MOBILE = URL_WWW_HOST+URL_SPLITTER+URL_PATH_PREFIX+URL_SPLITTER+URL_PATH_SECOND_PREFIX_MOBILE+URL_SPLITTER+URL_PATH_CATEGORY_GOODS+URL_SPLITTER+URL_OBJ_TYPE_GOODS_DETAIL_KEY+URL_SPLITTER;

	/**
	 * The default 0 equals URL_OBJ_TYPE_OTHER.
	 */
	private int objType;

	private String objValue = "";

	public String getObjValue() {
		return objValue;
	}

	public void setObjValue(String objValue) {
		this.objValue = objValue;
	}

	public int getObjType() {
		return objType;
	}

	public void setObjType(int objType) {
		this.objType = objType;
	}

	/**
	 * 解析URL
	 */
	public static URLsUtils parseURL(String path) {
		URLsUtils urls = null;
        if(path!=null&&!path.isEmpty()){
            String s = formatURL(path);
            try {
                URL url = new URL(s);
                // A host without URL_HOST leaves urls null, and null is what the method returns.
                if (url.getHost().contains(URL_HOST)) {
                    urls = new URLsUtils();
					if(s.contains(URL_WWW_HOST)){
						// The mobile prefix is tested before the weixin prefix, and either one
						// yields URL_OBJ_TYPE_GOODS_DETAIL.
						if(s.contains(URL_TYPE_GOODS_DETAILS_MOBILE)){
							String objValue = parseObjValue(s,URL_TYPE_GOODS_DETAILS_MOBILE,URL_OBJ_TYPE_GOODS_DETAIL);
							urls.setObjValue(objValue);
							urls.setObjType(URL_OBJ_TYPE_GOODS_DETAIL);
						}else if(s.contains(URL_TYPE_GOODS_DETAILS_WEIXIN)){
							String objValue = parseObjValue(s,URL_TYPE_GOODS_DETAILS_WEIXIN,URL_OBJ_TYPE_GOODS_DETAIL);
							urls.setObjValue(objValue);
							urls.setObjType(URL_OBJ_TYPE_GOODS_DETAIL);
						}else{
							urls.setObjValue(s);
							urls.setObjType(URL_OBJ_TYPE_OTHER);
						}
					}else{
						urls.setObjValue(s);
						urls.setObjType(URL_OBJ_TYPE_OTHER);
					}
                }
            } catch (Exception e) {
                e.printStackTrace();
				urls = null;
            }
		}

		return urls;
	}

	/**
	 * Skips to just past url_type and then past "id/", and keeps only the text before the first
	 * dot. For example, the remainder "id/123.html" becomes "123.html" and then "123".
	 */
	private static String parseObjValue(String path,String url_type,int obj_type){
		int p = path.indexOf(url_type) + url_type.length();
		String str = path.substring(p);

		switch(obj_type){
			case URL_OBJ_TYPE_GOODS_DETAIL:
				p = str.indexOf(URL_KEY_TYPE_GOODS_ID)+URL_KEY_TYPE_GOODS_ID.length();

				str = str.substring(p);

				break;
		}
		String objValue = str;
		if(str.contains(URL_DOTS)){
			objValue = str.split("\\.")[0];
		}

		return objValue;
	}


	private static String formatURL(String path) {
		if (!path.startsWith(HTTP) && !path.startsWith(HTTPS)) {
			if(path.startsWith(RALNEZA)){
				return path.replace(RALNEZA,HTTP);
			}else{
				return HTTP + URLEncoder.encode(path);
			}
		}
		return path;
	}
}
