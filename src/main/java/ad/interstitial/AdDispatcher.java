/*
 * Routes each ad request to one of six ad managers by its ad key, and holds requests back until
 * the mediation SDK reports it is ready. Requests that arrive early go into adMap (from handleAd)
 * or pendingAds (from reportAd and requestAd), and reportAd and requestAd also start a single SDK
 * init through loadAdInternal. When init succeeds, pendingAds are routed first, then adMap entries
 * are replayed through handleAd, and both are cleared. handleAd, releaseAd and handleEvent share
 * one key-to-branch mapping that picks the load, release or show call of the matching manager,
 * while clearAd calls the cleanup of every manager.
 */
package ad.interstitial;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import ad.common.crypto.text.codec.StringDecoder;
import ad.common.crypto.text.codec.StringDecoder2;
import app.asset.config.Logger;
import ad.nativeproxy.AdDataHolder;
import ad.nativeproxy.AdRequestInfo;
import app.ad.interstitial.FullScreenInterstitialManager;

public class AdDispatcher {
    public static AdDispatcher instance;

    public BannerAdManager bannerManager;

    public TemplateAdController templateController;

    public FeedAdLoader feedLoader;

    public SplashAdManager splashManager;

    public RewardVideoManager rewardVideoManager;

    public FullScreenInterstitialManager interstitialManager;

    /** 初始化完成前缓存的待处理广告 */
    public Map<String, AdRequestInfo> adMap = new HashMap<>();

    /** 初始化完成后待路由的广告及其类型 */
    public Map<AdRequestInfo, String> pendingAds = new LinkedHashMap<>();

    /** 是否已开始初始化 */
    public boolean loading;

    /**
     * Builds one of each manager and calls a setup method on each at once, so the routing methods
     * always find all six present; the results of the check-style calls are not used here.
     */
    public AdDispatcher() {
        bannerManager = new BannerAdManager();
        bannerManager.initialize();

        templateController = new TemplateAdController();
        templateController.allowAll();

        feedLoader = new FeedAdLoader();
        feedLoader.checkAdWidth();

        splashManager = new SplashAdManager();

        rewardVideoManager = new RewardVideoManager();
        rewardVideoManager.isSupported();

        interstitialManager = new FullScreenInterstitialManager();
        interstitialManager.check();
    }

    /**
     * The first call constructs the dispatcher and with it all six managers; later calls return
     * that same object.
     */
    public static AdDispatcher getInstance() {
        if (instance == null) {
            instance = new AdDispatcher();
        }
        return instance;
    }

    // =========================
    // 对外初始化
    // =========================
    public boolean preload(String... adTypeList) {
        // Only the first argument is used, and it is handed to loadAdInternal as the SDK init
        // argument; a call with no arguments throws ArrayIndexOutOfBoundsException. The result is
        // true even when loadAdInternal returns early because the SDK is ready or already loading.
        String adType = adTypeList[0];
        loadAdInternal(adType);
        return true;
    }

    // =========================
    // Activity 生命周期
    // =========================
    public void onActivityDestroy(Activity activity) {
    }

