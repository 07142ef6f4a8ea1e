/*
 * Both checks come down to one READ_PHONE_STATE test on the given context, which passes when this
 * process or the one calling it holds the permission.
 */
package com.xiaomi.onetrack.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/** Permission checks before the telephony ids are read. */
public class PermissionUtil {
    public static boolean hasPhoneStatePermission(Context context) {
        return context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasSubscriberPermission(Context context) {
        // Subscriber access needs no other permission here; it is the same READ_PHONE_STATE check.
        return hasPhoneStatePermission(context);
    }
}
