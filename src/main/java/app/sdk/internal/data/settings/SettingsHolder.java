/*
 * A single lazily created holder of a plain public long; timestamp reads 0 until something sets
 * it.
 */
package app.sdk.internal.data.settings;

/**
 * Holds the stats SDK's start timestamp.
 */
public class SettingsHolder {
    private static SettingsHolder instance;
    public long timestamp;

    public static synchronized SettingsHolder getInstance() {
        if (instance == null) {
            instance = new SettingsHolder();
        }
        return instance;
    }
}
