/*
 * Stand-in for the Umeng common SDK's DeviceConfig (served only as an AAR): the device id is the platform's
 * ANDROID_ID; no MAC address is readable on current Android, so the MAC is empty.
 */
package com.umeng.commonsdk.statistics.common;

import android.content.Context;
import android.provider.Settings;

public class DeviceConfig {

    public static String getDeviceIdForGeneral(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getMac(Context context) {
        return "";
    }
}
