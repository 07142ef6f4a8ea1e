/*
 * Loads single feed ads through the mediation SDK, keeps each loaded ad's data keyed by request
 * id, and registers the ad's views together with click, show, error and video listeners when it is
 * rendered. loadFeedAd starts a load whose LoadCallback stores a NativeAdData in adEntries. The
 * attach and layout callbacks then call renderAd once per request id, guarded by loadedIndex.
 * onAdBound, reached from releaseAd, destroyAd and dismissal, destroys the SDK ad and drops the
 * entry, and the static accessors let the callback classes reach the loader's fields.
 */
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

import app.dispatch.ui.NativeAdData;
import ad.nativeproxy.AdDataHolder;
import app.ads.nativead.data.AdRegistry;
import ad.nativeproxy.AdRequestInfo;
import ads.core.splash.SplashAdController;
import app.asset.config.AdConfigProvider;
import app.asset.config.Logger;
import app.asset.core.util.DensityUtil.ViewHelper;
import adsdk.sec.text.codec.strings.StringCodec;
import adsdk.sec.text.codec.strings.TextCodec;

public class FeedAdLoader {
    /**
     * Set by checkAdWidth to the configured ad width, capped at the screen's maximum width.
     */
    public int adWidth;
    /**
     * Keyed by request id; destroyAd removes the request's key.
     */
    public SparseArray<Integer> adIndexes = new SparseArray<>();
    /**
     * Loaded ad data by request id, written by LoadCallback after a usable load and removed by
     * onAdBound.
     */
    public SparseArray<NativeAdData> adEntries = new SparseArray<>();
    /**
     * Containers by request id; destroyAd detaches and removes a request's container only when it
     * has a parent.
     */
    public SparseArray<FrameLayout> adContainers = new SparseArray<>();
    /**
     * Starts at -2, so the first render for any request id other than -2 is not skipped by the
     * attach and layout guards.
     */
    public int loadedIndex = -2;

    /**
     * Returns the value it set, so a caller can use the assignment inside an expression.
     */
    public static int setLoadedIndex(FeedAdLoader loader, int index) {
        loader.loadedIndex = index;
        return index;
    }

    public static SparseArray getAdEntries(FeedAdLoader loader) {
        return loader.adEntries;
    }

    public static void renderAd(FeedAdLoader loader, Activity activity, AdRequestInfo request, NativeAdData entry,
            ViewGroup group, List list, FrameLayout.LayoutParams params) {
        loader.renderFeedAd(activity, request, entry, group, list, params);
    }

    public static int getLoadedIndex(FeedAdLoader loader) {
        return loader.loadedIndex;
    }

    public void loadFeedAd(AdRequestInfo request) {
        // Loading needs the activity held by SplashAdController; without one the request is
        // reported as failed and no load starts.
        Activity activity = SplashAdController.getInstance().getActivity();
        if (activity == null) {
            Logger.warn(StringCodec.decode(new byte[]{}, 227), TextCodec.decode(new byte[]{}, 48));
            request.report(StringCodec.decode(new byte[]{}, 225), StringCodec.decode(new byte[]{}, 126), "", "");
            return;
        }
        MMAdFeed feedLoader = new MMAdFeed(activity, request.getAdId());
        MMAdConfig config = new MMAdConfig();
        // Only one ad is requested, and LoadCallback reads only the first element of the result
        // list.
        config.adCount = 1;
        config.setFeedActivity(activity);
        // The callback captures this loader, the request and the activity, so the later render and
        // release steps use the same activity.
        feedLoader.load(config, new LoadCallback(this, request, activity));
    }

