// Plain stand-in for the customer-service SDK (com.qiyukf.unicorn) (not served by any registry): no
// connection, no unread messages; the service page is a plain fragment (ServiceMessageFragment).
package com.qiyukf.unicorn.api;

import android.view.ViewGroup;

import com.qiyukf.unicorn.api.msg.UnicornMessage;
import com.qiyukf.unicorn.ui.fragment.ServiceMessageFragment;

public class Unicorn {
    private static YSFUserInfo userInfo;

    public static boolean isServiceAvailable() {
        return true;
    }

    public static int getUnreadCount() {
        return 0;
    }

    public static void addUnreadCountChangeListener(UnreadCountChangeListener listener, boolean add) {
    }

    public static UnicornMessage queryLastMessage() {
        return null;
    }

    public static boolean setUserInfo(YSFUserInfo info) {
        userInfo = info;
        return true;
    }

    public static void logout() {
        userInfo = null;
    }

    public static ServiceMessageFragment newServiceFragment(String title, ConsultSource source, ViewGroup entranceLayout) {
        return ServiceMessageFragment.newInstance(title, source);
    }
}
