/*
 * Opens a web address from the intent in a WebView with JavaScript on and puts each page's
 * non-empty title in the header. Back walks the WebView's history before leaving the screen.
 */
package com.ralneza.app;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.braneza.BeeFramework.activity.BaseActivity;

/**
 * In-app web page: loads the "url" extra in a WebView under the common header. The header title
 * follows the page's own title once it is known.
 */
public class H5_BannerWebActivity extends BaseActivity {

	public static final String KEY_NAME_URL = "url";

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.h5_banner_web_activity);

		hideMsgButton();

		webView = (WebView) findViewById(R.id.h5_banner_web_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// Links stay inside this page instead of opening an outside browser.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				// Returning true after loading the URL here marks the navigation as handled, so
				// the WebView does nothing else with it.
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// Empty titles are ignored, so the header keeps the last real one.
				if (title != null && title.length() > 0) {
					setTitleText(title);
				}
			}
		});

		// A missing or empty url leaves the page blank.
		String url = getIntent().getStringExtra(KEY_NAME_URL);
		if (url != null && url.length() > 0) {
			webView.loadUrl(url);
		}
	}

	@Override
	protected void OnBack() {
		// Back steps through the page history first, then leaves.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else {
			super.OnBack();
		}
	}

	@Override
	protected void onDestroy() {
		if (webView != null) {
			webView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public String getTitleText() {
		// The header starts blank until onReceivedTitle sets the page's title.
		return "";
	}
}
