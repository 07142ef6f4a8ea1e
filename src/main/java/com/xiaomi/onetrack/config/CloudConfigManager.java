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
    private static final long THIRTY_MINUTES_MS = 30 * 60 * 1000L;
    private static final long TWO_DAYS_MS = 48 * 60 * 60 * 1000L;
    private static final int MAX_SAMPLE_RATE = 100;
    private static final int MODE_ENABLED = 1;
    private static final int MODE_SPECIFIC = 2;
    private static final int MODE_DEFAULT = 0;
    private static final int ERROR_CODE_OK = 0;
    private static AtomicBoolean uploading = new AtomicBoolean(false);
    private static ConcurrentHashMap<String, Long> lastRequestTimes = new ConcurrentHashMap<>();
    private static ConfigHandler handler = new ConfigHandler(Looper.getMainLooper());
    private static ConcurrentHashMap<String, Boolean> enabledFlags = new ConcurrentHashMap<>();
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

    public static ConcurrentHashMap getEnabledFlags() {
        return enabledFlags;
    }

    private static final String lookupKeyP = StringDecoder.decode(new byte[]{}, 113);
    private static final String lookupKeyQ = StringDecoder2.decode(new byte[]{}, 142);

    public static ConfigHandler getHandler() {
        return handler;
    }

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
                        String str = (String) obj;
                        Logger.debug(StringDecoder2.decode(new byte[]{}, 126), StringDecoder2.decode(new byte[]{}, 213) + str);
                        TaskExecutor.execute(new ResponseTask(this, str));
                    } catch (Exception e) {
                        Logger.error(StringDecoder2.decode(new byte[]{}, 66), StringDecoder2.decode(new byte[]{}, 240) + e.getMessage());
                    }
                } else {
                    Logger.debug(StringDecoder2.decode(new byte[]{}, 249), StringDecoder2.decode(new byte[]{}, 130));
                }
            }
        }
    }

    public static boolean shouldRefresh(String str) {
        return isThrottled(str);
    }

    private static boolean isStale(String str) {
        if (!NetworkUtils.isNetworkConnected()) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 2), StringDecoder2.decode(new byte[]{}, 200));
            return false;
        }
        DbRecord dbRecord = ConfigManager.getInstance().getEntry(str);
        if (dbRecord == null) {
            return true;
        }
        long j = dbRecord.createTime;
        return j < System.currentTimeMillis() || j - System.currentTimeMillis() > TWO_DAYS_MS;
    }

    // true when no request for this key is pending within the last thirty minutes
    private static boolean isThrottled(String str) {
        Long l = lastRequestTimes.get(str);
        return l == null || l - System.currentTimeMillis() < 0 || l - System.currentTimeMillis() > THIRTY_MINUTES_MS;
    }

    public static void uploadAll(List list) {
        doUpload(list);
    }

    public static void upload(String str) {
        if (isStale(str)) {
            ArrayList<String> arrayList = new ArrayList<>();
            arrayList.add(str);
            doUpload(arrayList);
        } else {
            Logger.debug(StringDecoder.decode(new byte[]{}, 198), StringDecoder2.decode(new byte[]{}, 115));
        }
    }

    private static String buildPayload(List<String> list) {
        JSONArray jSONArray = new JSONArray();
        try {
            for (int i = 0; i < list.size(); i++) {
                JSONObject jSONObject = new JSONObject();
                String key = list.get(i);
                jSONObject.put(StringDecoder.decode(new byte[]{}, 58), key);
                jSONObject.put(StringDecoder.decode(new byte[]{}, 217), ConfigManager.getInstance().getStringValue(key));
                jSONArray.put(jSONObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jSONArray.toString();
    }

    public static void uploadAsync(String str) {
        TaskExecutor.execute(new UploadTask(str));
    }

    public static void handleResponse(String str, List<String> list) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            if (jSONObject.optInt(StringDecoder2.decode(new byte[]{}, 77)) == 0) {
                markRequested(list);
                processConfigArray(jSONObject.optJSONObject(StringDecoder2.decode(new byte[]{}, 40)).optJSONArray(StringDecoder2.decode(new byte[]{}, 92)), list);
            }
        } catch (Exception e) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 162), StringDecoder.decode(new byte[]{}, 74) + e.toString());
        }
    }

    private static void markRequested(List<String> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            lastRequestTimes.put(list.get(i), System.currentTimeMillis() + THIRTY_MINUTES_MS);
        }
    }

    private static void doUpload(List<String> list) {
        Logger.debug(StringDecoder2.decode(new byte[]{}, 205),
                StringDecoder.decode(new byte[]{}, 128) + list.toString());
        if (SystemInfo.isRestricted(StringDecoder.decode(new byte[]{}, 6))) {
            return;
        }
        if (uploading.compareAndSet(false, true)) {
            Map<String, String> hashMap = new HashMap<>();
            try {
                Context applicationContext = ContextHolder.getContext();
                hashMap.put(StringDecoder.decode(new byte[]{}, 28), OaidManager.getInstance().getOaid(applicationContext));
                hashMap.put(StringDecoder2.decode(new byte[]{}, 191), SystemInfo.getModel());
                hashMap.put(StringDecoder.decode(new byte[]{}, 2), SystemInfo.getOsVersion());
                hashMap.put(StringDecoder2.decode(new byte[]{}, 238), SystemInfo.isInternational() ? StringDecoder2.decode(new byte[]{}, 158) : StringDecoder2.decode(new byte[]{}, 195));
                hashMap.put(StringDecoder2.decode(new byte[]{}, 95), StringDecoder.decode(new byte[]{}, 181));
                hashMap.put(StringDecoder.decode(new byte[]{}, 102), ContextHolder.getAppId());
                hashMap.put(StringDecoder.decode(new byte[]{}, 141), SystemInfo.getRegion());
                hashMap.put(StringDecoder2.decode(new byte[]{}, 13), DeviceUtil.getDeviceIdProp());
                hashMap.put(StringDecoder.decode(new byte[]{}, 198), SystemInfo.getBuildVersion());
                hashMap.put(StringDecoder2.decode(new byte[]{}, 139), buildPayload(list));
                hashMap.put(StringDecoder2.decode(new byte[]{}, 103), ContextHolder.getAppVersion());
                hashMap.put(StringDecoder.decode(new byte[]{}, 134), StringDecoder2.decode(new byte[]{}, 242));
                hashMap.put(StringDecoder.decode(new byte[]{}, 229), StringDecoder2.decode(new byte[]{}, 28));
                String c = UrlProvider.getInstance().getConfigUrl();
                Logger.debug(StringDecoder.decode(new byte[]{}, 147), StringDecoder.decode(new byte[]{}, 147) + c);
                String post = HttpUtil.send(c, hashMap, true);
                Logger.debug(StringDecoder2.decode(new byte[]{90, 104, 90, 109, 74, 85, 111, 107, 81, 105, 116, 77, 71, 87, 107, 78, 98, 66, 104, 57, 68, 119, 61, 61, 10}, 39), StringDecoder2.decode(new byte[]{}, 237) + post);
                handleResponse(post, list);
            } catch (Exception e) {
                Logger.error(StringDecoder2.decode(new byte[]{}, 65), StringDecoder2.decode(new byte[]{}, 62) + e.getMessage());
            } finally {
                uploading.set(false);
            }
        }
    }

    private static void processConfigArray(JSONArray jSONArray, List<String> list) throws JSONException {
        Logger.debug(StringDecoder.decode(new byte[]{}, 196), StringDecoder2.decode(new byte[]{}, 9));
        // expires between one and two days from now
        long long_value = System.currentTimeMillis() + 86400000L + new Random().nextInt(86400000);
        if (jSONArray != null && jSONArray.length() > 0) {
            List<String> arrayList = new ArrayList<>();
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject;
                String string;
                JSONObject optJSONObject = jSONArray.optJSONObject(i);
                if (optJSONObject == null) {
                    string = "";
                } else {
                    string = optJSONObject.optString(StringDecoder.decode(new byte[]{}, 85));
                }
                Logger.debug(StringDecoder2.decode(new byte[]{}, 108), StringDecoder2.decode(new byte[]{}, 67) + string);
                if (!TextUtils.isEmpty(string)) {
                    arrayList.add(string);
                    jSONObject = optJSONObject;
                    processEntry(string, jSONObject, long_value);
                }
            }
            retainUnsent(list, long_value, arrayList);
            return;
        } else {
            saveKeys(list, long_value);
            return;
        }
    }

    private static void processEntry(String str, JSONObject jSONObject, long j) throws JSONException {
        int optInt = jSONObject == null ? 0 : jSONObject.optInt(StringDecoder.decode(new byte[]{}, 114));
        int intValue = ConfigManager.getInstance().getIntValue(str);
        Logger.debug(StringDecoder2.decode(new byte[]{}, 213), StringDecoder2.decode(new byte[]{}, 35) + intValue + StringDecoder2.decode(new byte[]{}, 89) + optInt);
        if (intValue > 0 && optInt <= intValue) {
            saveSimpleEntry(jSONObject, j);
            return;
        }
        int optInt2 = jSONObject != null ? jSONObject.optInt(StringDecoder.decode(new byte[]{}, 93)) : -1;
        Logger.debug(StringDecoder2.decode(new byte[]{}, 181), StringDecoder2.decode(new byte[]{}, 63) + optInt2);
        switch (optInt2) {
            case 0:
            case 1:
                saveEntryWithMode(jSONObject, j, optInt);
                break;
            case 2:
                saveFullEntry(jSONObject, j);
                break;
            default:
                Logger.debug(StringDecoder2.decode(new byte[]{}, 253), StringDecoder2.decode(new byte[]{}, 86));
                return;
        }
    }

    private static void saveFullEntry(JSONObject jSONObject, long j) {
        ArrayList<DbRecord> arrayList = new ArrayList<>();
        if (jSONObject == null || !jSONObject.has(StringDecoder2.decode(new byte[]{}, 210))) {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 130), StringDecoder.decode(new byte[]{}, 246));
        } else {
            DbRecord dbRecord = new DbRecord();
            dbRecord.payload = jSONObject.optString(StringDecoder2.decode(new byte[]{}, 205));
            dbRecord.key = jSONObject.optString(StringDecoder2.decode(new byte[]{}, 20));
            dbRecord.type = parseSampleRate(jSONObject);
            dbRecord.createTime = j;
            dbRecord.extras = attachMergedArray(dbRecord.key, jSONObject);
            arrayList.add(dbRecord);
        }
        if (!arrayList.isEmpty()) {
            ConfigManager.getInstance().saveEntriesAsync(arrayList);
        } else {
            Logger.debug(StringDecoder.decode(new byte[]{}, 120), StringDecoder.decode(new byte[]{}, 238));
        }
    }

    private static void saveSimpleEntry(JSONObject jSONObject, long j) {
        ArrayList<DbRecord> arrayList = new ArrayList<>();
        if (jSONObject != null) {
            DbRecord dbRecord = new DbRecord();
            dbRecord.key = jSONObject.optString(StringDecoder.decode(new byte[]{}, 30));
            dbRecord.createTime = j;
            arrayList.add(dbRecord);
        }
        if (!arrayList.isEmpty()) {
            ConfigManager.getInstance().saveEntriesAsync(arrayList);
        } else {
            Logger.debug(StringDecoder.decode(new byte[]{}, 21), StringDecoder2.decode(new byte[]{}, 141));
        }
    }

    private static void saveEntryWithMode(JSONObject jSONObject, long j, int i) throws JSONException {
        ArrayList<DbRecord> arrayList = new ArrayList<>();
        if (jSONObject != null) {
            DbRecord dbRecord = new DbRecord();
            dbRecord.payload = jSONObject.optString(StringDecoder.decode(new byte[]{}, 82));
            dbRecord.key = jSONObject.optString(StringDecoder.decode(new byte[]{}, 224));
            dbRecord.type = parseSampleRate(jSONObject);
            dbRecord.createTime = j;
            if (!jSONObject.has(StringDecoder2.decode(new byte[]{}, 19))) {
                // keep the previously stored array when the new config does not carry one
                DbRecord compressed = ConfigManager.getInstance().getEntry(dbRecord.key);
                if (compressed != null && compressed.extras != null && compressed.extras.optJSONArray(StringDecoder2.decode(new byte[]{}, 135)) != null) {
                    jSONObject.put(StringDecoder2.decode(new byte[]{}, 144), compressed.extras.optJSONArray(StringDecoder2.decode(new byte[]{}, 237)));
                }
            }
            dbRecord.extras = jSONObject;
            arrayList.add(dbRecord);
        }
        if (!arrayList.isEmpty()) {
            ConfigManager.getInstance().saveEntriesAsync(arrayList);
        } else {
            Logger.debug(StringDecoder.decode(new byte[]{}, 145), StringDecoder.decode(new byte[]{}, 187));
        }
    }

    private static int parseSampleRate(JSONObject jSONObject) {
        try {
            int optInt = jSONObject.optInt(StringDecoder2.decode(new byte[]{}, 103), 100);
            return (optInt < 0 || optInt > 100) ? 100 : optInt;
        } catch (Exception e) {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 250), StringDecoder.decode(new byte[]{}, 40) + e.getMessage());
            return 100;
        }
    }

    private static JSONObject attachMergedArray(String str, JSONObject jSONObject) {
        try {
            JSONArray jSONArray;
            DbRecord compressed = ConfigManager.getInstance().getEntry(str);
            if (compressed != null && compressed.extras != null) {
                jSONArray = compressed.extras.optJSONArray(StringDecoder.decode(new byte[]{}, 34));
            } else {
                jSONArray = null;
            }
            JSONArray optJSONArray = jSONObject.optJSONArray(StringDecoder.decode(new byte[]{}, 27));
            jSONObject.put(StringDecoder.decode(new byte[]{}, 167), mergeArrays(jSONArray, optJSONArray));
            return jSONObject;
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 188), StringDecoder2.decode(new byte[]{}, 67) + e.toString());
            return null;
        }
    }

    private static JSONArray mergeArrays(JSONArray jSONArray, JSONArray jSONArray2) {
        JSONArray jSONArray3;
        int i = 0;
        JSONArray jSONArray4 = jSONArray;
        while (true) {
            jSONArray3 = jSONArray4;
            try {
                if (jSONArray2 == null || i >= jSONArray2.length()) {
                    break;
                }
                JSONObject optJSONObject = jSONArray2.optJSONObject(i);
                String optString = optJSONObject.optString(StringDecoder2.decode(new byte[]{}, 209));
                // drop the first existing item with the same identifier
                int i2 = 0;
                while (jSONArray3 != null && i2 < jSONArray3.length()) {
                    if (TextUtils.equals(optString, jSONArray3.optJSONObject(i2).optString(StringDecoder.decode(new byte[]{}, 189)))) {
                        jSONArray3.remove(i2);
                        break;
                    }
                    i2++;
                }
                if (!optJSONObject.has(StringDecoder.decode(new byte[]{}, 25)) || (optJSONObject.has(StringDecoder.decode(new byte[]{}, 236)) && !TextUtils.equals(optJSONObject.optString(StringDecoder2.decode(new byte[]{}, 148)), StringDecoder.decode(new byte[]{}, 48)))) {
                    if (jSONArray3 == null) {
                        jSONArray3 = new JSONArray();
                    }
                    jSONArray3.put(optJSONObject);
                }
                i++;
                jSONArray4 = jSONArray3;
            } catch (Exception e) {
                Logger.error(StringDecoder2.decode(new byte[]{}, 90), StringDecoder2.decode(new byte[]{}, 40) + e.toString());
                return jSONArray3;
            }
        }
        return jSONArray3;
    }

    private static void retainUnsent(List<String> list, long j, List<String> list2) {
        try {
            if (list.size() != list2.size()) {
                list.removeAll(list2);
                saveKeys(list, j);
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 20), StringDecoder.decode(new byte[]{}, 11) + e.toString());
        }
    }

    private static void saveKeys(List<String> list, long j) {
        try {
            ArrayList<DbRecord> arrayList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                DbRecord dbRecord = new DbRecord();
                dbRecord.key = list.get(i);
                dbRecord.type = 100L;
                dbRecord.createTime = j;
                arrayList.add(dbRecord);
            }
            ConfigManager.getInstance().saveEntriesAsync(arrayList);
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 216), StringDecoder.decode(new byte[]{}, 44) + e.toString());
        }
    }

    public static void uploadJsonAsync(JSONObject jSONObject) {
        TaskExecutor.execute(new DelayedSender(jSONObject));
    }
}
