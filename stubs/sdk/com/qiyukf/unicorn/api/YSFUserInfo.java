// Plain stand-in for the customer-service SDK: the signed-in user shown to the service staff.
package com.qiyukf.unicorn.api;

public class YSFUserInfo {
    public String userId;
    public String data;
}
