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

import app.dispatch.ui.AdConfig;
import ad.nativeproxy.AdInfo2;
import ads.core.splash.SplashAdController;
import app.asset.config.Logger;
import adsdk.sec.text.codec.strings.StringCodec;
import adsdk.sec.text.codec.strings.TextCodec;

public class LoadCallback implements MMAdFeed.FeedAdListener {
    public final FeedAdLoader loader;
    public final AdInfo2 request;
    public final Activity activity;

    public LoadCallback(FeedAdLoader feedAdLoader, AdInfo2 adRequest, Activity activity) {
        this.loader = feedAdLoader;
        this.request = adRequest;
        this.activity = activity;
    }

    @Override
    public void onFeedAdLoaded(List<MMFeedAd> ads) {
        request.onLoaded();
        if (ads == null || ads.size() <= 0 || ads.get(0) == null) {
            Logger.info(TextCodec.decode(new byte[]{}, 187), TextCodec.decode(new byte[]{}, 156));
            request.report("", StringCodec.decode(new byte[]{}, 90));
            return;
        }
        MMFeedAd mMFeedAd = ads.get(0);
        final AdConfig adConfig = new AdConfig(SplashAdController.getInstance().getApplication(), request);
        adConfig.setAd(mMFeedAd);
        if (mMFeedAd.getAdLogo() != null) {
            adConfig.setLogo(mMFeedAd.getAdLogo());
        } else {
            adConfig.setLogo(((BitmapDrawable) activity.getResources().getDrawable(R.drawable.mi_adlogo)).getBitmap());
        }
        String ctaText = mMFeedAd.getCTAText();
        String message = TextCodec.decode(new byte[]{}, 123) + ctaText + TextCodec.decode(new byte[]{}, 215) + mMFeedAd.getBrand();
        Logger.info(TextCodec.decode(new byte[]{}, 203), message);
        adConfig.setButtonText(mMFeedAd.getCTAText());
        adConfig.setTitle(mMFeedAd.getTitle());
        adConfig.setSubtitle(mMFeedAd.getDescription());
        if (TextUtils.isEmpty(adConfig.getSubtitle())) {
            adConfig.setSubtitle(mMFeedAd.getTitle());
        }
        adConfig.setIconUrl(mMFeedAd.getIcon().getUrl());
        adConfig.setLabel(TextCodec.decode(new byte[]{}, 0));
        List<String> arrayList = new ArrayList<>();
        Iterator<MMAdImage> it = mMFeedAd.getImageList().iterator();
        while (it.hasNext()) {
            arrayList.add(it.next().getUrl());
        }
        adConfig.setImageUrls(arrayList);
        request.setOnDismissListener(new DismissCallback(this));
        adConfig.setLayoutCallback(new AttachViewCallback(this, adConfig));
        adConfig.setOnAttachListener(new AttachCallback(this, adConfig));
        View videoView = mMFeedAd.getVideoView(activity);
        if (videoView != null) {
            adConfig.setVideoView(videoView);
        } else if (adConfig.getImageBitmap() == null && adConfig.getImageUrls().size() == 0 && TextUtils.isEmpty(adConfig.getImageUrl())) {
            Logger.info(TextCodec.decode(new byte[]{}, 44), TextCodec.decode(new byte[]{}, 225));
            request.report(StringCodec.decode(new byte[]{}, 167), StringCodec.decode(new byte[]{}, 59), StringCodec.decode(new byte[]{}, 97), TextCodec.decode(new byte[]{}, 88));
            return;
        }
        FeedAdLoader.getAdEntries(this.loader).put(request.getId(), adConfig);
        request.attachSource(adConfig);
    }

    @Override
    public void onFeedAdLoadError(MMAdError ads) {
        String str = StringCodec.decode(new byte[]{}, 240) + ads.errorCode + TextCodec.decode(new byte[]{}, 99) + ads.externalErrorCode + TextCodec.decode(new byte[]{}, 251) + ads.errorMessage;
        Logger.warn(StringCodec.decode(new byte[]{}, 120), str);
        request.report(StringCodec.decode(new byte[]{}, 23), "", ads.errorCode + TextCodec.decode(new byte[]{}, 213) + ads.externalErrorCode, TextCodec.decode(new byte[]{}, 1) + ads.errorMessage);
    }
}
