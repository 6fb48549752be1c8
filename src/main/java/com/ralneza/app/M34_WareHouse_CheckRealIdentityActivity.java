/*
 * Checks the user's real name and ID card number with the server before moving on. The activity is
 * the text watcher for both fields and re-evaluates them on each edit to enable Next. Tapping Next
 * sends the trimmed values through a lazily built warehouse model. OnMessageResponse then either
 * toasts the server's error or calls goNext from the base activity.
 */
package com.ralneza.app;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.external.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.model.WareHouseCenterModel;
import com.braneza.ecmobile.protocol.Common.STATUS;
import com.ralneza.ui.CheckBaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class M34_WareHouse_CheckRealIdentityActivity extends CheckBaseActivity implements View.OnClickListener,
        TextWatcher,BusinessResponse
{
    private WareHouseCenterModel wareHouseCenterModel;

    private Button                  next;
    private EditText                editName;
    private EditText                editIDCardNumber;

    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.m34_warehouse_checkrealidentity_layout);

        editName = (EditText)findViewById(R.id.m34_warehouse_checkrealidentity_name);
        editIDCardNumber = (EditText)findViewById(R.id.m34_warehouse_checkrealidentity_idcardnumber);
        next = (Button)findViewById(R.id.m34_warehouse_checkrealidentity_next);
        next.setOnClickListener(this);
        next.setEnabled(false);
        next.setTextColor(Color.parseColor("#BDBDBD"));

        // The same watcher serves both fields, so an edit in either one re-checks both.
        editName.addTextChangedListener(this);
        editIDCardNumber.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            // Back finishes the activity and then hides the keyboard for both fields.
            case R.id.top_view_back:{
                finish();
                CloseKeyBoard();
            }
            break;
            case R.id.m34_warehouse_checkrealidentity_next: {
                CheckIDCard();
            }
            break;
        }
    }
    
    public void CloseKeyBoard(){
        InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);

        editName.clearFocus();
        editIDCardNumber.clearFocus();
        imm.hideSoftInputFromWindow(editName.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(editIDCardNumber.getWindowToken(), 0);
    }

    private void enableSubmitBtn(boolean enable){
        if( enable){
            next.setEnabled(true);
            next.setTextColor(Color.parseColor("#FFFFFF"));
        } else {
            next.setEnabled(false);
            next.setTextColor(Color.parseColor("#BDBDBD"));
        }
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Next is enabled only when the trimmed name is non-empty and the trimmed ID number is
        // exactly 18 characters. Lengths of 17 or 19 leave it disabled, and spaces around the
        // number do not count.
        if (editName.getText().toString().trim().length() > 0 &&
                editIDCardNumber.getText().toString().trim().length() == 18) {
            this.enableSubmitBtn(true);
        } else {
            this.enableSubmitBtn(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    public void CheckIDCard(){
        String name = editName.getText().toString().trim();
        String idcardnumber = editIDCardNumber.getText().toString().trim();
        // The model is created on the first tap and reused afterwards, so the listener is added
        // once.
        if(wareHouseCenterModel == null){
            wareHouseCenterModel = new WareHouseCenterModel(this);
            wareHouseCenterModel.addResponseListener(this);
        }
        // Values are trimmed here just as in the length check, so what is sent matches what
        // enabled the button.
        wareHouseCenterModel.CheckUserIDCardNumber(name, idcardnumber);
    }
    public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
    {
        //验证身份证
        if(url.startsWith(Constants.getServiceHostForV2()+"/V2User/IdcardVerifyUserIdentity")){
            STATUS reStatus = new STATUS();
            reStatus.fromJson(jo.optJSONObject("status"));
            // Failure keeps both fields filled so the user can correct them; any nonzero succeed
            // moves on.
            if (reStatus.succeed == 0) {
                ToastView toast = new ToastView(this, reStatus.error_desc);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }else{
                goNext();
            }
        }
    }

    @Override
    public String getTitleText() {
        return getString(R.string.warehouse_checkrealidentity_page_title);
    }
}
