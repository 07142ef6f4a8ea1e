/*
 * Passes the host app's process and activity lifecycle on to the ad SDK singleton and to each
 * filled slot in PluginSlots, skipping empty slots. attachApplication runs at base-context attach,
 * onApplicationCreate runs at application create and registers the activity callbacks, and init
 * runs later with the user's Config. Static flags let each of these three entry points run at most
 * once per process. Activity events are dropped before init, except the last resumed activity,
 * which init replays. Activities whose names match the excluded list read from an asset never
 * reach the plugins.
 */
package app.core.sdk.entry.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.multidex.MultiDex;

import com.evtelin.EventReporter;
import com.nativebridge.NativeBridge;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.asset.config.AssetReader;
import app.asset.config.FileLogger;
import app.asset.config.SessionTimer;
import app.asset.config.Logger;
import app.asset.config.ProcessChecker;
import app.core.sdk.internal.core.PluginSlots;
import app.core.sdk.internal.core.AppContextHolder;
import app.core.sdk.internal.core.handler.ActivityResultHook;
import app.core.sdk.internal.core.handler.ServiceDispatchPlugin;
import app.core.sdk.internal.core.handler.DelayedTaskRunner;
import ads.core.splash.StartupStats;
import ads.core.splash.SplashAdController;
import app.core.sdk.internal.core.callback.FinishCallback;
import app.core.sdk.internal.settings.SdkSettings;
import app.strings.codec.common.decoder.StringDecoder;
import app.strings.codec.common.decoder.TextDecoder;

public final class LifecycleHub {

    /**
     * Set by init and never cleared; while false, created, paused and destroyed events are ignored
     * and a resumed activity is only remembered.
     */
    public static boolean active;
    /**
     * Guard that makes attachApplication run once.
     */
    public static boolean applicationAttached;
    // Activity resumed before init; replayed once init runs.
    public static Activity pendingActivity;
    /**
     * The Config last accepted by init; initAds reads its privacy flag, and it is null until init
     * runs.
     */
    public static Config config;
    /**
     * Guard that makes onApplicationCreate run once.
     */
    public static boolean initialized;
    /**
     * Null until parseExcludedActivities finds the list; while null, every activity is allowed.
     */
    public static JSONArray excludedActivities;

    /**
     * Feeds the ads flag to SdkSettings, starts AdSdk, then starts the slots in a fixed order:
     * splash, the ad start (direct or via the task runner), reward, native, video, service
     * dispatch. It ends by replaying any activity that resumed before this call.
     */
    public static void init(Context context, @NonNull Config userSetting) {
        // A second call returns here, so the first Config stays in effect.
        if (active) {
            return;
        }
        config = userSetting;
        // Set before any plugin starts, so activity events raised during their start are
        // dispatched rather than stored.
        active = true;
        if (userSetting != null) {
            SdkSettings.getInstance().setEnabled(userSetting.isEnabled());
        }
        AdSdk.getInstance().initAds(userSetting.isEnabled());
        // The waiting activity reaches AdSdk before AdSdk.init runs.
        if (pendingActivity != null) {
            AdSdk.getInstance().setActivity(pendingActivity);
        }
        AdSdk.getInstance().init();
        SplashAdController controller = PluginSlots.splashController;
        if (controller != null) {
            controller.onInitState(context);
        }
        // With a task runner in the slot, initAds waits for the runner's callback, which fires
        // after the runner's own start; with the slot empty, initAds runs right here.
        DelayedTaskRunner taskRunner = PluginSlots.taskRunner;
        if (taskRunner != null) {
            // The callback captures this call's context and passes it through onAttachBaseContext
            // to initAds.
            taskRunner.setCallback(new FinishCallback() {
                @Override
                public void onFinish() {
                    LifecycleHub.onAttachBaseContext(context);
                }
            });
            PluginSlots.taskRunner.onInitState(context);
        } else {
            initAds(context);
        }
        SplashAdController plugin;
        plugin = PluginSlots.rewardController;
        if (plugin != null) {
            plugin.onInitState(context);
        }
        plugin = PluginSlots.nativeController;
        if (plugin != null) {
            plugin.onInitState(context);
        }

        plugin = PluginSlots.videoController;
        if (plugin != null) {
            plugin.onInitState(context);
        }

        plugin = PluginSlots.serviceDispatchPlugin;
        if (plugin != null) {
            plugin.onInitState(context);
        }

        // Replays created and then resumed for the waiting activity; since active is now true,
        // onActivityResumed dispatches instead of storing the activity again, and the field is
        // cleared afterwards.
        Activity activity = pendingActivity;
        if (activity != null) {
            onActivityCreated(activity);
            onActivityResumed(pendingActivity);
            pendingActivity = null;
        }
    }

