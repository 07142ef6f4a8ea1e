package com.xiaomi.gamecenter.sdk.jar.watcher;

import android.app.Activity;

/** Told of the app's Activities coming and going. */
public interface WatcherListener {
    void onAppBackground();

    void onClassResumed(String trimmedClassName);

    void onActivityResumed(Activity activity);

    void onClassPaused(String trimmedClassName);

    void onActivityPaused(Activity activity);
}
