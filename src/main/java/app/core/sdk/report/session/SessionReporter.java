/*
 * Entry point of session reporting. init starts the collaborators in order and then flushes
 * whatever events the queue file held. report passes an event through the gates in tryReport,
 * stamps common fields with fillParams, then sends it at once if it is a realtime event or queues
 * it otherwise, and starts a batch upload once 30 are queued. For IBase activities, the Activity
 * callbacks measure the time from a pause or creation to the next resume and report it as a
 * duration event. The remaining methods forward to TaskScheduler, EventQueue or PrefStore.
 */
package app.core.sdk.report.session;

import android.app.Activity;
import android.content.Context;

import com.qq.e.base.IBase;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import app.core.sdk.report.TaskRunner;
import app.core.sdk.report.event.EventQueue;
import app.sessionreport.TaskScheduler;
import app.asset.config.Logger;
import app.asset.config.LogTags;
import app.asset.config.PrefStore;
import app.util.text.codec.decode.StringDecoder;
import app.util.text.codec.decode.TextDecoder;

public class SessionReporter {
    public Context context;

    public static SessionReporter instance = null;

    public static SessionReporter getInstance() {
        if (instance == null) {
            instance = new SessionReporter();
        }
        return instance;
    }

    /**
     * Time when a pause or IBase creation was noted; 0 means none is pending. onActivityResumed
     * reads it and clears it.
     */
    public long pauseTime = 0;
    /**
     * Set on every onPause; it is not read in this class.
     */
    public long startTime = 0;

    /**
     * Picks one of two keys depending on whether a day has passed since the stored time
     * @return key
     */
    public String checkDailyReset() {
        long lastTime = PrefStore.getLong(StringDecoder.decode(new byte[]{}, 133), 0);
        long currentTime = LogTags.getInstance().getCurrentDate().getTime();
        long oneDayMs = 24 * 60 * 60 * 1000; // 86,400,000ms = 24 hours

        // A stored time of 0 (nothing stored) gives a huge difference and picks the first key. A
        // difference of exactly 86,400,000 ms already counts as a day.
        boolean shouldReset = (currentTime - lastTime) >= oneDayMs;
        return shouldReset ? TextDecoder.decode(new byte[]{}, 167) : TextDecoder.decode(new byte[]{}, 135);
    }

    /**
     * Fill basic parameters for events
     * @param eventName Event name
     * @param params Parameter map
     */
    public void fillParams(String eventName, Map<String, Object> params) {
        // Writes into the caller's map and overwrites any key already present.
        params.put(StringDecoder.decode(new byte[]{}, 124), eventName);
        params.put(StringDecoder.decode(new byte[]{}, 30), LogTags.getInstance().getCurrentDate().getTime());
        params.put(TextDecoder.decode(new byte[]{}, 173), UUID.randomUUID().toString());
        params.put(TextDecoder.decode(new byte[]{}, 72), TaskScheduler.getInstance().getDeviceId(StringDecoder.decode(new byte[]{}, 41), 1));
        params.put(TextDecoder.decode(new byte[]{}, 33), TaskScheduler.getInstance().getDeviceId(StringDecoder.decode(new byte[]{}, 206), 1));
        params.put(StringDecoder.decode(new byte[]{}, 221), LogTags.getInstance().synced ? 1 : 0);
        params.put(StringDecoder.decode(new byte[]{}, 49), PrefStore.getString(TextDecoder.decode(new byte[]{}, 79),""));
        params.put(TextDecoder.decode(new byte[]{}, 236), LogTags.getInstance().getElapsedRealtime());

        // Extended parameters
        HashMap<String,Object> extendParams = TaskScheduler.getInstance().extraParams;
        // Null or empty extras are skipped. Extras are added last, so they override a standard
        // field that has the same key.
        if (extendParams != null && extendParams.size() > 0){
            Logger.debug(TextDecoder.decode(new byte[]{}, 97),StringDecoder.decode(new byte[]{}, 152)+extendParams);
            params.putAll(extendParams);
        }
    }

