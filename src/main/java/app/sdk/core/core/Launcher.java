/*
 * Registers a UsageTimer as module 0 of AnalyticsManager when launch finds no modules, and passes
 * event mappings to EventTracker.
 */
package app.sdk.core.core;

import java.util.HashMap;

import app.sdk.core.AnalyticsManager;
import app.sdk.core.EventTracker;
import app.sdk.core.UsageTimer;

/**
 * Starts the analytics modules (the play timer) and maps events to the counters.
 */
public class Launcher {
    private static Launcher instance;

    public static synchronized Launcher getInstance() {
        if (instance == null) {
            instance = new Launcher();
        }
        return instance;
    }

    public void launch() {
        AnalyticsManager manager = AnalyticsManager.sharedInstance();
        // Once any module is present, even under another key, repeated launch calls leave the
        // modules unchanged.
        if (manager.modules.isEmpty()) {
            manager.modules.put(0, new UsageTimer());
        }
    }

    public void applyMapping(String event, HashMap<String, String> params) {
        EventTracker.getInstance().track(event, params);
    }
}
