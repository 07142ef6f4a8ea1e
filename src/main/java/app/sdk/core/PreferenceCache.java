/*
 * Gives typed reads of stored preferences and forwards listener setup, key lists and key-value
 * maps to the shared EventTracker. Each read builds its key by putting a decoded prefix in front
 * of the caller's key, then asks PrefStore on every call, so this object holds no values of its
 * own.
 */
package app.sdk.core;

import java.util.ArrayList;
import java.util.HashMap;

import app.lib.lib.util.util.KeyDecoder;
import app.lib.lib.util.util.StringDecoder;
import app.asset.config.PrefStore;

public class PreferenceCache {
    public static PreferenceCache instance;

    public interface MapListener {
        void onMapChanged(String key, HashMap<String, String> map);
    }

    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static PreferenceCache getInstance() {
        if (instance == null) {
            instance = new PreferenceCache();
        }
        return instance;
    }

    public boolean readBoolean(String key) {
        return PrefStore.getBoolean(KeyDecoder.decode(new byte[]{}, 97) + key, false);
    }

    public int readInt(String key) {
        return PrefStore.getInt(KeyDecoder.decode(new byte[]{}, 31) + key, 0);
    }

    public int readCounter(String key) {
        return PrefStore.getInt(StringDecoder.decode(new byte[]{}, 92) + key, 0);
    }

    public long readLong(String key) {
        // Falls back to -1 when nothing is stored, while the boolean and int reads fall back to
        // false and 0.
        return PrefStore.getLong(KeyDecoder.decode(new byte[]{}, 85) + key, -1L);
    }

    public void setListener(MapListener listener) {
        EventTracker.getInstance().setListener(listener);
    }

    public void reportList(ArrayList<String> array) {
        EventTracker.getInstance().updateKeys(array);
    }

    public void putMap(String key, HashMap<String, String> values) {
        EventTracker.getInstance().track(key, values);
    }
}
