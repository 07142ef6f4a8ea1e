package com.xiaomi.ad.mediation;

import android.app.Activity;
import android.view.ViewGroup;

/** Stand-in for the ad-mediation SDK's load settings: the sizes and the Activity / container an ad goes in. */
public class MMAdConfig {

    public static final class Orientation {
        public static final int ORIENTATION_VERTICAL = 1;
        public static final int ORIENTATION_HORIZONTAL = 2;
    }

    public boolean supportDeeplink;
    public int videoOrientation;
    public int imageWidth;
    public int imageHeight;
    public int viewWidth;
    public int viewHeight;
    public int adCount = 1;
    public int splashAdTimeOut;
    public int sloganColor;
    public int rewardCount;
    public String rewardName;
    public String userId;

    public Activity activity;
    public ViewGroup container;

    /**
     * In this stub all five setters write the one activity field, so the last call wins whatever
     * the ad type.
     */
    public void setInsertActivity(Activity activity) {
        this.activity = activity;
    }

    public void setSplashActivity(Activity activity) {
        this.activity = activity;
    }

    public void setFeedActivity(Activity activity) {
        this.activity = activity;
    }

    public void setBannerActivity(Activity activity) {
        this.activity = activity;
    }

    public void setRewardVideoActivity(Activity activity) {
        this.activity = activity;
    }

    public void setSplashContainer(ViewGroup container) {
        this.container = container;
    }

    public void setTemplateContainer(ViewGroup container) {
        this.container = container;
    }

    public void setBannerContainer(ViewGroup container) {
        this.container = container;
    }
}
