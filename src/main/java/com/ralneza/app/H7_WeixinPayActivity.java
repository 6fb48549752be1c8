/*
 * Has no layout: onCreate reads the order from the intent, sends one pay request through the
 * WeChat SDK and finishes at once. Each failure it can see here is posted as a failed
 * WXPayReturnEvent on the default EventBus, the same way a returned result arrives. Those failures
 * are a missing order, WeChat not installed, or sendReq refusing the request.
 */
package com.ralneza.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.braneza.ecmobile.Event;
import com.braneza.ecmobile.protocol.CheckOrderV2.CheckOrderFlowDone;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付: builds a WeChat pay request for the order and hands it to WeChat. The outcome does not
 * come back here: WeChat answers wxapi.WXPayEntryActivity, which posts Event.WXPayReturnEvent.
 */
public class H7_WeixinPayActivity extends Activity
{
	/**
	 * Uses the same extra key as H6_AlixPayActivity, so callers pass the order under one name to
	 * either pay screen.
	 */
	public static final String ORDER_INFO = H6_AlixPayActivity.ORDER_INFO;

	/**
	 * Merchant values are placeholders; no merchant key ships with the app.
	 */
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	private static final String PARTNER_ID = "WECHAT_PARTNER_PLACEHOLDER";

	private CheckOrderFlowDone order_info;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The order comes as a Serializable extra; a missing one leaves order_info null, which pay
		// reports as a failure.
		order_info = (CheckOrderFlowDone)getIntent().getSerializableExtra(ORDER_INFO);

		pay();
		finish();
	}

	/**
	 * 发起微信支付
	 */
	private void pay()
	{
		IWXAPI api = WXAPIFactory.createWXAPI(this, APP_ID);
		// The app id is registered before the install check and the request.
		api.registerApp(APP_ID);

		// 没有订单数据或者未安装微信时直接返回失败
		if (order_info == null || !api.isWXAppInstalled())
		{
			EventBus.getDefault().post(new Event.WXPayReturnEvent(false, getString(R.string.pay_failed)));
			return;
		}

		PayReq req = new PayReq();
		req.appId = APP_ID;
		req.partnerId = PARTNER_ID;
		req.prepayId = order_info.order_sn;
		req.nonceStr = String.valueOf(System.nanoTime());
		// The timestamp is in seconds: milliseconds divided by 1000 with the remainder dropped, so
		// 12999 ms gives 12.
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		req.packageValue = "Sign=WXPay";
		req.sign = "";

		if (!api.sendReq(req))
		{
			EventBus.getDefault().post(new Event.WXPayReturnEvent(false, getString(R.string.pay_failed)));
		}
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
	}
}
