package app.core.ad.plugin;

/**
 * Base of the ad plugins (SplashAdapter): the splash controller holds the current one.
 */
public abstract class AdPlugin {

    /** Shows the splash ad (the ad-dispatch core fills it). */
    public void show() {
    }
}
