package ad.interstitial;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.feedad.MMAdFeed;
import com.xiaomi.ad.mediation.feedad.MMFeedAd;

import java.util.ArrayList;
import java.util.List;

import app.dispatch.ui.AdConfig;
import ad.nativeproxy.AdDataHolder;
import app.ads.nativead.data.AdManager2;
import ad.nativeproxy.AdInfo2;
import ads.core.splash.SplashAdController;
import app.asset.config.AdConfigProvider;
import app.asset.config.Logger;
import app.asset.core.util.DensityUtil.ViewHelper;
import adsdk.sec.text.codec.strings.StringCodec;
import adsdk.sec.text.codec.strings.TextCodec;

public class FeedAdLoader {
    public int adWidth;
    public SparseArray<Integer> adIndexes = new SparseArray<>();
    public SparseArray<AdConfig> adEntries = new SparseArray<>();
    public SparseArray<FrameLayout> adContainers = new SparseArray<>();
    public int loadedIndex = -2;

    public static int setLoadedIndex(FeedAdLoader loader, int index) {
        loader.loadedIndex = index;
        return index;
    }

    public static SparseArray getAdEntries(FeedAdLoader loader) {
        return loader.adEntries;
    }

    public static void renderAd(FeedAdLoader loader, Activity activity, AdInfo2 request, AdConfig entry,
            ViewGroup group, List list, FrameLayout.LayoutParams params) {
        loader.renderFeedAd(activity, request, entry, group, list, params);
    }

    public static int getLoadedIndex(FeedAdLoader loader) {
        return loader.loadedIndex;
    }

    public void loadFeedAd(AdInfo2 request) {
        Activity activity = SplashAdController.getInstance().getActivity();
        if (activity == null) {
            Logger.warn(StringCodec.decode(new byte[]{}, 227), TextCodec.decode(new byte[]{}, 48));
            request.report(StringCodec.decode(new byte[]{}, 225), StringCodec.decode(new byte[]{}, 126), "", "");
            return;
        }
        MMAdFeed mMAdFeed = new MMAdFeed(activity, request.getAdId());
        MMAdConfig mMAdConfig = new MMAdConfig();
        mMAdConfig.adCount = 1;
        mMAdConfig.setFeedActivity(activity);
        mMAdFeed.load(mMAdConfig, new LoadCallback(this, request, activity));
    }

    public final void renderFeedAd(Activity activity, AdInfo2 request, AdConfig mAdEntry, ViewGroup rootView, List<View> list, FrameLayout.LayoutParams layoutParams) {
        Logger.warn(TextCodec.decode(new byte[]{}, 84), StringCodec.decode(new byte[]{}, 170));
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(rootView);
        ((MMFeedAd) mAdEntry.getAd()).registerView(activity, rootView, rootView, clickableViews, list, layoutParams, new MMFeedAd.FeedAdInteractionListener() {
            @Override
            public void onAdClicked(MMFeedAd mMFeedAd) {
                request.onClicked();
                Logger.info(StringCodec.decode(new byte[]{}, 114), StringCodec.decode(new byte[]{}, 241));
            }

            @Override
            public void onAdError(MMFeedAd mMFeedAd, MMAdError ads) {
                String str = TextCodec.decode(new byte[]{}, 145) + ads.errorCode + StringCodec.decode(new byte[]{}, 18) + ads.externalErrorCode + StringCodec.decode(new byte[]{}, 214) + ads.errorMessage;
                Logger.info(StringCodec.decode(new byte[]{}, 244), str);
                AdInfo2 request2 = request;
                request2.report(TextCodec.decode(new byte[]{}, 162), "", ads.errorCode + "", StringCodec.decode(new byte[]{}, 33) + ads.externalErrorCode + TextCodec.decode(new byte[]{}, 12) + ads.errorMessage);
                AdManager2.getInstance().remove(request.getAdKey());
            }

            @Override
            public void onAdShown(MMFeedAd mMFeedAd) {
                request.onShown();
                Logger.info(TextCodec.decode(new byte[]{}, 145), StringCodec.decode(new byte[]{}, 97));
            }
        }, new MMFeedAd.FeedAdVideoListener() {
            @Override
            public void onProgressUpdate(long curPosition, long duration) {
            }

            @Override
            public void onVideoCompleted() {
                if (mAdEntry.getVideoListener() != null) {
                    mAdEntry.getVideoListener().onVideoAdComplete();
                }
            }

            @Override
            public void onVideoError(MMAdError ads) {
                if (mAdEntry.getVideoListener() != null) {
                    mAdEntry.getVideoListener().onVideoError(ads.errorCode, TextCodec.decode(new byte[]{}, 196) + ads.errorMessage);
                }
            }

            @Override
            public void onVideoLoaded(int videoDuration) {
                if (mAdEntry.getVideoListener() != null) {
                    mAdEntry.getVideoListener().onVideoLoad();
                }
            }

            @Override
            public void onVideoPause() {
                if (mAdEntry.getVideoListener() != null) {
                    mAdEntry.getVideoListener().onVideoAdPaused();
                }
            }

            @Override
            public void onVideoResume() {
                if (mAdEntry.getVideoListener() != null) {
                    mAdEntry.getVideoListener().onVideoAdContinuePlay();
                }
            }

            @Override
            public void onVideoStart() {
                if (mAdEntry.getVideoListener() != null) {
                    mAdEntry.getVideoListener().onVideoAdStartPlay();
                }
            }
        });
    }

