package app.core.tasks.util.core.report;

import android.content.Context;

import app.core.tasks.util.core.deeplink.ReportCallback;

/**
 * The attribution service's client: set up, ask for the deferred deeplink, and report whether it was opened.
 */
public interface ReportClient {
    void init(Context context, String referId);

    void report(int timeout, ReportCallback callback);

    void sendResult(boolean open, String reason);
}
