package app.core.tasks.tasks.deeplink;

import android.app.Activity;

/**
 * Knows the host Activity: intents to the app's own Activities (class names under its package) carry deeplinks.
 */
public class DeeplinkManager {
    private static final DeeplinkManager INSTANCE = new DeeplinkManager();
    public Activity activity;
    private String prefix;

    public static DeeplinkManager getInstance() {
        return INSTANCE;
    }

    public void attach(Activity host) {
        activity = host;
        prefix = host.getPackageName();
    }

    public String getPrefix() {
        return prefix;
    }
}
