/*
 * Stand-in for the Umeng common SDK's UMConfigure (served only as an AAR): it keeps the app key and channel it is
 * given (init without a key keeps the pre-init's); the device id it hands out is the one made on init, since no
 * Umeng server gives one here.
 */
package com.umeng.commonsdk;

import android.content.Context;

import java.util.UUID;

public class UMConfigure {
    public static String appKey;
    public static String channel;
    public static String zid = "";

    public static void preInit(Context context, String key, String channelName) {
        appKey = key;
        channel = channelName;
    }

    public static void init(Context context, String key, String channelName, int deviceType, String pushSecret) {
        if (key != null) {
            appKey = key;
            channel = channelName;
        }
        if (zid.isEmpty()) {
            zid = UUID.randomUUID().toString();
        }
    }

    public static String getUmengZID(Context context) {
        return zid;
    }
}
