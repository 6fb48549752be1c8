package com.ralneza.app;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.ecmobile.model.ConfigModel;
import com.ralneza.util.ShareUtil;
import com.ralneza.util.SystemInfoUtil;

public class G3_AboutActivity extends BaseActivity implements View.OnClickListener{
	
	private LinearLayout rating;
	private LinearLayout check_upgrade;
	private Button share;
	private TextView version;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.g3_about);

		hideMsgButton();
		
		version = (TextView)findViewById(R.id.g3_about_version);
		
		String ver = getString(R.string.about_ver) + SystemInfoUtil.getAppVer(this);

		if(!"".isEmpty())
		{
			ver += " ";
			ver = "" + ver;
		}

		version.setText(ver);
		
		// Both rows get this activity as click listener; onClick switches on the view id, so the
		// about_rating view opens the store whichever field holds it.
		rating = (LinearLayout)findViewById(R.id.about_check_upgrade);
		check_upgrade = (LinearLayout)findViewById(R.id.about_rating);
		
		rating.setOnClickListener(this);
		check_upgrade.setOnClickListener(this);
		
		share = (Button)findViewById(R.id.g3_about_share);
		share.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.g3_about_share: {

			String StrAppname = getString(R.string.app_name);
			String strDesc = getString(R.string.about_shareapp_text);

			ShareUtil.getInstance(this).ShareApp(StrAppname, strDesc,
					ConfigModel.getInstance(this).getApp_download_url());
		}
			break;

		case R.id.about_rating:
			try {
				Uri uri = Uri.parse("market://details?id=" + getPackageName());
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(it);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}

			break;

		default:
			break;
		}
	}

	@Override
	public String getTitleText() {

		return getString(R.string.about_title);
	}

}
