package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdSdk;

/** Stand-in for a loaded banner of the ad-mediation SDK: showing it puts a plain ad in the banner container. */
public class MMBannerAd {

    public interface AdBannerActionListener {
        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String message);

        void onAdShow();
    }

    private final Context context;
    private final MMAdConfig config;

    MMBannerAd(Context context, MMAdConfig config) {
        this.context = context;
        this.config = config;
    }

    public void show(final AdBannerActionListener listener) {
        if (config.container == null) {
            listener.onAdRenderFail(MMAdSdk.ERROR_NO_CONTAINER, "no banner container");
            return;
        }
        final View[] ad = new View[1];
        ad[0] = MMAdSdk.newAdView(context, listener::onAdClicked, () -> {
            MMAdSdk.remove(ad[0]);
            listener.onAdDismissed();
        });
        // In this stub a viewHeight of 0 or less gives a wrap-content banner; viewWidth is
        // ignored, and the banner always spans the container's width.
        int height = config.viewHeight > 0 ? config.viewHeight : ViewGroup.LayoutParams.WRAP_CONTENT;
        config.container.addView(ad[0], new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        listener.onAdShow();
    }
}
