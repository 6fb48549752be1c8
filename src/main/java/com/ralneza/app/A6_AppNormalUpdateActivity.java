/*
 * Offers an optional update with three choices. Download opens the link and closes the page; later
 * only closes it. Never stores this version and a flag in the "userInfo" preferences before
 * closing, and other code reads them to skip the prompt.
 */
package com.ralneza.app;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.braneza.BeeFramework.activity.BaseActivity;

/**
 * 普通更新提示: 有新版本 ("update_version") 时由 RalnezaMainActivity 打开, 显示更新内容
 * ("update_content")。立即更新打开 "download_url"; 以后再说关闭本页; 不再提示把该版本记入
 * userInfo 的 versionupdate_version / versionupdate_nevernotice, 主界面据此不再打开本页。
 */
public class A6_AppNormalUpdateActivity extends BaseActivity implements View.OnClickListener {

    /**
     * May be null when the caller sends no "update_version"; the code below uses an empty string
     * in that case.
     */
    private String mVersion;
    private String mDownloadUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a6_app_normal_update);

        hideMsgButton();

        mVersion = getIntent().getStringExtra("update_version");
        mDownloadUrl = getIntent().getStringExtra("download_url");

        TextView version = (TextView) findViewById(R.id.a6_app_normal_update_version);
        // With no version extra, only the label string is shown.
        version.setText(getString(R.string.app_update_new_version) + (mVersion == null ? "" : mVersion));

        TextView content = (TextView) findViewById(R.id.a6_app_normal_update_content);
        content.setText(getIntent().getStringExtra("update_content"));

        ((Button) findViewById(R.id.a6_app_normal_update_download)).setOnClickListener(this);
        ((Button) findViewById(R.id.a6_app_normal_update_later)).setOnClickListener(this);
        ((Button) findViewById(R.id.a6_app_normal_update_never)).setOnClickListener(this);
    }

    @Override
    public String getTitleText() {
        return getString(R.string.app_update_normal_title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.a6_app_normal_update_download:
                // An empty link skips opening anything, yet the page still closes below.
                if (!TextUtils.isEmpty(mDownloadUrl)) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mDownloadUrl)));
                    } catch (ActivityNotFoundException e) {
                        // A link no app can handle is only logged; the page still closes.
                        e.printStackTrace();
                    }
                }
                // Reached on every download path, so this choice always closes the prompt.
                finish();
                break;

            case R.id.a6_app_normal_update_later:
                finish();
                break;

            case R.id.a6_app_normal_update_never:
                // Saved under the version shown, so a later version with a different string can be
                // offered again. For example, "2.1" stored here does not match "2.2".
                SharedPreferences.Editor editor = getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit();
                editor.putString("versionupdate_version", mVersion == null ? "" : mVersion);
                editor.putBoolean("versionupdate_nevernotice", true);
                // commit writes the preferences before finish runs, so a reader opened right after
                // sees the values.
                editor.commit();
                finish();
                break;

            default:
                break;
        }
    }
}
