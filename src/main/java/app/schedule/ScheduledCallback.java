/*
 * A no-argument callback that CallbackDispatcher.schedule runs on the main thread.
 */
package app.schedule;

public interface ScheduledCallback {
    void onCallback();
}
