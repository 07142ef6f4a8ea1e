package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdSdk;

/** Stand-in for the ad-mediation SDK's full-screen interstitial loader: a load answers with one plain ad. */
public class MMAdFullScreenInterstitial {

    public interface FullScreenInterstitialAdListener {
        void onFullScreenInterstitialAdLoadError(MMAdError error);

        void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad);
    }

    private final String tagId;

    public MMAdFullScreenInterstitial(Context context, String tagId) {
        this.tagId = tagId;
    }

    public void onCreate() {
    }

    /**
     * In this stub a load succeeds whenever the SDK is started and a tag id is given; real loads
     * can also fail for lack of fill.
     */
    public void load(final MMAdConfig config, final FullScreenInterstitialAdListener listener) {
        MMAdSdk.post(() -> {
            MMAdError error = MMAdSdk.checkLoad(tagId);
            if (error != null) {
                listener.onFullScreenInterstitialAdLoadError(error);
            } else {
                listener.onFullScreenInterstitialAdLoaded(new MMFullScreenInterstitialAd());
            }
        });
    }
}
