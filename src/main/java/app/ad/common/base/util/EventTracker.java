package app.ad.common.base.util;

import java.util.HashMap;

import ads.core.splash.SplashAdController;
import app.core.sdk.internal.core.PluginSlots;

/**
 * Sends one ad statistic (a name and one value) to the hub's event listener.
 */
public final class EventTracker {

    public static void track(String event, String key, int value) {
        if (PluginSlots.eventListener != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put(key, String.valueOf(value));
            PluginSlots.eventListener.onEvent(SplashAdController.getInstance().getContext(), event, params);
        }
    }
}
