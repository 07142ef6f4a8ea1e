package com.xiaomi.ad.mediation.template;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdSdk;

import java.util.Collections;
import java.util.List;

/** Stand-in for the ad-mediation SDK's template-ad loader: a load answers with one plain template ad. */
public class MMAdTemplate {

    public interface TemplateAdListener {
        void onTemplateAdLoaded(List<MMTemplateAd> ads);

        void onTemplateAdLoadError(MMAdError error);
    }

    private final Context context;
    private final String tagId;

    public MMAdTemplate(Context context, String tagId) {
        this.context = context;
        this.tagId = tagId;
    }

    public void onCreate() {
    }

    /**
     * In this stub a load succeeds whenever the SDK is started and a tag id is given; real loads
     * can also fail for lack of fill.
     */
    public void load(final MMAdConfig config, final TemplateAdListener listener) {
        MMAdSdk.post(() -> {
            MMAdError error = MMAdSdk.checkLoad(tagId);
            if (error != null) {
                listener.onTemplateAdLoadError(error);
            } else {
                listener.onTemplateAdLoaded(Collections.singletonList(new MMTemplateAd(context, config)));
            }
        });
    }
}
