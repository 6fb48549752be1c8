/*
 * Loads one saved address by the id passed in the intent, shows it in an editable form, and sends
 * edits or a delete request back through AddressModel. Replies arrive asynchronously in
 * OnMessageResponse and are matched by URL prefix: the details reply fills mAddress and the form,
 * a successful save closes the screen, and a delete reply closes it. The region picker and the ID
 * card upload screen are started for results, and onActivityResult copies what they return into
 * the region fields and card fields that SaveAddress later reads. address_type from the intent
 * decides whether the consignor block or the default checkbox is shown, and which fields
 * onButtonSave validates.
 */
package com.ralneza.app;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.model.AddressModel;
import com.braneza.ecmobile.model.ConfigModel;
import com.braneza.ecmobile.protocol.Addr.ADDRESS;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.ralneza.ui.UIConfirmDialog;
import com.ralneza.util.AddressUtil;
import com.ralneza.util.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class F2_EditAddressActivity extends BaseActivity implements BusinessResponse {
	public static final int REQUEST_SELECT_CONTACT = 1001;
	private static final int REQUEST_REGION_PICK = 1002;
	public static final int REQUEST_UPLOAD_IDCARD = 1003;
    private LinearLayout consignee_idcard_upload;
    private TextView consigee_idcard_upload_text;
    private TextView consignee_disctrict;
    private EditText consignee_address;
    private RelativeLayout consignee_district_layout;
    private EditText consignor_address;
    private EditText consignor_name;
    private EditText consignor_mobile;
	private EditText consignee_name;
	private EditText consignee_mobile;

	private RelativeLayout btn_save;
	private TextView btn_delete;

    /**
     * Created once in onCreate and registered with this activity as its listener, so its replies
     * are routed to OnMessageResponse.
     */
    private AddressModel addressModel;

	/**
	 * Address as last loaded from the server. It is null until the details reply arrives, which is
	 * why delete and the card comparison in SaveAddress check it for null.
	 */
	private ADDRESS mAddress;

    /**
     * Address built by the latest SaveAddress call. It is read only on a successful save reply, to
     * record delivery addresses in history.
     */
    private ADDRESS newAddress;

	private LinearLayout consignor_layout;

    private CheckBox check_default;
    private RelativeLayout default_check_layout;

   /**
    * Region ids start at 0 and are filled from the loaded address or the region picker.
    * onButtonSave refuses to save while any of them is still 0.
    */
   private int province_id;
   private int city_id;
   private int district_id;

    private String province_name;
    private String city_name;
    private String district_name;

    /**
     * Id and type of the address being edited, read from the launching intent with 0 as the
     * default.
     */
    private int address_id;
    private int address_type;
    private EditText consignee_idcard;

    /**
     * Card number returned by the upload screen. It is copied into consignee_idcard, and
     * SaveAddress reads that field rather than this value.
     */
    private String mIDCardNumber;

    /**
     * Image paths start from the server values when the loaded address has uploaded images, and
     * are replaced by whatever the upload screen returns. They are passed back to that screen so
     * it can show the current images.
     */
    private String mFrontFileImagePath;

    private String mReverseFileImagePath;

	/**
	 * Becomes true only after the ID card screen returns RESULT_OK. Until then SaveAddress sends
	 * null image fields, and the card number only when it differs from the loaded one, so
	 * server-side card data is not overwritten with the values that were only loaded.
	 */
	private boolean bIdCardInfoValid = false;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f2_edit_address);

	    hideMsgButton();
        btn_delete = showEditButton();
        btn_delete.setText(R.string.address_detail_delete);
        
        Intent intent = getIntent();   
        address_id = intent.getIntExtra("address_id", 0);
        address_type = intent.getIntExtra("address_type", 0);

		consignee_name = (EditText)findViewById(R.id.address_edit_consignee_name);
	    consignee_mobile = (EditText)findViewById(R.id.address_edit_consignee_mobile);
        consignee_idcard = (EditText)findViewById(R.id.address_edit_consignee_idcard);



        consignee_idcard_upload = (LinearLayout)findViewById(R.id.address_edit_consignee_idcard_upload);
        consigee_idcard_upload_text = (TextView) findViewById(R.id.address_edit_consignee_idcard_upload_text);
        consignee_district_layout = (RelativeLayout)findViewById(R.id.address_edit_consignee_district);
        consignee_disctrict = (TextView) findViewById(R.id.address_edit_consignee_district_text);
        consignee_address = (EditText) findViewById(R.id.address_edit_consignee_address);
        default_check_layout = (RelativeLayout)findViewById(R.id.address_edit_consignee_footer_layout);
        check_default = (CheckBox) findViewById(R.id.address_edit_consignee_setdfault);

        consignor_layout = (LinearLayout)findViewById(R.id.address_edit_consignor_layout);

        consignor_name =  (EditText) findViewById(R.id.address_edit_consignor_name);
        consignor_mobile = (EditText) findViewById(R.id.address_edit_consignor_mobile);
        consignor_address = (EditText)findViewById(R.id.address_edit_consignor_address);

		btn_save = (RelativeLayout)findViewById(R.id.address_edit_save);



        // Type 0 is a normal address with a default checkbox and no consignor block. Type 1 is a
        // delivery address with the consignor block and no default choice. Other values keep the
        // layout as inflated.
        switch(address_type) {
            case 0:
                setTitleText(getString(R.string.address_detail_nomral_title_modify));
                consignor_layout.setVisibility(View.GONE);
                default_check_layout.setVisibility(View.VISIBLE);
                break;
            case 1:
                setTitleText(getString(R.string.address_detail_delivery_title_modify));
                consignor_layout.setVisibility(View.VISIBLE);
                default_check_layout.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        consignee_district_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // The picker is always opened in consignee mode (address_type 0), and
                // onActivityResult handles only that mode in its reply.
                Intent intent = new Intent(F2_EditAddressActivity.this,F3_RegionPickActivity.class);
                intent.putExtra("address_type",0);
                startActivityForResult(intent, REQUEST_REGION_PICK);
                F2_EditAddressActivity.this.overridePendingTransition(R.anim.anim_my_scale_action, R.anim.anim_my_alpha_action);
			}
		});

		btn_save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onButtonSave();				
			}
		});
		
		btn_delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onButtonDelete();
			}
		});

        consignee_idcard_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
	                // Passes the number currently typed, any known image paths, and a flag when
	                // the server already holds images for this address, so the upload screen
	                // starts from the current state.
	                Intent intent = new Intent(F2_EditAddressActivity.this, E16_UploadIdCardActivity.class);
	                intent.putExtra("request_mode", 1);
	                String idcardNumber = consignee_idcard.getText().toString();
	                intent.putExtra("idcard_number", idcardNumber);
	                if (mFrontFileImagePath != null && mFrontFileImagePath.length() > 0) {
	                    intent.putExtra("idcard_front", mFrontFileImagePath);
	                }
	                if (mReverseFileImagePath != null && mReverseFileImagePath.length() > 0) {
	                    intent.putExtra("idcard_reverse", mReverseFileImagePath);
	                }
	                if (mAddress != null && mAddress.is_upload_card_image == 1) {
	                    intent.putExtra("idcaard_network", true);
	                }
	                startActivityForResult(intent, REQUEST_UPLOAD_IDCARD);
            }
        });

        // The model is registered as listener before the details request is made, so the reply for
        // address_id reaches OnMessageResponse and fills the form.
        if(addressModel==null)
        {
            addressModel = new AddressModel(this);
            addressModel.addResponseListener(this);
        }
        addressModel.getAddressInfo(address_id);
    }

    @Override
    protected void OnEdit() {
        super.OnEdit();
        onButtonDelete();
    }

    /**
     * Copies mAddress into the form and into the region fields that SaveAddress sends, so an
     * unchanged address can be saved without opening the region picker. Does nothing before the
     * details reply has set mAddress.
     */
    public void setAddressInfo()
    {
        ADDRESS address = this.mAddress;
        if(address != null)
        {
            consignee_name.setText(address.consignee);
            consignee_mobile.setText(address.mobile);
            consignee_address.setText(address.address_detail);

            // A default address is shown checked and locked, so the user cannot clear the default
            // flag here. Other addresses stay editable.
            if(address.default_address==1)
            {
                check_default.setChecked(true);
                check_default.setEnabled(false);
            }
            else
            {
                check_default.setChecked(false);
            }

            // Region text is the three names joined by single spaces. For example, province A,
            // city B and district C show as "A B C".
            StringBuffer sbf = new StringBuffer();
            sbf.append(address.province_name+" ");
            sbf.append(address.city_name+" ");
            sbf.append(address.district_name);
            consignee_disctrict.setText(sbf.toString());

            province_id = address.province_id;
            city_id = address.city_id;
            district_id = address.district_id;

            province_name = address.province_name;
            city_name = address.city_name;
            district_name = address.district_name;

            // Consignor fields are filled only for delivery addresses. For other types they stay
            // empty.
            if(address.address_type == 1 ) {
                consignor_name.setText(address.consignor);
                consignor_mobile.setText(address.consignor_mobile);
                consignor_address.setText(address.consignor_address_detail);
            }

            consignee_idcard.setText(address.id_card);
            // Server image paths are kept only when images were uploaded, so the upload screen
            // receives them as existing images.
            if (address.is_upload_card_image == 1) {
                consigee_idcard_upload_text.setText(getString(R.string.address_detail_consignee_idcard_uploaded));
                mFrontFileImagePath = address.cardfile_a;
                mReverseFileImagePath = address.cardfile_b;
            } else {
                consigee_idcard_upload_text.setText(getString(R.string.address_detail_consignee_idcard_upload));
            }
            
        }        
    }

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
	{
		// Replies are told apart by URL prefix on the V2 service host. A reply whose URL matches
		// none of the three prefixes is ignored.
		if  (url.startsWith(Constants.getServiceHostForV2()+"/V2User/UserAddressDetails"))
		{
			ADDRESS address = new ADDRESS();
			// Reads the address from the "data" object. getJSONObject throws JSONException if that
			// object is absent.
			address.fromJson(jo.getJSONObject("data"));
			this.mAddress = address;
			this.setAddressInfo();			
		}
		else if(url.startsWith(Constants.getServiceHostForV2()+"/V2User/UserAddressDel")) {	
	        // The delete reply closes the screen without checking its status.
	        finish();
		}
		else if(url.startsWith(Constants.getServiceHostForV2()+"/V2User/UserAddressSave"))
		{			
			STATUS reStatus = new STATUS();
			reStatus.fromJson(jo.getJSONObject("status"));
			
			// Only succeed == 1 closes the screen. Any other value shows the server's error_desc
			// and keeps the form open, so the user can correct it and retry.
			if (reStatus.succeed == 1)
			{
                // Delivery addresses are also stored locally as history, using the copy built in
                // SaveAddress.
                if( address_type ==1 &&  newAddress!=null)
                {
                    AddressUtil.SaveHistoryDeliveryAddress(newAddress);
                }

		        String suc = this.getBaseContext().getResources().getString(R.string.successful_operation);
                ToastView toast = new ToastView(getApplicationContext(), suc);
	            toast.setGravity(Gravity.CENTER, 0, 0);
	            toast.show();	            
	            finish();
			}
			else
			{
				ToastView toast = new ToastView(getApplicationContext(),reStatus.error_desc);
	            toast.setGravity(Gravity.CENTER, 0, 0);
	            toast.show();
			}
		}
    }
	
	@Override
    public String getTitleText()
	{
        return getString(R.string.address_detail_nomral_title_modify);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The region branch checks only that data was returned, not resultCode. Leaving the picker
        // without a result normally gives null data and keeps the current region.
        if ( requestCode == REQUEST_REGION_PICK && data!=null){
            int type = data.getIntExtra("address_type", 0);
            // Only replies tagged as consignee mode (0) update the region. Other modes are
            // ignored.
            switch (type)
            {
                case 0:
                    province_id = data.getIntExtra("province_id",0);
                    city_id = data.getIntExtra("city_id",0);
                    district_id = data.getIntExtra("district_id",0);
                    province_name = data.getStringExtra("province_name");
                    city_name = data.getStringExtra("city_name");
                    district_name = data.getStringExtra("district_name");

                    StringBuffer sbf = new StringBuffer();
                    sbf.append(province_name+" ");
                    sbf.append(city_name+" ");
                    sbf.append(district_name);
                    consignee_disctrict.setText(sbf.toString());
                	break;
            }
            
        }
        // Only a confirmed upload sets bIdCardInfoValid, which makes the next save send the card
        // number and both image paths.
        if (requestCode == REQUEST_UPLOAD_IDCARD && resultCode == RESULT_OK && data != null) {
            bIdCardInfoValid = true;
            mIDCardNumber = data.getStringExtra("idcard_number");
            mFrontFileImagePath = data.getStringExtra("idcard_front");
            mReverseFileImagePath = data.getStringExtra("idcard_reverse");
            consignee_idcard.setText(mIDCardNumber);
        }
    }
    
    /**
     * Validates fields in a fixed order and stops at the first failure with a toast naming it.
     * SaveAddress is called only when all checks pass. For example, an empty name shows add_name
     * even if the mobile is also empty.
     */
    private void onButtonSave()
	{
		String consignee = consignee_name.getText().toString();
		String mobileNumber = consignee_mobile.getText().toString();
		String address = consignee_address.getText().toString();

        String consignor_text = consignor_name.getText().toString();
        String consignor_mobile_text = consignor_mobile.getText().toString();
        String consignor_address_text = consignor_address.getText().toString();
		boolean is_default = check_default.isChecked();
		
        Resources resource =this.getBaseContext().getResources(); 
        String name = resource.getString(R.string.add_name);
        String tel = resource.getString(R.string.add_tel);
        String addr = resource.getString(R.string.add_address);
        String mobile_error = resource.getString(R.string.warn_no_mobile);
        String con = resource.getString(R.string.confirm_consignee_address);
        String conConsignor = resource.getString(R.string.confirm_consignor_address);
        
        // Fields are compared with "" exactly, so text made only of spaces passes these checks.
        if("".equals(consignee))
        {
            ToastView toast = new ToastView(F2_EditAddressActivity.this, name);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }
        else if("".equals(mobileNumber))
        {
            ToastView toast = new ToastView(F2_EditAddressActivity.this, tel);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }
        else if(!TextUtil.IsMobileNumber(mobileNumber))
        {
            ToastView toast = new ToastView(F2_EditAddressActivity.this, mobile_error);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }
        else if("".equals(address))
        {
            ToastView toast = new ToastView(F2_EditAddressActivity.this, addr);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }
        else if(province_id==0 || city_id==0 || district_id==0)
        {
            ToastView toast = new ToastView(F2_EditAddressActivity.this, con);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            return;
        }
        else if(address_type==1)
        {
            if("".equals(consignor_text))
            {
                ToastView toast = new ToastView(F2_EditAddressActivity.this, getString(R.string.address_detail_opertaion_warning_consignor_mobile));
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            if("".equals(consignor_mobile_text))
            {
                ToastView toast = new ToastView(F2_EditAddressActivity.this, getString(R.string.address_detail_opertaion_warning_consignor_mobile));
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            else if(!TextUtil.IsMobileNumber(consignor_mobile_text))
            {
                ToastView toast = new ToastView(F2_EditAddressActivity.this, mobile_error);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            else if("".equals(consignor_address_text))
            {
                ToastView toast = new ToastView(F2_EditAddressActivity.this, conConsignor);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            SaveAddress(address_id, is_default, address_type, consignee, mobileNumber, address, consignor_text,
                    consignor_mobile_text, consignor_address_text);
        }
        else
        {
            SaveAddress(address_id, is_default, address_type, consignee, mobileNumber, address, "",
                    "", "");
        }
        
	}

    /**
     * Builds newAddress for local history and sends the same values to the server through
     * addAddress. The reply is handled in OnMessageResponse.
     */
    private void SaveAddress(int addressId, boolean is_default, int type , String consignee,
            String mobileNumber, String address, String consignor_text, String consignor_mobile_text,
            String consignor_address_text)
    {
        newAddress = new ADDRESS();
        if(is_default)
        newAddress.default_address=1;
        else
        newAddress.default_address=0;

        newAddress.address_id=addressId;
        
        newAddress.address_type = type;
        newAddress.consignee = consignee;
        newAddress.mobile = mobileNumber;

        newAddress.province_id=province_id;
        newAddress.province_name = province_name;
        newAddress.city_id=city_id;
        newAddress.city_name = city_name;
        newAddress.district_id = district_id;
        newAddress.district_name = district_name;

        newAddress.address_detail = address;
        newAddress.zipcode="";

        newAddress.consignor = consignor_text;
        newAddress.consignor_mobile = consignor_mobile_text;
        newAddress.consignor_address_detail = consignor_address_text;
        
        // The card number is read from the field. Both image paths are sent only after the
        // upload screen returned a result; otherwise only a changed card number is sent.
        String idCardText = consignee_idcard.getText().toString();
        if (bIdCardInfoValid) {
            addressModel.addAddress(is_default, addressId, type , consignee, mobileNumber, 
                    province_id, city_id, district_id, address, consignor_text,
                    consignor_mobile_text, consignor_address_text,
                    idCardText, mFrontFileImagePath, mReverseFileImagePath);
        } else {
            // Before the details reply, or when no card is stored, the loaded number counts as
            // empty, so any typed number is sent. Example: loaded "A1" with the field still "A1"
            // sends null, while changing the field to "B2" sends "B2".
            String loadedIdCard = (mAddress != null && mAddress.id_card != null) ? mAddress.id_card : "";
            String changedIdCard = idCardText.equals(loadedIdCard) ? null : idCardText;
            addressModel.addAddress(is_default, addressId, type , consignee, mobileNumber, 
                    province_id, city_id, district_id, address, consignor_text,
                    consignor_mobile_text, consignor_address_text, changedIdCard, null, null);
        }
    }

	private void onButtonDelete()
	{
		// Only a loaded, non-default address can be deleted. Before the details reply, or for the
		// default address, a can_not_delete toast is shown instead.
		if (mAddress != null && mAddress.default_address == 0)
		{
	        String check = this.getBaseContext().getResources().getString(R.string.address_detail_operation_confirm_delete);  
	        UIConfirmDialog uiConfirmDialog = new UIConfirmDialog(F2_EditAddressActivity.this, check
	                , new UIConfirmDialog.MyConfirmDialogCallbackListener() {
	            @Override
	            public void OnConfirmDialogCallback(boolean bOK)
	            {
	                    // The delete request is sent only when the user confirms. Its reply closes
	                    // the screen in OnMessageResponse.
	                    if( bOK && addressModel != null )
	                        addressModel.addressDelete(mAddress.address_id);
	            }
	    	});
	        uiConfirmDialog.show();
        }
        else
        {
            String can = this.getBaseContext().getResources().getString(R.string.can_not_delete);
            ToastView toast = new ToastView(F2_EditAddressActivity.this, can);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
	}

	/**
	 * Opens the agreement page for the "address_daifa" key in a web screen, but only when the
	 * configured URL is not empty.
	 */
	private void onButtonConsignorHeader()
  	{
  		String agreeUrl = ConfigModel.getInstance(this).getAgreementUrl("address_daifa");
  		if (agreeUrl.length() > 0) {
            Intent intent = new Intent(F2_EditAddressActivity.this,H5_BannerWebActivity.class);
            intent.putExtra("url", agreeUrl);
            startActivity(intent);
  		}
  	}

}
