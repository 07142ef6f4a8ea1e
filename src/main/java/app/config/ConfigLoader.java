/*
 * Loads a remote configuration and passes its array to RemoteConfigManager with the value 2,
 * taking it from whichever source is available. Three entry points register callbacks with
 * CallbackDispatcher or SplashAdController. Each callback sets a boolean preference, then parses
 * the stored payload through loadSavedConfig when hasSavedConfig finds one, and otherwise starts
 * retryFetch. retryFetch runs on RateLimiter and sends a body built from DeviceInfo values; on
 * HTTP 200 it hands the response to applyResponse, which caches the body and forwards its array,
 * and when every attempt fails it calls fetchConfig. Shared state lives in PrefStore and the
 * singleton field, and most methods catch every Throwable and print its stack trace.
 */
package app.config;

import android.text.TextUtils;

import com.ads.identity.DeviceInfo;
import com.evtelin.EventReporter;

import org.json.JSONException;
import org.json.JSONObject;

import app.asset.codec.text.decode.StringDecoder;
import app.asset.codec.text.decode.TextDecoder;
import ads.core.splash.SplashAdController;
import app.sdk.asset.lib.config.Config;
import app.asset.config.Logger;
import app.asset.config.PrefStore;
import app.sdk.asset.lib.http.ConfigFetcher;
import app.net.http.ConfigResponse;
import app.schedule.RateLimiter;
import app.schedule.ScheduledCallback;
import app.sdk.core.core.schedule.CallbackDispatcher;
import app.schedule.RemoteConfigManager;
import app.sdk.core.core.schedule.ResultCallback;

/**
 * Singleton that loads the remote configuration, either from a cached payload
 * in {@link PrefStore}, from a network fetch with up to three attempts, or,
 * when all attempts fail, from an encrypted preference.
 */
public class ConfigLoader {

    /**
     * Holds the shared instance; it stays null until the first getInstance call creates it.
     */
    public static ConfigLoader initialized;

    /**
     * Creates the instance on the first call; later calls return the same object as long as the
     * field is not reassigned.
     */
    public static ConfigLoader getInstance() {
        if (initialized == null) {
            initialized = new ConfigLoader();
        }
        return initialized;
    }

