// Plain stand-in for the Qiyu Unicorn SDK: one customer-service message.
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
