package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;

import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Stand-in for the Xiaomi game center SDK's sign-in, billing and exit dialog: no Xiaomi service is
 * reached, and each call logs what it got under the tag "MiCommplatform". Billing answers unpaid,
 * always.
 */
public class MiCommplatform {
    private static final String TAG = "MiCommplatform";
    /** The instance getInstance() hands out; a subclass may put itself here. */
    protected static MiCommplatform sInstance;

    public static MiCommplatform getInstance() {
        if (sInstance == null) {
            sInstance = new MiCommplatform();
        }
        return sInstance;
    }

    public void onUserAgreed(Activity activity) {
        Log.i(TAG, "onUserAgreed " + activity);
    }

    /** Signs in a new account: code 0 with a uid and a session id made here. */
    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        String uid = String.valueOf(ThreadLocalRandom.current().nextLong(1, 1_000_000_000L));
        Log.i(TAG, "miLogin " + activity + ": uid " + uid);
        listener.finishLoginProcess(0, new MiAccountInfo(uid, UUID.randomUUID().toString()));
    }

    /** Answers -18004, a payment the user did not make. */
    public void miUniPay(Activity activity, MiBuyInfo miBuyInfo, OnPayProcessListener listener) {
        Log.i(TAG, "miUniPay " + miBuyInfo + ": unpaid");
        listener.finishPayProcess(-18004);
    }

    public void miReportOrder(MiReportOrder order) {
        Log.i(TAG, "miReportOrder " + order);
    }

    /** Answers 10001, exit chosen. */
    public void miAppExit(Activity activity, OnExitListner listener) {
        Log.i(TAG, "miAppExit " + activity + ": exit");
        listener.onExit(10001);
    }
}
