package app.core.sdk.common.ads.plugin;

/**
 * An ad plugin that the deeplink helper shows.
 */
public interface AdPlugin {
    void show();
}
