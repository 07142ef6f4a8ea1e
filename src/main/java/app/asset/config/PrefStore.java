package app.asset.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.core.sdk.internal.core.AppContextHolder;

/**
 * Static get/put of int, long, String and boolean values over the app's default SharedPreferences, on the
 * application context that the start hands to AppContextHolder. Before the start, reads give the default and
 * writes are dropped.
 */
public final class PrefStore {

    public static SharedPreferences prefs() {
        Context context = AppContextHolder.getInstance().getContext();
        return context == null ? null : PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getString(String key, String defValue) {
        SharedPreferences prefs = prefs();
        return prefs == null ? defValue : prefs.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) prefs.edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        SharedPreferences prefs = prefs();
        return prefs == null ? defValue : prefs.getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) prefs.edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        SharedPreferences prefs = prefs();
        return prefs == null ? defValue : prefs.getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) prefs.edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        SharedPreferences prefs = prefs();
        return prefs == null ? defValue : prefs.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) prefs.edit().putBoolean(key, value).apply();
    }
}
