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
import app.core.sdk.internal.core.AdLoader;
import app.core.sdk.internal.core.AppContextHolder;
import app.core.sdk.internal.core.handler.ActivityResultHook;
import app.core.sdk.internal.core.handler.ServiceDispatchPlugin;
import app.core.sdk.internal.core.handler.DelayedTaskRunner;
import ads.core.splash.OrderPayManager;
import ads.core.splash.SplashAdController;
import app.core.sdk.internal.core.callback.FinishCallback;
import app.core.sdk.internal.settings.SdkSettings;
import app.strings.codec.common.decoder.StringDecoder;
import app.strings.codec.common.decoder.TextDecoder;

public final class AdRequest {

    public static boolean active;
    public static boolean applicationAttached;
    // Activity resumed before init; replayed once init runs.
    public static Activity pendingActivity;
    public static Config config;
    public static boolean initialized;
    public static JSONArray allowedTags;

    public static void init(Context context, @NonNull Config userSetting) {
        if (active) {
            return;
        }
        config = userSetting;
        active = true;
        if (userSetting != null) {
            SdkSettings.getInstance().setEnabled(userSetting.isEnabled());
        }
        AdSdk.getInstance().initAds(userSetting.isEnabled());
        if (pendingActivity != null) {
            AdSdk.getInstance().setActivity(pendingActivity);
        }
        AdSdk.getInstance().init();
        SplashAdController controller = AdLoader.splashController;
        if (controller != null) {
            controller.onInitState(context);
        }
        DelayedTaskRunner taskRunner = AdLoader.taskRunner;
        if (taskRunner != null) {
            taskRunner.setCallback(new FinishCallback() {
                @Override
                public void onFinish() {
                    AdRequest.onAttachBaseContext(context);
                }
            });
            AdLoader.taskRunner.onInitState(context);
        } else {
            initAds(context);
        }
        SplashAdController contro;
        contro = AdLoader.rewardController;
        if (contro != null) {
            contro.onInitState(context);
        }
        contro = AdLoader.nativeController;
        if (contro != null) {
            contro.onInitState(context);
        }

        contro = AdLoader.videoController;
        if (contro != null) {
            contro.onInitState(context);
        }

        contro = AdLoader.serviceDispatchPlugin;
        if (contro != null) {
            contro.onInitState(context);
        }

        Activity activity = pendingActivity;
        if (activity != null) {
            onActivityCreated(activity);
            onActivityResumed(pendingActivity);
            pendingActivity = null;
        }
    }

    public static void initAds(Context context) {
        AdSdk.getInstance().setDebug(true);
        logStartup(context);

        Config setting = config;
        if (setting != null && setting.isPrivacyAgreed()) {
            SplashAdController controller = AdLoader.interstitialController;
            if (controller != null) {
                controller.onInitState(context);
            }
        }
        SplashAdController controller = AdLoader.bannerController;
        if (controller != null) {
            controller.onInitState(context);
        }
    }

    public static void onAttachBaseContext(Context base) {
        initAds(base);
    }

