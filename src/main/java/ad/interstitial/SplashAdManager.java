/*
 * Loads and shows one splash ad through MMAdSplash and tears down its container when the ad ends.
 * attach or attachWithHolder records the current request and calls show, which picks an activity,
 * builds a full-screen container, configures the load and registers a listener. The listener
 * reports click, show, close and error to the current request, or logs a splash stage with the
 * code id when there is no request. Each ending event calls finish. The fields hold one splash at
 * a time and are read when a callback fires, so a newer attach changes what earlier callbacks act
 * on.
 */
package ad.interstitial;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import ads.core.splash.SplashAdController;
import ads.core.view.SplashViewFactory;
import app.asset.config.Logger;
import app.asset.core.util.DensityUtil.ViewHelper;
import app.ads.nativead.data.AdRegistry;
import ad.nativeproxy.AdDataHolder;
import ad.nativeproxy.AdRequestInfo;
import tasks.StringDecoder;
import tasks.StringDecoder2;

public class SplashAdManager {

    // Prefix for log messages
    public String logPrefix;
    /**
     * Set only after show finds an activity, so the early-failure log uses the previous show's
     * value.
     */
    public String codeId;
    public FrameLayout container;
    /**
     * Replaced by each attach; finish does not clear it.
     */
    public AdRequestInfo ad;

    public static SplashAdManager instance;

    public SplashAdManager() {
        this.logPrefix = StringDecoder2.decode(new byte[]{}, 103);
    }

    /**
     * AdDispatcher creates its splash manager with new and does not use this getter.
     */
    public static SplashAdManager getInstance() {
        if (instance == null) {
            instance = new SplashAdManager();
        }
        return instance;
    }

    public void attach(AdRequestInfo ad) {
        this.ad = ad;
        show(ad.getAdId(), null);
    }

    public void attachWithHolder(AdRequestInfo ad, AdDataHolder holder) {
        this.ad = ad;
        show(ad.getAdId(), holder);
    }

