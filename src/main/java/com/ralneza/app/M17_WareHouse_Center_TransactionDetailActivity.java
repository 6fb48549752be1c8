/*
 * Shows one warehouse balance transaction. onCreate reads the id from the launching intent and
 * calls LoadData, which asks TransactionModel for the detail. The reply arrives in
 * OnMessageResponse, which checks the URL and, on success, passes a parsed TransactionDetailData
 * to DisplayData. DisplayData fills the header, the optional order block and one cell for each
 * extra key/value pair. Tapping the service text offers to call the configured service number,
 * after a confirmation dialog.
 */
package com.ralneza.app;

import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.model.ConfigModel;
import com.braneza.ecmobile.model.TransactionModel;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.braneza.ecmobile.protocol.WareHouse.Transaction.TransactionDetailData;
import com.braneza.ecmobile.protocol.WareHouse.Transaction.TransactionDetailOther;
import com.ralneza.ui.UIConfirmDialog;
import com.ralneza.ui.UITransactionDetailCell;

import org.json.JSONException;
import org.json.JSONObject;

public class M17_WareHouse_Center_TransactionDetailActivity extends BaseActivity implements View.OnClickListener, BusinessResponse  {
	/**
	 * Intent extra key that callers use to pass the int transaction id; it is read once in
	 * onCreate.
	 */
	public static final String KEY_NAME_TRANSACTION_ID = "transaction_id";

	private TransactionModel transactionModel;
	private int mTransactionId;

	private ImageView typeImage;
	private TextView status;
	private TextView amount;
	private TextView typeText;
	private LinearLayout orderinfo;
	private TextView order_no;
	private TextView goods_name;
	private TextView service;
	private LinearLayout cell_container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m17_warehouse_center_transactiondetail_layout);

		hideMsgButton();

		status = (TextView) findViewById(R.id.m17_warehouse_center_transactiondetail_status);
		amount = (TextView) findViewById(R.id.m17_warehouse_center_transactiondetail_amount);
		typeImage = (ImageView) findViewById(R.id.m17_warehouse_center_transactiondetail_typeimage);
		typeText = (TextView) findViewById(R.id.m17_warehouse_center_transactiondetail_typetext);
		orderinfo = (LinearLayout) findViewById(R.id.m17_warehouse_center_transactiondetail_orderinfo);
		order_no = (TextView) findViewById(R.id.m17_warehouse_center_transactiondetail_orderno);
		goods_name = (TextView) findViewById(R.id.m17_warehouse_center_transactiondetail_goodsname);
		cell_container = (LinearLayout) findViewById(R.id.m17_warehouse_center_transactiondetail_container);
		service = (TextView) findViewById(R.id.m17_warehouse_center_transactiondetail_serivce);
		service.setOnClickListener(this);

		// If the extra is missing this yields 0, and 0 is still sent to the server as the id.
		mTransactionId =  this.getIntent().getIntExtra(KEY_NAME_TRANSACTION_ID, 0);

		LoadData();
	}

	/**
	 * The model is built once and then reused, so repeated calls do not register this activity as
	 * a listener more than once.
	 */
	private void LoadData(){
		if (transactionModel == null){
			transactionModel = new TransactionModel(this);
			transactionModel.addResponseListener(this);
		}
		transactionModel.getTransactionDetail(mTransactionId);
	}

	/**
	 * Runs only for a reply with succeed == 1, which is why the status line always shows the
	 * success text.
	 */
	private void DisplayData(TransactionDetailData data){
		status.setText(getString(R.string.warehouse_center_transactiondetail_page_success));
		// The category picks both the sign and the icon: "plus" and "rebate" prefix "+", while
		// "minus" and "encashment" prefix "-". For example, balance "12.50" with "encashment"
		// reads "-12.50". Any other category leaves the amount, icon and type text as they were.
		switch (data.assets_log_category){
			case "plus":
				amount.setText("+" + data.balance);
				typeImage.setImageResource(R.drawable.warehouse_transaction_plus);
				typeText.setText(data.assets_log_change_title);
				break;
			case "minus":
				amount.setText("-" + data.balance);
				typeImage.setImageResource(R.drawable.warehouse_transaction_minus);
				typeText.setText(data.assets_log_change_title);
				break;
			case "encashment":
				amount.setText("-" + data.balance);
				typeImage.setImageResource(R.drawable.warehouse_transaction_cashout);
				typeText.setText(data.assets_log_change_title);
				break;
			case "rebate":
				amount.setText("+" + data.balance);
				typeImage.setImageResource(R.drawable.warehouse_transaction_rebate);
				typeText.setText(data.assets_log_change_title);
				break;
		}

		// The order block is shown only when order_sn is non-empty; a null or zero-length serial
		// hides it.
		if (data.assets_log_action_param.order.order_sn == null || data.assets_log_action_param.order.order_sn.length() <= 0){
			orderinfo.setVisibility(View.GONE);
		}else{
			orderinfo.setVisibility(View.VISIBLE);
			order_no.setText(data.assets_log_action_param.order.order_sn);
			goods_name.setText(data.assets_log_action_param.order.goods_name);
		}

		TransactionDetailOther otherItem;
		UITransactionDetailCell cell;
		// Each entry of other becomes a new cell appended to cell_container, in list order,
		// showing its key and value.
		for (int i = 0; i < data.assets_log_action_param.other.size(); i++){
			otherItem = data.assets_log_action_param.other.get(i);
			cell = new UITransactionDetailCell(this);
			cell_container.addView(cell);
			cell.setData(otherItem.key, otherItem.val);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()){
			case R.id.m17_warehouse_center_transactiondetail_serivce:
				goCustomService();
				break;
			default:break;
		}
	}

	/**
	 * Returns silently when no service phone is configured, so no dialog appears.
	 */
	private void goCustomService(){
		final String strPhone = ConfigModel.getInstance(this).getService_phone();
		if (strPhone == null || strPhone.length() <= 0){
			return;
		}

		Resources resource = this.getResources();
		String call = resource.getString(R.string.call_or_not) + "\n" + strPhone;
		UIConfirmDialog uiConfirmDialog = new UIConfirmDialog(this, call, new UIConfirmDialog.MyConfirmDialogCallbackListener() {
			@Override
			public void OnConfirmDialogCallback(boolean bOK) {
				if(bOK){
					// The call starts only after the user confirms; strPhone is final so the
					// dialog callback can capture it.
					Intent intent=new Intent("android.intent.action.CALL", Uri.parse("tel:" + strPhone));
					startActivity(intent);
				}
			}
		});

		uiConfirmDialog.show();
	}

	public String getTitleText(){
		return  getString(R.string.warehouse_center_transactionlist_page_title);
	}


	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Only replies whose URL starts with the V2 host plus the balance-details path are
		// handled; other responses reaching this listener are ignored.
		if (url.startsWith(Constants.getServiceHostForV2() + "/V2User/UserBalanceDetails")){
			STATUS reStatus = new STATUS();
			reStatus.fromJson(jo.optJSONObject("status"));
			if (reStatus.succeed == 1){
				TransactionDetailData transactionDetailData = new TransactionDetailData();
				transactionDetailData.fromJson(jo.optJSONObject("data"));
				DisplayData(transactionDetailData);
			}else{
				ToastView toast = new ToastView(this, reStatus.error_desc);
				toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 0, 0);
				toast.show();
			}
		}
	}
}