    public void releaseAd(AdInfo2 request) {
        onAdBound(request);
    }

    public void destroyAd(AdInfo2 request) {
        try {
            int adRequestID = request.getId();
            this.adIndexes.remove(adRequestID);
            onAdBound(request);
            FrameLayout container = this.adContainers.get(adRequestID);
            if (!(container == null || container.getParent() == null)) {
                ViewHelper.removeView(container);
                this.adContainers.remove(adRequestID);
            }
        } catch (Exception e) {
        }
    }

    public void refreshAd(AdInfo2 request) {
        loadFeedAd(request);
    }

    public boolean checkAdWidth(String... str) {
        app.asset.config.AdConfig adParam = AdConfigProvider.get(SplashAdController.getInstance().getApplication());
        int acceptableAdWidth = adParam.getAdWidth();
        int maxSize = adParam.getMaxWidth();
        if (acceptableAdWidth > maxSize) {
            acceptableAdWidth = maxSize;
        }
        adWidth = acceptableAdWidth;
        if (acceptableAdWidth > maxSize) {
            acceptableAdWidth = (maxSize * 9) / 10;
        }
        acceptableAdWidth = (adWidth * 9) / 10;
        return true;
    }

    public void onActionReceived(AdInfo2 request) {
        String adType = request.getAdType();
        int index;
        // matches the ad type against the hashes of the supported feed types
        switch (adType.hashCode()) {
            case -2143881299:
                if (!adType.equals(TextCodec.decode(new byte[]{}, 200))) {
                    index = -1;
                    break;
                }
                index = 0;
                break;
            case -1733298371:
                if (!adType.equals(TextCodec.decode(new byte[]{}, 246))) {
                    index = -1;
                    break;
                }
                index = 1;
                break;
            case -1643404568:
                if (!adType.equals(TextCodec.decode(new byte[]{}, 22))) {
                    index = -1;
                    break;
                }
                index = 2;
                break;
            case 108417:
                if (!adType.equals(StringCodec.decode(new byte[]{}, 14))) {
                    index = -1;
                    break;
                }
                index = 3;
                break;
            default:
                index = -1;
                break;
        }
        if (index == 0 || index == 1 || index == 2 || index == 3) {
            loadFeedAd(request);
        }
    }

    public void onAdBound(AdInfo2 request) {
        Logger.info(TextCodec.decode(new byte[]{}, 126), StringCodec.decode(new byte[]{}, 231));
        if (request != null) {
            AdConfig mAdEntry = adEntries.get(request.getId());
            if (mAdEntry != null) {
                MMFeedAd mMFeedAd = (MMFeedAd) mAdEntry.getAd();
                if (mMFeedAd != null) {
                    mMFeedAd.destroy();
                }
                adEntries.remove(request.getId());
            }
        }
    }

    public void onAdEvent(AdInfo2 request, AdDataHolder event) {
        //不处理
    }

}
