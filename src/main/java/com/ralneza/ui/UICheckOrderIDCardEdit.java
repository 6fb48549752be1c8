/*
 * Shows an ID card number for a delivery address and switches between an edit mode and a read-only
 * mode. In edit mode the text field is enabled and a save button is shown; in read-only mode a
 * name label and an edit button are shown instead. setData takes the address id and any stored
 * number, then picks the mode. Saving switches to read-only and sends the number through an
 * AddressModel that is created on the first save. The view also receives the update response and
 * shows a toast with the error description when the server reports failure.
 */
package com.ralneza.ui;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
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
import com.braneza.ecmobile.model.AddressModel;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.ralneza.app.R;

import org.json.JSONException;
import org.json.JSONObject;

public class UICheckOrderIDCardEdit extends LinearLayout implements View.OnClickListener, TextWatcher, BusinessResponse
{
	// 判断模式是不是“编辑”状态
	private boolean bEditMode = true;
	
	private Context mContext;
	
	private TextView name;
	private EditText edit;
	private ImageView delete_all_button;
	private ImageView edit_button;
	private Button save_button;
	private TextView tips;
	/**
	 * Holds the address id given to setData and sent with the save request; it is 0 until setData
	 * is called.
	 */
	private int mRelativeAddressId = 0;
	
	/**
	 * Created lazily on the first save and registered with this view as its response listener, so
	 * later saves reuse the same model and listener.
	 */
	private AddressModel addressModel;
	
	public UICheckOrderIDCardEdit(Context context) {
		this(context, null);
	}
	
	public UICheckOrderIDCardEdit(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public UICheckOrderIDCardEdit(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		
		InitView();
	}
	
	/**
	 * 初始化VIEW
	 */
	private void InitView()
	{
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// Inflating with this as the root attaches the layout's children directly to this
		// LinearLayout.
		View view = inflater.inflate(R.layout.ui_check_order_idcard_edit, this);
		
		name = (TextView) view.findViewById(R.id.ui_check_order_idcard_name);
		edit = (EditText) view.findViewById(R.id.ui_check_order_idcard_edittext);
		save_button = (Button) view.findViewById(R.id.ui_check_order_idcard_savebutton);
		delete_all_button = (ImageView) view.findViewById(R.id.ui_check_order_idcard_deleteall);
		edit_button = (ImageView) view.findViewById(R.id.ui_check_order_idcard_editbutton);
		tips = (TextView) view.findViewById(R.id.ui_check_order_idcard_tips);
		
		// The view is its own text watcher and click listener, and afterTextChanged controls the
		// save and clear buttons.
		edit.addTextChangedListener(this);
		save_button.setOnClickListener(this);
		delete_all_button.setOnClickListener(this);
		edit_button.setOnClickListener(this);
		
		// The tip string resource is parsed as HTML so its markup is shown as styled text.
		tips.setText(Html.fromHtml(mContext.getString(R.string.ui_check_order_idcard_edit_tips)));
		
		
	}
	
	/**
	 * 设置身份证号码
	 * @param addressId
	 * @param idcardNumber
	 */
	public void setData(int addressId, String idcardNumber)
	{
		mRelativeAddressId = addressId;
		
		boolean bEdit = true;
		// A non-empty number fills the field and selects read-only mode, while null or empty
		// selects edit mode. Example: setData(5, "") while already in edit mode only stores the
		// id.
		if (idcardNumber != null && idcardNumber.length() > 0)
		{
			bEdit = false;
			// setText fires afterTextChanged, so the save and clear buttons are updated here as
			// well.
			edit.setText(idcardNumber);
		}
		
		if (bEditMode != bEdit)
		{
			SwitchMode(bEdit);
		}
		
	}
	
	/**
	 * 转换内容编辑/只读模式
	 * @param bEdit
	 */
	private void SwitchMode(boolean bEdit)
	{
		// Entering edit mode clears the field, which through afterTextChanged disables save until
		// 18 characters are typed again. Leaving edit mode keeps the text but disables the field.
		if (bEdit)
		{
			bEditMode = true;
			name.setVisibility(View.GONE);
			edit.setText("");
			delete_all_button.setVisibility(View.GONE);
			edit_button.setVisibility(View.GONE);
			save_button.setVisibility(View.VISIBLE);
			edit.setEnabled(true);
			edit.requestFocus();
		}
		else
		{
			bEditMode = false;
			name.setVisibility(View.VISIBLE);
			delete_all_button.setVisibility(View.GONE);
			edit_button.setVisibility(View.VISIBLE);
			save_button.setVisibility(View.GONE);
			edit.setEnabled(false);
		}
	}
	
	
	/**
	 * 将编辑好的身份证号码填写到地址项中
	 */
	private void updateAddressIDCardNumber(int address_id, String strIDCardNumber)
	{
		if (addressModel == null)
		{
			addressModel = new AddressModel(mContext);
			addressModel.addResponseListener(this);
		}
		
		// The result arrives later in OnMessageResponse. By then the view is already read-only,
		// and a failure only shows a toast.
		addressModel.addressUpdateIDCardNumber(address_id, strIDCardNumber);
	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.ui_check_order_idcard_deleteall:
			// Clearing the text also runs afterTextChanged, which hides this clear button.
			edit.setText("");
			save_button.setEnabled(false);
			break;
		case R.id.ui_check_order_idcard_savebutton:
			// Switches to read-only before sending the request, so the entered number stays
			// visible while the request is pending.
			SwitchMode(false);
			updateAddressIDCardNumber(mRelativeAddressId, edit.getText().toString());
			break;
		case R.id.ui_check_order_idcard_editbutton:
			SwitchMode(true);
			break;
			
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Save is enabled only at exactly 18 characters. For example, 17 characters keep save
		// disabled but show the clear button, and an empty field disables save and hides the clear
		// button.
		if (s.length() > 0)
		{
			if (s.length() == 18)
			{
				save_button.setEnabled(true);
			}
			else
			{
				save_button.setEnabled(false);
			}
			delete_all_button.setVisibility(View.VISIBLE);
		}
		else
		{
			save_button.setEnabled(false);
			delete_all_button.setVisibility(View.GONE);
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo,
			AjaxStatus status) throws JSONException {
		
		// 收获地址：更新身份证信息
		if (url.startsWith(Constants.getServiceHostForV2() + "/V2User/UserAddressUpdateCardNo"))
		{
			STATUS reStatus = new STATUS();
			// The status object in the response body decides the outcome, and a succeed value of 0
			// means the save failed.
			reStatus.fromJson(jo.optJSONObject("status"));
			
			// 保存失败
			if (reStatus.succeed == 0)
			{
				ToastView toast = new ToastView(mContext, reStatus.error_desc);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		}
	}

	/**
	 * 取得身份证信息
	 */
	public String getIDCardNumberContent()
	{
		// Returns the field's current text, which in edit mode may be empty or shorter than 18
		// characters.
		return edit.getText().toString();
	}
	
}
