/*
 * Fetches remote configuration for a list of keys and stores the answers locally through
 * ConfigManager. doUpload sends device and app properties, plus a JSON array of each key with its
 * stored value, to the config URL and passes the reply to handleResponse. On a zero error code the
 * keys are blocked for thirty minutes, and each returned object goes through processEntry.
 * Depending on version and mode, processEntry either refreshes only the expiry or saves the config
 * with its extras array merged or carried over. Shared static state is the single-upload flag, the
 * per-key block times and a main-looper handler that hands string keys to ResponseTask.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.onetrack.event.ContextHolder;
import com.xiaomi.onetrack.network.HttpUtil;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.DeviceUtil;
import app.asset.config.Logger;
import com.xiaomi.onetrack.util.SystemInfo;
import app.asset.core.util.ThreadPool.TaskExecutor;
import com.xiaomi.onetrack.util.UrlProvider;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import obfuscation.runtime.runtime.strings.strings.StringDecoder;
import obfuscation.runtime.runtime.strings.strings.StringDecoder2;

public class CloudConfigManager {
    /**
     * The window added to the current time by markRequested; isThrottled reads it as the block
     * period for a key.
     */
    private static final long THIRTY_MINUTES_MS = 30 * 60 * 1000L;
    /**
     * Upper bound in isStale. processConfigArray never sets an expiry more than two days ahead, so
     * a larger gap means the clock moved back after the record was stored, and the record is
     * treated as stale.
     */
    private static final long TWO_DAYS_MS = 48 * 60 * 60 * 1000L;
    /**
     * Default and ceiling for parseSampleRate, and the type given to keys saved without a config
     * of their own.
     */
    private static final int MAX_SAMPLE_RATE = 100;
    /**
     * Mode values read by processEntry: 0 and 1 go to saveEntryWithMode, 2 goes to saveFullEntry,
     * and any other value saves nothing.
     */
    private static final int MODE_ENABLED = 1;
    private static final int MODE_SPECIFIC = 2;
    private static final int MODE_DEFAULT = 0;
    private static final int ERROR_CODE_OK = 0;
    /**
     * compareAndSet on this flag lets only one doUpload run at a time. A call made while a request
     * is in flight returns without sending, and its keys are dropped, not queued.
     */
    private static AtomicBoolean uploading = new AtomicBoolean(false);
    /**
     * Key to the time until which a new request for it is blocked. markRequested writes the
     * request time plus thirty minutes, and isThrottled reads it.
     */
    private static ConcurrentHashMap<String, Long> lastRequestTimes = new ConcurrentHashMap<>();
    /**
     * Built once at class load on the main looper, so handleMessage runs on the main thread.
     */
    private static ConfigHandler handler = new ConfigHandler(Looper.getMainLooper());
    private static ConcurrentHashMap<String, Boolean> pendingRefreshes = new ConcurrentHashMap<>();
    public static final String lookupKeyA = StringDecoder.decode(new byte[]{}, 27);
    public static final String lookupKeyB = StringDecoder.decode(new byte[]{}, 79);
    public static final String lookupKeyC = StringDecoder2.decode(new byte[]{}, 213);
    public static final String lookupKeyD = StringDecoder.decode(new byte[]{}, 250);
    public static final String lookupKeyE = StringDecoder2.decode(new byte[]{}, 154);
    public static final String lookupKeyF = StringDecoder2.decode(new byte[]{}, 164);
    public static final String lookupKeyG = StringDecoder.decode(new byte[]{}, 98);
    public static final String lookupKeyH = StringDecoder2.decode(new byte[]{}, 196);
    private static final String lookupKeyI = StringDecoder2.decode(new byte[]{}, 231);
    private static final String lookupKeyK = StringDecoder.decode(new byte[]{}, 180);
    private static final String lookupKeyL = StringDecoder2.decode(new byte[]{}, 109);
    private static final String lookupKeyM = StringDecoder2.decode(new byte[]{}, 126);
    private static final String lookupKeyN = StringDecoder.decode(new byte[]{}, 28);
    private static final String lookupKeyO = StringDecoder.decode(new byte[]{}, 38);

    public static ConcurrentHashMap<String, Boolean> getPendingRefreshes() {
        return pendingRefreshes;
    }

    private static final String lookupKeyP = StringDecoder.decode(new byte[]{}, 113);
    private static final String lookupKeyQ = StringDecoder2.decode(new byte[]{}, 142);

    public static ConfigHandler getHandler() {
        return handler;
    }

    /**
     * Only code in the enclosing class can build it because the constructor is private. Messages
     * whose what is 0 and that carry a String obj start a ResponseTask; every other message is
     * only logged.
     */
    public static class ConfigHandler extends Handler {
        private ConfigHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 22),
                    StringDecoder.decode(new byte[]{}, 185) + message.what);
            if (message.what == 0) {
                Object obj = message.obj;
                if (obj != null) {
                    try {
                        // A non-String obj throws ClassCastException here, which the catch below
                        // logs.
                        String key = (String) obj;
                        Logger.debug(StringDecoder2.decode(new byte[]{}, 126), StringDecoder2.decode(new byte[]{}, 213) + key);
                        // The work goes to TaskExecutor with this handler and the key, so
                        // handleMessage returns at once and the main thread is not held.
                        TaskExecutor.execute(new ResponseTask(this, key));
                    } catch (Exception e) {
                        Logger.error(StringDecoder2.decode(new byte[]{}, 66), StringDecoder2.decode(new byte[]{}, 240) + e.getMessage());
                    }
                } else {
                    Logger.debug(StringDecoder2.decode(new byte[]{}, 249), StringDecoder2.decode(new byte[]{}, 130));
                }
            }
        }
    }

    /**
     * Returns isThrottled directly, so true means the key is not currently blocked.
     */
    public static boolean shouldRefresh(String key) {
        return isThrottled(key);
    }

    /**
     * Reads the stored createTime as an expiry time. With no network it returns false, so upload
     * sends nothing. With no stored record it returns true. Example: an expiry one hour ahead is
     * fresh; one second in the past, or three days ahead, is stale.
     */
    private static boolean isStale(String key) {
        if (!NetworkUtils.isNetworkConnected()) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 2), StringDecoder2.decode(new byte[]{}, 200));
            return false;
        }
        DbRecord record = ConfigManager.getInstance().getEntry(key);
        if (record == null) {
            return true;
        }
        long expireTime = record.createTime;
        return expireTime < System.currentTimeMillis() || expireTime - System.currentTimeMillis() > TWO_DAYS_MS;
    }

    // true when no request for this key is pending within the last thirty minutes
    private static boolean isThrottled(String key) {
        Long blockedUntil = lastRequestTimes.get(key);
        // Example: markRequested at time t stores t+30min. At t+10min, 20 minutes remain, so this
        // returns false. After t+30min the difference is negative, so it returns true. A gap of
        // more than 30 minutes can only follow a clock change, and it also returns true.
        return blockedUntil == null || blockedUntil - System.currentTimeMillis() < 0 || blockedUntil - System.currentTimeMillis() > THIRTY_MINUTES_MS;
    }

    /**
     * Sends the whole list with no isStale check. Through retainUnsent the answered keys may later
     * be removed from this same list object.
     */
    public static void uploadAll(List keys) {
        doUpload(keys);
    }

    /**
     * Sends only when isStale says so. doUpload runs on the calling thread, including the HTTP
     * call and response handling.
     */
    public static void upload(String key) {
        if (isStale(key)) {
            ArrayList<String> keys = new ArrayList<>();
            keys.add(key);
            doUpload(keys);
        } else {
            Logger.debug(StringDecoder.decode(new byte[]{}, 198), StringDecoder2.decode(new byte[]{}, 115));
        }
    }

    /**
     * Each element pairs a key with the string ConfigManager holds for it. If an exception occurs,
     * the loop stops and the items built so far are returned.
     */
    private static String buildPayload(List<String> keys) {
        JSONArray items = new JSONArray();
        try {
            for (int i = 0; i < keys.size(); i++) {
                JSONObject item = new JSONObject();
                String key = keys.get(i);
                item.put(StringDecoder.decode(new byte[]{}, 58), key);
                item.put(StringDecoder.decode(new byte[]{}, 217), ConfigManager.getInstance().getStringValue(key));
                items.put(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items.toString();
    }

    public static void uploadAsync(String key) {
        TaskExecutor.execute(new UploadTask(key));
    }

    /**
     * An empty response, or a nonzero error code, saves nothing and leaves the keys unblocked, so
     * they can be requested again at once.
     */
    public static void handleResponse(String response, List<String> keys) {
        if (TextUtils.isEmpty(response)) {
            return;
        }
        try {
            JSONObject result = new JSONObject(response);
            if (result.optInt(StringDecoder2.decode(new byte[]{}, 77)) == ERROR_CODE_OK) {
                // Runs before processing, so the keys stay blocked for thirty minutes even if the
                // lines below throw. A missing data object throws NullPointerException there, and
                // the catch only logs it.
                markRequested(keys);
                processConfigArray(result.optJSONObject(StringDecoder2.decode(new byte[]{}, 40)).optJSONArray(StringDecoder2.decode(new byte[]{}, 92)), keys);
            }
        } catch (Exception e) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 162), StringDecoder.decode(new byte[]{}, 74) + e.toString());
        }
    }

    /**
     * Every key gets the same block-until time of now plus thirty minutes. A null or empty list
     * does nothing.
     */
    private static void markRequested(List<String> keys) {
        if (keys == null || keys.size() == 0) {
            return;
        }
        for (int i = 0; i < keys.size(); i++) {
            lastRequestTimes.put(keys.get(i), System.currentTimeMillis() + THIRTY_MINUTES_MS);
        }
    }

    private static void doUpload(List<String> keys) {
        Logger.debug(StringDecoder2.decode(new byte[]{}, 205),
                StringDecoder.decode(new byte[]{}, 128) + keys.toString());
        // When SystemInfo reports the restriction, nothing is sent and the flag is not touched.
        if (SystemInfo.isRestricted(StringDecoder.decode(new byte[]{}, 6))) {
            return;
        }
        if (uploading.compareAndSet(false, true)) {
            Map<String, String> params = new HashMap<>();
            try {
                Context context = ContextHolder.getContext();
                params.put(StringDecoder.decode(new byte[]{}, 28), OaidManager.getInstance().getOaid(context));
                params.put(StringDecoder2.decode(new byte[]{}, 191), SystemInfo.getModel());
                params.put(StringDecoder.decode(new byte[]{}, 2), SystemInfo.getOsVersion());
                params.put(StringDecoder2.decode(new byte[]{}, 238), SystemInfo.isInternational() ? StringDecoder2.decode(new byte[]{}, 158) : StringDecoder2.decode(new byte[]{}, 195));
                params.put(StringDecoder2.decode(new byte[]{}, 95), StringDecoder.decode(new byte[]{}, 181));
                params.put(StringDecoder.decode(new byte[]{}, 102), ContextHolder.getAppId());
                params.put(StringDecoder.decode(new byte[]{}, 141), SystemInfo.getRegion());
                params.put(StringDecoder2.decode(new byte[]{}, 13), DeviceUtil.getDeviceIdProp());
                params.put(StringDecoder.decode(new byte[]{}, 198), SystemInfo.getBuildVersion());
                // The key and value array from buildPayload is sent as one string parameter.
                params.put(StringDecoder2.decode(new byte[]{}, 139), buildPayload(keys));
                params.put(StringDecoder2.decode(new byte[]{}, 103), ContextHolder.getAppVersion());
                params.put(StringDecoder.decode(new byte[]{}, 134), StringDecoder2.decode(new byte[]{}, 242));
                params.put(StringDecoder.decode(new byte[]{}, 229), StringDecoder2.decode(new byte[]{}, 28));
                String url = UrlProvider.getInstance().getConfigUrl();
                Logger.debug(StringDecoder.decode(new byte[]{}, 147), StringDecoder.decode(new byte[]{}, 147) + url);
                String response = HttpUtil.send(url, params, true);
                Logger.debug(StringDecoder2.decode(new byte[]{90, 104, 90, 109, 74, 85, 111, 107, 81, 105, 116, 77, 71, 87, 107, 78, 98, 66, 104, 57, 68, 119, 61, 61, 10}, 39), StringDecoder2.decode(new byte[]{}, 237) + response);
                // Runs while the flag is still set, so every save is queued before another upload
                // can begin.
                handleResponse(response, keys);
            } catch (Exception e) {
                Logger.error(StringDecoder2.decode(new byte[]{}, 65), StringDecoder2.decode(new byte[]{}, 62) + e.getMessage());
            } finally {
                // In finally, so a failed request still releases the flag for the next caller.
                uploading.set(false);
            }
        }
    }

    /**
     * One expiry is computed for the whole batch. With a null or empty array, every requested key
     * is saved as a plain default record.
     */
    private static void processConfigArray(JSONArray configs, List<String> keys) throws JSONException {
        Logger.debug(StringDecoder.decode(new byte[]{}, 196), StringDecoder2.decode(new byte[]{}, 9));
        // expires between one and two days from now
        long expireTime = System.currentTimeMillis() + 86400000L + new Random().nextInt(86400000);
        if (configs != null && configs.length() > 0) {
            List<String> answeredKeys = new ArrayList<>();
            for (int i = 0; i < configs.length(); i++) {
                String key;
                JSONObject config = configs.optJSONObject(i);
                // A null element gets an empty key, which the check below skips, so it counts as
                // unanswered.
                if (config == null) {
                    key = "";
                } else {
                    key = config.optString(StringDecoder.decode(new byte[]{}, 85));
                }
                Logger.debug(StringDecoder2.decode(new byte[]{}, 108), StringDecoder2.decode(new byte[]{}, 67) + key);
                if (!TextUtils.isEmpty(key)) {
                    answeredKeys.add(key);
                    processEntry(key, config, expireTime);
                }
            }
            // Keys the server did not return are stored with the same expiry through retainUnsent.
            retainUnsent(keys, expireTime, answeredKeys);
            return;
        } else {
            saveKeys(keys, expireTime);
            return;
        }
    }

    /**
     * Compares the server version with the int ConfigManager holds for the key. Example: local 3
     * and server 3 only refresh the expiry through saveSimpleEntry; server 4 goes on to the mode
     * switch. A local value of 0 or less always goes to the mode switch.
     */
    private static void processEntry(String key, JSONObject config, long expireTime) throws JSONException {
        int version = config == null ? 0 : config.optInt(StringDecoder.decode(new byte[]{}, 114));
        int localVersion = ConfigManager.getInstance().getIntValue(key);
        Logger.debug(StringDecoder2.decode(new byte[]{}, 213), StringDecoder2.decode(new byte[]{}, 35) + localVersion + StringDecoder2.decode(new byte[]{}, 89) + version);
        if (localVersion > 0 && version <= localVersion) {
            saveSimpleEntry(config, expireTime);
            return;
        }
        // A config with no mode field gives 0 through optInt and is handled as MODE_DEFAULT.
        int mode = config != null ? config.optInt(StringDecoder.decode(new byte[]{}, 93)) : -1;
        Logger.debug(StringDecoder2.decode(new byte[]{}, 181), StringDecoder2.decode(new byte[]{}, 63) + mode);
        switch (mode) {
            case MODE_DEFAULT:
            case MODE_ENABLED:
                saveEntryWithMode(config, expireTime, version);
                break;
            case MODE_SPECIFIC:
                saveFullEntry(config, expireTime);
                break;
            // An unknown mode such as 3 saves nothing, yet the key was already added to
            // answeredKeys, so retainUnsent does not save it either.
            default:
                Logger.debug(StringDecoder2.decode(new byte[]{}, 253), StringDecoder2.decode(new byte[]{}, 86));
                return;
        }
    }

    /**
     * Saves only when the config has the required field. extras comes from attachMergedArray and
     * is null if that merge threw.
     */
    private static void saveFullEntry(JSONObject config, long expireTime) {
        ArrayList<DbRecord> records = new ArrayList<>();
        if (config == null || !config.has(StringDecoder2.decode(new byte[]{}, 210))) {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 130), StringDecoder.decode(new byte[]{}, 246));
        } else {
            DbRecord record = new DbRecord();
            record.payload = config.optString(StringDecoder2.decode(new byte[]{}, 205));
            record.key = config.optString(StringDecoder2.decode(new byte[]{}, 20));
            record.type = parseSampleRate(config);
            record.createTime = expireTime;
            record.extras = attachMergedArray(record.key, config);
            records.add(record);
        }
        if (!records.isEmpty()) {
            ConfigManager.getInstance().saveEntriesAsync(records);
        } else {
            Logger.debug(StringDecoder.decode(new byte[]{}, 120), StringDecoder.decode(new byte[]{}, 238));
        }
    }

    /**
     * The record carries only a key and the new expiry; payload, type and extras are left unset.
     */
    private static void saveSimpleEntry(JSONObject config, long expireTime) {
        ArrayList<DbRecord> records = new ArrayList<>();
        if (config != null) {
            DbRecord record = new DbRecord();
            record.key = config.optString(StringDecoder.decode(new byte[]{}, 30));
            record.createTime = expireTime;
            records.add(record);
        }
        if (!records.isEmpty()) {
            ConfigManager.getInstance().saveEntriesAsync(records);
        } else {
            Logger.debug(StringDecoder.decode(new byte[]{}, 21), StringDecoder2.decode(new byte[]{}, 141));
        }
    }

    /**
     * If the config lacks the array field, the stored record's array is written into the config
     * object itself before the whole object becomes extras.
     */
    private static void saveEntryWithMode(JSONObject config, long expireTime, int version) throws JSONException {
        ArrayList<DbRecord> records = new ArrayList<>();
        if (config != null) {
            DbRecord record = new DbRecord();
            record.payload = config.optString(StringDecoder.decode(new byte[]{}, 82));
            record.key = config.optString(StringDecoder.decode(new byte[]{}, 224));
            record.type = parseSampleRate(config);
            record.createTime = expireTime;
            if (!config.has(StringDecoder2.decode(new byte[]{}, 19))) {
                // keep the previously stored array when the new config does not carry one
                DbRecord stored = ConfigManager.getInstance().getEntry(record.key);
                if (stored != null && stored.extras != null && stored.extras.optJSONArray(StringDecoder2.decode(new byte[]{}, 135)) != null) {
                    config.put(StringDecoder2.decode(new byte[]{}, 144), stored.extras.optJSONArray(StringDecoder2.decode(new byte[]{}, 237)));
                }
            }
            record.extras = config;
            records.add(record);
        }
        if (!records.isEmpty()) {
            ConfigManager.getInstance().saveEntriesAsync(records);
        } else {
            Logger.debug(StringDecoder.decode(new byte[]{}, 145), StringDecoder.decode(new byte[]{}, 187));
        }
    }

    /**
     * Example: a missing field gives 100, 150 gives 100, -5 gives 100, and 40 stays 40.
     */
    private static int parseSampleRate(JSONObject config) {
        try {
            int rate = config.optInt(StringDecoder2.decode(new byte[]{}, 103), MAX_SAMPLE_RATE);
            return (rate < 0 || rate > MAX_SAMPLE_RATE) ? MAX_SAMPLE_RATE : rate;
        } catch (Exception e) {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 250), StringDecoder.decode(new byte[]{}, 40) + e.getMessage());
            return MAX_SAMPLE_RATE;
        }
    }

    /**
     * Changes config in place by replacing its array with the merged result, then returns it. On
     * any exception it returns null.
     */
    private static JSONObject attachMergedArray(String key, JSONObject config) {
        try {
            JSONArray storedItems;
            DbRecord stored = ConfigManager.getInstance().getEntry(key);
            if (stored != null && stored.extras != null) {
                storedItems = stored.extras.optJSONArray(StringDecoder.decode(new byte[]{}, 34));
            } else {
                storedItems = null;
            }
            JSONArray newItems = config.optJSONArray(StringDecoder.decode(new byte[]{}, 27));
            config.put(StringDecoder.decode(new byte[]{}, 167), mergeArrays(storedItems, newItems));
            return config;
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 188), StringDecoder2.decode(new byte[]{}, 67) + e.toString());
            return null;
        }
    }

    /**
     * Changes storedItems in place and returns it, or returns a new array when nothing was stored.
     * Example: stored [a, b] and new [b'] with the same id as b give [a, b'] if b' passes the
     * check below. Otherwise they give [a], so that item works as a deletion.
     */
    private static JSONArray mergeArrays(JSONArray storedItems, JSONArray newItems) {
        JSONArray merged = storedItems;
        int i = 0;
        while (true) {
            try {
                if (newItems == null || i >= newItems.length()) {
                    break;
                }
                // A non-object element makes optJSONObject return null. The next line then throws,
                // and the catch returns what was merged so far.
                JSONObject item = newItems.optJSONObject(i);
                String id = item.optString(StringDecoder2.decode(new byte[]{}, 209));
                // drop the first existing item with the same identifier
                int j = 0;
                while (merged != null && j < merged.length()) {
                    if (TextUtils.equals(id, merged.optJSONObject(j).optString(StringDecoder.decode(new byte[]{}, 189)))) {
                        merged.remove(j);
                        break;
                    }
                    j++;
                }
                // An item is appended when it lacks the first field, or has the second field with
                // a value other than the fixed string. Any other item only removes its old match.
                if (!item.has(StringDecoder.decode(new byte[]{}, 25)) || (item.has(StringDecoder.decode(new byte[]{}, 236)) && !TextUtils.equals(item.optString(StringDecoder2.decode(new byte[]{}, 148)), StringDecoder.decode(new byte[]{}, 48)))) {
                    if (merged == null) {
                        merged = new JSONArray();
                    }
                    merged.put(item);
                }
                i++;
            } catch (Exception e) {
                Logger.error(StringDecoder2.decode(new byte[]{}, 90), StringDecoder2.decode(new byte[]{}, 40) + e.toString());
                return merged;
            }
        }
        return merged;
    }

    /**
     * Runs only when the counts differ. Example: keys [a, b, c] with answered [a] removes a from
     * the caller's list and saves b and c as default records.
     */
    private static void retainUnsent(List<String> keys, long expireTime, List<String> answeredKeys) {
        try {
            if (keys.size() != answeredKeys.size()) {
                keys.removeAll(answeredKeys);
                saveKeys(keys, expireTime);
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 20), StringDecoder.decode(new byte[]{}, 11) + e.toString());
        }
    }

    /**
     * Each record gets type 100 and the batch expiry, with no payload. An empty list still reaches
     * saveEntriesAsync as an empty batch.
     */
    private static void saveKeys(List<String> keys, long expireTime) {
        try {
            ArrayList<DbRecord> records = new ArrayList<>();
            for (int i = 0; i < keys.size(); i++) {
                DbRecord record = new DbRecord();
                record.key = keys.get(i);
                record.type = MAX_SAMPLE_RATE;
                record.createTime = expireTime;
                records.add(record);
            }
            ConfigManager.getInstance().saveEntriesAsync(records);
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 216), StringDecoder.decode(new byte[]{}, 44) + e.toString());
        }
    }

    /**
     * Runs DelayedSender with the given object on TaskExecutor and returns at once.
     */
    public static void uploadJsonAsync(JSONObject response) {
        TaskExecutor.execute(new DelayedSender(response));
    }
}
