/*
 * Wraps one static SharedPreferences file with typed getters and setters whose key is two strings
 * joined together, plus helpers that store a map as JSON text and read back a two-level map. init
 * must run first, because every other method dereferences the static field and throws
 * NullPointerException while it is still null. The scalar puts use commit, which writes before
 * returning, while putStringSet and putMap use apply, which writes in the background.
 */
package app.asset.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.text.codec.decoder.StringDecoder;

public class FileLogger {
    /**
     * Set only by init; later init calls keep the first instance, even if they pass another
     * Context.
     */
    public static SharedPreferences initialized;

    public FileLogger() {
    }

    public static void init(Context context) {
        if (initialized == null) {
            // Mode 0 is Context.MODE_PRIVATE.
            initialized = context.getSharedPreferences(StringDecoder.decode(new byte[0], 171), 0);
        }

    }

    public static boolean contains(String key1, String key2) {
        return initialized.contains(join(key1, key2));
    }

    public static void putBoolean(String key1, String key2, boolean value) {
        initialized.edit().putBoolean(join(key1, key2), value).commit();
    }

    public static void putString(String key1, String key2, String value) {
        initialized.edit().putString(join(key1, key2), value).commit();
    }

    public static void putInt(String key1, String key2, int value) {
        initialized.edit().putInt(join(key1, key2), value).commit();
    }

    public static void putLong(String key1, String key2, long value) {
        initialized.edit().putLong(join(key1, key2), value).commit();
    }

    /**
     * Plain concatenation with no separator, so ("ab", "c") and ("a", "bc") both read and write
     * the same key "abc".
     */
    public static String join(String key1, String key2) {
        return key1 + key2;
    }

    public static boolean getBoolean(String key1, String key2, boolean defaultValue) {
        return initialized.getBoolean(join(key1, key2), defaultValue);
    }

    public static String getString(String key1, String key2, String defaultValue) {
        return initialized.getString(join(key1, key2), defaultValue);
    }

    public static int getInt(String key1, String key2, int defaultValue) {
        return initialized.getInt(join(key1, key2), defaultValue);
    }

    public static long getLong(String key1, String key2, long defaultValue) {
        return initialized.getLong(join(key1, key2), defaultValue);
    }

    /**
     * Unlike the scalar accessors, the set and map methods take a single key and do not go through
     * join.
     */
    public static Set<String> getStringSet(String key, Set<String> defaultValues) {
        return initialized.getStringSet(key, defaultValues);
    }

    public static void putStringSet(String key, Set<String> values) {
        initialized.edit().putStringSet(key, values).apply();
    }

    /**
     * If building the JSON fails, the exception is printed, nothing is put, and apply still runs
     * on an empty edit.
     */
    public static <K, V> void putMap(String key, Map<K, V> map) {
        SharedPreferences.Editor editor = initialized.edit();

        try {
            JSONObject object = new JSONObject(map);
            String mapInString = object.toString();
            editor.putString(key, mapInString);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        editor.apply();
    }

    /**
     * Reads one flat JSON object into a string map, and getString turns numbers and booleans into
     * text. Text that is not a JSON object leaves the map empty rather than null.
     */
    public static HashMap<String, String> parseMap(String mapString) {
        HashMap<String, String> map = new HashMap();

        try {
            JSONObject jsonObject = new JSONObject(mapString);
            Iterator keysItr = jsonObject.keys();

            while(keysItr.hasNext()) {
                String key = (String)keysItr.next();
                String value = jsonObject.getString(key);
                map.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return map;
    }

    /**
     * Returns null when the stored value is missing or empty, otherwise a map whose values each
     * come from parseMap on the inner JSON. For example, {"a":{"x":"1"}} gives a -> {x=1}, and a
     * non-object inner value gives an empty inner map. The parameter key is reused as the loop
     * variable, so its original value is overwritten after the read.
     */
    public static HashMap<String, HashMap<String, String>> getNestedMap(String key) {
        HashMap<String, HashMap<String, String>> map = null;
        String mapInString;
        if ((mapInString = initialized.getString(key, "")).length() > 0) {
            map = new HashMap();

            try {
                JSONObject jsonObject = new JSONObject(mapInString);
                Iterator keysItr = jsonObject.keys();

                while(keysItr.hasNext()) {
                    key = (String)keysItr.next();
                    String value = jsonObject.getString(key);
                    map.put(key, parseMap(value));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return map;
    }
}
