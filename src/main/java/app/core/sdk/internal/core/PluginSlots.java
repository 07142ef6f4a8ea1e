/*
 * Static plugin slots read by LifecycleHub on each lifecycle step, which skips any slot left null.
 * The splash, service dispatch and event listener slots are filled when the class loads; the
 * others stay null until some code assigns them.
 */
package app.core.sdk.internal.core;

import android.content.Context;

import com.evtelin.EventReporter;

import java.util.HashMap;

import ads.core.splash.SplashAdController;
import app.core.sdk.internal.core.handler.ServiceDispatchPlugin;
import app.core.sdk.internal.core.handler.DelayedTaskRunner;

/**
 * The lifecycle hub's plugin slots; an empty slot is skipped.
 */
public final class PluginSlots {

    public interface EventListener {
        void onEvent(Context context, String event, HashMap<String, String> params);
    }

    /**
     * The service dispatch slot and task runner slot hold SplashAdController subclasses, which is
     * why the hub can treat every slot as a controller.
     */
    public static SplashAdController splashController = SplashAdController.getInstance();
    public static SplashAdController interstitialController;
    public static SplashAdController bannerController;
    public static SplashAdController rewardController;
    public static SplashAdController nativeController;
    public static SplashAdController videoController;
    public static ServiceDispatchPlugin serviceDispatchPlugin = new ServiceDispatchPlugin();
    public static DelayedTaskRunner taskRunner;
    /**
     * The default listener drops the context and passes the event name and parameters to
     * EventReporter.
     */
    public static EventListener eventListener = new EventListener() {
        @Override
        public void onEvent(Context context, String event, HashMap<String, String> params) {
            EventReporter.reportEventMap(event, params);
        }
    };

    private PluginSlots() {
    }
}
