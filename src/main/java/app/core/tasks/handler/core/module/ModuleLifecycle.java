/*
 * Callbacks a module implements so that the application's attach and create steps and each
 * Activity's create, resume, pause, new intent and result reach it. init and onAppStart take no
 * Activity. The interface itself does not fix the order of calls.
 */
package app.core.tasks.handler.core.module;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

/**
 * Lifecycle of a module that the app's start and Activities hand on.
 */
public interface ModuleLifecycle {
    void onActivityCreate(Activity activity);

    /**
     * Receives both the Application and the base Context because Android runs attachBaseContext
     * before Application.onCreate.
     */
    void applicationAttachBaseContext(Application application, Context base);

    void onApplicationCreate(Application application);

    void init(Context context);

    void onActivityResume(Activity activity);

    void onActivityPause(Activity activity);

    void onNewIntent(Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onAppStart();
}
