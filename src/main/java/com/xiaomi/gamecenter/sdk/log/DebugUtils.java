package com.xiaomi.gamecenter.sdk.log;

import com.xiaomi.gamecenter.sdk.MiCommplatform;

import android.content.pm.ApplicationInfo;

/** Whether the host app is a debug build. */
public class DebugUtils {
    public static boolean isDebug() {
        return MiCommplatform.sApplication != null
                && (MiCommplatform.sApplication.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
