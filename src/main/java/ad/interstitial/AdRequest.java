package ad.interstitial;

import android.app.Activity;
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
import app.ads.nativead.data.AdManager2;
import ad.nativeproxy.AdDataHolder;
import ad.nativeproxy.AdInfo2;
import tasks.StringDecoder;
import tasks.StringDecoder2;

public class AdRequest {

    // Prefix for log messages
    public String initialized;
    public String sessionId;
    public FrameLayout startTime;
    public AdInfo2 applicationAttached;

    public static AdRequest instance;

    public AdRequest() {
        this.initialized = StringDecoder2.decode(new byte[]{}, 103);
    }

    public static AdRequest getInstance() {
        if (instance == null) {
            instance = new AdRequest();
        }
        return instance;
    }

    public void attach(AdInfo2 adAdatper) {
        this.applicationAttached = adAdatper;
        show(adAdatper.getAdId(), null);
    }

    public void attachWithHolder(AdInfo2 adAdatper, AdDataHolder holder) {
        this.applicationAttached = adAdatper;
        show(adAdatper.getAdId(), holder);
    }

    public final void show(String codeId, AdDataHolder holder) {
        Activity activity = holder != null ? holder.getActivity() : SplashAdController.getInstance().getActivity();
        if (activity == null) {
            if (applicationAttached != null) {
                applicationAttached.report(StringDecoder.stringDecoder(new byte[]{}, 79), StringDecoder.stringDecoder(new byte[]{}, 136), "", "");
            } else {
                AdInfo2.logEvent(StringDecoder.stringDecoder(new byte[]{}, 161), AdInfo2.SplashConfig.startTime, this.sessionId);
            }
            finish();
            return;
        }
        this.sessionId = codeId;
        String str_show_request = this.initialized + StringDecoder2.decode(new byte[]{}, 16) + this.sessionId;
        Logger.info(StringDecoder2.decode(new byte[]{}, 41), str_show_request);
        MMAdSplash splashAd = new MMAdSplash(activity, codeId);
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.imageHeight = 1920;
        adConfig.imageWidth = 1080;
        adConfig.supportDeeplink = true;
        adConfig.splashAdTimeOut = 6000;
        adConfig.setSplashActivity(activity);

        startTime = new FrameLayout(activity);
        try {
            if (holder != null) {
                holder.bindContainer(startTime, StringDecoder.stringDecoder(new byte[]{}, 20));
            } else {
                View startTimeView = SplashViewFactory.getInstance().createView(SplashAdController.getInstance().getSlotId(), false);
                if (startTimeView != null) {
                    startTime.addView(startTimeView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                }
                AdManager2.getInstance().getContainer(StringDecoder2.decode(new byte[]{}, 215)).addView(startTime, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            adConfig.setSplashContainer(startTime);

            adConfig.sloganColor = 0xffffffff;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        String str_show_time = this.initialized + StringDecoder.stringDecoder(new byte[]{}, 247);
        Logger.debug(StringDecoder2.decode(new byte[]{}, 120), str_show_time);
        splashAd.load(adConfig, new MMAdSplash.SplashAdInteractionListener() {
            @Override
            public void onAdClicked() {
                String str_applovin_on_clicked = applovin(AdRequest.this) + StringDecoder2.decode(new byte[]{}, 152);
                Logger.debug(StringDecoder.stringDecoder(new byte[]{}, 213), str_applovin_on_clicked);
                if (activityWhitelist(AdRequest.this) != null) {
                    activityWhitelist(AdRequest.this).onClicked();
                } else {
                    AdInfo2.logEvent(StringDecoder2.decode(new byte[]{}, 96), AdInfo2.SplashConfig.clickConfig, closeButton(AdRequest.this));
                }
            }

            @Override
            public void onAdDismissed() {
                String str_applovin_on_close = applovin(AdRequest.this) + StringDecoder2.decode(new byte[]{}, 193);
                Logger.debug(StringDecoder.stringDecoder(new byte[]{}, 184), str_applovin_on_close);
                if (activityWhitelist(AdRequest.this) != null) {
                    activityWhitelist(AdRequest.this).onClosed();
                }
                certificationCallback(AdRequest.this);
            }

            @Override
            public void onAdShow() {
                String str_applovin_on_shown = applovin(AdRequest.this) + StringDecoder.stringDecoder(new byte[]{}, 161);
                Logger.debug(StringDecoder.stringDecoder(new byte[]{}, 254), str_applovin_on_shown);
                if (activityWhitelist(AdRequest.this) != null) {
                    activityWhitelist(AdRequest.this).onShown();
                } else {
                    AdInfo2.logEvent(StringDecoder.stringDecoder(new byte[]{}, 85), AdInfo2.SplashConfig.logTag, closeButton(AdRequest.this));
                    AdInfo2.logEvent(StringDecoder.stringDecoder(new byte[]{}, 121), AdInfo2.SplashConfig.fallbackConfig, closeButton(AdRequest.this));
                }
            }

            @Override
            public void onAdSkip() {
                String str_applovin_on_skip = applovin(AdRequest.this) + StringDecoder2.decode(new byte[]{}, 52);
                Logger.debug(StringDecoder.stringDecoder(new byte[]{}, 85), str_applovin_on_skip);
                if (activityWhitelist(AdRequest.this) != null) {
                    activityWhitelist(AdRequest.this).onClosed();
                }
                certificationCallback(AdRequest.this);
            }

            @Override
            public void onError(MMAdError error) {
                String str_applovin_on_error = applovin(AdRequest.this) + StringDecoder2.decode(new byte[]{}, 69) + error.errorCode + StringDecoder2.decode(new byte[]{}, 250)
                        + error.externalErrorCode + StringDecoder2.decode(new byte[]{}, 197) + error.errorMessage;
                Logger.debug(StringDecoder.stringDecoder(new byte[]{}, 143), str_applovin_on_error);
                if (activityWhitelist(AdRequest.this) != null) {
                    activityWhitelist(AdRequest.this).report(StringDecoder.stringDecoder(new byte[]{}, 82), "", String.valueOf(error.errorCode), StringDecoder2.decode(new byte[]{}, 184) + error.externalErrorCode + StringDecoder.stringDecoder(new byte[]{}, 193) + error.errorMessage);
                } else {
                    AdInfo2.logEvent(StringDecoder2.decode(new byte[]{}, 22), AdInfo2.SplashConfig.startTime, closeButton(AdRequest.this));
                }
                certificationCallback(AdRequest.this);
            }
        });
    }

    public void release(AdInfo2 adAdatper) {
        if (adAdatper != null && adAdatper == this.applicationAttached) {
            finish();
        }
    }

    public static String closeButton(AdRequest request) {
        return request.sessionId;
    }

    public static String applovin(AdRequest request) {
        return request.initialized;
    }

    public static AdInfo2 activityWhitelist(AdRequest request) {
        return request.applicationAttached;
    }

    public final void finish() {
        if (this.applicationAttached != null) {
            AdManager2.getInstance().remove(this.applicationAttached.getId());
            this.applicationAttached.release();
        } else {
            AdInfo2.logEvent(StringDecoder2.decode(new byte[]{}, 38), AdInfo2.SplashConfig.primaryConfig, this.sessionId);
        }
        ViewHelper.removeView(startTime);
    }

    public static void certificationCallback(AdRequest request) {
        request.finish();
    }
}
