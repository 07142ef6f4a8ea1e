/*
 * Holds the Application given by LifecycleHub.attachApplication, so that code without a context
 * can get one; getContext returns null until then.
 */
package app.core.sdk.internal.core;

import android.app.Application;
import android.content.Context;

public final class AppContextHolder {

    /**
     * Reachable both directly and through getInstance; both give the same object.
     */
    public static final AppContextHolder instance = new AppContextHolder();
    private Application application;

    public static AppContextHolder getInstance() {
        return instance;
    }

    public void attachApplication(Application app) {
        application = app;
    }

    public Context getContext() {
        return application;
    }
}
