package app.sdk.lib.util.sdk.service;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * Lifecycle of a module service that the app's start and Activities hand on.
 */
public interface AppLifecycleService {
    void onInitialize();

    void onInit(Context context);

    void onApplicationCreate(Application app);

    void onActivityCreate(Activity activity);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void onActivityDestroy(Activity activity);

    void onApplicationAttachBaseContext(Application app, Context context);
}
