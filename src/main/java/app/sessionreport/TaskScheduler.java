package app.sessionreport;

import com.ads.identity.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

import app.asset.config.PrefStore;
import app.core.main.module.stats.StatsConfigStore;
import app.core.sdk.report.session.SessionReporter;
import app.core.sdk.report.session.EventRules;

/**
 * Front of the session reporting SDK: its state, device ids, and the calls it hands to the stats store.
 */
public class TaskScheduler {
    private static TaskScheduler instance;
    /** Extra params added to every event. */
    public HashMap<String, Object> extraParams = StatsConfigStore.getInstance().extraMap;
    private int status;

    public static synchronized TaskScheduler getInstance() {
        if (instance == null) {
            instance = new TaskScheduler();
        }
        return instance;
    }

    /** The id saved under key, else the device's own (saved under key when save is 1). */
    public String getDeviceId(String key, int save) {
        String id = PrefStore.getString(key, "");
        if (id.isEmpty()) {
            id = DeviceInfo.getDeviceToken();
            if (save == 1) {
                PrefStore.putString(key, id);
            }
        }
        return id;
    }

    public HashMap<String, Object> getParams(String event, int seconds) {
        return StatsConfigStore.getInstance().buildParams(event, seconds);
    }

    public void initSdk(String appId, int mode) {
        StatsConfigStore.getInstance().loadExtra();
        status = 1;
    }

    public void startTimer() {
        StatsConfigStore.getInstance().markTimestamp();
    }

    public void fetchConfig() {
        StatsConfigStore.getInstance().loadConfig();
    }

    public void reportStrings(String event, HashMap<String, String> params) {
        StatsConfigStore.getInstance().reportEvent(event, params);
    }

    public void reportMap(Map<String, Object> params) {
        StatsConfigStore.getInstance().mergeExtra(params);
    }

    public void saveEvent(String event) {
        SessionReporter.getInstance().report(event, null);
    }

    public void sessionStart() {
        EventRules.getInstance().startSession();
    }

    /** 0 until the SDK is started. */
    public int getStatus() {
        return status;
    }
}
