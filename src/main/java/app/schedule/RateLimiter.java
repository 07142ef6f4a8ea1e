package app.schedule;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the config requests one at a time on a background thread.
 */
public class RateLimiter {
    private static RateLimiter instance;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized RateLimiter getInstance() {
        if (instance == null) {
            instance = new RateLimiter();
        }
        return instance;
    }

    public void post(Runnable task) {
        executor.execute(task);
    }
}
