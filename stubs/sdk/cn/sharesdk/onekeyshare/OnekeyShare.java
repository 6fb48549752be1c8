// Plain stand-in for ShareSDK's OnekeyShare panel (an outside service): show() opens no panel,
// shares nothing and reports a cancel to the callback.
package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.ArrayList;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {
    private String title, titleUrl, text, imageUrl, url, comment, site, siteUrl;
    private final ArrayList<String> hiddenPlatforms = new ArrayList<String>();
    private ShareContentCustomizeCallback customizeCallback;
    private PlatformActionListener callback;

    public void setTitle(String title) { this.title = title; }
    public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }
    public void setText(String text) { this.text = text; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public void setUrl(String url) { this.url = url; }
    public void setComment(String comment) { this.comment = comment; }
    public void setSite(String site) { this.site = site; }
    public void setSiteUrl(String siteUrl) { this.siteUrl = siteUrl; }

    public void addHiddenPlatform(String platform) {
        hiddenPlatforms.add(platform);
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.customizeCallback = callback;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    /**
     * Opens no panel and shares nothing: it only calls onCancel with a null platform, whereas
     * ShareSDK's OnekeyShare shows the share panel and reports the chosen platform's result.
     */
    public void show(Context context) {
        if (callback != null) {
            callback.onCancel(null, Platform.ACTION_SHARE);
        }
    }
}
