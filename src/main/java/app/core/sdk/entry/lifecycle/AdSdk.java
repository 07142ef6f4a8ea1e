package app.core.sdk.entry.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.asset.config.Logger2;

/**
 * The ad SDK's side of the lifecycle hub: it keeps the Application, the current Activity and the
 * state set by init, which the ad plugins read.
 */
public final class AdSdk {

    private static final AdSdk INSTANCE = new AdSdk();

    private Application application;
    private Activity activity;
    private boolean adsEnabled;
    private boolean debug;
    private boolean ready;

    public static AdSdk getInstance() {
        return INSTANCE;
    }

    public void applicationAttachBaseContext(Application app, Context base) {
        application = app;
    }

    public void applicationOnCreate(Application app) {
        application = app;
    }

    public void initAds(boolean enabled) {
        adsEnabled = enabled;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
        Logger2.debug("AdSdk", "debug " + debug);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void init() {
        ready = adsEnabled && application != null;
    }

    public void activityOnCreate(Activity activity) {
        this.activity = activity;
    }

    public void activityOnResume(Activity activity) {
        this.activity = activity;
    }

    public void activityOnPause(Activity activity) {
    }
}
