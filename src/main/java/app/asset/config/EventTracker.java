package app.asset.config;

import com.evtelin.EventReporter;

import java.util.HashMap;

public final class EventTracker {

    /** Reports one event carrying a single key/value pair to the event facade. */
    public static void track(String event, String key, String value) {
        Logger.info(event, key + "=" + value);
        HashMap<String, String> params = new HashMap<>();
        params.put(key, value);
        EventReporter.reportEventMap(event, params);
    }
}
