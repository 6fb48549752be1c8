/*
 * Shows a menu of three rows, and tapping a row opens another screen: the invite code list, the
 * sub-user list or the warehouse unlock start screen.
 */
package com.ralneza.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.braneza.BeeFramework.activity.BaseActivity;

public class E24_SecretaryActivity
    extends BaseActivity
    implements View.OnClickListener
{

    private LinearLayout btn_invitecode;
    private LinearLayout btn_subuser;
    private LinearLayout btn_warehouse;

    @Override
    public String getTitleText()
    {
        return getString(R.string.profile_secretary_page_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.e24_secretary_activity);
        hideMsgButton();
        btn_invitecode  =(LinearLayout)findViewById(R.id.e24_secretary_invitecode);
        btn_subuser = (LinearLayout)findViewById(R.id.e24_secretary_subuser);
        btn_warehouse = (LinearLayout)findViewById(R.id.e24_secretary_warehouse);
        // All three rows share this activity's onClick, which dispatches on the view id.
        btn_invitecode.setOnClickListener(this);
        btn_subuser.setOnClickListener(this);
        btn_warehouse.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId())
        {
        case R.id.e24_secretary_invitecode:
            goInviteCode();
            break;
        case R.id.e24_secretary_subuser:
            goSubUser();
            break;
        case R.id.e24_secretary_warehouse:
            goWarehouse();
            break;
        default:
            break;
        }
    }
    
    private void goInviteCode()
    {
        Intent intent = new Intent(this, E25_InviteCodeListActivity.class);
        // Passes a type extra of 1 to the invite code list; the other two screens are started with
        // no extras.
        intent.putExtra("type", 1);
        startActivity(intent);
    }
    
    private void goSubUser()
    {
        Intent intent = new Intent(this, E26_SubUserListActivity.class);
        startActivity(intent);
    }
    
    private void goWarehouse()
    {
        Intent intent = new Intent(this, M30_WareHouse_Unlock_StartActivity.class);
        startActivity(intent);
    }
    
}