    public static void parseAllowedTags(Context context) {
        String content = AssetReader.readAsset(StringDecoder.decode(new byte[]{}, 75), context);
        try {
            JSONObject jsonObj = new JSONObject(content);
            if (jsonObj.has(TextDecoder.decode(new byte[]{}, 174))) {
                allowedTags = jsonObj.getJSONArray(TextDecoder.decode(new byte[]{}, 128));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Returns false when the activity name contains, or is contained in, an entry of the tag list.
    public static boolean isAllowedActivity(String activityName) {
        String prefix = StringDecoder.decode(new byte[]{}, 71);
        String name = activityName;
        Logger.debug(TextDecoder.decode(new byte[]{}, 17), prefix + activityName);
        if (!TextUtils.isEmpty(activityName) && allowedTags != null) {
            for (int i = 0; i < allowedTags.length(); i++) {
                try {
                    name = name.toLowerCase();
                    String item = allowedTags.getString(i).toLowerCase();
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

    public static void onApplicationCreate(Application app) {
        if (initialized) {
            return;
        }
        initialized = true;
        Logger.info(StringDecoder.decode(new byte[]{}, 104), StringDecoder.decode(new byte[]{}, 104) + app);
        AdSdk.getInstance().applicationOnCreate(app);

        SplashAdController controller = AdLoader.splashController;
        if (controller != null) {
            controller.onApplicationCreate(app);
        }

        controller = AdLoader.interstitialController;
        if (controller != null) {
            controller.onApplicationCreate(app);
        }

        controller = AdLoader.bannerController;
        if (controller != null) {
            controller.onApplicationCreate(app);
        }
        if (ProcessChecker.isMainProcess(app)) {
            OrderPayManager.updateLevel(1);
        }

        controller = AdLoader.rewardController;
        if (controller != null) {
            controller.onApplicationCreate(app);
        }

        controller = AdLoader.serviceDispatchPlugin;
        if (controller != null) {
            controller.onApplicationCreate(app);
        }

        controller = AdLoader.videoController;
        if (controller != null) {
            controller.onApplicationCreate(app);
        }

        controller = AdLoader.taskRunner;
        if (controller != null) {
            controller.onApplicationCreate(app);
        }

        parseAllowedTags(app);

        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                AdRequest.onActivityCreated(activity);
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                AdRequest.onActivityDestroyed(activity);
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                AdRequest.onActivityPaused(activity);
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                AdRequest.onActivityResumed(activity);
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

    public static void logStartup(Context context) {
        Logger.debug(StringDecoder.decode(new byte[]{}, 118), TextDecoder.decode(new byte[]{}, 67));
        EventReporter.touchEnabled();
    }

    public static void attachApplication(Application app, Context base) {
        if (applicationAttached) {
            return;
        }
        applicationAttached = true;
        MultiDex.install(base);
        AdSdk.getInstance().applicationAttachBaseContext(app, base);
        AppContextHolder.instance.attachApplication(app);
        NativeBridge.load();
        FileLogger.init(app);
        SessionTimer.shared().init();
        destroyAll();

        SplashAdController controller = AdLoader.splashController;
        if (controller != null) {
            controller.attachBaseContext(app, base);
        }

        controller = AdLoader.interstitialController;
        if (controller != null) {
            controller.attachBaseContext(app, base);
        }

        controller = AdLoader.bannerController;
        if (controller != null) {
            controller.attachBaseContext(app, base);
        }

        if (ProcessChecker.isMainProcess(app)) {
            controller = AdLoader.rewardController;
            if (controller != null) {
                controller.attachBaseContext(app, base);
            }
            OrderPayManager.updateLevel(0);
        }

        controller = AdLoader.serviceDispatchPlugin;
        if (controller != null) {
            controller.attachBaseContext(app, base);
        }

        controller = AdLoader.videoController;
        if (controller != null) {
            controller.attachBaseContext(app, base);
        }
    }

    public static void destroyAll() {
        SplashAdController controller = AdLoader.splashController;
        if (controller != null) {
            controller.scheduleTimeout();
        }

        controller = AdLoader.interstitialController;
        if (controller != null) {
            controller.scheduleTimeout();
        }

        controller = AdLoader.bannerController;
        if (controller != null) {
            controller.scheduleTimeout();
        }

        controller = AdLoader.rewardController;
        if (controller != null) {
            controller.scheduleTimeout();
        }

        controller = AdLoader.serviceDispatchPlugin;
        if (controller != null) {
            controller.scheduleTimeout();
        }

        controller = AdLoader.nativeController;
        if (controller != null) {
            controller.scheduleTimeout();
        }

        controller = AdLoader.videoController;
        if (controller != null) {
            controller.scheduleTimeout();
        }
    }

    public static void onActivityCreated(Activity activity) {
        if (!active) {
            return;
        }

        if (activity == null || !isAllowedActivity(activity.getLocalClassName())) {
            return;
        }

        AdSdk.getInstance().activityOnCreate(activity);

        SplashAdController controller = AdLoader.splashController;
        if (controller != null) {
            controller.onCreate(activity);
        }

        controller = AdLoader.interstitialController;
        if (controller != null) {
            controller.onCreate(activity);
        }

        controller = AdLoader.bannerController;
        if (controller != null) {
            controller.onCreate(activity);
        }

        controller = AdLoader.rewardController;
        if (controller != null) {
            controller.onCreate(activity);
        }

        controller = AdLoader.serviceDispatchPlugin;
        if (controller != null) {
            controller.onCreate(activity);
        }

        controller = AdLoader.nativeController;
        if (controller != null) {
            controller.onCreate(activity);
        }

        controller = AdLoader.videoController;
        if (controller != null) {
            controller.onCreate(activity);
        }
    }

    public static void onActivityResumed(Activity activity) {
        if (!active) {
            pendingActivity = activity;
            return;
        }

        if (activity == null || !isAllowedActivity(activity.getLocalClassName())) {
            return;
        }

        AdSdk.getInstance().activityOnResume(activity);

        SplashAdController controller = AdLoader.splashController;
        if (controller != null) {
            controller.onResume(activity);
        }

        controller = AdLoader.interstitialController;
        if (controller != null) {
            controller.onResume(activity);
        }

        controller = AdLoader.bannerController;
        if (controller != null) {
            controller.onResume(activity);
        }

        controller = AdLoader.rewardController;
        if (controller != null) {
            controller.onResume(activity);
        }

        controller = AdLoader.serviceDispatchPlugin;
        if (controller != null) {
            controller.onResume(activity);
        }

        controller = AdLoader.nativeController;
        if (controller != null) {
            controller.onResume(activity);
        }

        controller = AdLoader.videoController;
        if (controller != null) {
            controller.onResume(activity);
        }
    }

    public static void onActivityPaused(Activity activity) {
        if (!active) {
            return;
        }

        if (activity == null || !isAllowedActivity(activity.getLocalClassName())) {
            return;
        }

        AdSdk.getInstance().activityOnPause(activity);

        SplashAdController controller = AdLoader.splashController;
        if (controller != null) {
            controller.onPause(activity);
        }

        controller = AdLoader.interstitialController;
        if (controller != null) {
            controller.onPause(activity);
        }

        controller = AdLoader.bannerController;
        if (controller != null) {
            controller.onPause(activity);
        }

        controller = AdLoader.rewardController;
        if (controller != null) {
            controller.onPause(activity);
        }

        controller = AdLoader.serviceDispatchPlugin;
        if (controller != null) {
            controller.onPause(activity);
        }

        controller = AdLoader.nativeController;
        if (controller != null) {
            controller.onPause(activity);
        }

        controller = AdLoader.videoController;
        if (controller != null) {
            controller.onPause(activity);
        }
    }

    public static void onActivityDestroyed(Activity activity) {
        if (!active) {
            return;
        }

        if (activity == null || !isAllowedActivity(activity.getLocalClassName())) {
            return;
        }
        SplashAdController controller;
        controller = AdLoader.splashController;
        if (controller != null) {
            controller.onDestroy(activity);
        }
        controller = AdLoader.interstitialController;
        if (controller != null) {
            controller.onDestroy(activity);
        }
    }

    public static void onActivitySaveInstanceState(Activity activity) {
    }

    public static void onActivityStarted(Activity activity) {
    }

    public static void onActivityStopped(Activity activity) {
    }

    public static void handleIntent(Activity activity, Intent intent) {
        ServiceDispatchPlugin manager = AdLoader.serviceDispatchPlugin;
        if (manager != null) {
            manager.handleIntent(intent);
        }
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ServiceDispatchPlugin manager = AdLoader.serviceDispatchPlugin;
        if (manager != null) {
            manager.onActivityResult(activity, requestCode, resultCode, data);
        }

        ActivityResultHook hook = AdLoader.rewardController;
        if (hook != null) {
            hook.onActivityResult(activity, requestCode, resultCode, data);
        }
    }
}
