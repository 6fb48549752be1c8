/*
 * Personal activities screen. Tapping the Mayou row opens E13_MyActivity_Mayou with the
 * "invite_desc" text received in the Intent. This happens only when a uid is stored in the
 * "userInfo" preferences; otherwise the login screen opens instead.
 */
package com.ralneza.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.braneza.BeeFramework.activity.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/////////////////////////////个人活动///////////////////////////////
public class E12_MyActivity extends BaseActivity implements View.OnClickListener
{
	//本地登录状态缓存
    private SharedPreferences shared;

	//顶部视图
	private LinearLayout back;
	
	private LinearLayout activity_mayou;
	
	//==========往传数据============
	private String invite_desc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.e12_myactivity);
		shared = getSharedPreferences("userInfo", 0);
		Intent intent = getIntent();
		// Kept only to be passed on unchanged to the Mayou screen; it may be null if the caller
		// sent none.
		invite_desc = intent.getStringExtra("invite_desc");
		back = (LinearLayout)findViewById(R.id.top_view_back);
		activity_mayou = (LinearLayout)findViewById(R.id.myactivity_mayou);
		back.setOnClickListener(this);
		activity_mayou.setOnClickListener(this);;
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("MyActivity"); //统计页面，"MyActivity"为页面名称，可自定义
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("MyActivity");
    }
	
	@Override
	public void onClick(View v) 
	{
		switch (v.getId())
		{
		case R.id.top_view_back:
			finish();
			break;
		case R.id.myactivity_mayou:
			if(checkSignStatus()){
				goActivityMayou();
			}
			break;
		default:
			break;
		}
	}
	
	//登录状态检查，未登录则进入登录界面
	private boolean checkSignStatus(){
		// A missing uid and an empty one both read as "", and either counts as signed out. The
		// login screen is started and the caller is told not to continue.
		String uid = shared.getString("uid", "");
		if(uid.equals(""))
		{
			Intent Signin = new Intent(this, A2_LoginActivity.class);
			this.startActivity(Signin);
			return false;
		}
		return true;
	}
	
	//进入Mayou活动
	private void goActivityMayou(){
		Intent mayou = new Intent(this, E13_MyActivity_Mayou.class);
		mayou.putExtra("invite_desc", invite_desc);
		this.startActivity(mayou);
	}
	
}
