package app.sdk.core.core.schedule;

import android.os.Handler;
import android.os.Looper;

import app.schedule.ScheduledCallback;

/**
 * Runs the callbacks handed to it on the main thread, after the caller's current work.
 */
public class CallbackDispatcher {
    private static CallbackDispatcher instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized CallbackDispatcher getInstance() {
        if (instance == null) {
            instance = new CallbackDispatcher();
        }
        return instance;
    }

    public void register(final ResultCallback callback) {
        handler.post(callback::onCallback);
    }

    public void schedule(final ScheduledCallback callback) {
        handler.post(callback::onCallback);
    }
}
