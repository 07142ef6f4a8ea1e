package com.xiaomi.onetrack;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/** Front door of the analytics pipeline (smallest form: events go to the log). */
public class OneTrack {
    private static final String TAG = "OneTrack";
    private static OneTrack sInstance;
    private final Configuration config;

    private OneTrack(Configuration config) {
        this.config = config;
    }

    public static synchronized OneTrack createInstance(Context context, Configuration config) {
        if (sInstance == null) {
            sInstance = new OneTrack(config);
        }
        return sInstance;
    }

    public static OneTrack getInstance() {
        return sInstance;
    }

    public void track(String eventName, Map<String, Object> params) {
        Log.d(TAG, config.getAppId() + " " + eventName + " " + params);
    }
}
