package app.asset.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Static get/put of int, long, String and boolean values over the app's default SharedPreferences.
 * The start hands it the application context through {@link #init(Context)}.
 */
public final class PrefStore {

    public static SharedPreferences prefs;

    public static void init(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static String getString(String key, String defValue) {
        return prefs == null ? defValue : prefs.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        if (prefs != null) prefs.edit().putString(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return prefs == null ? defValue : prefs.getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        if (prefs != null) prefs.edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defValue) {
        return prefs == null ? defValue : prefs.getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        if (prefs != null) prefs.edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return prefs == null ? defValue : prefs.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        if (prefs != null) prefs.edit().putBoolean(key, value).apply();
    }
}
