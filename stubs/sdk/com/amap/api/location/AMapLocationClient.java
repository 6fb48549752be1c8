// Plain stand-in for the location SDK (com.amap.api.location) (not served by any registry): a device
// with no position fix. startLocation answers the listener once, on the main looper, with an error
// result (code 12, no fix), so the app keeps its empty longitude/latitude.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    public static final int ERROR_CODE_NO_FIX = 12;

    private AMapLocationListener listener;
    private AMapLocationClientOption option;
    private boolean started;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        if (started) return;
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (started && listener != null) {
                    listener.onLocationChanged(new AMapLocation(ERROR_CODE_NO_FIX, "no location fix on this device"));
                }
            }
        });
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
