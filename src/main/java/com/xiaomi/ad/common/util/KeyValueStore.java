/*
 * Wraps one private SharedPreferences file, chosen by name at construction, for string reads and
 * writes with a caller-given default.
 */
package com.xiaomi.ad.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/** A named store of strings. */
public class KeyValueStore {
    private final SharedPreferences prefs;

    public KeyValueStore(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String get(String key, String def) {
        return prefs.getString(key, def);
    }

    public void put(String key, String value) {
        // apply updates memory at once and disk in the background, so a get right after sees the
        // new value.
        prefs.edit().putString(key, value).apply();
    }
}
