/*
 * Takes an order from the launching intent, runs an Alipay SDK payment for it and returns the
 * outcome to the caller. onCreate reads the CheckOrderFlowDone extra and the pay type, picks a
 * PartnerConfig for that type and calls pay at once. pay assembles a quoted key=value order
 * string, appends the URL-encoded RSA signature and the sign type, and calls PayTask.pay on a new
 * thread. The raw result string comes back through mHandler on the main thread. The handler
 * finishes with RESULT_OK for both success and failure, putting "success" or "fail" in the
 * "pay_result" extra along with the SDK's result text.
 */
package com.ralneza.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.external.alipay.PartnerConfig;
import com.external.alipay.PayResult;
import com.external.alipay.Rsa;
import com.braneza.BeeFramework.view.MyProgressDialog;
import com.braneza.ecmobile.protocol.CheckOrderV2.CheckOrderFlowDone;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;

public class H6_AlixPayActivity extends Activity
{
	/**
	 * Extra keys read in onCreate: ORDER_INFO carries the Serializable CheckOrderFlowDone, and
	 * PAY_TYPE carries one of the TYPE_ values, defaulting to TYPE_NORMAL.
	 */
	public static final String ORDER_INFO = "ONDER_INFO";
	public static final String PAY_TYPE = "pay_type";
	public static final int TYPE_NORMAL = 0;
	public static final int TYPE_WAREHOUSE_PURCHASE = 1;
	public static final int TYPE_WAREHOUSE_SENDOUT = 2;
	public static final int TYPE_VAS_SERVICE = 3;
	public static final int TYPE_REGISTER = 4;

