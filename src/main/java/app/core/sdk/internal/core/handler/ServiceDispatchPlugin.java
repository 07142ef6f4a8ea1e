/*
 * A hub plugin that forwards each lifecycle call and each new intent to the static
 * ServiceDispatcher methods instead of running SplashAdController's own handling.
 */
package app.core.sdk.internal.core.handler;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.services.ServiceDispatcher;

import ads.core.splash.SplashAdController;

/**
 * Hub plugin in the adManager slot: hands the app's lifecycle and launch intents on to the
 * module services of the registry.
 */
public class ServiceDispatchPlugin extends SplashAdController {

    @Override
    public void attachBaseContext(Application app, Context base) {
        ServiceDispatcher.attachBaseContext(app, base);
    }

    @Override
    public void onApplicationCreate(Application app) {
        ServiceDispatcher.onApplicationCreate(app);
    }

    /**
     * Does not call super, so only ServiceDispatcher.init runs when the hub starts this slot.
     */
    @Override
    public void onInitState(Context context) {
        ServiceDispatcher.init(context);
    }

    @Override
    public void onCreate(Activity activity) {
        ServiceDispatcher.onActivityCreated(activity);
    }

    @Override
    public void onResume(Activity activity) {
        ServiceDispatcher.onActivityResumed(activity);
    }

    @Override
    public void onPause(Activity activity) {
        ServiceDispatcher.onActivityPaused(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        ServiceDispatcher.onActivityDestroyed(activity);
    }

    /**
     * Not an override: LifecycleHub.handleIntent calls it directly, without an activity.
     */
    public void handleIntent(Intent intent) {
        ServiceDispatcher.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ServiceDispatcher.onActivityResult(activity, requestCode, resultCode, data);
    }
}
