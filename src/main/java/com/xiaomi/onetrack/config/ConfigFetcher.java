/*
 * Fetches cloud configuration over the network, applies and stores it, and exposes a per-type
 * interval map. Callers reach the fetch through startSync (background), syncIfNeeded (only when
 * the cached copy is missing or out of range) or forceSync (always), all of which end in
 * uploadConfig and then applyConfig. applyConfig writes the response's data object, its timestamp
 * and a new expiry into PreferenceStore. getIntervals later parses that stored data once into the
 * static sIntervals cache, and falls back to built-in defaults when nothing usable is stored.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.onetrack.event.ContextHolder;
import com.xiaomi.onetrack.network.HttpUtil;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.ConfigManager;
import com.xiaomi.onetrack.util.DeviceUtil;
import app.asset.config.Logger;
import com.xiaomi.onetrack.util.PreferenceStore;
import com.xiaomi.onetrack.util.SystemInfo;
import app.asset.core.util.ThreadPool.TaskExecutor;
import com.xiaomi.onetrack.util.oaid.OaidManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import obfuscation.strings.runtime.decoder.data.StringPool;
import obfuscation.strings.runtime.decoder.data.StringTable;

/**
 * 汇总动态配置拉取逻辑
 */
public class ConfigFetcher {
    /**
     * Shared cache of type to timeout, filled at most once per process by getIntervals; it is
     * never cleared here, so a newer config saved by applyConfig is not re-read while this map is
     * non-empty.
     */
    private static ConcurrentHashMap<Integer, Integer> sIntervals = new ConcurrentHashMap<>();
    private static final long TWO_DAYS_MS = 172800000L;      // 两天的毫秒数
    private static final String LOG_TAG = StringPool.decode(new byte[0], 17);
    public static final String CONFIG_KEY = StringTable.decode(new byte[0], 202);
    private static final String SYNC_KEY = StringPool.decode(new byte[0], 166);
    private static final String INTERVAL_KEY = StringPool.decode(new byte[0], 202);
    private static final String UPLOAD_KEY = StringTable.decode(new byte[0], 43);

