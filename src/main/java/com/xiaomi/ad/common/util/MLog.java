/*
 * Passes an error message and a throwable straight to Android's error log under the given tag.
 */
package com.xiaomi.ad.common.util;

import android.util.Log;

public class MLog {
    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
