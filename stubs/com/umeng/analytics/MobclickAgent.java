/*
 * Stand-in for the Umeng analytics SDK's MobclickAgent (served only as an AAR): it records each call it is given
 * in calls (name, then the arguments) and sends nothing.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    /**
     * Exists only in this stub, not in the real MobclickAgent, which sends its events to Umeng
     * rather than keeping them in a public list.
     */
    public static final List<Object[]> calls = new ArrayList<>();

    private static void record(Object... call) {
        synchronized (calls) {
            calls.add(call);
        }
    }

    public static void onResume(Context context) {
        record("onResume", context);
    }

    public static void onPause(Context context) {
        record("onPause", context);
    }

    public static void onKillProcess(Context context) {
        record("onKillProcess", context);
    }

    public static void setFirstLaunchEvent(Context context, List<String> events) {
        record("setFirstLaunchEvent", context, events);
    }

    public static void onPageStart(String page) {
        record("onPageStart", page);
    }

    public static void onPageEnd(String page) {
        record("onPageEnd", page);
    }

    public static void onEventObject(Context context, String event, Map<String, Object> params) {
        record("onEventObject", context, event, params);
    }

    public static void onEventValue(Context context, String event, Map<String, String> params, int value) {
        record("onEventValue", context, event, params, value);
    }

    public static void onProfileSignIn(String userId) {
        record("onProfileSignIn", userId);
    }

    public static void onProfileSignIn(String provider, String userId) {
        record("onProfileSignIn", provider, userId);
    }

    public static void onProfileSignOff() {
        record("onProfileSignOff");
    }

    public static void reportError(Context context, String error) {
        record("reportError", context, error);
    }
}
