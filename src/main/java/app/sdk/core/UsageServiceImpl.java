/*
 * Hands each application and activity lifecycle callback of AppLifecycleService to the matching
 * method of the StatsFacade singleton, with no logic of its own. The order in which the framework
 * fires these callbacks is the order StatsFacade sees them.
 */
package app.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.sdk.lib.util.sdk.service.AppLifecycleService;

@ServiceImpl
public class UsageServiceImpl implements AppLifecycleService {

    /**
     * Only obtains the StatsFacade instance; the setup work runs later in onInit.
     */
    @Override
    public void onInitialize() {
        StatsFacade.getInstance();
    }

    /**
     * The context is not passed on, because init takes no arguments.
     */
    @Override
    public void onInit(Context context) {
        StatsFacade.getInstance().init();
    }

    @Override
    public void onApplicationCreate(Application app) {
        StatsFacade.getInstance().applicationOnCreate(app);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        StatsFacade.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        StatsFacade.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        StatsFacade.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        StatsFacade.getInstance().activityOnDestroy(activity);
    }

    /**
     * Passes both the application and its base context through unchanged.
     */
    @Override
    public void onApplicationAttachBaseContext(Application app, Context context) {
        StatsFacade.getInstance().applicationAttachBaseContext(app, context);
    }
}
