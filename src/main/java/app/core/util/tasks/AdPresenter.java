package app.core.util.tasks;

import ads.core.splash.SplashAdController;

/**
 * Shows the app's ad through the ad plugin, when one is set.
 */
public class AdPresenter {
    private static final AdPresenter INSTANCE = new AdPresenter();

    public static AdPresenter getInstance() {
        return INSTANCE;
    }

    public void show() {
        if (SplashAdController.adPlugin != null) {
            SplashAdController.adPlugin.show();
        }
    }
}
