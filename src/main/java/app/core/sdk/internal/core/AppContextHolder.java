package app.core.sdk.internal.core;

import android.app.ActivityThread;
import android.content.Context;

/**
 * Smallest version of the start's context holder with the members the stats code calls (the lead's version is
 * the full one).
 */
public class AppContextHolder {
    private static final AppContextHolder INSTANCE = new AppContextHolder();

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return ActivityThread.currentApplication();
    }
}