	/**
	 * Message codes for mHandler; for SDK_PAY_FLAG, msg.obj holds the PayTask result string.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	private static String TAG = "AppDemo"; 
	private com.braneza.ecmobile.protocol.CheckOrderV2.CheckOrderFlowDone order_info;
	private PartnerConfig partnerConfig;
	private MyProgressDialog mProgress = null;
	private int m_nPayType = TYPE_NORMAL;
	/**
	 * Built with no looper argument while the activity is created, so it runs on the main thread,
	 * where setResult and finish are called for the worker thread's result.
	 */
	private Handler mHandler = new Handler() 
	{
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) 
		{   
			switch (msg.what) 
			{
			case SDK_PAY_FLAG: {
				Resources res = getBaseContext().getResources();
				// PayResult splits the raw SDK string into the status code and the result text.
				PayResult payResult = new PayResult((String) msg.obj);

				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				String resultInfo = payResult.getResult();
				
				String resultStatus = payResult.getResultStatus();

				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Intent data = new Intent();
					data.putExtra("pay_result", "success");
					data.putExtra("resultInfo", resultInfo);
					// Both branches use RESULT_OK, so the caller must read pay_result to tell
					// success from failure.
					setResult(Activity.RESULT_OK, data);
					finish();
				} else 
				{
					// 判断resultStatus 为非“9000”则代表可能支付失败
					Intent data = new Intent();
					data.putExtra("pay_result", "fail");
					data.putExtra("resultInfo", resultInfo);
					setResult(Activity.RESULT_OK, data);
					finish();
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				Toast.makeText(H6_AlixPayActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		order_info = (CheckOrderFlowDone)getIntent().getSerializableExtra(ORDER_INFO);
		m_nPayType = getIntent().getIntExtra(PAY_TYPE, TYPE_NORMAL);
	
		// Each pay type maps to one combination of the four PartnerConfig flags; TYPE_NORMAL
		// passes all false.
		switch (m_nPayType)
		{
			case TYPE_NORMAL:
			{
				this.partnerConfig = new PartnerConfig(this, false, false, false, false);
				break;
			}
			case TYPE_WAREHOUSE_PURCHASE:
			{
				this.partnerConfig = new PartnerConfig(this, false, false, true, true);
				break;
			}
			case TYPE_WAREHOUSE_SENDOUT:
			{
				this.partnerConfig = new PartnerConfig(this, false, false, true, false);
				break;
			}
			case TYPE_VAS_SERVICE:
			{
				this.partnerConfig = new PartnerConfig(this, false, true, false, false);
				break;
			}
			case TYPE_REGISTER:
			{
				this.partnerConfig = new PartnerConfig(this, true, false, false, false);
				break;
			}
		}

		// Payment starts immediately; no content view is set, and the activity ends from the
		// handler.
		pay();
	}

	/**
	 * create the order info. 创建订单信息
	 * 
	 */
	String getOrderInfo() 
	{
		// Builds key="value" pairs joined by &, starting
		// partner="…"&seller_id="…"&out_trade_no="<order_sn>"; the order description is used for
		// both subject and body.
		String strOrderInfo = new String();
		strOrderInfo = "partner=" + "\"" + partnerConfig.PARTNER + "\"";
		strOrderInfo += "&seller_id=" + "\"" + partnerConfig.SELLER + "\"";
		strOrderInfo += "&out_trade_no=" + "\"" + order_info.order_sn + "\"";
		strOrderInfo += "&subject=" + "\"" + order_info.order_desc+ "\"";
		strOrderInfo += "&body=" + "\"" + order_info.order_desc + "\"";
		double f = order_info.order_amount;
		// Rounds half-up to two decimals through BigDecimal and then back to double, so 19.999
		// becomes 20.0 and 12.5 stays 12.5 in the string, with no padding to two digits.
		double f1 = new BigDecimal(f).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();	
		strOrderInfo += "&total_fee=" + "\"" + f1 + "\"";
		strOrderInfo += "&notify_url=" + "\"" + partnerConfig.ALIPAY_CALLBACK +  "\"";
		// 接口名称， 固定值
		strOrderInfo += "&service=\"mobile.securitypay.pay\"";
		// 支付类型， 固定值
		strOrderInfo += "&payment_type=\"1\"";
		strOrderInfo += "&_input_charset=\"utf-8\"";
		
		// 未付款交易的超时时间
		strOrderInfo += "&it_b_pay=\"30m\"";

		strOrderInfo += "&return_url=\"m.alipay.com\"";

		return strOrderInfo;
	}
	
	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param signType
	 *            签名方式
	 * @param content
	 *            待签名订单信息
	 */
	String sign(String signType, String content) 
	{
		// Signs the whole order string with the RSA private key held by partnerConfig.
		return Rsa.sign(content, partnerConfig.RSA_PRIVATE);
	}

	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */
	String getSignType() 
	{
		return "sign_type=\"RSA\"";
	}

	/**
	 * pay
	 */
	public void pay() 
	{
		String orderInfo = getOrderInfo();
		String signType = getSignType();
		String strsign = sign(signType, orderInfo);

		// 对签名进行URL编码
		try 
		{
			// The signature is URL-encoded before it is quoted into the request; if encoding
			// fails, the unencoded signature is used.
			strsign = URLEncoder.encode(strsign, "UTF-8");
		} 
		catch (UnsupportedEncodingException e) 
		{
			e.printStackTrace();
		} 

		// 组装好参数
		final String info = orderInfo + "&sign=\"" + strsign + "\"&"
				+ getSignType();

		// The final request is the order string followed by &sign="<encoded>"&sign_type="RSA".
		Runnable payRunnable = new Runnable() 
		{

			@Override
			public void run() 
			{
				// 构造PayTask 对象
				PayTask alipay = new PayTask(H6_AlixPayActivity.this);
				// 调用支付接口
				String result = alipay.pay(info, true);
				// The result is posted to mHandler because this code runs on the worker thread.
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * True only when both the partner id and the seller id are non-null and non-empty.
	 */
	private boolean checkInfo() 
	{
		String partner = partnerConfig.PARTNER;
		String seller = partnerConfig.SELLER;
		if ((partner != null && partner.length() > 0)
				&& (seller != null && seller.length() > 0))
			return true;

		return false;
	}

	/**
	 * Turns a dialog cancel into a back-key press on the given activity, passing a null KeyEvent.
	 */
	static public class AlixOnCancelListener implements DialogInterface.OnCancelListener 
	{
		Activity mcontext;

		public AlixOnCancelListener(Activity context) 
		{
			mcontext = context;
		}

		public void onCancel(DialogInterface dialog) 
		{
			mcontext.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		}
	}

	/**
	 * Dismisses and drops the progress dialog if one is held; any exception is printed and
	 * ignored.
	 */
	void closeProgress() 
	{
		try
		{
			if (mProgress != null) 
			{
				mProgress.dismiss();
				mProgress = null;
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}

	}

	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		// Repeats the closeProgress teardown when the activity is destroyed.
		try
		{
			if (mProgress != null) 
			{
				mProgress.dismiss();
				mProgress = null;
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	/**
	 * Every activity launched from here uses the push-right transition.
	 */
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
	}
	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		overridePendingTransition(R.anim.anim_push_right_in, R.anim.anim_push_right_out);
	}
}
