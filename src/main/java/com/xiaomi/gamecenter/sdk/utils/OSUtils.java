package com.xiaomi.gamecenter.sdk.utils;

import com.xiaomi.gamecenter.sdk.DeviceInfo;

/** Which ROM family the device runs: the vendor's own ROM ships the service app as a system app. */
public class OSUtils {
    public enum ROM {
        VENDOR, OTHER
    }

    public static ROM getRom() {
        return DeviceInfo.isSystemApp ? ROM.VENDOR : ROM.OTHER;
    }
}
