/*
 * Runs the checkout screen that sends goods stored in a warehouse out to a consignee: it asks the
 * server to confirm an order for the goods ids passed in the intent, then shows the consignee, one
 * view per supplier with its freight, the usable balance and the amount still to pay. All
 * rendering and totals come from the cached response in mCheckOrderData, and delivery changes made
 * in another screen update both that cache and the matching supplier view before the totals are
 * recomputed. Submitting first goes through a security-code dialog, or a prompt to set one up;
 * then the order is sent and its result opens either the payment page or the success page. The
 * submit responses read the consignee from the cached confirm response, so a confirm response has
 * to arrive before an order can be submitted.
 */
package com.ralneza.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.adapter.C1_RemarkHistoryAdapter;
import com.braneza.ecmobile.model.WareHouseSendOutModel;
import com.braneza.ecmobile.protocol.Addr.ADDRESS;
import com.braneza.ecmobile.protocol.CheckOrderV2.CheckOrderFlowDone;
import com.braneza.ecmobile.protocol.CheckOrderV2.CheckOrderGoods;
import com.braneza.ecmobile.protocol.CheckOrderV2.REMARK_DATA;
import com.braneza.ecmobile.protocol.CheckOrderV2.RemarkHistory;
import com.braneza.ecmobile.protocol.Common.SESSIONv2;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.braneza.ecmobile.protocol.UserInfo.USER;
import com.braneza.ecmobile.protocol.WareHouse.SendOutCheckOut.SendOutCheckOrderData;
import com.braneza.ecmobile.protocol.WareHouse.SendOutCheckOut.SendOutCheckOrderGoods;
import com.braneza.ecmobile.protocol.WareHouse.SendOutCheckOut.SendOutCheckOrderSupplier;
import com.braneza.ecmobile.protocol.WareHouse.SendOutCheckOut.SendOutCheckOrderSupplierFreight;
import com.braneza.ecmobile.protocol.WareHouse.SendOutCheckOut.SendOutCheckOutSpecKeyItem;
import com.ralneza.ui.UIAddressItem;
import com.ralneza.ui.UIAddressTypeChooseDialog;
import com.ralneza.ui.UIInfoDialog;
import com.ralneza.ui.UIWareHouseSecurityDialog;
import com.ralneza.ui.UIWareHouseSendOutCheckOrderSupplierView;
import com.ralneza.util.AdvPayUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("Registered")
public class M14_WareHouseSendOutCheckOutActivity extends BaseActivity implements
		BusinessResponse, View.OnClickListener,
		UIWareHouseSendOutCheckOrderSupplierView.UIWareHouseSendOutCheckOrderSupplierViewClickListener ,
		CompoundButton.OnCheckedChangeListener,
		UIWareHouseSecurityDialog.UIWareHouseCheckSecurityListener,
		UIInfoDialog.UIInfoDialogCallback {

	/**
	 * Intent extra holding the selected goods ids as one string, passed unchanged to both the
	 * confirm and the submit requests.
	 */
	public final static String KEY_NAME_SELECTED_GOODSIDS 		= "goods_ids";

	private static final int REQUEST_ADDRESS_LIST 		= 1;
	private static final int REQUEST_PAYMENT 			= 2;
	private static final int REQUEST_DELIVERY 			= 3;

	private UIAddressItem user								;
	private LinearLayout suppliers_container				;//Purchase Goods
	private LinearLayout remainder_layout					;//余额
	private TextView remainder_content						;//余额数量
	private ToggleButton remainder_toggle_button			;//余额
	private AutoCompleteTextView edit_balance_remark		;//Balance payment note

	private REMARK_DATA 	finalRemark = null;

	private TextView totalPriceTextView						;//Total

	private FrameLayout submit								;//submit

	private WareHouseSendOutModel wareHouseSendOutModel 	;//Network request class

	private int nSelectedPaymentId 		= -1;
	/**
	 * Stays -1 for the first confirm request from onCreate; it is then replaced by the consignee
	 * id from the server or by an address the user picks.
	 */
	private int nSelectedAddressId 		= -1;

	private ScrollView mScrollView 		= null;

	/**
	 * Read from the intent in onCreate; the default empty string is overwritten there even if the
	 * extra is absent.
	 */
	private String				mSelectedGoodsIds = "";
	/**
	 * Part of the balance that may be applied, capped at the amount it can cover; it is subtracted
	 * from the total only while the toggle is checked.
	 */
	private float 				fValidRemainder = 0;
	/**
	 * Remembers whether the user wants the balance applied, so refreshRemainder re-checks the
	 * toggle when a usable balance appears again.
	 */
	private boolean 			bAutoFillRemainder = true;
	/**
	 * Last successful confirm response; supplier freights and the balance in it are changed in
	 * place when a delivery option changes.
	 */
	private SendOutCheckOrderData 	mCheckOrderData;					//Data cache
	private static AdvPayUtil 		mPayUtil;
	/**
	 * Set once any supplier's delivery is changed; only then does SubmitOrder send the
	 * per-supplier express choices.
	 */
	private boolean 			bChangeDelivery    = false;

	@Override
	public String getTitleText() {
		return getString(R.string.warehouse_sendout_checkout_page_title);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.m14_warehouse_sendout_checkout_activity);

		hideMsgButton();

		mSelectedGoodsIds = getIntent().getStringExtra(KEY_NAME_SELECTED_GOODSIDS);

		user = (UIAddressItem) findViewById(R.id.m14_warehouse_sendout_checkout_user);

		suppliers_container 			= (LinearLayout) findViewById(R.id.m14_warehouse_sendout_checkout_supplier_container);

		/* remainder */
		remainder_layout = (LinearLayout) findViewById(R.id.m14_warehouse_sendout_checkout_remainder);
		remainder_content = (TextView) findViewById(R.id.m14_warehouse_sendout_checkout_remainder_content);
		remainder_toggle_button = (ToggleButton) findViewById(R.id.m14_warehouse_sendout_checkout_remainder_toggle_button);

		/* 余额付款备注 */
		edit_balance_remark = (AutoCompleteTextView) findViewById(R.id.m14_warehouse_sendout_checkout_remark_content);
		// The drop-down is filled from remark history saved earlier by SubmitOrder.
		RemarkHistory tempData = new RemarkHistory();
		C1_RemarkHistoryAdapter adpater = new C1_RemarkHistoryAdapter( this , tempData.LoadList() );
		edit_balance_remark.setAdapter(adpater);
		edit_balance_remark.setOnItemClickListener( new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter's original item is kept in finalRemark, so SubmitOrder saves the
				// chosen history entry instead of creating a new one.
				REMARK_DATA itemData = ((C1_RemarkHistoryAdapter)parent.getAdapter()).getOriginalItem(position);
				edit_balance_remark.setText( itemData.getContent() );
				finalRemark 			= itemData;
			}
		} );
		edit_balance_remark.setDropDownHeight( 350 );
		edit_balance_remark.setOnFocusChangeListener( new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				AutoCompleteTextView view = (AutoCompleteTextView) v;
				if (hasFocus) {
					// Only when history has entries and the list isn't already open, so focusing
					// an empty field or refocusing does not scroll.
					if( view.getAdapter().getCount() > 0 && edit_balance_remark.isPopupShowing() == false ) {
						int[] editLocationInWindow 	= new int[2];
						int[] scrollviewLocationInWindow 	= new int[2];
						view.getLocationInWindow(editLocationInWindow);
						mScrollView.getLocationInWindow( scrollviewLocationInWindow );
						// Vertical distance from the scroll view's top to the field, less 10 px;
						// scrolling by it brings the field near the top so the 350 px drop-down
						// has room below it.
						int offset = editLocationInWindow[1] - scrollviewLocationInWindow[1] - 10;
						mScrollView.smoothScrollBy( 0 , offset);
						view.showDropDown();
					}
				}
			}
		} );

		totalPriceTextView = (TextView) findViewById(R.id.m14_warehouse_sendout_checkout_total);

		submit = (FrameLayout) findViewById(R.id.m14_warehouse_sendout_checkout_submit);

		// mScrollView must be bound before the field can take focus, since the focus listener
		// above scrolls it.
		mScrollView = (ScrollView) findViewById(R.id.m14_warehouse_sendout_checkout_scrollview);

		//Click listener
		user.setOnClickListener(this);
		submit.setOnClickListener(this);
		//Switch
		remainder_toggle_button.setOnCheckedChangeListener(this);
		//Initialization model
		getOrderInfo( nSelectedAddressId);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult (requestCode, resultCode, data);
		// Used both by the address list and by the new-address screen opened from goNewAddress, so
		// both results arrive here; resultCode is not checked, only that data is present.
		if (requestCode == REQUEST_ADDRESS_LIST) {
			//Handling the chosen address
			if (data != null) {
				// The returned data is expected to carry an ADDRESS under "address".
				ADDRESS address = (ADDRESS) data.getSerializableExtra("address");
				if (address.address_id != nSelectedAddressId) {
					nSelectedAddressId = address.address_id;
				}
				//Reload the order with the new address
				getOrderInfo( nSelectedAddressId );
			}
		}else if (requestCode == REQUEST_DELIVERY) {
			// A cancelled delivery choice leaves the current freight and balance unchanged.
			if (resultCode == RESULT_OK && data != null) {
				int select_express_id = data.getIntExtra("selectExpressItem", 0 );
				int supplier_id	= data.getIntExtra("supplier_id", 0 );
				String express_name 	= data.getStringExtra("express_name");
				String express_money	= data.getStringExtra("express_money");
				String express_decrease	= data.getStringExtra("express_decrease");
				String balance	= data.getStringExtra("balance");

				// The extras are the ones this activity receives back after opening the delivery
				// screen for a supplier.
				ChangeExpress( supplier_id , select_express_id , express_name , express_money , express_decrease , balance );
			}
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Responses are told apart by URL prefix; a response whose status is not succeed == 1 is
		// ignored without feedback.
		if( url.startsWith( Constants.getServiceHostForV2() + "/V2StorageDelivery/DeliveryOrderConfirm") ){ //If a fare calculation is made for an order

			STATUS tempState = new STATUS();
			tempState.fromJson(jo.optJSONObject("status"));

			if( tempState.succeed == 1 ) {

				// Replaced on every successful confirm, so changes made by ChangeExpress are lost
				// when the order is reloaded after an address change.
				mCheckOrderData = new SendOutCheckOrderData();
				mCheckOrderData.fromJson(jo.optJSONObject("data"));
				// No consignee, or a consignee with id 0, means no usable address, so the user is
				// sent to create one and setInfo is not called.
				if(mCheckOrderData.order_consignee == null)
				{
					//Jump to new address
					goNewAddress();
				}
				else
				{
					if( mCheckOrderData.order_consignee.address_id == 0 )
					{
						//Jump to new address
						goNewAddress();
					}
					else {
						//Display data
						setInfo( mCheckOrderData );
					}
				}
			}
		}
		else if( url.startsWith( Constants.getServiceHostForV2() + "/V2StorageDelivery/DeliveryOrderSubmit" ) ) { // After submitting the data

			STATUS tempState = new STATUS();
			tempState.fromJson(jo.optJSONObject("status"));

			if (tempState.succeed == 1) {
				CheckOrderFlowDone tempData = new CheckOrderFlowDone();
				tempData.fromJson(jo.optJSONObject("data"));
				// The consignee comes from the cached confirm data, since it is passed on to the
				// success page.
				tempData.address = mCheckOrderData.order_consignee;
				//Pending clearing
				goPayPage(tempData);
			}

		}
		else if( url.startsWith( Constants.getServiceHostForV2() + "/V2StorageDelivery/nDeliveryOrderSubmit" ) ) { // After submitting the data
			//Process status
			STATUS tempState = new STATUS();
			tempState.fromJson(jo.optJSONObject("status"));
			if( tempState.succeed == 1 ) {
				//Pending clearing
				CheckOrderFlowDone tempData = new CheckOrderFlowDone();
				tempData.fromJson(jo.optJSONObject("data"));
				// Same handling as the submit response above, for the other submit endpoint.
				tempData.address = mCheckOrderData.order_consignee;
				goPayPage( tempData );
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.m14_warehouse_sendout_checkout_user:
				// The flag value 0 is passed unchanged to the address list screen; its selection
				// returns through onActivityResult.
				Intent intent = new Intent(this, F0_AddressListActivity.class);
				intent.putExtra("flag", 0);
				startActivityForResult(intent, REQUEST_ADDRESS_LIST);
				break;
			case R.id.m14_warehouse_sendout_checkout_submit: {
				preSubmitOrder();
			}
			break;
			default:
				break;
		}

	}

	private void  getOrderInfo( int addressid ) {
		// The model is created and its listener registered once, so reloading after an address
		// change does not add a second listener.
		if (wareHouseSendOutModel == null) {
			wareHouseSendOutModel = new WareHouseSendOutModel(this);
			wareHouseSendOutModel.addResponseListener(this);
		}
		wareHouseSendOutModel.checkOrder( mSelectedGoodsIds , addressid );
	}

	public void setGoodsList( ArrayList< SendOutCheckOrderSupplier> SupplierList ) {

		// A null or empty list leaves the previous supplier views in place.
		if( SupplierList != null && SupplierList.size() != 0)
		{
			suppliers_container.removeAllViews();
			for ( int i = 0 ; i < SupplierList.size(); i++ )
			{
				SendOutCheckOrderSupplier supplierItem = SupplierList.get(i);
				UIWareHouseSendOutCheckOrderSupplierView uiSendOutCheckOrderSupplierView		= new UIWareHouseSendOutCheckOrderSupplierView(this);
				suppliers_container.addView(uiSendOutCheckOrderSupplierView);
				uiSendOutCheckOrderSupplierView.setData(supplierItem);
				// The supplier id is stored as the view's tag; ChangeExpress reads it back to find
				// the view of the supplier whose delivery changed.
				uiSendOutCheckOrderSupplierView.setTag( supplierItem.suppliers_id );
				uiSendOutCheckOrderSupplierView.setClickListener( this );
			}
		}

	}

	/**
	 * Applies a delivery choice returned for one supplier: the matching supplier view and the
	 * cached freight are both replaced, because refreshRemainder and refreshTotalPrice read only
	 * the cache. The server-sent balance replaces the cached one.
	 */
	public void ChangeExpress( int supplier_id , int select_express_id , String express_name ,
							   String express_money , String express_decrease ,  String balance )
	{
		SendOutCheckOrderSupplierFreight freightData = new SendOutCheckOrderSupplierFreight();
		freightData.money = express_money;
		freightData.express_id = select_express_id;
		freightData.decrease = express_decrease;
		freightData.name = express_name;

		// Only the first view whose tag equals supplier_id is updated; bChangeDelivery is set only
		// if such a view is found.
		for ( int i = 0 ; i < suppliers_container.getChildCount(); i++ )
		{
			View childView = suppliers_container.getChildAt(i);
			if( childView instanceof UIWareHouseSendOutCheckOrderSupplierView )
			{
				UIWareHouseSendOutCheckOrderSupplierView supplierView = (UIWareHouseSendOutCheckOrderSupplierView)childView;
				int supplier_item_id = (Integer)supplierView.getTag();
				if( supplier_item_id == supplier_id )
				{
					bChangeDelivery = true;
					supplierView.ChangeDeliveryData( freightData );
					break;
				}
			}
		}

		//修改显示数据(freight)
		for ( int i = 0 ; i < mCheckOrderData.suppliers.size(); i++ )
		{
			// Replaces the whole freight object, so money, express_id, decrease and name all come
			// from the delivery screen's result.
			SendOutCheckOrderSupplier supplierItem = mCheckOrderData.suppliers.get(i);
			if( supplierItem.suppliers_id == supplier_id )
			{
				supplierItem.freight = freightData;
				break;
			}
		}

		// Balance is kept as a string and parsed again by refreshRemainder.
		mCheckOrderData.balance = balance;

		refreshRemainder();
		refreshTotalPrice();
	}

	/**
	 * Renders a successful confirm response; order_consignee must be non-null here, which
	 * OnMessageResponse ensures.
	 */
	public void setInfo( SendOutCheckOrderData data ) {
		//Show the consignee
		user.setData(data.order_consignee, true);
		// Keeps the address the server chose, so the submit uses it even if the user never picks
		// one.
		nSelectedAddressId = data.order_consignee.address_id;
		//Rendering data
		setGoodsList( data.suppliers );
		//Default payment
		if( data.payment.size() > 0 )
			nSelectedPaymentId = data.payment.get(0).pay_id;

		//Whether or not to refresh the remainder
		float remainder = Float.parseFloat( data.balance );
		// Both balance and order_amount must be numeric strings; Float.parseFloat throws
		// otherwise.
		float order_amount = Float.parseFloat( data.order_amount );
		// A negative amount is clamped to 0, so fValidRemainder becomes 0 and the toggle is
		// unchecked below.
		if( order_amount < 0 ) order_amount = 0;
		if( remainder == 0 ) {
			remainder_content.setTextColor( Color.parseColor("#a3a3a3") );
			remainder_content.setText(R.string.warehouse_purchase_checkout_page_no_remainder);
			remainder_toggle_button.setVisibility(View.GONE);
		}
		else {
			// The usable balance is the smaller of the two; a balance of 30 with an order amount
			// of 12.5 gives 12.5.
			if( remainder < order_amount )
				fValidRemainder = remainder;
			else
				fValidRemainder = order_amount;
			remainder_content.setTextColor(Color.parseColor("#151515"));
			this.getBaseContext().getResources();
			String use = String.format( getString(R.string.warehouse_purchase_checkout_page_remainder_use), String.valueOf(fValidRemainder) );
			remainder_content.setText(use);
			// With nothing usable the toggle is forced off, so the total is not reduced.
			if( fValidRemainder == 0 )
				remainder_toggle_button.setChecked(false);
		}
		InputMethodManager imm = ( InputMethodManager )getSystemService(Context.INPUT_METHOD_SERVICE);
		//Recalculate the total price
		refreshTotalPrice();
	}

	/**
	 * Recomputes the usable balance from the cached freights after a delivery change; unlike
	 * setInfo, the cap is the sum of freights rather than order_amount.
	 */
	void refreshRemainder()
	{
		//Remaining data
		float total_price_show = 0;
		// Each supplier's freight.money must be a numeric string; a null freight or money would
		// throw here.
		for ( int i = 0 ; i < mCheckOrderData.suppliers.size(); i++ ) {
			SendOutCheckOrderSupplier supplierItem = mCheckOrderData.suppliers.get(i);
			float express_money 				= Float.parseFloat( supplierItem.freight.money );
			total_price_show +=  express_money ;
		}

		if( total_price_show <= 0 ) total_price_show = 0;

		// Freights of 8 and 5 sum to 13; a balance of 10 gives fValidRemainder 10, a balance of 20
		// gives 13.
		float remainder = Float.parseFloat( mCheckOrderData.balance );
		if( remainder >= total_price_show )
			fValidRemainder = total_price_show;
		else
			fValidRemainder = remainder;

		// A zero usable balance forces the toggle off; otherwise the toggle is turned back on only
		// if the user had left it on.
		if( fValidRemainder == 0 )
			remainder_toggle_button.setChecked(false);
		else if( bAutoFillRemainder == true )
			remainder_toggle_button.setChecked(true);

		remainder_content.setText( String.format(getString(R.string.warehouse_purchase_checkout_page_remainder_use),
				String.valueOf(fValidRemainder)));
	}

	/**
	 * 更新价格
	 */
	void refreshTotalPrice() {
		//Figure out the total freight
		float total_price_show = 0;

		// The total shown is the sum of supplier freights; goods prices are not part of it.
		for ( int i = 0 ; i < mCheckOrderData.suppliers.size(); i++ ) {
			SendOutCheckOrderSupplier supplierItem = mCheckOrderData.suppliers.get(i);
			float express_money 				= Float.parseFloat( supplierItem.freight.money );

			total_price_show +=  express_money ;
		}

		//Figure out the balance
		if (remainder_toggle_button.isChecked()) {
			// With freights summing to 13 and fValidRemainder 10 checked, the total is 3, shown as
			// "3.00" after the currency string.
			total_price_show = total_price_show - fValidRemainder;
		}

		// Formatted with two decimals using the default locale.
		String sTotalGoodsPrice = String.format("%.2f", total_price_show);
		totalPriceTextView.setText(getString(R.string.general_page_currency)+sTotalGoodsPrice);
	}

	/**
	 * Order submission needs a security code: status 1 shows the code dialog, which calls back
	 * OnUIWareHouseCheckSecurityCallback; any other status shows a prompt whose callback opens the
	 * setup flow.
	 */
	private void preSubmitOrder() {
		USER user = SESSIONv2.getInstance( this ).getLogonUserInfoData();
		if( user.safety_password_set_status == 1 )
		{
			UIWareHouseSecurityDialog dialog = new UIWareHouseSecurityDialog( this , this );
			dialog.show();
		}
		else
		{
			UIInfoDialog dialog = new UIInfoDialog(this ,  getString(R.string.warehouse_sendout_checkout_page_warning_secruitycode)  ,
					getString(R.string.order_checkout_page_warning_gosetting_secruitycode) , this );
			dialog.show();
		}
	}

	/**
	 * Called only after the security code check succeeds; it saves the remark and sends the order
	 * with the chosen address, freights and balance.
	 */
	private void SubmitOrder() {
		//Get a remark
		String remark = edit_balance_remark.getText().toString().trim();
		// Typed text becomes a new remark only when no history entry was picked.
		if( finalRemark == null && remark.length() > 0 )
		{
			finalRemark = new REMARK_DATA();
			finalRemark.setContent( remark );
		}

		// The remark is saved to history before sending, so it appears in the drop-down next time
		// even if the request fails.
		if( finalRemark != null )
		{
			RemarkHistory tempData = new RemarkHistory();
			tempData.Save(finalRemark);
		}

		//Get the express id string
		String strFreight = "";
		// Without a delivery change the freight string stays empty.
		if( bChangeDelivery )
		{
			for ( int i = 0 ; i < mCheckOrderData.suppliers.size(); i++ ) {
				SendOutCheckOrderSupplier supplierItem = mCheckOrderData.suppliers.get(i);
				SendOutCheckOrderSupplierFreight freight = supplierItem.freight;
				strFreight += "|";
				strFreight += String.valueOf(supplierItem.suppliers_id);
				strFreight += "^";
				strFreight += String.valueOf( freight.express_id );
			}
			// Drops the leading "|": suppliers 4 with express 2 and 9 with express 7 build
			// "|4^2|9^7", then send "4^2|9^7".
			if (strFreight.length() > 1 ) strFreight = strFreight.substring(1);
		}

		float usedRemainder = 0;
		// The balance is sent only while the toggle is checked; otherwise 0 is used.
		if( remainder_toggle_button.isChecked() )
		{
			usedRemainder = fValidRemainder;
		}

		if( wareHouseSendOutModel != null )
		{
			// The trimmed typed text is sent as the remark, not finalRemark's content.
			wareHouseSendOutModel.flowDoneV3( nSelectedAddressId , mSelectedGoodsIds , strFreight , usedRemainder , remark );
		}
	}

	/** Jump to addnewaddress */
	private void goNewAddress() {
		// After the user confirms in the dialog, the new-address screen opens; its result arrives
		// as REQUEST_ADDRESS_LIST and reloads the order.
		UIAddressTypeChooseDialog dialog = new UIAddressTypeChooseDialog(this ,
				new UIAddressTypeChooseDialog.UIAddressTypeChooseCallback() {

					@Override
					public void OnUIAddressTypeChooseCallback() {
						Intent intent = new Intent(M14_WareHouseSendOutCheckOutActivity.this, F1_NewAddressActivity.class);
						// These two extras, each set to 1, are passed unchanged to the new-address
						// screen.
						intent.putExtra("balance", 1);
						intent.putExtra("address_type", 1);
						startActivityForResult(intent, REQUEST_ADDRESS_LIST);
					}
				}
		);
		dialog.show();
	}

	@Override
	public void OnUISendOutCheckOrderSupplierViewClick( UIWareHouseSendOutCheckOrderSupplierView view ,  int type , SendOutCheckOrderSupplier supplierData) {
		// Type 0 opens the goods list for a supplier and type 1 opens its delivery choice; any
		// other type is ignored.
		switch( type )
		{
			case 0:

				// Each warehouse goods item is converted into a CheckOrderGoods and passed as a
				// JSON string, so the goods list screen can read it.
				if( supplierData != null && supplierData.goods != null ) {
					//Jump to the goods list page
					Intent intent = new Intent(this, H1_OrderProductListActivity.class);
					Bundle bundle = new Bundle();
					ArrayList<String> dataList 	= new ArrayList<String>();
					for( int i = 0 ; i < supplierData.goods.size(); i++ )
					{
						SendOutCheckOrderGoods item = supplierData.goods.get(i);
						CheckOrderGoods goods = new CheckOrderGoods();
						goods.goods_id 		= item.goods_id;
						goods.goods_name 	= item.goods_name;
						goods.goods_number 	= item.goods_number;
						goods.image 		= item.image;
						goods.price 		= item.price;
						goods.recid 		= item.recid;
						goods.is_gift 		= item.is_gift;
						goods.units_number 	= item.units_number;
						goods.is_presell 	= item.is_presale;
						goods.specs 		= new ArrayList<String>();
						// Each spec becomes "key:val", so a key "color" with value "red" gives
						// "color:red".
						for( int j = 0 ; j < item.specs.size(); j++ )
						{
							SendOutCheckOutSpecKeyItem specsItem = item.specs.get(j);
							String strspecs = specsItem.key + ":" + specsItem.val;
							goods.specs.add( strspecs );
						}
						// An item that fails to serialize is left out of the list while the rest
						// are still passed.
						try {
							String strJson = goods.toJson().toString();
							dataList.add( strJson );
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					bundle.putStringArrayList("goods_list" , dataList );
					intent.putExtras(bundle);
					intent.putExtra( "is_warehouse_goods" ,  true );
					startActivity(intent);
				}
				break;
			case 1:
			{
				Intent intent = new Intent( this, C3_DistributionActivity.class);
				// The current express id, the rec ids and the supplier id are sent to the delivery
				// screen; its choice returns through onActivityResult as REQUEST_DELIVERY.
				intent.putExtra( "express_id" , supplierData.freight.express_id  );
				intent.putExtra( "rec_id" , getSupplierRecIds( supplierData )  );
				intent.putExtra( "supplier_id" , supplierData.suppliers_id );
				startActivityForResult(intent, REQUEST_DELIVERY);
				overridePendingTransition(R.anim.anim_push_buttom_in, R.anim.anim_push_buttom_out);
			}break;
		}
	}

	/**
	 * Joins the goods rec ids of one supplier, each preceded by a comma, so rec ids 5 and 7 give
	 * ",5,7"; no goods give an empty string.
	 */
	private String  getSupplierRecIds( SendOutCheckOrderSupplier supplierData )
	{
		String ids = "";
		for( int i = 0 ; i < supplierData.goods.size(); i++ )
		{
			SendOutCheckOrderGoods goodsItem = supplierData.goods.get(i);
			ids += ( "," + goodsItem.recid);
		}
		return ids;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
			case R.id.m14_warehouse_sendout_checkout_remainder_toggle_button: {
				// The preference is recorded only while a balance is usable, so toggle changes
				// made while it is 0 do not change bAutoFillRemainder.
				if (fValidRemainder > 0)
				{
					bAutoFillRemainder = isChecked;
				}
				//Dynamic money change
				refreshTotalPrice();
			}
			break;
		}
	}

	@Override
	public void OnUIWareHouseCheckSecurityCallback(boolean result) {
		// A failed or cancelled check does nothing, so the order is not sent.
		if( result == true )
		{
			SubmitOrder();
		}
	}

	@Override
	public void onUIInfoDialogCallback()
	{
		// Both screen class names are passed as "check_guide" to the mobile check screen, along
		// with the type and flags below, for setting a security code.
		ArrayList<String> checkActivityList = new ArrayList<String>();
		checkActivityList.add( M33_WareHouse_CheckMobileActivity.class.getName() );
		checkActivityList.add( M32_WareHouse_SetSecurityCodeActivity.class.getName() );
		//Modification and security code, validation of mobile number
		Bundle data = new Bundle();
		data.putStringArrayList( "check_guide" , checkActivityList );
		data.putInt( "type" , 1 );
		data.putBoolean( "is_warehouse" , false );
		data.putBoolean( "is_set_secruitycode" , true );
		Intent intent = new Intent( this , M33_WareHouse_CheckMobileActivity.class );
		intent.putExtras( data );
		startActivity( intent );
	}

	/** Jump to the payment page */
	private void goPayPage(CheckOrderFlowDone tempData) {
		// The checkout finishes before the next screen starts, so it does not stay in the back
		// stack.
		finish();
		// The flow-done data decides whether payment is still needed: if so the payment page
		// opens, otherwise the success page gets the address as JSON and the order number.
		boolean bJumpToPage = AdvPayUtil.CheckPayCondition( tempData );
		if( bJumpToPage ) {
			Intent intent = new Intent(M14_WareHouseSendOutCheckOutActivity.this , C4_PaymentExActivity.class);
			intent.putExtra("flowdone_data", tempData );
			intent.putExtra("pay_type", 2 );
			intent.putExtra("pay_from_checkout", true);
			startActivity(intent);
		}
		else
		{
			Intent intent = new Intent(M14_WareHouseSendOutCheckOutActivity.this , M36_WareHouseSendOutSuccessActivity.class );
			try {
				intent.putExtra( "address" , tempData.address.toJson().toString() );
				intent.putExtra("order_sn", tempData.order_sn );
				intent.putExtra( "pay_from_checkout" , true  );
			} catch (JSONException e) {
				e.printStackTrace();
			}
			startActivity(intent);
		}
	}
}
