/*
 * Finds the running app's launcher Activity through the launch intent the package manager gives,
 * and returns its class name relative to the package.
 */
package app.sdk.tasks.config.activity;

import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;

/**
 * The game's own Activity (the launcher's), by its local class name.
 */
public class ActivityConfig {
    private static ActivityConfig instance;

    public static synchronized ActivityConfig getInstance() {
        if (instance == null) {
            instance = new ActivityConfig();
        }
        return instance;
    }

    public String getActivityName() {
        Context context = ActivityThread.currentApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // No launch intent or no component gives "".
        if (launch == null || launch.getComponent() == null) {
            return "";
        }
        String name = launch.getComponent().getClassName();
        String pkg = context.getPackageName() + ".";
        // The prefix includes the dot, so with package com.ex.game, com.ex.game.MainActivity gives
        // MainActivity, while com.ex.gamex.Main or org.lib.Main is returned whole.
        return name.startsWith(pkg) ? name.substring(pkg.length()) : name;
    }
}