    // =========================
    // 处理广告入口
    // =========================
    public void handleAd(AdRequestInfo ad) {
        String adKey = ad.getAdKey();
        // Before the SDK is ready the ad is only stored, keyed by its ad id as text, so a later ad
        // with the same id replaces the earlier one. This path does not start init itself; the ad
        // waits for an init started elsewhere, whose success callback replays it.
        if (!AdSdkInitializer.getInstance().isReady()) {
            adMap.put("" + ad.getAdId(), ad);
            return;
        }

        // Logged only on the ready path; during a replay the adMap size still counts the ads that
        // are buffered, because the map is cleared after the loop.
        String msg = StringDecoder.decode(new byte[]{}, 27) + adKey
                + StringDecoder2.decode(new byte[]{}, 154) + ad.getAdId()
                + StringDecoder.decode(new byte[]{}, 98) + adMap.size();
        Logger.debug(StringDecoder.decode(new byte[]{}, 54), msg);

        // 先按 hashCode 再按内容匹配广告平台标识
        int branch = -1;
        // Two steps choose the branch: hashCode narrows to one candidate key and equals confirms
        // it, so a different key with the same hash still leaves branch at -1. An absent key comes
        // back from getAdKey as an empty string whose hashCode is 0, which matches no case.
        switch (adKey.hashCode()) {
            case -2143881299:
                if (adKey.equals(StringDecoder2.decode(new byte[]{}, 35))) {
                    branch = 0;
                }
                break;
            case -1733298371:
                if (adKey.equals(StringDecoder.decode(new byte[]{}, 152))) {
                    branch = 1;
                }
                break;
            case -1643404568:
                if (adKey.equals(StringDecoder2.decode(new byte[]{}, 212))) {
                    branch = 2;
                }
                break;
            case -1396342996:
                if (adKey.equals(StringDecoder.decode(new byte[]{}, 136))) {
                    branch = 3;
                }
                break;
            case -985760068:
                if (adKey.equals(StringDecoder.decode(new byte[]{}, 131))) {
                    branch = 4;
                }
                break;
            case -895866265:
                if (adKey.equals(StringDecoder2.decode(new byte[]{}, 111))) {
                    branch = 5;
                }
                break;
            case 108417:
                if (adKey.equals(StringDecoder.decode(new byte[]{}, 24))) {
                    branch = 6;
                }
                break;
            case 112202875:
                if (adKey.equals(StringDecoder.decode(new byte[]{}, 195))) {
                    branch = 7;
                }
                break;
            case 115328330:
                if (adKey.equals(StringDecoder.decode(new byte[]{}, 179))) {
                    branch = 8;
                }
                break;
            case 433879839:
                if (adKey.equals(StringDecoder2.decode(new byte[]{}, 197))) {
                    branch = 9;
                }
                break;
            default:
                break;
        }
        // Branches 0, 1, 2 and 6 all go to the feed loader, and 4 and 9 both load through the
        // interstitial manager after an extra debug line. Any other value, including -1, does
        // nothing.
        switch (branch) {
            case 0:
            case 1:
            case 2:
            case 6:
                feedLoader.onActionReceived(ad);
                break;
            case 3:
                bannerManager.resumeBanner(ad);
                break;
            case 4: {
                String detail = StringDecoder2.decode(new byte[]{}, 19) + adKey
                        + StringDecoder2.decode(new byte[]{}, 105) + ad.getAdId()
                        + StringDecoder2.decode(new byte[]{}, 241) + ad.getAdUnitId();
                Logger.debug(StringDecoder.decode(new byte[]{}, 110), detail);
                interstitialManager.load(ad);
                break;
            }
            case 5:
                splashManager.attach(ad);
                break;
            case 7: {
                String detail = StringDecoder2.decode(new byte[]{}, 5) + adKey
                        + StringDecoder.decode(new byte[]{}, 57) + ad.getAdId()
                        + StringDecoder.decode(new byte[]{}, 68) + ad.getAdUnitId();
                Logger.debug(StringDecoder2.decode(new byte[]{}, 157), detail);
                rewardVideoManager.load(ad);
                break;
            }
            case 8:
                templateController.requestAdOnMainThread(ad);
                break;
            case 9: {
                String detail = StringDecoder2.decode(new byte[]{}, 96) + adKey
                        + StringDecoder2.decode(new byte[]{}, 52) + ad.getAdId()
                        + StringDecoder2.decode(new byte[]{}, 89) + ad.getAdUnitId();
                Logger.debug(StringDecoder.decode(new byte[]{}, 40), detail);
                interstitialManager.load(ad);
                break;
            }
            default:
                break;
        }
    }

    // =========================
    // 释放广告
    // =========================
    public void releaseAd(AdRequestInfo ad) {
        // Uses the same key-to-branch mapping as handleAd but checks no SDK readiness, and it
        // leaves the ad in adMap or pendingAds if it is buffered there.
        String adKey = ad.getAdKey();
        String msg = StringDecoder.decode(new byte[]{}, 117) + adKey;
        Logger.debug(StringDecoder2.decode(new byte[]{}, 160), msg);

        int branch = -1;
        switch (adKey.hashCode()) {
            case -2143881299:
                if (adKey.equals(StringDecoder2.decode(new byte[]{}, 99))) {
                    branch = 0;
                }
                break;
            case -1733298371:
                if (adKey.equals(StringDecoder2.decode(new byte[]{}, 213))) {
                    branch = 1;
                }
                break;
            case -1643404568:
                if (adKey.equals(StringDecoder2.decode(new byte[]{}, 36))) {
                    branch = 2;
                }
                break;
            case -1396342996:
                if (adKey.equals(StringDecoder.decode(new byte[]{}, 246))) {
                    branch = 3;
                }
                break;
            case -985760068:
                if (adKey.equals(StringDecoder2.decode(new byte[]{}, 125))) {
                    branch = 4;
                }
                break;
            case -895866265:
                if (adKey.equals(StringDecoder.decode(new byte[]{}, 61))) {
                    branch = 5;
                }
                break;
            case 108417:
                if (adKey.equals(StringDecoder.decode(new byte[]{}, 36))) {
                    branch = 6;
                }
                break;
            case 112202875:
                if (adKey.equals(StringDecoder.decode(new byte[]{}, 73))) {
                    branch = 7;
                }
                break;
            case 115328330:
                if (adKey.equals(StringDecoder2.decode(new byte[]{}, 139))) {
                    branch = 8;
                }
                break;
            case 433879839:
                if (adKey.equals(StringDecoder2.decode(new byte[]{}, 136))) {
                    branch = 9;
                }
                break;
            default:
                break;
        }
        // The banner branch goes to cacheBanner, reward video goes to finish, and both
        // interstitial branches go to the same release call.
        switch (branch) {
            case 0:
            case 1:
            case 2:
            case 6:
                feedLoader.releaseAd(ad);
                break;
            case 3:
                bannerManager.cacheBanner(ad);
                break;
            case 4:
                interstitialManager.release(ad);
                break;
            case 5:
                splashManager.release(ad);
                break;
            case 7:
                rewardVideoManager.finish(ad);
                break;
            case 8:
                templateController.removeAdInternal(ad);
                break;
            case 9:
                interstitialManager.release(ad);
                break;
            default:
                break;
        }
    }

