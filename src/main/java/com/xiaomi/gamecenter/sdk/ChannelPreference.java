/*
 * Reads and writes strings in the private SharedPreferences file mi_channel. getString gives null
 * for a missing key.
 */
package com.xiaomi.gamecenter.sdk;

import android.content.Context;

/** The SDK's small store of channel values. */
public class ChannelPreference {
    private static final String FILE = "mi_channel";

    public static String getString(Context context, String key) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        // apply saves in the background, so the new value is readable at once, before it reaches
        // disk.
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
