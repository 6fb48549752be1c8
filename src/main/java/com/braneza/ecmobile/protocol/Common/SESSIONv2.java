/*
 * Keeps the logged-in user. The user id lives in the "userInfo" shared preferences, and the full
 * USER row is fetched by that id from the ActiveAndroid table. getInstance creates one shared
 * session from the first Context passed in and ignores later ones. recordLoginInfo and
 * SaveUserInfoData set the login, clearLoginInfo removes it, and isLogon tests the in-memory id.
 */
package com.braneza.ecmobile.protocol.Common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.braneza.ecmobile.protocol.UserInfo.USER;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;

public class SESSIONv2 {
    private static SESSIONv2 instance = null;
    
    private Context mContext;
    private USER mUserData;
    
    private String mUid;//登录保存的uid

    private boolean bReLogin = false;

    private SharedPreferences shared;
    private SharedPreferences.Editor editor;
    
    @SuppressLint("CommitPrefEdits")
    public SESSIONv2(Context context) {
        super();
        this.mContext = context;
        this.mUserData = null;
        //获取当前shared
        shared = this.mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        // One Editor is made here and reused by every later write, and each write calls commit,
        // which saves synchronously.
        editor = shared.edit();
        mUid = shared.getString("uid", "");
        bReLogin = false;
        if (isLogon())
        {
        	
        	// When a stored id exists, crash reports are tagged with it before the user row is
        	// loaded.
        	CrashReport.setUserId(mUid);
        	
        	loadUserInfoData();
        }
        
    }
    
    public static SESSIONv2 getInstance(Context context) {
        if(instance == null) {
            instance = new SESSIONv2(context);
        }
        return instance;
    }
    
    public String getLogonUserId(){
         // Rereads the preference on every call, so an id saved only through recordLoginInfo
         // becomes visible here and then to isLogon.
         mUid = shared.getString("uid", "");
        return mUid;
    }
    
    public USER getLogonUserInfoData(){
        return this.mUserData;
    }
    
    //加载用户信息表信息
    private void loadUserInfoData()
    {
    	List<USER> userlist = new Select().from(USER.class).where("user_id=?", mUid).execute(); 
        // With no matching row, the id is cleared both in memory and in preferences, so the
        // session reads as logged out.
        if (userlist.size() ==0){
            mUid = "";
            editor.putString("uid", ""); 
            editor.commit();
        }else{
        	this.mUserData = userlist.get(0);
            if (mUserData != null)
            {
            	mUid = mUserData.user_id;	
            }            
        }
    }
    
    //登录时保存用户唯一标识
    public void recordLoginInfo(String uid){
        // Only the preference changes here; mUid keeps its old value until getLogonUserId or
        // SaveUserInfoData updates it.
        editor.putString("uid", uid); 
        editor.commit();
    }
    
    //登出时清除保存的用户唯一标识
    public void clearLoginInfo(){
        editor.putString("uid", ""); 
        editor.commit();
        mUid = "";
        mUserData = null;
    }

    //保存用户信息
    public boolean SaveUserInfoData( USER userInfoData){
        
        // Delete before save keeps at most one row per user_id; a stored row is kept and updated.
        if (userInfoData.getId() == null) {
            new Delete().from(USER.class).where("user_id=?", userInfoData.user_id).execute();
        } else {
            new Delete().from(USER.class).where("user_id=? AND Id != ?", userInfoData.user_id, userInfoData.getId()).execute();
        }
        userInfoData.save();
        mUserData = userInfoData;
        mUid = mUserData.user_id;
        recordLoginInfo(mUid);
        return true;
    }

    //是否登录接口
    public boolean isLogon()
    {
        return !mUid.equals("");
    }
    
    //是否为重新登录登录
	public void setRelogin( boolean btReLogin ){		
		this.bReLogin = btReLogin;		
	}
	
	public boolean getReloginStatus(){
		return this.bReLogin;
	}

}
