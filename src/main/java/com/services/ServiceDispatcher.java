/*
 * Forwards application and Activity lifecycle events to the service objects that a registry table
 * lists for two interface types. Each public method looks the lists up again through services. It
 * then calls every AppLifecycleService first and every ModuleLifecycle second, each group in table
 * order. Destruction reaches the AppLifecycleService group alone, while new intents and Activity
 * results reach the ModuleLifecycle group alone.
 */
package com.services;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import app.core.tasks.handler.core.module.ModuleLifecycle;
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
        // A fresh ServiceRegistry is built on every call. A missing table gives an empty list, so
        // callers loop zero times. Values come in ascending key order, as SparseArray keeps its
        // keys sorted.
        SparseArray<Object> table = new ServiceRegistry().getRegistry().get(type);
        for (int i = 0; table != null && i < table.size(); i++) {
            // The cast is unchecked, so an entry of the wrong type fails only where the caller's
            // loop assigns it as T.
            out.add((T) table.valueAt(i));
        }
        return out;
    }

    public static void attachBaseContext(Application app, Context base) {
        for (AppLifecycleService s : services(AppLifecycleService.class)) {
            // Each service gets onInitialize just before its own attach call, so initialization
            // goes service by service and not all up front.
            s.onInitialize();
            s.onApplicationAttachBaseContext(app, base);
        }
        for (ModuleLifecycle m : services(ModuleLifecycle.class)) {
            m.applicationAttachBaseContext(app, base);
        }
    }

    public static void onApplicationCreate(Application app) {
        for (AppLifecycleService s : services(AppLifecycleService.class)) {
            s.onApplicationCreate(app);
        }
        for (ModuleLifecycle m : services(ModuleLifecycle.class)) {
            m.onApplicationCreate(app);
            // onAppStart follows onApplicationCreate for each module in turn, before the next
            // module is created.
            m.onAppStart();
        }
    }

    /** After consent: the modules may start their work. */
    public static void init(Context context) {
        for (AppLifecycleService s : services(AppLifecycleService.class)) {
            s.onInit(context);
        }
        for (ModuleLifecycle m : services(ModuleLifecycle.class)) {
            m.init(context);
        }
    }

    public static void onActivityCreated(Activity activity) {
        for (AppLifecycleService s : services(AppLifecycleService.class)) {
            s.onActivityCreate(activity);
        }
        for (ModuleLifecycle m : services(ModuleLifecycle.class)) {
            m.onActivityCreate(activity);
        }
    }

    public static void onActivityResumed(Activity activity) {
        for (AppLifecycleService s : services(AppLifecycleService.class)) {
            s.onActivityResume(activity);
        }
        for (ModuleLifecycle m : services(ModuleLifecycle.class)) {
            m.onActivityResume(activity);
        }
    }

    public static void onActivityPaused(Activity activity) {
        for (AppLifecycleService s : services(AppLifecycleService.class)) {
            s.onActivityPause(activity);
        }
        for (ModuleLifecycle m : services(ModuleLifecycle.class)) {
            m.onActivityPause(activity);
        }
    }

    public static void onActivityDestroyed(Activity activity) {
        for (AppLifecycleService s : services(AppLifecycleService.class)) {
            s.onActivityDestroy(activity);
        }
    }

    public static void onNewIntent(Intent intent) {
        for (ModuleLifecycle m : services(ModuleLifecycle.class)) {
            m.onNewIntent(intent);
        }
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ModuleLifecycle m : services(ModuleLifecycle.class)) {
            m.onActivityResult(activity, requestCode, resultCode, data);
        }
    }
}
