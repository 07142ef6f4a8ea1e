package com.xiaomi.onetrack.util;

import java.util.Map;

/** Values the app hands to every event header: its own device info and an extra id pair. */
public class AppSettings {
    private static volatile Map<String, Object> deviceInfo;
    private static volatile String extraFirst;
    private static volatile String extraSecond;

    public static Map<String, Object> getDeviceInfo() {
        return deviceInfo;
    }

    public static String getExtraFirst() {
        return extraFirst;
    }

    public static String getExtraSecond() {
        return extraSecond;
    }
}
