/*
 * Shows a WeChat advert's text and images from JSON passed in the intent and lets the user send
 * it. Send opens a selector screen for a result, and its result_type either runs a WechatAdvTask
 * in one of three modes or opens a web page. For the image-saving mode the media scanner is
 * connected first, so the task's save callback can scan the files. In task mode, a result for
 * request code 2000 reports the task as completed through WechatAdvModel; a successful response
 * closes the screen with RESULT_OK, and a failed one shows the error text. Agent adverts always
 * turn task mode off and use another title.
 */
package com.ralneza.app;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.MyProgressDialog;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.adapter.B2_ProductDetailAdvImageAdapter;
import com.braneza.ecmobile.model.ConfigModel;
import com.braneza.ecmobile.model.WechatAdvModel;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.braneza.ecmobile.protocol.WechatAdv.WechatAdvItem;
import com.ralneza.ui.ExpandableHeightGridView;
import com.ralneza.util.WechatAdvMgrUtil;
import com.ralneza.util.WechatAdvTask;
import com.ralneza.util.WechatAdvTask.ScanSaveImagesListener;

import org.json.JSONException;
import org.json.JSONObject;

public class B9_ProductAdvertDetailActivity extends BaseActivity implements
		OnClickListener, BusinessResponse, ScanSaveImagesListener {
	public static final String KEY_NAME_WECHATADV_DATA = "wechat_adv_data";
	public static final String KEY_NAME_WECHATADV_GOODS_ID = "goods_id";
	public static final String KEY_NAME_TASK_MODE = "is_task_mode";
	public static final String KEY_NAME_AGENT_ADV = "is_agent_adv";

	/**
	 * Request code for the selector screen; code 2000 is also handled in onActivityResult but is
	 * not started here.
	 */
	private static final int REQUEST_ADVERT_SELECTOR = 1001;
	private WechatAdvModel mDataModel;
	private WechatAdvItem mData;

	private String mGoodsId;

	private WechatAdvMgrUtil mWechatAdvMgrUtil;

	private TextView mAdvContent;
	private ExpandableHeightGridView mAdvImageListView;
	private B2_ProductDetailAdvImageAdapter mAdvImageAdapter;
	private Button mBtnSend;

	private MediaScannerConnection mMediaScannerConnection;
	private MyProgressDialog myProgressDialog;
	/**
	 * When true, onResume dismisses a showing progress dialog and clears the flag.
	 */
	private boolean mIsJumpOutside = false;
	private boolean mIsTaskMode = false;
	private boolean mIsAgentAdv = false;

	@Override
	public String getTitleText() {
		return getString(R.string.product_advert_page_title);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b9_product_advert_detail_activity);
		hideMsgButton();
		InitMediaScanner();

		Intent intent = getIntent();
		if (intent != null) {
			String strJsonWechatAdv = intent.getStringExtra(KEY_NAME_WECHATADV_DATA);
			// The advert extra is required: if it is missing, mData stays null and DisplayData
			// dereferences it. If parsing fails, mData is a new item that may be partly filled.
			if (strJsonWechatAdv != null && !strJsonWechatAdv.isEmpty()) {
				try {
					mData = new WechatAdvItem();
					mData.fromJson(new JSONObject(strJsonWechatAdv));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			mIsAgentAdv = intent.getBooleanExtra(KEY_NAME_AGENT_ADV, false);
			// The agent flag wins over the task flag. The goods id is read only in task mode,
			// which is also the only case where completeWechatAdvTask uses it.
			if (mIsAgentAdv) {
				mIsTaskMode = false;
			} else {
				mIsTaskMode = intent.getBooleanExtra(KEY_NAME_TASK_MODE, false);
				if (mIsTaskMode) {
					mGoodsId = intent.getStringExtra(KEY_NAME_WECHATADV_GOODS_ID);
				}
			}
		}
		
		if (mIsAgentAdv) {
			setTitleText(getString(R.string.product_advert_page_agent_title));
		} else {	
			setTitleText(getString(R.string.product_advert_page_title));
		}
		mAdvContent = (TextView) findViewById(R.id.b9_product_advert_detail_content);
		mAdvImageListView = (ExpandableHeightGridView) findViewById(R.id.b9_product_advert_detail_imagelist);
		mBtnSend = (Button) findViewById(R.id.b9_product_advert_detail_send);

		mAdvImageAdapter = new B2_ProductDetailAdvImageAdapter(this);
		mAdvImageListView.setExpanded(true);
		mAdvImageListView.setFocusable(false);
		mAdvImageListView.setFocusableInTouchMode(false);
		mAdvImageListView.setAdapter(mAdvImageAdapter);
		mBtnSend.setOnClickListener(this);

		mWechatAdvMgrUtil = new WechatAdvMgrUtil(this);
		DisplayData(mData);
	}

	private void InitMediaScanner() {
		// A null client means no scan-completed callbacks; connecting is deferred until images are
		// saved.
		mMediaScannerConnection = new MediaScannerConnection(this, null);
	}

	private void ConnectMediaScanner() {
		if (mMediaScannerConnection != null
				&& !mMediaScannerConnection.isConnected()) {
			// connect is asynchronous, so a scan requested before the service binds is skipped by
			// the isConnected check in OnScanSaveImageListener.
			mMediaScannerConnection.connect();
		}
	}

	private void ReleaseMediaScanner() {
		if (mMediaScannerConnection != null
				&& mMediaScannerConnection.isConnected()) {
			mMediaScannerConnection.disconnect();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (myProgressDialog != null && myProgressDialog.isShowing()) {
			if (mIsJumpOutside) {
				mIsJumpOutside = false;
				myProgressDialog.dismiss();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the scanner binding only if it was actually connected.
		ReleaseMediaScanner();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_ADVERT_SELECTOR:
			if (resultCode == Activity.RESULT_OK && data != null) {
				int result_type = data.getIntExtra("result_type", 0);
				// A result_type of 0, including a missing extra, is ignored.
				if (result_type != 0) {
					processResult(result_type);
				}
			}
			break;

		case 2000:
			if (mIsTaskMode) {
				completeWechatAdvTask(mGoodsId);
			}
			break;

		default:
			break;
		}
	}
	
	private void processResult(int result_type){
		// A fresh task is built for each result. Types 1, 2 and 3 run it with modes 0, 1 and 2;
		// for example, result_type 3 connects the scanner, then runs execute(2).
		WechatAdvTask wechatAdvTask = new WechatAdvTask(this, mData, this);
		switch (result_type) {
		case 1:
			wechatAdvTask.execute(0);
			break;
		
		case 2:
			wechatAdvTask.execute(1);
			break;
		
		// 此种情况是保存图片到手机
		case 3:
			ConnectMediaScanner();
			wechatAdvTask.execute(2);
			break;
		
		case 4:
			// Type 4 opens the configured link for the "send_wechat_ad" key in the web screen, but
			// only when the link is non-empty.
			String wx_top_link = ConfigModel.getInstance(this).getAgreementUrl("send_wechat_ad");
			if (wx_top_link.length() > 0) {
				Intent intent = new Intent(this,
						H5_BannerWebActivity.class);
				intent.putExtra("url", wx_top_link);
				startActivity(intent);
			}
			break;
		
		default:
			break;
		
		}
	}
	
	
	private void DisplayData(WechatAdvItem data ) {
		// Stores the item as the one later tasks send; data must not be null.
		mData = data;
		mAdvContent.setText(data.wechat_ad_content);
		mAdvImageAdapter.SetAdapterData(data.image_list);
		mAdvImageAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.b9_product_advert_detail_send:
			goSend();
			break;

		default:
			break;
		}
	}

	private void goSend(){
		Intent it = new Intent(this, B10_ProductAdvertSelectorActivity.class);
		// The literal key matches KEY_NAME_TASK_MODE, telling the selector whether this is a task
		// run.
		it.putExtra("is_task_mode", mIsTaskMode);
		startActivityForResult(it, REQUEST_ADVERT_SELECTOR);
		overridePendingTransition(R.anim.anim_push_buttom_in, R.anim.anim_push_buttom_out);
	}

	private void completeWechatAdvTask(final String goods_id) {
		// The model and its listener are created once and reused, so repeated completions do not
		// register duplicate listeners.
		if (mDataModel == null) {
			mDataModel = new WechatAdvModel(this);
			mDataModel.addResponseListener(this);
		}
		mDataModel.CompleteWechatTask(goods_id);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Only responses whose URL starts with the completion endpoint are handled here; others
		// from the model are ignored.
		if (url.startsWith(Constants.getServiceHostForV2() + "/V3Task/CompleteWechatAdTask")) {
			STATUS reStatus = new STATUS();
			reStatus.fromJson(jo.optJSONObject("status"));
			// A succeed value of 1 closes the screen with RESULT_OK; anything else leaves it open
			// and shows error_desc.
			if (reStatus.succeed == 1) {
				setResult(RESULT_OK);
				finish();
			} else {
				ToastView toastView = new ToastView(this, reStatus.error_desc);
				toastView.setDuration(0);
				toastView.setGravity(Gravity.CENTER, 0, 0);
				toastView.show();
			}
		}
	}

	@Override
	public void OnScanSaveImageListener(String SaveImagesLocation) {
		// Called by WechatAdvTask with the save location. The file is only scanned if the
		// connection opened by processResult has finished binding.
		if (mMediaScannerConnection != null
				&& mMediaScannerConnection.isConnected()) {
			mMediaScannerConnection.scanFile(SaveImagesLocation, null);
		}
	}
}
