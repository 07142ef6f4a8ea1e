package app.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.razerdp.annotations.modules.ServiceImpl;

import app.sdk.lib.util.sdk.service.AppLifecycleService;

@ServiceImpl
public class UsageServiceImpl implements AppLifecycleService {

    @Override
    public void onInitialize() {
        Config.getInstance();
    }

    @Override
    public void onInit(Context context) {
        Config.getInstance().init();
    }

    @Override
    public void onApplicationCreate(Application app) {
        Config.getInstance().applicationOnCreate(app);
    }

    @Override
    public void onActivityCreate(Activity activity) {
        Config.getInstance().activityOnCreate(activity);
    }

    @Override
    public void onActivityResume(Activity activity) {
        Config.getInstance().activityOnResume(activity);
    }

    @Override
    public void onActivityPause(Activity activity) {
        Config.getInstance().activityOnPause(activity);
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        Config.getInstance().activityOnDestroy(activity);
    }

    @Override
    public void onApplicationAttachBaseContext(Application app, Context context) {
        Config.getInstance().applicationAttachBaseContext(app, context);
    }
}
