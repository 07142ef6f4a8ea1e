/*
 * Forwards Activity lifecycle events to one WatcherListener. Resumes and pauses go straight
 * through with the Activity and its local class name, while a count of started Activities decides
 * when onAppBackground fires.
 */
package com.xiaomi.gamecenter.sdk.jar.watcher;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.xiaomi.gamecenter.sdk.anti.MiAntiSDK;

/** Turns the Activity lifecycle into WatcherListener calls; the app is in the background once none is started. */
public class ActivityWatcher implements Application.ActivityLifecycleCallbacks {
    private final WatcherListener listener;
    /**
     * Counts Activities between onStart and onStop: A starts (1), B starts (2), A stops (1), B
     * stops (0, background).
     */
    private int started;

    public ActivityWatcher(WatcherListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // MiAntiSDK is handed the resumed Activity before the listener is told, so it already
        // holds it when listener code runs.
        MiAntiSDK.setActivity(activity);
        listener.onClassResumed(activity.getLocalClassName());
        listener.onActivityResumed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        listener.onClassPaused(activity.getLocalClassName());
        listener.onActivityPaused(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Only the drop to zero reports background, and nothing reports the return to the
        // foreground.
        if (--started == 0) {
            listener.onAppBackground();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
