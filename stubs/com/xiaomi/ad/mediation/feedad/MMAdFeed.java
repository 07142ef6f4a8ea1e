package com.xiaomi.ad.mediation.feedad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdSdk;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the ad-mediation SDK's feed (native) loader: a load answers with adCount plain feed ads. */
public class MMAdFeed {

    public interface FeedAdListener {
        void onFeedAdLoaded(List<MMFeedAd> ads);

        void onFeedAdLoadError(MMAdError error);
    }

    private final String tagId;

    public MMAdFeed(Context context, String tagId) {
        this.tagId = tagId;
    }

    public void load(final MMAdConfig config, final FeedAdListener listener) {
        MMAdSdk.post(() -> {
            MMAdError error = MMAdSdk.checkLoad(tagId);
            if (error != null) {
                listener.onFeedAdLoadError(error);
                return;
            }
            List<MMFeedAd> ads = new ArrayList<>();
            // Gives max(1, adCount) ads, so 0 gives 1; the real SDK may return fewer, as fill
            // allows.
            for (int i = 0; i < Math.max(1, config.adCount); i++) {
                ads.add(new MMFeedAd());
            }
            listener.onFeedAdLoaded(ads);
        });
    }
}
