/*
 * Holds the anti-addiction state in statics: the application context from init, a weak reference
 * to the current Activity, the account and the package tracking was started for. start records the
 * package and, for an account not yet verified, asks the verify hook on a worker thread and stores
 * the answer in that UserInfo.
 */
package com.xiaomi.gamecenter.sdk.anti;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.anti.bean.UserInfo;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.thread.AppExecutors;

import java.lang.ref.WeakReference;

/** Anti-addiction state: the app, its current Activity, the account and whether tracking runs. */
public class MiAntiSDK {
    private static Context context;
    /**
     * Weak so that a destroyed Activity can be collected; getCurrentActivity can then return null.
     */
    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);
    private static volatile UserInfo userInfo;
    private static volatile String startedFor;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public static void setActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public static void setUserInfo(UserInfo info) {
        userInfo = info;
    }

    public static UserInfo getUserInfo() {
        return userInfo;
    }

    /** Starts tracking for the package; an account not yet verified is asked about through the verify hook. */
    public static void start(String packageName) {
        startedFor = packageName;
        // Account and hook are read once into locals, so the worker uses the values seen at start
        // even if either is replaced meanwhile.
        final UserInfo info = userInfo;
        final AppAntiStateChangeListener.VerifyHandler handler = AppAntiStateChangeListener.verifyHandler;
        if (info != null && !info.isVerified() && handler != null) {
            AppExecutors.getInstance().getWorkExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // The answer lands later on the captured UserInfo; when start returns,
                    // isVerified may not be updated yet.
                    info.setVerified(handler.verify());
                }
            });
        }
        Logger.d("MiAntiSDK", "start " + packageName);
    }

    public static String getStartedFor() {
        return startedFor;
    }
}
