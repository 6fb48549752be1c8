// Plain stand-in for the WeChat open SDK's command types.
package com.tencent.mm.sdk.constants;

public final class ConstantsAPI {
    public static final int COMMAND_PAY_BY_WX = 5;

    private ConstantsAPI() {
    }
}
