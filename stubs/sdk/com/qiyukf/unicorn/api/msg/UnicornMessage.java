// Plain stand-in for the customer-service SDK: one customer-service message.
package com.qiyukf.unicorn.api.msg;

public class UnicornMessage {
    private long time;

    public UnicornMessage(long time) {
        this.time = time;
    }

    public long getTime() {
        return time;
    }
}
