/*
 * Shows the session user's account balance and points as labelled text, and closes when the back
 * icon is tapped.
 */
package com.ralneza.app;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.ecmobile.protocol.SESSION;
import com.braneza.ecmobile.protocol.UserInfo.USER;

public class MyWalletActivity extends BaseActivity implements View.OnClickListener{
	private TextView accountBalance;
	private TextView score;
	private ImageView back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.e0_profile_mywallet);
		accountBalance = (TextView)findViewById(R.id.accountBalance);
		score = (TextView)findViewById(R.id.score);
		
		SESSION session = SESSION.getInstance();
		USER user = session.user;
		// With no user in the session, both labels keep whatever text the layout gives them.
		if(user != null){
			accountBalance.setText("账户余额:"+user.user_money);
			score.setText("积分:"+user.user_points);
		}
		
		back = (ImageView) findViewById(R.id.top_view_back);
		back.setOnClickListener(this);
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.top_view_back:
			finish();
			break;

		default:
			break;
		}
	}
}
