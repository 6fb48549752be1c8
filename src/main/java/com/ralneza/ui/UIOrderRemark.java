/*
 * Inflates an order-remark editor that switches between a read-only display mode and an edit mode.
 * The editor holds a text field and save, clear-all and edit buttons. setData loads the order
 * serial and stored remark, then puts the view in display mode. The edit button restores the last
 * saved text for editing. Save returns to display mode and sends the text through a lazily created
 * OrderModel, but only when it differs from mOldContent. OnMessageResponse then either adopts the
 * field text as the new baseline or shows the server's error. setData must run before edit mode is
 * entered, because SwitchMode(true) calls mOldContent.length().
 */
package com.ralneza.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.model.OrderModel;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.ralneza.app.R;

import org.json.JSONException;
import org.json.JSONObject;

public class UIOrderRemark extends LinearLayout implements View.OnClickListener, TextWatcher, BusinessResponse {
	private Context mContext;
	private ImageView delete_all_button;
	private EditText edit;
	private Button save_button;
	private ImageView edit_button;
	private TextView name;

	/**
	 * Starts true so that the first setData call always runs SwitchMode(false) and lays out
	 * display mode.
	 */
	private boolean bEditMode = true;
	private OrderModel orderModel;
	private String mOrderSn;
	private String mOldContent;

	public UIOrderRemark(Context context) {
		this(context, null);
	}

	public UIOrderRemark(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public UIOrderRemark(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		mContext = context;

		InitView();
	}

	private void InitView() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.ui_order_remark, this);

		edit = (EditText) view.findViewById(R.id.ui_order_remark_edittext);
		save_button = (Button) view
				.findViewById(R.id.ui_order_remark_savebutton);
		delete_all_button = (ImageView) view
				.findViewById(R.id.ui_order_remark_deleteall);
		edit_button= (ImageView) view.findViewById(R.id.ui_order_remark_editbutton);

		edit.addTextChangedListener(this);
		save_button.setOnClickListener(this);
		delete_all_button.setOnClickListener(this);
		edit_button.setOnClickListener(this);
	}

	public void setData(String order_sn, String content) {
		mOrderSn = order_sn;
		mOldContent = content;
		edit.setText(mOldContent);
		// A later setData while already in display mode only replaces the text and leaves the
		// buttons as they are.
		if (bEditMode != false) {
			SwitchMode(false);
		}
	}

	private void SwitchMode(boolean bEdit) {
		if (bEdit) {
			bEditMode = true;

			// set old data
			edit.setText(mOldContent);
			// Puts the cursor after the restored text. With a null mOldContent this line throws.
			edit.setSelection(mOldContent.length());

			if(mOldContent.length()>0)
				delete_all_button.setVisibility(View.VISIBLE);
			else
				delete_all_button.setVisibility(View.GONE);

            edit_button.setVisibility(View.GONE);
			save_button.setVisibility(View.VISIBLE);
			edit.setEnabled(true);
			edit.requestFocus();
		} else {
			bEditMode = false;
			delete_all_button.setVisibility(View.GONE);
			edit_button.setVisibility(View.VISIBLE);
			save_button.setVisibility(View.GONE);

			// A disabled EditText still shows its text but cannot be edited, which is what display
			// mode relies on.
			edit.setEnabled(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ui_order_remark_deleteall:
			// Clearing fires afterTextChanged, which hides the clear button. Save stays disabled
			// until afterTextChanged sees at least one character again.
			edit.setText("");
			save_button.setEnabled(false);
			break;
		case R.id.ui_order_remark_savebutton:
			// The view leaves edit mode before the request is sent, so the field shows the new
			// text while the save is pending.
			SwitchMode(false);
			updateOrderRemark(mOrderSn, edit.getText().toString());
			break;
		case R.id.ui_order_remark_editbutton:
			SwitchMode(true);
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Non-empty text re-enables save and shows the clear button. Empty text hides the clear
		// button but does not change save's enabled state.
		if (s.length() > 0) {
			save_button.setEnabled(true);
			delete_all_button.setVisibility(View.VISIBLE);
		} else {
			delete_all_button.setVisibility(View.GONE);
		}
	}

	/**
	 * Unchanged text sends no request. The model is created once, with this view registered as its
	 * listener, and is reused for later saves.
	 */
	private void updateOrderRemark(String order_sn, String strOrderRemark) {
		// 检查是否相同
		if (!mOldContent.equals(strOrderRemark)) {
			// 保存
			if (orderModel == null) {
				orderModel = new OrderModel(mContext);
				orderModel.addResponseListener(this);
			}
			orderModel.SaveOrderRemark(order_sn, strOrderRemark);
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// Only responses whose URL starts with the SaveOrderRemark endpoint are handled. Others
		// are ignored.
		if (url.startsWith(Constants.getServiceHostForV2()
				+ "/V2Order/SaveOrderRemark")) {
			STATUS reStatus = new STATUS();
			reStatus.fromJson(jo.optJSONObject("status"));
			// mOldContent is updated from the current text only when the server reports success;
			// on failure a toast is shown instead.
			if (reStatus.succeed == 0) {
				ToastView toast = new ToastView(mContext, reStatus.error_desc);
				toast.setGravity(Gravity.CENTER_HORIZONTAL
						| Gravity.CENTER_VERTICAL, 0, 0);
				toast.show();
			} else {
				mOldContent = edit.getText().toString();
			}
		}
	}

	/**
	 * Returns whatever the field currently holds, saved or not.
	 */
	public String getOrderRemarkContent() {
		return edit.getText().toString();
	}
}
