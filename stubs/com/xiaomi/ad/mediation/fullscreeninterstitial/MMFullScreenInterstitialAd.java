package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;
import android.view.View;

import com.xiaomi.ad.mediation.MMAdSdk;

/** Stand-in for a loaded full-screen interstitial of the ad-mediation SDK: showing it lays a plain ad over the Activity. */
public class MMFullScreenInterstitialAd {

    public interface FullScreenInterstitialAdInteractionListener {
        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String message);
    }

    private FullScreenInterstitialAdInteractionListener listener;
    private View view;

    MMFullScreenInterstitialAd() {
    }

    public void setInteractionListener(FullScreenInterstitialAdInteractionListener listener) {
        this.listener = listener;
    }

    /**
     * In this stub the ad shows at once with no video, so onAdVideoSkipped and onAdVideoComplete
     * are never called.
     */
    public void showAd(Activity activity) {
        view = MMAdSdk.newAdView(activity, () -> listener.onAdClicked(this), () -> {
            MMAdSdk.remove(view);
            listener.onAdClosed(this);
        });
        if (!MMAdSdk.showOver(activity, view)) {
            listener.onAdRenderFail(this, MMAdSdk.ERROR_NO_CONTAINER, "no activity content");
            return;
        }
        listener.onAdShown(this);
    }

    public void onDestroy() {
        MMAdSdk.remove(view);
    }
}
