/*
 * Reports startup progress events through EventReporter. updateLevel raises a static level and
 * sets the start time on the first rise. For levels 1 to 3 it reports an event with the CPU ABI
 * and the elapsed time, plus extra events for two particular keys. report and reportPair pass
 * through send, which copies the params before reporting. fetch posts to a path in a task given to
 * TaskExecutor and hands the callback the response body, or an empty string on failure.
 */
package ads.core.splash;

import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.evtelin.EventReporter;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import ads.strings.StringDecoder;
import ads.strings.StringDecoder2;
import app.asset.config.Logger;
import app.asset.config.PrefStore;
import app.asset.config.SessionTimer;
import app.asset.core.util.ThreadPool.TaskExecutor;
import app.net.http.ConfigResponse;
import app.net.http.CrashClientImpl;

public final class StartupStats {

    /**
     * Starts at -1 so that level 0 still counts as a rise; updateLevel never lowers it.
     */
    public static int level = -1;
    /**
     * Wall-clock milliseconds; 0 until the first rise in updateLevel.
     */
    public static long startTime;

    public static void report(String event) {
        // The event name is both the single param key and its value.
        reportPair(event, event);
    }

    public static long getStartTime() {
        return startTime;
    }

    public static void report(String event, Map<String, String> params) {
        send(event, params, false);
    }

    public static void updateLevel(int newLevel) {
        // Equal or lower levels are ignored, so each level is reported at most once per process. A
        // level that is jumped over, for example 2 when going from 1 to 3, is never reported.
        if (newLevel <= level) {
            return;
        }
        level = newLevel;
        if (startTime == 0)
            startTime = System.currentTimeMillis();

        String key = "";
        // Level 0 or a level above 3 leaves key empty, so the level is stored but nothing is
        // reported.
        switch (level) {
            case 1:
                key = StringDecoder.decode(new byte[]{},121);
                break;
            case 2:
                key = StringDecoder.decode(new byte[]{},214);
                break;
            case 3:
                {
                    key = StringDecoder2.decode(new byte[]{},141);
                }
        }

        if (key.length() > 0) {
            Map<String, String> params = new ArrayMap<>(1);
            params.put(StringDecoder2.decode(new byte[]{},99), Build.CPU_ABI);
            long elapsedTime = System.currentTimeMillis() - startTime;
            // Rounds down to 100 ms steps. For example, 12,345 ms becomes 12,300, 700,000 is
            // capped at 600,000, and a clock set backwards gives -1.
            if (elapsedTime > 600 * 1000) { // 超过10分钟时间
                elapsedTime = 600 * 1000;
            } else if (elapsedTime < 0) {
                elapsedTime = -1;
            } else {
                elapsedTime = 100 * (elapsedTime / 100);
            }
            params.put(StringDecoder.decode(new byte[]{},17), elapsedTime + "");
            // For this one key, an extra event carrying the same params is sent before the key's
            // own event.
            if (key.equals(StringDecoder2.decode(new byte[]{},163))) {
                report(StringDecoder2.decode(new byte[]{},203), params);
            }
            report(key, params);
            if (TextUtils.equals(key, StringDecoder.decode(new byte[]{},149))) {
                // The extra event with time since install is sent only while the stored int reads
                // 0, and 1 is then stored.
                if (PrefStore.getInt(StringDecoder.decode(new byte[]{},197), 0) == 0) {
                    Map<String, String> extParam = new HashMap<>();
                    long millisSinceInstall = SessionTimer.shared().millisSinceInstall();
                    extParam.put(StringDecoder2.decode(new byte[]{},173), "" + millisSinceInstall);
                    PrefStore.putInt(StringDecoder.decode(new byte[]{},212), 1);
                    report(StringDecoder2.decode(new byte[]{},26), extParam);
                }
            }
        }
    }

    public static void reportPair(String k, String v) {
        Map<String, String> params = new ArrayMap<>(1);
        params.put(k, v);
        report(k, params);
    }

    public static void fetch(final String path, final Callback callback) {
        Logger.warn(StringDecoder.decode(new byte[]{},100), StringDecoder.decode(new byte[]{},58) + path);
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Runs inside the posted task, so the callback is also invoked from that task.
                ConfigResponse rsp = new CrashClientImpl().post(path, "");
                if (rsp.getCode() == 200) {
                    Logger.warn(StringDecoder.decode(new byte[]{},63), StringDecoder.decode(new byte[]{},101) + rsp.getBody());
                    if (callback != null)
                        callback.onResult(rsp.getBody());
                } else {
                    // Any status other than 200 gives the callback an empty string, so an empty
                    // body and a failed request look the same to it.
                    if (callback != null)
                        callback.onResult("");
                    Logger.warn(StringDecoder.decode(new byte[]{},125), StringDecoder2.decode(new byte[]{},101));
                }
            }
        });
    }

    public static void send(String action, Map<String, String> params, boolean singleChart) {
        // The reporter gets its own HashMap copy, independent of the caller's map; null params
        // give an empty map.
        HashMap<String, String> copy = new HashMap<>();
        if (params != null) {
            Set<String> keys = params.keySet();
            for (String k : keys) {
                copy.put(k, params.get(k));
            }
        }
        Logger.warn(StringDecoder2.decode(new byte[]{},190), StringDecoder.decode(new byte[]{},246) + action);
        EventReporter.reportEventMap(action, copy);
    }

    public interface Callback {

        void onResult(String data);
    }
}
