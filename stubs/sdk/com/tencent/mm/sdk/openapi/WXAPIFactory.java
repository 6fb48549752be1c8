// Plain stand-in for the WeChat open SDK (an outside billing service). There is no WeChat here: a
// pay request is answered at once by starting the app's <package>.wxapi.WXPayEntryActivity with a
// cancelled response (ERR_USER_CANCEL), unless a test's own call has set it to answer paid. It keeps
// the prepayId of each request it answered paid for: the shop's server pays only those.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class WXAPIFactory {
    private static final String EXTRA_COMMAND = "_wxapi_command_type";
    private static final String EXTRA_ERRCODE = "_wxapi_baseresp_errcode";
    private static final String EXTRA_ERRSTR = "_wxapi_baseresp_errstr";
    private static final String EXTRA_PREPAYID = "_wxapi_payresp_prepayid";

    private static volatile boolean sAnswerPaid = false;
    private static final Set<String> sPaidTrades = ConcurrentHashMap.newKeySet();

    /** For tests only: makes later pay requests answer paid (true) or cancelled (false). */
    public static void setAnswerPaidForTest(boolean paid) {
        sAnswerPaid = paid;
    }

    /** Whether a pay request with this prepayId was answered paid. */
    public static boolean answeredPaid(String prepayId) {
        return sPaidTrades.contains(prepayId);
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInApi(context);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInApi(context);
    }

    private static class StandInApi implements IWXAPI {
        private final Context mContext;

        StandInApi(Context context) {
            mContext = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return true;
        }

        @Override
        public boolean isWXAppInstalled() {
            // Always true here; the real SDK reports whether WeChat is installed.
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            // Anything but a PayReq returns false here, where the real SDK passes it on to WeChat.
            if (!(req instanceof PayReq)) {
                return false;
            }
            PayReq payReq = (PayReq) req;
            Intent intent = new Intent();
            intent.setClassName(mContext.getPackageName(), mContext.getPackageName() + ".wxapi.WXPayEntryActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(EXTRA_COMMAND, ConstantsAPI.COMMAND_PAY_BY_WX);
            intent.putExtra(EXTRA_PREPAYID, payReq.prepayId);
            if (sAnswerPaid) {
                sPaidTrades.add(payReq.prepayId);
                intent.putExtra(EXTRA_ERRCODE, BaseResp.ErrCode.ERR_OK);
            } else {
                intent.putExtra(EXTRA_ERRCODE, BaseResp.ErrCode.ERR_USER_CANCEL);
                intent.putExtra(EXTRA_ERRSTR, "用户取消");
            }
            mContext.startActivity(intent);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null || !intent.hasExtra(EXTRA_COMMAND)) {
                return false;
            }
            // Every intent with the command extra becomes a PayResp here, whatever command it
            // names; the real SDK builds the response that matches the command.
            PayResp resp = new PayResp();
            resp.errCode = intent.getIntExtra(EXTRA_ERRCODE, BaseResp.ErrCode.ERR_COMM);
            resp.errStr = intent.getStringExtra(EXTRA_ERRSTR);
            resp.prepayId = intent.getStringExtra(EXTRA_PREPAYID);
            handler.onResp(resp);
            return true;
        }
    }
}
