// Plain stand-in for the Alipay merchant settings. No merchant key ships here: every value is a
// placeholder, so signing with RSA_PRIVATE fails. The flags pick the notify address of the pay type
// (register, VAS, warehouse purchase or send-out, normal order).
package com.external.alipay;

import android.content.Context;

public class PartnerConfig {
    public String PARTNER = "ALIPAY_PARTNER_PLACEHOLDER";
    public String SELLER = "ALIPAY_SELLER_PLACEHOLDER";
    public String RSA_PRIVATE = "ALIPAY_RSA_PRIVATE_PLACEHOLDER";
    public String ALIPAY_CALLBACK;

    public PartnerConfig(Context context, boolean isRegister, boolean isVas, boolean isWarehouse, boolean isPurchase) {
        String notify;
        if (isRegister) {
            notify = "register";
        } else if (isVas) {
            notify = "vas";
        } else if (isWarehouse) {
            notify = isPurchase ? "warehouse_purchase" : "warehouse_sendout";
        } else {
            notify = "order";
        }
        ALIPAY_CALLBACK = "ALIPAY_NOTIFY_URL_PLACEHOLDER/" + notify;
    }
}
