/*
 * Receives the result of a feed ad load and copies the first ad's fields into a NativeAdData. It
 * then wires the dismiss, layout and attach callbacks to that data and stores it in the loader's
 * adEntries under the request id before handing it to the request. Load errors, an empty result,
 * and an ad with neither a video view nor any image are reported on the request instead of being
 * stored.
 */
package ad.interstitial;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;
import com.yx.cshcr.mi.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.dispatch.ui.NativeAdData;
import ad.nativeproxy.AdRequestInfo;
import ads.core.splash.SplashAdController;
import app.asset.config.Logger;
import adsdk.sec.text.codec.strings.StringCodec;
import adsdk.sec.text.codec.strings.TextCodec;

public class LoadCallback implements MMAdFeed.FeedAdListener {
    /**
     * These fields are read by the attach, layout and dismiss callbacks to reach the loader, the
     * request and the activity.
     */
    public final FeedAdLoader loader;
    public final AdRequestInfo request;
    public final Activity activity;

    public LoadCallback(FeedAdLoader loader, AdRequestInfo request, Activity activity) {
        this.loader = loader;
        this.request = request;
        this.activity = activity;
    }

    @Override
    public void onFeedAdLoaded(List<MMFeedAd> ads) {
        // onLoaded is signalled before the result is checked, so an empty result still counts as
        // loaded and is then reported.
        request.onLoaded();
        // Only the first ad is used, matching the single ad that the load config asks for.
        if (ads == null || ads.size() <= 0 || ads.get(0) == null) {
            Logger.info(TextCodec.decode(new byte[]{}, 187), TextCodec.decode(new byte[]{}, 156));
            request.report("", StringCodec.decode(new byte[]{}, 90));
            return;
        }
        MMFeedAd feedAd = ads.get(0);
        final NativeAdData adConfig = new NativeAdData(SplashAdController.getInstance().getApplication(), request);
        adConfig.setAd(feedAd);
        if (feedAd.getAdLogo() != null) {
            adConfig.setLogo(feedAd.getAdLogo());
        } else {
            // Without an SDK logo, the bitmap of the bundled drawable is used; the cast requires
            // that drawable to be a BitmapDrawable.
            adConfig.setLogo(((BitmapDrawable) activity.getResources().getDrawable(R.drawable.mi_adlogo)).getBitmap());
        }
        String ctaText = feedAd.getCTAText();
        String message = TextCodec.decode(new byte[]{}, 123) + ctaText + TextCodec.decode(new byte[]{}, 215) + feedAd.getBrand();
        Logger.info(TextCodec.decode(new byte[]{}, 203), message);
        adConfig.setButtonText(feedAd.getCTAText());
        adConfig.setTitle(feedAd.getTitle());
        adConfig.setSubtitle(feedAd.getDescription());
        // An empty description falls back to the title, so the subtitle then repeats the title.
        if (TextUtils.isEmpty(adConfig.getSubtitle())) {
            adConfig.setSubtitle(feedAd.getTitle());
        }
        adConfig.setIconUrl(feedAd.getIcon().getUrl());
        adConfig.setLabel(TextCodec.decode(new byte[]{}, 0));
        List<String> imageUrls = new ArrayList<>();
        Iterator<MMAdImage> it = feedAd.getImageList().iterator();
        while (it.hasNext()) {
            imageUrls.add(it.next().getUrl());
        }
        adConfig.setImageUrls(imageUrls);
        // Callbacks are wired before the media check; if that check fails, the dismiss listener is
        // already set on the request but the data is not stored.
        request.setOnDismissListener(new DismissCallback(this));
        adConfig.setLayoutCallback(new AttachViewCallback(this, adConfig));
        adConfig.setOnAttachListener(new AttachCallback(this, adConfig));
        View videoView = feedAd.getVideoView(activity);
        if (videoView != null) {
            adConfig.setVideoView(videoView);
        } else if (adConfig.getImageBitmap() == null && adConfig.getImageUrls().size() == 0 && TextUtils.isEmpty(adConfig.getImageUrl())) {
            Logger.info(TextCodec.decode(new byte[]{}, 44), TextCodec.decode(new byte[]{}, 225));
            request.report(StringCodec.decode(new byte[]{}, 167), StringCodec.decode(new byte[]{}, 59), StringCodec.decode(new byte[]{}, 97), TextCodec.decode(new byte[]{}, 88));
            return;
        }
        // Stored before attachSource so that the render and release paths can find the entry by
        // request id.
        FeedAdLoader.getAdEntries(this.loader).put(request.getId(), adConfig);
        request.attachSource(adConfig);
    }

    @Override
    public void onFeedAdLoadError(MMAdError error) {
        String message = StringCodec.decode(new byte[]{}, 240) + error.errorCode + TextCodec.decode(new byte[]{}, 99) + error.externalErrorCode + TextCodec.decode(new byte[]{}, 251) + error.errorMessage;
        Logger.warn(StringCodec.decode(new byte[]{}, 120), message);
        // Load errors are only reported; nothing is stored in adEntries.
        request.report(StringCodec.decode(new byte[]{}, 23), "", error.errorCode + TextCodec.decode(new byte[]{}, 213) + error.externalErrorCode, TextCodec.decode(new byte[]{}, 1) + error.errorMessage);
    }
}
