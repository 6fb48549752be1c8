/*
 * Settings screen in which the activity itself listens to the back bar and six setting rows,
 * sending each click by view id to a method that opens another screen or logs out. The log-out row
 * appears only when the "userInfo" preferences hold a non-empty uid. Logging out first asks for
 * confirmation in a dialog. Confirming blanks the stored credentials, copies the now-empty uid and
 * sid into the SESSION singleton, and restarts RalnezaMainActivity with the existing task cleared.
 */
package com.ralneza.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.view.MyDialog;
import com.braneza.ecmobile.protocol.SESSION;
import com.umeng.analytics.MobclickAgent;

public class G0_SettingNewActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout back;
    private LinearLayout settings_profile; // 我的资料
    private LinearLayout settings_modify_login_password; // 我的资料-修改登录密码
    private LinearLayout settigns_modify_storehouse_password; // 我的资料-修改仓管库密码
    private LinearLayout settings_upload_idcard; // 我的资料-上传身份证照
    private LinearLayout settings_about; //关于
    private LinearLayout settings_exitlogin;//退出登录
    
    private MyDialog mDialog;
    
    /**
     * Login state lives in the "userInfo" preferences; the editor is kept so the log-out handler
     * can clear them.
     */
    private SharedPreferences shared;
	private SharedPreferences.Editor editor;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.g0_setting_new);
        
        // Mode 0 is Context.MODE_PRIVATE.
        shared=getSharedPreferences("userInfo", 0); 
	    editor = shared.edit();
        back = (LinearLayout) findViewById(R.id.top_view_back);
        settings_profile = (LinearLayout) findViewById(R.id.setting_user_profile);
        settings_modify_login_password = (LinearLayout) findViewById(R.id.setting_modify_login_password);
        settigns_modify_storehouse_password = (LinearLayout) findViewById(R.id.setting_modify_storehouse_password);
        settings_upload_idcard = (LinearLayout) findViewById(R.id.setting_upload_idcard);
        settings_about = (LinearLayout) findViewById(R.id.setting_about);
        settings_exitlogin = (LinearLayout) findViewById(R.id.settings_exitLogin);
        
        back.setOnClickListener(this);
        settings_profile.setOnClickListener(this);
        settings_modify_login_password.setOnClickListener(this);
        settigns_modify_storehouse_password.setOnClickListener(this);
        settings_upload_idcard.setOnClickListener(this);
        settings_about.setOnClickListener(this);
        settings_exitlogin.setOnClickListener(this);
        
        // An empty or absent uid means nobody is logged in, so there is nothing to log out of and
        // the row is hidden.
        if(shared.getString("uid", "").equals("")) {
            settings_exitlogin.setVisibility(LinearLayout.GONE);
        } else {
            settings_exitlogin.setVisibility(LinearLayout.VISIBLE);
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("Settings");
        MobclickAgent
            .onResume(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Settings");
        MobclickAgent.onPause(this);
    }

	@Override
	public void onClick(View v) {
		// Clicks on ids not listed here fall to default and do nothing.
		switch(v.getId()){
			case R.id.top_view_back:
				finish();
				break;
			case R.id.setting_about:
				goAboutPage();
				break;
			case R.id.setting_user_profile:
				goUserProfile();
				break;
			case R.id.setting_modify_login_password:
				goModifyLoginPassword();
				break;
			case R.id.setting_modify_storehouse_password:
				goModifyStoreHousePassword();
				break;
			case R.id.setting_upload_idcard:
				goUploadIdCard();
				break;	
			case R.id.settings_exitLogin:
				ExitLogin();
				break;
			default:
				break;
		}
	}
	
	// 我的资料
	private void goUserProfile(){
		Intent intent = new Intent(G0_SettingNewActivity.this, E14_ProfileInfo_Activity.class);
		startActivity(intent);
	}
	
	//修改登录密码
	private void goModifyLoginPassword(){
		Intent intent = new Intent(G0_SettingNewActivity.this, E0_Reset_login_pwd.class);
		startActivity(intent);
	}
	
	//修改仓管库密码
	private void goModifyStoreHousePassword(){
		Intent intent = new Intent(G0_SettingNewActivity.this, E0_Reset_login_pwd.class);
		startActivity(intent);
	}
	
	//修改上传身份证照
	private void goUploadIdCard(){
		Intent intent = new Intent(G0_SettingNewActivity.this, E0_upload_file.class);
		startActivity(intent);
	}
	
	//跳转到关于页面
	private void goAboutPage(){
		Intent intent = new Intent(G0_SettingNewActivity.this, G3_AboutActivity.class);
		startActivity(intent);
	}
	
	//退出登录功能
	private void ExitLogin(){
		Resources mResources = getBaseContext().getResources();
		String exit = mResources.getString(R.string.exit);
		String exiten = mResources.getString(R.string.ensure_exit);
		mDialog = new MyDialog(G0_SettingNewActivity.this, exit, exiten);
    	mDialog.show();
    	// The dialog's buttons are exposed as fields, so their listeners are attached here, after
    	// show.
    	mDialog.positive.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
				// uid, sid, name and password are all overwritten with empty strings rather than
				// removed, so later reads of "uid" return "".
				editor.putString("uid", "");
				editor.putString("sid", "");
				editor.putString("name", "");
				editor.putString("password", "");
				// commit writes synchronously, so the reads just below already see the cleared
				// values.
				editor.commit();
				// Keeps the in-memory SESSION in step with the cleared preferences, so code
				// reading SESSION also sees no logged-in user.
				SESSION.getInstance().uid = shared.getString("uid", "");
				SESSION.getInstance().sid = shared.getString("sid", "");
				
				Intent i = new Intent(G0_SettingNewActivity.this, RalnezaMainActivity.class);
				// CLEAR_TASK removes the activities already in the task, so Back cannot return to
				// screens opened while logged in.
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(i); 
				finish();
			}

			
		});

		mDialog.negative.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancelling only closes the dialog and leaves the stored login untouched.
				mDialog.dismiss();
			}
			});
	}
}
