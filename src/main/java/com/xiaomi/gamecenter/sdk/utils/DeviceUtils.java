package com.xiaomi.gamecenter.sdk.utils;

import android.os.Build;

/** Device serial where the platform still gives it. */
public class DeviceUtils {
    @SuppressWarnings("deprecation")
    public static String getSerial() {
        try {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? Build.getSerial() : Build.SERIAL;
        } catch (Throwable t) {
            return Build.UNKNOWN;
        }
    }
}
