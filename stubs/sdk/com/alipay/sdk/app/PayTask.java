// Plain stand-in for the Alipay SDK's PayTask (an outside billing service). It answers unpaid
// (resultStatus 6001, "cancelled") unless a test's own call has set it to answer paid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile boolean sAnswerPaid = false;
    private static volatile String sLastOrderInfo;

    /** For tests only: makes later pay() calls answer paid (true) or unpaid (false). */
    public static void setAnswerPaidForTest(boolean paid) {
        sAnswerPaid = paid;
    }

    /** The order string the last pay() call received, for tests. */
    public static String getLastOrderInfo() {
        return sLastOrderInfo;
    }

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        sLastOrderInfo = orderInfo;
        if (sAnswerPaid) {
            return "resultStatus={9000};memo={};result={success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
