/*
 * Called by DelayedTaskRunner once its own start has run.
 */
package app.core.sdk.internal.core.callback;

public interface FinishCallback {
    void onFinish();
}
