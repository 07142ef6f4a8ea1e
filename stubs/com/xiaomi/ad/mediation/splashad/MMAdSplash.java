package com.xiaomi.ad.mediation.splashad;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdSdk;

/** Stand-in for the ad-mediation SDK's splash ad: a load shows a plain ad in the splash container. */
public class MMAdSplash {

    public interface SplashAdInteractionListener {
        void onAdClicked();

        void onAdDismissed();

        void onAdShow();

        void onAdSkip();

        void onError(MMAdError error);
    }

    private final Context context;
    private final String tagId;

    public MMAdSplash(Context context, String tagId) {
        this.context = context;
        this.tagId = tagId;
    }

    public void load(final MMAdConfig config, final SplashAdInteractionListener listener) {
        MMAdSdk.post(() -> {
            MMAdError error = MMAdSdk.checkLoad(tagId);
            // In this stub splashAdTimeOut is ignored and the splash never dismisses itself; only
            // a tap on its close control ends it, and onAdSkip is never called.
            if (error == null && config.container == null) {
                error = new MMAdError(MMAdSdk.ERROR_NO_CONTAINER, "no splash container");
            }
            if (error != null) {
                listener.onError(error);
                return;
            }
            final View[] ad = new View[1];
            ad[0] = MMAdSdk.newAdView(context, listener::onAdClicked, () -> {
                MMAdSdk.remove(ad[0]);
                listener.onAdDismissed();
            });
            config.container.addView(ad[0], new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onAdShow();
        });
    }
}
