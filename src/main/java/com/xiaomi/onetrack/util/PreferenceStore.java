/*
 * All keys live in one private preferences file reached through ContextHolder's context, so
 * ContextHolder must already hold a context before any getter or setter runs.
 */
package com.xiaomi.onetrack.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.xiaomi.onetrack.event.ContextHolder;

/** Preferences of the pipeline; here those of the common cloud config: its JSON, server timestamp and expiry. */
public class PreferenceStore {
    private static final String PREFS = "track_prefs";

    static SharedPreferences prefs() {
        return ContextHolder.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getCloudConfig() {
        return prefs().getString("cloud_config", "");
    }

    public static void setCloudConfig(String value) {
        // apply writes to disk in the background, but the new value can be read at once in this
        // process.
        prefs().edit().putString("cloud_config", value).apply();
    }

    public static void setConfigTimestamp(String value) {
        prefs().edit().putString("config_timestamp", value).apply();
    }

    public static long getConfigExpireTime() {
        // Gives 0 when no expiry was ever stored.
        return prefs().getLong("config_expire_time", 0L);
    }

    public static void setConfigExpireTime(long value) {
        prefs().edit().putLong("config_expire_time", value).apply();
    }
}