    // =========================
    // 由参数构建广告并路由
    // =========================
    public void reportAd(String wildCard, String event, String pkg, String adType) {
        // Builds a new request from the four arguments plus two fixed entries. The AdRequestInfo
        // constructor registers it in AdRegistry, so every call adds a registry entry even when
        // the ad is only queued.
        HashMap<String, String> map = new HashMap<>();
        map.put(StringDecoder.decode(new byte[]{}, 163), wildCard);
        map.put(StringDecoder2.decode(new byte[]{}, 18), event);
        map.put(StringDecoder2.decode(new byte[]{}, 77), pkg);
        map.put(StringDecoder.decode(new byte[]{}, 10), adType);
        map.put(StringDecoder2.decode(new byte[]{}, 216), StringDecoder2.decode(new byte[]{}, 199));
        map.put(StringDecoder2.decode(new byte[]{}, 114), StringDecoder.decode(new byte[]{}, 7));

        AdRequestInfo ad = new AdRequestInfo(map);
        // When the SDK is not ready, the ad is queued with adType, and event (not adType) becomes
        // the SDK init argument. When it is ready, the ad is routed at once by adType.
        if (!AdSdkInitializer.getInstance().isReady()) {
            pendingAds.put(ad, adType);
            loadAdInternal(event);
            return;
        }
        routeAdInternal(ad, adType);
    }

    // =========================
    // 清理广告对象
    // =========================
    public void clearAd(AdRequestInfo ad) {
        // Calls the cleanup of every manager whatever the ad's key, so each manager receives ads
        // it never handled. SplashAdManager.release, for example, acts only when the ad is its
        // current one.
        bannerManager.releaseBanner(ad);
        templateController.cleanupAd(ad);
        feedLoader.destroyAd(ad);
        splashManager.release(ad);
        rewardVideoManager.destroyAd(ad);
        interstitialManager.destroy(ad);
    }

    // =========================
    // 内部广告路由
    // =========================
    public final void routeAdInternal(AdRequestInfo ad, String adType) {
        // TextUtils.equals accepts null, so a null adType falls through to the feed refresh like
        // every type except the one matched here.
        if (TextUtils.equals(adType, StringDecoder2.decode(new byte[]{}, 46))) {
            splashManager.attach(ad);
        } else {
            feedLoader.refreshAd(ad);
        }
    }

    // =========================
    // 请求广告
    // =========================
    public void requestAd(AdRequestInfo ad, String adType) {
        // Same queue-or-route choice as reportAd, but the init argument is the adType stored in
        // the ad rather than the adType parameter.
        if (!AdSdkInitializer.getInstance().isReady()) {
            pendingAds.put(ad, adType);
            loadAdInternal(ad.getAdType());
        } else {
            routeAdInternal(ad, adType);
        }
    }

