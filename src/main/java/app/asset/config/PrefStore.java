package app.asset.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.core.sdk.internal.core.AppContextHolder;

/**
 * Static get/put of int, long, String and boolean values over the app's default SharedPreferences, on the
 * application context that the start hands to AppContextHolder. Before the start, reads give the default and
 * writes are dropped. A value stored under the key with another type reads as the default.
 */
public final class PrefStore {

    public static SharedPreferences prefs() {
        Context context = AppContextHolder.getInstance().getContext();
        return context == null ? null : PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static <T> T get(String key, T defValue, Class<T> type) {
        SharedPreferences prefs = prefs();
        Object value = prefs == null ? null : prefs.getAll().get(key);
        return type.isInstance(value) ? type.cast(value) : defValue;
    }

    public static String getString(String key, String defValue) {
        return get(key, defValue, String.class);
    }

    public static void putString(String key, String value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) prefs.edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return get(key, defValue, Integer.class);
    }

    public static void putInt(String key, int value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) prefs.edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return get(key, defValue, Long.class);
    }

    public static void putLong(String key, long value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) prefs.edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return get(key, defValue, Boolean.class);
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) prefs.edit().putBoolean(key, value).apply();
    }
}
