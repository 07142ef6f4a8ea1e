package com.services;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import app.core.tasks.handler.core.module.AdManager2;
import app.sdk.lib.util.sdk.service.AppLifecycleService;

/**
 * Reads the module table and hands the app's lifecycle on to the module services it lists.
 */
public final class ServiceDispatcher {

    private ServiceDispatcher() {
    }

    @SuppressWarnings("unchecked")
    static <T> List<T> services(Class<T> type) {
        List<T> out = new ArrayList<>();
        SparseArray<Object> table = new ServiceRegistry().getRegistry().get(type);
        for (int i = 0; table != null && i < table.size(); i++) {
            out.add((T) table.valueAt(i));
        }
        return out;
    }

    public static void attachBaseContext(Application app, Context base) {
        for (AppLifecycleService s : services(AppLifecycleService.class)) {
            s.onInitialize();
            s.onApplicationAttachBaseContext(app, base);
        }
        for (AdManager2 m : services(AdManager2.class)) {
            m.applicationAttachBaseContext(app, base);
        }
    }

    public static void onApplicationCreate(Application app) {
        for (AppLifecycleService s : services(AppLifecycleService.class)) {
            s.onApplicationCreate(app);
        }
        for (AdManager2 m : services(AdManager2.class)) {
            m.onApplicationCreate(app);
            m.onAppStart();
        }
    }

    /** After consent: the modules may start their work. */
    public static void init(Context context) {
        for (AppLifecycleService s : services(AppLifecycleService.class)) {
            s.onInit(context);
        }
        for (AdManager2 m : services(AdManager2.class)) {
            m.init6(context);
        }
    }

    public static void onActivityCreated(Activity activity) {
        for (AppLifecycleService s : services(AppLifecycleService.class)) {
            s.onActivityCreate(activity);
        }
        for (AdManager2 m : services(AdManager2.class)) {
            m.attachBaseContext(activity);
        }
    }

    public static void onActivityResumed(Activity activity) {
        for (AppLifecycleService s : services(AppLifecycleService.class)) {
            s.onActivityResume(activity);
        }
        for (AdManager2 m : services(AdManager2.class)) {
            m.onActivityResume(activity);
        }
    }

    public static void onActivityPaused(Activity activity) {
        for (AppLifecycleService s : services(AppLifecycleService.class)) {
            s.onActivityPause(activity);
        }
        for (AdManager2 m : services(AdManager2.class)) {
            m.onActivityPause(activity);
        }
    }

    public static void onActivityDestroyed(Activity activity) {
        for (AppLifecycleService s : services(AppLifecycleService.class)) {
            s.onActivityDestroy(activity);
        }
    }

    public static void onNewIntent(Intent intent) {
        for (AdManager2 m : services(AdManager2.class)) {
            m.onNewIntent(intent);
        }
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (AdManager2 m : services(AdManager2.class)) {
            m.onActivityResult(activity, requestCode, resultCode, data);
        }
    }
}