    public final void renderFeedAd(Activity activity, AdRequestInfo request, NativeAdData entry, ViewGroup rootView, List<View> list, FrameLayout.LayoutParams layoutParams) {
        Logger.warn(TextCodec.decode(new byte[]{}, 84), StringCodec.decode(new byte[]{}, 170));
        // Only the root view is made clickable; the list passed in goes to the SDK as a separate
        // argument.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(rootView);
        ((MMFeedAd) entry.getAd()).registerView(activity, rootView, rootView, clickableViews, list, layoutParams, new MMFeedAd.FeedAdInteractionListener() {
            @Override
            public void onAdClicked(MMFeedAd feedAd) {
                request.onClicked();
                Logger.info(StringCodec.decode(new byte[]{}, 114), StringCodec.decode(new byte[]{}, 241));
            }

            @Override
            public void onAdError(MMFeedAd feedAd, MMAdError error) {
                String message = TextCodec.decode(new byte[]{}, 145) + error.errorCode + StringCodec.decode(new byte[]{}, 18) + error.externalErrorCode + StringCodec.decode(new byte[]{}, 214) + error.errorMessage;
                Logger.info(StringCodec.decode(new byte[]{}, 244), message);
                request.report(TextCodec.decode(new byte[]{}, 162), "", error.errorCode + "", StringCodec.decode(new byte[]{}, 33) + error.externalErrorCode + TextCodec.decode(new byte[]{}, 12) + error.errorMessage);
                // A render error also removes the request's key from AdRegistry, after the failure
                // has been reported.
                AdRegistry.getInstance().remove(request.getAdKey());
            }

            @Override
            public void onAdShown(MMFeedAd feedAd) {
                request.onShown();
                Logger.info(TextCodec.decode(new byte[]{}, 145), StringCodec.decode(new byte[]{}, 97));
            }
        }, new MMFeedAd.FeedAdVideoListener() {
            // Progress updates are ignored.
            @Override
            public void onProgressUpdate(long curPosition, long duration) {
            }

            @Override
            public void onVideoCompleted() {
                // Each video event re-reads the listener and is forwarded only if one is set, so a
                // listener set after registration still receives later events.
                if (entry.getVideoListener() != null) {
                    entry.getVideoListener().onVideoAdComplete();
                }
            }

            @Override
            public void onVideoError(MMAdError error) {
                if (entry.getVideoListener() != null) {
                    entry.getVideoListener().onVideoError(error.errorCode, TextCodec.decode(new byte[]{}, 196) + error.errorMessage);
                }
            }

            @Override
            public void onVideoLoaded(int videoDuration) {
                if (entry.getVideoListener() != null) {
                    entry.getVideoListener().onVideoLoad();
                }
            }

            @Override
            public void onVideoPause() {
                if (entry.getVideoListener() != null) {
                    entry.getVideoListener().onVideoAdPaused();
                }
            }

            @Override
            public void onVideoResume() {
                if (entry.getVideoListener() != null) {
                    entry.getVideoListener().onVideoAdContinuePlay();
                }
            }

            @Override
            public void onVideoStart() {
                if (entry.getVideoListener() != null) {
                    entry.getVideoListener().onVideoAdStartPlay();
                }
            }
        });
    }

    public void releaseAd(AdRequestInfo request) {
        // Releasing is the same as onAdBound: the SDK ad is destroyed and its entry is dropped.
        onAdBound(request);
    }

    public void destroyAd(AdRequestInfo request) {
        // Any exception during teardown is swallowed, so a failure after the entry removal leaves
        // the container in place.
        try {
            int id = request.getId();
            this.adIndexes.remove(id);
            onAdBound(request);
            FrameLayout container = this.adContainers.get(id);
            // An unparented container is neither detached nor removed from adContainers.
            if (!(container == null || container.getParent() == null)) {
                ViewHelper.removeView(container);
                this.adContainers.remove(id);
            }
        } catch (Exception e) {
        }
    }

    public void refreshAd(AdRequestInfo request) {
        // Refresh starts a new load for the same request; the old entry in adEntries is replaced
        // only if the new load stores one.
        loadFeedAd(request);
    }

    /**
     * Stores the configured ad width, capped at the screen's maximum, in adWidth, and returns
     * true; the arguments are not read. Example: an ad width of 1200 with a maximum of 1080 sets
     * adWidth to 1080.
     */
    public boolean checkAdWidth(String... str) {
        app.asset.config.ScreenSize screenSize = AdConfigProvider.get(SplashAdController.getInstance().getApplication());
        int acceptableAdWidth = screenSize.getAdWidth();
        int maxSize = screenSize.getMaxWidth();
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

    public void onActionReceived(AdRequestInfo request) {
        String adType = request.getAdType();
        int index;
        // matches the ad type against the hashes of the supported feed types
        switch (adType.hashCode()) {
            // Each case checks the hash first and then equals, because different strings can share
            // a hash; a hash match with a different string yields -1.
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
        // Any of the four recognised types starts a feed load; any other type is ignored.
        if (index == 0 || index == 1 || index == 2 || index == 3) {
            loadFeedAd(request);
        }
    }

    /**
     * A null request, or a request with no stored entry, only logs; otherwise the SDK ad is
     * destroyed before its entry is removed.
     */
    public void onAdBound(AdRequestInfo request) {
        Logger.info(TextCodec.decode(new byte[]{}, 126), StringCodec.decode(new byte[]{}, 231));
        if (request != null) {
            NativeAdData entry = adEntries.get(request.getId());
            if (entry != null) {
                MMFeedAd feedAd = (MMFeedAd) entry.getAd();
                if (feedAd != null) {
                    feedAd.destroy();
                }
                adEntries.remove(request.getId());
            }
        }
    }

    public void onAdEvent(AdRequestInfo request, AdDataHolder event) {
        //不处理
    }

}
