/*
 * Forwards named analytics events to the stats aggregator singleton and passes it the application
 * taken from the splash ad controller. Every public method catches any Throwable and only prints
 * its stack trace, so reporting never throws back to the caller. reportEvent turns each map value
 * into text first. reportEventWithParams adds four remote configuration values for one matching
 * event name. reportEventMap passes a string map through unchanged.
 */
package com.evtelin;

import android.text.TextUtils;

import com.gardelio.RemoteConfig;
import com.z.stats.StatsAggregator;

import java.util.HashMap;
import java.util.Map;

import ads.core.splash.SplashAdController;
import app.internal.internal.common.common.StringDecoder;
import app.internal.internal.common.common.StringDecoder2;

public final class EventReporter {
    private static boolean enabled = false;

    private EventReporter() {
    }

    /**
     * 打点
     *
     * @param event 打点名称
     * @param map   数据
     */
    public static void reportEvent(String event, Map<String, Object> map) {
        try {
            // Each value is turned into text by concatenating it with an empty string, so a null
            // value becomes the text "null" rather than being dropped, and a null map sends an
            // empty map.
            HashMap<String, String> statsMap = new HashMap<>();

            if (map != null) {
                for (String key : map.keySet()) {
                    statsMap.put(key, map.get(key) + "");
                }
            }

            StatsAggregator.getInstance().event(SplashAdController.getInstance().getApplication(), event, statsMap);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void touchEnabled(){
        boolean isEnabled = enabled;
    }


    /**
     * 打点
     *
     * @param event 打点名称
     */
    public static void reportEventWithParams(String event) {
        try {
            // The extra map is built only when the event equals one decoded name, and any other
            // event is sent without parameters.
            if (TextUtils.equals(event, StringDecoder2.decode(new byte[]{}, 235))) {
                HashMap<String, String> extra = new HashMap<>();
                // Each parameter value comes straight from the native lookup, without
                // getRemoteValue's initialization check or its null-to-empty conversion.
                extra.put(StringDecoder2.decode(new byte[]{}, 173), RemoteConfig.RkOOYQeHMklzTbxEuG(StringDecoder.decode(new byte[]{}, 115)));
                extra.put(StringDecoder2.decode(new byte[]{}, 60), RemoteConfig.RkOOYQeHMklzTbxEuG(StringDecoder.decode(new byte[]{}, 138)));
                extra.put(StringDecoder2.decode(new byte[]{}, 43), RemoteConfig.RkOOYQeHMklzTbxEuG(StringDecoder.decode(new byte[]{}, 38)));
                extra.put(StringDecoder.decode(new byte[]{}, 194), RemoteConfig.RkOOYQeHMklzTbxEuG(StringDecoder2.decode(new byte[]{}, 244)));
                StatsAggregator.getInstance().event(SplashAdController.getInstance().getApplication(), event, extra);
            } else {
                StatsAggregator.getInstance().event(SplashAdController.getInstance().getApplication(), event);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 打点
     *
     * @param event 打点名称
     * @param map   数据
     */
    public static void reportEventMap(String event, HashMap<String, String> map) {
        try {
            // The caller's map is handed over as is, with no copying or null handling here.
            StatsAggregator.getInstance().event(SplashAdController.getInstance().getApplication(), event, map);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
