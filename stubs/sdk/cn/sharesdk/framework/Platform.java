// Plain stand-in for ShareSDK's platform (an outside service): share, authorisation and user
// queries reach no network and report a cancel to the listener.
package cn.sharesdk.framework;

import android.graphics.Bitmap;

public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The platform ids the app compares with: 1 SinaWeibo, 4 Wechat, 5 WechatMoments, 6 QQ, 7 QZone, 13 ShortMessage. */
    public int getId() {
        if ("Wechat".equals(name)) return 4;
        if ("WechatMoments".equals(name)) return 5;
        if ("QQ".equals(name)) return 6;
        if ("QZone".equals(name)) return 7;
        if ("ShortMessage".equals(name)) return 13;
        if ("SinaWeibo".equals(name)) return 1;
        return 0;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * showUser and share reach no service and always report onCancel to the listener, whereas
     * ShareSDK's platforms query or post and answer with onComplete or onError; SSOSetting and
     * removeAccount do nothing here.
     */
    public void SSOSetting(boolean disabled) {
    }

    public void removeAccount() {
    }

    public void showUser(String account) {
        cancelled(ACTION_USER_INFOR);
    }

    public void share(ShareParams params) {
        cancelled(ACTION_SHARE);
    }

    private void cancelled(int action) {
        if (listener != null) {
            listener.onCancel(this, action);
        }
    }

    public static class ShareParams {
        private String title, titleUrl, text, url, imageUrl, imagePath;
        private Bitmap imageData;
        private int shareType;

        public void setTitle(String title) { this.title = title; }
        public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }
        public void setText(String text) { this.text = text; }
        public void setUrl(String url) { this.url = url; }
        public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
        public void setImagePath(String imagePath) { this.imagePath = imagePath; }
        public void setImageData(Bitmap imageData) { this.imageData = imageData; }
        public void setShareType(int shareType) { this.shareType = shareType; }
    }
}
