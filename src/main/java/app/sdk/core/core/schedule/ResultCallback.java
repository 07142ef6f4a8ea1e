/*
 * A no-argument callback that CallbackDispatcher.register posts to the main thread.
 */
package app.sdk.core.core.schedule;

public interface ResultCallback {
    void onCallback();
}
