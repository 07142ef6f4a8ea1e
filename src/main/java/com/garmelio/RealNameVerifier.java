/*
 * Runs a one-time start-up routine that either opens the login screen or runs a device check
 * against a server that can end in showing the splash ad. When the config reports capable, init
 * launches LoginActivity and stops there. Otherwise, if OrderRepository.lastMessage() is false and
 * real-name checking is enabled, it waits for SDK initialisation and posts encoded device
 * identifiers from a background task. It stores the reply's fields in PrefStore. Then, on the
 * message dispatcher, it shows the splash ad only when auth is enabled, the stored flag marks the
 * device as verified and the stored age is at least 18.
 */
package com.garmelio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ads.identity.DeviceInfo;
import com.login.LoginActivity;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

import app.core.runtime.lifecycle.CacheApplication;
import app.core.runtime.lifecycle.OrderRepository;
import ads.core.splash.SplashAdController;
import app.core.ad.plugin.AdPlugin;
import app.core.messaging.handler.MessageDispatcher;
import app.net.http.CrashClientImpl;
import app.net.http.ConfigResponse;
import app.asset.core.util.ThreadPool.Task;
import app.asset.core.util.ThreadPool.TaskExecutor;
import app.sdk.asset.lib.config.Config;
import app.asset.config.Logger;
import app.asset.config.PrefStore;
import app.asset.config.BackgroundThread;
import app.core.sdk.config.init.SdkInitController;
import app.ads.config.ConfigManager;
import app.util.text.codec.decoder.StringDecoder;
import app.util.text.codec.decoder.StringDecoder2;
import auth.realname.check.state.RealNameSwitch;

public class RealNameVerifier {

    private static final String TAG = StringDecoder.decode(new byte[] {}, 164);

    /**
     * Static, so it guards every instance; it is set before any branch runs, so a later call
     * returns at once even if the first launch threw or the query failed.
     */
    public static boolean inited;

    /**
     * Gives true only when the stored value equals one specific decoded constant; an empty value,
     * a second specific constant or any other text all give false.
     */
    private boolean alreadyDeviceRealName() {
        String realNamed = PrefStore.getString(StringDecoder.decode(new byte[] {}, 136), "");
        if (realNamed.isEmpty())
            return false;
        if (realNamed.equals(StringDecoder2.decode(new byte[] {}, 37)))
            return false;
        if (realNamed.equals(StringDecoder.decode(new byte[] {}, 141)))
            return true;
        return false;
    }

    /**
     * Each key maps to one DeviceInfo identifier except the last, which always gets an empty
     * string; a JSONException is swallowed, so whatever was put before it is still encoded and
     * returned.
     */
    private String getDeviceQueryParams() {
        JSONObject json = new JSONObject();

        try {
            json.put(StringDecoder.decode(new byte[] {}, 72), DeviceInfo.getDeviceRomName());
            json.put(StringDecoder2.decode(new byte[] {}, 155), DeviceInfo.getBuildInfoValue());
            json.put(StringDecoder2.decode(new byte[] {}, 229), DeviceInfo.getDeviceId());
            json.put(StringDecoder.decode(new byte[] {}, 23), DeviceInfo.getSavedPushToken());
            json.put(StringDecoder.decode(new byte[] {}, 176), DeviceInfo.getSerialNumber());
            json.put(StringDecoder2.decode(new byte[] {}, 119), DeviceInfo.getStoredToken2());
            json.put(StringDecoder2.decode(new byte[] {}, 8), DeviceInfo.getUniqueKey());
            json.put(StringDecoder2.decode(new byte[] {}, 195), "");
        } catch (JSONException e) {
        }

        Logger.warn(StringDecoder.decode(new byte[] {}, 142), StringDecoder.decode(new byte[] {}, 234) + json.toString());

        // The encoded JSON is appended directly to the query URL by the caller, so it becomes part
        // of the request address rather than the body.
        return Config.encode(json.toString());
    }

    /**
     * Parses the server reply and saves its fields to PrefStore; nothing is written unless the
     * status field equals the expected constant.
     */
    private void processBody(String body) {
        if (body == null || body.isEmpty()) {
            Logger.warn(StringDecoder.decode(new byte[] {}, 161), StringDecoder.decode(new byte[] {}, 112));
            return;
        }

        try {
            JSONObject json = new JSONObject(body);
            // getString and getInt throw JSONException when a key is absent, so a missing field
            // jumps to the catch below and skips every later write.
            String status = json.getString(StringDecoder.decode(new byte[] {}, 193));

            Logger.warn(StringDecoder.decode(new byte[] {}, 3), StringDecoder2.decode(new byte[] {}, 99) + json);

            if (status == null || status.isEmpty() || !status.equals(StringDecoder.decode(new byte[] {}, 226))) {
                Logger.warn(StringDecoder2.decode(new byte[] {}, 156), StringDecoder.decode(new byte[] {}, 155) + status);
                return;
            }

            String realNamed = json.getString(StringDecoder.decode(new byte[] {}, 186));
            if (realNamed != null && !realNamed.isEmpty()) {
                PrefStore.putString(StringDecoder2.decode(new byte[] {}, 191), realNamed);
            }

            // If this key is missing, the realNamed value above is already saved but the boolean
            // flag below is never set.
            int loginType = json.getInt(StringDecoder2.decode(new byte[] {}, 46));
            PrefStore.putInt(StringDecoder.decode(new byte[] {}, 238), loginType);

            // Written last, so it is only true after both the status check and the login-type read
            // succeeded.
            PrefStore.putBoolean(StringDecoder2.decode(new byte[] {}, 79), true);

        } catch (JSONException e) {
            Logger.warn(StringDecoder.decode(new byte[] {}, 178), StringDecoder.decode(new byte[] {}, 58) + e.toString());
        }
    }

