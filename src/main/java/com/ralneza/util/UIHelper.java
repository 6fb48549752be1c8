/*
 * Turns a link into an in-app screen. showUrlRedirect parses the link with URLsUtils.parseURL and
 * passes any recognised type to showLinkRedirect, which opens the product detail screen with the
 * goods id under "good_id".
 */
package com.ralneza.util;

import android.content.Context;
import android.content.Intent;

import com.ralneza.app.B2_ProductDetailActivity;

public class UIHelper {
	/**
	 * 跳转
	 */
	public static boolean showUrlRedirect(Context context, String url) {
		if(url != null) {
			URLsUtils urls = URLsUtils.parseURL(url);
			// A null, unparsable or URL_OBJ_TYPE_OTHER link returns false, so the caller can
			// handle it some other way.
			if(urls!=null&&urls.getObjType() != 0) {
				showLinkRedirect(context, urls.getObjType(), urls.getObjValue());
				return true;
			}
		}
		return false;
	}

	public static void showLinkRedirect(Context context, int objType, String objValue) {
		// Only the goods-detail type opens a screen; any other type is accepted and does nothing.
		switch (objType) {
		case URLsUtils.URL_OBJ_TYPE_GOODS_DETAIL:
            Intent intentD = new Intent(context, B2_ProductDetailActivity.class);
            intentD.putExtra("good_id",objValue);
            context.startActivity(intentD);

			break;
		default:
			break;
		}
	}
}