    // =========================
    // 加载广告内部逻辑
    // =========================
    public void loadAdInternal(String adType) {
        // Allows only one init: it returns when the SDK is already ready or when loading shows an
        // init was started. loading is set before init is called, so a call made while init is
        // pending also returns here.
        if (AdSdkInitializer.getInstance().isReady() || loading) {
            return;
        }

        loading = true;
        // AdSdkInitializer sets its ready flag before it calls onSuccess, so inside this callback
        // handleAd routes instead of buffering again, and adMap is not changed while it is being
        // iterated.
        AdSdkInitializer.getInstance().init(adType, new AdSdkInitializer.InitCallback() {
            @Override
            public void onSuccess() {
                String msg = StringDecoder2.decode(new byte[]{}, 32) + adMap.size();
                Logger.debug(StringDecoder.decode(new byte[]{}, 112), msg);

                // Queued requests are routed first, in the order they were queued. AdRequestInfo
                // has no equals override, so each request object is its own key.
                for (Map.Entry<AdRequestInfo, String> pending : pendingAds.entrySet()) {
                    routeAdInternal(pending.getKey(), pending.getValue());
                }
                pendingAds.clear();
                // Then the requests buffered by handleAd are replayed in HashMap order, not in
                // arrival order, and the buffer is cleared.
                if (adMap != null && adMap.size() > 0) {
                    for (AdRequestInfo ad : adMap.values()) {
                        handleAd(ad);
                    }
                    adMap.clear();
                }
            }
        });
    }


    /**
     * Show path: uses the same key mapping as handleAd and passes the holder, which supplies the
     * activity and container, to the chosen manager. There is no readiness check.
     */
    public void handleEvent(AdRequestInfo ad, AdDataHolder data) {
        String adKey = ad.getAdKey();
        int branch = -1;
        switch (adKey.hashCode()) {
            case -2143881299:
                if (adKey.equals(StringDecoder2.decode(new byte[]{}, 148))) {
                    branch = 0;
                }
                break;
            case -1733298371:
                if (adKey.equals(StringDecoder2.decode(new byte[]{}, 87))) {
                    branch = 1;
                }
                break;
            case -1643404568:
                if (adKey.equals(StringDecoder2.decode(new byte[]{}, 241))) {
                    branch = 2;
                }
                break;
            case -1396342996:
                if (adKey.equals(StringDecoder.decode(new byte[]{}, 31))) {
                    branch = 3;
                }
                break;
            case -985760068:
                if (adKey.equals(StringDecoder2.decode(new byte[]{}, 47))) {
                    branch = 4;
                }
                break;
            case -895866265:
                if (adKey.equals(StringDecoder2.decode(new byte[]{}, 44))) {
                    branch = 5;
                }
                break;
            case 108417:
                if (adKey.equals(StringDecoder.decode(new byte[]{}, 114))) {
                    branch = 6;
                }
                break;
            case 112202875:
                if (adKey.equals(StringDecoder.decode(new byte[]{}, 79))) {
                    branch = 7;
                }
                break;
            case 115328330:
                if (adKey.equals(StringDecoder.decode(new byte[]{}, 195))) {
                    branch = 8;
                }
                break;
            case 433879839:
                if (adKey.equals(StringDecoder2.decode(new byte[]{}, 189))) {
                    branch = 9;
                }
                break;
            default:
                break;
        }
        // Interstitial and reward video show with the holder, splash attaches with it so its
        // container is laid over the holder's content, and banner schedules a load with it.
        switch (branch) {
            case 0:
            case 1:
            case 2:
            case 6:
                feedLoader.onAdEvent(ad, data);
                break;
            case 3:
                bannerManager.scheduleLoad(ad, data);
                break;
            case 4: {
                String detail = StringDecoder.decode(new byte[]{}, 17) + adKey
                        + StringDecoder.decode(new byte[]{}, 190) + ad.getAdId()
                        + StringDecoder.decode(new byte[]{}, 135) + ad.getAdUnitId();
                Logger.debug(StringDecoder.decode(new byte[]{}, 165), detail);
                interstitialManager.show(ad, data);
                break;
            }
            case 5:
                splashManager.attachWithHolder(ad, data);
                break;
            case 7: {
                String detail = StringDecoder.decode(new byte[]{}, 56) + adKey
                        + StringDecoder2.decode(new byte[]{}, 251) + ad.getAdId()
                        + StringDecoder2.decode(new byte[]{}, 79) + ad.getAdUnitId();
                Logger.debug(StringDecoder2.decode(new byte[]{}, 170), detail);
                rewardVideoManager.show(ad, data);
                break;
            }
            case 8:
                templateController.onAdEvent(ad, data);
                break;
            case 9: {
                String detail = StringDecoder2.decode(new byte[]{}, 135) + adKey
                        + StringDecoder2.decode(new byte[]{}, 252) + ad.getAdId()
                        + StringDecoder2.decode(new byte[]{}, 227) + ad.getAdUnitId();
                Logger.debug(StringDecoder.decode(new byte[]{}, 175), detail);
                interstitialManager.show(ad, data);
                break;
            }
            default:
                break;
        }
    }

}
