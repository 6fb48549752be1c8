// Plain stand-in for the customer-service SDK: told when the unread service-message count changes.
package com.qiyukf.unicorn.api;

public interface UnreadCountChangeListener {
    void onUnreadCountChange(int count);
}
