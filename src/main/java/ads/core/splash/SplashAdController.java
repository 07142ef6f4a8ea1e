package ads.core.splash;

import android.app.ActivityThread;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import app.core.sdk.common.ads.plugin.AdPlugin;

/**
 * Smallest version of the start's controller with the members the reporting code calls (the lead's version is
 * the full one).
 */
public class SplashAdController {
    private static SplashAdController instance;
    public static AdPlugin adPlugin;
    public Application application;
    public boolean initialized;
    public final List<StringEventCallback> eventListeners = new ArrayList<>();

    public static synchronized SplashAdController getInstance() {
        if (instance == null) {
            instance = new SplashAdController();
        }
        return instance;
    }

    public static SplashAdController wasRecentlyRun() {
        return getInstance();
    }

    public Application getApplication() {
        return application != null ? application : ActivityThread.currentApplication();
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void addEventListener(StringEventCallback callback) {
        eventListeners.add(callback);
    }

    public interface StringEventCallback {
        void onResult(String eventName, String extraInfo);
    }
}
