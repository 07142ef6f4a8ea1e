package com.xiaomi.ad.mediation.bannermimo;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdSdk;

import java.util.Collections;
import java.util.List;

/** Stand-in for the ad-mediation SDK's banner loader: a load answers with one plain banner. */
public class MMAdBanner {

    public interface BannerAdListener {
        void onBannerAdLoadError(MMAdError error);

        void onBannerAdLoaded(List<MMBannerAd> ads);
    }

    private final Context context;
    private final String tagId;

    public MMAdBanner(Context context, String tagId) {
        this.context = context;
        this.tagId = tagId;
    }

    public void onCreate() {
    }

    /**
     * In this stub a load succeeds whenever the SDK is started and a tag id is given; real loads
     * can also fail for lack of fill.
     */
    public void load(final MMAdConfig config, final BannerAdListener listener) {
        MMAdSdk.post(() -> {
            MMAdError error = MMAdSdk.checkLoad(tagId);
            if (error != null) {
                listener.onBannerAdLoadError(error);
            } else {
                listener.onBannerAdLoaded(Collections.singletonList(new MMBannerAd(context, config)));
            }
        });
    }
}
