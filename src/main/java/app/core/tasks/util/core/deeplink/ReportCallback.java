package app.core.tasks.util.core.deeplink;

import app.core.deeplink.AdManager2;

/**
 * Answer of the attribution service: the deferred deeplink goes to AdManager2.
 */
public interface ReportCallback {
    default void onDeeplink(String deeplink) {
        AdManager2.getInstance().deeplink = deeplink;
    }
}
