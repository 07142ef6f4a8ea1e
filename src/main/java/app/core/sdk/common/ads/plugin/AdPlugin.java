package app.core.sdk.common.ads.plugin;

/**
 * Smallest version of the ad plugin type with the member the deeplink helper calls (the ads side holds the
 * full one).
 */
public interface AdPlugin {
    void show();
}
