/*
 * Reads and writes one private preferences file, choosing the typed getter or setter by the
 * runtime type of the value passed. Long, Boolean and Integer keep their types, and everything
 * else is stored as its toString text. get has to be given a default of the same type that put
 * stored, otherwise SharedPreferences throws ClassCastException.
 */
package com.landeno.privacyview;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferences of the privacy dialog: values are read and written by the type of the given value.
 */
public class SPUtil {

    private static final String FILE_NAME = "privacy_view";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = prefs(context);
        if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        }
        // Float, Double and other types are read as strings, which matches how put stores them; a
        // null default gives null for a missing key.
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            // In SharedPreferences, a null string value removes the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply writes to disk asynchronously, but the in-memory values are updated at once, so a
        // get right afterwards sees the new value.
        editor.apply();
    }
}
