package com.landeno.privacyview;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

/**
 * App version of the installed package: the consent is asked again when it changes.
 */
public class AppUtil {

    public static long getAppVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return Build.VERSION.SDK_INT >= 28 ? info.getLongVersionCode() : info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
