package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.view.View;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdSdk;

/**
 * Stand-in for a loaded rewarded video of the ad-mediation SDK: a plain ad over the Activity whose blank video
 * plays for VIDEO_MILLIS; watched to the end it grants the reward, closed before it counts as skipped.
 */
public class MMRewardVideoAd {

    /**
     * In this stub the length is fixed for every ad; a real video runs as long as its creative.
     */
    public static final long VIDEO_MILLIS = 15000;

    public interface RewardVideoAdInteractionListener {
        void onAdClicked(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdShown(MMRewardVideoAd ad);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdVideoSkipped(MMRewardVideoAd ad);
    }

    private final MMAdConfig config;
    private RewardVideoAdInteractionListener listener;
    private View view;
    private boolean complete;
    private final Runnable end = this::complete;

    MMRewardVideoAd(MMAdConfig config) {
        this.config = config;
    }

    private void complete() {
        complete = true;
        listener.onAdVideoComplete(this);
        listener.onAdReward(this, new MMAdReward(config.rewardName, config.rewardCount));
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showAd(Activity activity) {
        view = MMAdSdk.newAdView(activity, () -> listener.onAdClicked(this), () -> {
            MMAdSdk.cancel(end);
            MMAdSdk.remove(view);
            if (!complete) {
                listener.onAdVideoSkipped(this);
            }
            listener.onAdClosed(this);
        });
        if (!MMAdSdk.showOver(activity, view)) {
            listener.onAdError(this, new MMAdError(MMAdSdk.ERROR_NO_CONTAINER, "no activity content"));
            return;
        }
        listener.onAdShown(this);
        // If the ad is closed before VIDEO_MILLIS, end is cancelled: for example, closed at 10000
        // ms, only onAdVideoSkipped and onAdClosed fire, and no reward is granted.
        MMAdSdk.postDelayed(end, VIDEO_MILLIS);
    }

    public void destroy() {
        MMAdSdk.cancel(end);
        MMAdSdk.remove(view);
    }
}
