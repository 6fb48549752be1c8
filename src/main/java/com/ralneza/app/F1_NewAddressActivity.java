/*
 * Lets the user enter a new address, either a plain consignee address or one that also carries
 * sender details, then validates the fields and asks the address model to save it. onCreate reads
 * the mode from the launching intent, shows or hides the sender block, and wires three clicks: the
 * district row opens the region picker, the upload row opens the ID-card screen, and the save
 * button runs the checks. Region ids and names and the ID-card number and image paths arrive later
 * through onActivityResult and are held in fields until save. The server reply comes back through
 * OnMessageResponse, which either hands the saved address back to the caller or just closes the
 * screen.
 */
package com.ralneza.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.braneza.ecmobile.protocol.Addr.addressaddResponse;
import com.ralneza.util.AddressUtil;
import com.ralneza.util.TextUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class F1_NewAddressActivity extends BaseActivity implements BusinessResponse{
    /**
     * Request codes passed to startActivityForResult so onActivityResult can tell which screen
     * replied.
     */
    public final static int REQUEST_SELECT_CONTACT = 1001;
    public final static int REQUEST_SELECT_AREA = 1002;
    public final static int REQUEST_UPLOAD_IDCARD = 1003;

    /**
     * Mode values read from the "address_type" extra; the chosen value is also written into the
     * saved ADDRESS.
     */
    public final static int TYPE_ADDRESS_NORMAL = 0;   //0表示普通收件地址
    public final static int TYPE_ADDRESS_GENERATION_DELIVERY = 1;   //代发件地址

    private EditText consignee_name;  //收件人姓名
    private EditText consignee_mobile; //收件人手机
    private EditText consignee_idcard; //收件人身份证号
    private RelativeLayout consignee_district_layout; //所在城市
    private TextView consignee_district; //所在城市
    private EditText consignee_address;  //详细地址
    private EditText consignor_name;  //发件人姓名
    private EditText consignor_mobile;  //发件人手机
    private EditText consignor_address;   //发件详细地址
    private CheckBox default_check;
    private RelativeLayout default_check_layout;
    private RelativeLayout btn_save;
    private SharedPreferences shared;
    /**
     * Read from the "balance" extra: when it is 1, a successful save returns the new address to
     * the caller as a result; any other value only closes the screen.
     */
    private int flag;
    private int address_type;
    /**
     * The region ids stay 0 until the picker replies, and onButtonSave treats any of them being 0
     * as no region chosen.
     */
    private int province_id;
    private int city_id;
    private int district_id;
    private String province_name;
    private String city_name;
    private String district_name;
    private AddressModel addressModel;

    private LinearLayout consignor_layout;
    private LinearLayout consignee_idcard_upload;

    /**
     * Kept after the save request so OnMessageResponse can fill in the server's address_id and
     * return it, or store it as delivery history.
     */
    private ADDRESS newAddress;

    private String mIDCardNumber;
    private String mFrontFileImagePath;
    private String mReverseFileImagePath;

    /**
     * Set true only when the upload screen returns RESULT_OK with data; nothing in this class sets
     * it back to false.
     */
    private boolean bIdCardInfoValid = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.f1_new_address);
        hideMsgButton();

        Intent intent = this.getIntent();
        // A missing extra gives 0, so the screen simply finishes after a successful save.
        flag = intent.getIntExtra("balance", 0);
        address_type = intent.getIntExtra("address_type", TYPE_ADDRESS_NORMAL);
        shared = this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);

        consignee_name = (EditText) findViewById(R.id.address_new_consignee_name);
        consignee_mobile = (EditText) findViewById(R.id.address_new_consignee_mobile);
        consignee_idcard = (EditText) findViewById(R.id.address_new_consignee_idcard);
        consignee_idcard_upload = (LinearLayout) findViewById(R.id.address_new_consignee_idcard_upload);
        consignee_district_layout = (RelativeLayout) findViewById(R.id.address_new_consignee_district);
        consignee_district = (TextView) findViewById(R.id.address_new_consignee_district_text);
        consignee_address = (EditText) findViewById(R.id.address_new_consignee_address);
        default_check_layout = (RelativeLayout) findViewById(R.id.address_new_consignee_footer_layout);
        default_check = (CheckBox) findViewById(R.id.address_new_consignee_setdfault);

        consignor_layout = (LinearLayout) this.findViewById(R.id.address_new_consignor_layout);
        consignor_name = (EditText) this.findViewById(R.id.address_new_consignor_name);
        consignor_mobile = (EditText) this.findViewById(R.id.address_new_consignor_mobile);
        consignor_address = (EditText) this.findViewById(R.id.address_new_consignor_address);

        btn_save = (RelativeLayout) findViewById(R.id.address_new_save);

        // A type other than 0 or 1 matches neither case, so the title and the visibility of both
        // blocks stay as the layout sets them.
        switch (address_type){
            case TYPE_ADDRESS_NORMAL:
                this.setTitleText(this.getString(R.string.address_detail_nomral_title_new));
                consignor_layout.setVisibility(View.GONE);
                default_check_layout.setVisibility(View.VISIBLE);
                break;
            case TYPE_ADDRESS_GENERATION_DELIVERY:
                this.setTitleText(this.getString(R.string.address_detail_delivery_title_new));
                consignor_layout.setVisibility(View.VISIBLE);
                default_check_layout.setVisibility(View.GONE);
                // Prefills the sender fields from the last delivery address, which
                // OnMessageResponse stores after a successful save in this mode; a null result
                // leaves them blank.
                ADDRESS add  = AddressUtil.LoadHistoryDeliveryAddress();
                if (add != null){
                    consignor_name.setText(add.consignor);
                    consignor_mobile.setText(add.consignor_mobile);
                    consignor_address.setText(add.consignor_address_detail);
                }
                break;
        }

        consignee_district_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(F1_NewAddressActivity.this, F3_RegionPickActivity.class);
                // The picker is asked for a normal address, and onActivityResult only handles
                // replies whose address_type is normal.
                intent.putExtra("address_type", TYPE_ADDRESS_NORMAL);   //普通的地址选择
                F1_NewAddressActivity.this.startActivityForResult(intent,REQUEST_SELECT_AREA);
                F1_NewAddressActivity.this.overridePendingTransition(R.anim.anim_my_scale_action, R.anim.anim_my_alpha_action);
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonSave();
            }
        });

        consignee_idcard_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(F1_NewAddressActivity.this, E16_UploadIdCardActivity.class);
                intent.putExtra("request_mode", 1);
                // The typed number is passed even when empty, and each image path only when an
                // earlier upload reply left it non-empty, so the upload screen can show what was
                // entered before.
                String text = consignee_idcard.getText().toString();

                intent.putExtra("idcard_number", text);

                if (mFrontFileImagePath != null && mFrontFileImagePath.length() > 0) {
                    intent.putExtra("idcard_front", mFrontFileImagePath);
                }

                if (mReverseFileImagePath != null && mReverseFileImagePath.length() > 0) {
                    intent.putExtra("idcard_reverse", mReverseFileImagePath);
                }

                startActivityForResult(intent, REQUEST_UPLOAD_IDCARD);
            }
        });
    }

    /**
     * Builds newAddress from the arguments and the picked region fields, and registers this
     * activity as the model's listener so the reply reaches OnMessageResponse. The model call
     * receives the values as separate arguments, so newAddress is only kept for use after the
     * reply.
     */
    private void SaveAddress(boolean is_default,int type,String consignee,String mobile,String address,
                             String consignor,String consignor_mobile,String consignor_address_detail){
        addressModel = new AddressModel(F1_NewAddressActivity.this);
        addressModel.addResponseListener(F1_NewAddressActivity.this);
        newAddress = new ADDRESS();
        // The boolean checkbox state becomes 1 or 0 in the ADDRESS record.
        if(is_default == true){
            newAddress.default_address = 1;
        }
        else{
            newAddress.default_address = 0;
        }
        newAddress.address_type = type;
        newAddress.consignee = consignee;
        newAddress.mobile = mobile;
        newAddress.province_id = province_id;
        newAddress.province_name = province_name;
        newAddress.city_id = city_id;
        newAddress.city_name = city_name;
        newAddress.district_id = district_id;
        newAddress.district_name = district_name;
        newAddress.address_detail = address;
        newAddress.zipcode = "";

        newAddress.consignor = consignor;
        newAddress.consignor_mobile = consignor_mobile;
        newAddress.consignor_address_detail = consignor_address_detail;

        // The ID number is read from the field. The image paths are sent only after the upload
        // screen has returned RESULT_OK with data; otherwise only a typed number is sent.
        String idCardText = consignee_idcard.getText().toString();
        if (bIdCardInfoValid) {
            addressModel.addAddress(is_default, 0, type, consignee, mobile, province_id, city_id, district_id, address, consignor, consignor_mobile, consignor_address_detail, idCardText, mFrontFileImagePath, mReverseFileImagePath);
        } else {
            // An empty field becomes null, so "" is sent as null while "110101" is sent as typed;
            // both image paths are null on this branch.
            addressModel.addAddress(is_default, 0, type, consignee, mobile, province_id, city_id, district_id, address, consignor, consignor_mobile, consignor_address_detail, idCardText.isEmpty() ? null : idCardText, null, null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The region reply is accepted whenever data is present, whatever the resultCode, and only
        // a normal-type reply updates the ids, names and label.
        if(requestCode == REQUEST_SELECT_AREA && data != null){
            int address_type = data.getIntExtra("address_type", TYPE_ADDRESS_NORMAL);
            switch (address_type){
                case TYPE_ADDRESS_NORMAL:
                    province_id = data.getIntExtra("province_id", 0);
                    city_id = data.getIntExtra("city_id", 0);
                    district_id = data.getIntExtra("district_id", 0);

                    province_name = data.getStringExtra("province_name");
                    city_name = data.getStringExtra("city_name");
                    district_name = data.getStringExtra("district_name");

                    // The label joins the three names with single spaces, for example province A,
                    // city B and district C show as "A B C".
                    StringBuffer sbf = new StringBuffer();
                    sbf.append(province_name + " ");
                    sbf.append(city_name + " ");
                    sbf.append(district_name);
                    consignee_district.setText(sbf.toString());
                    break;
            }

        }
        else if (requestCode == REQUEST_UPLOAD_IDCARD && resultCode == RESULT_OK){
            if(data != null) {
                bIdCardInfoValid = true;
                mIDCardNumber = data.getStringExtra("idcard_number");

                mFrontFileImagePath = data.getStringExtra("idcard_front");
                mReverseFileImagePath = data.getStringExtra("idcard_reverse");
                // Writing the number back into the field means SaveAddress later sends whatever
                // the field shows, including edits made after the upload.
                consignee_idcard.setText(mIDCardNumber);
            }
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
        // Only replies whose URL starts with the V2 service host plus the address save path are
        // handled; any other URL is ignored.
        if (url.startsWith(Constants.getServiceHostForV2() + "/V2User/UserAddressSave")) {
            addressaddResponse response = new addressaddResponse();
            response.fromJson(jo);
            if(response.status.succeed == 1){
                // Delivery-mode addresses are stored as history so the next new delivery address
                // opens with the same sender details.
                if (address_type == TYPE_ADDRESS_GENERATION_DELIVERY && newAddress != null){
                    AddressUtil.SaveHistoryDeliveryAddress(newAddress);
                }

                if(flag == 1){
                    if (response.status.succeed == 1) {
                        // The server-assigned id is copied into newAddress before it is put into
                        // the result intent, so the caller gets the complete saved record.
                        newAddress.address_id = response.address_id;

                        Intent intent = new Intent();
                        intent.putExtra("address", newAddress);
                        setResult(RESULT_OK, intent);
                        finish();
                        // Called after finish so the closing uses the push-left animation.
                        overridePendingTransition(R.anim.anim_push_left_in, R.anim.anim_push_left_out);
                    }
                }
                else{
                    finish();
                }
            }
            else{
                // On failure the server's error_desc is shown and the screen stays open with its
                // fields, so the user can correct and save again.
                ToastView toast = new ToastView(this.getApplicationContext(), response.status.error_desc);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, showing one toast; for
     * example an empty name with an invalid mobile shows only the name warning. Consignee fields
     * are checked first, then the region, then the sender fields in delivery mode only, and
     * SaveAddress is called only when every check passes.
     */
    private void onButtonSave() {

        String consignee = consignee_name.getText().toString();
        String mobile = consignee_mobile.getText().toString();
        String address = consignee_address.getText().toString();

        String consignor = consignor_name.getText().toString();
        String consignor_mobile = this.consignor_mobile.getText().toString();
        String consignor_address = this.consignor_address.getText().toString();

        boolean is_default = default_check.isChecked();

        Resources resource = getBaseContext().getResources();
        String name = resource.getString(R.string.add_name);
        String tel = resource.getString(R.string.add_tel);
        String add = resource.getString(R.string.add_address);
        String con = resource.getString(R.string.confirm_consignee_address);
        String conConsignor = resource.getString(R.string.confirm_consignor_address);

        String mob = resource.getString(R.string.warn_no_mobile);

        if ("".equals(consignee)) {
            ToastView toast = new ToastView(this, name);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            consignee_name.requestFocus();
        }
        else if ("".equals(mobile)) {
            ToastView toast = new ToastView(this, tel);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            consignee_mobile.requestFocus();
        }
        else if (!TextUtil.IsMobileNumber(mobile)) {
            ToastView toast = new ToastView(this, mob);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            consignee_mobile.requestFocus();
        }
        else if ("".equals(address)) {
            ToastView toast = new ToastView(this, add);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            consignee_address.requestFocus();
        }
        else if (province_id == 0 || city_id == 0 || district_id == 0){
            ToastView toast = new ToastView(this, con);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
        else{
            // The sender checks follow the same order as the consignee checks but do not move
            // focus to the failing field.
            if (address_type == TYPE_ADDRESS_GENERATION_DELIVERY){
                if("".equals(consignor)){
                    final ToastView toast = new ToastView(F1_NewAddressActivity.this, getString(R.string.address_detail_opertaion_warning_consignor_name));
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                else if ("".equals(consignor_mobile)) {
                    final ToastView toast = new ToastView(F1_NewAddressActivity.this, getString(R.string.address_detail_opertaion_warning_consignor_mobile));
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                else if (!TextUtil.IsMobileNumber(consignor_mobile)) {
                    ToastView toast = new ToastView(this, mob);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                else if ("".equals(consignor_address)) {
                    ToastView toast = new ToastView(this, conConsignor);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                else{
                    SaveAddress(is_default,address_type, consignee, mobile, address,consignor,consignor_mobile,consignor_address);
                }
            }
            else{
                // In normal mode the sender fields are sent as empty strings instead of their
                // hidden contents.
                SaveAddress(is_default, address_type, consignee, mobile, address,"","","");
            }
        }
    }

    /**
     * Opens the agreement page configured under "address_daifa" in a web screen; an empty URL from
     * the config opens nothing.
     */
    private void onButtonConsignorHeader(){
        String url = ConfigModel.getInstance(this).getAgreementUrl("address_daifa");
        if (url.length() > 0){
            Intent intent = new Intent(this, H5_BannerWebActivity.class);
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    @Override
    public String getTitleText() {
        return this.getString(R.string.address_detail_nomral_title_new);
    }
}
