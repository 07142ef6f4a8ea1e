package app.asset.config;

public final class EventTracker {

    /** Reports one event carrying a single key/value pair. */
    public static void track(String event, String key, String value) {
        Logger2.info(event, key + "=" + value);
    }
}
