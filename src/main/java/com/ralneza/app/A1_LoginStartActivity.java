/*
 * Sits between the main page and the login form. It starts the form for a result and passes only a
 * successful login back to its own caller. Browsing without login and going back both end the page
 * with RESULT_CANCELED.
 */
package com.ralneza.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.braneza.BeeFramework.activity.BaseActivity;

/**
 * 登录引导页: 没有登录时由主页打开 (REQUEST_LOGIN)。
 * "登录" 打开登录页, 登录成功后把 RESULT_OK 交回主页; "先随便逛逛" 和返回键都交回 RESULT_CANCELED。
 */
public class A1_LoginStartActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code that ties the login form's result back to onActivityResult.
     */
    private static final int REQUEST_LOGIN = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 全屏页面, 不用通用页头
        setOverlayContentView(R.layout.a1_login_start);

        findViewById(R.id.a1_login_start_login).setOnClickListener(this);
        findViewById(R.id.a1_login_start_browse).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.a1_login_start_login: {
                Intent intent = new Intent(this, A2_LoginActivity.class);
                // overridePendingTransition must follow the start call at once to replace the
                // default animation.
                startActivityForResult(intent, REQUEST_LOGIN);
                //从底部向上弹出效果
                overridePendingTransition(R.anim.anim_push_buttom_in, R.anim.anim_push_buttom_out);
            }
            break;

            case R.id.a1_login_start_browse:
                setResult(RESULT_CANCELED);
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 登录成功: 把结果交回打开本页的主页; 登录页被关掉时留在本页
        if (requestCode == REQUEST_LOGIN && resultCode == RESULT_OK) {
            // A cancelled login form sends RESULT_CANCELED with this request code, which fails the
            // check, so the user stays here to choose again.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void OnBack() {
        // setResult only reaches the caller if it runs before the activity finishes, so it comes
        // before the base handler.
        setResult(RESULT_CANCELED);
        super.OnBack();
    }

}
