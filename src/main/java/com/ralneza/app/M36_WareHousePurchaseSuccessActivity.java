/*
 * Shows the result screen after a warehouse purchase and offers three ways out: finish, go to the
 * warehouse index, or open the order history. The pay_from_checkout extra read in onCreate decides
 * where the complete button and the back key lead: back to the caller when it is true, to the
 * history list otherwise.
 */
package com.ralneza.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

@SuppressLint("Registered")
public class M36_WareHousePurchaseSuccessActivity extends Activity implements OnClickListener{
    public static final String KEY_NAME_PAY_FORM_CHECKOUT           = "pay_from_checkout";
    /**
     * Set from the intent extra; it stays false when the extra is absent, which sends Complete to
     * the order history.
     */
    private boolean mPayFromCheckOut = false;
    private Button btnComplete                  = null;
    private Button btnGoWareHouse               = null;
    private Button btnCheckOrder                = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.m36_warehouse_purchasesuccess);

        mPayFromCheckOut = getIntent().getBooleanExtra(KEY_NAME_PAY_FORM_CHECKOUT,false);

        btnComplete                 = (Button)findViewById(R.id.top_view_complete);
        btnGoWareHouse              = (Button)findViewById(R.id.m36_warehouse_purchasesucess_button_gowarehouse);
        btnCheckOrder               = (Button)findViewById(R.id.m36_warehouse_purchasesucess_button_checkorder);
        btnComplete.setOnClickListener(this);
        btnGoWareHouse.setOnClickListener(this);
        btnCheckOrder.setOnClickListener(this);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed to goComplete instead of reaching super.onKeyDown, so it follows
        // the same rule as the complete button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goComplete();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_view_complete:{
                goComplete();
            }break;
            case R.id.m36_warehouse_purchasesucess_button_gowarehouse:{
                goWareHouse();
            }break;
            case R.id.m36_warehouse_purchasesucess_button_checkorder:{
                goCheckOrder();
            }break;
            default:
                break;
        }
    }

    public void goComplete(){
        if (mPayFromCheckOut) {
            finish();
            overridePendingTransition(R.anim.anim_push_left_in,R.anim.anim_push_left_out);
        } else {
            goCheckOrder();
        }
    }
    public void goWareHouse(){

        // FLAG_ACTIVITY_CLEAR_TOP closes every activity above an existing index activity in the
        // task, this screen included; 0 is passed as the "index" extra.
        Intent intent = new Intent(this,M0_WareHouseIndexActivity.class);
        intent.putExtra("index",0);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_push_left_in,R.anim.anim_push_left_out);
    }
    public void goCheckOrder(){
        // finish() only marks this screen for closing, so the intent below still starts; the
        // history list receives history_type 0 and need_refresh true.
        finish();
        Intent intent = new Intent(this,M7_WareHouse_Center_HistoryActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("history_type",0);
        intent.putExtra("need_refresh",true);
        startActivity(intent);
        overridePendingTransition(R.anim.anim_push_right_in,R.anim.anim_push_right_out);
    }
}