    /**
     * Registers a ResultCallback with CallbackDispatcher, and loading happens only when that
     * callback fires. A failure during registration is caught and printed, so the caller never
     * sees an error.
     */
    public void startLoad() {
        try {
            CallbackDispatcher.getInstance().register(
                new ResultCallback() {
                    @Override
                    public void onCallback() {
                        Logger.warn(StringDecoder.decode(new byte[]{}, 156), StringDecoder.decode(new byte[]{}, 69));
                        // The flag is written before the load branch runs, so it stays true even
                        // if the later load fails.
                        PrefStore.putBoolean(StringDecoder.decode(new byte[]{}, 24), true);
                        if (hasSavedConfig()) {
                            loadSavedConfig();
                        } else {
                            retryFetch();
                        }
                    }
                }
            );
            // Logged right after registration, which does not mean the callback has already run.
            Logger.warn(TextDecoder.decode(new byte[]{}, 211), TextDecoder.decode(new byte[]{}, 8));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Registers a listener on the splash controller; once it reports an event
     * and the gate preference is 1, the configuration is loaded.
     */
    public void requestConfig() {
        try {
            SplashAdController.getInstance().addEventListener(
                new SplashAdController.StringEventCallback() {
                    @Override
                    public void onResult(String eventName, String extraInfo) {
                        // The gate defaults to 0 when the preference is absent, so nothing loads
                        // until it has been set to exactly 1.
                        int gate = PrefStore.getInt(StringDecoder.decode(new byte[]{}, 45), 0);
                        // A null or empty event name ends the callback before the gate check, so
                        // no flag is written and nothing loads.
                        if (TextUtils.isEmpty(eventName)) return;
                        if (gate != 1) return;
                        Logger.warn(StringDecoder.decode(new byte[]{}, 131), StringDecoder.decode(new byte[]{}, 94) + eventName + StringDecoder.decode(new byte[]{}, 114) + extraInfo);
                        // As in startLoad, the flag is set before the saved-or-fetch branch and is
                        // not reset if loading fails.
                        PrefStore.putBoolean(StringDecoder.decode(new byte[]{}, 67), true);
                        if (hasSavedConfig()) {
                            loadSavedConfig();
                        } else {
                            retryFetch();
                        }
                    }
                }
            );
            Logger.warn(StringDecoder.decode(new byte[]{}, 38), StringDecoder.decode(new byte[]{}, 208));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Tries the network fetch up to three times, two seconds apart, and falls
     * back to {@link #fetchConfig()} when no attempt returns HTTP 200.
     */
    public void retryFetch() {
        RateLimiter.getInstance().post(
            new Runnable() {
                @Override
                public void run() {
                    try {
                        // When all three attempts fail, the loop sends three requests and sleeps
                        // 2000 ms after each, the last one included. That adds about six seconds
                        // plus request time before fetchConfig runs.
                        int attempts = 3;
                        for (int left = attempts; left > 0; left--) {
                            EventReporter.reportEventWithParams(TextDecoder.decode(new byte[]{}, 118));
                            // The body is rebuilt on each attempt, so DeviceInfo values are read
                            // again. If buildRequestBody hits a JSONException it returns an empty
                            // string, and that empty body is still sent.
                            String body = buildRequestBody();
                            ConfigResponse resp = ConfigFetcher.getInstance().requestFetch(body);
                            int rc = resp.getCode();
                            String respBody = resp.getBody();
                            Logger.warn(TextDecoder.decode(new byte[]{}, 38), StringDecoder.decode(new byte[]{}, 64) + body + StringDecoder.decode(new byte[]{}, 140) + rc + TextDecoder.decode(new byte[]{}, 32) + respBody);
                            // Only code 200 counts as success; any other code, such as 304 or 500,
                            // falls through to another attempt.
                            if (rc == 200) {
                                EventReporter.reportEventWithParams(StringDecoder.decode(new byte[]{}, 218));
                                applyResponse(resp);
                                // Returning here skips fetchConfig even if applyResponse finds no
                                // expected key and forwards nothing.
                                return;
                            }
                            EventReporter.reportEventWithParams(TextDecoder.decode(new byte[]{}, 130));
                            Thread.sleep(2000L);
                        }
                        fetchConfig();
                    } catch (Throwable t) {
                        Logger.info(TextDecoder.decode(new byte[]{}, 213), StringDecoder.decode(new byte[]{}, 102) + t);
                        t.printStackTrace();
                    }
                }
            }
        );
    }

    /**
     * Works like startLoad but registers through CallbackDispatcher.schedule with a
     * ScheduledCallback; the branch that follows is the same.
     */
    public void startBackgroundLoad() {
        try {
            CallbackDispatcher.getInstance().schedule(
                new ScheduledCallback() {
                    @Override
                    public void onCallback() {
                        Logger.warn(StringDecoder.decode(new byte[]{}, 64), TextDecoder.decode(new byte[]{}, 204));
                        PrefStore.putBoolean(StringDecoder.decode(new byte[]{}, 123), true);
                        if (hasSavedConfig()) {
                            loadSavedConfig();
                        } else {
                            retryFetch();
                        }
                    }
                }
            );
            Logger.warn(StringDecoder.decode(new byte[]{}, 227), TextDecoder.decode(new byte[]{}, 41));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Parses the stored payload and forwards its array only when a marker key is present. An empty
     * payload makes the JSONObject constructor throw JSONException, which is caught, so nothing is
     * forwarded. optJSONArray yields null when the named value is missing or is not an array, and
     * that null is passed on unchanged.
     */
    public final void loadSavedConfig() {
        try {
            String payload = PrefStore.getString(StringDecoder.decode(new byte[]{}, 203), "");
            Logger.warn(StringDecoder.decode(new byte[]{}, 62), TextDecoder.decode(new byte[]{}, 240) + payload);
            JSONObject json = new JSONObject(payload);
            if (json.has(TextDecoder.decode(new byte[]{}, 216))) {
                RemoteConfigManager.getInstance().onConfigReceived(json.optJSONArray(StringDecoder.decode(new byte[]{}, 8)), 2);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Reads the fallback payload through DeviceInfo.readEncryptedPref, using a key made by joining
     * two decoded strings. A null or empty result is only logged, and malformed JSON is caught and
     * printed.
     */
    public final void fetchConfig() {
        try {
            String rawPrefs = DeviceInfo.readEncryptedPref(StringDecoder.decode(new byte[]{}, 119) + StringDecoder.decode(new byte[]{}, 52), TextDecoder.decode(new byte[]{}, 29));
            Logger.warn(StringDecoder.decode(new byte[]{}, 167), StringDecoder.decode(new byte[]{}, 45) + rawPrefs);
            if (!TextUtils.isEmpty(rawPrefs)) {
                JSONObject json = new JSONObject(rawPrefs);
                if (json.has(TextDecoder.decode(new byte[]{}, 228))) {
                    RemoteConfigManager.getInstance().onConfigReceived(json.optJSONArray(StringDecoder.decode(new byte[]{}, 138)), 2);
                }
            } else {
                Logger.warn(TextDecoder.decode(new byte[]{}, 240), StringDecoder.decode(new byte[]{}, 136));
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * The raw body is cached in PrefStore only when the parsed JSON has the marker key. A 200
     * response without that key is neither cached nor forwarded.
     */
    public final void applyResponse(ConfigResponse resp) {
        try {
            String body = resp.getBody();
            JSONObject json = new JSONObject(body);
            if (json.has(TextDecoder.decode(new byte[]{}, 109))) {
                EventReporter.reportEventWithParams(StringDecoder.decode(new byte[]{}, 106));
                PrefStore.putString(TextDecoder.decode(new byte[]{}, 7), body);
                RemoteConfigManager.getInstance().onConfigReceived(json.optJSONArray(StringDecoder.decode(new byte[]{}, 138)), 2);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Puts five DeviceInfo values into a JSON object, serializes it, encodes it with
     * Config.encode, and prefixes the result with a string from DeviceInfo.transformText.
     */
    public final String buildRequestBody() {
        try {
            JSONObject root = new JSONObject();
            root.put(StringDecoder.decode(new byte[]{}, 15), DeviceInfo.getBuildInfoValue());
            root.put(TextDecoder.decode(new byte[]{}, 166), DeviceInfo.getDeviceToken());
            root.put(TextDecoder.decode(new byte[]{}, 183), DeviceInfo.getEffectiveId());
            root.put(StringDecoder.decode(new byte[]{}, 223), DeviceInfo.getSavedSecondaryId());
            root.put(TextDecoder.decode(new byte[]{}, 87), DeviceInfo.getSavedOaid());
            return DeviceInfo.transformText(TextDecoder.decode(new byte[]{}, 254), StringDecoder.decode(new byte[]{}, 157)) + Config.encode(root.toString());
        } catch (JSONException t) {
            t.printStackTrace();
            // An empty string is returned instead of null, so callers can send it without a null
            // check.
            return "";
        }
    }

    public final boolean hasSavedConfig() {
        // A saved value counts only when it is non-empty. A missing entry falls back to the
        // default "" and returns false without logging.
        String saved = PrefStore.getString(StringDecoder.decode(new byte[]{}, 41), "");
        if (!TextUtils.isEmpty(saved)) {
            Logger.warn(TextDecoder.decode(new byte[]{}, 253), TextDecoder.decode(new byte[]{}, 142) + saved);
            return true;
        }
        return false;
    }
}