    /**
     * 获取周期
     */
    public static Map<Integer, Integer> getIntervals() {
        try {
            if (!sIntervals.isEmpty()) {
                return sIntervals;
            }

            String intervalsJsonStr = PreferenceStore.getCloudConfig();
            if (!TextUtils.isEmpty(intervalsJsonStr)) {
                JSONArray intervals = new JSONObject(intervalsJsonStr).optJSONArray(StringTable.decode(new byte[0], 200));
                // A parse error partway through lands in the catch, keeping entries already added,
                // so a partly read list is still used instead of the defaults.
                for (int i = 0; i < intervals.length(); i++) {
                    JSONObject interval = intervals.getJSONObject(i);
                    int type = interval.optInt(StringTable.decode(new byte[0], 79), 0);
                    int timeout = interval.optInt(StringTable.decode(new byte[0], 183), 0);
                    // Only strictly positive type and timeout are kept; an entry like {type 2,
                    // timeout 0} is dropped.
                    if (type > 0) {
                        if (timeout > 0) {
                            sIntervals.put(type, timeout);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.debug(StringPool.decode(new byte[0], 237), StringPool.decode(new byte[0], 204) + e.toString());
        }
        return sIntervals.isEmpty() ? defaultIntervals() : sIntervals;
    }

    /**
     * 在后台线程中执行同步任务
     */
    public static void startSync() {
        // Hands the work to TaskExecutor so the network request does not run on the caller's
        // thread.
        ConfigSyncTask future = new ConfigSyncTask();
        TaskExecutor.execute(future);
    }

    /**
     * 同步动态配置数据
     */
    public static void syncIfNeeded() {
        if (needsSync()) {
            uploadConfig();
        } else {
            Logger.debug(StringTable.decode(new byte[0], 114), StringTable.decode(new byte[0], 23));
        }
    }

    /**
     * 同步动态配置数据
     */
    public static void forceSync() {
        // Skips the needsSync checks, so a request goes out even when the stored config is still
        // valid.
        uploadConfig();
    }

    /**
     * 是否需要更新动态数据
     */
    private static boolean needsSync() {
        if (NetworkUtils.isNetworkConnected()) {
            if (TextUtils.isEmpty(PreferenceStore.getCloudConfig())) {
                return true;
            }

            long expireMs = PreferenceStore.getConfigExpireTime();
            if (expireMs < System.currentTimeMillis()) {
                return true;
            }

            // applyConfig sets expiry at most just under two days ahead, so a larger gap (for
            // example after the clock was set back) cannot come from it and is refetched instead
            // of waited out.
            if (expireMs - System.currentTimeMillis() > TWO_DAYS_MS) {
                return true;
            }
        } else {
            Logger.warn(StringPool.decode(new byte[0], 0), StringTable.decode(new byte[0], 48));
            return false;
        }
        return false;
    }

    /**
     * Fallback used when no positive entries were parsed: type 1 maps to 1000, type 2 to 15000,
     * type 3 to 900000, in the same units as the stored timeouts.
     */
    private static HashMap<Integer, Integer> defaultIntervals() {
        HashMap<Integer, Integer> intervals = new HashMap<>();
        intervals.put(1, 1000);
        intervals.put(2, 15 * 1000);
        intervals.put(3, 15 * 60 * 1000);
        return intervals;
    }

    /**
     * 请求并应用动态配置数据
     */
    private static void uploadConfig() {
        // A disabled flag from SystemInfo stops the request before any parameters are collected.
        if (SystemInfo.isDisabled(StringTable.decode(new byte[0], 235))) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        try {
            Context context = ContextHolder.getContext();
            params.put(StringTable.decode(new byte[0], 136), OaidManager.getInstance().getOaid(context));
            params.put(StringPool.decode(new byte[0], 111), SystemInfo.getModel());
            params.put(StringTable.decode(new byte[0], 42), SystemInfo.getDevice());
            params.put(StringTable.decode(new byte[0], 217), SystemInfo.isInternational() ? StringPool.decode(new byte[0], 68) : StringPool.decode(new byte[0], 228));
            params.put(StringTable.decode(new byte[0], 172), StringPool.decode(new byte[0], 164));
            params.put(StringPool.decode(new byte[0], 211), ContextHolder.getAppId());
            params.put(StringPool.decode(new byte[0], 196), SystemInfo.getOsVersion());
            params.put(StringTable.decode(new byte[0], 146), DeviceUtil.getDeviceIdProp());
            params.put(StringPool.decode(new byte[0], 80), SystemInfo.getRegion());
            params.put(StringTable.decode(new byte[0], 188), StringPool.decode(new byte[0], 73));
            String url = ConfigManager.getInstance().getConfigUrl();
            // The response body is logged with the URL and then parsed; an IOException skips
            // applyConfig, so stored config and expiry stay as they were and the next needsSync
            // sees the same state.
            String result = HttpUtil.send(url, params, true);
            Logger.debug(StringPool.decode(new byte[0], 65), StringPool.decode(new byte[0], 19) + url + StringPool.decode(new byte[0], 91) + result);
            applyConfig(result);
        } catch (IOException e) {
            Logger.debug(StringTable.decode(new byte[0], 205), StringTable.decode(new byte[0], 201) + e.toString());
        }
    }

    /**
     * 设置配置
     */
    private static void applyConfig(String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        try {
            JSONObject resultJson = new JSONObject(result);
            // Only a status field equal to 0 counts as success; a missing field also reads as 0
            // through optInt.
            if (resultJson.optInt(StringPool.decode(new byte[0], 209)) == 0) {
                String lastestTs = resultJson.optString(StringPool.decode(new byte[0], 150));
                JSONObject data = resultJson.optJSONObject(StringPool.decode(new byte[0], 68));
                if (data != null) {
                    JSONObject config = data.optJSONObject(StringPool.decode(new byte[0], 36));
                    if (config != null) {
                        ConfigManager.getInstance().updateConfig(config);
                    }

                    // 保存拉取下来的动态配置结果
                    PreferenceStore.setCloudConfig(data.toString());
                    PreferenceStore.setConfigTimestamp(lastestTs);
                }
                // 设置 1~2 天后过期
                PreferenceStore.setConfigExpireTime(System.currentTimeMillis() + 24 * 60 * 60 * 1000L + new Random().nextInt(24 * 60 * 60 * 1000));
            }
        } catch (JSONException e) {
            Logger.debug(StringTable.decode(new byte[0], 34), StringTable.decode(new byte[0], 224) + e.toString());
        }
    }

}
