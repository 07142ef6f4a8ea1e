/*
 * Process-wide static holder that OneTrack.createInstance fills once through init; every getter
 * reads these fields, so before init they return null or empty values. It keeps the application
 * context rather than the caller's, along with the configuration, the app version and the build
 * type worked out at init.
 */
package com.xiaomi.onetrack.event;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.xiaomi.onetrack.Configuration;

/** Context and app facts of the analytics pipeline, filled once by OneTrack.createInstance. */
public class ContextHolder {
    private static final String SDK_VERSION = "1.0.0";
    private static volatile Context context;
    private static volatile Configuration configuration;
    private static volatile String appVersion = "";
    private static volatile String buildType = "";

    public static void init(Context ctx, Configuration config) {
        // Prefers the application context, so holding it statically keeps no activity alive, and
        // falls back to the given context when there is none.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        configuration = config;
        try {
            // A null versionName becomes the text "null" through String.valueOf; a failed lookup
            // stores an empty string.
            appVersion = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (Exception e) {
            appVersion = "";
        }
        // The build type comes from the debuggable flag of the installed app.
        buildType = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? "debug" : "release";
    }

    public static Context getContext() {
        return context;
    }

    public static Context getApplicationContext() {
        return context;
    }

    public static Configuration getConfiguration() {
        return configuration;
    }

    /**
     * Throws NullPointerException before init, because configuration is still null.
     */
    public static String getAppId() {
        return configuration.getAppId();
    }

    public static String getAppVersion() {
        return appVersion;
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }

    public static String getBuildType() {
        return buildType;
    }

    /** The client line of the upload header: package, app version, sdk version, Android version. */
    public static String getClientInfo() {
        // For example, package com.example.app at version 2.1 on Android 13 gives
        // "com.example.app/2.1 (1.0.0; Android 13)".
        return context.getPackageName() + "/" + appVersion + " (" + SDK_VERSION + "; Android " + Build.VERSION.RELEASE + ")";
    }
}