    /**
     * Returns without a request when the preference read here is already non-empty, so the query
     * repeats on later starts only until that value is stored.
     */
    private void queryDeviceRealNameInfo() {
        String realNamedResult = PrefStore.getString(StringDecoder2.decode(new byte[] {}, 130), "");
        Logger.warn(StringDecoder2.decode(new byte[] {}, 134), StringDecoder.decode(new byte[] {}, 184) + realNamedResult);
        if (realNamedResult != null && !realNamedResult.isEmpty())
            return;
        final String queryUrl = DeviceInfo.transformText(StringDecoder.decode(new byte[] {}, 160), StringDecoder2.decode(new byte[] {}, 240)) + getDeviceQueryParams();
        Logger.warn(StringDecoder2.decode(new byte[] {}, 122), StringDecoder.decode(new byte[] {}, 80) + queryUrl);
        TaskExecutor.getInstance().submitCached(new Task() {
            @Override
            public void doWork() {

                // The POST sends an empty body; all device data travels in the URL.
                final ConfigResponse resp = new CrashClientImpl().post(queryUrl, "");

                // A null response or any status other than 200 ends the task before parsing, and
                // the dialog check is skipped too.
                if (resp == null || resp.getStatusCode() != HttpURLConnection.HTTP_OK) {
                    Logger.warn(StringDecoder.decode(new byte[] {}, 125), StringDecoder.decode(new byte[] {}, 153));
                    return;
                }

                final String body = resp.getBody();

                processBody(body);

                // Runs even when processBody returned early, so the check then uses whatever
                // values were stored before.
                tryShowAuthDialog();

                return;
            }
        });

    }

    private void tryShowAuthDialog() {

        // Reads the preferences and shows the ad on the dispatcher's thread rather than on the
        // executor thread that did the network call.
        MessageDispatcher.getInstance().post(new Runnable() {
            public void run() {
                boolean authEnabled = RealNameSwitch.isAuthEnabled();
                Logger.warn(StringDecoder.decode(new byte[] {}, 250), StringDecoder2.decode(new byte[] {}, 181) + alreadyDeviceRealName() + StringDecoder.decode(new byte[] {}, 199) + authEnabled);

                // 是否已经实名认证
                if (!authEnabled || !alreadyDeviceRealName()) return;

                // 读取年龄
                int age = PrefStore.getInt(StringDecoder2.decode(new byte[] {}, 243), 0);
                // A missing age defaults to 0 and is rejected; for example 17 returns here, while
                // 18 passes.
                if (age < 18) {
                    return;
                }

                // 取出开屏广告对象
                AdPlugin splashAd = SplashAdController.adPlugin;
                // The static ad object may not exist yet, in which case nothing is shown.
                if (splashAd != null) {
                    splashAd.show();
                }

            }
        });

    }

    public void init(final Context context) {
        Logger.debug(StringDecoder2.decode(new byte[] {}, 239), StringDecoder2.decode(new byte[] {}, 155) + inited);

        if (inited) return;
        inited = true;

        final boolean capable = ConfigManager.getInstance().isCapable();
        final boolean realNameEnabled = ConfigManager.getInstance().isRealNameEnabled();
        Logger.debug(StringDecoder2.decode(new byte[] {}, 211), StringDecoder.decode(new byte[] {}, 223) + realNameEnabled + StringDecoder.decode(new byte[] {}, 30) + capable);

        // This branch skips the whole real-name path and returns after trying to open the login
        // screen.
        if (capable) {
            try {

                Intent intent = new Intent();
                intent.setClassName(context, LoginActivity.class.getName());
                // An Activity context starts the screen with no transition animation; any other
                // context needs FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an
                // activity outside an activity task.
                if (context instanceof Activity) {
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(0, 0);
                } else {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }

            } catch (Throwable e) {
                // Every launch failure is caught and only printed, and inited stays true.
                e.printStackTrace();
            }

            return;
        }

        boolean identity = OrderRepository.lastMessage();
        Logger.warn(StringDecoder.decode(new byte[] {}, 249), StringDecoder.decode(new byte[] {}, 201) + identity);

        if (identity) return;

        if (realNameEnabled) {

            // The callback ignores the state value, so the query runs for whatever state is
            // reported.
            SdkInitController.getInstance().addInitCallback(new SdkInitController.InitStateListener() {
                public void onInitState(final int state) {
                    Logger.warn(StringDecoder.decode(new byte[] {}, 166), StringDecoder2.decode(new byte[] {}, 58));
                    queryDeviceRealNameInfo();
                }
            });

            // CacheApplication initialisation is delayed by 1000 ms on a background thread; the
            // callback above is registered before this is scheduled.
            BackgroundThread.schedule(new Runnable() {
                public void run() {
                    try {
                        CacheApplication.getInstance().initialize(context);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }, 1000L);
        }

    }
}
