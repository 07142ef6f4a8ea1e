/*
 * Thin wrapper over android.util.Log at debug, info and error levels; the one-argument forms use
 * the tag MiGameSDK.
 */
package com.xiaomi.gamecenter.sdk.log;

import android.util.Log;

/** Log front of the game-center SDK. */
public class Logger {
    public static final String DEF_TAG = "MiGameSDK";

    public static void d(String msg) {
        d(DEF_TAG, msg);
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text null instead of handing null to Log;
        // the i and e forms do the same.
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        i(DEF_TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(DEF_TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static String getStackTraceString(Throwable t) {
        return Log.getStackTraceString(t);
    }
}
