package com.xiaomi.ad.mediation.rewardvideoad;

/** Stand-in for the reward a rewarded video of the ad-mediation SDK grants. */
public class MMAdReward {
    public final String name;
    public final int count;

    public MMAdReward(String name, int count) {
        this.name = name;
        this.count = count;
    }
}
