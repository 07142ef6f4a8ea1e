package ad.interstitial;

import com.xiaomi.ad.mediation.MMAdSdk;

import ads.core.splash.SplashAdController;

/**
 * Starts the ad-mediation SDK once, with the app id the ad settings give; ready once the SDK answers.
 */
public class AdSdkInitializer {

    public interface InitCallback {
        void onSuccess();
    }

    private static AdSdkInitializer instance;
    private boolean ready;

    public static synchronized AdSdkInitializer getInstance() {
        if (instance == null) {
            instance = new AdSdkInitializer();
        }
        return instance;
    }

    public boolean isReady() {
        return ready;
    }

    public void init(String appId, final InitCallback callback) {
        MMAdSdk.init(SplashAdController.getInstance().getApplication(), appId, () -> {
            ready = true;
            callback.onSuccess();
        });
    }
}
