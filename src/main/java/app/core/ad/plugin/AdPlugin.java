package app.core.ad.plugin;

import android.app.Activity;
import android.content.Context;

import ad.nativeproxy.AdDataHolder;
import ad.nativeproxy.AdRequestInfo;
import ad.nativeproxy.AdSettings;
import ads.core.splash.SplashAdController;

/**
 * Base of the ad plugins (SplashAdapter): the splash controller holds the current one, starts it after
 * consent with the ad settings, and the program asks it to load, show, close and drop ads.
 */
public abstract class AdPlugin {

    public abstract String getName();

    public boolean init(Activity activity) {
        return true;
    }

    public abstract void checkAD(AdRequestInfo adInfo);

    public abstract void openSplash(String slotId, String event, String packageName, String adType);

    public void onPause() {
    }

    public void onDestroy() {
    }

    public abstract void loadAD(AdRequestInfo adInfo);

    public abstract void openAD(AdRequestInfo adInfo, AdDataHolder holder);

    public abstract void loadAdSource(AdSettings settings);

    public abstract void clearTimeOutAd(AdRequestInfo adInfo);

    public abstract void closeAD(AdRequestInfo adInfo);

    /** Opens the splash ad of the controller's slot over the current Activity. */
    public void show() {
        SplashAdController controller = SplashAdController.getInstance();
        Context context = controller.getContext();
        openSplash(controller.getSlotId(), controller.getEventName(), context == null ? "" : context.getPackageName(), "");
    }
}
