package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdSdk;

/** Stand-in for the ad-mediation SDK's rewarded-video loader: a load answers with one plain video ad. */
public class MMAdRewardVideo {

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoadError(MMAdError error);

        void onRewardVideoAdLoaded(MMRewardVideoAd ad);
    }

    private final String tagId;

    public MMAdRewardVideo(Context context, String tagId) {
        this.tagId = tagId;
    }

    /**
     * Succeeds whenever the SDK is started and a tag id is given; real loads can also fail for
     * lack of fill.
     */
    public void load(final MMAdConfig config, final RewardVideoAdListener listener) {
        MMAdSdk.post(() -> {
            MMAdError error = MMAdSdk.checkLoad(tagId);
            if (error != null) {
                listener.onRewardVideoAdLoadError(error);
            } else {
                listener.onRewardVideoAdLoaded(new MMRewardVideoAd(config));
            }
        });
    }
}
