/*
 * Shows the delivery-tracking web page for one order inside a WebView. onCreate reads the order
 * number from the launching intent, configures the WebView, and then loads the address that
 * createLoadUrl builds. That address combines the V2 service host, the order-tracking path, and a
 * query made by MD5Util.AddParamToUrlForV2 from device, session and order values.
 */
package com.ralneza.app;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.ecmobile.Constants;
import com.braneza.ecmobile.protocol.Common.SESSIONv2;
import com.ralneza.util.MD5Util;
import com.ralneza.util.SystemInfoUtil;

import java.util.HashMap;
import java.util.Map;

public class E11_OrderTrackingActivity extends BaseActivity {

    private String order_sn;

    private LinearLayout back;
    private ImageView reload, web_back, goForward;
    private WebView webView;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.e11_order_track);

        hideMsgButton();

        // Null when the launching intent carries no "order_sn" extra; the value still goes into
        // the URL parameters unchanged.
        order_sn = getIntent().getStringExtra("order_sn");

        webView = (WebView) findViewById(R.id.e11_order_track_webview);
        // Loading every followed link in this same WebView and returning true keeps in-page
        // navigation here instead of handing links to another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Wide viewport plus overview mode lays the page out at its own viewport width and then
        // zooms out so it fits the screen.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        // Loaded only after the client and settings are in place, so the first page already uses
        // them.
        webView.loadUrl(createLoadUrl());
    }

    /**
     * Collects device details, a timestamp, the request type "get", the logged-in user id and the
     * order number into a map, then appends them to the tracking URL.
     */
    private String createLoadUrl() {

        Map<String,Object> params = new HashMap<String,Object>();
        params.put("sys_name", SystemInfoUtil.getOSName());
        params.put("sys_version", SystemInfoUtil.getOSVer());
        params.put("app_version", SystemInfoUtil.getAppVer(this));
        params.put("uni_code", SystemInfoUtil.getIMEI(this));
        params.put("timestamp", SystemInfoUtil.getTimeStamp());
        params.put("questtype", "get");

        // Taken from the shared session at call time, so the page is requested for whichever user
        // is logged in when the activity opens.
        params.put("uid", SESSIONv2.getInstance(this).getLogonUserId());
        params.put("order_sn", order_sn);

        String Url = Constants.getServiceHostForV2() + "/V2Order/OrderTrackingPage" + MD5Util.AddParamToUrlForV2(params);

        return Url;
    }

    @Override
    public String getTitleText() {
        return getString(R.string.deliverStatus);
    }

}
