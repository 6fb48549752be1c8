/*
 * A started service that refreshes a cached device location in the "userInfo" preferences. Each
 * start command checks the stored fix time. If there is none, or it is more than ten minutes old,
 * the service blanks the stored coordinates and starts the AMap client that onCreate configured.
 * The first result sent to the listener writes the coordinates and fix time back when it succeeds,
 * and then stops the client in every case. So each refresh asks for one fix rather than tracking
 * position continuously.
 */
package com.ralneza.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.util.Calendar;

public class BackgroundService extends Service implements AMapLocationListener {

    private SharedPreferences mShared;

    private AMapLocationClient mAmapLocationClient;

    public BackgroundService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Mode 0 is Context.MODE_PRIVATE. The same "userInfo" file is also written by MainService
        // and read by the thumbnail list.
        mShared = getSharedPreferences("userInfo", 0);

        // The client is created and configured here but not started; it only starts when
        // checkLocationUpdate finds the cache empty or stale.
        mAmapLocationClient = new AMapLocationClient(this);
        mAmapLocationClient.setLocationListener(this);
        AMapLocationClientOption locationClientOption = new AMapLocationClientOption();
        locationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // The 2000 ms interval only matters while the client runs, and onLocationChanged stops it
        // after the first result.
        locationClientOption.setInterval(2000);
        mAmapLocationClient.setLocationOption(locationClientOption);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start request runs the staleness check again, so callers can start the service
        // freely; a fresh cache does nothing.
        checkLocationUpdate();
        return  super.onStartCommand(intent, flags, startId);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAmapLocationClient != null) {
            // Releases the location client when the service ends, whether or not a request was
            // still running.
            mAmapLocationClient.onDestroy();
        }
    }

    private void StartLoation() {
        if (mAmapLocationClient != null) {
            mAmapLocationClient.startLocation();
        }
    }

    private void checkLocationUpdate() {
        // A value of 0 means no fix has ever been stored.
        long last_location_time = mShared.getLong("last_location_time", 0);
        if (last_location_time == 0) {
            SharedPreferences.Editor editor = mShared.edit();
            // The coordinates are blanked before the request, so readers see empty strings rather
            // than an old position while the new fix is pending.
            editor.putString("longitude", "");
            editor.putString("latitude", "");
            editor.apply();
            StartLoation();
        }
        else {
            // Current wall-clock time in epoch milliseconds, in the same unit as the stored fix
            // time.
            long now_time = Calendar.getInstance().getTime().getTime();
            long duration = now_time - last_location_time;
            // 10*60*1000 = 600000 ms. With a fix stored at 09:00:00, a check at 09:10:01 gives
            // 601000 and refreshes, while 09:09:59 gives 599000 and keeps the cache. A negative
            // duration, meaning the clock is behind the stored time, never refreshes.
            if ((duration >= 0) && (duration > (10*60*1000))) {
                SharedPreferences.Editor editor = mShared.edit();
                editor.putString("longitude", "");
                editor.putString("latitude", "");
                editor.apply();
                StartLoation();
            }
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only; it cannot be bound.
        return null;
    }


    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // Only error code 0 counts as a usable fix; any other code is logged and the cache
            // keeps its blanked values.
            if (amapLocation.getErrorCode() == 0) {
                SharedPreferences.Editor editor = mShared.edit();
                editor.putString("longitude",String.valueOf(amapLocation.getLongitude()));
                editor.putString("latitude",String.valueOf(amapLocation.getLatitude()));
                // The fix's own time is stored, so the next ten-minute check measures from when
                // the location was taken.
                editor.putLong("last_location_time", amapLocation.getTime());
                editor.apply();
            } else {
                //定位失败
                Log.e("AmapError","location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
            // The client stops after any non-null result, success or failure, which ends this
            // refresh cycle.
            if (mAmapLocationClient != null) {
                mAmapLocationClient.stopLocation();
            }
        }
    }


}
