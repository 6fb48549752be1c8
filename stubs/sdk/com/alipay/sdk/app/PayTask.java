// Plain stand-in for the Alipay SDK's PayTask (an outside billing service). It answers unpaid
// (resultStatus 6001, "cancelled") unless a test's own call has set it to answer paid, and keeps
// the out_trade_no of each order it answered paid for: the shop's server pays only those.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PayTask {
    private static volatile boolean sAnswerPaid = false;
    private static final Set<String> sPaidTrades = ConcurrentHashMap.newKeySet();

    /** For tests only: makes later pay() calls answer paid (true) or unpaid (false). */
    public static void setAnswerPaidForTest(boolean paid) {
        sAnswerPaid = paid;
    }

    /** Whether pay() answered paid for this out_trade_no. */
    public static boolean answeredPaid(String tradeNo) {
        return sPaidTrades.contains(tradeNo);
    }

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        if (sAnswerPaid) {
            for (String field : orderInfo.split("&")) {
                if (field.startsWith("out_trade_no=")) {
                    sPaidTrades.add(field.substring(13).replace("\"", ""));
                }
            }
            return "resultStatus={9000};memo={};result={success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
