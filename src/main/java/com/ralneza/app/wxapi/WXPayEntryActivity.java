/*
 * Turns WeChat's pay answer into an app event. handleIntent passes the intent to onReq or onResp
 * on this object. onResp posts a WXPayReturnEvent for pay answers only and finishes the page in
 * every case.
 */
package com.ralneza.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.braneza.ecmobile.Event;
import com.ralneza.app.H7_WeixinPayActivity;
import com.ralneza.app.R;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果: WeChat starts this page with its answer to a pay request. The answer is posted as
 * Event.WXPayReturnEvent (AdvPayUtil waits for it) and the page closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, H7_WeixinPayActivity.APP_ID);
		// When handleIntent reports false, the page closes at once rather than wait for onResp.
		if (!api.handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent() in step with the newest answer when the page is reused.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			// 0 成功, -1 错误, -2 用户取消
			boolean success = resp.errCode == BaseResp.ErrCode.ERR_OK;
			String error = resp.errStr;
			// A failure with no text from WeChat gets the app's pay_failed message, for example
			// errCode -2 with a null errStr. A success passes errStr on as it came, which may be
			// null.
			if (!success && (error == null || error.length() == 0)) {
				error = getString(R.string.pay_failed);
			}
			EventBus.getDefault().post(new Event.WXPayReturnEvent(success, error));
		}
		finish();
	}
}
