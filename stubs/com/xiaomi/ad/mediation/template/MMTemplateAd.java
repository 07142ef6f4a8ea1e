package com.xiaomi.ad.mediation.template;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdSdk;

/** Stand-in for a loaded template ad of the ad-mediation SDK: showing it renders a plain ad in the template container. */
public class MMTemplateAd {

    public interface TemplateAdInteractionListener {
        void onAdClicked();

        void onAdDismissed();

        void onAdLoaded();

        void onAdShow();

        void onAdRenderFailed();

        void onError(MMAdError error);
    }

    private final Context context;
    private final MMAdConfig config;
    private View view;

    MMTemplateAd(Context context, MMAdConfig config) {
        this.context = context;
        this.config = config;
    }

    public void showAd(final TemplateAdInteractionListener listener) {
        if (config.container == null) {
            listener.onAdRenderFailed();
            return;
        }
        view = MMAdSdk.newAdView(context, listener::onAdClicked, () -> {
            MMAdSdk.remove(view);
            listener.onAdDismissed();
        });
        config.container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // In this stub onAdLoaded and onAdShow fire together at once; onError is never called, and
        // onAdRenderFailed is called only when there is no template container.
        listener.onAdLoaded();
        listener.onAdShow();
    }

    public void destroy() {
        MMAdSdk.remove(view);
    }
}
