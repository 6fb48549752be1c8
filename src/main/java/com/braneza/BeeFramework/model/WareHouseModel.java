/*
 * Base for models whose requests need a session; CheckLoginStatus asks SESSIONv2 for the login
 * state through the model's context.
 */
package com.braneza.BeeFramework.model;

import android.content.Context;

import com.braneza.ecmobile.protocol.Common.SESSIONv2;

/**
 * Base for the warehouse models. Their requests all need a logged-in user.
 */
public class WareHouseModel extends BaseModel {

	public WareHouseModel(Context context) {
		super(context);
	}

	/**
	 * False when nobody is logged in; the caller then sends nothing.
	 */
	protected boolean CheckLoginStatus() {
		return SESSIONv2.getInstance(mContext).isLogon();
	}

}
