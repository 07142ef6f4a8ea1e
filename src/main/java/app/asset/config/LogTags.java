/*
 * Keeps a process-wide clock that can be corrected against network time. sync queries the hosts
 * with SntpClient on a TaskExecutor task, and getCurrentDate advances the stored sync point by
 * elapsed realtime. hosts starts empty, so sync queries nothing until it is filled.
 */
package app.asset.config;

import android.os.SystemClock;

import java.util.Date;

import app.asset.core.util.ThreadPool.TaskExecutor;
import app.core.core.util.util.StringDecoder;

public class LogTags {

    public static LogTags instance;

    public static String TAG = "DNTimeUtils";
    public String[] hosts = new String[]{};
    public long syncTime = 0;
    public long syncElapsed = 0;
    public boolean synced = false;

    public static LogTags getInstance() {
        if (instance == null) {
            instance = new LogTags();
        }
        return instance;
    }

    // Uses the local clock until a host has answered, then the synced server time.
    public Date getCurrentDate() {
        long ela = SystemClock.elapsedRealtime();
        Date date;
        // Before a sync this reduces to System.currentTimeMillis(), because ela and the second
        // elapsedRealtime call differ only by the time between them. After a sync, with syncTime
        // 1,000,000, syncElapsed 5,000 and ela 8,000, the result is 1,003,000.
        if (syncElapsed == 0) {
            date = new Date(System.currentTimeMillis() - SystemClock.elapsedRealtime() + ela);
        } else {
            date = new Date(ela - syncElapsed + syncTime);
        }
        return date;
    }

    public void sync() {
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                SntpClient sntpClient = new SntpClient();

                // Stop at the first host that answers within the timeout.
                for (String host : hosts) {
                    if (sntpClient.query(host, 30000)) {
                        // The offset is divided by 1000, so it is in seconds, and it is only
                        // logged, not stored.
                        long offset = (sntpClient.getInitialized() + SystemClock.elapsedRealtime() - sntpClient.getLogTag()) / 1000L;
                        Logger.debug(TAG, StringDecoder.decode(new byte[]{}, 213) + offset);
                        // Pairing syncTime with the elapsedRealtime taken right after it lets
                        // getCurrentDate move forward without asking the host again.
                        syncTime = System.currentTimeMillis() + sntpClient.getStartTime();
                        syncElapsed = SystemClock.elapsedRealtime();
                        synced = true;
                        break;
                    }
                }
            }
        });
    }

    public long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }
}
