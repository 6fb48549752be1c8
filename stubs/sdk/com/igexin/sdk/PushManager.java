// Plain stand-in for the push SDK (com.igexin.sdk) (not served by any registry): initialising does nothing
// and no client id or message ever arrives; PushReceiver only gets what a test sends it.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static PushManager instance;

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public void initialize(Context context) {
    }
}
