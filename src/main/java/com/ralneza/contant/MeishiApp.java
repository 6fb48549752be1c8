/*
 * Sets up the app's shared services once per process start: the image loader with the display
 * options the pages use, the ActiveAndroid database, the MyVolley request queue, and the default
 * EventBus with its generated index. The static options and getContext() stay null until onCreate
 * has run, so code that reads them must run after the Application is created.
 */
package com.ralneza.contant;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import com.activeandroid.ActiveAndroid;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.braneza.ecmobile.MyEventBusIndex;
import com.ralneza.app.R;
import com.ralneza.volley.MyVolley;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

/**
 * 应用入口: 初始化图片加载、数据库、网络队列和事件总线, 并提供各页面共用的图片显示参数
 */
public class MeishiApp extends Application {

    // 商品图片
    public static DisplayImageOptions options;
    // 用户头像 (圆形)
    public static DisplayImageOptions options_head;
    // 专题图片
    public static DisplayImageOptions options_special;
    // 加载前不显示占位图
    public static DisplayImageOptions options_none_hide;
    // 广告图片
    public static DisplayImageOptions options_adv;

    /**
     * This is the application context, not an activity, so holding it in a static field keeps no
     * screen alive.
     */
    private static Context mContext;

    public static Context getContext() {
        return mContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();

        initImageLoader();

        ActiveAndroid.initialize(this);

        MyVolley.getInstance().initialize(this);

        initEventBus();
    }

    private void initImageLoader() {
        // Uses three loader threads. denyCacheImageMultipleSizesInMemory keeps one decoded size
        // per image URI in the memory cache instead of one per target size.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPoolSize(3)
                .denyCacheImageMultipleSizesInMemory()
                .build();
        // 同一进程里再次创建应用时 (例如测试), 先释放旧的配置
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        ImageLoader.getInstance().init(config);

        // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, so a 400 by 400 picture takes
        // 320,000 bytes rather than 640,000, at the cost of the alpha channel.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_image)
                .showImageForEmptyUri(R.drawable.default_image)
                .showImageOnFail(R.drawable.default_image)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // No bitmapConfig is set here, so avatars keep the library default. A corner radius of
        // 1000 px is more than half the side of any avatar up to 2000 px wide, so the corners meet
        // and the picture is drawn as a circle.
        options_head = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_head)
                .showImageForEmptyUri(R.drawable.default_head)
                .showImageOnFail(R.drawable.default_head)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new RoundedBitmapDisplayer(1000))
                .build();

        options_special = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_image_wide)
                .showImageForEmptyUri(R.drawable.default_image_wide)
                .showImageOnFail(R.drawable.default_image_wide)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // resetViewBeforeLoading clears the old picture from a reused view, and no placeholder
        // replaces it, so the view stays blank until the new image arrives.
        options_none_hide = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        // Same settings as options_special, kept as a separate field.
        options_adv = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_image_wide)
                .showImageForEmptyUri(R.drawable.default_image_wide)
                .showImageOnFail(R.drawable.default_image_wide)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * 默认事件总线只能安装一次 (同一进程里再次创建应用时保留已有的总线)。
     */
    private void initEventBus() {
        try {
            EventBus.builder().addIndex(new MyEventBusIndex()).installDefaultEventBus();
        } catch (EventBusException e) {
            // 已经安装过
        }
    }
}
