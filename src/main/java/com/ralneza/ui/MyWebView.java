/*
 * A WebView that turns on JavaScript, wide-viewport layout and zoom, and appends the app version
 * and a saved network type to its user agent. After each page finishes loading it injects script
 * that gives every img an onclick handler. The handler sends the list of image URLs and the tapped
 * index through a JavaScript bridge to an OnWebViewOpenImageListener. Page start and finish are
 * reported to an OnPageLoadStateListener as false and true. When given a ScrollViewContainer,
 * touch handling stops the container from intercepting until the user pulls down while the page is
 * at the top, then hands the gesture back and calls ShowScroll(0) on release.
 */
package com.ralneza.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralneza.util.SystemInfoUtil;

public class MyWebView extends WebView {

	private Context mContext;
    private OnWebViewOpenImageListener mListener;
    private OnPageLoadStateListener mOnPageLoadStateCallback;
    private ScrollViewContainer mScrollViewContainer; //for solving "WebView inside ScrollView" conflict

    /**
     * Y of the last ACTION_DOWN, compared against each ACTION_MOVE to tell a downward pull.
     */
    public float oldY;        //MotionEvent.ACTION_DOWN
    /**
     * Latest vertical scroll offset from onScrollChanged; 0 means the page is at its top.
     */
    private int t;              //ScrollY
    /**
     * Set when a downward pull at the top released the gesture to the container; the next up or
     * cancel consumes it.
     */
    private boolean bTop=false;
    private static final String USERAGENT_MESSAGER_KEY="RalnezaMessenger";
    private static final String USERAGENT_NETTYPE_KEY ="NetType";
    private SharedPreferences sharedPreferences;
    /**
     * Holds the user agent as it was before AddUserDefinedUAParams appended to it.
     */
    private String mDefaultUserAgent;

