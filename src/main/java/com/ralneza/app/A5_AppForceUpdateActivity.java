/*
 * Blocks use of the app until an update is installed. It shows the text passed as "load_url" and
 * opens "download_url" in whatever app handles it. Both back routes close the whole task and stop
 * the service instead of returning.
 */
package com.ralneza.app;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.braneza.BeeFramework.activity.BaseActivity;

/**
 * 强制更新: 当前版本低于服务器要求的版本时由 RalnezaMainActivity 打开。
 * 显示更新说明 ("load_url") 和下载按钮 ("download_url"); 不能返回主界面, 返回键退出应用。
 */
public class A5_AppForceUpdateActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read once in onCreate; it may be null if the caller left the extra out.
     */
    private String mDownloadUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a5_app_force_update);

        hideMsgButton();

        mDownloadUrl = getIntent().getStringExtra("download_url");

        TextView content = (TextView) findViewById(R.id.a5_app_force_update_content);
        // The extra is used as the text shown, not loaded as a page.
        content.setText(getIntent().getStringExtra("load_url"));

        Button download = (Button) findViewById(R.id.a5_app_force_update_download);
        download.setOnClickListener(this);
    }

    @Override
    public String getTitleText() {
        return getString(R.string.app_update_force_title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.a5_app_force_update_download:
                openDownloadPage(mDownloadUrl);
                break;

            default:
                break;
        }
    }

    private void openDownloadPage(String url) {
        // A null or empty link makes the button do nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    // 必须更新, 不能回到主界面: 返回即退出应用
    @Override
    protected void OnBack() {
        // Both the page's own back handling and the system back key end up here, so neither can
        // reveal the main screen.
        exitApp();
    }

    @Override
    public void onBackPressed() {
        exitApp();
    }

    private void exitApp() {
        Intent intent = new Intent();
        // setPackage limits the service lookup to this app before stopService is called.
        intent.setAction("com.ralneza.MainService");
        intent.setPackage(getPackageName());
        stopService(intent);
        // finishAffinity closes this activity and those below it in the task that share its
        // affinity.
        finishAffinity();
    }
}
