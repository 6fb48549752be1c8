/*
 * Lets the user set a price-drop notice for one spec of a product. onCreate wires the views and a
 * price input filter, gives the presenter the goods id from the intent and asks it to load. The
 * presenter calls back through the view interface: OnDataChanged fills the spec choices,
 * OnSelectedChanged shows the chosen spec, OnError shows errors and OnSetNoticeSuccess confirms a
 * submit. Spec clicks and submits are forwarded to the presenter, and a successful submit makes
 * back return RESULT_OK instead of RESULT_CANCELED.
 */
package com.ralneza.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.protocol.PriceReduce.ProductPriceReduceData;
import com.braneza.ecmobile.protocol.PriceReduce.ProductPriceReduceItem;
import com.ralneza.presenter.B8_ProductPriceReducePresenterImpl;
import com.ralneza.ui.CheckBoxsData;
import com.ralneza.ui.SingleSelectCheckBoxsEx;
import com.ralneza.ui.SingleSelectCheckBoxsEx.OnSelectListener;
import com.ralneza.util.PriceUtil;
import com.ralneza.view.B8_ProductPriceReduceView;

import java.util.ArrayList;

public class B8_ProductPriceReduceActivity extends BaseActivity implements
		B8_ProductPriceReduceView, OnClickListener, OnSelectListener {

	/**
	 * Intent extra key read in onCreate; its value is handed to the presenter before loading.
	 */
	public static final String KEY_NAME_GOODS_ID = "goods_id";

	public static final String RESULT_KEY_NAME = "notice_set";
	public static final String TAG_KEY = "specs";
	private B8_ProductPriceReducePresenterImpl mProductPriceReducePresenter;
	private SingleSelectCheckBoxsEx specsSingleSelectCheckBoxs;

	private TextView textViewCurPrice;
	private EditText editTextWishPrice;
	private ToggleButton btnSmsNotice;
	private Button submitButton;

	/**
	 * Starts false and is set only in OnSetNoticeSuccess; once true it stays true, so a later
	 * failed submit still makes OnBack report RESULT_OK.
	 */
	private boolean mSetPriceReduceNoticeSuccess = false;

	@Override
	public String getTitleText() {
		return getString(R.string.product_price_reduce_page_title);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.b8_product_price_reduce_activity);
		hideMsgButton();
		specsSingleSelectCheckBoxs = (SingleSelectCheckBoxsEx) findViewById(R.id.b8_product_price_reduce_page_singleselectcheckboxs);
		textViewCurPrice = (TextView) findViewById(R.id.b8_product_price_reduce_page_current_price);
		editTextWishPrice = (EditText) findViewById(R.id.b8_product_price_reduce_page_wish_price);
		btnSmsNotice = (ToggleButton) findViewById(R.id.b8_product_price_reduce_page_smsnotice_button);
		submitButton = (Button) findViewById(R.id.b8_product_price_reduce_page_submit_button);

		specsSingleSelectCheckBoxs.setMode(true);
		specsSingleSelectCheckBoxs.setOnSelectListener(this);
		submitButton.setOnClickListener(this);

		// Numeric keyboard with a decimal point, so the filter below only has to handle digits and
		// the dot.
		editTextWishPrice.setInputType(InputType.TYPE_CLASS_NUMBER
				| InputType.TYPE_NUMBER_FLAG_DECIMAL);
		editTextWishPrice.setFilters(new InputFilter[] { new InputFilter() {

			@Override
			public CharSequence filter(CharSequence source, int start, int end,
					Spanned dest, int dstart, int dend) {
				// Typing a dot into an empty field becomes "0.", so the price text never starts
				// with a bare dot.
				if (source.equals(".") && dest.toString().length() == 0) {
					return "0.";
				}
				// at most two digits after the decimal point
				if (dest.toString().contains(".")) {
					int index = dest.toString().indexOf(".");
					// The substring starts at the dot and includes it; for dest "12.34" it is
					// ".34", length 3, so the new characters are rejected by returning the empty
					// string. The check ignores the cursor position, so once two decimals exist
					// any insertion is refused.
					int mlength = dest.toString().substring(index).length();
					if (mlength == 3) {
						return "";
					}
				}
				// Returning null keeps the typed characters unchanged.
				return null;
			}
		} });
		String goods_id = this.getIntent().getStringExtra(KEY_NAME_GOODS_ID);
		mProductPriceReducePresenter = new B8_ProductPriceReducePresenterImpl(
				this, this);
		// The goods id must be set before LoadData so the load request can use it.
		mProductPriceReducePresenter.SetGoodsId(goods_id);
		mProductPriceReducePresenter.LoadData();
	}
	
	@Override
	protected void OnBack() {
		// The intent carries no extras; the caller only gets the result code.
		Intent intent = new Intent();
		if ( mSetPriceReduceNoticeSuccess ) {
			setResult(Activity.RESULT_OK, intent);
		} else {
			setResult(Activity.RESULT_CANCELED, intent);
		}
		super.OnBack();
	}

	@Override
	public void OnDataChanged(ProductPriceReduceData Data) {
		// Each spec becomes a checkbox keyed by the decimal string of specs_config_id (id 12
		// becomes key "12"). The entry matching selected_key becomes the current item. parseInt
		// runs on every pass and throws NumberFormatException if selected_key is null or not
		// numeric.
		if (Data.specs_list != null) {
			ProductPriceReduceItem curSelItem = null;
			ArrayList<CheckBoxsData> attrData = new ArrayList<CheckBoxsData>();
			for (int i = 0; i < Data.specs_list.size(); i++) {
				ProductPriceReduceItem item = Data.specs_list.get(i);
				CheckBoxsData checkBoxsData = new CheckBoxsData();
				checkBoxsData.setKey(String.valueOf(item.specs_config_id));
				checkBoxsData.setValue(item.specs_config_value_text);
				attrData.add(checkBoxsData);
				if (item.specs_config_id == Integer
						.parseInt(Data.selected_key)) {
					curSelItem = item;
				}
			}
			specsSingleSelectCheckBoxs.setData(attrData);
			specsSingleSelectCheckBoxs.SetSelectedItem(Data.selected_key);
			if (curSelItem != null) {
				textViewCurPrice.setText(getString(R.string.general_page_currency)
						+ PriceUtil.getFloatPrice(curSelItem.price));
				// An existing notice (is_reduce_set 1) fills in its wish price and SMS state. With
				// no notice, SMS defaults to on and the wish price field keeps its text.
				if (curSelItem.is_reduce_set == 1) {
					editTextWishPrice.setText(PriceUtil
							.getFloatPrice(curSelItem.wish_price));
					if (curSelItem.is_message_set == 1) {
						btnSmsNotice.setChecked(true);
					} else {
						btnSmsNotice.setChecked(false);
					}
				} else {
					btnSmsNotice.setChecked(true);
				}
			}
		}
	}

	/**
	 * Same display rules as OnDataChanged, applied to a newly chosen spec. Because the wish price
	 * is only written when a notice exists, text from the previous spec can remain.
	 */
	@Override
	public void OnSelectedChanged(ProductPriceReduceItem ItemData) {
		textViewCurPrice.setText(getString(R.string.general_page_currency)
				+ PriceUtil.getFloatPrice(ItemData.price));
		if (ItemData.is_reduce_set == 1) {
			editTextWishPrice.setText(PriceUtil
					.getFloatPrice(ItemData.wish_price));
			if (ItemData.is_message_set == 1) {
				btnSmsNotice.setChecked(true);
			} else {
				btnSmsNotice.setChecked(false);
			}
		} else {
			btnSmsNotice.setChecked(true);
		}
	}

	@Override
	public void OnError(int Error, String ErrorDesc) {
		// Both known codes show a centred toast with the given text; only an input error also
		// moves focus to the wish price field. Other codes are ignored.
		switch (Error) {
		case ERROR_DATA:
			ToastView toast = new ToastView(this, ErrorDesc);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setDuration(0);
			toast.show();
			break;

		case ERROR_INPUT:
			toast = new ToastView(this, ErrorDesc);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.setDuration(0);
			toast.show();
			editTextWishPrice.requestFocus();
			break;

		default:
			break;
		}
	}

	@Override
	public void OnSetNoticeSuccess() {
		ToastView toast = new ToastView(this,
				R.string.product_price_reduce_page_submit_success);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(0);
		toast.show();
		// Read by OnBack when the screen closes.
		mSetPriceReduceNoticeSuccess = true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.b8_product_price_reduce_page_submit_button:
			goSubmit();
			break;

		default:
			break;
		}
	}

	private void goSubmit() {
		// Nothing is submitted when no spec is selected. Otherwise the first key is parsed back to
		// the int id built in OnDataChanged. The wish price goes as raw text, possibly empty,
		// together with the SMS toggle state.
		ArrayList<String> selectedKey = specsSingleSelectCheckBoxs
				.getSelectedItemKeys();
		if (!selectedKey.isEmpty()) {
			int nCurSelSpecConfigId = Integer.parseInt(selectedKey.get(0));
			String strWishPrice = editTextWishPrice.getText().toString();
			boolean bUseSms = btnSmsNotice.isChecked();
			if (mProductPriceReducePresenter != null) {
				mProductPriceReducePresenter.SubmitPriceReduceNotice(
						nCurSelSpecConfigId, strWishPrice, bUseSms);
			}
		}
	}

	@Override
	public void onSelect(SingleSelectCheckBoxsEx view, String key,
			boolean checked) {
		// Passes both the key and its checked state, so the presenter sees unchecks as well as
		// checks.
		if (mProductPriceReducePresenter != null) {
			mProductPriceReducePresenter.SpecsSelectedChanged(key, checked);
		}
	}

}
