/*
 * Runs EventQueue.reportAll on one background thread at a fixed delay taken from
 * StatsConfigStore.getSessionCount, read once in onInit. cancelTasks stops the timer, and a later
 * onInit can start a new one. Both methods are synchronized, so at most one timer exists.
 */
package app.core.sdk.report.session;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import app.core.main.module.stats.StatsConfigStore;
import app.core.sdk.report.event.EventQueue;

/**
 * Uploads the queued events at the stats config's interval (seconds) until cancelled.
 */
public class TaskManager {
    private static TaskManager instance;
    private ScheduledExecutorService timer;

    public static synchronized TaskManager getInstance() {
        if (instance == null) {
            instance = new TaskManager();
        }
        return instance;
    }

    public synchronized void onInit() {
        if (timer == null) {
            // The delay is at least 1 second, so 0 or a negative value becomes 1. With 60, the
            // first upload starts 60 s after init and each later one 60 s after the previous run
            // ends.
            long every = Math.max(1, StatsConfigStore.getInstance().getSessionCount());
            timer = Executors.newSingleThreadScheduledExecutor();
            timer.scheduleWithFixedDelay(() -> EventQueue.getInstance().reportAll(), every, every, TimeUnit.SECONDS);
        }
    }

    public synchronized void cancelTasks() {
        if (timer != null) {
            // shutdownNow also interrupts an upload attempt that is running.
            timer.shutdownNow();
            timer = null;
        }
    }
}
