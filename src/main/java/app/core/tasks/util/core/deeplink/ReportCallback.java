package app.core.tasks.util.core.deeplink;

import app.core.deeplink.DeferredDeeplinkManager;

/**
 * Answer of the attribution service: the deferred deeplink goes to DeferredDeeplinkManager.
 */
public interface ReportCallback {
    default void onDeeplink(String deeplink) {
        DeferredDeeplinkManager.getInstance().deeplink = deeplink;
    }
}
