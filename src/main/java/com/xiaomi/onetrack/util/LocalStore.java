package com.xiaomi.onetrack.util;

/** Preferences of the upload key exchange: the key-store encrypted ids and when they were fetched. */
public class LocalStore {
    public static String getEncryptedConfig() {
        return PreferenceStore.prefs().getString("encrypted_config", "");
    }

    public static void putEncryptedConfig(String value) {
        PreferenceStore.prefs().edit().putString("encrypted_config", value).apply();
    }

    public static void putConfigTime(long value) {
        PreferenceStore.prefs().edit().putLong("config_time", value).apply();
    }
}
