/*
 * Opens share dialogs for goods, the app itself, invites and orders through ShareSDK's one-key
 * panel, or posts straight to WeChat Moments. The constructor initialises the SDK with the stored
 * context, and each share method fills an OnekeyShare with title, text and links and hides some
 * platforms. Each panel also gets a ShareContentCustomizeCallback that matches Platform.getId()
 * against the PLATFORM_ID constants and, just before sending, swaps in image data, an image URL or
 * a different link. Methods that take a ShareCallback turn the SDK's complete, error and cancel
 * events into OnSucceeded or OnCancel. Every share method returns true when it returns normally,
 * so the real outcome arrives only through those callbacks.
 */
package com.ralneza.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ralneza.app.R;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ShareUtil {
    // 本站名称
    private final String mSite;
    // 本站的URL
    private final String mSiteUrl;
    // 微信ID,你必须到微信开放平台申请才有
    private final String WxAppid;

    /**
     * These ids are compared with Platform.getId() inside the customize callbacks to choose
     * per-platform parameters, so they have to equal the ids the SDK gives each platform.
     */
    public static final int PLATFORM_ID_WECHAT = 4;
    public static final int PLATFORM_ID_WECHAT_MOMENTS = 5;
    public static final int PLATFORM_ID_WECHAT_FAVORITE = 6;
    public static final int PLATFORM_ID_QQ = 7;
    public static final int PLATFORM_ID_QQZONE = 3;
    public static final int PLATFORM_ID_SMS = 13;
    public static final int PLATFORM_ID_WEIBO = 1;

    /**
     * OnSucceeded fires on completion, while OnCancel fires for both a user cancel and an error,
     * so a caller cannot tell those two apart.
     */
    public interface ShareCallback {
        void OnSucceeded();
        void OnCancel();
    }

    public IWXAPI wxApi;

    private static ShareUtil instance = null;
    private Context mCtx;

    /**
     * Each construction calls ShareSDK.initSDK, and most share methods call it again before
     * opening a panel.
     */
    public ShareUtil(Context context) {
        mSite = "悦选好物";
        mSiteUrl = "http://www.shop.example";
        Title = "悦选海外购";
        TilteUrl = "APP下载地址";
        WxAppid = "YOUR_WECHAT_APP_ID";
        mCtx = context;
        ShareSDK.initSDK(mCtx);
    }

    /**
     * The instance is created lazily on the first call and keeps that first Context, so later
     * calls that pass another Context still share through the first one.
     */
    public static ShareUtil getInstance(Context context) {
        if (instance == null) {
            instance = new ShareUtil(context);
        }
        return instance;
    }

    /**
     * Shares a goods item through Share. ItemUrl serves as both the title link and the page link,
     * while QQ, QZone and WeChat receive ItemWechatUrl in their place.
     */
    public boolean ShareGoods(String ItemText, String ItemImageUrl, String itemPrice, String ItemUrl, String ItemWechatUrl) {

        // The price is floored before formatting, so "199.90" appears as 199 in the intro text. A
        // non-numeric or null price throws from Double.parseDouble before any panel opens.
        int price = (int)(Math.floor(Double.parseDouble(itemPrice)));
        String strIntro = String.format("此海外美物只要%d元，我的推荐不会错。快来悦选看看哟。", price);

        // An empty local image path is passed, so the image comes from ItemImageUrl, and Share
        // falls back to that empty path only when the URL is empty too.
        boolean retValue = Share(ItemText, ItemUrl, strIntro, "", ItemImageUrl, ItemUrl,ItemWechatUrl);

        Map<String, String> m = new HashMap<String, String>();
        m.put("name", ItemText);
        m.put("price", itemPrice);

        return retValue;
    }

    /**
     * Shares the app using the bundled logo. SaveAppIcon first writes the logo to a cache file;
     * that file path feeds QQ and QZone, while WeChat gets the decoded Bitmap.
     */
    public boolean ShareApp(String AppName, String AppDesc, String AppDownloadUrl)
    {
        String StrImage = SaveAppIcon(mCtx);
        // The Bitmap is decoded once and captured by the callback below. BitmapFactory.decodeFile
        // returns null if the file could not be written or decoded, and that null is then passed
        // on as image data.
        final Bitmap bitmap = BitmapFactory.decodeFile(StrImage);
        ShareSDK.initSDK(mCtx);
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(AppName);
        oks.setTitleUrl(AppDownloadUrl);
        oks.setText(AppDesc);
        oks.setImageUrl(StrImage);
        oks.setUrl(AppDownloadUrl);
        oks.setComment("");
        oks.setSite(AppName);
        oks.setSiteUrl(AppDownloadUrl);
        oks.addHiddenPlatform("QZone");
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                switch (platform.getId()) {
                    case PLATFORM_ID_QQZONE:
                    case PLATFORM_ID_QQ:
                        paramsToShare.setImagePath(StrImage);
                        break;
                    case PLATFORM_ID_WECHAT:
                        paramsToShare.setImageData(bitmap);
                        paramsToShare.setShareType(4);
                        break;
                    case PLATFORM_ID_WECHAT_MOMENTS:
                        paramsToShare.setTitle(AppDesc);
                        paramsToShare.setImageData(bitmap);
                        paramsToShare.setShareType(4);
                        break;
                }
            }
        });
        oks.show(mCtx);
        return true;
    }

    /**
     * CallbackUrl becomes both the title link and the page link, and Content becomes the text. No
     * local image path is passed, so the image comes only from ImageUrl.
     */
    public boolean ShareInviteLink(String title, String Content, String ImageUrl, String CallbackUrl) {
        return ShareInviteFriend(title, CallbackUrl, Content, "", ImageUrl, CallbackUrl);
    }

    /**
     * The outcome goes to callback: onComplete calls OnSucceeded, while onError and onCancel both
     * call OnCancel. A null callback is allowed, and then nothing is reported.
     */
    public boolean ShareGroupBuyingInvite(String title, String text, String callbackUrl, final String ImageUrl, final ShareCallback callback) {
        ShareCallback fShareCallback = callback;
        ShareSDK.initSDK(mCtx);
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(title);
        oks.setTitleUrl(callbackUrl);
        oks.setText(text);
        oks.setImageUrl(ImageUrl);
        oks.setUrl(callbackUrl);
        oks.setComment("");
        oks.setSite("悦选好物");
        oks.setSiteUrl("http://www.shop.example");
        oks.addHiddenPlatform("QQ");
        oks.addHiddenPlatform("QZone");
        oks.addHiddenPlatform("WechatMoments");
        // The WeChat targets get ImageUrl again together with share type 4, which the common panel
        // parameters alone do not set.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                switch (platform.getId()) {
                    case PLATFORM_ID_WECHAT:
                    case PLATFORM_ID_WECHAT_MOMENTS:
                        paramsToShare.setImageUrl(ImageUrl);
                        paramsToShare.setShareType(4);
                        break;
                }
            }
        });
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                if(fShareCallback!=null){
                    fShareCallback.OnSucceeded();
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                if(fShareCallback!=null){
                    fShareCallback.OnCancel();
                }
            }

            @Override
            public void onCancel(Platform platform, int i) {
                if(fShareCallback!=null){
                    fShareCallback.OnCancel();
                }
            }
        });
        oks.show(mCtx);
        return true;
    }

    /**
     * Follows the same flow as ShareGroupBuyingInvite, except that WeChat Moments stays on the
     * panel and no image is set on the common parameters, so only the WeChat targets receive
     * ImageUrl.
     */
    public boolean ShareOrderEx(String title, String text, String callbackUrl, final String ImageUrl, final ShareCallback callback) {
        ShareCallback fShareCallback = callback;
        ShareSDK.initSDK(mCtx);
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(title);
        oks.setTitleUrl(callbackUrl);
        oks.setText(text);
        oks.setUrl(callbackUrl);
        oks.setComment("");
        oks.setSite("悦选好物");
        oks.setSiteUrl("http://www.shop.example");
        oks.addHiddenPlatform("QQ");
        oks.addHiddenPlatform("QZone");
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                switch (platform.getId()) {
                    case PLATFORM_ID_WECHAT:
                    case PLATFORM_ID_WECHAT_MOMENTS:
                        paramsToShare.setImageUrl(ImageUrl);
                        paramsToShare.setShareType(4);
                        break;

                }
            }
        });
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                if(fShareCallback!=null){
                    fShareCallback.OnSucceeded();
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                if(fShareCallback!=null){
                    fShareCallback.OnCancel();
                }
            }

            @Override
            public void onCancel(Platform platform, int i) {
                if(fShareCallback!=null){
                    fShareCallback.OnCancel();
                }
            }
        });
        oks.show(mCtx);
        return true;
    }


    /**
     * Posts straight to WeChat Moments with the caller's Bitmap and opens no panel. It does not
     * call initSDK itself and relies on the call made in the constructor. It returns true as soon
     * as the share is requested.
     */
    public boolean ShareOrder(String title, String tips, String callbackUrl, Bitmap image,final ShareCallback callback)
    {
        ShareCallback fShareCallback = callback;
        WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
        sp.setTitle(title);
        sp.setText(tips);
        sp.setImageData(image);
        sp.setUrl(callbackUrl);
        sp.setShareType(4);
        Platform wechatMoments = ShareSDK.getPlatform("WechatMoments");
        // The listener is set on the platform before share() so that the result reaches callback.
        // An error is reported as OnCancel, the same as a user cancel.
        wechatMoments.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                if(fShareCallback!=null){
                    fShareCallback.OnSucceeded();
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                if(fShareCallback!=null){
                    fShareCallback.OnCancel();
                }
            }

            @Override
            public void onCancel(Platform platform, int i) {
                if(fShareCallback!=null){
                    fShareCallback.OnCancel();
                }
            }
        });
        // 执行图文分享
        wechatMoments.share(sp);
        return true;
    }

    /**
     * 弹出一键分享面板，QQ和微信平台使用微信链接作为跳转地址
     */
    private boolean Share(String strTitle, String TitleUrl, String Text, String ImageLocalPath, String ImageUrl, String CallbackUrl, String CallbackWechatUrl) {
        ShareSDK.initSDK(mCtx);
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(strTitle);
        oks.setTitleUrl(TitleUrl);
        oks.setText(Text);
        oks.setUrl(CallbackUrl);
        oks.setComment("");
        oks.setSite("悦选好物");
        oks.setSiteUrl("http://www.shop.example");
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                switch (platform.getId()) {
                    case PLATFORM_ID_QQZONE:
                    case PLATFORM_ID_QQ:
                        // A non-empty ImageUrl wins for every platform. Otherwise QQ and QZone get
                        // the local path, and WeChat gets a Bitmap decoded from that path. A null
                        // ImageUrl throws here, inside the SDK callback.
                        if (ImageUrl.length() == 0) {
                            paramsToShare.setImagePath(ImageLocalPath);
                        } else {
                            paramsToShare.setImageUrl(ImageUrl);
                        }
                        // Both the title link and the page link are overridden, so these platforms
                        // never use the TitleUrl and CallbackUrl set on the panel.
                        paramsToShare.setTitleUrl(CallbackWechatUrl);
                        paramsToShare.setUrl(CallbackWechatUrl);
                        break;
                    case PLATFORM_ID_WECHAT:
                    case PLATFORM_ID_WECHAT_MOMENTS:
                        if (ImageUrl.length() > 0) {
                            paramsToShare.setImageUrl(ImageUrl);
                        } else {
                            // decodeFile returns null when the path cannot be decoded, so
                            // setImageData may receive null.
                            Bitmap bitmap = BitmapFactory.decodeFile(ImageLocalPath);
                            paramsToShare.setImageData(bitmap);
                        }
                        paramsToShare.setShareType(4);
                        paramsToShare.setTitleUrl(CallbackWechatUrl);
                        paramsToShare.setUrl(CallbackWechatUrl);
                        break;
                }
            }
        });
        oks.show(mCtx);
        return true;
    }
    /**
     * Uses the same image rule as Share, but every platform keeps the links set on the panel.
     * Moments and QZone are hidden.
     */
    private boolean ShareInviteFriend(String strTitle, String TitleUrl, String Text, String ImageLocalPath, String ImageUrl, String CallbackUrl) {
        ShareSDK.initSDK(mCtx);
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(strTitle);
        oks.setTitleUrl(TitleUrl);
        oks.setText(Text);
        oks.setUrl(CallbackUrl);
        oks.setComment("");
        oks.setSite("悦选好物");
        oks.setSiteUrl("http://www.shop.example");
        oks.addHiddenPlatform("WechatMoments");
        oks.addHiddenPlatform("QZone");
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                switch (platform.getId()) {
                    case PLATFORM_ID_QQZONE:
                    case PLATFORM_ID_QQ:
                        if (ImageUrl.length() == 0) {
                            paramsToShare.setImagePath(ImageLocalPath);
                        } else {
                            paramsToShare.setImageUrl(ImageUrl);
                        }
                        break;
                    case PLATFORM_ID_WECHAT:
                    case PLATFORM_ID_WECHAT_MOMENTS:
                        if (ImageUrl.length() > 0) {
                            paramsToShare.setImageUrl(ImageUrl);
                        } else {
                            Bitmap bitmap = BitmapFactory.decodeFile(ImageLocalPath);
                            paramsToShare.setImageData(bitmap);
                        }
                        paramsToShare.setShareType(4);
                        break;
                }
            }
        });
        oks.show(mCtx);
        return true;
    }

    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private final String Title;
    private final String TilteUrl;

    /**
     * 保存本地图标到缓存目录，初始化微信分享图标用的。
     */
    public String SaveAppIcon(Context context){

        // Uses the external cache when storage is mounted and the internal cache otherwise; both
        // paths end in app_icon.png.
        String ExternalStorageState = Environment.getExternalStorageState();
        String tempImagePath;
        if(ExternalStorageState.equals(Environment.MEDIA_MOUNTED)){
            tempImagePath = context.getExternalCacheDir().getAbsolutePath() + "/app_icon.png";
        }else{
            tempImagePath = context.getCacheDir().getAbsolutePath()+ "/app_icon.png";
        }
        // The logo resource is decoded on every call, even when the existing file is kept and
        // nothing is written.
        Bitmap IconBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo);
        File AppIconTempFile = new File(tempImagePath);
        // An existing file is reused as it is, so the icon is written only once per cache
        // directory. A changed logo is not picked up until that cache file is removed.
        if(!AppIconTempFile.exists()){
            try   {
                // A failure here is only logged, and opening the stream below then decides whether
                // anything gets written.
                AppIconTempFile.createNewFile();
            }catch(IOException e){
                e.printStackTrace();
            }
            FileOutputStream fOut = null;
            try {
                fOut = new FileOutputStream(AppIconTempFile);
            }catch(FileNotFoundException e){
                e.printStackTrace();
                // The path is returned even though nothing was written, so callers may receive the
                // path of a missing or empty file.
                return tempImagePath;
            }
            // If opening the stream failed, the method has already returned without writing the icon.
            IconBmp.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            try{
                fOut.flush();
                fOut.close();
            }catch(IOException e){
                e.printStackTrace();
            }
        }
        // The path is returned whether or not writing succeeded, so callers decoding it must be
        // ready for a null Bitmap.
        return tempImagePath;
    }
}
