// Plain stand-in for the location SDK (com.amap.api.location) (not served by any registry): the listener
// BackgroundService implements.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