    /**
     * @param event   events
     * @param params params
     */
    public synchronized void report(String event, Map<String, Object> params) {
        try {
            // True means the event was dropped or held, and nothing further happens.
            if (tryReport(event, params)) {
                return;
            }
            // A null map is replaced only here; tryReport may already have held the null map for
            // an indexed event.
            if (params == null) {
                params = new HashMap<>();
            }
            // For these two event names, TaskScheduler's params are merged before fillParams, so
            // the common fields win on overlapping keys.
            if (StringDecoder.decode(new byte[]{}, 142).equals(event) || TextDecoder.decode(new byte[]{}, 183).equals(event)) {
                params.putAll(TaskScheduler.getInstance().getParams(event,0));
            }
            fillParams(event, params);
            // Records the event and its time before it is sent or queued.
            SessionTimes.getInstance().flushReport(event, params);
            if (!handleCached(event, params)) {
                EventQueue.getInstance().saveEvent(event, new JSONObject(params).toString());
            }
            // Example: the 30th queued event starts a batch. If a batch is already in flight,
            // reportAll returns and the queue keeps growing until a later call. Realtime events
            // are never counted.
            if (EventQueue.getInstance().getCount() >= 30) {
                EventQueue.getInstance().reportAll();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            Logger.warn(StringDecoder.decode(new byte[]{}, 13),StringDecoder.decode(new byte[]{}, 243)+t);
        }
    }

    /**
     * Builds type, exp_tag and scene params and routes them through report, so the same gates
     * apply.
     */
    public void reportWithParams(int eventType, String mExpTag, String scene) {
        HashMap<String, Object> params = SessionTimes.getInstance().buildParams(eventType,mExpTag,scene);
        report(TextDecoder.decode(new byte[]{}, 197), params);
    }

    /**
     * @param event   events
     * @param params params
     */
    public void flushReport(String event,HashMap<String, Object> params) {
        // Skips tryReport and fillParams: the raw params are queued and an upload is started.
        EventQueue.getInstance().storeEvent(event, new JSONObject(params).toString());
        EventQueue.getInstance().flush();
    }

    public void init(Context context) {
        Logger.debug(StringDecoder.decode(new byte[]{}, 134), StringDecoder.decode(new byte[]{}, 67));
        this.context = context;
        try {
            // Order matters. EventQueue.init loads the file before the final flush, so the flush
            // can send events left from an earlier run. If any step throws, the steps after it are
            // skipped.
            TaskScheduler.getInstance().initSdk(TextDecoder.decode(new byte[]{}, 135),0);
            EventRules.getInstance().startSession();
            LogTags.getInstance().sync();
            EventQueue.getInstance().init(context);
            TaskRunner.getInstance().start();
            SessionTimes.getInstance().startTimer();
            TaskManager.getInstance().onInit();
            TaskScheduler.getInstance().startTimer();
            TaskScheduler.getInstance().fetchConfig();
            EventQueue.getInstance().flush();
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.debug(TextDecoder.decode(new byte[]{}, 175),StringDecoder.decode(new byte[]{}, 151) + e);
        }
    }

    public void cancelAll() {
        // Stops only the periodic upload; queued events stay.
        TaskManager.getInstance().cancelTasks();
    }

    public void reportObjects(String key, HashMap<String, Object> params) {
        EventQueue.getInstance().reportObjects(key, params);
    }

    public void reportStrings(String key, HashMap<String, String> params) {
        TaskScheduler.getInstance().reportStrings(key, params);
    }

    public void reportMap(Map<String, Object> params) {
        TaskScheduler.getInstance().reportMap(params);
    }

    public void saveEvent(String key) {
        TaskScheduler.getInstance().saveEvent(key);
    }

    public void startSession() {
        TaskScheduler.getInstance().sessionStart();
    }

    /**
     * Saves a value to preferences
     *
     * @param value value to store
     */
    public void saveStoredValue(String value) {
        PrefStore.putString(StringDecoder.decode(new byte[]{}, 121), value);
    }

    /**
     * Returns true when the event was sent immediately, leaving the queue unchanged.
     */
    public final boolean handleCached(String key, Map<String, Object> parms) {
        if (EventRules.getInstance().isCached(key)) {
            EventQueue.getInstance().reportObjects(key, parms);
            return true;
        }
        return false;
    }

    /**
     * @return true when the event must not be reported now
     */
    public boolean tryReport(String key, Map<String, Object> parms) {
        // The checks run in order. Status 0 drops every event. A stored value equal to one
        // constant drops every event except the blocked ones. An event listed in indexed is held.
        // Only a false result lets report go on.
        if (TaskScheduler.getInstance().getStatus() == 0) {
            Logger.debug(TextDecoder.decode(new byte[]{}, 180), TextDecoder.decode(new byte[]{}, 54));
            return true;
        }
        String storedValue = PrefStore.getString(StringDecoder.decode(new byte[]{}, 102), "");
        if (TextDecoder.decode(new byte[]{}, 85).equals(storedValue) && !EventRules.getInstance().isBlocked(key)) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 44), key + TextDecoder.decode(new byte[]{}, 69) + storedValue + TextDecoder.decode(new byte[]{}, 30));
            return true;
        }

        int index = EventRules.getInstance().getIndex(key);
        if (index != -1) {
            Logger.debug(TextDecoder.decode(new byte[]{}, 163), StringDecoder.decode(new byte[]{}, 52) + key + TextDecoder.decode(new byte[]{}, 198) + parms);
            EventRules.getInstance().saveCached(index, key, parms);
            return true;
        }
        return false;
    }

    public void onActivityCreated(Activity activity) {
        Logger.debug(TextDecoder.decode(new byte[]{}, 188), StringDecoder.decode(new byte[]{}, 101)+activity.getLocalClassName());

        // Only IBase activities start the measurement. An existing mark is kept, so the earliest
        // one counts.
        if (activity instanceof IBase) {
            if (pauseTime == 0) {
                pauseTime = LogTags.getInstance().getCurrentDate().getTime();
            }
        }
    }

    public void onPause() {
        startTime = LogTags.getInstance().getCurrentDate().getTime();
        // Sets the mark only when none is pending.
        if (pauseTime == 0) {
            pauseTime = LogTags.getInstance().getCurrentDate().getTime();
        }
    }

    public void onActivityResumed(Activity activity) {
        Logger.debug(StringDecoder.decode(new byte[]{}, 20), StringDecoder.decode(new byte[]{}, 250)+activity.getLocalClassName());
        if (activity instanceof IBase) {
            Logger.debug(TextDecoder.decode(new byte[]{}, 58), StringDecoder.decode(new byte[]{}, 52)+pauseTime);
            synchronized (this){
                // Example: a mark at 10,000 and a resume at 13,500 report 3,500 and reset the
                // mark. A duration of 0 is not reported. reportDuration calls the synchronized
                // report while this lock is held, which works because Java locks are reentrant.
                if(pauseTime > 0){
                    int duration = (int)(LogTags.getInstance().getCurrentDate().getTime()-pauseTime);
                    pauseTime = 0;
                    if (duration > 0){
                        SessionTimes.getInstance().reportDuration(duration);
                    }
                }
            }
            // Every IBase resume triggers an upload attempt.
            EventQueue.getInstance().reportAll();
        }
    }

    /**
     * Stores the current time if none has been stored yet
     */
    public void recordFirstLaunch() {
        long firstLaunch = PrefStore.getLong(StringDecoder.decode(new byte[]{}, 79), 0);
        // Writes the current time only when the read value is 0.
        if (firstLaunch == 0) {
            PrefStore.putLong(TextDecoder.decode(new byte[]{}, 2), LogTags.getInstance().getCurrentDate().getTime());
        }
    }
}
