package com.xiaomi.ad.mediation.feedad;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.MMAdSdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for a loaded feed ad of the ad-mediation SDK: no texts, logo or images, a blank video view as its
 * creative. Registering the host's views makes the clickable ones report clicks and reports the ad shown.
 */
public class MMFeedAd {

    public interface FeedAdInteractionListener {
        void onAdClicked(MMFeedAd ad);

        void onAdError(MMFeedAd ad, MMAdError error);

        void onAdShown(MMFeedAd ad);
    }

    public interface FeedAdVideoListener {
        void onProgressUpdate(long position, long duration);

        void onVideoCompleted();

        void onVideoError(MMAdError error);

        void onVideoLoaded(int duration);

        void onVideoPause();

        void onVideoResume();

        void onVideoStart();
    }

    private boolean destroyed;

    public Bitmap getAdLogo() {
        return null;
    }

    public String getCTAText() {
        return "";
    }

    public String getBrand() {
        return "";
    }

    public String getTitle() {
        return "";
    }

    public String getDescription() {
        return "";
    }

    public MMAdImage getIcon() {
        return new MMAdImage("");
    }

    public List<MMAdImage> getImageList() {
        return new ArrayList<>();
    }

    public View getVideoView(Context context) {
        return new FrameLayout(context);
    }

    public void registerView(Context context, ViewGroup container, View adView, List<View> clickViews,
                             List<View> creativeViews, FrameLayout.LayoutParams params,
                             final FeedAdInteractionListener listener, FeedAdVideoListener videoListener) {
        if (destroyed) {
            listener.onAdError(this, new MMAdError(MMAdSdk.ERROR_NO_CONTAINER, "ad destroyed"));
            return;
        }
        // In this stub only clickViews get click listeners; creativeViews, adView, container,
        // params and videoListener are unused, so no video callback ever fires.
        for (View view : clickViews) {
            view.setOnClickListener(v -> listener.onAdClicked(this));
        }
        listener.onAdShown(this);
    }

    public void destroy() {
        destroyed = true;
    }
}
