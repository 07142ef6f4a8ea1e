/*
 * Lazily creates one shared single-thread executor, so posted uploads run one after another in the
 * order they were posted.
 */
package app.core.sdk.report;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The reporting core's background thread: uploads run on it one after the other.
 */
public class TaskRunner {
    private static TaskRunner instance;
    private ExecutorService executor;

    /**
     * Synchronized so concurrent first calls still create only one instance.
     */
    public static synchronized TaskRunner getInstance() {
        if (instance == null) {
            instance = new TaskRunner();
        }
        return instance;
    }

    public synchronized void start() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
    }

    /**
     * Calls start first, so posting works without an explicit start and never creates a second
     * executor.
     */
    public void post(Runnable task) {
        start();
        executor.execute(task);
    }
}
