package com.telvonix.sdk.framework.util;

import android.util.Log;

/** Stand-in for the TelvoNix SDK's log helper: it writes onto android.util.Log. */
public class AceLogUtil {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