    public MyWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        mContext = context;
        mListener=null;
        mOnPageLoadStateCallback=null;
        mScrollViewContainer = null;
        // Must be set before Init, because Init reads the saved network type from these
        // preferences.
        sharedPreferences = mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE);

		Init();
	}

	public MyWebView(Context context) {
		this(context,null);
	}

	public MyWebView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

    public void setScrollViewContainer(ScrollViewContainer scrollViewContainer){
        mScrollViewContainer = scrollViewContainer;
    }

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
        // Without a container, no nested-scroll handling is done and the default WebView behavior
        // applies.
        if (mScrollViewContainer == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
	        case MotionEvent.ACTION_DOWN:
	        	// Each gesture starts with the container blocked from intercepting, so the page
	        	// scrolls first.
	        	mScrollViewContainer.requestDisallowInterceptTouchEvent(true);
				oldY = ev.getY();
				bTop=false;
	            break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mScrollViewContainer.requestDisallowInterceptTouchEvent(true);
				// A release after a handoff at the top tells the container to show scroll position
				// 0.
				if(bTop){
					mScrollViewContainer.ShowScroll(0);
					bTop=false;
				}

				break;
			case MotionEvent.ACTION_MOVE:
				float Y = ev.getY();
                // pulling down while already at the top: let the container take over
                if (Y - oldY > 0 && t == 0) {
                    // Y grows downward, so a positive difference at offset 0 means pulling past
                    // the page top.
                    mScrollViewContainer.requestDisallowInterceptTouchEvent(false);
                    bTop=true;
                }
				break;
		}
		return super.onTouchEvent(ev);
	}

    @Override
     protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    	// Stored before calling super so the next ACTION_MOVE sees the current offset.
    	this.t = t;
    	super.onScrollChanged(l, t, oldl, oldt);
    }

	@SuppressLint("AddJavascriptInterface")
	public void Init() {
        setVerticalScrollBarEnabled(true);
		WebSettings webseting = this.getSettings();
		
		webseting.setDefaultTextEncodingName("utf-8");
        //适应内容大小
        webseting.setUseWideViewPort(true);
        webseting.setLoadWithOverviewMode(true);

        webseting.setSupportZoom(true);
		webseting.setJavaScriptEnabled(true);

        // Captured before AddUserDefinedUAParams changes the settings below.
        mDefaultUserAgent = webseting.getUserAgentString();

        // The name must match window.imagelistener in the script injected after each page load.
        addJavascriptInterface(new MyJavascriptInterface(mContext), "imagelistener");
		setWebViewClient(new MyWebViewClient(this));

        // Appends " RalnezaMessenger/<app version> NetType/<saved net type>"; the net type falls
        // back to "unknown" when nothing is saved under "netType".
        AddUserDefinedUAParams();
	}

    /**
     * 添加自定义userAgent参数通知WAP服务器有关当前客户端的版本号，网络类型信息
     */
    private void AddUserDefinedUAParams(){
        //RalnezaMessenger/199 NetType/LTE
        WebSettings webseting = this.getSettings();

        // Starts from the current string, so each call adds another copy of the two parameters.
        String userAgentString = webseting.getUserAgentString();
        String messager=SystemInfoUtil.getAppVer(mContext);
        String nettype = sharedPreferences.getString("netType", "unknown");

        userAgentString+=" ";
        userAgentString+= USERAGENT_MESSAGER_KEY+"/";
        userAgentString+=messager;
        userAgentString+=" ";
        userAgentString+= USERAGENT_NETTYPE_KEY +"/";
        userAgentString+=nettype;

        webseting.setUserAgentString(userAgentString);
    }

    public void setOnWebViewOpenImageListener(OnWebViewOpenImageListener listener) {
        mListener=listener;
    }

    public void setOnPageLoadStateListener(OnPageLoadStateListener listener) {
        mOnPageLoadStateCallback=listener;
    }

	private class MyWebViewClient extends WebViewClient {
		private WebView mWebView;
		
		public MyWebViewClient(WebView webview) {
			mWebView = webview;
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Defers to the default, leaving URL loading inside this WebView.
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Runs after every finished load, because each new page's DOM has no click handlers of
			// its own.
			addImageClickListner(view);
            if(mOnPageLoadStateCallback!=null){
                mOnPageLoadStateCallback.OnPageLoadStateCallback(true);
            }
		}

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            if(mOnPageLoadStateCallback!=null){
                mOnPageLoadStateCallback.OnPageLoadStateCallback(false);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

		// 注入js函数监听
		private void addImageClickListner(WebView webview) {
			// Image URLs come from the data-original attribute, not src, and the index is stored
			// as an attribute, so openImage receives the position as a string.
			if(webview!=null){
				// 这段js函数的功能就是，遍历所有的img节点，并添加onclick函数，函数的功能是在图片点击的时候调用本地java接口并传递图片列表和索引过去
		        webview.loadUrl("javascript:(function(){"+ 
		                "var image_list=[];" +
		                "var image_index=[];" +
		                "var objs = document.getElementsByTagName(\"img\"); "+
		                "for(var i=0;i<objs.length;i++)  " +
		                "{    image_list[i]=objs[i].getAttribute(\"data-original\");" +
                        "    objs[i].setAttribute(\"index\",i);" +
		                "}" + 
		                "for(var j=0;j<objs.length;j++)  " +
		                "{    objs[j].onclick=function()" +
		                "      {" +  
		                "          window.imagelistener.openImage(image_list,this.getAttribute(\"index\"));" +
		                "      }" +  
		                "  }" +  
		                "})()"); 
			}
		}
	}
    //js通信接口
    private class MyJavascriptInterface {
         
        private Context mContext;
 
        public MyJavascriptInterface(Context context) {
            mContext = context;
        }

        /**
         * Called from page script through the WebView's JavaScript bridge thread rather than the
         * UI thread, so the listener runs on that thread as well.
         */
        @JavascriptInterface
        public void openImage(String imgList[],String postion) {
            if(mListener!=null){
                mListener.onWebViewOpenImage(imgList, postion);
            }
        }
    }
    
    public interface OnWebViewOpenImageListener
    {
    	/**
    	 * imgList holds each image's data-original value in page order; position is the tapped
    	 * index as a string.
    	 */
    	public void onWebViewOpenImage(String imgList[],String position);
    }

    public interface OnPageLoadStateListener
    {
        /**
         * Receives false when a page starts loading and true when it finishes.
         */
        public void OnPageLoadStateCallback(boolean bIsFinished);
    }
}