    public final void show(String codeId, AdDataHolder holder) {
        // The holder's activity comes first, and without a holder the splash controller's activity
        // is used. With no activity the request is failed, or the startTime stage is logged, and
        // finish runs before a container exists for this call.
        Activity activity = holder != null ? holder.getActivity() : SplashAdController.getInstance().getActivity();
        if (activity == null) {
            if (ad != null) {
                ad.report(StringDecoder.stringDecoder(new byte[]{}, 79), StringDecoder.stringDecoder(new byte[]{}, 136), "", "");
            } else {
                AdRequestInfo.logEvent(StringDecoder.stringDecoder(new byte[]{}, 161), AdRequestInfo.SplashConfig.startTime, this.codeId);
            }
            finish();
            return;
        }
        this.codeId = codeId;
        String showRequestMessage = this.logPrefix + StringDecoder2.decode(new byte[]{}, 16) + this.codeId;
        Logger.info(StringDecoder2.decode(new byte[]{}, 41), showRequestMessage);
        MMAdSplash splashAd = new MMAdSplash(activity, codeId);
        MMAdConfig adConfig = new MMAdConfig();
        // Fixed 1080 by 1920 image size, deeplinks allowed, and a 6000 ms splash timeout.
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.supportDeeplink = true;
        adConfig.splashAdTimeOut = 6000;
        adConfig.setSplashActivity(activity);

        container = new FrameLayout(activity);
        try {
            // With a holder, the container is bound full size over the holder's content and kept
            // under a name. Otherwise a factory backdrop fills it and it is added to a registry
            // container.
            if (holder != null) {
                holder.bindContainer(container, StringDecoder.stringDecoder(new byte[]{}, 20));
            } else {
                View backdrop = SplashViewFactory.getInstance().createView(SplashAdController.getInstance().getSlotId(), false);
                if (backdrop != null) {
                    container.addView(backdrop, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                }
                AdRegistry.getInstance().getContainer(StringDecoder2.decode(new byte[]{}, 215)).addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            adConfig.setSplashContainer(container);

            adConfig.sloganColor = Color.WHITE;
        } catch (Throwable e) {
            // A failure while building the container is printed and the load still goes ahead; if
            // it happens before setSplashContainer, the config has no container.
            e.printStackTrace();
        }

        String loadMessage = this.logPrefix + StringDecoder.stringDecoder(new byte[]{}, 247);
        Logger.debug(StringDecoder2.decode(new byte[]{}, 120), loadMessage);
        // The callbacks read ad, codeId and logPrefix through the static accessors when they fire,
        // not as they were when load was called.
        splashAd.load(adConfig, new MMAdSplash.SplashAdInteractionListener() {
            @Override
            public void onAdClicked() {
                String message = getLogPrefix(SplashAdManager.this) + StringDecoder2.decode(new byte[]{}, 152);
                Logger.debug(StringDecoder.stringDecoder(new byte[]{}, 213), message);
                if (getAd(SplashAdManager.this) != null) {
                    getAd(SplashAdManager.this).onClicked();
                } else {
                    AdRequestInfo.logEvent(StringDecoder2.decode(new byte[]{}, 96), AdRequestInfo.SplashConfig.clickConfig, getCodeId(SplashAdManager.this));
                }
            }

            @Override
            public void onAdDismissed() {
                String message = getLogPrefix(SplashAdManager.this) + StringDecoder2.decode(new byte[]{}, 193);
                Logger.debug(StringDecoder.stringDecoder(new byte[]{}, 184), message);
                if (getAd(SplashAdManager.this) != null) {
                    // Closing runs the request's dismiss listener, and finish then releases the
                    // request; the dismiss listener runs only once because dismiss clears it.
                    getAd(SplashAdManager.this).onClosed();
                }
                finishAd(SplashAdManager.this);
            }

            @Override
            public void onAdShow() {
                String message = getLogPrefix(SplashAdManager.this) + StringDecoder.stringDecoder(new byte[]{}, 161);
                Logger.debug(StringDecoder.stringDecoder(new byte[]{}, 254), message);
                if (getAd(SplashAdManager.this) != null) {
                    // onShown returns early once the state is shown, so a repeated show callback
                    // notifies the requester once.
                    getAd(SplashAdManager.this).onShown();
                } else {
                    AdRequestInfo.logEvent(StringDecoder.stringDecoder(new byte[]{}, 85), AdRequestInfo.SplashConfig.logTag, getCodeId(SplashAdManager.this));
                    AdRequestInfo.logEvent(StringDecoder.stringDecoder(new byte[]{}, 121), AdRequestInfo.SplashConfig.fallbackConfig, getCodeId(SplashAdManager.this));
                }
            }

            @Override
            public void onAdSkip() {
                String message = getLogPrefix(SplashAdManager.this) + StringDecoder2.decode(new byte[]{}, 52);
                Logger.debug(StringDecoder.stringDecoder(new byte[]{}, 85), message);
                if (getAd(SplashAdManager.this) != null) {
                    getAd(SplashAdManager.this).onClosed();
                }
                finishAd(SplashAdManager.this);
            }

            @Override
            public void onError(MMAdError error) {
                String message = getLogPrefix(SplashAdManager.this) + StringDecoder2.decode(new byte[]{}, 69) + error.errorCode + StringDecoder2.decode(new byte[]{}, 250)
                        + error.externalErrorCode + StringDecoder2.decode(new byte[]{}, 197) + error.errorMessage;
                Logger.debug(StringDecoder.stringDecoder(new byte[]{}, 143), message);
                if (getAd(SplashAdManager.this) != null) {
                    // The SDK error code becomes sdkCode, and the external code and message are
                    // joined into sdkMessage.
                    getAd(SplashAdManager.this).report(StringDecoder.stringDecoder(new byte[]{}, 82), "", String.valueOf(error.errorCode), StringDecoder2.decode(new byte[]{}, 184) + error.externalErrorCode + StringDecoder.stringDecoder(new byte[]{}, 193) + error.errorMessage);
                } else {
                    AdRequestInfo.logEvent(StringDecoder2.decode(new byte[]{}, 22), AdRequestInfo.SplashConfig.startTime, getCodeId(SplashAdManager.this));
                }
                finishAd(SplashAdManager.this);
            }
        });
    }

    public void release(AdRequestInfo ad) {
        // Acts only on the request attached last, compared by reference, so clearAd on an
        // unrelated ad leaves the splash running.
        if (ad != null && ad == this.ad) {
            finish();
        }
    }

    public static String getCodeId(SplashAdManager manager) {
        return manager.codeId;
    }

    public static String getLogPrefix(SplashAdManager manager) {
        return manager.logPrefix;
    }

    public static AdRequestInfo getAd(SplashAdManager manager) {
        return manager.ad;
    }

    public final void finish() {
        // With a request, the request is removed from AdRegistry and released, and release removes
        // its id again. Without one, the primaryConfig stage is logged. In both cases the
        // container is passed to ViewHelper.removeView.
        if (this.ad != null) {
            AdRegistry.getInstance().remove(this.ad.getId());
            this.ad.release();
        } else {
            AdRequestInfo.logEvent(StringDecoder2.decode(new byte[]{}, 38), AdRequestInfo.SplashConfig.primaryConfig, this.codeId);
        }
        ViewHelper.removeView(container);
    }

    public static void finishAd(SplashAdManager manager) {
        manager.finish();
    }
}
