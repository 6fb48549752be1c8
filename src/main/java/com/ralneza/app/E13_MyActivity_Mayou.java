/*
 * Shows the Mayou activity page with the invite count text passed in, a rules link and an
 * invite-friends action, both behind a sign-in check on the stored uid. The rules link opens the
 * configured intro URL in a web page. Inviting requests an invite link through UserInfoModel. A
 * successful reply is posted on EventBus as a ShareInviteLinkEvent, which this same activity
 * receives in onEventMainThread and hands to ShareUtil. Registering in onCreate and unregistering
 * in onDestroy keep the activity on the bus from creation to destruction.
 */
package com.ralneza.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.external.androidquery.callback.AjaxStatus;
import com.external.eventbus.EventBus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.Event;
import com.braneza.ecmobile.model.ConfigModel;
import com.braneza.ecmobile.model.UserInfoModel;
import com.braneza.ecmobile.protocol.InviteLink.InviteLinkData;
import com.braneza.ecmobile.protocol.InviteLink.InviteLinkResponse;
import com.ralneza.util.ShareUtil;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/////////////////////////////Mayou活动///////////////////////////////
public class E13_MyActivity_Mayou extends BaseActivity implements View.OnClickListener,BusinessResponse{
	
	private LinearLayout back;
	private LinearLayout mayouInstruction;  //进入Mayou活动规则
	private LinearLayout mayouInviteFriend; //进入邀请好友活动
	private TextView mayouInviteNum;   //用户邀请人数
	
	//本地登录状态缓存
    private SharedPreferences shared;
    
    /**
     * Created on the first invite tap and reused afterwards, so repeat taps keep a single listener
     * registration.
     */
    private UserInfoModel userInfoModel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Registration happens before any invite request can be made, so the share event posted by
		// the reply has this receiver.
		EventBus.getDefault().register(this);
		
		setContentView(R.layout.e13_myactivity_mayou);
		Intent intent = getIntent();
		String invite_desc = intent.getStringExtra("invite_desc");
		shared = getSharedPreferences("userInfo", 0);
		back = (LinearLayout)findViewById(R.id.top_view_back);
		mayouInstruction = (LinearLayout)findViewById(R.id.activity_mayou_instruction);
		mayouInviteFriend = (LinearLayout)findViewById(R.id.activity_mayou_invite_friend);
		mayouInviteNum = (TextView)findViewById(R.id.activity_mayou_invite_num_content);
		mayouInviteNum.setText(invite_desc);
		back.setOnClickListener(this);
		mayouInstruction.setOnClickListener(this);;
		mayouInviteFriend.setOnClickListener(this);
	}
	
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	@Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("MyActivity_Mayou"); //统计页面，"MyActivity_Mayou"为页面名称，可自定义
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("MyActivity_Mayou");
    }
	
	//登录状态检查，未登录则进入登录界面
	private boolean checkSignStatus(){
		String uid = shared.getString("uid", "");
		if(uid.equals(""))
		{
			Intent signin = new Intent(this, A2_LoginActivity.class);
			this.startActivity(signin);
			return false;
		}
		return true;
	}
	
	//邀请好友：请求邀请链接
	private void goMayouInviteFriend(){
		
		// The model is built and this activity registered as its listener only once; later taps go
		// straight to the request.
		if(userInfoModel == null) {
            userInfoModel = new UserInfoModel(this);
            userInfoModel.addResponseListener(this);
        }
		
		if(userInfoModel != null ) {
            userInfoModel.getUserInvaiteLink();
        }
	}
	
	//进入Mayou活动规则
	private void goMayouInstruction(){
		// Nothing happens when the config has not been loaded or has no mayou_intro_url, so the
		// tap is ignored.
		if(ConfigModel.getInstance(this).config != null){
			String instruction_url = ConfigModel.getInstance(this).config.mayou_intro_url;
			if(instruction_url != null && instruction_url.length() > 0){
				Intent instruction = new Intent(this, H5_BannerWebActivity.class);
				instruction.putExtra("url",instruction_url);
				String instructionTitle = getString(R.string.myactivity_mayou_instruction);
				// The web page title comes from the string resource, not from the page.
				instruction.putExtra("webtitle",instructionTitle);
				startActivity(instruction);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
		case R.id.top_view_back:
			finish();
			break;
		case R.id.activity_mayou_instruction:
			if(checkSignStatus()){
				goMayouInstruction();
			}
			break;
		case R.id.activity_mayou_invite_friend:
			if(checkSignStatus()){
				goMayouInviteFriend();
			}
			break;
		default:
			break;
		}
		
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		 // Only replies starting with the v2 host plus "/User/InviteLink" are handled.
		 if(url.startsWith(Constants.getServiceHostForV2()+"/User/InviteLink")) {
			 try {
				 
				 InviteLinkResponse response = new InviteLinkResponse();
			        response.fromJson(jo);
	
			        // An event is posted only when succeed is 1 and data is present; a failed
			        // reply shows nothing to the user.
			        if (response.status.succeed == 1 && response.data != null) {
			           	EventBus.getDefault().post(new Event.ShareInviteLinkEvent(response.data));
			        }
			    } catch (JSONException e) {
			        e.printStackTrace();
			    }
			 }
	}
	
	/**
	 * Because of the onEventMainThread name, EventBus delivers this on the main thread. The link's
	 * title, content, thumb and url go to ShareUtil unchanged.
	 */
	public void onEventMainThread(Event.ShareInviteLinkEvent event){
		
		InviteLinkData data = event.data;
		
		ShareUtil.getInstance(this).ShareInviteLink(data.title, data.content, data.thumb, data.url);
	}

}