    /**
     * Starts the interstitial slot only when a Config with privacy agreed is present, while the
     * banner slot is always started. For example, Config(true, false) starts only the banner;
     * Config(true, true) starts both, interstitial first.
     */
    public static void initAds(Context context) {
        AdSdk.getInstance().setDebug(true);
        logStartup(context);

        Config setting = config;
        if (setting != null && setting.isPrivacyAgreed()) {
            SplashAdController controller = PluginSlots.interstitialController;
            if (controller != null) {
                controller.onInitState(context);
            }
        }
        SplashAdController controller = PluginSlots.bannerController;
        if (controller != null) {
            controller.onInitState(context);
        }
    }

    /**
     * Target of the task runner's finish callback; it only forwards to initAds.
     */
    public static void onAttachBaseContext(Context base) {
        initAds(base);
    }

    /**
     * Loads an asset as a JSON object and, if the key is present, keeps its array as the excluded
     * list. Invalid JSON is caught and logged, leaving the list as it was.
     */
    public static void parseExcludedActivities(Context context) {
        String content = AssetReader.readAsset(StringDecoder.decode(new byte[]{}, 75), context);
        try {
            JSONObject jsonObj = new JSONObject(content);
            if (jsonObj.has(TextDecoder.decode(new byte[]{}, 174))) {
                excludedActivities = jsonObj.getJSONArray(TextDecoder.decode(new byte[]{}, 128));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Returns false when the activity name contains, or is contained in, an entry of the excluded list.
    public static boolean isAllowedActivity(String activityName) {
        String prefix = StringDecoder.decode(new byte[]{}, 71);
        String name = activityName;
        Logger.debug(TextDecoder.decode(new byte[]{}, 17), prefix + activityName);
        // An empty or null name, or a missing list, skips the loop and the activity is allowed.
        if (!TextUtils.isEmpty(activityName) && excludedActivities != null) {
            for (int i = 0; i < excludedActivities.length(); i++) {
                try {
                    // Both sides are lowercased, so matching ignores case: "main.SplashActivity"
                    // against entry "Splash" becomes "main.splashactivity" containing "splash",
                    // and the activity is refused.
                    name = name.toLowerCase();
                    String item = excludedActivities.getString(i).toLowerCase();
                    // Empty entries are skipped because every string contains the empty string,
                    // which would refuse all activities.
                    if (TextUtils.isEmpty(item)) {
                        continue;
                    }
                    if (name.contains(item) || item.contains(name)) {
                        Logger.debug(StringDecoder.decode(new byte[]{}, 80), TextDecoder.decode(new byte[]{}, 103) + name);
                        return false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        Logger.debug(StringDecoder.decode(new byte[]{}, 35), TextDecoder.decode(new byte[]{}, 173) + name);
        return true;
    }

    /**
     * Calls AdSdk and then the splash, interstitial, banner, reward, service dispatch, video and
     * task runner slots, loads the excluded list and hooks the activity callbacks. The native slot
     * gets no create call here.
     */
    public static void onApplicationCreate(Application app) {
        if (initialized) {
            return;
        }
        initialized = true;
        Logger.info(StringDecoder.decode(new byte[]{}, 104), StringDecoder.decode(new byte[]{}, 104) + app);
        AdSdk.getInstance().applicationOnCreate(app);

        SplashAdController controller = PluginSlots.splashController;
        if (controller != null) {
            controller.onApplicationCreate(app);
        }

        controller = PluginSlots.interstitialController;
        if (controller != null) {
            controller.onApplicationCreate(app);
        }

        controller = PluginSlots.bannerController;
        if (controller != null) {
            controller.onApplicationCreate(app);
        }
        // The startup level is raised to 1 only in the main process, after the banner slot and
        // before the reward slot.
        if (ProcessChecker.isMainProcess(app)) {
            StartupStats.updateLevel(1);
        }

        controller = PluginSlots.rewardController;
        if (controller != null) {
            controller.onApplicationCreate(app);
        }

        controller = PluginSlots.serviceDispatchPlugin;
        if (controller != null) {
            controller.onApplicationCreate(app);
        }

        controller = PluginSlots.videoController;
        if (controller != null) {
            controller.onApplicationCreate(app);
        }

        controller = PluginSlots.taskRunner;
        if (controller != null) {
            controller.onApplicationCreate(app);
        }

        // The excluded list is loaded before the callbacks are registered, so the first activity
        // event is already filtered.
        parseExcludedActivities(app);

        // Only created, resumed, paused and destroyed are forwarded; started, stopped and
        // save-state are left empty here.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                LifecycleHub.onActivityCreated(activity);
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                LifecycleHub.onActivityDestroyed(activity);
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                LifecycleHub.onActivityPaused(activity);
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                LifecycleHub.onActivityResumed(activity);
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }
        });
    }

    /**
     * Runs at the start of every initAds call.
     */
    public static void logStartup(Context context) {
        Logger.debug(StringDecoder.decode(new byte[]{}, 118), TextDecoder.decode(new byte[]{}, 67));
        EventReporter.touchEnabled();
    }

    /**
     * Must run from the application's attach step: MultiDex is installed first, then AdSdk, the
     * context holder, the native bridge, the file logger and the session timer are set up. After
     * that, destroyAll runs and the slots get attachBaseContext.
     */
    public static void attachApplication(Application app, Context base) {
        if (applicationAttached) {
            return;
        }
        applicationAttached = true;
        // Installed before anything else so that the later calls can load classes from secondary
        // dex files.
        MultiDex.install(base);
        AdSdk.getInstance().applicationAttachBaseContext(app, base);
        // From here on AppContextHolder.getContext returns this Application.
        AppContextHolder.instance.attachApplication(app);
        NativeBridge.load();
        FileLogger.init(app);
        SessionTimer.shared().init();
        // Each slot gets scheduleTimeout before its attachBaseContext call below.
        destroyAll();

        SplashAdController controller = PluginSlots.splashController;
        if (controller != null) {
            controller.attachBaseContext(app, base);
        }

        controller = PluginSlots.interstitialController;
        if (controller != null) {
            controller.attachBaseContext(app, base);
        }

        controller = PluginSlots.bannerController;
        if (controller != null) {
            controller.attachBaseContext(app, base);
        }

        // The reward slot is attached, and the startup level set to 0, only in the main process;
        // other slots are attached in every process.
        if (ProcessChecker.isMainProcess(app)) {
            controller = PluginSlots.rewardController;
            if (controller != null) {
                controller.attachBaseContext(app, base);
            }
            StartupStats.updateLevel(0);
        }

        controller = PluginSlots.serviceDispatchPlugin;
        if (controller != null) {
            controller.attachBaseContext(app, base);
        }

        controller = PluginSlots.videoController;
        if (controller != null) {
            controller.attachBaseContext(app, base);
        }
    }

    /**
     * Calls scheduleTimeout on the seven ad and service slots in hub order; the task runner slot
     * is not included.
     */
    public static void destroyAll() {
        SplashAdController controller = PluginSlots.splashController;
        if (controller != null) {
            controller.scheduleTimeout();
        }

        controller = PluginSlots.interstitialController;
        if (controller != null) {
            controller.scheduleTimeout();
        }

        controller = PluginSlots.bannerController;
        if (controller != null) {
            controller.scheduleTimeout();
        }

        controller = PluginSlots.rewardController;
        if (controller != null) {
            controller.scheduleTimeout();
        }

        controller = PluginSlots.serviceDispatchPlugin;
        if (controller != null) {
            controller.scheduleTimeout();
        }

        controller = PluginSlots.nativeController;
        if (controller != null) {
            controller.scheduleTimeout();
        }

        controller = PluginSlots.videoController;
        if (controller != null) {
            controller.scheduleTimeout();
        }
    }

    /**
     * After the active and exclusion checks, AdSdk gets the event first and then the seven slots
     * in the same order as destroyAll.
     */
    public static void onActivityCreated(Activity activity) {
        if (!active) {
            return;
        }

        if (activity == null || !isAllowedActivity(activity.getLocalClassName())) {
            return;
        }

        AdSdk.getInstance().activityOnCreate(activity);

        SplashAdController controller = PluginSlots.splashController;
        if (controller != null) {
            controller.onCreate(activity);
        }

        controller = PluginSlots.interstitialController;
        if (controller != null) {
            controller.onCreate(activity);
        }

        controller = PluginSlots.bannerController;
        if (controller != null) {
            controller.onCreate(activity);
        }

        controller = PluginSlots.rewardController;
        if (controller != null) {
            controller.onCreate(activity);
        }

        controller = PluginSlots.serviceDispatchPlugin;
        if (controller != null) {
            controller.onCreate(activity);
        }

        controller = PluginSlots.nativeController;
        if (controller != null) {
            controller.onCreate(activity);
        }

        controller = PluginSlots.videoController;
        if (controller != null) {
            controller.onCreate(activity);
        }
    }

    /**
     * Before init only the latest resumed activity is kept, because each call overwrites the
     * field; it is stored before the null and exclusion checks, which run only at replay.
     */
    public static void onActivityResumed(Activity activity) {
        if (!active) {
            pendingActivity = activity;
            return;
        }

        if (activity == null || !isAllowedActivity(activity.getLocalClassName())) {
            return;
        }

        AdSdk.getInstance().activityOnResume(activity);

        SplashAdController controller = PluginSlots.splashController;
        if (controller != null) {
            controller.onResume(activity);
        }

        controller = PluginSlots.interstitialController;
        if (controller != null) {
            controller.onResume(activity);
        }

        controller = PluginSlots.bannerController;
        if (controller != null) {
            controller.onResume(activity);
        }

        controller = PluginSlots.rewardController;
        if (controller != null) {
            controller.onResume(activity);
        }

        controller = PluginSlots.serviceDispatchPlugin;
        if (controller != null) {
            controller.onResume(activity);
        }

        controller = PluginSlots.nativeController;
        if (controller != null) {
            controller.onResume(activity);
        }

        controller = PluginSlots.videoController;
        if (controller != null) {
            controller.onResume(activity);
        }
    }

    /**
     * Same gates and slot order as onActivityCreated, with AdSdk told first.
     */
    public static void onActivityPaused(Activity activity) {
        if (!active) {
            return;
        }

        if (activity == null || !isAllowedActivity(activity.getLocalClassName())) {
            return;
        }

        AdSdk.getInstance().activityOnPause(activity);

        SplashAdController controller = PluginSlots.splashController;
        if (controller != null) {
            controller.onPause(activity);
        }

        controller = PluginSlots.interstitialController;
        if (controller != null) {
            controller.onPause(activity);
        }

        controller = PluginSlots.bannerController;
        if (controller != null) {
            controller.onPause(activity);
        }

        controller = PluginSlots.rewardController;
        if (controller != null) {
            controller.onPause(activity);
        }

        controller = PluginSlots.serviceDispatchPlugin;
        if (controller != null) {
            controller.onPause(activity);
        }

        controller = PluginSlots.nativeController;
        if (controller != null) {
            controller.onPause(activity);
        }

        controller = PluginSlots.videoController;
        if (controller != null) {
            controller.onPause(activity);
        }
    }

    /**
     * Only the splash and interstitial slots receive destroy; AdSdk and the other slots are not
     * told.
     */
    public static void onActivityDestroyed(Activity activity) {
        if (!active) {
            return;
        }

        if (activity == null || !isAllowedActivity(activity.getLocalClassName())) {
            return;
        }
        SplashAdController controller;
        controller = PluginSlots.splashController;
        if (controller != null) {
            controller.onDestroy(activity);
        }
        controller = PluginSlots.interstitialController;
        if (controller != null) {
            controller.onDestroy(activity);
        }
    }

    /**
     * Not called by the registered callbacks, which leave save-state, started and stopped empty.
     */
    public static void onActivitySaveInstanceState(Activity activity) {
    }

    public static void onActivityStarted(Activity activity) {
    }

    public static void onActivityStopped(Activity activity) {
    }

    /**
     * The activity argument is unused; only the service dispatch slot sees the intent.
     */
    public static void handleIntent(Activity activity, Intent intent) {
        ServiceDispatchPlugin plugin = PluginSlots.serviceDispatchPlugin;
        if (plugin != null) {
            plugin.handleIntent(intent);
        }
    }

    /**
     * The service dispatch slot gets the result before the reward slot.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ServiceDispatchPlugin plugin = PluginSlots.serviceDispatchPlugin;
        if (plugin != null) {
            plugin.onActivityResult(activity, requestCode, resultCode, data);
        }

        // The reward slot is reached through its ActivityResultHook type.
        ActivityResultHook hook = PluginSlots.rewardController;
        if (hook != null) {
            hook.onActivityResult(activity, requestCode, resultCode, data);
        }
    }
}
