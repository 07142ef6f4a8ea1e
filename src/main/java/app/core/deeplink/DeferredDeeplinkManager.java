/*
 * A singleton, created on first use, that hands deferred deeplink work to the ReportClient held in
 * ReportManager.reporter. init starts that client with a refer id and then asks it to report
 * within the timeout. reportResult forwards whether the link was opened, and why. When no client
 * is set, init only logs and reportResult does nothing.
 */
package app.core.deeplink;

import android.content.Context;

import app.core.tasks.util.core.ReportManager;
import app.core.tasks.util.core.deeplink.ReportCallback;
import app.core.tasks.util.core.report.ReportClient;
import app.asset.config.Logger;
import app.tasks.tasks.util.util.StringDecoder;
import app.tasks.tasks.util.util.TextDecoder;

public class DeferredDeeplinkManager {

    public String deeplink;
    public int timeout;

    public DeferredDeeplinkManager() {
        TextDecoder.decode(new byte[]{}, 134);
        // The timeout starts at 100 and is passed unchanged to report.
        this.timeout = 100;
        this.deeplink = null;
    }

    public static DeferredDeeplinkManager instance;

    public static DeferredDeeplinkManager getInstance() {
        if (instance == null)
            instance = new DeferredDeeplinkManager();
        return instance;
    }

    public void init(Context context, String referId) {

        ReportClient client = ReportManager.reporter;
        if (client != null) {
            // The client is initialized before report is requested.
            client.init(context, referId);

            ReportManager.reporter.report(timeout, new ReportCallback() {

            });
        } else {
            Logger.info(StringDecoder.decode(new byte[]{}, 245), StringDecoder.decode(new byte[]{}, 183));
        }
    }

    public void setListener(ReportListener reportListener) {
    }

    public String getDeeplink() {
        return deeplink;
    }

    public void reportResult(boolean open, String reason) {
        ReportClient client = ReportManager.reporter;
        // Without a client, the result is dropped without any log.
        if (client != null)
            client.sendResult(open, reason);
    }

    public interface ReportListener {
    }}
