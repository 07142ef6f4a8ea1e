package app.core.sdk.entry.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * The ad SDK's hooks in the lifecycle hub. They keep no state: the plugins in PluginSlots
 * keep the Application and the current Activity, and the splash slot starts the ad plugin and its SDK.
 */
public final class AdSdk {

    private static final AdSdk INSTANCE = new AdSdk();

    public static AdSdk getInstance() {
        return INSTANCE;
    }

    public void applicationAttachBaseContext(Application app, Context base) {
    }

    public void applicationOnCreate(Application app) {
    }

    public void initAds(boolean enabled) {
    }

    public void setDebug(boolean debug) {
    }

    public void setActivity(Activity activity) {
    }

    public void init() {
    }

    public void activityOnCreate(Activity activity) {
    }

    public void activityOnResume(Activity activity) {
    }

    public void activityOnPause(Activity activity) {
    }
}
