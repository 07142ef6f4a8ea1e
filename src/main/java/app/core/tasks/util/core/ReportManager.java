package app.core.tasks.util.core;

import app.core.tasks.util.core.report.ReportClient;

/**
 * Holds the attribution service's client, when the app carries one.
 */
public final class ReportManager {
    public static ReportClient reporter;

    private ReportManager() {
    }
}
